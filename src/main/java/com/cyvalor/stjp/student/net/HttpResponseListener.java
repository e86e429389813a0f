/*
 * Wraps an HttpListener as a NoHttp response listener and adds a loading dialog, network and error
 * toasts, and a check of the business code in each reply. A reply whose JSON code is 200 goes to
 * the wrapped onSucceed. Code 401 clears the stored login, opens the login screen and stops there.
 * Any other code, or an unparsable body, shows the server message, also logs out if that message
 * mentions token, and goes to the wrapped onFailed. onStart shows the dialog and onFinish
 * dismisses it.
 */
package com.cyvalor.stjp.student.net;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.LoginUser;
import com.cyvalor.stjp.student.newcar.AppManager;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.utils.LogUtils;
import com.cyvalor.stjp.student.newcar.utils.NewUtils;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.newcar.widget.ProgressLoading;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public class HttpResponseListener<T> implements OnResponseListener<T> {
    /**
     * 加载对话框
     */
    private ProgressLoading loading;
    private HttpListener<T> callback;
    /**
     * 是否显示加载对话框
     */
    private boolean isLoading;
    private Context context;




    /**
     * @param isLoading 是否显示加载对话框
     * @param callback  回调接口
     */
    public HttpResponseListener(Context context, boolean isLoading, HttpListener<T> callback) {
        this.callback = callback;
        this.isLoading = isLoading;
        this.context = context;
        // The dialog exists only when loading was requested, so later code checks loading for null
        // as well as isLoading.
        if (isLoading)
            loading = new ProgressLoading(context);
    }

    /**
     * 开始请求
     */
    @Override
    public void onStart(int what) {
        // When offline, only a toast is shown: there is no dialog and no wrapped onStart, yet
        // onFinish below still forwards to the wrapped listener if the library calls it.
        if (NewUtils.isNetworkConnected(context)) {
            try {
                if (isLoading && loading != null) {
                    // The dialog is skipped in landscape and when it is already showing, so
                    // repeated starts do not call show again.
                    if (!loading.isShowing() && isScreenOriatationPortrait(context)) {
                        loading.show();
                    }
                }
                if (callback != null)
                    callback.onStart(what);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort(context.getString(R.string.judeg_networking_msg));
        }
    }

    /**
     * 请求成功
     *
     * @param what     请求标记
     * @param response 返回数据
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        if (callback != null) {
            // Appending an empty string keeps the log call from throwing when get() returns null.
            // The toString call below then throws, and the outer catch sends the reply to
            // onFailed.
            LogUtils.e(response.get() + "");
            try {
                JSONObject feedback = JSON.parseObject(response.get().toString());
                // fastjson returns 0 when code is missing and converts a numeric string. So "200"
                // also counts as success, while a body without a code falls through to the message
                // branch.
                int state = feedback.getIntValue("code");
                if (state == 200) {
                    callback.onSucceed(what, response);
                    return;
                }
                if (state == 401) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort(feedback.getString("message"));

                    // Logout clears both in-memory tokens, the stored token and the saved user,
                    // then opens the login screen and closes MainActivity. This branch returns
                    // without calling the wrapped onFailed.
                    MainApp.authToken = "";
                    MainApp.bearer_authToken = "";
                    SharedUtils.putString(context, "token", "");
                    LoginUser.getInstance().setUser(context, "");
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                    AppManager.getAppManager().finishActivity(MainActivity.class);
                    return;
                }

                try {
                    String msg = feedback.getString("message");
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort(msg);
                    // The match is case-sensitive, so only a lowercase "token" in the message
                    // triggers the same logout. The server message toast is shown first either
                    // way.
                    if (msg.contains("token")) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("您还没有登录，请先登录！");

                        MainApp.authToken = "";
                        MainApp.bearer_authToken = "";
                        SharedUtils.putString(context, "token", "");
                        LoginUser.getInstance().setUser(context, "");
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                    }
                } catch (Exception e) {
                    // A missing message ends up here, and the wrapped onFailed below still runs.
                    e.printStackTrace();
                }

                if (callback != null)
                    callback.onFailed(what, response);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onFailed(what, response);
            }

        }
    }

    /**
     * 请求失败
     *
     * @param what     what
     * @param response 失败的数据
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        // The wrapped listener is told first, and then the generic server-failure toast follows.
        if (callback != null) {
            callback.onFailed(what, response);
        }
        try {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("访问服务器失败，请稍后重试！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求结束
     *
     * @param what what
     */
    @Override
    public void onFinish(int what) {
        // Dismissal failures are swallowed so that the wrapped onFinish still runs.
        try {
            if (isLoading && loading != null) {
                if (loading.isShowing())
                    loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null)
            callback.onFinish(what);
    }

    /**
     * True only in portrait; any other reported orientation counts as not portrait.
     */
    private boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
