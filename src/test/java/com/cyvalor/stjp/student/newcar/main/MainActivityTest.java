/*
 * Tests the main screen: tab switching and the one-time guides, the unread badge and the events
 * that update it, logout on an unauthorized answer, pressing back twice to exit, and the update
 * check with its download. Each test clears the preferences and signs in first. Afterwards
 * restoreUpdate lets backend work settle and puts the backend's app update setting back. The
 * helpers read a tab's label, icon and badge by child position, call the backend directly with the
 * current bearer token, and find the update dialog among the shown dialogs by its version view.
 */
package com.cyvalor.stjp.student.newcar.main;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindAllInfoEvent;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindNewInfoEvent;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.utils.EventBusUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J3: the main screen's tabs, guides, badge, logout on 401, back-to-exit. J4: the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void signIn() throws Exception {
        SPUtils.getInstance().clear();
        TestBackend.signIn("13800000001", "123456");
    }

    @After
    public void restoreUpdate() throws Exception {
        TestBackend.settle();
        // Puts back the update setting that the update tests change, so every test sees the same
        // update answer.
        TestBackend.get().setAppUpdate("218", false);
    }


    private static TextView label(View tab) {
        // Each tab holds a layout at child 0 whose child 0 is the icon and child 1 the label; any
        // change to that layout breaks these casts.
        return (TextView) ((ViewGroup) ((ViewGroup) tab).getChildAt(0)).getChildAt(1);
    }

    private static int icon(View tab) {
        ImageView img = (ImageView) ((ViewGroup) ((ViewGroup) tab).getChildAt(0)).getChildAt(0);
        // getCreatedFromResId gives the drawable resource the icon was loaded from, which tells
        // the selected icon from the plain one.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    private static TextView badge(MainActivity activity) {
        // The badge is child 1 of the id_indicator_find layout.
        return (TextView) ((ViewGroup) activity.findViewById(R.id.id_indicator_find)).getChildAt(1);
    }

    private static String get(String url) throws Exception {
        Request request = new Request.Builder().url(url).header("Authorization", MainApp.bearer_authToken).build();
        // A blocking call on the test thread with the app's current Authorization header; the
        // whole response body is read and returned.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The version view marks the update dialog. Shown dialogs that are no longer showing
            // are skipped, so a dismissed prompt counts as none.
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_version) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchPagerAndGuidesShowOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pageLayout);
        View home = activity.findViewById(R.id.id_indicator_home);
        View mine = activity.findViewById(R.id.id_indicator_mine);
        assertEquals("首页", label(home).getText().toString());
        // At start the home tab is selected and shows its _p icon.
        assertEquals(R.drawable.ic_bottom_01_p, icon(home));

        int[] know = {R.id.guideKnow_1, R.id.guideKnow_2, R.id.guideKnow_3, R.id.guideKnow_4, R.id.guideKnow_5};
        int[] guides = {R.id.guide_1, R.id.guide_2, R.id.guide_3, R.id.guide_4, R.id.guide_5};
        // The five guides show on the first launch, and each one hides when its own know button is
        // tapped, in order.
        for (int i = 0; i < know.length; i++) {
            assertEquals(View.VISIBLE, activity.findViewById(guides[i]).getVisibility());
            activity.findViewById(know[i]).performClick();
            assertEquals(View.GONE, activity.findViewById(guides[i]).getVisibility());
        }

        int[] tabs = {R.id.id_indicator_card, R.id.id_indicator_find, R.id.id_indicator_mine, R.id.id_indicator_home};
        // pages[i] is the pager index expected after tapping tabs[i]: card 1, find 2, mine 3, home
        // 0.
        int[] pages = {1, 2, 3, 0};
        int[] icons = {R.drawable.ic_bottom_02_p, R.drawable.ic_bottom_03_p, R.drawable.ic_bottom_04_p, R.drawable.ic_bottom_01_p};
        for (int i = 0; i < tabs.length; i++) {
            View tab = activity.findViewById(tabs[i]);
            tab.performClick();
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(icons[i], icon(tab));
            assertEquals(Color.parseColor("#FD9C37"), label(tab).getCurrentTextColor());
            // The sixth guide appears only on the first visit to the mine tab.
            if (tab == mine) {
                assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_6).getVisibility());
                activity.findViewById(R.id.guideKnow_6).performClick();
                assertEquals(View.GONE, activity.findViewById(R.id.guide_6).getVisibility());
            }
        }
        // After home is selected again, the mine tab is back to its plain icon and its #808080
        // label.
        assertEquals(R.drawable.ic_bottom_04, icon(mine));
        assertEquals(Color.parseColor("#808080"), label(mine).getCurrentTextColor());

        // A second MainActivity shows none of the guides, so their dismissal was kept beyond the
        // first activity.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        next.findViewById(R.id.id_indicator_mine).performClick();
        assertEquals(View.GONE, next.findViewById(R.id.guide_1).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.guide_6).getVisibility());
    }

    @Test
    public void badgeShowsUnreadCountAndFollowsReadEvents() throws Exception {
        // Reads the unread count straight from the backend, to compare with the badge.
        int count = new JSONObject(get(ApiService.MESSAGE_UNREADNUM)).getJSONObject("data").getInt("count");
        assertTrue(count > 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = badge(activity);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(count), badge.getText().toString());

        // FindNewInfoEvent(0) hides the badge at once. The wait then checks that the screen fills
        // it again with the same count.
        EventBusUtils.post(new FindNewInfoEvent(0));
        assertEquals(View.GONE, badge.getVisibility());
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(count), badge.getText().toString());

        // Collects the ids of every message on page 1 and marks them all read with one POST. Its
        // ids field is the JSON array as text, for example [1,2,3].
        JSONArray messages = new JSONObject(get(ApiService.MESSAGE_LIST + "?page=1")).getJSONObject("data").getJSONArray("data");
        JSONArray ids = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            ids.put(messages.getJSONObject(i).getInt("id"));
        }
        Request read = new Request.Builder().url(ApiService.MESSAGE_LIST_READALL).header("Authorization", MainApp.bearer_authToken)
                .post(new FormBody.Builder().add("ids", ids.toString()).build()).build();
        new OkHttpClient().newCall(read).execute().close();
        // left is the backend's count after marking read. It can still be above zero when unread
        // messages lie beyond page 1.
        int left = new JSONObject(get(ApiService.MESSAGE_UNREADNUM)).getJSONObject("data").getInt("count");
        EventBusUtils.post(new FindAllInfoEvent());
        // FindAllInfoEvent makes the screen read the count again; the wait ends once the badge
        // text differs from the old count.
        waitFor(() -> !badge.getText().toString().equals(String.valueOf(count)));
        assertEquals(left == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
        if (left > 0) {
            assertEquals(String.valueOf(left), badge.getText().toString());
        }
    }

    @Test
    public void unauthorizedCallLogsOutToLogin() throws Exception {
        // With an invalid bearer token, MainActivity's authorized calls are refused. The screen is
        // then expected to clear the token and the stored user, toast and start LoginActivity.
        MainApp.bearer_authToken = "Bearer expired";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("", SharedUtils.getString(activity, "token"));
        assertEquals("", SharedUtils.getString(activity, "user_json"));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinIntervalExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        // The 3500 ms of idle time end the first press's window, so the second press only opens a
        // new window and does not finish. The third press, 1000 ms after the second, finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(activity.getString(R.string.twoclick_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionPromptsAndDownloadsSameVersionDoesNot() throws Exception {
        TestBackend.get().setAppUpdate("217", false);
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls for 100 × 50 ms = 5 s with no condition to wait on, because the expected outcome
        // is that no dialog appears at all.
        for (int i = 0; i < 100; i++) { // the update check has answered well within these 5 s
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(updateDialog());
        same.finish();

        TestBackend.get().setAppUpdate("218", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertNotNull(dialog);
        // The dialog shows the version with a v in front. With this backend setting btn_n is gone,
        // which leaves btn as the only choice.
        assertEquals("v218", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_n).getVisibility());

        QMUIProgressBar progress = dialog.findViewById(R.id.progressBar);
        // External storage is mounted and both storage permissions are granted before btn is
        // tapped, so the tap goes on to the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.btn).performClick();
        waitFor(() -> !dialog.isShowing());
        // the stand-in's APK is not signed like the app, so the app's own check refuses to install it
        assertEquals("100%", progress.getQMUIProgressBarTextGenerator().generateText(progress, 100, 100));
        // The app_update preferences hold is_install_apk as true once the download has finished.
        assertTrue(SPUtils.getInstance("app_update").getBoolean("is_install_apk"));
        assertEquals("下载安装包失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadThatStallsEveryAttemptEndsAsAFailure() throws Exception {
        // The 60 s timeout runs on this clock. The download server takes each call and never
        // answers; once the app has given a call up, the server drops it.
        TestScheduler clock = new TestScheduler();
        // Errors that RxJava cannot deliver to a subscriber land in this list, which must stay
        // empty.
        List<Throwable> undelivered = new ArrayList<>();
        // Every computation scheduler becomes the TestScheduler, so the timeout fires only when
        // the test advances the clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setErrorHandler(undelivered::add);
        // The update record in the shared backend data is changed in place, so appUrl is kept here
        // to be restored in finally.
        JsonObject update = TestBackend.get().data().getAsJsonObject("app_update");
        JsonElement appUrl = update.get("appUrl");
        List<Socket> calls = Collections.synchronizedList(new ArrayList<>());
        // Port 0 picks a free loopback port. The accept thread ends with an IOException when this
        // socket closes at the end of the try block.
        try (ServerSocket stalled = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    while (true) {
                        calls.add(stalled.accept());
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            update.addProperty("appUrl", "http://127.0.0.1:" + stalled.getLocalPort() + "/app.apk");
            TestBackend.get().setAppUpdate("218", true);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> updateDialog() != null);
            Dialog dialog = updateDialog();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            dialog.findViewById(R.id.btn).performClick();
            // Each round waits for the next connection, moves the clock 61 s past the 60 s timeout
            // and then closes that socket. Four connections are expected in all.
            for (int attempt = 0; attempt < 4; attempt++) { // the first attempt and its three retries
                // call copies attempt because the lambda needs an effectively final variable.
                int call = attempt;
                waitFor(() -> calls.size() > call);
                clock.advanceTimeBy(61, TimeUnit.SECONDS);
                calls.get(call).close();
            }
            waitFor(() -> !dialog.isShowing());
            assertEquals("下载安装包失败", ShadowToast.getTextOfLatestToast());
            // After the last attempt the button reads 下载失败.
            assertEquals("下载失败", ((TextView) dialog.findViewById(R.id.btn)).getText().toString());
            assertTrue(undelivered.isEmpty());
            // Exactly four connections means no further attempt followed the retries.
            assertEquals(4, calls.size());
        } finally {
            // Puts back RxJava's default schedulers and error handler, so later tests don't run on
            // the frozen clock.
            RxJavaPlugins.reset();
            update.add("appUrl", appUrl);
            // Closes every accepted socket, including any the loop did not close.
            for (Socket call : calls) {
                call.close();
            }
        }
    }
}
