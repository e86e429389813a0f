/*
 * Gson keeps only url from the response and drops any other keys when parsing.
 */
package com.cyvalor.stjp.student.newcar.start;

/**
 * The latest published privacy policy; only its page address is read.
 */
public class PrivacyEntity {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
