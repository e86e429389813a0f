/*
 * Holds the single url field from the version lookup reply, with a getter only.
 */
package com.cyvalor.stjp.student.model;

/**
 * Reply of the "version/public/last?terminal=..." lookup; only the document URL is read (the
 * privacy-policy page).
 */
public class VersionUpdateBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
