/*
 * Callback receiving an image upload's result URL or its failure body.
 */
package com.cyvalor.stjp.student.newcar.opinion;

public interface OpinionView {

    void onUpImgSuccse(String url);

    void onUpImgFailure(String exception);
}
