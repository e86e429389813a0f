/*
 * Base for fragments. onCreateView inflates the subclass layout once, keeps it in mContentView and
 * reuses it, then calls init, registers with EventBus and calls initObserver; onDestroyView
 * unregisters. onAttach stores the host activity for the analytics calls in onResume and onPause.
 * Result requests go through a parent fragment when one exists, and results are passed down to
 * child fragments.
 */
package com.cyvalor.stjp.student.newcar.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.PermissionUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.utils.UserEntityUtils;
import com.cyvalor.stjp.student.newcar.widget.LaunchAppSettingDialog;
import com.cyvalor.stjp.student.utils.EventBusUtils;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseNewFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected View mContentView;
    public Activity activity;

    protected abstract int setLayoutResourceID();

    protected abstract void init(View contentView);

    protected abstract void initObserver();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once per fragment instance; when the view is recreated, the same object is
        // returned, and init and EventBus registration run again on it.
        if (mContentView == null) {
            mContentView = inflater.inflate(setLayoutResourceID(), container, false);
        }
        // Setting a click listener, even null, makes the root clickable, so taps on empty areas
        // are consumed instead of reaching views behind the fragment.
        mContentView.setOnClickListener(null);
        init(mContentView);
        try {
            EventBusUtils.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initObserver();
        return mContentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the context to Activity; activity is null until attach.
        activity = (Activity) context;
    }


    public void showToast(String str) {
        ToastUtils.showShort(str);
    }

    public void logCat(String con) {
        Log.e(TAG, con + "===" + con);
    }


    /**
     * A nested fragment hands the request to its parent so the result arrives there; the parent's
     * onActivityResult below then passes it to each child, including this one.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childs = getChildFragmentManager().getFragments();
        if (childs == null) {
            return;
        }
        for (Fragment fragment : childs) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Pairs with the registration in onCreateView, so the next onCreateView on the cached view
     * does not register twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            EventBusUtils.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private LaunchAppSettingDialog launchAppSettingDialog;

    /**
     * Shows a dialog that leads the user to the app's system settings page.
     */
    public void launchAppDetailsSettings(Context context) {
        // The first call finds the field null, and the caught exception lets it continue; later
        // calls close the earlier dialog first.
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
                        PermissionUtils.launchAppDetailsSettings();

                    }
                    break;
                }
            }
        });
        launchAppSettingDialog.show();
    }


    /**
     * Returns true when logged in; otherwise starts LoginActivity from the given context and
     * returns false, so callers can stop their action.
     */
    public boolean isLoginStart(Context context) {
        if (UserEntityUtils.isLogin(context)) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
        return false;
    }

    /**
     * 页面resume时回调
     */
    @Override
    public void onResume() {
        super.onResume();
        // Uses the activity saved in onAttach, with TAG as the page name, paired with onPageEnd in
        // onPause.
        MobclickAgent.onResume(activity);
        MobclickAgent.onPageStart(TAG);

    }

    /**
     * 页面pause时回调
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
        MobclickAgent.onPageEnd(TAG);

    }

}
