/*
 * Shows one exam question fetched by id through EmulateModel, renders its stem, optional image and
 * options, and grades the user's pick against the options whose ture_flag is 1. init reads the
 * arguments and starts the fetch; the LiveData observer then calls setData, which either replays a
 * stored answer through setExercised (mode "1" with exercised data) or wires tap handling through
 * initData. Single, true/false and scenario questions are graded on the first tap by showCorrect;
 * multiple-choice picks collect in multipleString until the submit button runs
 * showMultipleCorrect. Grading posts an EventBus event whose payload depends on type and calls
 * emulateModel.subAnswer under per-mode conditions, while singleChoice and multipleSelection lock
 * further input.
 */
package com.cyvalor.stjp.student.newcar.simulation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.cyvalor.stjp.student.newcar.utils.LogUtils;
import com.cyvalor.stjp.student.newcar.utils.ScreenUtils;
import com.cyvalor.stjp.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc :  题目页面
 */
public class QuestionFragment extends BaseNewFragment {

    /**
     * Label for the question kind, set in setData from questions_type values 1 to 4; any other
     * value leaves its text unchanged.
     */
    private TextView questionsType;
    private TextView questionsCon;
    private ImageView questionsBg;
    /**
     * Submit button for multiple choice: setData shows it only when questionstype is 2, and the
     * click listener hides it again after grading.
     */
    private TextView questionsAnswerSub;
    /**
     * Shows the correct sign(s) as HTML; questionsAnswerC below shows the user's pick(s) in the
     * same format.
     */
    private TextView questionsAnswerA;
    private TextView questionsAnswerC;
    /**
     * Explanation text taken from the entity's getExplain in setData.
     */
    private TextView questionsAnswerSM;
    /**
     * Interactive option list; alreadyAnswerList is the read-only replay list shown in its place
     * when mode "1" data carries a stored answer.
     */
    private RecyclerView questionsAnswerList;
    private RecyclerView alreadyAnswerList;
    /**
     * Result panel: hidden on each setData and made visible once an answer is graded or replayed.
     */
    private LinearLayout questionsAnswerLay;
    /**
     * Captured in onAttach and used for Glide, the adapters and drawable lookups, so the loading
     * and grading code relies on the fragment being attached.
     */
    private Context context;
    private String km;
    /**
     * String id sent to both questions and subAnswer; the int id from the loaded entity is what
     * goes into the posted events.
     */
    private String questions_id;
    /**
     * Position from the arguments, copied into the mode "2" and "3" event payloads.
     */
    private int index;
    private String type;//     1：模拟考试 2:随机抽题 3：考试错题集
    private EmulateModel emulateModel;
    private EmulateAnswerAdapter answerAdapter;
    /**
     * Copied from the entity in setData; the tap handler branches on it.
     */
    private int questionstype;
    /**
     * Assigned after setData returns; the submit listener reads its id when grading a
     * multiple-choice answer.
     */
    private PracticeDetailEntity detailEntity;
    private TextView tv_answer_state; //回答状态  正确/错误

    /**
     * Hidden when the answer is graded correct and shown when it is wrong, in every grading path.
     */
    private LinearLayout layout_detail_analysis; //解析布局


