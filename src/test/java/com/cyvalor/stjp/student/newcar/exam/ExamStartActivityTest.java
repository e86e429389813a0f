/*
 * Runs the mock exam end to end against the test backend with helpers from EmulateActivityTest.
 * The practice menu leads to ExamExplainActivity, whose start button opens ExamStartActivity with
 * a 30-minute clock. Every answered question is written to the local history table, and wrong ones
 * reach the server's wrong list. Handing in clears the local record and starts AchievementActivity
 * with the counts and score. Other tests step back to a stored multiple-choice answer, let a
 * one-minute clock run out, and set a rule's question count to zero.
 */
package com.cyvalor.stjp.student.newcar.exam;

import static com.cyvalor.stjp.student.newcar.simulation.EmulateActivityTest.await;
import static com.cyvalor.stjp.student.newcar.simulation.EmulateActivityTest.fromMenu;
import static com.cyvalor.stjp.student.newcar.simulation.EmulateActivityTest.option;
import static com.cyvalor.stjp.student.newcar.simulation.EmulateActivityTest.questions;
import static com.cyvalor.stjp.student.newcar.simulation.EmulateActivityTest.step;
import static com.cyvalor.stjp.student.newcar.simulation.EmulateActivityTest.text;
import static com.cyvalor.stjp.student.newcar.simulation.EmulateActivityTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.newcar.achievement.AchievementActivity;
import com.cyvalor.stjp.student.newcar.db.DataBaseHelper;
import com.cyvalor.stjp.student.newcar.db.Helper;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.practice.PracticeActivity;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import com.google.gson.JsonObject;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J13: the mock exam from the practice menu, its clock, the local answer store and the score. */
@RunWith(RobolectricTestRunner.class)
public class ExamStartActivityTest {

