/*
 * Feed ad entry like its parent, but reporting item type 7.
 */
package com.lantevel.media.model;

public class HomeVideoGoogleAdItem extends HomeFeedsVideoAdItem {

    @Override
    public int getItemType() {
        return 7;
    }
}
