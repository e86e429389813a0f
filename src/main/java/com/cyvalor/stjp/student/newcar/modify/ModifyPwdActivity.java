/*
 * A password-change screen with three fields, each paired with an eye icon that masks or reveals
 * its text, and a submit button that checks the input locally before handing the old and new
 * passwords to ModifyPwdModel. When the model's LiveData reports a message containing "成功", the
 * activity clears the saved token from MainApp, shared preferences and LoginUser, opens
 * LoginActivity and closes itself. initObserver uses modifyPwdModel, which initView creates, so
 * initView must run first.
 */
package com.cyvalor.stjp.student.newcar.modify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.LoginUser;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPwdActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Each field's tag holds its visibility state, which the matching show method reads and flips.
     */
    private EditText oldPwd, newPwd, okNewPwd;
    private ImageView oldPwdStat, newPwdStat, okNewPwdStat;
    private TextView mifyPwdUp;
    /**
     * The match must cover the whole string, so "12345678" or "-42" counts as a number but
     * "abc12345" does not.
     */
    private static Pattern pattern = Pattern.compile("-?[0-9]+(\\\\.[0-9]+)?");
    private ModifyPwdModel modifyPwdModel;

    @Override
    public int getLayout() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("修改密码");
        setBackVisibily(true);
        oldPwd = findViewById(R.id.oldPwd);
        oldPwdStat = findViewById(R.id.oldPwdStat);
        // Tag 1 means the next tap on the icon masks the text, and tag 2 means it reveals it. The
        // show methods parse this tag as an int, so it has to be set before any icon can be
        // tapped.
        oldPwd.setTag(1);
        oldPwdStat.setOnClickListener(this);
        newPwd = findViewById(R.id.newPwd);
        newPwdStat = findViewById(R.id.newPwdStat);
        newPwd.setTag(1);
        newPwdStat.setOnClickListener(this);
        okNewPwd = findViewById(R.id.okNewPwd);
        okNewPwdStat = findViewById(R.id.okNewPwdStat);
        okNewPwd.setTag(1);
        okNewPwdStat.setOnClickListener(this);
        mifyPwdUp = findViewById(R.id.mifyPwdUp);
        mifyPwdUp.setOnClickListener(this);
        modifyPwdModel = ViewModelProviders.of(this).get(ModifyPwdModel.class);
    }

    @Override
    protected void initObserver() {
        modifyPwdModel.getModifyPwdData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                // Messages without the success word are ignored here, so a failed change shows
                // nothing on this screen. optString never posts null, so contains is safe.
                if (msg.contains("成功")) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("密码修改成功，请重新登陆！");
                    // The token is cleared in memory, in shared preferences and in the stored
                    // user, so nothing can reuse the old session after the password change.
                    MainApp.authToken = "";
                    MainApp.bearer_authToken = "";
                    SharedUtils.putString(ModifyPwdActivity.this, "token", "");
                    LoginUser.getInstance().setUser(ModifyPwdActivity.this, "");
                    Intent intent = new Intent();
                    intent.setClass(ModifyPwdActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so Back from the login page does not return
                    // to it.
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.oldPwdStat:
                showOldPassword();
                break;
            case R.id.newPwdStat:
                showNewPassword();
                break;
            case R.id.okNewPwdStat:
                showConfirmPassword();
                break;
            case R.id.mifyPwdUp:
                // The checks run in a fixed order (old empty, new empty, confirm empty, mismatch,
                // all digits, length) and stop at the first failure, each with a centered toast.
                String oldPass = oldPwd.getText().toString().trim();
                if (TextUtils.isEmpty(oldPass)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入原密码！");
                    return;
                }
                String newPass = newPwd.getText().toString().trim();
                if (TextUtils.isEmpty(newPass)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入新密码！");
                    return;
                }
                String okNewPass = okNewPwd.getText().toString().trim();
                if (TextUtils.isEmpty(okNewPass)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请确认新密码！");
                    return;
                }
                // Both values are trimmed, so "abc12345 " and "abc12345" count as equal and the
                // spaces are never sent.
                if (!okNewPass.equals(newPass)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("两次密码不一样！");
                    return;
                }else {
                    // For example, "12345678" matches the pattern and is rejected even though its
                    // length is valid.
                    boolean isNumber = isNumber(okNewPass);
                    if (isNumber){
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("新密码不能是纯数字！");
                        return;
                    }
                    // Length is taken after trimming: "abc12345" has 8 characters and passes,
                    // while "abc1234" has 7 and is rejected.
                    int count = okNewPass.length();
                    if (count<8||count>16){
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("新密码必须8位-16位之间！");
                        return;
                    }
                }
                // The old password is read and trimmed again, which gives the same value as
                // oldPass. okNewPass is sent, which equals newPass at this point.
                modifyPwdModel.getData(ModifyPwdActivity.this, oldPwd.getText().toString().trim(), okNewPass);
                break;
            default:
                break;
        }
    }

    /**
     * Flips the tag between 1 and 2, swaps the icon, and switches between masked and plain
     * transformation.
     */
    public void showOldPassword() {
        int tag = Integer.parseInt(oldPwd.getTag().toString());
        if (tag == 1) {
            oldPwd.setTag(2);
            oldPwdStat.setBackground(getResources().getDrawable(R.drawable.preview_close));
            oldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            oldPwd.setTag(1);
            oldPwdStat.setBackground(getResources().getDrawable(R.drawable.preview_open));
            oldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation change.
        oldPwd.setSelection(oldPwd.getText().length());
    }

    public void showNewPassword() {
        int tag = Integer.parseInt(newPwd.getTag().toString());
        if (tag == 1) {
            newPwd.setTag(2);
            newPwdStat.setBackground(getResources().getDrawable(R.drawable.preview_close));
            newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            newPwd.setTag(1);
            newPwdStat.setBackground(getResources().getDrawable(R.drawable.preview_open));
            newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        newPwd.setSelection(newPwd.getText().length());
    }

    public void showConfirmPassword() {
        int tag = Integer.parseInt(okNewPwd.getTag().toString());
        if (tag == 1) {
            okNewPwd.setTag(2);
            okNewPwdStat.setBackground(getResources().getDrawable(R.drawable.preview_close));
            okNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            okNewPwd.setTag(1);
            okNewPwdStat.setBackground(getResources().getDrawable(R.drawable.preview_open));
            okNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        okNewPwd.setSelection(okNewPwd.getText().length());
    }

    /**
     * Tests the string against the shared pattern. An empty string never reaches it, because
     * emptiness is checked first.
     */
    private static boolean isNumber(String str){
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

}
