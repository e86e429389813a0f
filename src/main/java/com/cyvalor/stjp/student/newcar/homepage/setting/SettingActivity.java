/*
 * Settings screen whose rows change the password, check the notification permission, clear the
 * cache, send feedback, open the about page, rate the app in a store, and log out. initView binds
 * every row to one shared click listener, then initData labels the static rows and measures the
 * cache. onResume relabels the notification row each time the screen returns, so a permission
 * change made elsewhere shows up. Logging out clears the in-memory and stored tokens and the saved
 * user, posts a logout event, opens the login screen and closes this one.
 */
package com.cyvalor.stjp.student.newcar.homepage.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.LoginUser;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.modify.ModifyPwdActivity;
import com.cyvalor.stjp.student.newcar.opinion.OpinionActivity;
import com.cyvalor.stjp.student.newcar.utils.CleanDataUtils;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.newcar.widget.LoginOutDialog;
import com.cyvalor.stjp.student.newcar.widget.SettingLineView;
import com.cyvalor.stjp.student.utils.EventBusUtils;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseNewActivity {

    private SettingLineView settingPwd, settingNot, settingCach, settingYJ, settingMys, settingNice;
    private LoginOutDialog loginOutDialog;
    /**
     * Records the result of the last permission check; it is written both in onResume and when the
     * notification row is tapped.
     */
    private boolean notificationsEnabled;
    private TextView mineInfoLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The notification and cache rows are labelled in onResume and getCacheSize, not here. An
     * empty message leaves a row without a subtitle.
     */
    private void initData() {
        settingPwd.setSetBgImg(R.drawable.setting_chang_pwd).setSettingTabName("修改密码").setSettingTabMsg("");
        settingYJ.setSetBgImg(R.drawable.setting_chang_yj).setSettingTabName("意见反馈").setSettingTabMsg("");
        settingMys.setSetBgImg(R.drawable.setting_chang_wm).setSettingTabName("关于我们").setSettingTabMsg("");
        settingNice.setSetBgImg(R.drawable.setting_chang_z).setSettingTabName("给个好评").setSettingTabMsg("赞赏或吐槽一下");
        getCacheSize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the check here rather than once in initView refreshes the label whenever the
        // user comes back, for example after changing the permission.
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        if (notification.areNotificationsEnabled()) {
            notificationsEnabled = true;
            settingNot.setSetBgImg(R.drawable.setting_notingfin).setSettingTabName("消息通知设置").setSettingTabMsg("已开启权限");
        } else {
            notificationsEnabled = false;
            settingNot.setSetBgImg(R.drawable.setting_notingfin).setSettingTabName("消息通知设置").setSettingTabMsg("去开启权限");
        }

    }

    /**
     * Called at startup and again after clearing. Only the exact text "0.00MB" hides the subtitle;
     * any other size string, such as "1.25MB", is shown as returned.
     */
    private void getCacheSize() {
        String totalCacheSize = CleanDataUtils.getTotalCacheSize(this);
        if ("0.00MB".equals(totalCacheSize)) {
            settingCach.setSetBgImg(R.drawable.setting_format).setSettingTabName("清除缓存").setSettingTabMsg("");
        }else{
            settingCach.setSetBgImg(R.drawable.setting_format).setSettingTabName("清除缓存").setSettingTabMsg(totalCacheSize);
        }
    }

    /**
     * One listener serves all seven rows and dispatches on the view id. The Intent built first is
     * used only by the three plain navigation cases.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                //修改密码
                case R.id.settingPwd:
                    intent.setClass(SettingActivity.this, ModifyPwdActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(SettingActivity.this,"Mine_Change_password_click","我的-设置-修改密码");
                    break;
                //意见反馈
                case R.id.settingYJ:
                    intent.setClass(SettingActivity.this, OpinionActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(SettingActivity.this,"Mine_Feedback_click","我的-设置-意见反馈");
                    break;
                //关于我们
                case R.id.settingMys:
                    intent.setClass(SettingActivity.this, AboutActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(SettingActivity.this,"Mine_About_us_click","我的-设置-关于我们");
                    break;
                //给个好评
                case R.id.settingNice:
                    // The store link is a market URI carrying this app's package name. A null
                    // resolveActivity means no installed app can open it, so a toast explains
                    // instead; any exception while launching shows a different toast.
                    try {
                        //打开应用市场中本应用的详情页
                        Intent intentSc = new Intent(Intent.ACTION_VIEW);
                        intentSc.setData(Uri.parse("market://details?id=" + getPackageName()));
                        if (intentSc.resolveActivity(getPackageManager())!=null) {
                            //手机装有应用市场
                            startActivity(intentSc);
                        } else {
                            // Gravity is set before each toast so the message appears centred.
                            ToastUtils.setGravity(Gravity.CENTER,0,0);
                            ToastUtils.showShort("没有应用市场！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.setGravity(Gravity.CENTER,0,0);
                        ToastUtils.showShort("跳转应用市场失败！");
                    }
                    // This runs after the try block, so the event is recorded whether or not a
                    // store opened.
                    MobclickAgent.onEvent(SettingActivity.this,"Mine_Praise_click","我的-设置-给个好评");
                    break;
                //消息通知设置
                case R.id.settingNot:
                    // When notifications are already on, the user only gets a toast. Otherwise
                    // launchAppDetailsSettings is called. The row label is left to onResume to
                    // update.
                    NotificationManagerCompat notification = NotificationManagerCompat.from(SettingActivity.this);
                    if (notification.areNotificationsEnabled()) {
                        notificationsEnabled = true;
                        ToastUtils.setGravity(Gravity.CENTER,0,0);
                        ToastUtils.showShort("已开启消息通知权限!");
                    } else {
                        notificationsEnabled = false;
                        launchAppDetailsSettings(SettingActivity.this);
                    }
                    MobclickAgent.onEvent(SettingActivity.this,"Mine_Message_set_click","我的-设置-消息通知设置");

                    break;
                //清除缓存
                case R.id.settingCach:
                    showClearCacheDialog();
                    break;
                // 退出
                case R.id.mineInfoLogout:
                    // A new dialog is built on every tap; its listener reads the field, so it
                    // dismisses the dialog that is actually shown.
                    loginOutDialog = new LoginOutDialog(SettingActivity.this, new LoginOutDialog.CommDialogListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.authOk:
                                    loginOutDialog.dismiss();
                                    // Both in-memory tokens are emptied before the logout event is
                                    // posted, so anything handling that event sees no token. The
                                    // stored token and saved user are cleared afterwards.
                                    MainApp.authToken = "";
                                    MainApp.bearer_authToken = "";
                                    EventBusUtils.post("logout@");
                                    SharedUtils.putString(SettingActivity.this, "token", "");
                                    LoginUser.getInstance().setUser(SettingActivity.this, "");
                                    Intent intent = new Intent();
                                    intent.setClass(SettingActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    // Finishing removes this screen, so pressing back from the
                                    // login screen does not return to settings.
                                    finish();
                                    break;
                                case R.id.authCancel:
                                    loginOutDialog.dismiss();
                                    break;
                            }
                        }
                    });
                    loginOutDialog.show();
                    // Recorded when the dialog opens, whether the user then confirms or cancels.
                    MobclickAgent.onEvent(SettingActivity.this,"Mine_Sign_out_click","我的-设置-退出");
                    break;
            }
        }
    };



    @Override
    public void initView(Bundle savedInstanceState) {

        setActivityTitle("设置");
        setBackVisibily(true);
        settingPwd = findViewById(R.id.settingPwd);
        settingNot = findViewById(R.id.settingNot);
        settingCach = findViewById(R.id.settingCach);
        settingYJ = findViewById(R.id.settingYJ);
        settingMys = findViewById(R.id.settingMys);
        settingNice = findViewById(R.id.settingNice);
        mineInfoLogout = findViewById(R.id.mineInfoLogout);
        // Every row shares the same listener; a row not registered here would ignore taps even
        // though it has a case in the switch.
        mineInfoLogout.setOnClickListener(onClickListener);
        settingCach.setOnClickListener(onClickListener);
        settingNot.setOnClickListener(onClickListener);
        settingNice.setOnClickListener(onClickListener);
        settingMys.setOnClickListener(onClickListener);
        settingYJ.setOnClickListener(onClickListener);
        settingPwd.setOnClickListener(onClickListener);
        // Runs after the findViewById calls because it dereferences the row fields.
        initData();
    }

    /**
     * Builds a two-button dialog from a shared warning layout. The cancel button is made visible
     * here and both buttons get their text set.
     */
    private void showClearCacheDialog() {
        final View theoryView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_theory_warning_view, null);
        final Dialog dialog = new Dialog(SettingActivity.this, R.style.BaseDialogStyle);
        dialog.setContentView(theoryView);
        TextView theoryWTitle = theoryView.findViewById(R.id.theoryWTitle);
        theoryWTitle.setText("温馨提示");

        //内容
        TextView theoryWCont = theoryView.findViewById(R.id.theoryWCont);
        theoryWCont.setText("是否清除缓存！");


        //确定
        final TextView theoryW = theoryView.findViewById(R.id.theoryW);
        theoryW.setText("确定");
        //取消
        final TextView cancel = theoryView.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText("取消");

        theoryW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanDataUtils.clearAllCache(SettingActivity.this);
                // Measuring again after clearing lets the row drop its size subtitle when the
                // result reads "0.00MB".
                getCacheSize();

                ToastUtils.showShort("清除成功");
                // The toast is shown before the dialog is dismissed; both happen on every confirm,
                // whatever the clear actually removed.
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getLayout() {
        // Supplies the settings layout through the base class's getLayout hook.
        return R.layout.activity_setting;
    }

    @Override
    protected void initObserver() {

    }


}
