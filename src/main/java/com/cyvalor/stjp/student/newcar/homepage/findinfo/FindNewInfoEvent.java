/*
 * Event that carries one int value; FindInfoDeActivity posts it with 0.
 */
package com.cyvalor.stjp.student.newcar.homepage.findinfo;

public class FindNewInfoEvent {
    private int mMsg;//消息

    public FindNewInfoEvent(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }
}
