package com.cyvalor.stjp.student;

import android.content.Context;

import backend.BackendServer;

import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.LoginUser;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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
        if (server == null) {
            String baseUrl = System.getProperty("stjp.base_url");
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
     * Signs a student in at the stand-in and stores what LoginActivity stores on success, for the
     * tests of screens that need a signed-in student.
     */
    public static JSONObject signIn(String account, String password) throws Exception {
        get();
        Request request = new Request.Builder().url(ApiService.LOGIN)
                .post(new FormBody.Builder().add("username", account).add("password", password).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JSONObject user = new JSONObject(body).getJSONObject("data");
        Context context = RuntimeEnvironment.getApplication();
        MainApp.authToken = user.getString("token");
        MainApp.bearer_authToken = "Bearer " + MainApp.authToken;
        MainApp.account = account;
        SharedUtils.putString(context, "token", MainApp.authToken);
        SharedUtils.putString(context, "user_account", account);
        LoginUser.getInstance().setUser(context, user.toString());
        return user;
    }
}
