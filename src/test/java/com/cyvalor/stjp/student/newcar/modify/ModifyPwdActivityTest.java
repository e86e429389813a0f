/*
 * Drives the change-password screen, reached from the Mine tab through settings, and checks its
 * local validation and its change at the backend. open() signs in as one fixed account and follows
 * two started activities to the screen. submit() fills the three fields, clicks submit, drains the
 * main looper and returns the latest toast, so each check compares as a string. The second test
 * runs the wrong and right old password in that order, logs in again with both passwords, and its
 * finally block sets the shared account's password back.
 */
package com.cyvalor.stjp.student.newcar.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;
import com.cyvalor.stjp.student.newcar.homepage.setting.SettingActivity;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.utils.UserEntityUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J30: Mine → 设置 → 修改密码: the local checks in order, then the change at the backend. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * Set by each test through open() before any submit(), which reads its views.
     */
    private ModifyPwdActivity screen;

    private String submit(String old, String pwd, String again) {
        ((EditText) screen.findViewById(R.id.oldPwd)).setText(old);
        ((EditText) screen.findViewById(R.id.newPwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.okNewPwd)).setText(again);
        // Reset first, so a click that shows no toast cannot return one left from an earlier
        // submit.
        ShadowToast.reset();
        screen.findViewById(R.id.mifyPwdUp).performClick();
        // Idling the main looper runs the posted work, so the toast exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private ModifyPwdActivity open() throws Exception {
        // Each hop passes the next started activity to MineTab.start with the class expected, so
        // the screen is reached the way the app navigates to it.
        MineTab tab = MineTab.open("13800000003", "888888");
        SettingActivity settings = MineTab.start(tab.click(R.id.mineMySetting), SettingActivity.class);
        settings.findViewById(R.id.settingPwd).performClick();
        return MineTab.start(shadowOf(settings).getNextStartedActivity(), ModifyPwdActivity.class);
    }

    @Test
    public void checksRunInOrder() throws Exception {
        screen = open();
        // Every call fills all three fields so that only the check under test can fail. The
        // asserted order is old password, new, confirm, match, all digits, then length. A single
        // space already counts as no old password.
        assertEquals("请输入原密码！", submit(" ", "abcd1234", "abcd1234"));
        assertEquals("请输入新密码！", submit("888888", "", "abcd1234"));
        assertEquals("请确认新密码！", submit("888888", "abcd1234", ""));
        assertEquals("两次密码不一样！", submit("888888", "abcd1234", "abcd12345"));
        assertEquals("新密码不能是纯数字！", submit("888888", "1234567890", "1234567890"));
        // Seven characters here and seventeen on the next line sit one step outside the 8 to 16
        // range, so both ends are tested.
        assertEquals("新密码必须8位-16位之间！", submit("888888", "abc1234", "abc1234"));
        assertEquals("新密码必须8位-16位之间！", submit("888888", "abcdefgh123456789", "abcdefgh123456789"));
        // None of the failed checks started another activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void rightOldPasswordChangesItAndLogsOut() throws Exception {
        screen = open();
        submit("wrong1", "abcd1234", "abcd1234");
        // A wrong old password passes every local check, so this refusal comes from the backend
        // reply and has to be awaited rather than read at once.
        MineTab.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());

        submit("888888", "abcd1234", "abcd1234");
        // Success finishes the screen, and waiting on isFinishing covers the network round trip.
        MineTab.await(screen::isFinishing);
        assertEquals("密码修改成功，请重新登陆！", ShadowToast.getTextOfLatestToast());
        assertTrue(!UserEntityUtils.isLogin(screen));
        // Logging out leaves the shared bearer token as the empty string.
        assertEquals("", MainApp.bearer_authToken);
        LoginActivity login = MineTab.start(shadowOf(screen).getNextStartedActivity(), LoginActivity.class);
        try {
            login.findViewById(R.id.ll_check).performClick();
            ((EditText) login.findViewById(R.id.idCardEdit)).setText("13800000003");
            ((EditText) login.findViewById(R.id.idPwsEdit)).setText("888888");
            login.findViewById(R.id.loginText).performClick();
            // The old password is now refused, and the login screen stays open.
            MineTab.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!login.isFinishing());

            ((EditText) login.findViewById(R.id.idPwsEdit)).setText("abcd1234");
            login.findViewById(R.id.loginText).performClick();
            // The new password signs in, and the login screen finishes after starting
            // MainActivity.
            MineTab.await(login::isFinishing);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Gives the shared backend account its password back for other tests of this JVM.
            new OkHttpClient().newCall(new Request.Builder().url(ApiService.EDIT_PWD_URL)
                    .header("Authorization", MainApp.bearer_authToken)
                    .post(new FormBody.Builder().add("old_password", "abcd1234").add("password", "888888").build())
                    .build()).execute().close();
        }
    }
}
