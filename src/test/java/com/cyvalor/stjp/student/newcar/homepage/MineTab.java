/*
 * Builds a signed-in main screen turned to its Mine page for the Mine tests. open clears the
 * default shared preferences, signs in through TestBackend, builds MainActivity, clicks the Mine
 * indicator and picks the MineFragment out of the fragment manager. click taps a row inside that
 * fragment and returns the Intent that the main activity started. start checks the target class of
 * such an Intent and builds the activity from it. open must come first, because click reads the
 * main and mine fields that it fills.
 */
package com.cyvalor.stjp.student.newcar.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.main.MainActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs in, opens MainActivity on the 我的 tab and follows its rows, for the Mine jobs' tests. */
public final class MineTab {
    public final MainActivity main;
    public final MineFragment mine;
    /** The signed-in student as the login answer gives it. */
    public final JSONObject user;

    private MineTab(MainActivity main, MineFragment mine, JSONObject user) {
        this.main = main;
        this.mine = mine;
        this.user = user;
    }

    /** Runs the main looper until cond holds, waiting for the background network up to ~5 s. */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        TestBackend.waitFor(cond);
    }

    public static MineTab open(String account, String password) throws Exception {
        // blankj's Utils keeps the Application of the first test of the JVM: give it this test's.
        Utils.init(RuntimeEnvironment.getApplication());
        // Clearing the preferences before signIn keeps values stored by an earlier test in this
        // JVM out of this sign-in.
        SPUtils.getInstance().clear();
        JSONObject user = TestBackend.signIn(account, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_indicator_mine).performClick();
        // Runs what the click posted to the main looper, so the fragment list read below already
        // includes the Mine page.
        shadowOf(Looper.getMainLooper()).idle();
        // If no MineFragment is found, mine stays null and click throws; if several match, the
        // last one wins.
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        return new MineTab(main, mine, user);
    }

    /** Clicks a row of the Mine tab and returns the screen it starts. */
    public Intent click(int rowId) {
        mine.getView().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the oldest started intent off the shadow's list, or gives
        // null when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the screen of intent as Android would, checking its class. */
    public static <T extends Activity> T start(Intent intent, Class<T> type) {
        // An intent with no component makes getComponent() return null, so this line throws
        // instead of failing the assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
