/*
 * Holds the stage-log response as parsed by StageLogModel, with one nested object for each of
 * stages one to four and the same seven fields in each. The model reads each stage separately and
 * turns it into a StageLogEntity, so a stage left null here only drops that stage. The four nested
 * classes are identical apart from their names and toString prefixes. A field added to one must be
 * added to all four and to the copying code in StageLogModel.
 */
package com.cyvalor.stjp.student.newcar.homepage.stage;

public class StageLogFatherEntity {

    /**
     * Becomes the 科目一 row. It is null when the parsed data has no first stage; the model's
     * getOne() chain then throws and that row is skipped.
     */
    private OneBean one;
    /**
     * Becomes the 科目二 row, with the same null handling as one.
     */
    private TwoBean two;
    /**
     * Becomes the 科目三 row, the only row whose needfulmileage the adapter shows.
     */
    private ThreeBean three;
    /**
     * Becomes the 科目四 row, with the same null handling as one.
     */
    private FourBean four;

    public OneBean getOne() {
        return one;
    }

    public void setOne(OneBean one) {
        this.one = one;
    }

    public TwoBean getTwo() {
        return two;
    }

    public void setTwo(TwoBean two) {
        this.two = two;
    }

    public ThreeBean getThree() {
        return three;
    }

    public void setThree(ThreeBean three) {
        this.three = three;
    }

    public FourBean getFour() {
        return four;
    }

    public void setFour(FourBean four) {
        this.four = four;
    }

    /**
     * First-stage values. The model copies every field one to one into a StageLogEntity, then adds
     * the subject label, which this class does not carry.
     */
    public static class OneBean {

        private int must_learning;
        private int valid_learning;
        private int needfultime;
        /**
         * Status code passed on unchanged; the adapter picks a background for the values 0 to 4.
         */
        private int status;
        /**
         * fail and remark are strings and stay null if unset, while the int fields default to 0
         * instead.
         */
        private String fail;
        private String remark;
        private int needfulmileage;

        @Override
        public String toString() {
            return "OneBean{" +
                    "must_learning=" + must_learning +
                    ", valid_learning=" + valid_learning +
                    ", needfultime=" + needfultime +
                    ", status=" + status +
                    ", fail='" + fail + '\'' +
                    ", remark='" + remark + '\'' +
                    ", needfulmileage=" + needfulmileage +
                    '}';
        }

        public int getMust_learning() {
            return must_learning;
        }

        public void setMust_learning(int must_learning) {
            this.must_learning = must_learning;
        }

        public int getValid_learning() {
            return valid_learning;
        }

        public void setValid_learning(int valid_learning) {
            this.valid_learning = valid_learning;
        }

        public int getNeedfultime() {
            return needfultime;
        }

