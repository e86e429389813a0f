/*
 * Exercises the theory course list against TestBackend's shared JSON data. Some tests change that
 * data and restore it in finally blocks so the other tests keep the defaults. Each test starts
 * signed in, with camera permission and cleared preferences. rows, openList and dialogText poll
 * for laid-out rows and read the latest dialog. The tests cover the notice and both subject tabs,
 * recreation, resuming a subject four course from stored play time, the daily-limit and
 * running-training gates, and restarting a finished course through StudyDelActivityTest's sign-in
 * and photo helpers.
 */
package com.cyvalor.stjp.student.newcar.theory;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.study.StudyDelActivity;
import com.cyvalor.stjp.student.newcar.study.StudyDelActivityTest;
import com.cyvalor.stjp.student.newcar.study.TakePhotoActivity;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J9 course list, J10 gates, J11 restart of a finished course. */
@RunWith(RobolectricTestRunner.class)
public class TheoryListActivityTest {
    private static final String ACCOUNT = "13800000002";

    @Before
    public void signIn() throws Exception {
        SPUtils.getInstance().clear();
        TestBackend.signIn(ACCOUNT, "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }


    /** Row views of the list of the given tab fragment, or null while it has none. */
    static RecyclerView rows(TheoryListActivity activity, Class<?> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // tab.isInstance lets one helper serve both subject fragments; the first matching
            // fragment that has a view decides the result.
            if (tab.isInstance(f) && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.stageList);
                return list.getChildCount() > 0 ? list : null;
            }
        }
        return null;
    }

    static TheoryListActivity openList() throws InterruptedException {
        TheoryListActivity activity = Robolectric.buildActivity(TheoryListActivity.class).setup().get();
        waitFor(() -> rows(activity, SubjectOneFragment.class) != null);
        return activity;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog is no longer showing, so the text of a dismissed
        // dialog is never compared.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.theoryWCont)).getText().toString();
    }

    @Test
    public void listsBothSubjectsAndShowsTheNotice() throws Exception {
        JsonObject layer = TestBackend.get().data().getAsJsonObject("layer");
        // is_layer 1 makes the list show its notice dialog; the finally puts 0 back even if
        // openList times out, because the data is shared with the other tests.
        layer.addProperty("is_layer", 1);
        TheoryListActivity activity;
        try {
            activity = openList();
        } finally {
            layer.addProperty("is_layer", 0);
        }
        assertEquals("请先完成科目一课程再学习科目四\n每次学习满 10 分钟方可签退\n", dialogText());
        // 240 is the daily_max_minute value that gatesDailyLimitAndRunningTraining restores after
        // its change.
        assertEquals("240", ((TextView) activity.findViewById(R.id.todayMaxTime)).getText().toString());
        View first = rows(activity, SubjectOneFragment.class).getChildAt(0);
        assertEquals("道路交通安全法律法规  必学", text(first, R.id.itemTheorySubName));
        assertEquals("时长:30分钟", text(first, R.id.itemTheorySubTime));

        activity.findViewById(R.id.subject4Lay).performClick();
        waitFor(() -> rows(activity, SubjectFourFragment.class) != null);
        RecyclerView four = rows(activity, SubjectFourFragment.class);
        // Exactly two subject four courses, counted as the children of the laid-out list.
        assertEquals(2, four.getChildCount());
        assertEquals("安全文明驾驶常识必学", text(four.getChildAt(0), R.id.itemTheorySubName));
        assertEquals("紧急情况处置", text(four.getChildAt(1), R.id.itemTheorySubName));
        assertEquals("时长:15分钟", text(four.getChildAt(1), R.id.itemTheorySubTime));
        assertEquals("进度:0%", text(four.getChildAt(1), R.id.itemTheorySubPro));
        assertEquals("去学习", text(four.getChildAt(1), R.id.itemTheorySubGoStudy));
    }

    @Test
    public void recreatedListHoldsOneFragmentPerSubject() throws Exception {
        ActivityController<TheoryListActivity> controller = Robolectric.buildActivity(TheoryListActivity.class).setup();
        waitFor(() -> rows(controller.get(), SubjectOneFragment.class) != null);
        // turned: the list is delivered again and asked for again
        controller.recreate();
        // Lets the repeated request finish before the fragments are counted.
        TestBackend.settle();
        TheoryListActivity activity = controller.get();
        int ones = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            ones += f instanceof SubjectOneFragment ? 1 : 0;
        }
        // A count above one would mean recreation added a new SubjectOneFragment next to the
        // restored one.
        assertEquals(1, ones);

