/*
 * Returns item type 4, the same as its parent, so type alone can't tell the two apart.
 */
package com.lantevel.media.model;

public class HomeVideoMintegralAdItem extends HomeFeedsVideoAdItem {

    @Override
    public int getItemType() {
        return 4;
    }
}
