/*
 * Event object carrying one int set at construction and read back.
 */
package com.cyvalor.stjp.student.newcar.opinion;

public class ReImgEvent {

    private int mMsg;

    public ReImgEvent(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }
}
