/*
 * Drives the student login screen: it prefills the account, lets the user toggle password masking
 * and tick a consent box whose text holds two tappable links, then posts the credentials. On
 * success it stores the returned token and user data and opens the main screen. The privacy link's
 * address starts as a built-in default, and a background request started in onCreate replaces it.
 * Login is only sent once the trimmed account and password are non-blank and the consent flag is
 * set. A separate token-refresh routine follows the same store-then-navigate path as login.
 */
package com.cyvalor.stjp.student.newcar.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.activity.AttBrowsingActivity;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.common.LoginUser;
import com.cyvalor.stjp.student.model.UserBean;
import com.cyvalor.stjp.student.model.VersionUpdateBean;
import com.cyvalor.stjp.student.net.BaseObserver;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.net.HttpManager;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.net.EntityUtils;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.newcar.widget.ClearEditText;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.zhouyou.http.exception.ApiException;

public class LoginActivity extends BaseNewActivity implements View.OnClickListener {

    private ImageView loginClose;
    private ClearEditText idCardEdit;
    private EditText idPwsEdit;
    private ImageView idClearPwsImg;
    private TextView loginText;
    private TextView loginTips;
    /**
     * Consent state, flipped by taps on the ll_check row; onClick refuses to log in while it is
     * false.
     */
    private boolean ISCHECKED = false;
    private ImageView checkAgreement;
    private TextView checkAgreementText;
    private String agreementText = "";
    /**
     * Fixed target of the user-agreement link; unlike privacyUrl, nothing in this class reassigns
     * it.
     */
    private String userAgreementUrl = "https://portal.example/h5/user_protocol.html";
    /**
     * Target of the privacy link; getPrivacyData overwrites it when the server returns a bean, so
     * a tap before that response opens this default.
     */
    private String privacyUrl = "http://portal.example/h5/protocol_privacy.html?t=20210927";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById in initView only finds views once a content view is set, so super.onCreate
        // must run first.
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so starting it here does not delay view setup, and the
        // views do not wait for its result.
        getPrivacyData();
        initView();
    }

    private void initView() {
        loginClose = findViewById(R.id.loginClose);
        loginClose.setOnClickListener(this);
        idCardEdit = findViewById(R.id.idCardEdit);
        idPwsEdit = findViewById(R.id.idPwsEdit);
        // The tag holds the masking state as 1 or 2 for showPassword, which parses it with
        // parseInt, so it must be set before the first tap.
        idPwsEdit.setTag(1);
        idClearPwsImg = findViewById(R.id.idClearPwsImg);
        idClearPwsImg.setOnClickListener(this);
        loginText = findViewById(R.id.loginText);
        loginText.setOnClickListener(this);
        loginTips = findViewById(R.id.loginTips);
        checkAgreement = findViewById(R.id.checkAgreement);
        checkAgreementText = findViewById(R.id.checkAgreementText);
        // Each tap flips ISCHECKED and swaps the checkbox icon to match, so the icon and the flag
        // stay in step.
        findViewById(R.id.ll_check).setOnClickListener(view -> {
            if (!ISCHECKED) {
                ISCHECKED = true;
                checkAgreement.setImageResource(R.drawable.ic_choice_p);
            } else {
                ISCHECKED = false;
                checkAgreement.setImageResource(R.drawable.ic_choice);
            }
        });
        // Prefills with the account that the last successful login wrote to MainApp.account.
        idCardEdit.setText(MainApp.account);
        agreementText = "我已阅读并同意《星辰e驾校隐私政策》和《星辰e驾校用户协议》";
        setAgreementText("我已阅读并同意《星辰e驾校隐私政策》和《星辰e驾校用户协议》");
        try {
            // The tip is built from HTML so the default-password phrase shows bold and coloured;
            // any exception from this is only logged.
            loginTips.setText(Html.fromHtml("首次用户登录密码默认为<strong><font color='#fbbd52'>身份证后六位</font></strong>，为了您的账号安全，请登录及时修改密码。"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the consent sentence into two tappable spans, each exactly 10 characters long from its
     * 《. For the text passed in, start is 7 and the span covers indices 7 to 16: the bracket and
     * the nine-character title, but not the closing 》 at 17. start_1 is 19 and covers 19 to 28 of
     * the 30-character string.
     */
    private void setAgreementText(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        // If text has no 《, indexOf returns -1 and setSpan throws IndexOutOfBoundsException, so
        // the text must contain both bracketed titles.
        int start = text.indexOf("《");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // privacyUrl can become empty or null if the server's bean has no url, so the tap
                // shows a toast instead of opening the browser screen.
                if (TextUtils.isEmpty(privacyUrl)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("获取隐私政策失败！");
                    return;
                }
                Intent intent = new Intent(LoginActivity.this, AttBrowsingActivity.class);
                intent.putExtra("title", "星辰科技用户隐私政策");
                intent.putExtra("url", privacyUrl);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link and turns off the underline that ClickableSpan draws by
                // default.
                ds.setColor(getResources().getColor(R.color.vip_card_level_unalready_color));
                ds.setUnderlineText(false);
            }
        }, start, start + 10, 0);


        // lastIndexOf finds the second 《; if the text held only one bracketed title, both spans
        // would cover the same range.
        int start_1 = text.lastIndexOf("《");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AttBrowsingActivity.class);
                intent.putExtra("title", "星辰科技用户服务协议");
                intent.putExtra("url", userAgreementUrl);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.vip_card_level_unalready_color));
                ds.setUnderlineText(false);
            }
        }, start_1, start_1 + 10, 0);

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links
        // render but do nothing.
        checkAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        checkAgreementText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * The tag records what the next tap does. With tag 1, a tap masks the text and sets 2. With
     * tag 2, a tap unmasks it and sets 1. The eye icon changes with it.
     */
    public void showPassword() {
        if (Integer.parseInt(idPwsEdit.getTag().toString()) == 1) {
            idPwsEdit.setTag(2);
            idClearPwsImg.setBackground(getResources().getDrawable(R.drawable.preview_close));
            idPwsEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            idPwsEdit.setTag(1);
            idClearPwsImg.setBackground(getResources().getDrawable(R.drawable.preview_open));
            idPwsEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation method moves the cursor, so this puts it back at the end of
        // the text.
        idPwsEdit.setSelection(idPwsEdit.getText().length());
    }

    @Override
    protected void initObserver() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    /**
     * Left empty; the no-argument initView called from onCreate does all the view setup.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginClose:
                finish();
                break;
            case R.id.loginText:
                // Both fields are trimmed, so input made only of spaces counts as empty and
                // triggers the toast below.
                String account = idCardEdit.getText().toString().trim();
                String password = idPwsEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入账号！");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入密码！");
                    return;
                }
                // Checked last, so a missing account or password is reported before missing
                // consent.
                if (!ISCHECKED) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请同意《星辰e驾校隐私政策》和《星辰e驾校用户协议》！");
                    return;
                }
                login(account, password);
                break;
            case R.id.idClearPwsImg:
                showPassword();
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the current privacy document record from the version endpoint with the protocol
     * terminal parameter.
     */
    private void getPrivacyData() {
        HttpManager.get(HttpConstant.server("https://api.example/admin/sys/version/public/last?terminal=PROTOCOL_STEXC"))
                .execute(VersionUpdateBean.class)
                .subscribe(new BaseObserver<VersionUpdateBean>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();

                    }

                    @Override
                    public void onSuccess(VersionUpdateBean bean) {
                        if (bean != null) {
                            // Only a non-null bean replaces the default; onError does nothing, so
                            // on failure privacyUrl keeps its previous value.
                            privacyUrl = bean.getUrl();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * Sends the credentials as form fields in a POST with the v2 Accept header; everything after a
     * successful reply happens in onSucceed.
     */
    private void login(String name, String pwd) {
        StringRequest request = new StringRequest(ApiService.LOGIN, RequestMethod.POST);
        request.addHeader("Accept", "application/vnd.lumen.v2+json");
        request.add("username", name);
        request.add("password", pwd);
        CallServer.getInstance().add(this, 0, request, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Clears the stored user and both tokens before the response is parsed, so the
                // previous session's values are gone before the new ones are written.
                LoginUser.getInstance().setUser(LoginActivity.this, "");
                MainApp.authToken = "";
                MainApp.bearer_authToken = "";
                final UserBean userBean = EntityUtils.getJsonToBean(response.get(), UserBean.class);
                MainApp.authToken = userBean.getToken();
                // bearer_authToken is the Authorization header form of the token: a token abc
                // becomes "Bearer abc".
                MainApp.bearer_authToken = "Bearer " + MainApp.authToken;
                SharedUtils.putString(LoginActivity.this, "signature_image", userBean.getSignature_image());
                SharedUtils.putString(LoginActivity.this, "contractno_url", userBean.getContractno_url());

                Out.out(">>>类型：" + userBean.getTraintype());
                Out.out("MainApp.bearer_authTokenAAA==<hidden>");
                SharedUtils.putString(LoginActivity.this, "token", userBean.getToken());
                // The whole UserBean is saved as JSON through LoginUser, after the token,
                // signature and contract values are saved separately.
                LoginUser.getInstance().setUser(LoginActivity.this, EntityUtils.getBeanToJson(userBean));
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                showToast("登录成功!");
                // These values are set after MainActivity is started; the account saved here is
                // what initView prefills on the next visit.
                MainApp.lastLoginTime = userBean.getLast_login_time();
                MainApp.account=name;
                SharedUtils.putString(LoginActivity.this, "user_account", name);
                SharedUtils.putString(LoginActivity.this, "last_login_time", userBean.getLast_login_time());
                // Finishing removes the login screen from the back stack, so Back from
                // MainActivity does not return here.
                finish();
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Sends a PUT carrying the current bearer token and, on success, swaps in the returned token.
     * It saves the token and user, then opens the main screen. Unlike login, it does not clear
     * state first and does not store the account, login time or contract data.
     */
    private void setUpToken() {
        StringRequest request = new StringRequest(ApiService.UPDATA_TOKEN, RequestMethod.PUT);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);

        CallServer.getInstance().add(this, 0, request, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                final UserBean userBean = EntityUtils.getJsonToBean(response.get(), UserBean.class);
                MainApp.authToken = userBean.getToken();
                MainApp.bearer_authToken = "Bearer " + MainApp.authToken;
                Out.out("MainApp.bearer_authTokenBBBB==<hidden>");
                SharedUtils.putString(LoginActivity.this, "token", userBean.getToken());
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                LoginUser.getInstance().setUser(LoginActivity.this, EntityUtils.getBeanToJson(userBean));
                showToast("登录成功!");
                finish();
                // Logs an analytics event after finish is called; the event is still sent because
                // finish does not stop this method.
                MobclickAgent.onEvent(LoginActivity.this, "登陆");
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

}
