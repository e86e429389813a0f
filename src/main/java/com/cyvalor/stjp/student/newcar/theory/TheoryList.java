/*
 * Holds one courseware item as received. Only courseware_id, must_learn and km are numbers. The
 * durations, progress and file id stay text, so any code that compares or computes with them must
 * parse them first.
 */
package com.cyvalor.stjp.student.newcar.theory;

import java.io.Serializable;

/**
 * One courseware row of the theory screens, copied from TheoryLayerEntity.ListBean. The lists
 * travel to SubjectOneFragment and SubjectFourFragment in a Bundle, hence Serializable.
 */
public class TheoryList implements Serializable {

    private int courseware_id;
    private String name;
    /**
     * 0 optional, otherwise required.
     */
    private int must_learn;
    /**
     * The two durations, this one and courseware_second, are both kept as text; nothing here
     * converts one into the other.
     */
    private String courseware_time;
    /**
     * Progress in percent as text: "0" not started, "100" finished.
     */
    private String pace;
    /**
     * The subject number is an int here, though StudyTimeEntity keeps its km as text.
     */
    private int km;
    /**
     * Kept as text, although courseware_id is an int.
     */
    private String file_id;
    private String courseware_second;

    public int getCourseware_id() {
        return courseware_id;
    }

    public void setCourseware_id(int courseware_id) {
        this.courseware_id = courseware_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMust_learn() {
        return must_learn;
    }

    public void setMust_learn(int must_learn) {
        this.must_learn = must_learn;
    }

    public String getCourseware_time() {
        return courseware_time;
    }

    public void setCourseware_time(String courseware_time) {
        this.courseware_time = courseware_time;
    }

    /**
     * "100".equals(pace) means finished, while Integer.parseInt(pace) throws on a null pace.
     */
    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public int getKm() {
        return km;
    }

    public void setKm(int km) {
        this.km = km;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getCourseware_second() {
        return courseware_second;
    }

    public void setCourseware_second(String courseware_second) {
        this.courseware_second = courseware_second;
    }
}
