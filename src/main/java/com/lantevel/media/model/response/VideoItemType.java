/*
 * Holds int codes for list item kinds; 2 and 6 are not assigned, and VideoItem.getItemType returns
 * TYPE_VIDEO.
 */
package com.lantevel.media.model.response;

public class VideoItemType {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_GAME_AD = 3;
    public static final int TYPE_AD_MINTEGRAL = 4;
    public static final int TYPE_AD_FACEBOOK = 5;
    public static final int TYPE_AD_GOOGLE = 7;
}
