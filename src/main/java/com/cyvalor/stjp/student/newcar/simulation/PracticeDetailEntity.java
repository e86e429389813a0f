/*
 * One question as Gson builds it: the stem and an optional picture, the explanation, the options
 * in answer, and the earlier attempt in exercised. Right options are those with ture_flag 1, so a
 * question can have several when it is multiple choice. Each option's answer_sign is the kind of
 * value that pick_answer lists.
 */
package com.cyvalor.stjp.student.newcar.simulation;

import java.util.List;

/**
 * One practice question, parsed from the data of GET_PRACTION_DT_IDS.
 */
public class PracticeDetailEntity {

    private int id;
    /**
     * 1 to 4; 2 is multiple choice.
     */
    private int questions_type;
    private String stem;
    /**
     * Null when the response has no img key.
     */
    private String img;
    private String explain;
    /**
     * Options stay in the order they arrive; nothing here sorts them by answer_sign.
     */
    private List<AnswerBean> answer;
    /**
     * Null when the question was never answered.
     */
    private ExercisedBean exercised;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<AnswerBean> answer) {
        this.answer = answer;
    }

    public ExercisedBean getExercised() {
        return exercised;
    }

    public void setExercised(ExercisedBean exercised) {
        this.exercised = exercised;
    }

    public static class AnswerBean {

        private String answer;
        /**
         * The option's sign, such as A, in the same form as the entries of pick_answer.
         */
        private String answer_sign;
        /**
         * 1 marks a right option.
         */
        private int ture_flag;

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

        /**
         * Field and getter keep the ture_ spelling, and the field name must match the JSON key for
         * Gson to fill it.
         */
        public int getTure_flag() {
            return ture_flag;
        }

        public void setTure_flag(int ture_flag) {
            this.ture_flag = ture_flag;
        }
    }

    public static class ExercisedBean {

        /**
         * Comma-separated signs, e.g. "A,B".
         */
        private String pick_answer;
        /**
         * Like the is_wrong of EmulateIdsEntity's rows, 1 marks a wrong pick; an absent key also
         * gives 0.
         */
        private int is_wrong;

        public String getPick_answer() {
            return pick_answer;
        }

        /**
         * Splitting on the comma gives one sign per entry: "A,B" yields A and B.
         */
        public void setPick_answer(String pick_answer) {
            this.pick_answer = pick_answer;
        }

        public int getIs_wrong() {
            return is_wrong;
        }

        public void setIs_wrong(int is_wrong) {
            this.is_wrong = is_wrong;
        }
    }
}
