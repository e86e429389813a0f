/*
 * A plain Gson bean for one study-time card. The subject and the three durations arrive and stay
 * as strings, with no unit conversion, and status is the only number.
 */
package com.cyvalor.stjp.student.newcar.homepage.home;

/**
 * One card of the home study-time carousel. The four values are shown as they come.
 */
public class StudyTimeEntity {

    /**
     * The subject label is text here, unlike TheoryList, which keeps its km as an int.
     */
    private String km;
    private String duration;
    private String totalinvalidtime;
    private String needfultime;
    /**
     * 0 to 3; each picks the card's state picture.
     */
    private int status;

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTotalinvalidtime() {
        return totalinvalidtime;
    }

    public void setTotalinvalidtime(String totalinvalidtime) {
        this.totalinvalidtime = totalinvalidtime;
    }

    public String getNeedfultime() {
        return needfultime;
    }

    public void setNeedfultime(String needfultime) {
        this.needfultime = needfultime;
    }

    /**
     * An absent status key also reads as 0, because Gson leaves int fields at their default.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
