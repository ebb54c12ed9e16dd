package com.lantevel.media.ui.tools;

/**
 * Constants, and the urls and network state the app keeps while it runs.
 */
public class AppConstants {
    /** Login types: 1 a guest session, 2 a third-party login. */
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    /** The user type of an activated guest; 0 is not activated yet. */
    public static final int USER_TYPE_GUEST = 1;
    /** The config code of the most reward ads a task may show. */
    public static final String TASK_MAX_REWARD_AD_COUNT = "DICT_TASK_MAX_REWARD_AD_COUNT";
    /** The native ad positions at the bottom of the exchange pages. */
    public static final String[] exchangeBottomNativeAdPositions = {"AD_POSITION_EXCHANGE_BOTTOM_NATIVE", "AD_POSITION_EXCHANGE_RULE_BOTTOM_NATIVE"};
    /** The path of a shared video on the share site; "id" becomes the video id. */
    public static final String shareIdPathPrefix = "/share/id?";
    /** The path of an invite on the web site. */
    public static final String CALLBACK_PATH = "/invite?";
    /** The network: 1 wifi, 0 mobile data, -1 none. */
    public static int defaultCode = 1;
    /** The web site, the share site and the privacy page, from the common config. */
    public static String intubeBaseUrl = "";
    public static String intubeMobileBaseUrl = "";
    public static String privacyPageUrl = "";
}
