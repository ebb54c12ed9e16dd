/*
 * Each field is copied into a new ShareBean as is, so any field left null stays null there.
 */
package com.lantevel.media.model.js;

import com.lantevel.media.model.ShareBean;

/**
 * A share asked for by a web page.
 */
public class ShareParams {
    private String title;
    private String text;
    private String imgUrl;
    private String shareUrl;

    public ShareBean toShareBean() {
        ShareBean bean = new ShareBean();
        bean.setTitle(title);
        bean.setText(text);
        bean.setImgUrl(imgUrl);
        bean.setShareUrl(shareUrl);
        // Fixed at 1, since ShareParams carries no type of its own.
        bean.setType(1);
        return bean;
    }
}
