/*
 * Robolectric tests of the message tab of MainActivity: each opens the activity, waits for the
 * test backend's three messages, then checks row status, the unread badge, read-all,
 * pull-to-refresh and load-more. The static helpers messages, status and badge look their views up
 * again on every call, so the lambdas given to waitFor always see the current screen. messages
 * also forces a layout, so that view holders exist for the adapter positions that are read. signIn
 * runs before every test and resets the account's messages to unread first, so each test starts
 * from three unread messages.
 */
package com.cyvalor.stjp.student.newcar.homepage;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J17: the 消息 tab lists the messages, pages them and marks them all read. */
@RunWith(RobolectricTestRunner.class)
public class FindInfoFragmentTest {


    /** The message list of the 消息 tab, laid out so that its rows exist. */
    public static RecyclerView messages(MainActivity main) {
        // The tab's fragment is found by its type among the fragments currently attached, so the
        // first FindInfoFragment found is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindInfoFragment) {
                RecyclerView list = f.getView().findViewById(R.id.infoList);
                // Measuring at exactly 1080 by 10000 pixels and laying out gives the list room to
                // bind all its rows, so findViewHolderForAdapterPosition returns a holder for
                // every position that has data.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 10000);
                return list;
            }
        }
        // Fails the test instead of returning null when the tab's fragment is not attached.
        throw new AssertionError("no 消息 tab");
    }

    public static String status(MainActivity main, int position) {
        // A missing holder (position not laid out or out of range) gives "", so a waitFor
        // condition comparing against a status stays false instead of throwing.
        RecyclerView.ViewHolder row = messages(main).findViewHolderForAdapterPosition(position);
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.itemMessageStat)).getText().toString();
    }

    /** The unread badge of the 消息 bottom tab (its last child). */
    public static TextView badge(MainActivity main) {
        ViewGroup tab = main.findViewById(R.id.id_indicator_find);
        // The badge is taken as the tab's last child, so adding a child after it in that layout
        // would make this return a different view.
        return (TextView) tab.getChildAt(tab.getChildCount() - 1);
    }

    @Before
    public void signIn() throws Exception {
        // Resetting before sign-in keeps one test's read-all from leaking into the next.
        TestBackend.get().setAllUnread("13800000003");
        TestBackend.signIn("13800000003", "888888");
    }

    @Test
    public void listsUnreadMessagesAndReadAllClearsTheBadge() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_indicator_find).performClick();
        // The list and the badge fill in separately, so the wait covers both before anything is
        // asserted.
        waitFor(() -> messages(main).getAdapter().getItemCount() == 3 && badge(main).getVisibility() == View.VISIBLE);
        assertEquals(3, messages(main).getAdapter().getItemCount());
        View first = messages(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("考试预约 ", ((TextView) first.findViewById(R.id.itemMessageTel)).getText().toString());
        assertEquals("未读", status(main, 0));
        assertEquals("3", badge(main).getText().toString());

        main.findViewById(R.id.titleGiveLog).performClick();
        // Waiting on the last row (position 2) makes sure all three rows were rebound after the
        // read-all, not just the first.
        waitFor(() -> "已读".equals(status(main, 2)) && badge(main).getVisibility() == View.GONE);
        // The toast carries the count of messages marked read, here 3.
        assertEquals("已读3条消息", ShadowToast.getTextOfLatestToast());
        assertEquals("已读", status(main, 0));
        assertEquals(View.GONE, badge(main).getVisibility());
    }

    @Test
    public void refreshReloadsAndLoadMoreAppendsTheNextPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> messages(main).getAdapter().getItemCount() == 3);
        SmartRefreshLayout refresh = main.findViewById(R.id.infoRefresh);

        refresh.autoRefresh();
        // Idling the main looper for 500 ms lets the refresh's delayed request go out; the count
        // is 3 again rather than 6, so a refresh replaces the rows instead of appending them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> messages(main).getAdapter().getItemCount() == 3);
        assertEquals(3, messages(main).getAdapter().getItemCount());

        // page 2 is empty: the three messages stay, once each
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The page-2 answer comes in off the main thread; the sleep gives it time to arrive and
        // the following idle runs the callbacks it posted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, messages(main).getAdapter().getItemCount());
        // The list still holds rows, so the empty layout stays hidden after an empty page.
        assertEquals(View.GONE, main.findViewById(R.id.emptyLayou).getVisibility());
    }

    @Test
    public void refreshShowsNoRowOfTheClearedListBeforeItsAnswer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_indicator_find).performClick();
        RecyclerView list = main.findViewById(R.id.infoList);
        // the screen's own layout passes only, so that the rows on screen are what a user sees
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Lets the screen run its own layout pass so the list has child views before the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getChildCount() > 0);

        // autoRefresh returns true only when it actually started a refresh.
        assertTrue(((SmartRefreshLayout) list.getParent()).autoRefresh());
        // Up to the refresh, which empties the list and asks for page 1 (after 500 ms); its answer
        // is not let in. The next layout pass leaves no row of the emptied list on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        // Runs main-looper tasks one at a time until the adapter is empty, stopping right after
        // the clearing and before the page-1 answer; the bound of 100 tasks keeps the loop finite,
        // and the assert below then fails.
        for (int task = 0; task < 100 && list.getAdapter().getItemCount() > 0; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(0, list.getAdapter().getItemCount());
        // One ordinary layout pass at the list's own size and position, unlike the enlarged one
        // messages forces.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(0, list.getChildCount());
        // Lets the page-1 answer in, which restores the three rows.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }
}