        activity.findViewById(R.id.subject4Lay).performClick();
        waitFor(() -> rows(activity, SubjectFourFragment.class) != null);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // After switching to subject four, every subject one fragment must be hidden, not
            // merely covered.
            assertTrue(!(f instanceof SubjectOneFragment) || f.isHidden());
        }
    }

    @Test
    public void resumesASubjectFourCourseAsSubjectFour() throws Exception {
        TheoryListActivity activity = openList();
        activity.findViewById(R.id.subject4Lay).performClick();
        waitFor(() -> rows(activity, SubjectFourFragment.class) != null);
        // course 401 was played to 60 s and left 10 s ago: its row resumes it without a new photo
        SharedUtils.putLong(activity, "countTime", System.currentTimeMillis() / 1000 - 10);
        SharedUtils.putInt(activity, "play_time401" + SPUtils.getInstance().getString("phone"), 60);
        rows(activity, SubjectFourFragment.class).getChildAt(0).findViewById(R.id.itemTheorySubGoStudy).performClick();
        // A plain start rather than a request for a result shows that no photo was asked for.
        Intent study = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyDelActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(401, study.getIntExtra("courseware_id", 0));
        assertEquals("4", study.getStringExtra("course"));
    }

    @Test
    public void gatesDailyLimitAndRunningTraining() throws Exception {
        JsonObject data = TestBackend.get().data();
        // A limit of 0 minutes makes every study tap hit the daily-limit gate.
        data.addProperty("daily_max_minute", 0);
        TheoryListActivity limited;
        try {
            limited = openList();
        } finally {
            data.addProperty("daily_max_minute", 240);
        }
        rows(limited, SubjectOneFragment.class).getChildAt(0).findViewById(R.id.itemTheorySubGoStudy).performClick();
        assertEquals("今日已达最大培训时长，请明日再来学习", dialogText());
        // The gate only shows the dialog; no screen is started.
        assertEquals(null, shadowOf(limited).getNextStartedActivity());

        // every required course counts as finished: the stand-in reports endStatus
        java.util.List<JsonObject> required = new java.util.ArrayList<>();
        // The required courses are remembered so the finally can set must_learn back to 1 on
        // exactly those entries.
        for (JsonElement c : data.getAsJsonArray("courses")) {
            for (JsonElement w : c.getAsJsonObject().getAsJsonArray("list")) {
                if (w.getAsJsonObject().get("must_learn").getAsInt() == 1) {
                    required.add(w.getAsJsonObject());
                    w.getAsJsonObject().addProperty("must_learn", 0);
                }
            }
        }
        TheoryListActivity running;
        try {
            running = openList();
        } finally {
            for (JsonObject w : required) {
                w.addProperty("must_learn", 1);
            }
        }
        rows(running, SubjectOneFragment.class).getChildAt(0).findViewById(R.id.itemTheorySubGoStudy).performClick();
        assertEquals("您正在进行实操或模拟培训，是否继续？ 如果继续学习，可能造成科一或科四学时无效", dialogText());
        // theoryW confirms the dialog, and continuing leads to the photo request rather than
        // straight to the study screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.theoryW).performClick();
        assertEquals(TakePhotoActivity.class.getName(),
                shadowOf(running).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void restartsAFinishedCourse() throws Exception {
        // course 102 (20 minutes): signed in from the list, played to its end, signed out with the photo
        Intent study = StudyDelActivityTest.signInCourse(1);
        // 1,200,000 ms is the 20 minute length of course 102, registered before the player is
        // built.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.get().baseUrl() + "files/video_102.mp4"),
                new ShadowMediaPlayer.MediaInfo(1200_000, 0));
        StudyDelActivity player = Robolectric.buildActivity(StudyDelActivity.class, study).setup().get();
        waitFor(() -> "机动车驾驶操作基础".equals(
                ((TextView) player.findViewById(R.id.studyDelName)).getText().toString()));
        // 21 minutes runs the video past its end; the screen then asks for the sign-out photo by
        // itself, without a tap, and takePhoto answers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        StudyDelActivityTest.takePhoto(player);
        waitFor(player::isFinishing);
        shadowOf(player).clearNextStartedActivities(); // the photo screens started on the way
        assertEquals("上报学时成功！", ShadowToast.getTextOfLatestToast());

        TheoryListActivity activity = openList();
        View row = rows(activity, SubjectOneFragment.class).getChildAt(1);
        // 重新学习 marks row 1 as finished after the full play.
        assertEquals("重新学习", text(row, R.id.itemTheorySubGoStudy));
        row.findViewById(R.id.itemTheorySubGoStudy).performClick();
        assertEquals("是否重新学习该课程？", dialogText());
        // Confirming restarts TheoryListActivity with a new intent and finishes the current
        // instance.
        ShadowDialog.getLatestDialog().findViewById(R.id.theoryW).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TheoryListActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Building the screen from that intent checks the restarted list itself, where row 1 is
        // back to 去学习.
        TheoryListActivity reopened = Robolectric.buildActivity(TheoryListActivity.class, next[0]).setup().get();
        waitFor(() -> rows(reopened, SubjectOneFragment.class) != null);
        assertEquals("去学习", text(rows(reopened, SubjectOneFragment.class).getChildAt(1), R.id.itemTheorySubGoStudy));
    }
}
