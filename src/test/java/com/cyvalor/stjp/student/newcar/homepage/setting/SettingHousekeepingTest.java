/*
 * Exercises three rows of 设置 reached from the Mine tab: rating in an app market, notification
 * settings and clearing the cache. The rate row first finds no activity for the market intent and
 * toasts; once a ResolveInfo is registered for that intent, it starts it. The notification row
 * toasts while notifications are enabled. Once they are disabled, it shows a dialog whose confirm
 * opens the app details settings. The cache row shows the size of a file written into the cache
 * directory and is empty after its dialog's confirm. A second test checks that a
 * LaunchAppSettingDialog built without a listener closes on its button.
 */
package com.cyvalor.stjp.student.newcar.homepage.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;
import com.cyvalor.stjp.student.newcar.widget.LaunchAppSettingDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J29: 设置: rate in the market, notification settings, clear the cache after the confirm. */
@RunWith(RobolectricTestRunner.class)
public class SettingHousekeepingTest {

    /**
     * Reads the settingTabMsg text inside a row's view, where each row shows its status.
     */
    private static String rowMsg(SettingActivity s, int row) {
        return ((TextView) s.findViewById(row).findViewById(R.id.settingTabMsg)).getText().toString();
    }

    @Test
    public void rateNotificationsAndClearCache() throws Exception {
        MineTab tab = MineTab.open("13800000002", "abc123");
        try (FileOutputStream out = new FileOutputStream(new File(tab.main.getCacheDir(), "img.cache"))) {
            // Writes 2 * 1024 * 1024 = 2097152 zero bytes, which the cache row must show as
            // 2.00MB.
            out.write(new byte[2 * 1024 * 1024]);
        }
        SettingActivity s = MineTab.start(tab.click(R.id.mineMySetting), SettingActivity.class);

        s.findViewById(R.id.settingNice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing registered for the market intent, the first tap only toasts.
        assertEquals("没有应用市场！", ShadowToast.getTextOfLatestToast());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + s.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "market.app";
        store.activityInfo.name = "market.app.Details";
        // Registering the ResolveInfo makes the package manager resolve the market intent, so the
        // second tap starts it instead of toasting.
        shadowOf(s.getPackageManager()).addResolveInfoForIntent(market, store);
        s.findViewById(R.id.settingNice).performClick();
        assertEquals(market.getData(), shadowOf(s).getNextStartedActivity().getData());

        assertEquals("已开启权限", rowMsg(s, R.id.settingNot));
        s.findViewById(R.id.settingNot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已开启消息通知权限!", ShadowToast.getTextOfLatestToast());
        shadowOf((NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        s.findViewById(R.id.settingNot).performClick();
        Intent details = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + s.getPackageName()));
        // The details intent is registered after the tap but before the confirm, so it resolves
        // when the confirm starts it.
        shadowOf(s.getPackageManager()).addResolveInfoForIntent(details, store);
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.authOk).performClick();
        // This start is read from the application's shadow, not the activity's.
        assertEquals(details.getData(), shadowOf(s.getApplication()).getNextStartedActivity().getData());

        assertEquals("2.00MB", rowMsg(s, R.id.settingCach));
        s.findViewById(R.id.settingCach).performClick();
        // theoryW is the confirm button of the clear-cache dialog; after it the row's text is
        // empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.theoryW).performClick();
        assertEquals("", rowMsg(s, R.id.settingCach));
    }

    @Test
    public void settingsDialogWithoutListenerClosesOnATap() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LaunchAppSettingDialog dialog = new LaunchAppSettingDialog(s);
        dialog.show();
        dialog.findViewById(R.id.authOk).performClick();
        assertFalse(dialog.isShowing());
    }
}
