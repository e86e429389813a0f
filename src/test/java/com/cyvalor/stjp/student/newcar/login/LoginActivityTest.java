/*
 * Drives LoginActivity through its input checks and a successful sign-in against TestBackend.
 * Before each test the backend is made ready, the preferences are cleared and MainApp.account is
 * emptied, so no token, stored user or prefilled account leaks in. enter fills both fields, taps
 * the login button and idles the main looper. Input errors toast at once, while a server answer
 * needs waitFor. The tests cover a wrong then a right password and the values stored afterwards,
 * the order of the input checks without the agreement, and the password eye toggle with the two
 * agreement links.
 */
package com.cyvalor.stjp.student.newcar.login;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.activity.AttBrowsingActivity;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: log in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void backend() {
        // TestBackend.get() is called only for its effect, so the backend is ready before any
        // activity is built; its result is unused.
        TestBackend.get();
        SPUtils.getInstance().clear();
        // Emptying MainApp.account keeps an account from an earlier test out of the field that the
        // last step expects to be prefilled.
        MainApp.account = "";
    }


    private static void enter(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.idCardEdit)).setText(account);
        ((EditText) activity.findViewById(R.id.idPwsEdit)).setText(password);
        activity.findViewById(R.id.loginText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wrongThenRightPasswordAndAccountPrefilledNextTime() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // ll_check is tapped before any login so that the agreement check passes.
        // inputChecksInOrderSendNothing skips this tap and is stopped by that check.
        activity.findViewById(R.id.ll_check).performClick();
        // An empty account is refused before any network call, so the toast is already there right
        // after enter.
        enter(activity, "", "123456");
        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());

        enter(activity, "13800000001", "wrong");
        // A wrong password needs the server's answer, so the test waits for its toast.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A failed login stores no token and leaves the activity open.
        assertEquals("", SharedUtils.getString(activity, "token"));

        enter(activity, "13800000001", "123456");
        // A successful login finishes the activity once the answer has arrived.
        waitFor(activity::isFinishing);
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String token = SharedUtils.getString(activity, "token");
        assertFalse(token.isEmpty());
        // MainApp.bearer_authToken is the stored token with "Bearer " in front.
        assertEquals("Bearer " + token, MainApp.bearer_authToken);
        // The stored user_json carries the same token. Its contractno_url, signature_image and
        // last_login_time are each also stored under a key of their own.
        JSONObject user = new JSONObject(SharedUtils.getString(activity, "user_json"));
        assertEquals(token, user.getString("token"));
        assertEquals(user.getString("contractno_url"), SharedUtils.getString(activity, "contractno_url"));
        assertEquals(user.getString("signature_image"), SharedUtils.getString(activity, "signature_image"));
        assertEquals(user.getString("last_login_time"), SharedUtils.getString(activity, "last_login_time"));
        assertEquals("13800000001", SharedUtils.getString(activity, "user_account"));

        // A new LoginActivity shows the account that last signed in, read from the stored
        // preferences.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.idCardEdit)).getText().toString());
    }

    @Test
    public void inputChecksInOrderSendNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An account of spaces only counts as empty and trips the first check. A one-space
        // password trips the second. Only then is the agreement checked.
        enter(activity, "  ", "");
        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
        enter(activity, "13800000001", " ");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        enter(activity, "13800000001", "123456");
        assertEquals("请同意《星辰e驾校隐私政策》和《星辰e驾校用户协议》！", ShadowToast.getTextOfLatestToast());
        // None of the three attempts starts a screen or stores a token.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", SharedUtils.getString(activity, "token"));
    }

    @Test
    public void eyeIconTogglesPasswordAndAgreementLinksOpenBrowser() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.idPwsEdit);
        // The first tap sets the hiding transformation and the second sets the showing one.
        activity.findViewById(R.id.idClearPwsImg).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.findViewById(R.id.idClearPwsImg).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        TextView agreement = activity.findViewById(R.id.checkAgreementText);
        // The agreement text holds two clickable spans: index 0 is the privacy link and index 1
        // the user agreement link.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        Intent[] privacy = new Intent[1];
        // the stand-in's privacy link once its answer is in
        waitFor(() -> {
            links[0].onClick(agreement);
            privacy[0] = shadowOf(activity).getNextStartedActivity();
            return privacy[0].getStringExtra("url").equals(TestBackend.get().baseUrl() + "files/protocol_privacy.html");
        });
        assertEquals(AttBrowsingActivity.class.getName(), privacy[0].getComponent().getClassName());
        assertEquals("星辰科技用户隐私政策", privacy[0].getStringExtra("title"));
        // The privacy link raised no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        links[1].onClick(agreement);
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals("星辰科技用户服务协议", user.getStringExtra("title"));
        assertEquals("https://portal.example/h5/user_protocol.html", user.getStringExtra("url"));
    }
}
