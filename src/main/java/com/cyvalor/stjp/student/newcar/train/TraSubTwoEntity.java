/*
 * Holds the subject-two pace response: the required hours under rule, and one PaceBean per
 * progress row, which TraSubTwoAdapter reads.
 */
package com.cyvalor.stjp.student.newcar.train;

import java.util.List;

public class TraSubTwoEntity {


    /**
     * Carries must_learning, the total required hours.
     */
    private RuleBean rule;
    private List<PaceBean> pace;
    public RuleBean getRule() {
        return rule;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    public List<PaceBean> getPace() {
        return pace;
    }

    public void setPace(List<PaceBean> pace) {
        this.pace = pace;
    }

    public static class RuleBean {
        private int must_learning;

        public int getMust_learning() {
            return must_learning;
        }

        public void setMust_learning(int must_learning) {
            this.must_learning = must_learning;
        }
    }

    public static class PaceBean {

        /**
         * Row title; the adapter derives badges, units and visibility from its substrings.
         */
        private String name;
        /**
         * Learned amount, shown as given.
         */
        private String learned;
        /**
         * Progress as text, possibly with a trailing %, such as 85%; the adapter strips the sign
         * before parsing.
         */
        private String total_pace;
        /**
         * Required amount, shown in minutes or km depending on the row name.
         */
        private int need_full;
        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLearned() {
            return learned;
        }

        public void setLearned(String learned) {
            this.learned = learned;
        }

        public String getTotal_pace() {
            return total_pace;
        }

        public void setTotal_pace(String total_pace) {
            this.total_pace = total_pace;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getNeed_full() {
            return need_full;
        }

        public void setNeed_full(int need_full) {
            this.need_full = need_full;
        }
    }
}
