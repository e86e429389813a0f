/*
 * Runs a question-practice screen in one of three modes chosen by words in the "title" extra:
 * sequential (顺序), random (随机) or wrong-question (错题). initView derives the km value and asks
 * EmulateModel for that mode's id list. The matching observer in initObserver fills one of three
 * lists, adds the first QuestionFragment to containerLayout and sets the "n/total" counter. Last,
 * Next and the answer-sheet grid each move through that list by questionsIndex and swap in a new
 * QuestionFragment whose arguments carry km, the question id, the index, a type code and a page.
 * In sequential mode the correct and wrong tallies are recounted from server flags through
 * refreshSimulationIds; in the other two modes EventBus answer events grade each answer locally
 * and patch the list item.
 */
package com.cyvalor.stjp.student.newcar.simulation;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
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
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.cyvalor.stjp.student.newcar.net.EntityUtils;
import com.cyvalor.stjp.student.newcar.utils.ClickTimeUtils;
import com.cyvalor.stjp.student.newcar.utils.LogUtils;
import com.cyvalor.stjp.student.newcar.widget.ButtomDialogView;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The mode is never stored on its own: every handler re-tests title with contains("顺序"),
 * contains("随机") or contains("错题"), in that order. A title holding more than one of these words is
 * treated as the first that matches.
 */
public class EmulateActivity extends BaseNewActivity {


    private TextView titleGiveLog;
    private LinearLayout examOkLayout;
    /**
     * examOkNum and examNoNum show myCorrect and myWrong as text; the answer sheets copy their
     * current text rather than the int fields.
     */
    private TextView examOkNum;
    private TextView examNoNum;
    private LinearLayout examMenuLayout;
    /**
     * Shows the one-based position over the list size, e.g. "3/100" when questionsIndex is 2 and
     * the list holds 100 ids.
     */
    private TextView examMenuNum;
    private FrameLayout containerLayout;
    private TextView questionsLast;
    private TextView questionsNext;
    private BaseNewFragment fragmentNow;

    private FragmentManager fragmentManager;

    private RelativeLayout emptyView;

    /**
     * Sent both as the "km" fragment argument and as the "km" request parameter; it stays "1" when
     * the title matches none of the checks in initView.
     */
    private String km = "1";
    private String title;

    private EmulateModel emulateModel;

    /**
     * alongPage is not changed in this class, so every sequential load and fragment page argument
     * uses 1.
     */
    private int alongPage = 1; //顺序页数
    private int errorPage = 1; //错题页数

    /**
     * Zero-based position into the list of the current mode; Last and Next clamp it back into
     * range before using it with get().
     */
    private int questionsIndex = 0;

    /**
     * Id of the question being shown, passed to QuestionFragment as a string, e.g. id 57 becomes
     * "57".
     */
    private int questions_id;

    private EmulateAlreadyAdapter emulateAdapter;
    private RandomAlreadyAdapter randomAdapter;
    private ErrorAlreadyAdapter errorAdapter;
    private ButtomDialogView emulateAnswer;
    private ButtomDialogView errorAnswer;
    private ButtomDialogView randomAnswer;
    /**
     * Running tallies shared by the observers, the sheets, refreshSimulationIds and the answer
     * events; the sequential paths reset them to 0 and recount, while the random and wrong events
     * only add one.
     */
    private int myCorrect;
    private int myWrong;

    /**
     * Type code put in the fragment arguments: "1" sequential, "2" random, "3" wrong-question, as
     * set by each branch that builds a fragment.
     */
    private String type = "";

    /**
     * The three lists are cleared and refilled in place, never replaced, so the adapters built
     * over them and the items the events patch stay the same objects.
     */
    private List<EmulateIdsEntity.DataBeanX.DataBean> emulateIds = new ArrayList<>();
    private List<RandomListIdsEntity> randomIds = new ArrayList<>();
    private List<ErrorIdsEntity.DataBean> errorIds = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_emulate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The intent must carry a "title" extra, because title is dereferenced by contains() below
        // and in every click handler.
        title = getIntent().getStringExtra("title");
        setActivityTitle(title);
        setBackVisibily(true);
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
        emptyView = findViewById(R.id.emptyView);

