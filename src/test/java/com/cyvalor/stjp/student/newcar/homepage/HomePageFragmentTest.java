/*
 * Robolectric tests of MainActivity's home dashboard: banner and card pagers, the tiles, the
 * theory tile gated on payment, expiry of the stored token, the signed-out and offline checks, and
 * the backgrounds of study-time rows. Each test builds the activity against TestBackend, waits for
 * the asynchronous loads, then clicks views and reads the intents they start through nextStarted.
 * Before each test the shared preferences of SPUtils are cleared so no stored sign-in or cached
 * value carries over, and TestBackend.settle runs after each.
 */
package com.cyvalor.stjp.student.newcar.homepage;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.activity.StandardWebActivity;
import com.cyvalor.stjp.student.common.LoginUser;
import com.cyvalor.stjp.student.newcar.homepage.home.StudyTimeAdapter;
import com.cyvalor.stjp.student.newcar.homepage.home.StudyTimeEntity;
import com.cyvalor.stjp.student.newcar.homepage.stage.StageLogActivity;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.pay.PayActivity;
import com.cyvalor.stjp.student.newcar.practice.PracticeActivity;
import com.cyvalor.stjp.student.newcar.theory.TheoryListActivity;
import com.cyvalor.stjp.student.newcar.train.TrainActivity;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.ms.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J5/J7: the home dashboard of MainActivity, its tiles and its checks. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    /**
     * One account for every test that signs in; setPaid switches its paid state in the backend.
     */
    private static final String ACCOUNT = "13800000002";

    @Before
    public void backend() {
        TestBackend.get();
        SPUtils.getInstance().clear();
    }


    private static String nextStarted(Activity activity) {
        // Pops the next started intent; null means the queue is empty, which is what the draining
        // loops below rely on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static ViewGroup pager(Activity activity, int bannerId) {
        // The Banner's first child is taken as the group holding its pages, whose children are
        // clicked directly.
        return (ViewGroup) ((Banner) activity.findViewById(bannerId)).getChildAt(0);
    }

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void dashboardLoadsAndOpensBannerCardTilesAndTheory() throws Exception {
        TestBackend.signIn(ACCOUNT, "abc123");
        TestBackend.get().setPaid(ACCOUNT, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At least two card pages are needed because the card at index 1 is clicked below.
        waitFor(() -> pager(activity, R.id.bannerView).getChildCount() > 0
                && pager(activity, R.id.bannerTiemList).getChildCount() > 1);
        // Drains the intents started during setup, so later reads see only what each click
        // started.
        while (nextStarted(activity) != null) {
            // drop what the shell started on its own
        }

        pager(activity, R.id.bannerView).getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(StandardWebActivity.class.getName(), web.getComponent().getClassName());
        // The banner page opens the backend's base url plus files/notice_1.html, passed in the
        // "url" extra.
        assertEquals(TestBackend.get().baseUrl() + "files/notice_1.html", web.getStringExtra("url"));

        pager(activity, R.id.bannerTiemList).getChildAt(1).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainActivity.class.getName(), card.getComponent().getClassName());
        // The default -9 tells a missing extra apart from any real page value, including the -1
        // checked below.
        assertEquals(1, card.getIntExtra("page", -9));

        activity.findViewById(R.id.practiceLayout).performClick();
        assertEquals(PracticeActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.recordLayout).performClick();
        assertEquals(StageLogActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.journalLayout).performClick();
        Intent log = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainActivity.class.getName(), log.getComponent().getClassName());
        assertEquals(-1, log.getIntExtra("page", -9));

        // J7: unpaid → PayActivity, paid → TheoryListActivity
        activity.findViewById(R.id.theoryLayout).performClick();
        // A one-element array lets the lambda keep the intent it popped, since each poll drains
        // one entry.
        String[] started = new String[1];
        waitFor(() -> (started[0] = nextStarted(activity)) != null);
        assertEquals(PayActivity.class.getName(), started[0]);
        TestBackend.get().setPaid(ACCOUNT, true);
        activity.findViewById(R.id.theoryLayout).performClick();
        waitFor(() -> (started[0] = nextStarted(activity)) != null);
        assertEquals(TheoryListActivity.class.getName(), started[0]);
        // Restores the unpaid state so the shared account is unchanged for other tests.
        TestBackend.get().setPaid(ACCOUNT, false);
    }

    @Test
    public void expiredTokenLogsOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject user = TestBackend.signIn(ACCOUNT, "abc123");
        // An expiry in 2000 lies in the past, so the stored user counts as expired when the
        // activity starts.
        LoginUser.getInstance().setUser(context, user.put("expired_at", "2000-01-01 00:00:00").toString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast("Token过期请重新登陆！"));
        assertEquals("", SharedUtils.getString(context, "token"));
        boolean toLogin = false;
        // Several activities can start at once, so all are scanned; |= keeps the flag true once
        // LoginActivity is seen.
        for (String next; (next = nextStarted(activity)) != null; ) {
            toLogin |= LoginActivity.class.getName().equals(next);
        }
        assertTrue(toLogin);
    }

    @Test
    public void signedOutTilesAskLoginAndOfflineTilesToast() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The signed-out shell's own requests answer 401, each with a toast and LoginActivity: wait
        // until they have all come in (a quiet second), dropping what they started.
        TestBackend.settle();
        // quiet counts consecutive 50 ms rounds with nothing started; any started activity resets
        // it, so the loop ends only after about a second with no new starts.
        for (int quiet = 0; quiet < 20; quiet++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            while (nextStarted(activity) != null) {
                quiet = 0;
            }
        }
        // Signed out, each of these tiles and the title's right control opens LoginActivity.
        for (int id : new int[] {R.id.practiceLayout, R.id.recordLayout, R.id.journalLayout, R.id.titleRight}) {
            activity.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        }

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int id : new int[] {R.id.theoryLayout, R.id.practiceLayout}) {
            // Clearing the toasts makes the latest toast the one this click showed.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("网络不给力请检查网络！", ShadowToast.getTextOfLatestToast());
            assertEquals(null, nextStarted(activity));
        }
    }

    @Test
    public void studyTimeRowsTakeTheBannerCardsBackgroundOfTheirStatus() throws Exception {
        TestBackend.signIn(ACCOUNT, "abc123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.studyTimeList);
        StudyTimeAdapter adapter = (StudyTimeAdapter) list.getAdapter();
        List<StudyTimeEntity> rows = new ArrayList<>();
        for (int status = 0; status < 4; status++) {
            StudyTimeEntity row = new StudyTimeEntity();
            row.setStatus(status);
            rows.add(row);
        }
        adapter.setNewData(rows);
        // as StudyTimeView shows them: 0 有效, 1 无效, 2 超0无效, 3
        int[] backgrounds = {R.drawable.group_27745, R.drawable.group_27746, R.drawable.group_338, R.drawable.group_347};
        for (int i = 0; i < backgrounds.length; i++) {
            // Holders are created and bound by hand, so every position is bound whatever the
            // screen's size.
            BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            ImageView background = row.getView(R.id.itemStudyTimeShowBg);
            // getCreatedFromResId gives the resource the drawable came from, so each status is
            // matched to its expected background.
            assertEquals(backgrounds[i], shadowOf(background.getBackground()).getCreatedFromResId());
        }
    }
}