    /**
     * Keeps the host context for all later view and resource work.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Both this fragment and its adapters' items use fixed layouts; the ids looked up in init must
     * exist in this one.
     */
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_answer_radio_view;
    }

    /**
     * Binds views, reads arguments and starts the load; the loaded question reaches the fragment
     * only through the observer set up in initObserver.
     */
    @Override
    protected void init(View view) {

        questionsType = view.findViewById(R.id.questionsType);
        questionsCon = view.findViewById(R.id.questionsCon);
        questionsBg = view.findViewById(R.id.questionsBg);
        questionsAnswerList = view.findViewById(R.id.questionsAnswerList);
        questionsAnswerSub = view.findViewById(R.id.questionsAnswerSub);
        questionsAnswerSub.setOnClickListener(onClickListener);
        questionsAnswerA = view.findViewById(R.id.questionsAnswerA);
        questionsAnswerC = view.findViewById(R.id.questionsAnswerC);
        questionsAnswerSM = view.findViewById(R.id.questionsAnswerSM);
        questionsAnswerLay = view.findViewById(R.id.questionsAnswerLay);
        alreadyAnswerList = view.findViewById(R.id.alreadyAnswerList);
        tv_answer_state = view.findViewById(R.id.tv_answer_state);
        layout_detail_analysis = view.findViewById(R.id.layout_detail_analysis);

        // Argument keys are "km", "questions_id", "index", "type" and "page"; with no bundle the
        // strings stay null, index stays 0 and page keeps "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            km = bundle.getString("km");
            questions_id = bundle.getString("questions_id");
            index = bundle.getInt("index");
            type = bundle.getString("type");
            page = bundle.getString("page");
        }
        // Clears both input locks so a freshly built view accepts answers again.
        singleChoice = false;
        multipleSelection = false;
        // The model is scoped to this fragment, so each question page holds its own EmulateModel
        // and LiveData.
        emulateModel = ViewModelProviders.of(this).get(EmulateModel.class);
        // Starts the fetch for this question; nothing is drawn until getQuestionsList delivers an
        // entity.
        emulateModel.questions(context, km, questions_id);
        // Created before any tap can arrive, since the multi-select handler and submit listener
        // both read it.
        multipleString = new StringBuilder();
    }

    @Override
    protected void initObserver() {
        // Each delivered entity is rendered first and stored second, so detailEntity is set only
        // after setData completes.
        emulateModel.getQuestionsList().observe(this, new Observer<PracticeDetailEntity>() {
            @Override
            public void onChanged(PracticeDetailEntity data) {
                setData(data);
                detailEntity = data;
            }
        });
        // Results of subAnswer are observed but not acted on here.
        emulateModel.getSubAnswer().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
            }
        });
    }

    /**
     * Rebuilds the whole question view from the entity and then decides between replay and
     * interactive mode.
     */
    private void setData(PracticeDetailEntity entity) {
        questionstype = entity.getQuestions_type();
        // Both are hidden first so a redisplay never keeps a stale submit button or result panel;
        // only questionstype 2 turns the button back on.
        questionsAnswerSub.setVisibility(View.GONE);
        questionsAnswerLay.setVisibility(View.GONE);
        if (questionstype == 1) {
            questionsType.setText("单选题");
            questionsAnswerSub.setVisibility(View.GONE);
        } else if (questionstype == 2) {
            questionsType.setText("多选题");
            questionsAnswerSub.setVisibility(View.VISIBLE);
        } else if (questionstype == 3) {
            questionsType.setText("判断题");
            questionsAnswerSub.setVisibility(View.GONE);
        } else if (questionstype == 4) {
            questionsType.setText("场景题");
            questionsAnswerSub.setVisibility(View.GONE);
        }
        questionsCon.setText(entity.getStem());
        // The image view is shown only for a non-empty image URL, which Glide then loads into it.
        if (TextUtils.isEmpty(entity.getImg())) {
            questionsBg.setVisibility(View.GONE);
        } else {
            questionsBg.setVisibility(View.VISIBLE);
            Glide.with(context).load(entity.getImg())
                    .into(questionsBg);
        }
        // answerBeanList is the one list shared by both adapters and the grading methods, so it is
        // cleared and refilled here rather than replaced.
        answerBeanList.clear();
        answerAdapter = new EmulateAnswerAdapter(context, answerBeanList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        questionsAnswerList.setLayoutManager(manager);
        questionsAnswerList.setAdapter(answerAdapter);
        // Options are added after the adapter is attached and then handed to it through
        // setNewData, which refreshes the list.
        answerBeanList.addAll(entity.getAnswer());
        answerAdapter.setNewData(answerBeanList);
        questionsAnswerSM.setText(entity.getExplain());

        //如果之前答过 type = 1
        if (type.equals("1")) {
            // In mode "1", a non-null exercised record means the question was answered before: the
            // replay list replaces the interactive one and no tap handler is set; any exception
            // falls back to interactive mode.
            try {
                if (entity.getExercised() != null) { //表示已经做过这道题目
                    alreadyAnswerList.setVisibility(View.VISIBLE);
                    questionsAnswerList.setVisibility(View.GONE);
                    setExercised(entity.getExercised());
                } else {
                    alreadyAnswerList.setVisibility(View.GONE);
                    questionsAnswerList.setVisibility(View.VISIBLE);
                    initData(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                initData(entity);

            }

        } else {
            initData(entity);
        }
    }


    //设置已做过的答案状态
    private void setExercised(PracticeDetailEntity.ExercisedBean exercisedBean) {
        // Replays a stored answer: the read-only adapter marks each option, and the correct and
        // picked signs are compared after sorting so order does not matter.
        if (exercisedBean == null) return;
        //答题的数据状态 正确/错误
        AlreadyAnswerAdapter alreadyAnswerAdapter = new AlreadyAnswerAdapter(context, answerBeanList, exercisedBean);
        // The replay list gets its own layout manager and the adapter built from the shared option
        // list plus the stored pick.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        alreadyAnswerList.setLayoutManager(manager);
        alreadyAnswerList.setAdapter(alreadyAnswerAdapter);
        // Joins every sign with ture_flag 1 with a trailing comma, e.g. options A and C flagged
        // give "A,C,"; split later drops the trailing empty entry.
        StringBuilder trueStringBuilder = new StringBuilder();
        for (int i = 0; i < answerBeanList.size(); i++) {
            if (answerBeanList.get(i).getTure_flag() == 1) {
                trueStringBuilder.append(answerBeanList.get(i).getAnswer_sign());
                trueStringBuilder.append(",");
            }
        }
        questionsAnswerLay.setVisibility(View.VISIBLE);
        questionsAnswerSub.setVisibility(View.GONE);
        tv_answer_state.setVisibility(View.VISIBLE);
        //正确答案
        String[] correctArray = trueStringBuilder.toString().split(",");
        //选择的答案
        String[] ichooseArray = exercisedBean.getPick_answer().split(",");
        // 升序排序
        Arrays.sort(correctArray);
        // Sorting makes the comparison order-free: correct "A,C," and stored pick "C,A" both
        // become [A, C] and count as correct, while a missing or extra sign makes the arrays
        // differ.
        Arrays.sort(ichooseArray);
        // Arrays.toString gives "[A, C]"; stripping the brackets leaves "A, C" for display.
        String correctValue = "正确答案：<strong><font color='#11D18C'>" + Arrays.toString(correctArray).replace("[", "")
                .replace("]", "") + "</font></strong>";
        String ichooseValue = "您的选择：<strong><font color='#EE332F'>" + Arrays.toString(ichooseArray).replace("[", "")
                .replace("]", "") + "</font></strong>";
        questionsAnswerA.setText(Html.fromHtml(correctValue));
        questionsAnswerC.setText(Html.fromHtml(ichooseValue));

        // A match hides the analysis and shows the correct state centred; any difference shows the
        // analysis and the wrong state in red.
        if (Arrays.equals(correctArray, ichooseArray)) {
            layout_detail_analysis.setVisibility(View.GONE);
            tv_answer_state.setText("回答正确");
            tv_answer_state.setTextColor(Color.parseColor("#11D18C"));
            tv_answer_state.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            layout_detail_analysis.setVisibility(View.VISIBLE);
            tv_answer_state.setText("回答错误");
            tv_answer_state.setTextColor(Color.RED);
        }

    }


    /**
     * Read-only option rows for a replayed answer, styled from the stored pick and each option's
     * ture_flag.
     */
    public class AlreadyAnswerAdapter extends BaseQuickAdapter<PracticeDetailEntity.AnswerBean, BaseViewHolder> {
        private TextView itemAnswerBg;
        private LinearLayout itemAnswerLay;
        private TextView itemAnswerText;
        private Context context;
        private PracticeDetailEntity.ExercisedBean exercisedBean;

        public AlreadyAnswerAdapter(Context context, List<PracticeDetailEntity.AnswerBean> answerBeanList, PracticeDetailEntity.ExercisedBean exercisedBean) {
            super(R.layout.item_answer_answer_view, answerBeanList);
            this.context = context;
            this.exercisedBean = exercisedBean;
        }

        @Override
        protected void convert(BaseViewHolder helper, PracticeDetailEntity.AnswerBean item) {
            // Each picked sign is checked against this row: a match on a correct option gets the
            // check style, a match on a wrong one gets the cross style, and the loop stops there;
            // a non-matching key applies the neutral grey look and moves on.
            itemAnswerLay = helper.getView(R.id.itemAnswerLay);
            itemAnswerBg = helper.getView(R.id.itemAnswerBg);
            itemAnswerText = helper.getView(R.id.itemAnswerText);
            itemAnswerBg.setText(item.getAnswer_sign());
            itemAnswerText.setText(item.getAnswer());
            // The split and lookups sit in a try so a missing pick string leaves the row in its
            // plain bound state instead of failing the bind.
            try {
                //选择的答案
                String[] pickedSigns = exercisedBean.getPick_answer().split(",");

                // Example: pick "B,A" on row A runs key B (grey) then key A (styled, break); row
                // D, never picked, ends grey.
                for (int i = 0; i < pickedSigns.length; i++) {
                    String key = pickedSigns[i];
                    if (key.equals(item.getAnswer_sign()) && item.getTure_flag() == 1) { //key为正确的答案
                        itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_ok));
                        itemAnswerBg.setText("");
                        itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_check_one));
                        break;
                    } else if (key.equals(item.getAnswer_sign()) && item.getTure_flag() == 0) { //key是错误的答案
                        itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_no));
                        itemAnswerBg.setText("");
                        itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));
                        break;
                    } else {
                        //key这个答案不是自己选的，显示默认图
                        itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_gr));
                        itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_3));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Runs after the loop so every correct option shows the check style, including correct
            // ones the user did not pick.
            if (item.getTure_flag() == 1) {
                itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_ok));
                itemAnswerBg.setText("");
                itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_check_one));
            }
        }
    }

    /**
     * Binds only the sign and text of each option; all selection and grading styles are applied by
     * the fragment directly on row views through getViewByPosition.
     */
    public class EmulateAnswerAdapter extends BaseQuickAdapter<PracticeDetailEntity.AnswerBean, BaseViewHolder> {
        private TextView itemAnswerBg;
        private LinearLayout itemAnswerLay;
        private TextView itemAnswerText;
        private Context context;

        public EmulateAnswerAdapter(Context context, List<PracticeDetailEntity.AnswerBean> answerBeanList) {
            super(R.layout.item_answer_answer_view, answerBeanList);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, PracticeDetailEntity.AnswerBean item) {
            itemAnswerLay = helper.getView(R.id.itemAnswerLay);
            itemAnswerBg = helper.getView(R.id.itemAnswerBg);
            itemAnswerText = helper.getView(R.id.itemAnswerText);
            itemAnswerBg.setText(item.getAnswer_sign());
            itemAnswerText.setText(item.getAnswer());
        }
    }

    /**
     * Options of the current question, shared by the adapters and the grading code; indexes here
     * match adapter positions.
     */
    private List<PracticeDetailEntity.AnswerBean> answerBeanList = new ArrayList<>();
    /**
     * Multiple-choice picks in tap order, each followed by a comma, e.g. "A,C,"; empty means
     * nothing is picked and the submit button only shows a toast.
     */
    private StringBuilder multipleString;
    /**
     * Set after the first graded tap on question types 1, 3 and 4, after which further taps are
     * ignored.
     */
    private boolean singleChoice = false;//是否已作答
    /**
     * Set by the submit listener after grading, after which multi-select taps are ignored.
     */
    private boolean multipleSelection = false;//是否已提交
    /**
     * Passed through to subAnswer; the mode "2" and "3" paths blank it before submitting.
     */
    private String page = "";

    /**
     * Installs the tap handler; the entity is captured only for its id when grading.
     */
    private void initData(PracticeDetailEntity entity) {
        answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                LogUtils.e("EmulateActivity", "setOnItemClickListenerquestions_id=" + questions_id);
                /*单选题*/
                LinearLayout itemAnswerLay = (LinearLayout) answerAdapter.getViewByPosition(questionsAnswerList, position, R.id.itemAnswerLay);
                // Row views for the tapped position, restyled directly instead of rebinding the
                // adapter.
                TextView itemAnswerBg = (TextView) answerAdapter.getViewByPosition(questionsAnswerList, position, R.id.itemAnswerBg);
                if (questionstype == 1) {
                    if (singleChoice) return;
                    myAnswer = answerBeanList.get(position).getAnswer_sign();
                    String ichooseValue = "您的选择：<strong><font color='#EE332F'>" + answerBeanList.get(position).getAnswer_sign()
                            + "</font></strong>";
                    questionsAnswerC.setText(Html.fromHtml(ichooseValue));
                    // The tapped row is first marked as wrong; showCorrect then restyles the
                    // correct row with the check style, so a correct tap ends up showing the
                    // check.
                    itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_no));
                    itemAnswerBg.setText("");
                    itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));
                    questionsAnswerLay.setVisibility(View.VISIBLE);
                    // Grading runs before the lock is set, and it also decides whether and how the
                    // answer is submitted for the current mode.
                    showCorrect(entity.getId(), answerBeanList.get(position).getAnswer_sign());
                    singleChoice = true;
                } else if (questionstype == 2) {
                    //多选
                    if (multipleSelection) return;
                    // removed ends up true when the tapped sign was already picked and is now
                    // taken out. In that case nothing is appended below.
                    boolean removed = false;
                    // Toggles the tapped sign: with "A,C," a tap on C rebuilds the string as "A,"
                    // and resets the row, while a tap on B appends to give "A,B,"; when the string
                    // is empty the tap always appends.
                    if (!TextUtils.isEmpty(multipleString)) {
                        List<String> pickedSigns = new ArrayList<>();
                        String[] signs = multipleString.toString().split(",");
                        for (int i = 0; i < signs.length; i++) {
                            pickedSigns.add(signs[i]);
                        }
                        String sign = answerBeanList.get(position).getAnswer_sign();
                        for (int s = 0; s < pickedSigns.size(); s++) {
                            if (pickedSigns.get(s).equals(sign)) {
                                pickedSigns.remove(s);
                                removed = true;
                            }
                        }
                        // The builder is emptied and refilled from the remaining signs, keeping
                        // their original order.
                        multipleString.delete(0, multipleString.length());
                        if (pickedSigns.size() > 0) {
                            for (int s = 0; s < pickedSigns.size(); s++) {
                                multipleString.append(pickedSigns.get(s)).append(",");
                            }
                        }
                    }
                    if (removed) {
                        myAnswer = multipleString.toString();
                        // myAnswer keeps the tap order; only the displayed choice goes through
                        // ScreenUtils.sortABCD.
                        String ichooseValue = "您的选择：<strong><font color='#EE332F'>" + ScreenUtils.sortABCD(multipleString.toString())
                                + "</font></strong>";
                        questionsAnswerC.setText(Html.fromHtml(ichooseValue));
                        // A deselected row is returned to a plain white background.
                        itemAnswerLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    } else {
                        multipleString.append(answerBeanList.get(position).getAnswer_sign()).append(",");
                        myAnswer = multipleString.toString();
                        String ichooseValue = "您的选择：<strong><font color='#EE332F'>" + ScreenUtils.sortABCD(multipleString.toString())
                                + "</font></strong>";
                        questionsAnswerC.setText(Html.fromHtml(ichooseValue));
                        // A selected row gets the grey background until the answer is submitted.
                        itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_gr));
                    }
                } else if (questionstype == 3) {
                    // True/false questions follow the single-choice path: one graded tap, then
                    // locked.
                    if (singleChoice) return;
                    myAnswer = answerBeanList.get(position).getAnswer_sign();
                    String ichooseValue = "您的选择：<strong><font color='#EE332F'>" + answerBeanList.get(position).getAnswer_sign()
                            + "</font></strong>";
                    questionsAnswerC.setText(Html.fromHtml(ichooseValue));
                    itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_no));
                    itemAnswerBg.setText("");
                    itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));
                    questionsAnswerLay.setVisibility(View.VISIBLE);
                    showCorrect(entity.getId(), answerBeanList.get(position).getAnswer_sign());
                    singleChoice = true;
                } else if (questionstype == 4) {
                    // Scenario questions also follow the single-choice path.
                    if (singleChoice) return;
                    myAnswer = answerBeanList.get(position).getAnswer_sign();
                    String ichooseValue = "您的选择：<strong><font color='#EE332F'>" + answerBeanList.get(position).getAnswer_sign()
                            + "</font></strong>";
                    questionsAnswerC.setText(Html.fromHtml(ichooseValue));
                    itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_no));
                    itemAnswerBg.setText("");
                    itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));
                    questionsAnswerLay.setVisibility(View.VISIBLE);
                    showCorrect(entity.getId(), answerBeanList.get(position).getAnswer_sign());
                    singleChoice = true;
                }
            }
        });
    }


    /**
     * Grades a one-sign answer: the first option with ture_flag 1 becomes the correct sign, is
     * shown and styled, and plain string equality with the pick decides the result; with no
     * flagged option the correct sign stays "".
     */
    private void showCorrect(int questionsId, String ichoose) {
        String correct = "";
        for (int i = 0; i < answerBeanList.size(); i++) {
            if (answerBeanList.get(i).getTure_flag() == 1) {
                correct = answerBeanList.get(i).getAnswer_sign();
                String correctValue = "正确答案：<strong><font color='#11D18C'>" + answerBeanList.get(i).getAnswer_sign()
                        + "</font></strong>";
                questionsAnswerA.setText(Html.fromHtml(correctValue));
                LinearLayout itemAnswerLay = (LinearLayout) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerLay);
                TextView itemAnswerBg = (TextView) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerBg);
                itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_ok));
                itemAnswerBg.setText("");
                itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_check_one));
                break;
            }
        }
        // With no answer recorded, only the correct option is revealed and nothing is graded or
        // sent.
        if (TextUtils.isEmpty(myAnswer)) return;
        tv_answer_state.setVisibility(View.VISIBLE);
        if (correct.equals(ichoose)) {
            layout_detail_analysis.setVisibility(View.GONE);
            tv_answer_state.setText("回答正确");
            tv_answer_state.setTextColor(Color.parseColor("#11D18C"));
            tv_answer_state.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            layout_detail_analysis.setVisibility(View.VISIBLE);
            tv_answer_state.setText("回答错误");
            tv_answer_state.setTextColor(Color.RED);
        }
        // Mode "1" submits every answer. The posted event carries the id with practiced 1, and
        // is_wrong 1 only for a wrong pick.
        if (type.equals("1")) {
            EmulateIdsEntity.DataBeanX.DataBean dataBean = new EmulateIdsEntity.DataBeanX.DataBean();
            dataBean.setId(questionsId);
            dataBean.setPracticed(1);
            dataBean.setIs_wrong(0);
            // Mode "1" submits with page as received from the arguments, before the event is
            // posted.
            emulateModel.subAnswer(context, questions_id, myAnswer, page, type);
            dataBean.setIs_wrong(correct.equals(ichoose) ? 0 : 1);
            EventBus.getDefault().post(new EmulateAnswerEvent(dataBean));
        } else if (type.equals("2")) {
            // Mode "2" always posts the graded result with this question's index, marked as a
            // single choice.
            RandomListIdsEntity randomListIdsEntity = new RandomListIdsEntity();
            randomListIdsEntity.setId(questionsId);
            randomListIdsEntity.setCorrect(correct);
            randomListIdsEntity.setIchoose(ichoose);
            randomListIdsEntity.setMultipleSelection(false);
            randomListIdsEntity.setNotDone(true);
            randomListIdsEntity.setIndex(index);
            randomListIdsEntity.setSingleChoice(true);
            EventBus.getDefault().post(new RandomrAnswerEvent(randomListIdsEntity));
            // Only a wrong pick is submitted in this mode; a correct one is reported through the
            // event alone.
            if (!ichoose.equals(correct)) {
                // Inside this branch type is "2", so page is blanked before every submission made
                // here.
                if (!type.equals("1")) page = "";
                emulateModel.subAnswer(context, questions_id, myAnswer, page, type);
            }
        } else if (type.equals("3")) {
            // Mode "3" posts the graded result and then always submits, with page blanked.
            ErrorIdsEntity.DataBean dataBean = new ErrorIdsEntity.DataBean();
            dataBean.setId(questionsId);
            dataBean.setCorrect(correct);
            dataBean.setIchoose(ichoose);
            dataBean.setMultipleSelection(false);
            dataBean.setNotDone(true);
            dataBean.setIndex(index);
            dataBean.setSingleChoice(true);
            EventBus.getDefault().post(new ErrorAnswerEvent(dataBean));
            if (!type.equals("1")) page = "";
            emulateModel.subAnswer(context, questions_id, myAnswer, page, type);
        }
    }

    /**
     * Grades a multiple-choice answer: first every picked row gets the cross style, then each
     * correct row is restyled, so picked wrong rows keep the cross; e.g. correct A,C with pick
     * "A,B," marks A with a check, B with a cross and C as unselected-correct.
     */
    private void showMultipleCorrect(int questionsId, String ichoose) {
        /*判断之前答案的清除*/
        try {
            // Marks the picked rows; the try keeps a failed lookup from stopping the grading that
            // follows.
            String[] pickedSigns = myAnswer.split(",");
            for (int p = 0; p < pickedSigns.length; p++) {
                String key = pickedSigns[p];
                for (int i = 0; i < answerBeanList.size(); i++) {
                    if (key.equals(answerBeanList.get(i).getAnswer_sign())) {
                        LinearLayout itemAnswerLay = (LinearLayout) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerLay);
                        TextView itemAnswerBg = (TextView) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerBg);
                        itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_no));
                        itemAnswerBg.setText("");
                        itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Used to tell whether each correct option was among the picks.
        List<String> ichooses = Arrays.asList(ichoose.split(","));
        StringBuilder correct = new StringBuilder();
        for (int i = 0; i < answerBeanList.size(); i++) {
            if (answerBeanList.get(i).getTure_flag() == 1) {
                correct.append(answerBeanList.get(i).getAnswer_sign());
                correct.append(",");
                // Every correct row gets the correct background; only those the user picked also
                // get the check icon, the rest a distinct badge with white text.
                LinearLayout itemAnswerLay = (LinearLayout) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerLay);
                TextView itemAnswerBg = (TextView) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerBg);
                itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_ok));
                if (ichooses.contains(answerBeanList.get(i).getAnswer_sign())) {
                    itemAnswerBg.setText("");
                    itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_check_one));
                } else {
                    itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_unselect));
                    itemAnswerBg.setTextColor(Color.WHITE);
                }
            }
        }
        // With no answer recorded, the correct rows are revealed and nothing is graded or sent.
        if (TextUtils.isEmpty(myAnswer)) return;
        tv_answer_state.setVisibility(View.VISIBLE);
        //正确答案
        String[] correctArray = correct.toString().split(",");
        //选择的答案
        String[] ichooseArray = ichoose.split(",");
        // 升序排序
        Arrays.sort(correctArray);
        // Both arrays are sorted so the result depends only on the set of signs: "C,A," against
        // correct "A,C," is correct, while any missing or extra sign is wrong.
        Arrays.sort(ichooseArray);
        String correctValue = "正确答案：<strong><font color='#11D18C'>" + Arrays.toString(correctArray).replace("[", "")
                .replace("]", "") + "</font></strong>";
        String ichooseValue = "您的选择：<strong><font color='#EE332F'>" + Arrays.toString(ichooseArray).replace("[", "")
                .replace("]", "") + "</font></strong>";
        // Both lines show comma-separated sorted signs with the brackets from Arrays.toString
        // removed.
        questionsAnswerA.setText(Html.fromHtml(correctValue));
        questionsAnswerC.setText(Html.fromHtml(ichooseValue));
        if (Arrays.equals(correctArray, ichooseArray)) {
            layout_detail_analysis.setVisibility(View.GONE);
            tv_answer_state.setText("回答正确");
            tv_answer_state.setTextColor(Color.parseColor("#11D18C"));
            tv_answer_state.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            layout_detail_analysis.setVisibility(View.VISIBLE);
            tv_answer_state.setText("回答错误");
            tv_answer_state.setTextColor(Color.RED);
        }
        // Mode "1" always submits, then posts the id as practiced with is_wrong 1 only when the
        // sorted arrays differ.
        if (type.equals("1")) {
            EmulateIdsEntity.DataBeanX.DataBean dataBean = new EmulateIdsEntity.DataBeanX.DataBean();
            dataBean.setId(questionsId);
            dataBean.setPracticed(1);
            dataBean.setIs_wrong(0);
            emulateModel.subAnswer(context, questions_id, myAnswer, page, type);
            dataBean.setIs_wrong(Arrays.equals(correctArray, ichooseArray) ? 0 : 1);
            EventBus.getDefault().post(new EmulateAnswerEvent(dataBean));
        } else if (type.equals("2")) {
            // Mode "2" posts the result marked as multiple selection with this question's index;
            // only a wrong answer is then submitted, with page blanked.
            RandomListIdsEntity randomListIdsEntity = new RandomListIdsEntity();
            randomListIdsEntity.setId(questionsId);
            randomListIdsEntity.setCorrect(correct.toString());
            randomListIdsEntity.setIchoose(ichoose);
            randomListIdsEntity.setMultipleSelection(true);
            randomListIdsEntity.setNotDone(true);
            randomListIdsEntity.setSingleChoice(false);
            randomListIdsEntity.setIndex(index);
            EventBus.getDefault().post(new RandomrAnswerEvent(randomListIdsEntity));
            if (!Arrays.equals(correctArray, ichooseArray)) {
                if (!type.equals("1")) page = "";
                emulateModel.subAnswer(context, questions_id, myAnswer, page, type);
            }
        } else if (type.equals("3")) {
            // Mode "3" posts the result and always submits with page blanked.
            ErrorIdsEntity.DataBean dataBean = new ErrorIdsEntity.DataBean();
            dataBean.setId(questionsId);
            dataBean.setCorrect(correct.toString());
            dataBean.setIchoose(ichoose);
            dataBean.setMultipleSelection(true);
            dataBean.setNotDone(true);
            dataBean.setSingleChoice(false);
            dataBean.setIndex(index);
            EventBus.getDefault().post(new ErrorAnswerEvent(dataBean));
            if (!type.equals("1")) page = "";
            emulateModel.subAnswer(context, questions_id, myAnswer, page, type);
        }
    }

    //    我的答案
    private String myAnswer = "";

    /**
     * Handles only the submit button: an empty selection shows a toast, otherwise the button is
     * hidden, the result panel shown, the answer graded with the loaded question's id, and
     * multi-select locked.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.questionsAnswerSub) {
                // The check reads multipleString, so deselecting every option before submitting
                // also counts as no selection.
                if (TextUtils.isEmpty(multipleString.toString())) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("您还没有选择答案！");
                } else {
                    questionsAnswerSub.setVisibility(View.GONE);
                    questionsAnswerLay.setVisibility(View.VISIBLE);
                    showMultipleCorrect(detailEntity.getId(), multipleString.toString());
                    multipleSelection = true;
                }
            }
        }
    };
}
