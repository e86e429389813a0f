/*
 * Pairs the picker's display text with its numeric id, so the label shown and the value sent stay
 * together in one object.
 */
package com.cyvalor.stjp.student.newcar.opinion;

/**
 * One feedback type offered in the wheel picker. The id is sent as feedback_type.
 */
public class OpinionTitleEntity {

    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
