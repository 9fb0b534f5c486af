/*
 * One image of an atlas, holding only the URL it is loaded from.
 */
package com.dornelor.itravel.models;

/**
 * 图集里的一张图片
 */
public class ImageInfo {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