    @Before
    public void signIn() throws Exception {
        // Cleared so exam or login state stored by an earlier test does not leak in.
        SPUtils.getInstance().clear();
        TestBackend.signIn("13800000001", "123456");
        // Helper and DataBaseHelper keep the first context they are given, which belongs to an
        // earlier test's application.
        for (Class<?> c : new Class<?>[] {Helper.class, DataBaseHelper.class}) {
            // Any static field whose type is the class itself is treated as its singleton and
            // nulled, so the next getInstance is built with this test's context.
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Answers the question on top, rightly or wrongly, and returns its paper entry. */
    private static ExamStartEntity answer(ExamStartActivity activity, boolean right) throws Exception {
        // The question fragment and its view are created asynchronously, so both are awaited
        // before reading.
        await(() -> top(activity) != null && top(activity).getView() != null);
        Fragment q = top(activity);
        // The question data travels in the fragment arguments under "exam".
        ExamStartEntity entity = (ExamStartEntity) q.getArguments().getSerializable("exam");
        assertEquals(entity.getStem(), text(q, R.id.questionsCon));
        // Picks the options whose flag matches the wanted outcome. Any non-type-2 question stops
        // at the first match. A type 2 (multiple-choice) question answered rightly keeps going and
        // picks every right option, and when answered wrongly it stops at the first wrong one.
        for (int i = 0; i < entity.getAnswer().size(); i++) {
            // The getter name is spelt as it stands; a flag of 1 marks a right option.
            boolean correct = entity.getAnswer().get(i).getTure_flag() == 1;
            if (correct == right) {
                option(q, i);
                if (entity.getQuestions_type() != 2 || !right) {
                    break;
                }
            }
        }
        // Only multiple choice needs the submit button; other types are judged as soon as an
        // option is picked.
        if (entity.getQuestions_type() == 2) {
            q.getView().findViewById(R.id.questionsAnswerSub).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(right ? "回答正确" : "回答错误", text(q, R.id.tv_answer_state));
        return entity;
    }

    /**
     * Matches on the content text because the hand-in and time-up dialogs both use theoryWCont and
     * theoryW.
     */
    private static Dialog shownDialog(String content) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView cont = dialog.findViewById(R.id.theoryWCont);
            if (dialog.isShowing() && cont != null && content.equals(cont.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Reads the server's wrong list directly with OkHttp, bypassing the app, and returns page 1's
     * entries as JSON text.
     */
    private static String wrongIds(String km) throws Exception {
        Request request = new Request.Builder().url(ApiService.GET_WRONG_IDS + "?km=" + km + "&page=1")
                .header("Authorization", MainApp.bearer_authToken).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string())
                .getJSONObject("data").getJSONArray("data").toString();
    }

    @Test
    public void examFromMenuIsScoredOnHandInAndLeadsBack() throws Exception {
        Intent explainIntent = fromMenu(1, R.id.itemPracticeMNLayout);
        // The menu passes the subject as the string "4", which the explain screen shows as 科目四.
        assertEquals("4", explainIntent.getStringExtra("km"));
        ExamExplainActivity explain = Robolectric.buildActivity(ExamExplainActivity.class, explainIntent).setup().get();
        // The rule text loads from the backend, so the screen is polled until it appears.
        await(() -> "30分钟，满分100分".equals(((TextView) explain.findViewById(R.id.examHG)).getText().toString()));
        assertEquals("90分合格", ((TextView) explain.findViewById(R.id.examBZ)).getText().toString());
        assertEquals("科目四", ((TextView) explain.findViewById(R.id.examKM)).getText().toString());
        explain.findViewById(R.id.startText).performClick();
        Intent startIntent = shadowOf(explain).getNextStartedActivity();
        // The explain screen finishes as it starts the exam.
        assertTrue(explain.isFinishing());

        ExamStartActivity exam = Robolectric.buildActivity(ExamStartActivity.class, startIntent).setup().get();
        // One second into the 30-minute clock the title should read 29:59; matching only the 29:5
        // prefix allows for a tick either way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) exam.findViewById(R.id.layout_title)).getText().toString().startsWith("倒计时29:5"));

        // Four right, the last one wrong.
        ExamStartEntity missed = null;
        // Questions 0 to 3 are answered rightly and question 4 wrongly; the old top fragment is
        // kept so the wait can tell when the next one has replaced it.
        for (int i = 0; i < 5; i++) {
            if (i > 0) {
                Fragment before = top(exam);
                step(exam, R.id.questionsNext);
                await(() -> top(exam) != before && top(exam).getView() != null);
            }
            missed = answer(exam, i < 4);
            // Every answer, right or wrong, is stored locally under the question id.
            assertNotNull(Helper.getInstance(exam).historyDao().queryById(missed.getId()));
        }
        assertEquals("4", ((TextView) exam.findViewById(R.id.examOkNum)).getText().toString());
        assertEquals("1", ((TextView) exam.findViewById(R.id.examNoNum)).getText().toString());
        // The closing brace anchors the match, so a missed id of 12 looks for "id":12} and cannot
        // be confused with "id":123}.
        String missedId = "\"id\":" + missed.getId() + "}";
        // The wrong answer reaches the server asynchronously, so the list is polled until it
        // appears.
        await(() -> {
            try {
                return wrongIds("4").contains(missedId);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        exam.findViewById(R.id.titleGiveLog).performClick();
        shownDialog("是否要交卷？").findViewById(R.id.theoryW).performClick();
        Intent result = shadowOf(exam).getNextStartedActivity();
        // ZQ is 8 while the result screen shows 4 right and 8分, so it carries the score rather
        // than the right count; CW is the wrong count and qualifiedBranch the pass mark from the
        // rule text.
        assertEquals("8", result.getStringExtra("ZQ"));
        assertEquals("1", result.getStringExtra("CW"));
        assertEquals("5", result.getStringExtra("YG"));
        assertEquals("90", result.getStringExtra("qualifiedBranch"));
        // Handing in removes the locally stored answers.
        assertNull(Helper.getInstance(exam).historyDao().queryById(missed.getId()));

        AchievementActivity achievement = Robolectric.buildActivity(AchievementActivity.class, result).setup().get();
        assertEquals("8分", ((TextView) achievement.findViewById(R.id.progressText)).getText().toString());
        assertEquals("4", ((TextView) achievement.findViewById(R.id.ccAchZQ)).getText().toString());
        // Four right out of the five answered gives 80%.
        assertEquals("80%", ((TextView) achievement.findViewById(R.id.ccAchZQLLL)).getText().toString());
        // 8 is below the pass mark of 90, so the exam fails.
        assertEquals("非常抱歉，本次考试不合格", ((TextView) achievement.findViewById(R.id.achievementGSC)).getText().toString());
        achievement.findViewById(R.id.achievementJumpRest).performClick();
        assertEquals(PracticeActivity.class.getName(),
                shadowOf(achievement).getNextStartedActivity().getComponent().getClassName());
        // A fresh result screen from the same intent checks the second button on its own.
        AchievementActivity again = Robolectric.buildActivity(AchievementActivity.class, result).setup().get();
        again.findViewById(R.id.achievementJumpMain).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void steppingBackShowsTheStoredWrongPickOnTheOnlyQuestionShown() throws Exception {
        // Built by hand with the extras ExamExplainActivity would pass, skipping the menu.
        Intent intent = new Intent().putExtra("km", "4")
                .putExtra("examStandard", "30分钟，满分100分").putExtra("qualifiedStandard", "90分合格");
        ExamStartActivity exam = Robolectric.buildActivity(ExamStartActivity.class, intent).setup().get();
        await(() -> top(exam) != null && top(exam).getView() != null);
        // Steps forward until a multiple-choice question (type 2) is on top.
        while (((ExamStartEntity) top(exam).getArguments().getSerializable("exam")).getQuestions_type() != 2) {
            Fragment before = top(exam);
            step(exam, R.id.questionsNext);
            await(() -> top(exam) != before && top(exam).getView() != null);
        }
        // The multiple-choice question has A and B right: C (wrong) is picked first, then A.
        Fragment q = top(exam);
        // Options are indexed from 0, so 2 is C and 0 is A.
        option(q, 2);
        option(q, 0);
        q.getView().findViewById(R.id.questionsAnswerSub).performClick();
        assertEquals("回答错误", text(q, R.id.tv_answer_state));

        // Index 4 is taken as the last question. From there the test steps back and then forward,
        // and from anywhere else it steps forward and then back, so it always ends on the answered
        // question rebuilt.
        boolean last = q.getArguments().getInt("index") == 4;
        for (int id : last ? new int[] {R.id.questionsLast, R.id.questionsNext} : new int[] {R.id.questionsNext, R.id.questionsLast}) {
            Fragment before = top(exam);
            step(exam, id);
            await(() -> top(exam) != before && top(exam).getView() != null);
        }
        q = top(exam);
        // A history value of 1 marks the fragment as rebuilt from the stored answer.
        assertEquals(1, q.getArguments().getInt("history"));
        RecyclerView stored = q.getView().findViewById(R.id.alreadyAnswerList);
        // Drained so the RecyclerView has laid out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Row by row: A and B are right and shown with the ok style, C was picked wrongly and
        // shown with the no style, and D, neither right nor picked, uses item_answer_item_bg_gr.
        int[] looks = {R.drawable.item_answer_item_bg_ok, R.drawable.item_answer_item_bg_ok,
                R.drawable.item_answer_item_bg_no, R.drawable.item_answer_item_bg_gr};
        for (int i = 0; i < looks.length; i++) {
            View row = stored.findViewHolderForLayoutPosition(i).itemView.findViewById(R.id.itemAnswerLay);
            assertEquals(looks[i], shadowOf(row.getBackground()).getCreatedFromResId());
        }
        // One question is shown at a time; the ones stepped past are gone.
        assertEquals(1, questions(exam));
    }

    @Test
    public void timeUpHandsInAgainstThePassMarkOfTheRules() throws Exception {
        // As ExamExplainActivity starts it, with a one-minute clock and a pass mark of 3.
        Intent intent = new Intent().putExtra("km", "0")
                .putExtra("examStandard", "1分钟，满分100分").putExtra("qualifiedStandard", "3分合格");
        ExamStartActivity exam = Robolectric.buildActivity(ExamStartActivity.class, intent).setup().get();
        // Four questions are answered with the second wrong, leaving 3 right and 1 wrong.
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                Fragment before = top(exam);
                step(exam, R.id.questionsNext);
                await(() -> top(exam) != before && top(exam).getView() != null);
            }
            answer(exam, i != 1);
        }
        // Fifty more seconds are still inside the one-minute clock, so the time-up dialog must not
        // be showing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertNull(shownDialog("考试时间到，请交卷。"));
        // Twelve more seconds pass the minute, so the time-up dialog must now be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // Confirming the time-up dialog hands the paper in.
        shownDialog("考试时间到，请交卷。").findViewById(R.id.theoryW).performClick();
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals("3", result.getStringExtra("ZQ"));
        assertEquals("1", result.getStringExtra("CW"));
        // The pass mark 3 is taken from the "3分合格" rule text given in the intent.
        assertEquals("3", result.getStringExtra("qualifiedBranch"));

        // A score equal to the pass mark passes.
        AchievementActivity achievement = Robolectric.buildActivity(AchievementActivity.class, result).setup().get();
        assertEquals("3分", ((TextView) achievement.findViewById(R.id.progressText)).getText().toString());
        assertEquals("恭喜你，本次考试合格", ((TextView) achievement.findViewById(R.id.achievementGSC)).getText().toString());
    }

    @Test
    public void emptyPaperShowsTheEmptyView() throws Exception {
        // Changes the backend's shared in-memory rule for subject "1"; the original count is put
        // back in finally so later tests get a normal paper.
        JsonObject rule = TestBackend.get().data().getAsJsonObject("exam_rules").getAsJsonObject("1");
        int count = rule.get("count").getAsInt();
        rule.addProperty("count", 0);
        try {
            Intent intent = new Intent().putExtra("km", "1")
                    .putExtra("examStandard", "45分钟，满分100分").putExtra("qualifiedStandard", "90分合格");
            ExamStartActivity exam = Robolectric.buildActivity(ExamStartActivity.class, intent).setup().get();
            View empty = exam.findViewById(R.id.emptyView);
            // The empty view appears once the paper with no questions has been loaded.
            await(() -> empty.getVisibility() == View.VISIBLE);
        } finally {
            rule.addProperty("count", count);
        }
    }
}
