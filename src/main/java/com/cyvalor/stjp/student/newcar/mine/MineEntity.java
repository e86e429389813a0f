/*
 * Keeps all six profile values as strings, phone included, so leading zeros and formatting arrive
 * unchanged. Snake-case names such as school_name match their JSON keys, because Gson maps keys by
 * field name.
 */
package com.cyvalor.stjp.student.newcar.mine;

/**
 * The student's profile, parsed from the data of GET_MINE_STUINFO.
 */
public class MineEntity {

    private String photo;
    private String name;
    private String phone;
    private String school_name;
    /**
     * traintype and busitype are free text here; nothing maps them to fixed values.
     */
    private String traintype;
    private String busitype;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getTraintype() {
        return traintype;
    }

    public void setTraintype(String traintype) {
        this.traintype = traintype;
    }

    public String getBusitype() {
        return busitype;
    }

    public void setBusitype(String busitype) {
        this.busitype = busitype;
    }
}
