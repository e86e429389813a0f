/*
 * Robolectric tests of the online service, common questions and appointments rows of the Mine tab.
 * Before each test the shared preferences of SPUtils are cleared and the account signs in. click
 * drains earlier started intents, clicks a view, idles the main looper and returns what the click
 * started, or null. titleOf builds AttBrowsingActivity from an intent and reads its title, so each
 * row's extras are checked through the page they produce.
 */
package com.cyvalor.stjp.student.newcar.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.activity.AttBrowsingActivity;
import com.cyvalor.stjp.student.activity.StandardWebActivity;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.newcar.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J22 online service, J23 common questions, J24 my appointments: rows of the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineRowsTest {

    @Before
    public void signIn() throws Exception {
        SPUtils.getInstance().clear();
        TestBackend.signIn("13800000002", "abc123");
    }

    private static Intent click(MainActivity activity, int id) {
        // Draining first makes the returned intent belong to this click only.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what was started before
        }
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String titleOf(Intent intent) {
        // Building the page from the intent checks that its extras lead to the expected title.
        AttBrowsingActivity page = Robolectric.buildActivity(AttBrowsingActivity.class, intent).setup().get();
        return ((TextView) page.findViewById(R.id.layout_title)).getText().toString();
    }

    @Test
    public void rowsOpenTheirPagesAfterTheChecks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the service row starts nothing and shows the network toast instead.
        assertEquals(null, click(activity, R.id.mineMyService));
        assertEquals("网络不给力请检查网络！", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        Intent service = click(activity, R.id.mineMyService);
        assertEquals(MainApp.customerService, service.getStringExtra("url"));
        assertEquals("在线客服", titleOf(service));

        Intent questions = click(activity, R.id.mineQuestion);
        assertEquals(MainApp.customerQuestion, questions.getStringExtra("url"));
        assertEquals("常见问题", titleOf(questions));

        Intent bespoke = click(activity, R.id.mineMySubscribe);
        assertEquals(StandardWebActivity.class.getName(), bespoke.getComponent().getClassName());
        // The appointments url ends with the current MainApp.authToken as its token parameter.
        assertEquals("https://wechat.example/ukeywechat/student/mybespoke/index?systemType=android&token="
                + MainApp.authToken, bespoke.getStringExtra("url"));

        // J19: the 预约 tab opens the same page
        Intent tab = click(activity, R.id.subscribeOpen);
        // The bottom tab and the Mine row must open the same url.
        assertEquals(bespoke.getStringExtra("url"), tab.getStringExtra("url"));
    }
}
