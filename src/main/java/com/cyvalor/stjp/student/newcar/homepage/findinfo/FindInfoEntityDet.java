/*
 * Carries one message in full with id, title, time and content. Unlike FindInfoEntity.DataBean, it
 * has no read flag and is not Serializable, so it cannot be put in an Intent as a Serializable
 * extra.
 */
package com.cyvalor.stjp.student.newcar.homepage.findinfo;

/**
 * One message in full, parsed from the data of MESSAGE_LIST_DETAIL.
 */
public class FindInfoEntityDet {

    private int id;
    private String title;
    private String time;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
