/*
 * One-method callback that receives a float progress value.
 */
package com.cyvalor.stjp.student.newcar.widget;

/**
 * Receives the animated progress of HarlfCircularProgressView.
 */
public interface CicleProgressUpdataListener {

    void onProgress(float progress);
}
