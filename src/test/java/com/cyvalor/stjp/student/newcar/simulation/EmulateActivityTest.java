/*
 * Tests practice screens started from the practice menu: sequential, random and wrong-answer
 * modes. The static helpers find the question fragment on screen, read its texts, choose options
 * and step with the previous and next buttons. The results are checked on screen, in the
 * answer-sheet dialog, in the backend's practice ids fetched directly, and in the EventBus events
 * that sequential practice posts. The first test answers questions that wrong-answer mode then
 * brings back.
 */
package com.cyvalor.stjp.student.newcar.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.cyvalor.stjp.student.newcar.practice.PracticeActivity;
import com.cyvalor.stjp.student.newcar.utils.ClickTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: practice from the menu in sequential, random and wrong-answer mode against the stand-in's bank. */
@RunWith(RobolectricTestRunner.class)
public class EmulateActivityTest {

    @Before
    public void signIn() throws Exception {
        // Clearing stored preferences first stops a login or progress flag saved by an earlier
        // test from carrying over before the sign-in.
        SPUtils.getInstance().clear();
        TestBackend.signIn("13800000001", "123456");
    }

    /**
     * Scans every dialog shown so far and returns the one still showing that holds the answer
     * list. Returns null while there is none.
     */
    private static Dialog answerSheet() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.examAnswerDList) != null) {
                return dialog;
            }
        }
        return null;
    }

    public static void await(BooleanSupplier cond) throws InterruptedException {
        TestBackend.waitFor(cond);
    }

    /** The question fragment shown in the container. */
    public static Fragment top(FragmentActivity activity) {
        // The last BaseNewFragment in the manager's list wins, and null means no question fragment
        // yet.
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseNewFragment) {
                top = fragment;
            }
        }
        return top;
    }

    /** How many question fragments the screen holds. */
    public static int questions(FragmentActivity activity) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseNewFragment) {
                count++;
            }
        }
        return count;
    }

    public static String text(Fragment fragment, int id) {
        // The fragment's view must already exist; callers wait for getView() before calling this.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    public static void option(Fragment fragment, int position) {
        RecyclerView list = fragment.getView().findViewById(R.id.questionsAnswerList);
        // Needs the option row already laid out at that position. The idle then runs the work
        // posted by the click, such as judging.
        list.findViewHolderForLayoutPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a previous/next button after the 1 s fast-click guard has passed. */
    public static void step(Activity activity, int id) throws Exception {
        // lastClickTime is a static field of ClickTimeUtils, read by reflection. Setting it to 0
        // makes the last click look long ago, so the guard lets this click through without a real
        // wait.
        java.lang.reflect.Field last = ClickTimeUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A practice screen started from the menu row and button, as PracticeAdapter starts it. */
    public static Intent fromMenu(int row, int button) {
        // Idling lets the menu list bind its rows before one is clicked. The screen's intent is
        // returned without starting it, so callers can check extras first.
        PracticeActivity menu = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = menu.findViewById(R.id.practiceList);
        list.getChildAt(row).findViewById(button).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    public static Fragment awaitQuestion(FragmentActivity activity, String stem) throws InterruptedException {
        // A null stem accepts any question with a non-empty stem, while a given stem waits for
        // that exact question.
        await(() -> top(activity) != null && top(activity).getView() != null
                && (stem == null ? text(top(activity), R.id.questionsCon).length() > 0
                : stem.equals(text(top(activity), R.id.questionsCon))));
        return top(activity);
    }

    /**
     * Asks the backend directly with the app's token. The ids sit three data levels deep in the
     * reply.
     */
    private static JSONArray practiceIds(String km) throws Exception {
        Request request = new Request.Builder().url(ApiService.GET_SIMULATION_IDS + "?km=" + km + "&page=1")
                .header("Authorization", MainApp.bearer_authToken).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new JSONObject(body).getJSONObject("data").getJSONObject("data").getJSONArray("data");
    }

    @Test
    public void sequentialPracticeJudgesSendsCountsAndWrongAnswersComeBack() throws Exception {
        PracticeActivity menu = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = menu.findViewById(R.id.practiceList);
        // The menu has three subjects, in this order: 科目一, 科目四, 货运资格证.
        assertEquals(3, rows.getChildCount());
        assertEquals("科目一（交规）", ((TextView) rows.getChildAt(0).findViewById(R.id.practiceItemName)).getText().toString());
        assertEquals("科目四（安全文明驾驶）", ((TextView) rows.getChildAt(1).findViewById(R.id.practiceItemName)).getText().toString());
        assertEquals("货运资格证", ((TextView) rows.getChildAt(2).findViewById(R.id.practiceItemName)).getText().toString());

        Intent intent = fromMenu(0, R.id.itemPracticeSXLayout);
        assertEquals("科目一顺序练习", intent.getStringExtra("title"));
        EmulateActivity activity = Robolectric.buildActivity(EmulateActivity.class, intent).setup().get();
        Fragment q = awaitQuestion(activity, "遇到红灯时应当怎样做？");
        assertEquals("单选题", text(q, R.id.questionsType));
        // The first of six questions in the subject-one bank.
        assertEquals("1/6", ((TextView) activity.findViewById(R.id.examMenuNum)).getText().toString());

        // Position 0 is option A, the right answer here.
        option(q, 0);
        assertEquals("回答正确", text(q, R.id.tv_answer_state));
        assertEquals("正确答案：A", text(q, R.id.questionsAnswerA));
        assertEquals("红灯表示禁止通行。", text(q, R.id.questionsAnswerSM));

        step(activity, R.id.questionsNext);
        q = awaitQuestion(activity, "驾驶机动车必须随身携带驾驶证。");
        assertEquals("判断题", text(q, R.id.questionsType));
        // Picking B on this true-or-false question is wrong, and the analysis then opens.
        option(q, 1);
        assertEquals("回答错误", text(q, R.id.tv_answer_state));
        assertEquals("正确答案：A", text(q, R.id.questionsAnswerA));
        assertEquals(View.VISIBLE, q.getView().findViewById(R.id.layout_detail_analysis).getVisibility());

        step(activity, R.id.questionsNext);
        q = awaitQuestion(activity, "机动车上道路行驶应当具备哪些条件？");
        assertEquals("多选题", text(q, R.id.questionsType));
        // B then A misses C out of A, B and C, so the answer is judged wrong even though both
        // picks are right.
        option(q, 1);
        option(q, 0);
        q.getView().findViewById(R.id.questionsAnswerSub).performClick();
        assertEquals("回答错误", text(q, R.id.tv_answer_state));
        assertEquals("正确答案：A, B, C", text(q, R.id.questionsAnswerA));

        // The stand-in has the three answers; the answer sheet reloads the ids and recounts.
        await(() -> {
            try {
                return practiceIds("1").getJSONObject(2).getInt("practiced") == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        activity.findViewById(R.id.examMenuLayout).performClick();
        await(() -> answerSheet() != null);
        Dialog sheet = answerSheet();
        // The sheet counts from the ids it reloaded; the screen's own counters may still wait for
        // the next answer's reload, which can overtake the answer it counts.
        assertEquals("1", ((TextView) sheet.findViewById(R.id.examAnswerDOkNum)).getText().toString());
        // Two wrong answers (the true-or-false and the multiple-choice) and one right.
        assertEquals("2", ((TextView) sheet.findViewById(R.id.examAnswerDNoNum)).getText().toString());
        RecyclerView cells = sheet.findViewById(R.id.examAnswerDList);
        shadowOf(Looper.getMainLooper()).idle();
        // Sheet position 3 is the fourth question. Tapping it jumps there, shows 4/6 and closes
        // the sheet.
        cells.findViewHolderForLayoutPosition(3).itemView.performClick();
        q = awaitQuestion(activity, "驾驶人一个记分周期内累积记分达到多少分会被扣留驾驶证？");
        assertEquals("4/6", ((TextView) activity.findViewById(R.id.examMenuNum)).getText().toString());
        assertFalse(sheet.isShowing());

        // Wrong-answer mode brings back the questions missed, first missed first.
        EmulateActivity wrong = Robolectric.buildActivity(EmulateActivity.class,
                fromMenu(0, R.id.itemPracticeCTLayout)).setup().get();
        // Wrong-answer mode holds the two missed questions, starting with the true-or-false one.
        awaitQuestion(wrong, "驾驶机动车必须随身携带驾驶证。");
        assertEquals("1/2", ((TextView) wrong.findViewById(R.id.examMenuNum)).getText().toString());
    }

    /** Collects the entries that sequential practice posts for each answer. */
    public static class AnswerEvents {
        /**
         * Filled on the EventBus thread that delivers to onAnswer.
         */
        final List<EmulateIdsEntity.DataBeanX.DataBean> entries = new ArrayList<>();

        @Subscribe
        public void onAnswer(EmulateAnswerEvent event) {
            entries.add(event.getEntity());
        }
    }

    @Test
    public void sequentialPracticePostsRightAnswersAsRight() throws Exception {
        EmulateActivity activity = Robolectric.buildActivity(EmulateActivity.class,
                fromMenu(2, R.id.itemPracticeSXLayout)).setup().get();
        AnswerEvents events = new AnswerEvents();
        // Registered after the screen is set up and unregistered in finally, so the default bus
        // does not keep this subscriber for later tests.
        EventBus.getDefault().register(events);
        try {
            Fragment q = awaitQuestion(activity, "驾驶机动车在道路上行驶，应当遵守的原则是？");
            option(q, 0);
            assertEquals("回答正确", text(q, R.id.tv_answer_state));
            step(activity, R.id.questionsNext);
            // The second question is only passed over, never answered.
            awaitQuestion(activity, "驾驶证记分周期为12个月。");
            step(activity, R.id.questionsNext);
            q = awaitQuestion(activity, "下列哪些行为属于违法行为？");
            // Correct is A and B; picked B first, then A.
            option(q, 1);
            option(q, 0);
            q.getView().findViewById(R.id.questionsAnswerSub).performClick();
            assertEquals("回答正确", text(q, R.id.tv_answer_state));

            // Two answers posted two entries, one each for the first and third questions. Both are
            // marked practiced and not wrong.
            assertEquals(2, events.entries.size());
            for (EmulateIdsEntity.DataBeanX.DataBean entry : events.entries) {
                assertNotNull(entry);
                assertEquals(1, entry.getPracticed());
                assertEquals(0, entry.getIs_wrong());
            }
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void randomPracticeNavigatesJudgesMultipleChoiceInAnyOrderAndShowsImages() throws Exception {
        Intent intent = fromMenu(1, R.id.itemPracticeSJLayout);
        // Row 1, random button: subject four in random order.
        assertEquals("科目四随机练习", intent.getStringExtra("title"));
        EmulateActivity activity = Robolectric.buildActivity(EmulateActivity.class, intent).setup().get();
        Fragment q = awaitQuestion(activity, null);

        // Stepping back from the first question is refused.
        step(activity, R.id.questionsLast);
        assertEquals("没有上一题了！", ShadowToast.getTextOfLatestToast());

        boolean sawMultiple = false;
        boolean sawImage = false;
        // Five questions in all. From the second pass on, the wait needs a different fragment from
        // the one before, so the check never reads a question twice.
        for (int i = 0; i < 5; i++) {
            if (i > 0) {
                step(activity, R.id.questionsNext);
                final Fragment before = q;
                await(() -> top(activity) != before && top(activity).getView() != null
                        && text(top(activity), R.id.questionsCon).length() > 0);
                q = top(activity);
            }
            if ("多选题".equals(text(q, R.id.questionsType))) {
                // Submitting a multiple-choice question with nothing picked is refused.
                q.getView().findViewById(R.id.questionsAnswerSub).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("您还没有选择答案！", ShadowToast.getTextOfLatestToast());
                // Correct is A and B; picked B first, then A.
                option(q, 1);
                option(q, 0);
                q.getView().findViewById(R.id.questionsAnswerSub).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("回答正确", text(q, R.id.tv_answer_state));
                // These counters show 1 right and 0 wrong because no other question in the loop is
                // answered.
                assertEquals("1", ((TextView) activity.findViewById(R.id.examOkNum)).getText().toString());
                assertEquals("0", ((TextView) activity.findViewById(R.id.examNoNum)).getText().toString());
                // Random practice sends only wrong answers.
                TestBackend.settle();
                // After TestBackend.settle(), a still-null sub-answer means this right answer was
                // not sent, rather than still in flight.
                assertNull(ViewModelProviders.of(q).get(EmulateModel.class).getSubAnswer().getValue());
                sawMultiple = true;
            }
            if ("场景题".equals(text(q, R.id.questionsType))) {
                // A scene question shows its image view.
                assertEquals(View.VISIBLE, q.getView().findViewById(R.id.questionsBg).getVisibility());
                sawImage = true;
            }
        }
        assertTrue(sawMultiple && sawImage);
        step(activity, R.id.questionsNext);
        // Stepping past the fifth question is refused, and the counter stays at 5/5.
        assertEquals("已经是最后一题了！", ShadowToast.getTextOfLatestToast());
        assertEquals("5/5", ((TextView) activity.findViewById(R.id.examMenuNum)).getText().toString());
        // Stepping shows one question at a time; the ones left behind are gone.
        assertEquals(1, questions(activity));
    }
}
