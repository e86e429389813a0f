/*
 * Shows the "About us" screen: app version, website, WeChat account, service phone, and links to
 * the user agreement and privacy terms. initView looks up the rows, attaches one shared click
 * listener, starts an asynchronous fetch of the privacy-terms address, and then fills the rows
 * through initData. Clicks are dispatched on the view id. The website row opens a browser, the two
 * document rows open AttBrowsingActivity with a title and address, and the phone row runs a
 * confirm dialog. Confirming shows a tip popup and requests the call permission, and dials only if
 * it is granted.
 */
package com.cyvalor.stjp.student.newcar.homepage.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.PhoneUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.activity.AttBrowsingActivity;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.net.EntityUtils;
import com.cyvalor.stjp.student.newcar.start.PrivacyEntity;
import com.cyvalor.stjp.student.newcar.widget.SettingLineView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class AboutActivity extends BaseNewActivity {
    private SettingLineView aboutHttp;
    private SettingLineView aboutWX;
    private SettingLineView aboutPhone;
    private SettingLineView settingFW;
    private SettingLineView settingYS;
    private TextView txversion;

    /**
     * Defaults used until the server answers. privacyUrl is replaced by getPrivacyData, while
     * userAgreementUrl is never reassigned here.
     */
    private String userAgreementUrl = "https://docs.example/h5/user_protocol.html";//用户协议地址
    private String privacyUrl = "http://docs.example/h5/protocol_privacy.html?t=20210927";//隐私条款

    /**
     * Only defers to the base class; the screen is set up in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Writes into the views looked up in initView, so it must run after those findViewById calls.
     */
    private void initData() {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException is checked here; if it is thrown, the version text is left
            // unset while the rows below are still filled.
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            String verName = packageInfo.versionName;
            // An empty versionName falls back to a fixed version string so the label never shows a
            // bare prefix.
            if (TextUtils.isEmpty(verName)){
                verName = "2.0.2";
            }
            txversion.setText("版本:" + verName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The trailing arrow is hidden on the website and WeChat rows and shown on the phone,
        // agreement and privacy rows.
        aboutHttp.setTabBgVisibility(View.GONE)
                .setSettingTabName("官网网站")
                .setSettingTabMsg("www.company.example")
                .setRightBackBgVisibility(View.GONE);

        aboutWX.setTabBgVisibility(View.GONE)
                .setSettingTabName("微信公众号")
                .setSettingTabMsg("示例学车")
                .setRightBackBgVisibility(View.GONE);

        aboutPhone.setTabBgVisibility(View.GONE)
                .setSettingTabName("客服电话")
                .setSettingTabMsg(MainApp.servicePhone)
                .setRightBackBgVisibility(View.VISIBLE);

        // Despite its id, settingYS carries the service-agreement label and opens
        // userAgreementUrl; settingFW carries the privacy label and opens privacyUrl.
        settingYS.setTabBgVisibility(View.GONE)
                .setSettingTabName("服务协议")
                .setSettingTabMsg("")
                .setRightBackBgVisibility(View.VISIBLE);

        settingFW.setTabBgVisibility(View.GONE)
                .setSettingTabName("隐私条款")
                .setSettingTabMsg("")
                .setRightBackBgVisibility(View.VISIBLE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("关于我们");
        setBackVisibily(true);
        aboutHttp = findViewById(R.id.aboutHttp);
        aboutWX = findViewById(R.id.aboutWX);
        aboutPhone = findViewById(R.id.aboutPhone);
        settingYS = findViewById(R.id.settingYS);
        settingFW = findViewById(R.id.settingFW);
        txversion = findViewById(R.id.tx_version);

        // All five rows share one listener. aboutWX has no case in its switch, so tapping it does
        // nothing.
        aboutHttp.setOnClickListener(onClickListener);
        aboutWX.setOnClickListener(onClickListener);
        aboutPhone.setOnClickListener(onClickListener);
        settingYS.setOnClickListener(onClickListener);
        settingFW.setOnClickListener(onClickListener);
        // The request is asynchronous, so initData runs at once, and privacyUrl keeps its default
        // until the response arrives.
        getPrivacyData();
        initData();
    }

    public void getPrivacyData() {
        // On success the parsed PrivacyEntity address replaces privacyUrl; a failed request leaves
        // the default in place.
        StringRequest stringRequest = new StringRequest(HttpConstant.server("https://api.example/admin/sys/version/public/last?terminal=PROTOCOL_STEXC"), RequestMethod.GET);
        CallServer.getInstance().add(AboutActivity.this, 0, stringRequest, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                PrivacyEntity privacyEntity = EntityUtils.getJsonToBean(response.get(), PrivacyEntity.class);
                privacyUrl = privacyEntity.getUrl();
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        });
    }

    @Override
    protected void initObserver() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // This intent is shared by the agreement and privacy branches. The website branch
            // builds its own ACTION_VIEW intent, so any installed browser can handle it.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.aboutHttp:
                    Uri uri = Uri.parse("http://www.company.example");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    break;
                case R.id.aboutPhone:
                    showCallDialog();
                    break;
                case R.id.settingYS:
                    intent.setClass(AboutActivity.this, AttBrowsingActivity.class);
                    intent.putExtra("title", "示例教育用户服务协议");
                    intent.putExtra("url", userAgreementUrl);
                    startActivity(intent);
                    break;
                case R.id.settingFW:
                    intent.setClass(AboutActivity.this, AttBrowsingActivity.class);
                    intent.putExtra("title", "隐私条款");
                    intent.putExtra("url", privacyUrl);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Builds a confirm-or-cancel dialog from the shared warning layout. Confirming starts the
     * call-permission flow and closes the dialog; cancelling only closes it.
     */
    private void showCallDialog() {
        /**
         * 启动弹出框
         */
        View dialogView = LayoutInflater.from(AboutActivity.this).inflate(R.layout.dialog_theory_warning_view, null);
        Dialog dialog = new Dialog(AboutActivity.this, R.style.BaseDialogStyle);
        dialog.setContentView(dialogView);

        TextView tv_title = dialogView.findViewById(R.id.theoryWTitle);
        tv_title.setText("温馨提示");
        TextView tv_msg = dialogView.findViewById(R.id.theoryWCont);
        tv_msg.setText("是否拨打客服电话：" + MainApp.servicePhone);
        TextView tv_determine = dialogView.findViewById(R.id.theoryW);
        tv_determine.setText("确定");

        TextView tv_cancel = dialogView.findViewById(R.id.cancel);
        // The cancel button is made visible here so the dialog offers both choices.
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setText("取消");

        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip popup explains why the phone permission is needed while the request is
                // pending. It is dismissed in both the granted and the denied callbacks, so it
                // never outlives the request.
                View tip = LayoutInflater.from(AboutActivity.this).inflate(R.layout.dialog_tip, null);
                TextView tv_tip = tip.findViewById(R.id.tv_content);
                tv_tip.setText("关于我们客服电话拨打需要使用电话权限");
                PopupWindow popupWindow = new PopupWindow(AboutActivity.this);
                popupWindow.setContentView(tip);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
                popupWindow.showAtLocation(LayoutInflater.from(AboutActivity.this).inflate(R.layout.toolbar, null), Gravity.TOP, 0, 0);
                AndPermission.with(AboutActivity.this)
                        .runtime()
                        .permission(Manifest.permission.CALL_PHONE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Dialing happens only inside the granted callback, after the
                                // permission result is known.
                                PhoneUtils.dial(MainApp.servicePhone);
                                popupWindow.dismiss();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                popupWindow.dismiss();
                                Toast.makeText(AboutActivity.this, "电话权限被拒，请前往设置", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .start();
                // The dialog is closed right after the permission request starts, not after its
                // result, so the system prompt and the tip are left on screen.
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
