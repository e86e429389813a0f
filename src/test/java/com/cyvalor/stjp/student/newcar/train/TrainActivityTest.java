/*
 * Robolectric tests of TrainActivity, built from an intent with "page" and "isFreight" extras,
 * which shows one tab fragment per subject. Each tab's progress list ends in a footer row that
 * holds the nested record list. The static helpers find a tab by its "subject" argument, lay a
 * list out so its rows exist, and drive SmartRefreshLayout's load more; TraSubDelActivityTest
 * reuses them. Tests that edit TestBackend's shared JSON undo the edit in a finally block, so the
 * other tests see the data unchanged.
 */
package com.cyvalor.stjp.student.newcar.train;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J15: the training log, per subject tab, with progress rows and paged records. */
@RunWith(RobolectricTestRunner.class)
public class TrainActivityTest {


    /** The tab fragment of one subject. */
    public static Fragment tab(TrainActivity activity, int subject) {
        // Bundle.getInt gives 0 for a missing key, so asking for subject 0 would also match a
        // fragment whose arguments lack "subject".
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("subject") == subject) {
                return f;
            }
        }
        throw new AssertionError("no tab of subject " + subject);
    }

    /** The row at a position of a list, laid out by the list itself. */
    public static View row(RecyclerView list, int position) {
        // An exact 10000 px square gives the list room to bind every row a test reads. Laying the
        // list out again on each call picks up rows that arrived since the last call.
        int size = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 10000, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static RecyclerView pace(Fragment tab) {
        return tab.getView().findViewById(R.id.oneRecyclerView);
    }

    /** The record list, inside the footer (last row) of the progress list. */
    public static RecyclerView records(Fragment tab) {
        RecyclerView pace = pace(tab);
        // The footer is the last position, so a list of 6 items gives row 5. Laying out the outer
        // list binds the footer, and with it the inner list read here.
        return row(pace, pace.getAdapter().getItemCount() - 1).findViewById(R.id.itemTraRecordList);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Pulls up at the end of a tab's list and lets its 500 ms delay pass, so the next page is asked for. */
    static void loadMore(Fragment tab) {
        // Fails when the tab refuses to load more, as the first test expects of 科目一 when it has no
        // records. The idle then runs the delayed request.
        assertTrue(((SmartRefreshLayout) tab.getView().findViewById(R.id.stageRefresh)).autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Before
    public void signIn() throws Exception {
        TestBackend.signIn("13800000001", "123456");
    }

    @Test
    public void journalTileOpensTabsOfTheBusitypeWithProgressRowsAndRecords() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = null;
        // Clicks the tile up to 400 times, 50 ms apart, with the looper idled between clicks,
        // until a started intent has isFreight 1. Earlier clicks may start nothing or an intent
        // with another isFreight, and those intents are dropped. If 1 never comes, the checks
        // below fail on a null or wrong intent.
        for (int i = 0; i < 400 && (intent == null || intent.getIntExtra("isFreight", 0) != 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            main.findViewById(R.id.journalLayout).performClick();
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(TrainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("isFreight", 0));
        TrainActivity train = Robolectric.buildActivity(TrainActivity.class, intent).setup().get();

        TabLayout tabs = train.findViewById(R.id.tabLayout);
        String[] names = {"科目一", "科目二", "科目三", "科目四"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText());
        }
        assertEquals(0, ((ViewPager) train.findViewById(R.id.viewPager)).getCurrentItem());

        // 科目二: header, 总学时/实操教学/模拟教学/教学里程, footer with the two records
        Fragment two = tab(train, 2);
        // Hence 6 items, with 教学里程 at position 4 and the footer at 5; the wait also covers the
        // footer's two records.
        waitFor(() -> pace(two).getAdapter().getItemCount() == 6 && records(two).getAdapter().getItemCount() == 2);
        assertEquals("大纲培训要求学时共需1学时", text(row(pace(two), 0), R.id.titleName));
        View mileage = row(pace(two), 4);
        assertEquals("教学里程", text(mileage, R.id.itemTraName));
        assertEquals("36.2km", text(mileage, R.id.itemTraStudyTime));
        assertEquals("300km", text(mileage, R.id.itemTraTutorialTime));
        View record = row(records(two), 1);
        assertEquals("实操教学", text(record, R.id.itemTraRecordKeTitle));
        assertEquals("科目二", text(record, R.id.itemTraRecordKe));
        assertEquals("110分钟", text(record, R.id.itemTraRecordKeStat));
        assertEquals("36.2", text(record, R.id.itemTraRecordIn));

        // 科目一: header, 总学时 and the two coursewares, footer; no records → empty view
        Fragment one = tab(train, 1);
        // Hence 5 items, with the first courseware at 2 and the footer at 4.
        waitFor(() -> pace(one).getAdapter().getItemCount() == 5);
        assertEquals("总学时", text(row(pace(one), 1), R.id.itemTraName));
        assertEquals("720分钟", text(row(pace(one), 1), R.id.itemTraTutorialTime));
        assertEquals("道路交通安全法律法规", text(row(pace(one), 2), R.id.itemTraName));
        View footer = row(pace(one), 4);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.emptyView).getVisibility());
        assertFalse(((SmartRefreshLayout) one.getView().findViewById(R.id.stageRefresh)).autoLoadMore());
    }

    @Test
    public void studyCardStartsAtItsSubjectAndLoadMoreAppendsTheNextPage() throws Exception {
        Intent card = new Intent().putExtra("page", 2).putExtra("isFreight", 1);
        TrainActivity train = Robolectric.buildActivity(TrainActivity.class,
                card.setClassName("com.cyvalor.stjp.student", TrainActivity.class.getName())).setup().get();
        TabLayout tabs = train.findViewById(R.id.tabLayout);
        // page 2 selects ViewPager item 2, the third tab, 科目三, so page is a zero-based tab index.
        assertEquals(2, ((ViewPager) train.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("科目三", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());

        Fragment two = tab(train, 2);
        waitFor(() -> records(two).getAdapter().getItemCount() == 2);
        SmartRefreshLayout refresh = two.getView().findViewById(R.id.stageRefresh);
        // The 500 ms idle runs the delayed request. The real-time sleep gives the reply time to
        // come back, and the last idle delivers what was posted to the main looper.
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // page 2 is empty: the two records stay, once each, and the empty view stays hidden
        assertEquals(2, records(two).getAdapter().getItemCount());
        assertEquals(View.GONE, row(pace(two), pace(two).getAdapter().getItemCount() - 1)
                .findViewById(R.id.emptyView).getVisibility());

        TrainActivity plain = Robolectric.buildActivity(TrainActivity.class,
                new Intent().putExtra("page", -1).putExtra("isFreight", 0)).setup().get();
        TabLayout plainTabs = plain.findViewById(R.id.tabLayout);
        // page -1 with isFreight 0 gives just two tabs, the second being 科目四.
        assertEquals(2, plainTabs.getTabCount());
        assertEquals("科目四", plainTabs.getTabAt(1).getText());
    }

    @Test
    public void subjectThreeShowsTheWholeMinutesTagAndARowWithoutName() throws Exception {
        // Adds two rows to subject "3"'s shared rules: one named with the 【必学】 tag and one with no
        // name. The finally block takes them out once the tab has loaded but before the
        // assertions. The views checked below already hold the rows, and later tests see the rules
        // as before.
        JsonArray rows = TestBackend.get().data().getAsJsonObject("pace_rules").getAsJsonObject("3").getAsJsonArray("rows");
        JsonObject tagged = new JsonObject();
        tagged.addProperty("name", "【必学】每课累计学习满10分钟");
        tagged.addProperty("type", "");
        tagged.addProperty("need", 10);
        JsonObject nameless = new JsonObject();
        nameless.addProperty("type", "");
        nameless.addProperty("need", 60);
        rows.add(tagged);
        rows.add(nameless);
        Fragment three;
        try {
            TrainActivity train = Robolectric.buildActivity(TrainActivity.class,
                    new Intent().putExtra("page", 2).putExtra("isFreight", 1)).setup().get();
            three = tab(train, 3);
            // header, 总学时/实操教学/教学里程 and the two rows above, footer
            waitFor(() -> pace(three).getAdapter().getItemCount() == 7);
        } finally {
            rows.remove(nameless);
            rows.remove(tagged);
        }
        // Rows 4 and 5 are the added rows, after the header and the three existing rows. The
        // tagged row shows its badge, and itemTraFZ shows its name with the tag cut off.
        View minutes = row(pace(three), 4);
        assertEquals("【必学】每课累计学习满10分钟", text(minutes, R.id.itemTraName));
        assertEquals(View.VISIBLE, minutes.findViewById(R.id.itemTraBX).getVisibility());
        assertEquals("每课累计学习满10分钟", text(minutes, R.id.itemTraFZ));
        View unnamed = row(pace(three), 5);
        // A nameless row hides its name layout but still shows its need of 60 as 60分钟.
        assertEquals(View.GONE, unnamed.findViewById(R.id.itemTraLayout).getVisibility());
        assertEquals("60分钟", text(unnamed, R.id.itemTraTutorialTime));
    }

    @Test
    public void aLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        JsonObject data = TestBackend.get().data();
        JsonArray trainings = data.getAsJsonArray("trainings");
        // 12 records of 科目二 and 11 of 科目三: a second page of each
        List<JsonElement> added = new ArrayList<>();
        // Deep copies leave the original record unchanged. Ids 9000 to 9020 keep every copy
        // unequal to the others, which the final block needs because JsonArray.remove drops the
        // first equal element. Ten copies get km 2 and eleven get km 3; with 科目二's two existing
        // records that makes 12 and 11, a page of 10 plus a second page for each tab.
        for (int i = 0; i < 21; i++) {
            JsonObject record = trainings.get(0).getAsJsonObject().deepCopy();
            record.addProperty("id", 9000 + i);
            record.addProperty("km", i < 10 ? 2 : 3);
            trainings.add(record);
            added.add(record);
        }
        try {
            TrainActivity train = Robolectric.buildActivity(TrainActivity.class,
                    new Intent().putExtra("page", 1).putExtra("isFreight", 1)).setup().get();
            Fragment two = tab(train, 2);
            Fragment three = tab(train, 3);
            // Both tabs must show their first page of 10 before the second page is asked for.
            waitFor(() -> records(two).getAdapter().getItemCount() == 10 && records(three).getAdapter().getItemCount() == 10);

            // the server fails while the second pages are asked for
            data.remove("trainings");
            try {
                loadMore(two);
                loadMore(three);
                TestBackend.settle();
            } finally {
                // The same array object goes back in, so the copies held in added can still be
                // removed from it afterwards.
                data.add("trainings", trainings);
            }
            assertEquals(10, records(two).getAdapter().getItemCount());

            // Had the failure moved the tabs on to page 3, which is empty, the counts would stay
            // at 10. Reaching 12 and 11 shows page 2 was asked for again.
            loadMore(two);
            loadMore(three);
            waitFor(() -> records(two).getAdapter().getItemCount() == 12 && records(three).getAdapter().getItemCount() == 11);
        } finally {
            // Takes the 21 copies back out of the shared data.
            for (JsonElement record : added) {
                trainings.remove(record);
            }
        }
    }
}
