/*
 * Shows the exam result screen. initView reads counts and a pass mark from the launching Intent's
 * string extras, fills the correct, wrong and rate labels, then calls showScore, which colors a
 * circular progress view and a message by pass or fail. Subject "4" halves the correct count for
 * the correct label and the rate, but the score passed to showScore is the unhalved correct count.
 * Both buttons share one listener that opens the main or practice screen and finishes this one.
 */
package com.cyvalor.stjp.student.newcar.achievement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.practice.PracticeActivity;
import com.cyvalor.stjp.student.newcar.widget.HarlfCircularProgressView;

public class AchievementActivity extends BaseNewActivity {
    private TextView ccAchZQ, ccAchCW, ccAchZQLLL;
    private ImageView pView;
    private TextView progressText;
    private HarlfCircularProgressView progressView;
    private TextView achievementJumpMain, achievementJumpRest;
    private TextView achievementGSC;
    private ImageView achievementGSCBg;
    private String score;
    private String correctCount;
    private String wrongCount;
    private String totalCount;
    private String subject;

    /**
     * Set by initView and again by getCorrectRate, both times as the correct count divided by two
     * with integer truncation, so 7 becomes 3.
     */
    private int halfCorrectCount;

    private String qualifiedBranch;
    private int qualified = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initObserver() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("考试成绩");
        setBackVisibily(false);

        // Every extra is read as a string and parsed later, each parse wrapped so that a missing
        // or non-numeric value falls back instead of crashing; subject is compared outside any
        // try, so it must be present.
        score = getIntent().getStringExtra("FE");
        correctCount = getIntent().getStringExtra("ZQ");
        wrongCount = getIntent().getStringExtra("CW");
        totalCount = getIntent().getStringExtra("YG");
        subject = getIntent().getStringExtra("km");
        qualifiedBranch = getIntent().getStringExtra("qualifiedBranch");

        pView = findViewById(R.id.pView);
        progressText = findViewById(R.id.progressText);
        progressView = findViewById(R.id.progressView);

        achievementJumpMain = findViewById(R.id.achievementJumpMain);
        achievementJumpMain.setOnClickListener(onClickListener);

        achievementJumpRest = findViewById(R.id.achievementJumpRest);
        achievementJumpRest.setOnClickListener(onClickListener);

        achievementGSC = findViewById(R.id.achievementGSC);
        achievementGSCBg = findViewById(R.id.achievementGSCBg);

        ccAchZQ = findViewById(R.id.ccAchZQ);
        ccAchCW = findViewById(R.id.ccAchCW);
        ccAchZQLLL = findViewById(R.id.ccAchZQLLL);

        ccAchCW.setText(wrongCount);
        ccAchZQLLL.setText(getCorrectRate());
        if (subject.equals("4")) {
            try {
                // For example, a correct count of "45" gives 22 here; if the string is not a
                // number, the label keeps its layout text.
                halfCorrectCount = Integer.valueOf(correctCount) / 2;
                ccAchZQ.setText("" + halfCorrectCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ccAchZQ.setText(correctCount);
        }

        // An empty or missing extra keeps 90, and a non-numeric one resets to 90. This must run
        // before showScore, which compares against qualified.
        try {
            if (!TextUtils.isEmpty(qualifiedBranch))
                qualified = Integer.valueOf(qualifiedBranch);
        } catch (Exception e) {
            e.printStackTrace();
            qualified = 90;
        }

        // The pass check uses the full correct count, not the halved one; a missing or non-numeric
        // count shows 0, which fails against any positive pass mark.
        try {
            showScore(Integer.valueOf(correctCount));
        } catch (Exception e) {
            e.printStackTrace();
            showScore(0);
        }

    }

    /**
     * Percentage of correct answers as whole-number text, truncated: 7 correct of 9 gives 700 / 9
     * = 77, so "77%". A zero total, or a missing or non-numeric value, throws; the exception is
     * caught and the result is just "%".
     */
    private String getCorrectRate() {
        try {
            int correctCountInt = Integer.valueOf(correctCount);
            if (subject.equals("4")) {
                halfCorrectCount = Integer.valueOf(correctCount) / 2;
                correctCountInt = halfCorrectCount;
            }
            return correctCountInt * 100 / Integer.valueOf(totalCount) + "%";
        } catch (Exception e) {
            e.printStackTrace();
            return "%";
        }
    }

    /**
     * Sets the progress value and the score text, then picks one color and message for a score
     * below qualified and another at or above it, so with qualified at 90, 89 fails and 90 passes.
     * The background image behind the message shows only on a pass.
     */
    private void showScore(int points) {
        progressView.setProgress(points);
        String progressTextStr = points + "<small>分</small>";
        progressText.setText(Html.fromHtml(progressTextStr));
        if (points < qualified) {
            progressView.setProgColor(Color.parseColor("#F24C17"));
            progressText.setTextColor(Color.parseColor("#F24C17"));
            achievementGSC.setText(Html.fromHtml("非常抱歉，本次考试<strong><font color='#F24C17'>不合格</font></strong>"));
            achievementGSCBg.setVisibility(View.GONE);
        } else {
            progressView.setProgColor(Color.parseColor("#11D18C"));
            progressText.setTextColor(Color.parseColor("#11D18C"));
            achievementGSC.setText(Html.fromHtml("恭喜你，本次考试<strong><font color='#11D18C'>合格</font></strong>"));
            achievementGSCBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_achievement;
    }

    /**
     * Each target finishes this screen after starting the next one, so Back from there does not
     * return to the result.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.achievementJumpMain: {
                    intent.setClass(AchievementActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
                case R.id.achievementJumpRest: {
                    intent.setClass(AchievementActivity.this, PracticeActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            }
        }
    };

}
