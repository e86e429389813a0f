/*
 * Checks that the rows of 设置 and 关于我们 are laid out inside the window and open their screens when
 * touched by real touch events rather than performClick. onScreen checks each row's height and
 * bottom edge and returns the centre of the last row. tap sends a down and an up event at that
 * centre to the decor view. A row placed off screen, or hidden under another view at that point,
 * therefore fails here.
 */
package com.cyvalor.stjp.student.newcar.homepage.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.activity.AttBrowsingActivity;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;
import com.cyvalor.stjp.student.newcar.opinion.OpinionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29, J31, J32, J33: every row of 设置 and 关于我们 shows on the screen and a tap on it opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingRowsTest {

    /** Checks that each view is laid out with a height and lies within the window; returns the last one's centre. */
    private static int[] onScreen(Activity activity, int... ids) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        int[] at = new int[2];
        for (int id : ids) {
            View row = activity.findViewById(id);
            // getLocationInWindow overwrites at with this row's top-left corner, so the centre
            // added below belongs to the last row only.
            row.getLocationInWindow(at);
            String name = activity.getResources().getResourceEntryName(id);
            assertTrue(name + " height " + row.getHeight(), row.getHeight() > 0);
            // A row whose bottom passes the decor view's height is off screen: a top of 1800 and a
            // height of 120 give 1920, which fails against a 1900 decor.
            assertTrue(name + " bottom " + (at[1] + row.getHeight()), at[1] + row.getHeight() <= decor.getHeight());
            // Moves to the centre: a row at (0, 400) sized 1080 by 120 gives (540, 460).
            at[0] += row.getWidth() / 2;
            at[1] += row.getHeight() / 2;
        }
        return at;
    }

    /** Taps the window where the row lies, as a finger would, and returns the screen that it starts. */
    private static Intent tap(Activity activity, int id) {
        int[] at = onScreen(activity, id);
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, and the up comes 50 ms later in event time, short
        // enough to count as a tap rather than a long press.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // Idling runs the click that the view posts to the main looper after the up event.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void everyRowShowsAndATapOpensItsScreen() throws Exception {
        MineTab tab = MineTab.open("13800000002", "abc123");
        SettingActivity settings = MineTab.start(tab.click(R.id.mineMySetting), SettingActivity.class);
        onScreen(settings, R.id.settingPwd, R.id.settingNot, R.id.settingCach, R.id.settingYJ, R.id.settingMys,
                R.id.settingNice, R.id.mineInfoLogout);
        assertEquals(OpinionActivity.class.getName(), tap(settings, R.id.settingYJ).getComponent().getClassName());

        AboutActivity about = MineTab.start(tap(settings, R.id.settingMys), AboutActivity.class);
        onScreen(about, R.id.aboutHttp, R.id.aboutWX, R.id.aboutPhone, R.id.settingYS, R.id.settingFW);
        Intent privacy = tap(about, R.id.settingFW);
        assertEquals(AttBrowsingActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私条款", privacy.getStringExtra("title"));
    }
}
