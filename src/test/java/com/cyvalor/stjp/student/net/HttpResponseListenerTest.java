/*
 * Sends real GET requests through CallServer to the test backend with a chosen Authorization
 * header and records in a string which HttpListener callbacks fire, in order. A 200 answer calls
 * onSucceed, and an unknown path or a non-JSON body calls onFailed. A 401 calls neither; it clears
 * the stored token and user JSON, shows a toast and starts LoginActivity. onFinish runs in every
 * case and closes the record.
 */
package com.cyvalor.stjp.student.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The code check every CallServer request goes through: 200, 401, other codes, bodies that are not JSON. */
@RunWith(RobolectricTestRunner.class)
public class HttpResponseListenerTest {

    private Activity activity;
    /**
     * Built up across callbacks; the trailing "finish" is the marker the polling loop waits for.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void signIn() throws Exception {
        TestBackend.signIn("13800000001", "123456");
        // A bare Activity is enough to serve as the request's context and to record any activity
        // it starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void call(String url, String bearer) throws InterruptedException {
        // Reset so each call's record holds only its own callbacks.
        calls.setLength(0);
        StringRequest request = new StringRequest(url, RequestMethod.GET);
        request.addHeader("Authorization", bearer);
        CallServer.getInstance().add(activity, 0, request, false, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                calls.append("succeed ");
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                calls.append("failed ");
            }

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onFinish(int what) {
                calls.append("finish");
            }
        });
        // Polls at most 400 times 50 ms, about 20 seconds, draining the main looper each time
        // because the callbacks are delivered there; it stops as soon as "finish" is appended.
        for (int i = 0; i < 400 && !calls.toString().endsWith("finish"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more drain delivers toasts or activity starts posted after onFinish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeDecidesTheCallback() throws Exception {
        call(ApiService.MESSAGE_UNREADNUM, MainApp.bearer_authToken);
        assertEquals("succeed finish", calls.toString());

        call(HttpConstant.BASE_URL + "api/no-such-path", MainApp.bearer_authToken);
        assertEquals("failed finish", calls.toString());
        assertEquals("接口不存在", ShadowToast.getTextOfLatestToast());

        call(HttpConstant.BASE_URL + "files/page.html", MainApp.bearer_authToken);
        assertEquals("failed finish", calls.toString());
        // A body that is not JSON fails the call but leaves the stored token untouched.
        assertEquals(MainApp.authToken, SharedUtils.getString(activity, "token"));
    }

    @Test
    public void unauthorizedLogsOutWithoutCallback() throws Exception {
        // The backend rejects the expired bearer with 401.
        call(ApiService.MESSAGE_UNREADNUM, "Bearer expired");
        // Only onFinish fires for a 401; neither onSucceed nor onFailed is called.
        assertEquals("finish", calls.toString());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", MainApp.authToken);
        assertEquals("", SharedUtils.getString(activity, "token"));
        assertEquals("", SharedUtils.getString(activity, "user_json"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
