/*
 * Implements the circle-progress listener, ignoring every progress update.
 */
package com.cyvalor.stjp.student.newcar.widget;

public class MyCicleProgressUpdateCallback implements CicleProgressUpdataListener {
    @Override
    public void onProgress(float progress) {

    }
}
