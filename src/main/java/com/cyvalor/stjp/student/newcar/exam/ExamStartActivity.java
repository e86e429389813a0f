/*
 * Runs a timed exam screen. It reads the subject, title, time rule and pass rule from the
 * launching Intent, asks ExamExplainModel for the paper, and shows one question at a time in an
 * ExamQuestionFragment inside containerLayout. The shared examList is filled by the LiveData
 * observer and backs the previous/next buttons, the answer-sheet grid and the answer events, while
 * questionsIndex holds the zero-based position. Each ExamAnswerEvent is graded and merged back
 * into examList, and questions already answered are reopened from the history table instead of the
 * list. A CountDownTimer drives the title. Submitting, timing out or leaving either passes the
 * counts to AchievementActivity or just finishes, and the history table is cleared on leaving and
 * on destroy.
 */
package com.cyvalor.stjp.student.newcar.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.achievement.AchievementActivity;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.cyvalor.stjp.student.newcar.db.Helper;
import com.cyvalor.stjp.student.newcar.simulation.AnswerAlreadyAdapter;
import com.cyvalor.stjp.student.newcar.utils.ClickTimeUtils;
import com.cyvalor.stjp.student.newcar.widget.ButtomDialogView;
import com.cyvalor.stjp.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamStartActivity extends BaseNewActivity {
    /**
     * Rebuilt each time the answer sheet opens, and given the same examList instance that this
     * activity changes in place.
     */
    private AnswerAlreadyAdapter alreadyAdapter;
    private RelativeLayout layout_back;
    private TextView layout_title;
    private TextView titleGiveLog;

    private LinearLayout examOkLayout;
    /**
     * These labels are where the scores are read back from: the answer sheet copies their text and
     * both submit dialogs put it into the result Intent.
     */
    private TextView examOkNum;
    private TextView examNoNum;
    private LinearLayout examMenuLayout;
    private TextView examMenuNum;
    private FrameLayout containerLayout;
    private TextView questionsLast;
    private TextView questionsNext;

    /**
     * Subject code from the Intent. "4" makes the submit dialogs double the correct count for ZQ;
     * any other value passes the count through unchanged.
     */
    private String km;
    private String title;
    /**
     * Text whose part before "分钟" becomes examTime in initView.
     */
    private String examStandard;
    /**
     * Text whose part before "分合格" becomes qualifiedBranch, which is forwarded unchanged to
     * AchievementActivity.
     */
    private String qualifiedStandard;

    private ButtomDialogView answerButtom;
    private RelativeLayout emptyView;

    private ExamExplainModel explainModel;
    /**
     * One list shared by the observer, the navigation buttons, the answer-sheet adapter and the
     * event handler. It is cleared and refilled on each LiveData emission, and its entries are
     * updated in place when answers arrive.
     */
    private List<ExamStartEntity> examList = new ArrayList<>();

    private FragmentManager fragmentManager;
    private BaseNewFragment fragmentNow;
    /**
     * Zero-based position of the question on screen. examMenuNum shows it plus one, and navigation
     * clamps it to the range 0 to size-1.
     */
    private int questionsIndex = 0;

    /**
     * Both counters only grow: each ExamAnswerEvent adds one to exactly one of them.
     */
    private int myCorrect;
    private int myWrong;
    /**
     * Minutes as a string. It stays "45" only if examStandard is null; a non-numeric prefix is
     * handled later by the fallback to 45 in startCount.
     */
    private String examTime = "45";
    private String qualifiedBranch;

    /**
     * Created once in startCount. cancelTimer stops it before leaving or when the paper turns out
     * empty.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_exam_start;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Any of these extras may be null. The two splits below sit in try blocks, so a missing
        // standard leaves the field defaults in place.
        km = getIntent().getStringExtra("km");
        title = getIntent().getStringExtra("title");
        examStandard = getIntent().getStringExtra("examStandard");

        qualifiedStandard = getIntent().getStringExtra("qualifiedStandard");

        layout_back = findViewById(R.id.layout_back);
        layout_back.setVisibility(View.VISIBLE);
        layout_back.setOnClickListener(onClickListener);
        layout_title = findViewById(R.id.layout_title);
        layout_title.setText(title);
        titleGiveLog = findViewById(R.id.titleGiveLog);
        examOkLayout = findViewById(R.id.examOkLayout);
        examOkNum = findViewById(R.id.examOkNum);
        examNoNum = findViewById(R.id.examNoNum);
        examMenuLayout = findViewById(R.id.examMenuLayout);
        examMenuLayout.setOnClickListener(onClickListener);
        examMenuNum = findViewById(R.id.examMenuNum);
        containerLayout = findViewById(R.id.containerLayout);
        questionsLast = findViewById(R.id.questionsLast);
        questionsLast.setOnClickListener(onClickListener);
        questionsNext = findViewById(R.id.questionsNext);
        questionsNext.setOnClickListener(onClickListener);

        titleGiveLog.setVisibility(View.VISIBLE);
        titleGiveLog.setText("交卷");
        titleGiveLog.setOnClickListener(onClickListener);

        emptyView = findViewById(R.id.emptyView);

        // The ViewModel is scoped to this activity. getExamPaper starts the load, and its result
        // arrives through getExamAnswer in initObserver, which needs explainModel to be set here
        // first.
        explainModel = ViewModelProviders.of(ExamStartActivity.this).get(ExamExplainModel.class);
        explainModel.getExamPaper(ExamStartActivity.this, km);

        fragmentManager = getSupportFragmentManager();

        // Reset so that the first fragment added by the observer shows question 1.
        questionsIndex = 0;
        try {
            // For example "45分钟" gives "45". A null examStandard throws, and the exception is
            // caught, which keeps the default "45".
            examTime = examStandard.split("分钟")[0];
            Log.e("ExamStartActivity","examTime==="+examTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // For example "90分合格" gives "90". If qualifiedStandard is null the exception is caught
            // and qualifiedBranch stays null.
            qualifiedBranch = qualifiedStandard.split("分合格")[0];
            Log.e("ExamStartActivity","qualifiedBranch==="+qualifiedBranch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The countdown starts right away, before the paper has loaded.
        startCount();
    }

    /**
     * Routes every click on the screen. Back asks whether to quit, the submit label asks whether
     * to hand in, the menu opens the answer sheet, and the two arrows move by one question. The
     * transaction begun at the top is committed only by the navigation branches.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            switch (view.getId()) {
                case R.id.layout_back:
                    exitTipShow();
                    break;
                case R.id.titleGiveLog:
                    warningShow();
                    break;
                case R.id.examMenuLayout:
                    showAnswerButtom();
                    break;
                case R.id.questionsLast:
                    // When ClickTimeUtils.isFastClick() returns false, the tap is refused with a
                    // toast and questionsIndex is left unchanged.
                    if (!ClickTimeUtils.isFastClick()) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(getString(R.string.last_click_time_err));
                        return;
                    }
                    // Decrement first, then clamp. At index 0 a tap gives -1, which is reset to 0
                    // and shows the "no previous question" toast.
                    questionsIndex--;
                    if (questionsIndex < 0) {
                        questionsIndex = 0;
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("没有上一题了！");
                    } else {
                        // Guards the case where examList is shorter than the decremented index, so
                        // the get below cannot go out of range.
                        if (questionsIndex >= examList.size()) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("没有上一题了！");
                        } else {
                            ExamStartEntity entity = examList.get(questionsIndex);
                            int eId = entity.getId();
                            ExamQuestionFragment questionFragment = new ExamQuestionFragment();
                            Bundle bundle = new Bundle();
                            try {
                                // A stored answer takes precedence over the list entry, and
                                // "history" 1 tells the fragment the question was already
                                // answered. An empty stored answer counts as none.
                                MyAnswerEntity entityH = Helper.getInstance(ExamStartActivity.this).historyDao().queryById(eId);
                                if (entityH == null || TextUtils.isEmpty(entityH.getAnswerStr())) {
                                    bundle.putInt("history", 0);
                                    entity = examList.get(questionsIndex);
                                } else {
                                    String result = entityH.getAnswerStr();
                                    if (TextUtils.isEmpty(result)) {
                                        return;
                                    }
                                    // The stored text is parsed into a JSON object, turned back
                                    // into a string and then bound to ExamStartEntity, so the
                                    // fragment receives the saved copy instead of the list entry.
                                    entity = JSON.parseObject(JSON.parseObject(result).toString(), ExamStartEntity.class);
                                    bundle.putInt("history", 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                bundle.putInt("history", 0);
                                entity = examList.get(questionsIndex);
                            }

                            // The fragment reads its position, its question and the history flag
                            // from these arguments.
                            bundle.putInt("index", questionsIndex);
                            bundle.putSerializable("exam", entity);
                            questionFragment.setArguments(bundle);
                            /**
                             * 替换当前的碎片
                             */
                            fragmentTransaction.replace(R.id.containerLayout, questionFragment);
                            /**
                             * 提交
                             */
                            fragmentTransaction.commit();
                            fragmentNow = questionFragment;

                            // The display is one-based: index 4 of 20 shows "5/20".
                            examMenuNum.setText((questionsIndex + 1) + "/" + examList.size());
                        }
                    }
                    break;
                case R.id.questionsNext:
                    if (!ClickTimeUtils.isFastClick()) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(getString(R.string.last_click_time_err));
                        return;
                    }
                    // Increment first, then clamp. With 20 questions, a tap at index 19 gives 20,
                    // which is reset to 19 and shows the "last question" toast.
                    questionsIndex++;
                    if (questionsIndex >= examList.size()) {
                        questionsIndex = examList.size() - 1;
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("已经是最后一题了！");
                    } else {
                        ExamStartEntity entity = examList.get(questionsIndex);
                        int eId = entity.getId();
                        ExamQuestionFragment questionFragment = new ExamQuestionFragment();
                        Bundle bundle = new Bundle();
                        try {
                            // Mirrors the history lookup in the previous-button branch. Both
                            // branches must stay in step if the argument keys or the parse change.
                            MyAnswerEntity entityH = Helper.getInstance(ExamStartActivity.this).historyDao().queryById(eId);
                            if (entityH == null || TextUtils.isEmpty(entityH.getAnswerStr())) {
                                bundle.putInt("history", 0);
                                entity = examList.get(questionsIndex);
                            } else {
                                String result = entityH.getAnswerStr();
                                if (TextUtils.isEmpty(result)) {
                                    return;
                                }
                                entity = JSON.parseObject(JSON.parseObject(result).toString(), ExamStartEntity.class);
                                bundle.putInt("history", 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            bundle.putInt("history", 0);
                            entity = examList.get(questionsIndex);
                        }

                        bundle.putInt("index", questionsIndex);
                        bundle.putSerializable("exam", entity);
                        questionFragment.setArguments(bundle);
                        /**
                         * 替换当前的碎片
                         */
                        fragmentTransaction.replace(R.id.containerLayout, questionFragment);
                        /**
                         * 提交
                         */
                        fragmentTransaction.commit();
                        fragmentNow = questionFragment;

                        examMenuNum.setText((questionsIndex + 1) + "/" + examList.size());
                    }
                    break;
            }
        }
    };

    @Override
    protected void initObserver() {
        // Each emission clears examList, copies in the new entries and adds a question fragment
        // for the current questionsIndex.
        explainModel.getExamAnswer().observe(ExamStartActivity.this, new Observer<List<ExamStartEntity>>() {
            @Override
            public void onChanged(List<ExamStartEntity> examStartEntities) {
                examList.clear();
                // A null emission leaves examList empty and changes nothing else on screen.
                if (examStartEntities != null) {
                    examList.addAll(examStartEntities);
                    try {
                        ExamQuestionFragment questionFragment = new ExamQuestionFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", questionsIndex);
                        // With an empty list this get throws IndexOutOfBoundsException, and the
                        // catch below turns that into the empty state.
                        bundle.putSerializable("exam", examList.get(questionsIndex));
                        questionFragment.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        /**
                         * 添加碎片
                         */
                        fragmentTransaction.add(R.id.containerLayout, questionFragment);
                        /**
                         * 提交
                         */
                        fragmentTransaction.commit();
                        fragmentNow = questionFragment;

                        examMenuNum.setText((questionsIndex + 1) + "/" + examList.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Empty paper: the timer stops, emptyView shows and the submit label is
                        // hidden. If the list is not empty, the error came from elsewhere and the
                        // normal views are restored.
                        if (examList.size() <= 0) {
                            cancelTimer();
                            emptyView.setVisibility(View.VISIBLE);
                            titleGiveLog.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            titleGiveLog.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }
    /**
     * Builds the answer-sheet bottom dialog anew each time it opens: a six-column grid over
     * examList plus copies of the current correct and wrong counts. The back key cannot dismiss
     * it, but a touch outside it or the close icon does. Tapping a cell jumps straight to that
     * question and closes the sheet.
     */
    private void showAnswerButtom() {
        View buttomView = LayoutInflater.from(this).inflate(R.layout.activity_answer_view, null);
        TextView buttomOkNum = buttomView.findViewById(R.id.examAnswerDOkNum);
        TextView buttomNoNum = buttomView.findViewById(R.id.examAnswerDNoNum);
        ImageView imgClose = buttomView.findViewById(R.id.examAnswerDClose);
        RecyclerView alreadyList = buttomView.findViewById(R.id.examAnswerDList);
        answerButtom = new ButtomDialogView(this, buttomView);
        answerButtom.setCancelable(false);
        answerButtom.setCanceledOnTouchOutside(true);
        answerButtom.show();

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerButtom.dismiss();
            }
        });

        // The adapter gets the same examList instance that onDataSynEvent updates in place.
        alreadyAdapter = new AnswerAlreadyAdapter(this, examList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        alreadyList.setLayoutManager(layoutManager);
        alreadyList.setAdapter(alreadyAdapter);
        alreadyAdapter.setNewData(examList);

        // The counts are copied as text when the sheet opens and do not follow later answers while
        // it stays open.
        buttomOkNum.setText(examOkNum.getText().toString());
        buttomNoNum.setText(examNoNum.getText().toString());

        alreadyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                ExamStartEntity entity = examList.get(position);
                // The index is set before the history lookup. An empty stored answer counts as
                // none.
                questionsIndex = position;
                // Positions map one to one onto examList, so cell 0 is question 1.
                int eId = entity.getId();
                ExamQuestionFragment questionFragment = new ExamQuestionFragment();

                MyAnswerEntity entityH = Helper.getInstance(ExamStartActivity.this).historyDao().queryById(eId);
                if (entityH == null || TextUtils.isEmpty(entityH.getAnswerStr())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", questionsIndex);
                    bundle.putInt("history", 0);
                    bundle.putSerializable("exam", entity);
                    questionFragment.setArguments(bundle);

                    fragmentTransaction.replace(R.id.containerLayout, questionFragment);
                    fragmentTransaction.commit();
                    fragmentNow = questionFragment;

                    examMenuNum.setText((questionsIndex + 1) + "/" + examList.size());
                    answerButtom.dismiss();
                } else {
                    String result = entityH.getAnswerStr();
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // Parsed the same way as in the navigation buttons; the fragment then gets
                    // history 1.
                    entity = JSON.parseObject(JSON.parseObject(result).toString(), ExamStartEntity.class);

                    Bundle bundle = new Bundle();
                    bundle.putInt("index", questionsIndex);
                    bundle.putInt("history", 1);
                    bundle.putSerializable("exam", entity);
                    questionFragment.setArguments(bundle);

                    fragmentTransaction.replace(R.id.containerLayout, questionFragment);
                    fragmentTransaction.commit();
                    fragmentNow = questionFragment;

                    examMenuNum.setText((questionsIndex + 1) + "/" + examList.size());
                    answerButtom.dismiss();
                }
            }
        });
    }

    /**
     * Grades one answer event on the main thread and writes it back into examList. Both comma
     * lists are split and sorted before comparing, so order does not matter: correct "B,A" and
     * choice "A,B" both become [A, B] and count as right, while "A" against "A,B" counts as wrong.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ExamAnswerEvent dataMessage) {
        Log.i("TAG", dataMessage.getEntity().getCorrect() + "   =" + dataMessage.getEntity().getIchoose() + "  ");
        String[] correctArray = dataMessage.getEntity().getCorrect().split(",");
        String[] ichooseArray = dataMessage.getEntity().getIchoose().split(",");
        //进行排序
        Arrays.sort(correctArray);
        Arrays.sort(ichooseArray);
        Log.i("TAG", ">>>>是否相等：" + Arrays.equals(correctArray, ichooseArray));
        if (Arrays.equals(correctArray, ichooseArray)) {
            myCorrect++;
        } else {
            myWrong++;
        }
        // The dialogs read the scores back from these labels, so they are updated on every event.
        examOkNum.setText("" + myCorrect);
        examNoNum.setText("" + myWrong);
        ExamStartEntity entity = dataMessage.getEntity();
        // Copies the answered state onto the first list entry with the same id and stops. If no id
        // matches, examList is left as it was.
        for (int i = 0; i < examList.size(); i++) {
            ExamStartEntity listEntity = examList.get(i);
            if (entity.getId() == listEntity.getId()) {
                listEntity.setCorrect(entity.getCorrect());
                listEntity.setIndex(entity.getIndex());
                listEntity.setIchoose(entity.getIchoose());
                listEntity.setId(entity.getId());
                listEntity.setNotDone(entity.isNotDone());
                listEntity.setMultipleSelection(entity.isMultipleSelection());
                listEntity.setSingleChoice(entity.isSingleChoice());
                return;
            }
        }
    }

    /**
     * Parses examTime as minutes and starts a countdown that ticks once a second. A non-integer
     * value falls back to 45 minutes, which is 45 × 60 × 1000 = 2,700,000 ms.
     */
    private void startCount() {
        int examT = 45;
        try {
            examT = Integer.valueOf(examTime);
        } catch (Exception e) {
            examT = 45;
        }
        countDownTimer = new CountDownTimer(examT * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is the remaining time. For example, 725,400 ms is 725 s and
                // shows as "倒计时12:5", since seconds are not zero-padded.
                long countDownNum = millisUntilFinished / 1000;
                long minutes = countDownNum / 60;
                long seconds = countDownNum % 60;
                layout_title.setText("倒计时" + minutes + ":" + seconds);
            }

            @Override
            public void onFinish() {
                // When time runs out, the forced-submit dialog opens and then the title is set to
                // zero.
                warningTimeShow();
                layout_title.setText("倒计时0:0");
            }
        };
        countDownTimer.start();
    }

    /**
     * Shows the time-up dialog. It cannot be dismissed by the back key or by an outside touch, and
     * its cancel button is hidden, so confirming is the only way out. Confirming sends the scores
     * to AchievementActivity and finishes this screen.
     */
    private void warningTimeShow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_theory_warning_view, null);
        Dialog alertDialog = new Dialog(this, R.style.BaseDialogStyle);
        alertDialog.setContentView(view);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        TextView title = view.findViewById(R.id.theoryWTitle);
        title.setText("温馨提示");
        TextView cont = view.findViewById(R.id.theoryWCont);
        cont.setText("考试时间到，请交卷。");
        TextView conf = view.findViewById(R.id.theoryW);
        conf.setText("确定");

        TextView can = view.findViewById(R.id.cancel);
        can.setVisibility(View.GONE);
        conf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // FE and ZQ come from the correct count, CW from the wrong count and YG from the
                // question total, while km and qualifiedBranch pass through unchanged.
                intent.putExtra("FE", examOkNum.getText().toString());
                if (km.equals("1")) {
                    intent.putExtra("ZQ", examOkNum.getText().toString());
                } else if (km.equals("4")) {
                    // Subject "4" doubles the correct count, so 38 becomes "76".
                    intent.putExtra("ZQ", "" + (Integer.valueOf(examOkNum.getText().toString()) * 2));
                } else {
                    intent.putExtra("ZQ", examOkNum.getText().toString());
                }
                intent.putExtra("km", km);
                intent.putExtra("CW", examNoNum.getText().toString());
                intent.putExtra("YG", "" + examList.size());
                intent.putExtra("qualifiedBranch", qualifiedBranch);
                intent.setClass(ExamStartActivity.this, AchievementActivity.class);
                startActivity(intent);
                // finish() leads to onDestroy, which cancels the timer and clears the history
                // table.
                finish();
                alertDialog.dismiss();
            }
        });
        can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        alertDialog.show();
    }

    /**
     * Asks the user to confirm a manual hand-in, and the cancel button just closes the dialog.
     * Confirming stops the timer, sends the same extras as the time-up dialog and clears the
     * history table before finishing.
     */
    private void warningShow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_theory_warning_view, null);
        Dialog alertDialog = new Dialog(this, R.style.BaseDialogStyle);
        alertDialog.setContentView(view);

        TextView title = view.findViewById(R.id.theoryWTitle);
        title.setText("温馨提示");
        TextView cont = view.findViewById(R.id.theoryWCont);
        cont.setText("是否要交卷？");
        TextView conf = view.findViewById(R.id.theoryW);
        conf.setText("确定");
        TextView can = view.findViewById(R.id.cancel);
        can.setVisibility(View.VISIBLE);
        conf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();

                Intent intent = new Intent();
                intent.putExtra("FE", examOkNum.getText().toString());
                if (km.equals("1")) {
                    intent.putExtra("ZQ", examOkNum.getText().toString());
                } else if (km.equals("4")) {
                    // If the count text is not an integer, ZQ falls back to the raw text.
                    try {
                        intent.putExtra("ZQ", "" + (Integer.valueOf(examOkNum.getText().toString()) * 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.putExtra("ZQ", examOkNum.getText().toString());
                    }
                } else {
                    intent.putExtra("ZQ", examOkNum.getText().toString());
                }
                intent.putExtra("km", km);
                intent.putExtra("CW", examNoNum.getText().toString());
                intent.putExtra("YG", "" + examList.size());
                intent.putExtra("qualifiedBranch", qualifiedBranch);
                intent.setClass(ExamStartActivity.this, AchievementActivity.class);
                startActivity(intent);
                // History is cleared right after AchievementActivity is started, so the stored
                // answers do not carry over.
                eliminateDB();
                finish();
                alertDialog.dismiss();
            }
        });
        can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        alertDialog.show();
    }

    /**
     * Confirms leaving in the middle of the exam. The dialog is non-cancelable, so only its two
     * buttons close it. Confirming stops the timer, clears the history table and finishes without
     * showing results.
     */
    private void exitTipShow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_theory_warning_view, null);
        Dialog alertDialog = new Dialog(this, R.style.BaseDialogStyle);
        alertDialog.setContentView(view);

        TextView title = view.findViewById(R.id.theoryWTitle);
        title.setText("温馨提示");
        TextView cont = view.findViewById(R.id.theoryWCont);
        cont.setText("是否退出当前考试？");
        TextView conf = view.findViewById(R.id.theoryW);
        conf.setText("确定");
        TextView can = view.findViewById(R.id.cancel);
        can.setVisibility(View.VISIBLE);
        conf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();
                eliminateDB();
                finish();
                alertDialog.dismiss();
            }
        });
        can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The null check covers a call made before startCount has run; any exception is logged and
     * ignored.
     */
    private void cancelTimer(){
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops the timer and clears the history table whenever the activity is destroyed, including
     * after the dialogs call finish().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        eliminateDB();
    }

    /**
     * Deletes every row in the history table, so the stored answers that navigation reopens are
     * gone; any failure is logged and ignored.
     */
    private void eliminateDB(){
        try {
            Helper.getInstance(this).historyDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The back key opens the quit dialog instead of closing the screen directly. false is returned
     * for every key, and super is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitTipShow();
                break;
        }
        return false;
    }
}
