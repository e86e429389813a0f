package com.cyvalor.stjp.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import backend.BackendServer;

import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.LoginUser;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The backend stand-in for the tests of this JVM, started once on 127.0.0.1 at the port of the
 * system property stjp.base_url, which Surefire sets (pom property backend.port) so that
 * HttpConstant.BASE_URL points at it before MainApp starts; without the property it takes a free
 * port and sets the property itself.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer get() {
        dropStaleSubscribers();
        if (server == null) {
            String baseUrl = System.getProperty("stjp.base_url");
            // With no property the port is 0. The port actually used comes back through
            // server.baseUrl and is written into the property below, so later calls and the app
            // see the same address.
            int port = baseUrl == null ? 0 : java.net.URI.create(baseUrl).getPort();
            try {
                server = BackendServer.start(port);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("stjp.base_url", server.baseUrl());
        }
        return server;
    }

    /**
     * EventBus's default instance outlives each test's Application: screens of earlier tests stay
     * registered and would answer this test's events with requests of their own. They are
     * unregistered here; the current test's screens stay.
     */
    private static void dropStaleSubscribers() {
        try {
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            Map<?, ?> subscribers = (Map<?, ?>) field.get(EventBus.getDefault());
            Application current = RuntimeEnvironment.getApplication();
            // The keys are copied first because unregister removes entries from this very map
            // while it is being walked.
            for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
                Activity activity = subscriber instanceof Activity ? (Activity) subscriber
                        : subscriber instanceof Fragment ? ((Fragment) subscriber).getActivity() : null;
                // Subscribers that are neither an Activity nor a Fragment, and fragments no longer
                // attached, have no activity and are dropped as well.
                if (activity == null || activity.getApplication() != current) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, while the app's requests go to the stand-in;
     * fails after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit. The check comes after each idle, so main-thread
        // work posted by answered requests is seen.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Waits until the app's request queue (CallServer) has answered all it was given and delivers
     * the answers, so that a late 401 of a test that ends logged out cannot log out the next one.
     */
    public static void settle() throws Exception {
        Field queueField = CallServer.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        Object queue = queueField.get(CallServer.getInstance());
        Field executorField = queue.getClass().getDeclaredField("executor");
        executorField.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) executorField.get(queue);
        // Polls up to 400 times at 50 ms until no thread is busy and nothing is queued. On timeout
        // it carries on without failing.
        for (int i = 0; i < 400 && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()); i++) {
            Thread.sleep(50);
        }
        // Answers are delivered on the main looper, so idling hands them to the screens before the
        // next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs a student in at the stand-in and stores what LoginActivity stores on success, for the
     * tests of screens that need a signed-in student.
     */
    public static JSONObject signIn(String account, String password) throws Exception {
        get();
        Request request = new Request.Builder().url(ApiService.LOGIN)
                .post(new FormBody.Builder().add("username", account).add("password", password).build()).build();
        // The reply's data object must carry a token; if it is missing, getString throws and the
        // sign-in fails.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JSONObject user = new JSONObject(body).getJSONObject("data");
        Context context = RuntimeEnvironment.getApplication();
        MainApp.authToken = user.getString("token");
        // The bearer form is the raw token with a "Bearer " prefix, and MainApp keeps both forms.
        MainApp.bearer_authToken = "Bearer " + MainApp.authToken;
        MainApp.account = account;
        SharedUtils.putString(context, "token", MainApp.authToken);
        SharedUtils.putString(context, "user_account", account);
        // The whole data object is stored as the logged-in user and also returned, so callers can
        // read fields such as signature_image from it.
        LoginUser.getInstance().setUser(context, user.toString());
        return user;
    }
}
