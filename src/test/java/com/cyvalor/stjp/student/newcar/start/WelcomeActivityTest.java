/*
 * Checks the launch screen's two paths against shared preferences and TestBackend. With no stored
 * consent, the test finds the privacy dialog among the shown dialogs by its agree button. It
 * clicks the link, agree and cancel controls and checks the started intents, the stored
 * isAgreePrivacy flag and whether the screen finishes. With consent stored, no dialog appears. The
 * main looper is advanced by hand to show that routing waits between 1000 and 1300 ms and then
 * picks login or main according to the signed-in state.
 */
package com.cyvalor.stjp.student.newcar.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1: first launch asks for the privacy consent; later launches route by the stored login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void backend() {
        TestBackend.get();
        // Clearing preferences removes isAgreePrivacy, so every test starts as a first launch
        // unless it stores the flag itself.
        SPUtils.getInstance().clear();
    }

    /**
     * Returns the visible dialog that holds btn_agree, or null; the later-launch test uses the
     * null to prove no consent dialog was shown.
     */
    private Dialog privacyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_agree) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void firstLaunchAgreeStoresConsentAndOpensLogin() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestBackend.settle();
        Dialog dialog = privacyDialog();
        assertNull(ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_url).performClick();
        // getNextStartedActivity removes the intent it returns, so taking the browser intent here
        // is what lets the next call return the login intent.
        assertEquals(TestBackend.get().baseUrl() + "files/protocol_privacy.html",
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btn_agree).performClick();

        assertTrue(SPUtils.getInstance().getBoolean("isAgreePrivacy"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchDisagreeFinishes() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        privacyDialog().findViewById(R.id.btn_cancel).performClick();

        assertTrue(activity.isFinishing());
        // A missing key reads as false, so this proves that cancel stored nothing.
        assertFalse(SPUtils.getInstance().getBoolean("isAgreePrivacy"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterLaunchRoutesByStoredLoginAfterDelay() throws Exception {
        SPUtils.getInstance().put("isAgreePrivacy", true);
        WelcomeActivity signedOut = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(privacyDialog());
        // At 1000 ms nothing has started yet; a further 300 ms, 1300 in all, brings the login
        // screen, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(signedOut).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        TestBackend.signIn("13800000001", "123456");
        WelcomeActivity signedIn = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The same 1300 ms now leads to MainActivity; the only difference from the run above is
        // the sign-in stored just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(MainActivity.class.getName(),
                shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }
}
