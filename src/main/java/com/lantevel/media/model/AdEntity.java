/*
 * Holds one ad's display data: a title, a description, a logo already decoded as a Bitmap, and a
 * list of image strings, all null until set.
 */
package com.lantevel.media.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AdEntity {
    private String title;
    private String description;
    private Bitmap adLogo;
    /**
     * The list is stored and returned as the same reference, so changes a caller makes to it show
     * through this object.
     */
    private ArrayList<String> imgList;

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public String getTitle() {
        return title;
    }

    public void setAdLogo(Bitmap adLogo) {
        this.adLogo = adLogo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
