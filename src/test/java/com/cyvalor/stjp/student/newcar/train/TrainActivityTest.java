package com.cyvalor.stjp.student.newcar.train;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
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
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("subject") == subject) {
                return f;
            }
        }
        throw new AssertionError("no tab of subject " + subject);
    }

    /** The row at a position of a list, laid out by the list itself. */
    public static View row(RecyclerView list, int position) {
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
        return row(pace, pace.getAdapter().getItemCount() - 1).findViewById(R.id.itemTraRecordList);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Before
    public void signIn() throws Exception {
        TestBackend.signIn("13800000001", "123456");
    }

    @Test
    public void journalTileOpensTabsOfTheBusitypeWithProgressRowsAndRecords() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = null;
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
        assertEquals(2, ((ViewPager) train.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("科目三", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());

        Fragment two = tab(train, 2);
        waitFor(() -> records(two).getAdapter().getItemCount() == 2);
        SmartRefreshLayout refresh = two.getView().findViewById(R.id.stageRefresh);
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
        assertEquals(2, plainTabs.getTabCount());
        assertEquals("科目四", plainTabs.getTabAt(1).getText());
    }
}
