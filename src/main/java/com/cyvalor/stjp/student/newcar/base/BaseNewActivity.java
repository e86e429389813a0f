/*
 * Base for the app's portrait activities. onCreate fixes portrait, inflates the subclass's
 * getLayout, sets a light status bar, then calls initView, registers with AppManager and EventBus,
 * and finally calls initObserver. onDestroy undoes the AppManager and EventBus registration.
 * Analytics page tracking runs on resume and pause only once a stored privacy flag is true.
 * Helpers set the shared title bar, show or hide its back button, show toasts and open a dialog
 * that leads to the app's settings page.
 */
package com.cyvalor.stjp.student.newcar.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.AppManager;
import com.cyvalor.stjp.student.newcar.utils.UserEntityUtils;
import com.cyvalor.stjp.student.newcar.widget.LaunchAppSettingDialog;
import com.cyvalor.stjp.student.utils.EventBusUtils;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseNewActivity extends FragmentActivity {
    /**
     * Simple name of the concrete subclass, used as the log tag and as the analytics page name, so
     * each screen reports under its own class name.
     */
    protected final String TAG = getClass().getSimpleName();
    private LaunchAppSettingDialog launchAppSettingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setKeepScreenLight();

        // Subclass views can be found only after this line, so initView must run after it.
        setContentView(LayoutInflater.from(this).inflate(getLayout(), null));

        initStatusBar();

        initView(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        try {
            EventBusUtils.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initObserver();

    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // A Configuration reset to defaults has a font scale of 1, and it is applied on every
        // call, so changes to the system font size do not reach text sizes.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }


    public void initStatusBar() {
        BarUtils.setStatusBarLightMode(this, true);
    }


    /**
     * Empty hook called in onCreate before the layout is set; subclasses can override it.
     */
    public void setKeepScreenLight() {

    }

    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    protected abstract void initObserver();

    /**
     * Needs a TextView with id layout_title in the layout; without one, the null lookup throws and
     * is caught, so the title is not set.
     */
    public void setActivityTitle(String activityTitle) {
        try {
            TextView titleTx = findViewById(R.id.layout_title);
            titleTx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleTx.setText(activityTitle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Besides showing or hiding the back view, attaches a listener that calls clickBack, which
     * subclasses can override; the default finishes the activity.
     */
    public void setBackVisibily(boolean visibily) {
        try {
            if (visibily) {
                findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_back).setVisibility(View.GONE);
            }
            findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBack(v);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickBack(View v) {
        finish();
    }

    public void showToast(String str) {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showShort(str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        try {
            EventBusUtils.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 页面resume时回调
     */
    @Override
    public void onResume() {
        super.onResume();
        // SPUtils.getBoolean returns false for an unset key, so no analytics call is made until
        // the flag is stored as true.
        boolean isAgreePrivacy = SPUtils.getInstance().getBoolean("isAgreePrivacy");
        if (isAgreePrivacy) {
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart(TAG);
        }

    }

    /**
     * 页面pause时回调
     */
    @Override
    public void onPause() {
        super.onPause();
        boolean isAgreePrivacy = SPUtils.getInstance().getBoolean("isAgreePrivacy");
        if (isAgreePrivacy) {
            MobclickAgent.onPause(this);
            MobclickAgent.onPageEnd(TAG);
        }

    }

    /**
     * Logs at error level with the text repeated around "===", so "x" prints "x===x".
     */
    public void logCat(String con) {
        Log.e(TAG, con + "===" + con);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and never reaches default handling; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Log.v(TAG, "默认已禁止系统menu键按下");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Shows a dialog that leads the user to the app's system settings page.
     */
    public void launchAppDetailsSettings(Context context) {
        // On first use the field is null and dismiss throws; the catch lets the call go on, and
        // later calls close any earlier dialog before creating a new one.
        try {
            launchAppSettingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        launchAppSettingDialog = new LaunchAppSettingDialog(context, new LaunchAppSettingDialog.CommDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.authCancel: {
                        launchAppSettingDialog.dismiss();
                    }
                    break;
                    case R.id.authOk: {
                        launchAppSettingDialog.dismiss();
                        // Opens this app's details page in the system settings.
                        PermissionUtils.launchAppDetailsSettings();

                    }
                    break;
                }
            }
        });
        launchAppSettingDialog.show();
    }

    /**
     * Only reports login state; it does not open a login screen when logged out.
     */
    public boolean isLoginStart(Context context) {
        if (UserEntityUtils.isLogin(context)) {
            return true;
        }
        return false;
    }


}
