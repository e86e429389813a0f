/*
 * Opens StandardWebActivity on a fixed page URL and drives it the way the page would. It calls the
 * JavaScript bridge's native callHandler by reflection and reads back the script evaluated in
 * reply. It also fires WebViewClient callbacks directly and walks the activity lifecycle to follow
 * audio focus. Preferences are cleared and the test backend is started before each test. Cancels
 * collects the CancelInfoToApp events posted on the default EventBus while it is registered.
 */
package com.cyvalor.stjp.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.model.CancelInfoToApp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** J6: the H5 page screen, its JS handlers and tel: links. */
@RunWith(RobolectricTestRunner.class)
public class StandardWebActivityTest {
    /**
     * Loopback page URL; the cookie check below looks up cookies for this exact address.
     */
    private static final String URL = "http://127.0.0.1/files/notice_1.html";

    @Before
    public void setUp() {
        // Clearing stored preferences keeps a login or setting left by an earlier test from
        // changing what the handlers answer.
        SPUtils.getInstance().clear();
        TestBackend.get();
    }

    public static class Cancels {
        /**
         * Read by the test only after callHandler has drained the main looper, so any delivery
         * posted there has happened.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(CancelInfoToApp event) {
            got.add(event);
        }
    }

    private static StandardWebActivity open(boolean hideShare) {
        return start(hideShare).get();
    }

    /**
     * setup() runs create through resume, so the WebView exists and the URL is loaded on return;
     * the controller is returned so the audio test can drive pause, stop and destroy itself.
     */
    private static ActivityController<StandardWebActivity> start(boolean hideShare) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandardWebActivity.class)
                .putExtra("url", URL).putExtra("hideShare", hideShare);
        return Robolectric.buildActivity(StandardWebActivity.class, intent).setup();
    }

    /** What the page's WebViewJavascriptBridge.callHandler does. */
    private static void callHandler(WebView web, String name, String data) throws Exception {
        // Looked up by the interface name the page script uses; setAccessible is needed because
        // the interface's class need not be public.
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        // "cb_1" is the callback id the activity echoes back in the _onCallBack script asserted by
        // the tests.
        call.invoke(bridge, name, data, "cb_1");
        // Handlers post their work to the main thread, so it is drained before any effect is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView web(StandardWebActivity activity) {
        // The WebView has no id of its own; it is taken as the first child of the fl_web
        // container.
        return (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.fl_web)).getChildAt(0);
    }

    @Test
    public void loadsUrlAndAnswersPageHandlers() throws Exception {
        TestBackend.signIn("13800000002", "abc123");
        StandardWebActivity activity = open(true);
        WebView web = web(activity);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("from=app"));

        callHandler(web, "getuser", "");
        // Each handler answers through _onCallBack with the same callback id; getuser's answer
        // here is the empty string.
        assertEquals("WebViewJavascriptBridge._onCallBack(\"cb_1\",\"\")", shadow.getLastEvaluatedJavascript());

        callHandler(web, "shareInfoToApp", "{\"title\":\"t\",\"desc\":\"d\",\"url\":\"http://x/\",\"isNow\":false}");
        // hideShare was true at start, so the share icon becomes visible only because of
        // shareInfoToApp.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivShare).getVisibility());

        Cancels cancels = new Cancels();
        EventBus.getDefault().register(cancels);
        // Unregistering in finally keeps a failing call from leaving this subscriber on the global
        // bus for later tests.
        try {
            callHandler(web, "cancelInfoToApp", "");
        } finally {
            EventBus.getDefault().unregister(cancels);
        }
        assertEquals(1, cancels.got.size());

        callHandler(web, "goback", "");
        // goback both finishes the activity and answers "success" to the page.
        assertTrue(activity.isFinishing());
        assertEquals("WebViewJavascriptBridge._onCallBack(\"cb_1\",\"success\")", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void telLinkAsksCallPermissionThenDials() {
        StandardWebActivity activity = open(false);
        WebView web = web(activity);
        // A true return means the WebView does not try to load the tel: URL itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Takes the permission prompt's intent off the queue so the next getNextStartedActivity
        // returns the dial intent.
        shadowOf(activity).getNextStartedActivity(); // the system permission prompt

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void loadedPageShowsNetworkImages() {
        StandardWebActivity activity = open(false);
        WebView web = web(activity);
        // Network images are blocked while the page loads and unblocked in onPageFinished.
        assertTrue(web.getSettings().getBlockNetworkImage());
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertFalse(web.getSettings().getBlockNetworkImage());
    }

    @Test
    public void audioFocusTakenAtStopIsGivenBackAtDestroy() {
        ActivityController<StandardWebActivity> controller = start(false);
        StandardWebActivity activity = controller.get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested on stop, so nothing is checked before pause and stop have run.
        controller.pause().stop();
        // assertSame checks that the very listener object held by the activity was used, not just
        // an equal one.
        assertSame(activity.listener, shadowOf(audio).getLastAudioFocusRequest().listener);
        controller.destroy();
        assertSame(activity.listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
