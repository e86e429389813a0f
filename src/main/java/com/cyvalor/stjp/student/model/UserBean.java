/*
 * Holds the logged-in student's account profile, exposed through plain getters and setters:
 * session token and expiry times, identity, school, training type, counters and contract links. It
 * implements Serializable so Java serialization can write it. No serialVersionUID is declared, so
 * the JVM derives one from the class shape, and adding or removing a field makes earlier
 * serialized copies fail to read back. Field names use snake_case with no annotations, so a
 * name-based JSON mapper such as Gson binds them only to keys spelled exactly the same.
 */
package com.cyvalor.stjp.student.model;

import java.io.Serializable;

public class UserBean implements Serializable {
    /**
     * Token and expiry values are held as plain strings; nothing in this class parses or checks
     * the timestamps.
     */
    private String token;//token
    private String expired_at;//到期时间
    private String refresh_expired_at;
    private String photo;//照片
    private String name;//
    /**
     * Int fields stay 0 when never set, so here a 0 cannot be told apart from a missing value.
     */
    private int school_id;//驾校id
    private int id;//
    /**
     * The value is free text as received; nothing in this class restricts it to the training types
     * named in the comment.
     */
    private String traintype;  //C1 C2
//    traintype	string	1	培训车型
    private String school_name;//驾校名称
    private int mycomment;
    private int mycomplain;
    private int mywallet;
    private String stunum;//报名编号
    private String service_phone;
    private int theory;//	理论学习数
    private String last_login_time;
    private int busitype;//主要用于获取开班学员信息,  -- 报名站点类型：

    /**
     * These two fields are left out of the toString output below.
     */
    private String contractno_url;
    private String signature_image;

    public String getContractno_url() {
        return contractno_url;
    }

    public void setContractno_url(String contractno_url) {
        this.contractno_url = contractno_url;
    }

    public String getSignature_image() {
        return signature_image;
    }

    public void setSignature_image(String signature_image) {
        this.signature_image = signature_image;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public String getRefresh_expired_at() {
        return refresh_expired_at;
    }

    public void setRefresh_expired_at(String refresh_expired_at) {
        this.refresh_expired_at = refresh_expired_at;
    }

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

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTraintype() {
        return traintype;
    }

    public void setTraintype(String traintype) {
        this.traintype = traintype;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public int getMycomment() {
        return mycomment;
    }

    public void setMycomment(int mycomment) {
        this.mycomment = mycomment;
    }

    public int getMycomplain() {
        return mycomplain;
    }

    public void setMycomplain(int mycomplain) {
        this.mycomplain = mycomplain;
    }

    public int getMywallet() {
        return mywallet;
    }

    public void setMywallet(int mywallet) {
        this.mywallet = mywallet;
    }


    public String getStunum() {
        return stunum;
    }

    public void setStunum(String stunum) {
        this.stunum = stunum;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public int getTheory() {
        return theory;
    }

    public void setTheory(int theory) {
        this.theory = theory;
    }


    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public int getBusitype() {
        return busitype;
    }

    public void setBusitype(int busitype) {
        this.busitype = busitype;
    }

    /**
     * Builds a debug string of every field except contractno_url and signature_image, with the
     * token in full. Strings are single-quoted and ints bare, so a null name prints as name='null'
     * and an unset id as id=0.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "token='" + token + '\'' +
                ", expired_at='" + expired_at + '\'' +
                ", refresh_expired_at='" + refresh_expired_at + '\'' +
                ", photo='" + photo + '\'' +
                ", name='" + name + '\'' +
                ", school_id=" + school_id +
                ", id=" + id +
                ", traintype='" + traintype + '\'' +
                ", school_name='" + school_name + '\'' +
                ", mycomment=" + mycomment +
                ", mycomplain=" + mycomplain +
                ", mywallet=" + mywallet +
                ", stunum='" + stunum + '\'' +
                ", service_phone='" + service_phone + '\'' +
                ", theory=" + theory +
                ", last_login_time='" + last_login_time + '\'' +
                ", busitype=" + busitype +
                '}';
    }
}
