/*
 * Shows one exam question, lets the learner answer it once, grades the answer, stores it locally
 * and reports it. init reads the question and mode from the arguments, and setData fills the stem,
 * image and option list. initData then installs the option tap handler. A single-choice,
 * true/false or scenario question is graded on its first tap through showCorrect. A
 * multiple-choice question toggles picks in multipleString until the submit button calls
 * showMultipleCorrect. With history == 1 the stored pick is replayed read-only through
 * showHistoryAnswer and MyHistoryAnswerAdapter instead.
 */
package com.cyvalor.stjp.student.newcar.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.cyvalor.stjp.student.newcar.db.Helper;
import com.cyvalor.stjp.student.newcar.simulation.EmulateModel;
import com.cyvalor.stjp.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The layout comes from setLayoutResourceID, and BaseNewFragment drives init and initObserver. The
 * tap handler, the submit listener and both grading methods share myAnswer, multipleString, the
 * lock flags and answerBeanList.
 */
public class ExamQuestionFragment extends BaseNewFragment {

    private TextView questionsType, questionsAnswerA, questionsAnswerC, questionsAnswerSM, questionsCon, questionsAnswerSub, tv_answer_state;
    private ImageView questionsBg;
    private RecyclerView questionsAnswerList, alreadyAnswerList;
    private LinearLayout questionsAnswerLay, layout_detail_analysis;
    private EmulateModel emulateModel;
    private Context context;
    private EmulateAnswerAdapter answerAdapter;
    /**
     * index is the question's position, copied into each posted ExamAnswerEvent; history == 1
     * switches the fragment into replay mode.
     */
    private int index, history;
    private String questions_id;
    /**
     * Lock for the one-tap question types: once set, later taps return early, so each question is
     * graded and stored once.
     */
    private boolean singleChoice = false;
    /**
     * Lock for multiple choice, set only after a successful submit, so picks can no longer be
     * toggled after grading.
     */
    private boolean multipleSelection = false;
    /**
     * Picked signs for multiple choice, each followed by a comma (for example "A,C,"); a sign is
     * added on its first tap and removed on its next.
     */
    private StringBuilder multipleString;
    /**
     * Owned by this fragment and handed to the adapter, so clearing or refilling it changes what
     * the adapter shows.
     */
    private List<ExamStartEntity.AnswerBean> answerBeanList = new ArrayList<>();
    private ExamStartEntity detailEntity;
    private String km;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_answer_radio_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for Glide, for drawable lookups and for the history DAO.
        this.context = context;
    }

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


        // Without arguments, detailEntity stays null and the next getId() call throws.
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
            history = bundle.getInt("history");
            detailEntity = (ExamStartEntity) bundle.getSerializable("exam");
        }
        // Resets the locks and pick buffer so a recreated view starts unanswered.
        singleChoice = false;
        multipleSelection = false;
        multipleString = new StringBuilder();
        // Scoped to this fragment, so initObserver observes the same model that the grading
        // methods submit to.
        emulateModel = ViewModelProviders.of(this).get(EmulateModel.class);

        questions_id = detailEntity.getId() + "";

        answerOnclick = false;

        // setData already binds the options and installs the tap handler, so the branches below
        // only choose between the live list and the replay list.
        setData(detailEntity);
        // Replay mode hides the tappable list and shows the stored pick against the correct
        // answer; any exception falls back to the live tap handler.
        if (history == 1) {
            try {
                if (detailEntity != null) {
                    alreadyAnswerList.setVisibility(View.VISIBLE);
                    questionsAnswerList.setVisibility(View.GONE);
                    showHistoryAnswer(detailEntity);

                } else {
                    alreadyAnswerList.setVisibility(View.GONE);
                    questionsAnswerList.setVisibility(View.VISIBLE);

                    initData(detailEntity);
                }


            } catch (Exception e) {
                e.printStackTrace();
                initData(detailEntity);
            }

        } else {
            initData(detailEntity);

        }

    }

    @Override
    protected void initObserver() {
        // The submit result is only logged; grading and the on-screen verdict do not wait for it.
        emulateModel.getSubAnswer().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Log.e("ExamQuestionFragment", "getSubAnswer==" + s);
            }
        });
    }

    /**
     * Only the multiple-choice submit button uses this listener; one-tap types are graded in the
     * item click handler.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.questionsAnswerSub:
                    // An empty buffer means nothing is picked, for example after tapping A twice,
                    // so a toast asks for a choice and nothing is graded.
                    if (TextUtils.isEmpty(multipleString.toString())) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("您还没有选择答案！");
                    } else {
                        // The answer is saved before grading; myAnswer already equals the buffer
                        // here, because every toggle copies it.
                        addHistoryAnswer(detailEntity);
                        questionsAnswerSub.setVisibility(View.GONE);
                        // The analysis block is shown only for multiple choice, the only type that
                        // can reach this button.
                        if (questionstype == 2) {
                            questionsAnswerLay.setVisibility(View.VISIBLE);
                        }

                        showMultipleCorrect(detailEntity.getId(), multipleString.toString());
                        // Locks further toggles after grading.
                        multipleSelection = true;
                    }
                    break;
            }

        }
    };


    private void setData(ExamStartEntity item) {
        // Stored in a field because the tap handler and submit listener branch on it later; types
        // 1 to 4 get a label, and other values keep the layout's label.
        questionstype = item.getQuestions_type();

        // The submit button starts hidden and is shown only for type 2, the only type that needs
        // an explicit submit.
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
        questionsCon.setText(item.getStem());
        // The image view is hidden when the question has no image URL, and Glide loads it
        // otherwise.
        if (TextUtils.isEmpty(item.getImg())) {
            questionsBg.setVisibility(View.GONE);

        } else {
            questionsBg.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getImg()).into(questionsBg);
        }

        // A fresh adapter is built on the cleared shared list, then the question's options are
        // copied in, so row position i matches answerBeanList index i in every later lookup.
        answerBeanList.clear();
        answerAdapter = new EmulateAnswerAdapter(context, answerBeanList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        questionsAnswerList.setLayoutManager(manager);
        questionsAnswerList.setAdapter(answerAdapter);
        answerBeanList.addAll(item.getAnswer());
        answerAdapter.setNewData(answerBeanList);
        // The analysis text shows the question stem.
        questionsAnswerSM.setText(item.getStem());

        initData(item);

    }

    /**
     * The learner's current answer: one sign for one-tap types, or the comma-ended buffer for
     * multiple choice. It becomes pick_answer in history and the value sent to subAnswer.
     */
    private String myAnswer = "";
    private int questionstype;

    /**
     * Copies myAnswer into the entity's pick_answer and stores the whole entity as JSON under its
     * id, which is what replay later reads back; the logged value is the DAO insert result.
     */
    private void addHistoryAnswer(ExamStartEntity item) {

        item.setPick_answer(myAnswer);
        MyAnswerEntity historyEntity = new MyAnswerEntity();
        historyEntity.setId(item.getId());
        historyEntity.setAnswerStr(JSON.toJSONString(item));
        //历史答题记录
        Log.e("ExamQuestionFragment", "insertcode==" + Helper.getInstance(context).historyDao().insert(historyEntity));

    }

    /**
     * 显示历史答题的结果
     *
     * @param myAnswerEntity 已作答的题目
     */
    private void showHistoryAnswer(ExamStartEntity myAnswerEntity) {
        if (myAnswerEntity == null) return;
        // This adapter colours each row from the stored pick; the code below fills the text
        // verdict.
        MyHistoryAnswerAdapter answerAdapter = new MyHistoryAnswerAdapter(context, myAnswerEntity.getAnswer(), myAnswerEntity.getPick_answer());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        alreadyAnswerList.setLayoutManager(manager);
        alreadyAnswerList.setAdapter(answerAdapter);
        StringBuilder sureAnswer = new StringBuilder();
        // Collects the flagged-correct signs in option order, each followed by a comma, for
        // example "A,C,".
        for (int j = 0; j < myAnswerEntity.getAnswer().size(); j++) {
            if (myAnswerEntity.getAnswer().get(j).getTure_flag() == 1) {
                sureAnswer.append(myAnswerEntity.getAnswer().get(j).getAnswer_sign()).append(",");
            }
        }
        questionsAnswerLay.setVisibility(View.VISIBLE);
        questionsAnswerSub.setVisibility(View.GONE);
        tv_answer_state.setVisibility(View.VISIBLE);

        // split drops the trailing empty piece, so "A,C," becomes [A, C]. Only the learner's picks
        // are sorted, because they were stored in tap order: "C,A," gives [A, C], which matches,
        // so the pick is shown as correct.
        String[] correctContent = sureAnswer.toString().split(",");
        String[] ichooseContent = myAnswerEntity.getPick_answer().split(",");
        Arrays.sort(ichooseContent);
        // Arrays.toString gives "[A, C]", and the brackets are stripped to show "A, C".
        String correctValue = "正确答案：" + "<strong><font color='#11D18C'>" + Arrays.toString(correctContent).replace("[", "").replace("]", "") + "</font></strong>";
        String ichooseValue = "您的选择：" + "<strong><font color='#EE332F'>" + Arrays.toString(ichooseContent).replace("[", "").replace("]", "") + "</font></strong>";
        questionsAnswerA.setText(Html.fromHtml(correctValue));
        questionsAnswerC.setText(Html.fromHtml(ichooseValue));
        if (Arrays.equals(correctContent, ichooseContent)) {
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
     * Set on the first option tap; it is only written in the code shown.
     */
    private boolean answerOnclick = false;

    /**
     * Installs the option tap handler, the only entry point for picks; calling it again replaces
     * the previous listener.
     */
    private void initData(ExamStartEntity item) {

        answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                answerOnclick = true;

                // These are the views of the tapped row, fetched from the list so they can be
                // recoloured in place.
                LinearLayout answerLay = (LinearLayout) answerAdapter.getViewByPosition(questionsAnswerList, position, R.id.itemAnswerLay);
                TextView answerBg = (TextView) answerAdapter.getViewByPosition(questionsAnswerList, position, R.id.itemAnswerBg);
                // The one-tap types first mark the tapped row as wrong. showCorrect then repaints
                // the correct row as right, so a correct tap ends up green and a wrong one stays
                // red. myAnswer is set before showCorrect and addHistoryAnswer because both read
                // it.
                if (questionstype == 1) {//单选题
                    if (singleChoice) {
                        return;
                    }
                    myAnswer = answerBeanList.get(position).getAnswer_sign();
                    String ichooseValue = "您的选择：" + "<strong><font color='#EE332F'>" + answerBeanList.get(position).getAnswer_sign() + "</font></strong>";
                    questionsAnswerC.setText(Html.fromHtml(ichooseValue));
                    answerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_no));
                    answerBg.setText("");
                    answerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));

                    questionsAnswerLay.setVisibility(View.VISIBLE);

                    showCorrect(item.getId(), answerBeanList.get(position).getAnswer_sign());
                    singleChoice = true;
                    addHistoryAnswer(item);
                } else if (questionstype == 2) {//多选题
                    if (multipleSelection) {
                        return;
                    }
                    // removed records whether this tap dropped an already-picked sign, which
                    // decides both the row colour and whether to append.
                    boolean removed = false;

                    // With an empty buffer, the tap can only add a sign, so the rebuild is
                    // skipped.
                    if (!TextUtils.isEmpty(multipleString)) {

                        List<String> pickedSigns = new ArrayList<>();

                        // 先循环找到重复的
                        if (multipleString.length() != 0) {
                            // The trailing comma yields no empty element, so "A,C," splits into
                            // exactly [A, C].
                            String[] signs = multipleString.toString().split(",");
                            for (int i = 0; i < signs.length; i++) {
                                pickedSigns.add(signs[i]);
                            }
                        }

                        // 找重复的是否包含这个key
                        String key = answerBeanList.get(position).getAnswer_sign();
                        // Deletes the tapped sign if it is present; signs never repeat because a
                        // second tap removes them.
                        for (int m = 0; m < pickedSigns.size(); m++) {
                            if (pickedSigns.get(m)
                                    .equals(key)) {
                                pickedSigns.remove(m);
                                removed = true;
                            }
                        }
                        // 把剩下的遍历出来
                        multipleString.delete(0, multipleString.length());
                        // Rebuilds the buffer from the remaining signs in their pick order,
                        // keeping a comma after each: removing C from "A,C," leaves "A,".
                        if (pickedSigns.size() > 0) {
                            for (int n = 0; n < pickedSigns.size(); n++) {
                                multipleString.append(pickedSigns.get(n)).append(",");
                            }
                        }
                    }


                    // removed means this tap dropped the sign, so the row returns to plain white.
                    if (removed) {
                        // myAnswer mirrors the buffer after every toggle, so submit and history
                        // see the current picks.
                        myAnswer = multipleString.toString();
                        answerLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    } else {
                        // The tap added a new sign: "A," plus a tap on C gives "A,C,", and the row
                        // gets the selected background.
                        multipleString.append(answerBeanList.get(position)
                                .getAnswer_sign())
                                .append(",");
                        myAnswer = multipleString.toString();
                        answerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_gr2));
                    }


                } else if (questionstype == 3) {//判断
                    // Judgement questions follow the same one-tap path as single choice.
                    if (singleChoice) {
                        return;
                    }
                    myAnswer = answerBeanList.get(position).getAnswer_sign();
                    String ichooseValue = "您的选择：" + "<strong><font color='#EE332F'>" + answerBeanList.get(position).getAnswer_sign() + "</font></strong>";
                    questionsAnswerC.setText(Html.fromHtml(ichooseValue));
                    answerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_no));
                    answerBg.setText("");
                    answerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));

                    questionsAnswerLay.setVisibility(View.VISIBLE);

                    showCorrect(item.getId(), answerBeanList.get(position).getAnswer_sign());
                    singleChoice = true;

                    addHistoryAnswer(item);
                } else if (questionstype == 4) {//场景题
                    if (singleChoice) {
                        return;
                    }
                    myAnswer = answerBeanList.get(position).getAnswer_sign();
                    String ichooseValue = "您的选择：" + "<strong><font color='#EE332F'>" + answerBeanList.get(position).getAnswer_sign() + "</font></strong>";
                    questionsAnswerC.setText(Html.fromHtml(ichooseValue));
                    answerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_no));
                    answerBg.setText("");
                    answerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));

                    showCorrect(item.getId(), answerBeanList.get(position).getAnswer_sign());
                    singleChoice = true;
                    addHistoryAnswer(item);
                }


            }
        });
    }


    /**
     * Grades a one-tap answer against the first option flagged correct and paints that row green.
     * It then posts an ExamAnswerEvent, submits wrong answers through the model, and sets the
     * verdict text.
     */
    private void showCorrect(int questionsId, String ichoose) {


        // If no option is flagged, correct stays "" and any pick is graded wrong.
        String correct = "";
        for (int i = 0; i < answerBeanList.size(); i++) {
            if (answerBeanList.get(i).getTure_flag() == 1) {
                correct = answerBeanList.get(i).getAnswer_sign();
                String correctValue = "正确答案：" + "<strong><font color='#11D18C'>" + answerBeanList.get(i).getAnswer_sign() + "</font></strong>";
                questionsAnswerA.setText(Html.fromHtml(correctValue));

                // Row i is the same option as answerBeanList index i, because the adapter is bound
                // to that list.
                LinearLayout trueLay = (LinearLayout) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerLay);
                TextView trueBg = (TextView) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerBg);

                trueLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_ok));
                trueBg.setText("");
                trueBg.setBackground(context.getResources().getDrawable(R.drawable.ic_check_one));
                break;

            }
        }
        // With no answer recorded, the correct row is still revealed, but nothing is posted,
        // submitted or judged.
        if (TextUtils.isEmpty(myAnswer)) {
            return;
        }

        // Single-choice event: carries the position, both signs, and the flags telling listeners
        // this was a graded single-choice answer.
        ExamStartEntity entity = new ExamStartEntity();
        entity.setId(questionsId);
        entity.setCorrect(correct);
        entity.setIchoose(ichoose);
        entity.setMultipleSelection(false);
        entity.setNotDone(true);
        entity.setIndex(index);
        entity.setSingleChoice(true);

        EventBus.getDefault().post(new ExamAnswerEvent(entity));

        // Only wrong answers are sent to the model; a correct answer is only posted on the event
        // bus.
        if (!ichoose.equals(correct)) {

            emulateModel.subAnswer(context, questions_id, myAnswer, "", "4");
        }


        // The verdict compares the two signs exactly, for example "B" against "A" shows the
        // wrong-answer state and opens the detailed analysis.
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


    }

    /**
     * Grades a submitted multiple-choice answer in two painting passes. Every picked row is first
     * marked wrong, and then each correct row is marked right, so the picks that were correct end
     * up green. It posts an event, submits a mismatch and renders both answer lists.
     */
    private void showMultipleCorrect(int questionsId, String ichoose) {


        try {
            // Reads the picks from myAnswer, which equals the buffer passed as ichoose; any
            // failure while painting is logged and grading continues.
            String[] pickedSigns = myAnswer.split(",");
            for (int k = 0; k < pickedSigns.length; k++) {
                String pickedSign = pickedSigns[k];
                for (int i = 0; i < answerBeanList.size(); i++) {
                    if (pickedSign.equals(answerBeanList.get(i).getAnswer_sign())) {
                        LinearLayout singleLay = (LinearLayout) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerLay);
                        TextView singleBg = (TextView) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerBg);
                        singleLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_no));
                        singleBg.setText("");
                        singleBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // correct collects flagged signs in option order, each with a trailing comma, like the
        // pick buffer.
        StringBuilder correct = new StringBuilder();
        List<String> ichooses = Arrays.asList(ichoose.split(","));
        questionsAnswerA.setVisibility(View.VISIBLE);
        for (int i = 0; i < answerBeanList.size(); i++) {
            if (answerBeanList.get(i).getTure_flag() == 1) {
                correct.append(answerBeanList.get(i).getAnswer_sign()).append(",");

                LinearLayout trueLay = (LinearLayout) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerLay);
                TextView trueBg = (TextView) answerAdapter.getViewByPosition(questionsAnswerList, i, R.id.itemAnswerBg);
                trueLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_ok));

                // A correct option that was picked gets the check icon; a correct option that was
                // missed keeps its sign letter, shown in white on the unselected background.
                if (ichooses.contains(answerBeanList.get(i).getAnswer_sign())) {
                    trueBg.setText("");
                    trueBg.setBackground(context.getResources().getDrawable(R.drawable.ic_check_one));
                } else {
                    trueBg.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_unselect));
                    trueBg.setTextColor(Color.WHITE);
                }


            }
        }

        // With no answer recorded, the rows are painted but nothing is posted, submitted or
        // judged.
        if (TextUtils.isEmpty(myAnswer)) {
            return;
        }

        // Multiple-choice event: the same fields as the single-choice event, but the flags are
        // inverted.
        ExamStartEntity entity = new ExamStartEntity();
        entity.setId(questionsId);
        entity.setCorrect(correct.toString());
        entity.setIchoose(ichoose);
        entity.setMultipleSelection(true);
        entity.setNotDone(true);
        entity.setSingleChoice(false);
        entity.setIndex(index);
        EventBus.getDefault().post(new ExamAnswerEvent(entity));
        // 选择顺序不影响对错
        String[] sortedChoice = ichoose.split(",");
        Arrays.sort(sortedChoice);
        // Only the picks are sorted; the correct list stays in option order, so [A, C] against
        // picks "C,A," sorted to [A, C] is equal and nothing is submitted.
        if (!Arrays.equals(correct.toString().split(","), sortedChoice)) {

            emulateModel.subAnswer(context, questions_id, myAnswer, "", "4");
        }


        tv_answer_state.setVisibility(View.VISIBLE);


        // Rebuilds both lists from the event entity, so the displayed answers and the verdict use
        // the same strings that were just posted.
        String[] correctContent = entity.getCorrect().split(",");
        String[] ichooseContent = entity.getIchoose().split(",");
        Arrays.sort(ichooseContent);
        String correctValue = "正确答案：" + "<strong><font color='#11D18C'>" + Arrays.toString(correctContent).replace("[", "").replace("]", "") + "</font></strong>";
        String ichooseValue = "您的选择：" + "<strong><font color='#EE332F'>" + Arrays.toString(ichooseContent).replace("[", "").replace("]", "") + "</font></strong>";
        questionsAnswerA.setText(Html.fromHtml(correctValue));
        questionsAnswerC.setText(Html.fromHtml(ichooseValue));
        if (Arrays.equals(correctContent, ichooseContent)) {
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
     * Binds each option's sign and text for the live question; colours are applied later by the
     * grading methods through getViewByPosition.
     */
    public class EmulateAnswerAdapter extends BaseQuickAdapter<ExamStartEntity.AnswerBean, BaseViewHolder> {
        private Context context;
        private LinearLayout itemAnswerLay;
        private TextView itemAnswerBg, itemAnswerText;


        public EmulateAnswerAdapter(Context context, @Nullable List<ExamStartEntity.AnswerBean> data) {
            super(R.layout.item_answer_answer_view, data);
            this.context = context;

        }

        @Override
        protected void convert(BaseViewHolder helper, ExamStartEntity.AnswerBean item) {
            // These fields hold only the most recently bound row's views; per-row updates go
            // through getViewByPosition instead.
            itemAnswerLay = helper.getView(R.id.itemAnswerLay);
            itemAnswerBg = helper.getView(R.id.itemAnswerBg);
            itemAnswerText = helper.getView(R.id.itemAnswerText);

            itemAnswerBg.setText(item.getAnswer_sign());
            itemAnswerText.setText(item.getAnswer());

        }
    }

    /**
     * Replay adapter: colours each option from the stored comma-separated pick and the correct
     * flags, with no tapping.
     */
    public class MyHistoryAnswerAdapter extends BaseQuickAdapter<ExamStartEntity.AnswerBean, BaseViewHolder> {
        private Context context;
        private LinearLayout itemAnswerLay;
        private TextView itemAnswerBg, itemAnswerText;
        /**
         * The stored answer string, for example "A,C,", split again for every bound row.
         */
        public String pick_answer;

        public MyHistoryAnswerAdapter(Context context, @Nullable List<ExamStartEntity.AnswerBean> data, String pick_answer) {
            super(R.layout.item_answer_answer_view, data);
            this.context = context;
            this.pick_answer = pick_answer;
        }

        @Override
        protected void convert(BaseViewHolder helper, ExamStartEntity.AnswerBean item) {
            itemAnswerLay = helper.getView(R.id.itemAnswerLay);
            itemAnswerBg = helper.getView(R.id.itemAnswerBg);
            itemAnswerText = helper.getView(R.id.itemAnswerText);

            itemAnswerBg.setText(item.getAnswer_sign());
            itemAnswerText.setText(item.getAnswer());


            try {
                // A failure while parsing the stored pick is logged, and the row keeps its plain
                // binding apart from the correct-answer pass below.
                String[] pickedSigns = pick_answer.split(",");


                // Stops at the first picked sign that equals this row's sign, painting it right
                // for flag 1 or wrong for flag 0. Each non-matching sign repaints the row grey, so
                // a row nobody picked ends grey.
                for (int j = 0; j < pickedSigns.length; j++) {
                    String pickedSign = pickedSigns[j];
                    if (pickedSign.equals(item.getAnswer_sign()) && item.getTure_flag() == 1) {
                        itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_ok));
                        itemAnswerBg.setText("");
                        itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_check_one));
                        break;
                    } else if (pickedSign.equals(item.getAnswer_sign()) && item.getTure_flag() == 0) {
                        itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_no));
                        itemAnswerBg.setText("");
                        itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));
                        break;
                    } else {
                        itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_gr));
                        itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_3));


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the loop and overrides it, so every correct option shows green even if it
            // was not picked. For a pick of "B" with correct answer A, row A is green, row B red
            // and the rest grey.
            if (item.getTure_flag() == 1) {
                itemAnswerLay.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_ok));
                itemAnswerBg.setText("");
                itemAnswerBg.setBackground(context.getResources().getDrawable(R.drawable.ic_check_one));
            }


        }
    }
}
