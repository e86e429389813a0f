/*
 * Tests logging out from SettingActivity; each test starts with cleared preferences and a
 * signed-in account. The first test builds MainActivity and SettingActivity and confirms the
 * logout dialog. It then checks that the token, the stored user and MainApp.authToken are emptied,
 * that both activities finish and that LoginActivity starts. After that, a fresh WelcomeActivity
 * launch must also route to LoginActivity. The second test shows a LoginOutDialog built without a
 * listener and checks that its cancel button closes it.
 */
package com.cyvalor.stjp.student.newcar.homepage.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.start.WelcomeActivity;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.newcar.widget.LoginOutDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J33: log out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void signIn() throws Exception {
        SPUtils.getInstance().clear();
        TestBackend.signIn("13800000001", "123456");
    }

    @Test
    public void logoutClearsLoginClosesMainAndNextLaunchRoutesToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.mineInfoLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.authOk).performClick();
        // Runs what the confirm posted to the main looper before the stored values and finishing
        // states are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", SharedUtils.getString(setting, "token"));
        assertEquals("", SharedUtils.getString(setting, "user_json"));
        assertEquals("", MainApp.authToken);
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // Storing isAgreePrivacy as true before the launch lets WelcomeActivity go on to its
        // routing; the clear in signIn removed any earlier value.
        SPUtils.getInstance().put("isAgreePrivacy", true);
        WelcomeActivity launch = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the main looper by 1300 ms, so the welcome screen's delayed tasks run before
        // its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutDialogWithoutListenerClosesOnATap() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LoginOutDialog dialog = new LoginOutDialog(setting);
        dialog.show();
        dialog.findViewById(R.id.authCancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
