/*
 * Feed ad entry like its parent, but reporting item type 5.
 */
package com.lantevel.media.model;

public class HomeVideoFacebookAdItem extends HomeFeedsVideoAdItem {

    @Override
    public int getItemType() {
        return 5;
    }
}
