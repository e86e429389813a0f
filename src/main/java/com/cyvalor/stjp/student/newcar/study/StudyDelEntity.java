/*
 * Holds the courseware detail that StudyDelModel.getMessage builds from the response text with
 * EntityUtils.getJsonToBean and posts to its observers. It pairs a CoursewareInfoBean, describing
 * the material and the learner's progress, with a RuleBean of numeric settings for the session.
 * Field names keep the snake_case spelling of the data they are filled from, and the getters and
 * setters only read and write the fields. Until a value is set, object fields are null and int
 * fields are 0.
 */
package com.cyvalor.stjp.student.newcar.study;

public class StudyDelEntity {

    /**
     * Stays null if the parsed data carries no courseware block, so callers should check it before
     * reading its fields.
     */
    private CoursewareInfoBean courseware_info;
    private RuleBean rule;

    public CoursewareInfoBean getCourseware_info() {
        return courseware_info;
    }

    public void setCourseware_info(CoursewareInfoBean courseware_info) {
        this.courseware_info = courseware_info;
    }

    public RuleBean getRule() {
        return rule;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString; a null bean prints as "null".
        return "StudyDelEntity{" +
                "courseware_info=" + courseware_info +
                ", rule=" + rule +
                '}';
    }

    /**
     * Description and progress for a single courseware item.
     */
    public static class CoursewareInfoBean {

        private String name;
        private String url;
        /**
         * Held as a String, unlike current_study_second, so comparing the two needs a numeric
         * parse of this value first.
         */
        private String courseware_second;
        private String introduce;
        /**
         * Progress counter held as an int; it is 0 until a value is set.
         */
        private int current_study_second;
        /**
         * Kept as the raw int from the data rather than a boolean, so callers compare it against
         * the number they expect.
         */
        private int is_complete;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns the String exactly as stored, or null if nothing was set.
         */
        public String getCourseware_second() {
            return courseware_second;
        }

        public void setCourseware_second(String courseware_second) {
            this.courseware_second = courseware_second;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public int getCurrent_study_second() {
            return current_study_second;
        }

        public void setCurrent_study_second(int current_study_second) {
            this.current_study_second = current_study_second;
        }

        public int getIs_complete() {
            return is_complete;
        }

        public void setIs_complete(int is_complete) {
            this.is_complete = is_complete;
        }

        @Override
        public String toString() {
            // Text fields are wrapped in single quotes so that an empty value stays visible in
            // logs, while the int fields print as bare numbers.
            return "CoursewareInfoBean{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    ", courseware_second='" + courseware_second + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", current_study_second=" + current_study_second +
                    ", is_complete=" + is_complete +
                    '}';
        }
    }

    /**
     * Numeric settings delivered alongside the courseware. Every field is an int, so a value
     * missing from the data reads as 0 rather than null.
     */
    public static class RuleBean {

        private int idcard_second;
        private int interaction_second;
        private int comment_authority;
        private int is_assessment;
        /**
         * Identifier that is meaningful together with is_assessment; the bean itself links the two
         * only by name.
         */
        private int assessment_id;
        private int sign_out_second;

        public int getIdcard_second() {
            return idcard_second;
        }

        public void setIdcard_second(int idcard_second) {
            this.idcard_second = idcard_second;
        }

        public int getInteraction_second() {
            return interaction_second;
        }

        public void setInteraction_second(int interaction_second) {
            this.interaction_second = interaction_second;
        }

        public int getComment_authority() {
            return comment_authority;
        }

        public void setComment_authority(int comment_authority) {
            this.comment_authority = comment_authority;
        }

        public int getIs_assessment() {
            return is_assessment;
        }

        public void setIs_assessment(int is_assessment) {
            this.is_assessment = is_assessment;
        }

        public int getAssessment_id() {
            return assessment_id;
        }

        public void setAssessment_id(int assessment_id) {
            this.assessment_id = assessment_id;
        }

        public int getSign_out_second() {
            return sign_out_second;
        }

        public void setSign_out_second(int sign_out_second) {
            this.sign_out_second = sign_out_second;
        }

        @Override
        public String toString() {
            // Prints all six numbers in declaration order.
            return "RuleBean{" +
                    "idcard_second=" + idcard_second +
                    ", interaction_second=" + interaction_second +
                    ", comment_authority=" + comment_authority +
                    ", is_assessment=" + is_assessment +
                    ", assessment_id=" + assessment_id +
                    ", sign_out_second=" + sign_out_second +
                    '}';
        }
    }
}
