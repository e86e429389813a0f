/*
 * Holds one exam question: its stem, image, score, type and answer options. It also holds
 * per-attempt state such as the picked answer, the chosen answer, the wrongness flag and whether
 * the question was answered. ExamExplainModel fills lists of these from the exam paper response.
 * The class and its nested option type both implement Serializable, so instances can be written
 * with Java serialization, for example as Intent extras.
 */
package com.cyvalor.stjp.student.newcar.exam;

import java.io.Serializable;
import java.util.List;

public class ExamStartEntity implements Serializable {


    //id : 题目ID
    //stem 题干
    //img 图片
    //score 分值
    //questions_type 题目类型
    //is_wrong 是否答错
    //index 序号
    //correct 正确答案
    //ichoose 所选答案


    private String is_wrong;
    private int id;
    private int questions_type;
    private String stem;
    private int score;
    private String img;
    /**
     * pick_answer is stored as a separate string beside ichoose, and nothing in this class ties
     * the two together.
     */
    private String pick_answer;
    /**
     * Null until set, so code that walks the options must allow for a question with no list.
     */
    private List<AnswerBean> answer;
    /**
     * A plain int, so a question whose index was never set reads as 0.
     */
    private int index;
    /**
     * The three flags start false. Nothing here keeps singleChoice and multipleSelection
     * exclusive, so callers must set them consistently.
     */
    private boolean singleChoice;  //单选
    private boolean multipleSelection;  //多选
    private boolean notDone;    //没答题
    private String correct;

    public boolean isNotDone() {
        return notDone;
    }

    public void setNotDone(boolean notDone) {
        this.notDone = notDone;
    }


    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getIchoose() {
        return ichoose;
    }

    public void setIchoose(String ichoose) {
        this.ichoose = ichoose;
    }

    /**
     * Declared after its accessors; field order has no effect in Java. This is the chosen-answer
     * field described in the list above.
     */
    private String ichoose;

    public String getPick_answer() {
        return pick_answer;
    }

    public void setPick_answer(String pick_answer) {
        this.pick_answer = pick_answer;
    }

    public String getIs_wrong() {
        return is_wrong;
    }

    public void setIs_wrong(String is_wrong) {
        this.is_wrong = is_wrong;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestions_type() {
        return questions_type;
    }

    public void setQuestions_type(int questions_type) {
        this.questions_type = questions_type;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<AnswerBean> answer) {
        this.answer = answer;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    /**
     * The options must also be Serializable, or serializing an ExamStartEntity with a non-null
     * answer list would throw NotSerializableException.
     */
    public static class AnswerBean implements Serializable {

        private String answer;
        private String answer_sign;
        private int ture_flag;
        /**
         * ture_flag and rank are plain ints and read as 0 when never set.
         */
        private int rank;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswer_sign() {
            return answer_sign;
        }

        public void setAnswer_sign(String answer_sign) {
            this.answer_sign = answer_sign;
        }

        public int getTure_flag() {
            return ture_flag;
        }

        public void setTure_flag(int ture_flag) {
            this.ture_flag = ture_flag;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
