/*
 * Picks the app's entry path on the startup screen. On entry it asks the server for the
 * privacy-policy address, then checks the stored "isAgreePrivacy" flag. If the flag is not yet
 * true, a dialog that cannot be dismissed by the back button or an outside tap asks for consent:
 * agreeing stores the flag and opens login, and declining closes the screen. If the flag is
 * already true, TXCSDKService is initialised and, after 1.2 seconds, the screen opens the main
 * page or login, depending on isLoginStart. The privacyUrl field is shared between the network
 * callback and the dialog link.
 */
package com.cyvalor.stjp.student.newcar.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.common.TXCSDKService;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.net.EntityUtils;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * des: 启动页
 **/
public class WelcomeActivity extends BaseNewActivity {

    //用户协议，静态页面
    private String userAgreementUrl = "https://sc.drive-school.example/h5/stexc_user_protocol.html";
    /**
     * Address opened by the privacy link until getPrivacyData succeeds and overwrites it with the
     * server's value; a failed request leaves this default in place.
     */
    private String privacyUrl = "http://sc.drive-school.example/h5/stexc_protocol_privacy.html?t=20210927";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_welcome;
    }

    /**
     * The address request is started before init() so the server value can arrive while the
     * consent dialog is on screen, since the link reads privacyUrl only when it is tapped.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        //只要进入就会获取隐私协议的地址，用于弹框提示
        getPrivacyData();
        //初始化数据
        init();
    }

    @Override
    protected void initObserver() {

    }

    //初始化数据
    private void init() {
        //用户第一次进入，才有隐私协议
        if (!SPUtils.getInstance().getBoolean("isAgreePrivacy")) {
            //隐私协议弹框
            privacyDialog();
        } else {
            // Navigation is only posted with a delay here, so the SDK init on the next line runs
            // before the screen is replaced.
            initStartMain();
            // On this path the SDK is initialised only when consent was stored on an earlier
            // launch; the agree button below goes to login without calling it.
            TXCSDKService.init(getApplicationContext());
        }
    }

    //隐私协议后台的地址
    public void getPrivacyData() {
        StringRequest stringRequest = new StringRequest(HttpConstant.server("https://es.drive-school.example/admin/sys/version/public/last?terminal=PROTOCOL_STEXC"), RequestMethod.GET);
        // The result is written to privacyUrl from the callback, and a tap that comes before the
        // response still uses the default address.
        CallServer.getInstance().add(this, 0, stringRequest, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                PrivacyEntity privacyEntity = EntityUtils.getJsonToBean(response.get(), PrivacyEntity.class);
                // If the server returns an entity with an empty or null url, this stores it, and
                // the link then shows the "failed to get address" toast instead of opening
                // anything.
                privacyUrl = privacyEntity.getUrl();
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    //用户协议dialog
    public Dialog privacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(View.inflate(this, R.layout.privacy_dialog, null));
        //禁止在外部点击弹框消失
        builder.setCancelable(false);
        // The created dialog is returned to the caller as well as shown here.
        Dialog dialog = builder.create();
        // A transparent window background lets the inflated privacy_dialog layout supply its own
        // visible shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // These lookups run after show(), when the dialog's content view has been installed;
        // looked up earlier, they could return null.
        TextView mBegin = dialog.findViewById(R.id.btn_agree);
        TextView mCancel = dialog.findViewById(R.id.btn_cancel);
        TextView tvUrl = dialog.findViewById(R.id.tv_url);
        TextView tvUserUrl = dialog.findViewById(R.id.user_url);
        //后台跳转隐私协议的页面
        tvUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // TextUtils.isEmpty treats both null and "" as empty, so either case ends at
                    // the toast without starting an activity.
                    if (TextUtils.isEmpty(privacyUrl)) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("获取地址失败！");
                        return;
                    }
                    Uri uri = Uri.parse(privacyUrl);
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // ACTION_VIEW passes the address to whatever app handles it; if none can, the
                    // exception is caught below and the tap does nothing visible.
                    startActivity(webIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //跳转在线用户协议的页面
        tvUserUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (TextUtils.isEmpty(userAgreementUrl)) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("获取地址失败！");
                        return;
                    }
                    //写固定跳转地址
                    Uri uri = Uri.parse(userAgreementUrl);
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // Same hand-off as the privacy link, but the address is the fixed
                    // userAgreementUrl field and is never replaced at runtime.
                    startActivity(webIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //同意隐私协议
        mBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹框关闭
                dialog.dismiss();
                //设置已同意 不再提示
                SPUtils.getInstance().put("isAgreePrivacy", true);
                // After consent the user always goes to login, with no delay and no isLoginStart
                // check, and finish() removes this screen from the back stack.
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //不同意协议
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹框关闭
                dialog.dismiss();
                //结束销毁掉该页面
                finish();
            }
        });
        return dialog;
    }

    //初始化启动界面
    private void initStartMain() {
        // The Handler is created on the UI thread, so the Runnable runs there after 1200 ms; both
        // branches call finish() so back does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoginStart(WelcomeActivity.this)) {
                    //登录过不用登录进入(主页)
                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    //没有登录就登录
                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 1200);
    }


    private void initSdk() {
    }


}