        fragmentManager = getSupportFragmentManager();

        titleGiveLog.setVisibility(View.GONE);
        // The label is 交卷, but onClickListener has no case for this view's id, so a click on it
        // reaches the default branch.
        titleGiveLog.setText("交卷");
        titleGiveLog.setOnClickListener(onClickListener);

        // Scoped to this activity, so the observers registered in initObserver and the load
        // requests below share one EmulateModel instance.
        emulateModel = ViewModelProviders.of(EmulateActivity.this).get(EmulateModel.class);
        // Checked in order, so a title containing 科目四 gives km "4", and one containing both 科目一
        // and 货运 gives "1".
        if (title.contains("科目一")) {
            km = "1";
        } else if (title.contains("科目四")) {
            km = "4";
        } else if (title.contains("货运")) {
            km = "0";
        }
        // Only the request is sent here; the result comes back through the LiveData observers in
        // initObserver. If the title matches none of the three words, no list is requested and the
        // screen stays empty.
        if (title.contains("顺序")) {
            questionsIndex = 0;
            emulateModel.simulationIds(EmulateActivity.this, km, alongPage);
        } else if (title.contains("随机")) {
            questionsIndex = 0;
            emulateModel.randomIds(EmulateActivity.this, km);
        } else if (title.contains("错题")) {
            questionsIndex = 0;
            emulateModel.errorIds(EmulateActivity.this, km, errorPage);
        }

    }

    @Override
    protected void initObserver() {

        //顺序练习
        emulateModel.getSimulationIds().observe(EmulateActivity.this, new Observer<EmulateIdsEntity>() {
            @Override
            public void onChanged(EmulateIdsEntity data) {
                try {

                    emulateIds.clear();
                    emulateIds.addAll(data.getData().getData());

                    // A positive start_id is taken as the question to open at; otherwise the id at
                    // questionsIndex (0 from initView) is used.
                    int start_id = data.getStart_id();

                    if (start_id > 0) {
                        questions_id = start_id;
                    } else {
                        questions_id = emulateIds.get(questionsIndex).getId();
                    }

                    // Maps the chosen id back to its position. Example: start_id 57 found at
                    // position 12 sets questionsIndex to 12 and the counter to "13/100". If the id
                    // is not in the list, questionsIndex keeps its previous value.
                    for (int i = 0; i < emulateIds.size(); i++) {
                        if (emulateIds.get(i).getId() == questions_id) {
                            questionsIndex = i;
                            break;
                        }
                    }

                    QuestionFragment questionFragment = new QuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("km", km);
                    bundle.putString("questions_id", "" + questions_id);
                    bundle.putInt("index", questionsIndex);
                    bundle.putString("type", "1");
                    bundle.putString("page", "" + alongPage);
                    questionFragment.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The first question is added to containerLayout; Last, Next and the answer
                    // sheets replace it with the next one. fragmentNow always points to the one
                    // shown.
                    transaction.add(R.id.containerLayout, questionFragment);
                    transaction.commit();
                    fragmentNow = questionFragment;

                    examMenuNum.setText((questionsIndex + 1) + "/" + emulateIds.size());

                    // Counts only items with practiced == 1; is_wrong 0 adds to correct, 1 to
                    // wrong, and any other value is ignored. Example: three practiced items with
                    // is_wrong 0, 1, 0 give 2 correct and 1 wrong.
                    myCorrect = 0;
                    myWrong = 0;

                    for (int i = 0; i < emulateIds.size(); i++) {
                        EmulateIdsEntity.DataBeanX.DataBean dataBean = emulateIds.get(i);
                        if (dataBean.getPracticed() == 1) {
                            if (dataBean.getIs_wrong() == 0) {
                                myCorrect++;
                            } else if (dataBean.getIs_wrong() == 1) {
                                myWrong++;
                            }
                        }
                    }

                    examOkNum.setText("" + myCorrect);
                    examNoNum.setText("" + myWrong);

                } catch (Exception e) {
                    e.printStackTrace();

                    if (emulateIds.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        //随机练习
        emulateModel.getRandomListIds().observe(EmulateActivity.this, new Observer<List<RandomListIdsEntity>>() {
            @Override
            public void onChanged(List<RandomListIdsEntity> data) {
                try {
                    randomIds.clear();
                    randomIds.addAll(data);

                    // Random mode always starts at questionsIndex 0 from initView, since its
                    // payload carries no start id.
                    questions_id = randomIds.get(questionsIndex).getId();

                    QuestionFragment questionFragment = new QuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("km", km);
                    bundle.putString("questions_id", "" + questions_id);
                    bundle.putInt("index", questionsIndex);
                    bundle.putString("type", "2");
                    // Random lists have no page, so an empty page string is sent.
                    bundle.putString("page", "");
                    questionFragment.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.containerLayout, questionFragment);
                    transaction.commit();
                    fragmentNow = questionFragment;

                    examMenuNum.setText((questionsIndex + 1) + "/" + randomIds.size());
                } catch (Exception e) {
                    e.printStackTrace();

                    if (randomIds.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //错题练习
        emulateModel.getErrorListIds().observe(EmulateActivity.this, new Observer<ErrorIdsEntity>() {
            @Override
            public void onChanged(ErrorIdsEntity data) {
                try {
                    errorIds.clear();
                    errorIds.addAll(data.getData());

                    // Like the random list, the wrong-question list opens at questionsIndex 0;
                    // errorPage goes along as the page.
                    questions_id = errorIds.get(questionsIndex).getId();

                    QuestionFragment questionFragment = new QuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("km", km);
                    bundle.putString("questions_id", "" + questions_id);
                    bundle.putInt("index", questionsIndex);
                    bundle.putString("type", "3");
                    bundle.putString("page", "" + errorPage);
                    questionFragment.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.containerLayout, questionFragment);
                    transaction.commit();
                    fragmentNow = questionFragment;

                    examMenuNum.setText((questionsIndex + 1) + "/" + errorIds.size());
                } catch (Exception e) {
                    e.printStackTrace();

                    if (errorIds.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Handles the menu, Last and Next. One transaction is begun per click but committed only where
     * a fragment is replaced; an early return leaves it uncommitted, so the container keeps its
     * fragment.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            switch (v.getId()) {
                // Sequential mode reloads page 1 with types 0, so the sheet opens only after the
                // fresh list and flags arrive; random and wrong-question open their sheets at once
                // with the lists already held.
                case R.id.examMenuLayout:
                    if (title.contains("顺序")) {
                        refreshSimulationIds(EmulateActivity.this, km, 1, 0);
                    } else if (title.contains("随机")) {
                        showRandomAnswer();
                    } else if (title.contains("错题")) {
                        showErrorAnswer();
                    }
                    break;
                case R.id.questionsLast:
                    try {
                        // When isFastClick returns false, the click is dropped with a centred
                        // toast and nothing else changes.
                        if (!ClickTimeUtils.isFastClick()) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort(getString(R.string.last_click_time_err));
                            return;
                        }

                        // Decrement first, then clamp: at index 0 the value becomes -1, is set
                        // back to 0 and the toast says there is no previous question.
                        questionsIndex--;
                        if (questionsIndex < 0) {
                            questionsIndex = 0;
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("没有上一题了！");
                            return;
                        }
                        // Stays empty in random mode, the only branch that does not set it.
                        String page = "";
                        if (title.contains("顺序")) {
                            // Guards get() when the index still lies past the end of the list
                            // after the decrement.
                            if (questionsIndex >= emulateIds.size()) {
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort("没有上一题了！");
                                return;
                            }
                            type = "1";
                            page = alongPage + "";
                            examMenuNum.setText((questionsIndex + 1) + "/" + emulateIds.size());
                            questions_id = emulateIds.get(questionsIndex).getId();
                        } else if (title.contains("随机")) {
                            if (questionsIndex >= randomIds.size()) {
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort("没有上一题了！");
                                return;
                            }

                            type = "2";
                            examMenuNum.setText((questionsIndex + 1) + "/" + randomIds.size());
                            questions_id = randomIds.get(questionsIndex).getId();
                        } else if (title.contains("错题")) {
                            if (questionsIndex >= errorIds.size()) {
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort("没有上一题了！");
                                return;
                            }

                            page = errorPage + "";
                            type = "3";
                            examMenuNum.setText((questionsIndex + 1) + "/" + errorIds.size());
                            questions_id = errorIds.get(questionsIndex).getId();
                        }

                        // Same argument set as the observers, so QuestionFragment receives km,
                        // questions_id, index, type and page whichever way it was reached; replace
                        // swaps out the fragment added first.
                        QuestionFragment questionFragment = new QuestionFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("km", km);
                        bundle.putString("questions_id", "" + questions_id);
                        bundle.putInt("index", questionsIndex);
                        bundle.putString("type", type);
                        bundle.putString("page", page);
                        questionFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.containerLayout, questionFragment);
                        fragmentTransaction.commit();
                        fragmentNow = questionFragment;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case R.id.questionsNext:
                    try {
                        if (!ClickTimeUtils.isFastClick()) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort(getString(R.string.last_click_time_err));
                            return;
                        }

                        // Increment first, then clamp: with 100 ids, index 99 becomes 100, is set
                        // back to 99 and the toast says this is the last question.
                        questionsIndex++;
                        String page = "";
                        if (title.contains("顺序")) {
                            if (questionsIndex >= emulateIds.size()) {
                                questionsIndex = emulateIds.size() - 1;
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort("已经是最后一题了！");
                                return;
                            }
                            type = "1";
                            page = alongPage + "";
                            examMenuNum.setText((questionsIndex + 1) + "/" + emulateIds.size());
                            questions_id = emulateIds.get(questionsIndex).getId();
                        } else if (title.contains("随机")) {
                            if (questionsIndex >= randomIds.size()) {
                                questionsIndex = randomIds.size() - 1;
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort("已经是最后一题了！");
                                return;
                            }

                            type = "2";
                            examMenuNum.setText((questionsIndex + 1) + "/" + randomIds.size());
                            questions_id = randomIds.get(questionsIndex).getId();
                        } else if (title.contains("错题")) {
                            if (questionsIndex >= errorIds.size()) {
                                questionsIndex = errorIds.size() - 1;
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort("已经是最后一题了！");
                                return;
                            }

                            type = "3";
                            page = errorPage + "";
                            examMenuNum.setText((questionsIndex + 1) + "/" + errorIds.size());
                            questions_id = errorIds.get(questionsIndex).getId();
                        }

                        QuestionFragment questionFragment = new QuestionFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("km", km);
                        bundle.putString("questions_id", "" + questions_id);
                        bundle.putInt("index", questionsIndex);
                        bundle.putString("type", type);
                        bundle.putString("page", page);
                        questionFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.containerLayout, questionFragment);
                        fragmentTransaction.commit();
                        fragmentNow = questionFragment;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the sequential answer sheet after refreshSimulationIds has refilled emulateIds: a
     * six-column grid of every id, a recount of the tallies from the server flags, and item clicks
     * that jump to a question.
     */
    private void showEmulateAnswer() {
        View views = LayoutInflater.from(EmulateActivity.this).inflate(R.layout.activity_answer_view, null);
        TextView examAnswerDOkNum = views.findViewById(R.id.examAnswerDOkNum);
        TextView examAnswerDNoNum = views.findViewById(R.id.examAnswerDNoNum);
        // The close icon is the explicit way out; the dialog is also set to cancel on a touch
        // outside it.
        ImageView examAnswerDClose = views.findViewById(R.id.examAnswerDClose);
        RecyclerView examAnswerDList = views.findViewById(R.id.examAnswerDList);
        emulateAnswer = new ButtomDialogView(EmulateActivity.this, views);
        emulateAnswer.setCancelable(false);
        emulateAnswer.setCanceledOnTouchOutside(true);
        emulateAnswer.show();

        examAnswerDClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emulateAnswer.dismiss();
            }
        });

        emulateAdapter = new EmulateAlreadyAdapter(EmulateActivity.this, emulateIds);
        GridLayoutManager examCorrectMenu = new GridLayoutManager(EmulateActivity.this, 6);
        examCorrectMenu.setOrientation(GridLayoutManager.VERTICAL);
        examAnswerDList.setLayoutManager(examCorrectMenu);
        examAnswerDList.setAdapter(emulateAdapter);
        emulateAdapter.setNewData(emulateIds);
        // Same counting rule as the sequential observer, so the main counters and the sheet both
        // reflect the flags just loaded.
        myCorrect = 0;
        myWrong = 0;
        for (int i = 0; i < emulateIds.size(); i++) {
            EmulateIdsEntity.DataBeanX.DataBean dataBean = emulateIds.get(i);
            if (dataBean.getPracticed() == 1) {
                if (dataBean.getIs_wrong() == 0) {
                    myCorrect++;
                } else if (dataBean.getIs_wrong() == 1) {
                    myWrong++;
                }
            }
        }

        examOkNum.setText("" + myCorrect);
        examNoNum.setText("" + myWrong);

        // Copies the text just written above, so the sheet and the main bar show the same numbers
        // when it opens.
        examAnswerDOkNum.setText(examOkNum.getText().toString());
        examAnswerDNoNum.setText(examNoNum.getText().toString());

        // A grid tap uses the tapped position as the new questionsIndex, replaces the question
        // fragment and closes the sheet.
        emulateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                type = "1";
                questionsIndex = position;
                examMenuNum.setText((questionsIndex + 1) + "/" + emulateIds.size());
                questions_id = emulateIds.get(questionsIndex).getId();

                QuestionFragment questionFragment = new QuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("km", km);
                bundle.putString("questions_id", "" + questions_id);
                bundle.putInt("index", questionsIndex);
                bundle.putString("type", type);
                // The sheet always sends page "1", matching the page-1 list that
                // refreshSimulationIds loads.
                bundle.putString("page", "1");
                questionFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerLayout, questionFragment);
                fragmentTransaction.commit();
                fragmentNow = questionFragment;

                emulateAnswer.dismiss();
            }
        });
    }

    /**
     * After an answer in sequential mode the tallies are rebuilt from the server: page 1 is
     * reloaded with types 1, which recounts without opening the sheet. The event's contents are
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EmulateAnswerEvent event) {
        refreshSimulationIds(EmulateActivity.this, km, 1, 1);
    }

    /**
     * 错题
     */
    private void showErrorAnswer() {
        // Unlike the sequential sheet, this one does no recount; it shows the tallies the answer
        // events have built up.
        View views = LayoutInflater.from(EmulateActivity.this).inflate(R.layout.activity_answer_view, null);
        TextView examAnswerDOkNum = views.findViewById(R.id.examAnswerDOkNum);
        TextView examAnswerDNoNum = views.findViewById(R.id.examAnswerDNoNum);
        ImageView examAnswerDClose = views.findViewById(R.id.examAnswerDClose);
        RecyclerView examAnswerDList = views.findViewById(R.id.examAnswerDList);
        errorAnswer = new ButtomDialogView(EmulateActivity.this, views);
        errorAnswer.setCancelable(false);
        errorAnswer.setCanceledOnTouchOutside(true);
        errorAnswer.show();

        examAnswerDClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorAnswer.dismiss();
            }
        });

        errorAdapter = new ErrorAlreadyAdapter(EmulateActivity.this, errorIds);
        GridLayoutManager examCorrectMenu = new GridLayoutManager(EmulateActivity.this, 6);
        examCorrectMenu.setOrientation(GridLayoutManager.VERTICAL);
        examAnswerDList.setLayoutManager(examCorrectMenu);
        examAnswerDList.setAdapter(errorAdapter);
        errorAdapter.setNewData(errorIds);

        examAnswerDOkNum.setText(examOkNum.getText().toString());
        examAnswerDNoNum.setText(examNoNum.getText().toString());

        errorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // The tapped grid position becomes questionsIndex; the fragment gets type "3" and
                // an empty page.
                questionsIndex = position;
                type = "3";
                examMenuNum.setText((questionsIndex + 1) + "/" + errorIds.size());
                questions_id = errorIds.get(questionsIndex).getId();

                QuestionFragment questionFragment = new QuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("km", km);
                bundle.putString("questions_id", "" + questions_id);
                bundle.putInt("index", questionsIndex);
                bundle.putString("type", type);
                bundle.putString("page", "");
                questionFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerLayout, questionFragment);
                fragmentTransaction.commit();
                fragmentNow = questionFragment;

                errorAnswer.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ErrorAnswerEvent event) {
        ErrorIdsEntity.DataBean dataBean = event.getEntity();
        String[] correctArray = event.getEntity().getCorrect().split(",");
        String[] ichooseArray = event.getEntity().getIchoose().split(",");
        Arrays.sort(ichooseArray);
        // Each event adds exactly one to one of the two tallies.
        if (Arrays.equals(correctArray, ichooseArray)) {
            myCorrect++;
        } else {
            myWrong++;
        }

        examOkNum.setText("" + myCorrect);
        examNoNum.setText("" + myWrong);
        // Copies the graded state onto the first list item with the same id, so reopening the
        // sheet shows it. With no matching id the list is left unchanged, though the tally above
        // has already moved.
        for (int i = 0; i < errorIds.size(); i++) {
            ErrorIdsEntity.DataBean listBean = errorIds.get(i);
            if (dataBean.getId() == listBean.getId()) {
                listBean.setCorrect(dataBean.getCorrect());
                listBean.setIndex(dataBean.getIndex());
                listBean.setIchoose(dataBean.getIchoose());
                listBean.setId(dataBean.getId());
                listBean.setNotDone(dataBean.isNotDone());
                listBean.setMultipleSelection(dataBean.isMultipleSelection());
                listBean.setSingleChoice(dataBean.isSingleChoice());
                break;
            }
        }
    }

    /**
     * 随机
     */
    private void showRandomAnswer() {
        // Random answer sheet: same layout and grid as the others, showing the tallies kept by the
        // random answer events.
        View views = LayoutInflater.from(EmulateActivity.this).inflate(R.layout.activity_answer_view, null);
        TextView examAnswerDOkNum = views.findViewById(R.id.examAnswerDOkNum);
        TextView examAnswerDNoNum = views.findViewById(R.id.examAnswerDNoNum);
        ImageView examAnswerDClose = views.findViewById(R.id.examAnswerDClose);
        RecyclerView examAnswerDList = views.findViewById(R.id.examAnswerDList);
        randomAnswer = new ButtomDialogView(EmulateActivity.this, views);
        randomAnswer.setCancelable(false);
        randomAnswer.setCanceledOnTouchOutside(true);
        randomAnswer.show();

        examAnswerDClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randomAnswer.dismiss();
            }
        });

        randomAdapter = new RandomAlreadyAdapter(EmulateActivity.this, randomIds);
        GridLayoutManager examCorrectMenu = new GridLayoutManager(EmulateActivity.this, 6);
        examCorrectMenu.setOrientation(GridLayoutManager.VERTICAL);
        examAnswerDList.setLayoutManager(examCorrectMenu);
        examAnswerDList.setAdapter(randomAdapter);
        randomAdapter.setNewData(randomIds);

        examAnswerDOkNum.setText(examOkNum.getText().toString());
        examAnswerDNoNum.setText(examNoNum.getText().toString());

        randomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The tapped grid position becomes questionsIndex; the fragment gets type "2" and
                // an empty page.
                questionsIndex = position;
                type = "2";
                examMenuNum.setText((questionsIndex + 1) + "/" + randomIds.size());
                questions_id = randomIds.get(questionsIndex).getId();

                QuestionFragment questionFragment = new QuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("km", km);
                bundle.putString("questions_id", "" + questions_id);
                bundle.putInt("index", questionsIndex);
                bundle.putString("type", type);
                bundle.putString("page", "");
                questionFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerLayout, questionFragment);
                fragmentTransaction.commit();
                fragmentNow = questionFragment;

                randomAnswer.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RandomrAnswerEvent event) {
        RandomListIdsEntity entity = event.getEntity();
        String[] correctArray = event.getEntity().getCorrect().split(",");
        String[] ichooseArray = event.getEntity().getIchoose().split(",");
        Arrays.sort(ichooseArray);
        if (Arrays.equals(correctArray, ichooseArray)) {
            myCorrect++;
        } else {
            myWrong++;
        }

        examOkNum.setText("" + myCorrect);
        examNoNum.setText("" + myWrong);

        // Stops at the first id match; items after it with the same id are not touched.
        for (int i = 0; i < randomIds.size(); i++) {
            RandomListIdsEntity listIdsEntity = randomIds.get(i);
            if (entity.getId() == listIdsEntity.getId()) {
                listIdsEntity.setCorrect(entity.getCorrect());
                listIdsEntity.setIndex(entity.getIndex());
                listIdsEntity.setIchoose(entity.getIchoose());
                listIdsEntity.setId(entity.getId());
                listIdsEntity.setNotDone(entity.isNotDone());
                listIdsEntity.setMultipleSelection(entity.isMultipleSelection());
                listIdsEntity.setSingleChoice(entity.isSingleChoice());
                break;
            }
        }
    }

    /**
     * 模拟考试准备数据
     */
    public void refreshSimulationIds(Context mContext, String km, final int alongPage, final int types) {

        StringRequest request = new StringRequest(ApiService.GET_SIMULATION_IDS, RequestMethod.GET);
        // Sends the bearer token held in MainApp and the shared Accept value, with km and page as
        // query parameters on the GET.
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.add("km", km);
        request.add("page", alongPage);
        CallServer callServer = CallServer.getInstance();
        callServer.add(mContext, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.e("EmulateActivity", "EmulateAnswerEvent=string=" + response.get());
                // The parsed list replaces emulateIds in place; questionsIndex and the shown
                // fragment are left as they are.
                EmulateIdsEntity entity = EntityUtils.getJsonToBean(response.get(), EmulateIdsEntity.class);
                emulateIds.clear();
                emulateIds.addAll(entity.getData().getData());
                Out.out("顺序题数据：" + entity.getData().getData().toString());

                // Chosen by the caller: the menu click passes 0 and the sequential answer event
                // passes 1.
                if (types == 0) {
                    showEmulateAnswer();
                } else {
                    // Recount with the same practiced / is_wrong rule as the observer, then write
                    // the results to the main counters.
                    myCorrect = 0;
                    myWrong = 0;

                    for (int i = 0; i < emulateIds.size(); i++) {
                        EmulateIdsEntity.DataBeanX.DataBean dataBean = emulateIds.get(i);
                        if (dataBean.getPracticed() == 1) {
                            if (dataBean.getIs_wrong() == 0) {
                                myCorrect++;
                            } else if (dataBean.getIs_wrong() == 1) {
                                myWrong++;
                            }
                        }
                    }

                    examOkNum.setText("" + myCorrect);
                    examNoNum.setText("" + myWrong);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
