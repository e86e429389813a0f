/*
 * Flat row model for one stage in the list. StageLogModel copies the seven values of one nested
 * stage from StageLogFatherEntity into it and adds the subject label. StageLogAdapter reads them
 * back to fill a row.
 */
package com.cyvalor.stjp.student.newcar.homepage.stage;

public class StageLogEntity {

    /**
     * Subject label set by the model, one of 科目一 to 科目四. The adapter compares it with 科目三 to
     * decide whether to show the mileage block.
     */
    private String subject;
    private int must_learning;
    private int valid_learning;
    private int needfultime;
    /**
     * Drives the adapter's background choice, which handles the values 0 to 4.
     */
    private int status;
    private String fail;
    private String remark;
    private int needfulmileage;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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
