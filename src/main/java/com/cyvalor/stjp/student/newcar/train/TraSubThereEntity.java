/*
 * Holds one training progress response: a rule giving the number of hours the syllabus requires
 * and a list of pace rows, one for each requirement. TraSubThereAdapter binds each PaceBean to a
 * card, reading its name, learned, total_pace and need_full values, and the sample comments show
 * the form each field holds. Every field is plain data with a getter and setter, and toString
 * prints them all for logging.
 */
package com.cyvalor.stjp.student.newcar.train;

import java.util.List;

public class TraSubThereEntity {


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

    @Override
    public String toString() {
        return "TraSubThereEntity{" +
                "rule=" + rule +
                ", pace=" + pace +
                '}';
    }

    /**
     * Its only value is the required hour count, 30 in the sample.
     */
    public static class RuleBean {
        /**
         * must_learning : 30
         */

        private int must_learning;

        public int getMust_learning() {
            return must_learning;
        }

        public void setMust_learning(int must_learning) {
            this.must_learning = must_learning;
        }

        @Override
        public String toString() {
            return "RuleBean{" +
                    "must_learning=" + must_learning +
                    '}';
        }
    }

    /**
     * One requirement row. The adapter looks for tags in name such as "必学", "分钟" and "里程", and
     * adds a "分钟" or "km" unit to need_full when it shows it.
     */
    public static class PaceBean {

        /**
         * name : 【必学】普通学时累计学满2学时
         * learned : 4.0学时
         * total_pace : 100%
         * status : success
         * need_full : 2
         */

        private String name;
        /**
         * Already carries its unit, as in "4.0学时", and the adapter shows it unchanged.
         */
        private String learned;
        /**
         * The adapter strips "%" and parses the rest as a number, so "100%" becomes 100 and a
         * decimal value is cut to its whole part.
         */
        private String total_pace;
        private String status;
        /**
         * A whole-number target, 2 in the sample; a missing value stays 0.
         */
        private int need_full;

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

        @Override
        public String toString() {
            return "PaceBean{" +
                    "name='" + name + '\'' +
                    ", learned='" + learned + '\'' +
                    ", total_pace='" + total_pace + '\'' +
                    ", status='" + status + '\'' +
                    ", need_full=" + need_full +
                    '}';
        }
    }
}