        public void setNeedfultime(int needfultime) {
            this.needfultime = needfultime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFail() {
            return fail;
        }

        public void setFail(String fail) {
            this.fail = fail;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getNeedfulmileage() {
            return needfulmileage;
        }

        public void setNeedfulmileage(int needfulmileage) {
            this.needfulmileage = needfulmileage;
        }
    }

    /**
     * Second-stage values with the same seven fields as OneBean. It is a separate type, so changes
     * here are not shared with the other stages.
     */
    public static class TwoBean {

        private int must_learning;
        private int valid_learning;
        private int needfultime;
        /**
         * Copied as is; an unset value stays 0, which the adapter maps to its status-0 background.
         */
        private int status;
        private String fail;
        private String remark;
        private int needfulmileage;

        @Override
        public String toString() {
            return "TwoBean{" +
                    "must_learning=" + must_learning +
                    ", valid_learning=" + valid_learning +
                    ", needfultime=" + needfultime +
                    ", status=" + status +
                    ", fail='" + fail + '\'' +
                    ", remark='" + remark + '\'' +
                    ", needfulmileage=" + needfulmileage +
                    '}';
        }

        public int getMust_learning() {
            return must_learning;
        }

        public void setMust_learning(int must_learning) {
            this.must_learning = must_learning;
        }

        public int getValid_learning() {
            return valid_learning;
        }

        public void setValid_learning(int valid_learning) {
            this.valid_learning = valid_learning;
        }

        public int getNeedfultime() {
            return needfultime;
        }

        public void setNeedfultime(int needfultime) {
            this.needfultime = needfultime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFail() {
            return fail;
        }

        public void setFail(String fail) {
            this.fail = fail;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getNeedfulmileage() {
            return needfulmileage;
        }

        public void setNeedfulmileage(int needfulmileage) {
            this.needfulmileage = needfulmileage;
        }
    }

    /**
     * Third-stage values. Its needfulmileage is the only one the list displays, because the
     * adapter shows mileage for the 科目三 row alone.
     */
    public static class ThreeBean {

        private int must_learning;
        private int valid_learning;
        private int needfultime;
        private int status;
        private String fail;
        private String remark;
        /**
         * Copied into the entity's needfulmileage and shown as text in the mileage block.
         */
        private int needfulmileage;

        @Override
        public String toString() {
            return "ThreeBean{" +
                    "must_learning=" + must_learning +
                    ", valid_learning=" + valid_learning +
                    ", needfultime=" + needfultime +
                    ", status=" + status +
                    ", fail='" + fail + '\'' +
                    ", remark='" + remark + '\'' +
                    ", needfulmileage=" + needfulmileage +
                    '}';
        }

        public int getMust_learning() {
            return must_learning;
        }

        public void setMust_learning(int must_learning) {
            this.must_learning = must_learning;
        }

        public int getValid_learning() {
            return valid_learning;
        }

        public void setValid_learning(int valid_learning) {
            this.valid_learning = valid_learning;
        }

        public int getNeedfultime() {
            return needfultime;
        }

        public void setNeedfultime(int needfultime) {
            this.needfultime = needfultime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFail() {
            return fail;
        }

        public void setFail(String fail) {
            this.fail = fail;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getNeedfulmileage() {
            return needfulmileage;
        }

        public void setNeedfulmileage(int needfulmileage) {
            this.needfulmileage = needfulmileage;
        }
    }

    /**
     * Fourth-stage values with the same fields. Its needfulmileage is copied, but the 科目四 row
     * hides the mileage block.
     */
    public static class FourBean {

        private int must_learning;
        private int valid_learning;
        private int needfultime;
        private int status;
        private String fail;
        private String remark;
        private int needfulmileage;

        @Override
        public String toString() {
            return "FourBean{" +
                    "must_learning=" + must_learning +
                    ", valid_learning=" + valid_learning +
                    ", needfultime=" + needfultime +
                    ", status=" + status +
                    ", fail='" + fail + '\'' +
                    ", remark='" + remark + '\'' +
                    ", needfulmileage=" + needfulmileage +
                    '}';
        }

        public int getMust_learning() {
            return must_learning;
        }

        public void setMust_learning(int must_learning) {
            this.must_learning = must_learning;
        }

        public int getValid_learning() {
            return valid_learning;
        }

        public void setValid_learning(int valid_learning) {
            this.valid_learning = valid_learning;
        }

        public int getNeedfultime() {
            return needfultime;
        }

        public void setNeedfultime(int needfultime) {
            this.needfultime = needfultime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFail() {
            return fail;
        }

        public void setFail(String fail) {
            this.fail = fail;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getNeedfulmileage() {
            return needfulmileage;
        }

        public void setNeedfulmileage(int needfulmileage) {
            this.needfulmileage = needfulmileage;
        }
    }

    @Override
    public String toString() {
        return "StageLogFatherEntity{" +
                "one=" + one +
                ", two=" + two +
                ", three=" + three +
                ", four=" + four +
                '}';
    }
}
