/*
 * Holds a banner's image address and click target as raw strings. Neither value is checked here,
 * so a null or empty linkurl is passed on as it is.
 */
package com.cyvalor.stjp.student.newcar.homepage.home;

/**
 * One home banner: the picture and the page its click opens.
 */
public class BannerEntity {

    private String imgurl;
    private String linkurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }
}
