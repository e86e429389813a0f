/*
 * Holds the learning-progress response that TraSubModel maps from JSON: one rule object and a list
 * of progress entries. TraSubAdapter renders each entry as one row. The class and its nested types
 * only store values through getters and setters, and toString lists every field for logging.
 */
package com.cyvalor.stjp.student.newcar.train;

import java.util.List;

public class TraSubEntity {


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
        return "TraSubEntity{" +
                "rule=" + rule +
                ", pace=" + pace +
                '}';
    }

    /**
     * Holds the must_learning count from the response; none of the code here reads it.
     */
    public static class RuleBean {
        /**
         * must_learning : 15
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
     * One progress category. TraSubAdapter compares name with "其他课程" and "总学时" and checks it for
     * "里程". It shows a must_minute above zero as a required amount, and treats a total_pace of 100
     * or more as finished.
     */
    public static class PaceBean {
        /**
         * name : 已学课时
         * learned : 0.1
         * total_pace : 0
         * need_full_minute : 破百关需要分钟数
         * must_minute : 每天需要学习时长
         * status : 完成状态
         */

        private String name;
        /**
         * Kept as a String, so fractional values such as the 0.1 in the field notes are shown
         * exactly as received.
         */
        private String learned;
        /**
         * A percentage for the progress bar. Values above 100 raise the bar's maximum instead of
         * being cut off.
         */
        private int total_pace;
        /**
         * Shown in the row as a number of minutes, or of 里程 when the name contains "里程".
         */
        private int need_full_minute;
        /**
         * Counted in minutes, except for "其他课程", where the adapter shows it in 课时.
         */
        private int must_minute;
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

        public int getTotal_pace() {
            return total_pace;
        }

        public void setTotal_pace(int total_pace) {
            this.total_pace = total_pace;
        }

        public int getNeed_full_minute() {
            return need_full_minute;
        }

        public void setNeed_full_minute(int need_full_minute) {
            this.need_full_minute = need_full_minute;
        }

        public int getMust_minute() {
            return must_minute;
        }

        public void setMust_minute(int must_minute) {
            this.must_minute = must_minute;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "PaceBean{" +
                    "name='" + name + '\'' +
                    ", learned='" + learned + '\'' +
                    ", total_pace=" + total_pace +
                    ", need_full_minute=" + need_full_minute +
                    ", must_minute=" + must_minute +
                    ", status='" + status + '\'' +
                    '}';
        }
    }

}
