/*
 * Keeps the signed-in user's profile and token, plus share, OSS and config values, in static state
 * that other screens read through getters and refill through setters. saveMemberInfo is the main
 * write path: it passes a server MemberInfo through the single-field setters, sends risk features
 * to Analytics, saves the first language and hands binds to saveBinds. Setters write only to
 * CacheDoubleUtils, so PrefsUtil values seen by the fallback getters must be written by other
 * code. The user id also keys per-user data such as the uninterested-video list, and the token
 * decides login state. The remaining helpers gate daily interstitials on a stored first-start
 * date, build share callback URLs and format counts and profits for display.
 */
package com.lantevel.media.ui.tools;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.inno.innosdk.pb.AntiMain;
import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.model.response.AccountStatus;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.DrawMoneyBindsItem;
import com.lantevel.media.model.response.LanguageData;
import com.lantevel.media.model.response.MemberInfo;
import com.lantevel.media.model.response.ProfitAccountInfo;
import com.lantevel.media.model.response.RiskFeaturesItem;
import com.lantevel.media.model.response.VideoInteractionItem2;
import com.lantevel.media.model.response.VideoInteractionResponse;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.login.NewLoginActivity;

import io.branch.referral.Branch;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

/**
 * Static holder for the signed-in user's profile, session token and app-wide settings. All state
 * is static. Most getters read CacheDoubleUtils first and fall back to PrefsUtil under the same key, so a
 * value can come from either place.
 */
public class UserSession {
    public static ProfitAccountInfo profitAccountInfo;
    /**
     * Set only by saveBinds: true when it got at least one bind. It is not restored from the
     * cache, so it stays false after a restart until saveBinds runs again, even though
     * getDrawMoneyBind can reload a bind from storage.
     */
    public static boolean hasBinds;
    /**
     * In-memory copy of the config list; getCommonConfig reloads it from stored JSON whenever it
     * is null or empty.
     */
    private static ArrayList<CommonConfigItem> commonConfigItems;
    /**
     * In-memory copy of the first bind; getDrawMoneyBind parses it from stored JSON on first use
     * when it is null.
     */
    private static DrawMoneyBindsItem drawMoneyBind;
    public static AccountStatus accountStatus;
    //oss配置
    private static String ossEndpointKey = "OSSENDPOINT";
    private static String ossBucketKey = "OSSBUCKET";
    private static String ossAccessKeyIdKey = "OSSACCESSKEYID";
    private static String ossAccessKeySecretKey = "OSSACCESSKEYSECRET";
    private static String usageAccessTitleKey = "USAGEACCESSTITLE";

    /**
     * Each of these strings is a storage key, used both for CacheDoubleUtils and, in the getters
     * that fall back, for PrefsUtil under the same name.
     */
    private static String loginTypeKey = "LOGINTYPE";
    private static String userIdKey = "USERID";
    private static String tokenKey = "TOKEN";
    private static String nicknameKey = "NICKNAME";
    private static String portraitKey = "PORTRAIT";
    private static String genderKey = "GENDER";
    private static String ageKey = "AGE";
    private static String inviterIdKey = "INVITERID";
    private static String inviterCodeKey = "INVITERCODE";
    private static String signatureKey = "SIGNATURE";
    private static String lastLoginTimeKey = "LASTLOGINTIME";
    private static String statusKey = "STATUS";
    private static String updateTimeKey = "UPDATETIME";
    private static String totalInviterProfitKey = "TOTALINVITERPROFIT";
    private static String mobileKey = "MOBILE";
    private static String riskKey = "RISK";
    private static String interactionJoinKey = "INTERACTIONJOIN";
    private static String interactionRightKey = "INTERACTIONRIGHT";
    private static String newerKey = "NEWER";
    private static String bindsItemKey = "BINDSITEM";

    /**
     * The share keys are read from CacheDoubleUtils only; their getters have no PrefsUtil fallback
     * and return "" when nothing was stored.
     */
    private static String recommendKey = "RECOMMEND";
    private static String shareTitleKey = "SHARETITLE";
    private static String shareSummaryKey = "SHARESUMMERY";
    private static String shareThumbnailKey = "SHARETHUMBNAIL";
    private static String shareUrlKey = "SHAREURL";
    private static String shareItemsKey = "SHARE_ITEMS";

    private static String backgroundUrlKey = "BACKGROUNDURL";
    private static String feedbackTagKey = "FEEDBACK_TAG";


    //oss
    public static void setOssEndpoint(String ossEndpoint) {
        CacheDoubleUtils.getInstance().put(ossEndpointKey, ossEndpoint);
    }

    /**
     * Like the other OSS getters, this reads the cache only and returns "" when unset, so callers
     * must check for empty before using the value.
     */
    public static String getOssEndpoint() {
        return CacheDoubleUtils.getInstance().getString(ossEndpointKey, "");
    }

    public static void setOssBucket(String ossBucket) {
        CacheDoubleUtils.getInstance().put(ossBucketKey, ossBucket);
    }

    public static String getOssBucket() {
        return CacheDoubleUtils.getInstance().getString(ossBucketKey, "");
    }

    public static void setOssAccessKeyId(String ossAccessKeyId) {
        CacheDoubleUtils.getInstance().put(ossAccessKeyIdKey, ossAccessKeyId);
    }

    public static String getOssAccessKeyId() {
        return CacheDoubleUtils.getInstance().getString(ossAccessKeyIdKey, "");
    }

    public static void setOssAccessKeySecret(String ossAccessKeySecret) {
        CacheDoubleUtils.getInstance().put(ossAccessKeySecretKey, ossAccessKeySecret);
    }

    public static String getOssAccessKeySecret() {
        return CacheDoubleUtils.getInstance().getString(ossAccessKeySecretKey, "");
    }

    public static void setUsageAccessTitle(String usageAccessTitle) {
        CacheDoubleUtils.getInstance().put(usageAccessTitleKey, usageAccessTitle);
    }

    public static String getUsageAccessTitle() {
        return CacheDoubleUtils.getInstance().getString(usageAccessTitleKey, "");
    }

    // user
    public static void setUserId(String userId) {
        // A null id is stored as "", but the raw argument, null included, is what goes to
        // Branch setIdentity.
        CacheDoubleUtils.getInstance().put(userIdKey, StringUtils.nullToEmpty(userId));
        Branch.getInstance().setIdentity(userId);
        // The AntiMain calls are skipped for an empty or null id, so clearAll's setUserId("")
        // updates Branch but not AntiMain.
        if (!StringUtils.isEmpty(userId)) {
            AntiMain.setValueMap("member_id", userId);
            AntiMain.login(userId);
        }
    }

    /**
     * An empty cache entry counts as missing, so the value is read from PrefsUtil and copied into
     * the cache only when non-empty. Example: cache "" and prefs "42" returns "42" and caches it;
     * cache "" and prefs "" returns "" and caches nothing, so the next call asks PrefsUtil again.
     */
    public static String getUserId() {
        String result;
        String value = CacheDoubleUtils.getInstance().getString(userIdKey, "");
        if (StringUtils.isEmpty(value)) {
            result = (String) PrefsUtil.get(App.getInstance(), userIdKey, "");
            if (!StringUtils.isEmpty(result)) {
                CacheDoubleUtils.getInstance().put(userIdKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    /**
     * A null token is stored as "", which isLoggedIn and requireLogin treat as signed out.
     */
    public static void setToken(String token) {
        CacheDoubleUtils.getInstance().put(tokenKey, StringUtils.nullToEmpty(token));
    }

    /**
     * Same cache-then-PrefsUtil fallback as getUserId; isLoggedIn and requireLogin depend only on
     * whether this result is empty.
     */
    public static String getToken() {
        String result;
        String value = CacheDoubleUtils.getInstance().getString(tokenKey, "");
        if (StringUtils.isEmpty(value)) {
            result = (String) PrefsUtil.get(App.getInstance(), tokenKey, "");
            if (!StringUtils.isEmpty(result)) {
                CacheDoubleUtils.getInstance().put(tokenKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setLoginType(int nickname) {
        CacheDoubleUtils.getInstance().put(loginTypeKey, nickname);
    }

    /**
     * For int values 0 means missing: a cached 0 sends the read to PrefsUtil, and the PrefsUtil
     * value is cached only when above 0. Example: prefs 2 returns 2 and caches it; prefs -1
     * returns -1 without caching, so each later call reads PrefsUtil again.
     */
    public static int getLoginType() {
        int result;
        int value = (Integer) CacheDoubleUtils.getInstance().getSerializable(loginTypeKey, 0);
        if (value == 0) {
            result = (int) PrefsUtil.get(App.getInstance(), loginTypeKey, 0);
            if (result > 0) {
                CacheDoubleUtils.getInstance().put(loginTypeKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setNickname(String nickname) {
        CacheDoubleUtils.getInstance().put(nicknameKey, StringUtils.nullToEmpty(nickname));
    }

    /**
     * Same string fallback as getUserId; buildEncodedParams puts this value into share URLs.
     */
    public static String getNickname() {
        String result;
        String value = CacheDoubleUtils.getInstance().getString(nicknameKey, "");
        if (StringUtils.isEmpty(value)) {
            result = (String) PrefsUtil.get(App.getInstance(), nicknameKey, "");
            if (!StringUtils.isEmpty(result)) {
                CacheDoubleUtils.getInstance().put(nicknameKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setPortrait(String portrait) {
        CacheDoubleUtils.getInstance().put(portraitKey, StringUtils.nullToEmpty(portrait));
    }

    public static String getPortrait() {
        String result;
        String value = CacheDoubleUtils.getInstance().getString(portraitKey, "");
        if (StringUtils.isEmpty(value)) {
            result = (String) PrefsUtil.get(App.getInstance(), portraitKey, "");
            if (!StringUtils.isEmpty(result)) {
                CacheDoubleUtils.getInstance().put(portraitKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setGender(int gender) {
        CacheDoubleUtils.getInstance().put(genderKey, gender);
    }

    /**
     * Same int fallback as getLoginType, so a stored gender of 0 is always looked up again in
     * PrefsUtil.
     */
    public static int getGender() {
        int result;
        int value = (Integer) CacheDoubleUtils.getInstance().getSerializable(genderKey, 0);
        if (value == 0) {
            result = (int) PrefsUtil.get(App.getInstance(), genderKey, 0);
            if (result > 0) {
                CacheDoubleUtils.getInstance().put(genderKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setAge(int age) {
        CacheDoubleUtils.getInstance().put(ageKey, age);
    }

    public static int getAge() {
        int result;
        int value = (Integer) CacheDoubleUtils.getInstance().getSerializable(ageKey, 0);
        if (value == 0) {
            result = (int) PrefsUtil.get(App.getInstance(), ageKey, 0);
            if (result > 0) {
                CacheDoubleUtils.getInstance().put(ageKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setInviterId(long inviterId) {
        CacheDoubleUtils.getInstance().put(inviterIdKey, inviterId);
    }

    /**
     * Long version of the fallback in getLoginType: 0L is treated as missing and only a positive
     * PrefsUtil value is cached.
     */
    public static long getInviterId() {
        long result;
        long value = (Long) CacheDoubleUtils.getInstance().getSerializable(inviterIdKey, 0L);
        if (value == 0) {
            result = (long) PrefsUtil.get(App.getInstance(), inviterIdKey, 0L);
            if (result > 0) {
                CacheDoubleUtils.getInstance().put(inviterIdKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setInviterCode(String inviterCode) {
        CacheDoubleUtils.getInstance().put(inviterCodeKey, StringUtils.nullToEmpty(inviterCode));
    }

    /**
     * Same string fallback as getUserId; buildCallbackUrl puts this code into the cb parameter.
     */
    public static String getInviterCode() {
        String result;
        String value = CacheDoubleUtils.getInstance().getString(inviterCodeKey, "");
        if (StringUtils.isEmpty(value)) {
            result = (String) PrefsUtil.get(App.getInstance(), inviterCodeKey, "");
            if (!StringUtils.isEmpty(result)) {
                CacheDoubleUtils.getInstance().put(inviterCodeKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setSignature(String signature) {
        CacheDoubleUtils.getInstance().put(signatureKey, StringUtils.nullToEmpty(signature));
    }

    public static String getSignature() {
        String result;
        String value = CacheDoubleUtils.getInstance().getString(signatureKey, "");
        if (StringUtils.isEmpty(value)) {
            result = (String) PrefsUtil.get(App.getInstance(), signatureKey, "");
            if (!StringUtils.isEmpty(result)) {
                CacheDoubleUtils.getInstance().put(signatureKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setLastLoginTime(long lastLoginTime) {
        CacheDoubleUtils.getInstance().put(lastLoginTimeKey, lastLoginTime);
    }

    public static long getLastLoginTime() {
        long result;
        long value = (Long) CacheDoubleUtils.getInstance().getSerializable(lastLoginTimeKey, 0L);
        if (value == 0) {
            result = (long) PrefsUtil.get(App.getInstance(), lastLoginTimeKey, 0L);
            if (result > 0) {
                CacheDoubleUtils.getInstance().put(lastLoginTimeKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setStatus(int status) {
        CacheDoubleUtils.getInstance().put(statusKey, status);
    }

    /**
     * Reads the cache only, with no PrefsUtil fallback, and gives 0 when unset; getUpdateTime,
     * getInteractionJoin, getInteractionRight and getTotalInviterProfit work the same way.
     */
    public static int getStatus() {
        return (Integer) CacheDoubleUtils.getInstance().getSerializable(statusKey, 0);
    }

    public static long getUpdateTime() {
        return (Long) CacheDoubleUtils.getInstance().getSerializable(updateTimeKey, 0L);
    }

    public static void setUpdateTime(long updateTime) {
        CacheDoubleUtils.getInstance().put(updateTimeKey, updateTime);
    }

    public static void setTotalInviterProfit(String totalInviterProfit) {
        CacheDoubleUtils.getInstance().put(totalInviterProfitKey, StringUtils.nullToEmpty(totalInviterProfit));
    }

    public static String getTotalInviterProfit() {
        return CacheDoubleUtils.getInstance().getString(totalInviterProfitKey, "");
    }

    public static void setMobile(String mobile) {
        CacheDoubleUtils.getInstance().put(mobileKey, StringUtils.nullToEmpty(mobile));
    }

    public static String getMobile() {
        String result;
        String value = CacheDoubleUtils.getInstance().getString(mobileKey, "");
        if (StringUtils.isEmpty(value)) {
            result = (String) PrefsUtil.get(App.getInstance(), mobileKey, "");
            if (!StringUtils.isEmpty(result)) {
                CacheDoubleUtils.getInstance().put(mobileKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    /**
     * The Analytics "cheat" property is updated only for a non-empty risk, so clearing the risk
     * with "" leaves the last reported property in place.
     */
    public static void setRisk(String risk) {
        CacheDoubleUtils.getInstance().put(riskKey, StringUtils.nullToEmpty(risk));
        if (!StringUtils.isEmpty(risk)) {
            Analytics.setUserProperty("cheat", StringUtils.nullToEmpty(risk));
        }
    }

    public static String getRisk() {
        String result;
        String value = CacheDoubleUtils.getInstance().getString(riskKey, "");
        if (StringUtils.isEmpty(value)) {
            result = (String) PrefsUtil.get(App.getInstance(), riskKey, "");
            if (!StringUtils.isEmpty(result)) {
                CacheDoubleUtils.getInstance().put(riskKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }

    public static void setInteractionJoin(long interactionJoin) {
        CacheDoubleUtils.getInstance().put(interactionJoinKey, interactionJoin);
    }

    public static long getInteractionJoin() {
        return (Long) CacheDoubleUtils.getInstance().getSerializable(interactionJoinKey, 0L);
    }

    public static void setInteractionRight(long interactionRight) {
        CacheDoubleUtils.getInstance().put(interactionRightKey, interactionRight);
    }

    public static long getInteractionRight() {
        return (Long) CacheDoubleUtils.getInstance().getSerializable(interactionRightKey, 0L);
    }

    public static void setNewer(int newer) {
        CacheDoubleUtils.getInstance().put(newerKey, newer);
    }

    /**
     * Same int fallback as getLoginType: a cached 0 is looked up again in PrefsUtil, and only a
     * positive value is cached.
     */
    public static int getNewer() {
        int result;
        int value = (Integer) CacheDoubleUtils.getInstance().getSerializable(newerKey, 0);
        if (value == 0) {
            result = (int) PrefsUtil.get(App.getInstance(), newerKey, 0);
            if (result > 0) {
                CacheDoubleUtils.getInstance().put(newerKey, result);
            }
        } else {
            result = value;
        }
        return result;
    }


    /**
     * Resets profile fields by writing "" or 0 through the setters, so the Branch and AntiMain
     * side effects of setUserId run as well. Because the fallback getters treat "" and 0 as
     * missing, a value still held in PrefsUtil under the same key is returned again afterwards.
     * Login type, OSS, share, interaction, recommend, binds and common config are left as they
     * are.
     */
    public static void clearAll() {
        setUserId("");
        setToken("");
        setNickname("");
        setPortrait("");
        setGender(0);
        setAge(0);
        setInviterId(0);
        setInviterCode("");
        setLastLoginTime(0);
        setLastLoginTime(0);
        setStatus(0);
        setUpdateTime(0);
        setSignature("");
        setMobile("");
        setRisk("");
        setTotalInviterProfit("");
        setNewer(0);
    }

    /**
     * The in-memory list is always replaced, even with null or an empty list, but the cache is
     * written only for a non-empty list. After saving an empty list, the old JSON stays cached and
     * getCommonConfig reloads it on its next call.
     */
    public static void saveCommonConfig(ArrayList<CommonConfigItem> configs) {
        commonConfigItems = configs;
        if (configs != null && configs.size() > 0) {
            CacheDoubleUtils.getInstance().put("COMMON_CONFIG", JsonUtils.toJson(configs));
        }
    }

    /**
     * Reloads the list from the cache, then from PrefsUtil (through the given context), only when
     * the in-memory list is null or empty. It then returns the first item whose non-empty code
     * equals code, or null. A null code never matches, because only items with a non-empty code
     * are compared.
     */
    public static CommonConfigItem getCommonConfig(Context context, String code) {
        if (commonConfigItems == null || commonConfigItems.isEmpty()) {
            String value = CacheDoubleUtils.getInstance().getString("COMMON_CONFIG", "");
            if (StringUtils.isEmpty(value)) {
                String s = (String) PrefsUtil.get(context, "COMMON_CONFIG", "");
                value = s;
                if (!StringUtils.isEmpty(s)) {
                    // The PrefsUtil value is copied into the cache so later reloads can skip
                    // PrefsUtil.
                    CacheDoubleUtils.getInstance().put("COMMON_CONFIG", value);
                }
            }
            if (!StringUtils.isEmpty(value)) {
                commonConfigItems = JsonUtils.parseList(value, CommonConfigItem.class);
            }
        }
        if (commonConfigItems != null && !commonConfigItems.isEmpty()) {
            Iterator<CommonConfigItem> it = commonConfigItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CommonConfigItem item = it.next();
                if (!StringUtils.isEmpty(item.getCode()) && TextUtils.equals(item.getCode(), code)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Appends to tadItemVideos and never clears it, so callers pass an empty target list to get
     * only the filtered result. Without a user id, or with no stored list for that id, all videos
     * are copied in their original order.
     */
    public static void filterUninterested(Context context, ArrayList<VideoItem> videoItems, ArrayList<VideoItem> tadItemVideos) {
        String uninterestedJson;
        if (!StringUtils.isEmpty(getUserId())) {
            // The list is stored per user: the key is the fixed prefix followed by the current
            // user id, so each account has its own hidden videos.
            String value = CacheDoubleUtils.getInstance().getString("UNINTERESTED_VIDEO_ID" + getUserId(), "");
            if (StringUtils.isEmpty(value)) {
                uninterestedJson = (String) PrefsUtil.get(context, "UNINTERESTED_VIDEO_ID" + getUserId(), "");
                // The PrefsUtil value is written into the cache even when it is empty.
                CacheDoubleUtils.getInstance().put("UNINTERESTED_VIDEO_ID" + getUserId(), uninterestedJson);
            } else {
                uninterestedJson = value;
            }
            if (!StringUtils.isEmpty(uninterestedJson)) {
                ArrayList<String> uninterestedVideos = JsonUtils.parseList(uninterestedJson, String.class);
                if (uninterestedVideos != null && uninterestedVideos.size() > 0) {
                    // Stored ids are strings, so each video id goes through String.valueOf before
                    // the contains check; a video whose id appears in the list is left out.
                    for (VideoItem oneVideo : videoItems) {
                        if (!uninterestedVideos.contains(String.valueOf(oneVideo.getId()))) {
                            tadItemVideos.add(oneVideo);
                        }
                    }
                } else {
                    tadItemVideos.addAll(videoItems);
                }
            } else {
                tadItemVideos.addAll(videoItems);
            }
        } else {
            tadItemVideos.addAll(videoItems);
        }
    }

    /**
     * Login state depends only on a non-empty token; the user id is not checked.
     */
    public static boolean isLoggedIn() {
        return !StringUtils.isEmpty(getToken());
    }

    /**
     * Opens NewLoginActivity when there is no token. The token is read again right after
     * startActivity, which returns before any login can finish, so the result is false whenever
     * the screen was opened.
     */
    public static boolean requireLogin(Context context) {
        if (StringUtils.isEmpty(getToken())) {
            ActivityUtils.startActivity(context, NewLoginActivity.class);
        }
        return !StringUtils.isEmpty(getToken());
    }

    /**
     * Only the first bind is kept. The memory copy is cleared first, so a null or empty list
     * leaves drawMoneyBind null, sets hasBinds to false and passes null on to saveDrawMoneyBind.
     */
    public static void saveBinds(ArrayList<DrawMoneyBindsItem> binds) {
        drawMoneyBind = null;
        if (binds != null && !binds.isEmpty()) {
            hasBinds = true;
            drawMoneyBind = binds.get(0);
        } else {
            hasBinds = false;
        }
        saveDrawMoneyBind(drawMoneyBind);
    }

    /**
     * The item is serialized with JsonUtils and written to the cache only, under the same key that
     * getDrawMoneyBind reads.
     */
    public static void saveDrawMoneyBind(DrawMoneyBindsItem item) {
        CacheDoubleUtils.getInstance().put(bindsItemKey, JsonUtils.toJson(item));
    }

    /**
     * Returns the memory copy when it is set; otherwise it reads the JSON from the cache, then
     * from PrefsUtil, and parses it once. An empty stored value leaves the result null.
     */
    public static DrawMoneyBindsItem getDrawMoneyBind() {
        if (drawMoneyBind == null) {
            String bindJson;
            String value = CacheDoubleUtils.getInstance().getString(bindsItemKey, "");
            if (StringUtils.isEmpty(value)) {
                bindJson = (String) PrefsUtil.get(App.getInstance(), bindsItemKey, "");
                if (!StringUtils.isEmpty(bindJson)) {
                    CacheDoubleUtils.getInstance().put(bindsItemKey, bindJson);
                }
            } else {
                bindJson = value;
            }
            if (!TextUtils.isEmpty(bindJson)) {
                drawMoneyBind = JsonUtils.parseObject(bindJson, DrawMoneyBindsItem.class);
            }
        }
        return drawMoneyBind;
    }

    /**
     * A null argument changes nothing. Each field is written through its own setter, so the Branch
     * and AntiMain identity calls in setUserId and the Analytics property in setRisk run here too.
     */
    public static void saveMemberInfo(MemberInfo memberInfo) {
        if (memberInfo == null) {
            return;
        }
        setUserId("" + memberInfo.getId());
        setNickname(StringUtils.nullToEmpty(memberInfo.getName()));
        setPortrait(StringUtils.nullToEmpty(memberInfo.getPortrait()));
        setGender(memberInfo.getGender());
        setAge(memberInfo.getAge());
        setInviterId(memberInfo.getInviterId());
        setInviterCode(memberInfo.getInviterCode());
        setLastLoginTime(memberInfo.getLastLoginTime());
        setStatus(memberInfo.getStatus());
        setUpdateTime(memberInfo.getUpdateTime());
        setSignature(memberInfo.getSignature());
        setMobile(memberInfo.getMobile());
        setRisk(memberInfo.getRisk());
        // Each risk feature is added to the Analytics public params only when non-empty. Entries
        // put there by an earlier call are not removed when a later MemberInfo lacks them.
        if (memberInfo.getRiskFeatures() != null) {
            RiskFeaturesItem riskFeatures = memberInfo.getRiskFeatures();
            if (!StringUtils.isEmpty(riskFeatures.getOpenid())) {
                Analytics.getPublicParams().put("openid", riskFeatures.getOpenid());
            }
            if (!StringUtils.isEmpty(riskFeatures.getScore())) {
                Analytics.getPublicParams().put("score", riskFeatures.getScore());
            }
            if (!StringUtils.isEmpty(riskFeatures.getLevel())) {
                Analytics.getPublicParams().put("level", riskFeatures.getLevel());
            }
            if (!StringUtils.isEmpty(riskFeatures.getSim())) {
                Analytics.getPublicParams().put("sim", riskFeatures.getSim());
            }
            if (!StringUtils.isEmpty(riskFeatures.getAid())) {
                Analytics.getPublicParams().put("aid", riskFeatures.getAid());
            }
            if (!StringUtils.isEmpty(riskFeatures.getImei())) {
                Analytics.getPublicParams().put("imei", riskFeatures.getImei());
            }
            if (!StringUtils.isEmpty(riskFeatures.getFimei())) {
                Analytics.getPublicParams().put("fimei", riskFeatures.getFimei());
            }
            if (!StringUtils.isEmpty(riskFeatures.getMember())) {
                Analytics.getPublicParams().put("member", riskFeatures.getMember());
            }
        }
        //保存语言
        if (memberInfo.getLanguages() != null && !memberInfo.getLanguages().isEmpty()) {
            // Only the first entry of the language list is saved.
            LanguageUtils.saveLanguage((LanguageData) memberInfo.getLanguages().get(0));
        }
        //bind
        if (memberInfo.getBinds() != null) {
            // Binds are replaced only when the list is non-null, so a MemberInfo without binds
            // keeps the earlier bind state, while an empty list clears it.
            saveBinds(memberInfo.getBinds());
        }
    }

    //drawMoney
    public static boolean shouldShowWithdrawGuide(Context context) {
        // Returns true while the PrefsUtil flag is false or absent; this method only reads the
        // flag.
        return !(boolean) PrefsUtil.get(context, "HAS_SHOWN_TASKPOP_WITHDRAW_GUIDE", false);
    }

    /**
     * Shows at most once per calendar day. The date of the last show is kept in CacheDoubleUtils
     * only, so the check depends on that cache entry surviving. With no first-start date stored,
     * the result is always false.
     */
    public static boolean shouldShowWithdrawInterstitial(Context context) {
        String currentDateString = ClickGuard.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String profile_key = CacheDoubleUtils.getInstance().getString("HAS_SHOWN_WITHDRAW_INTERSTITIAL_AD", "");
        // A stored date equal to today's string means the ad was already shown today, so the whole
        // check is skipped.
        if (!profile_key.equals(currentDateString)) {
            String infos = CacheDoubleUtils.getInstance().getString("FIRST_START_APP_TIME_FUTURE_3DAYS", "");
            if (StringUtils.isEmpty(infos)) {
                infos = (String) PrefsUtil.get(context, "FIRST_START_APP_TIME_FUTURE_3DAYS", "");
            }
            if (StringUtils.isEmpty(infos)) {
                return false;
            }
            // The first-start value found in PrefsUtil is copied into the cache so later calls
            // find it there.
            CacheDoubleUtils.getInstance().put("FIRST_START_APP_TIME_FUTURE_3DAYS", infos);
            Date installDate = ClickGuard.parseDate(infos);
            Date currentDate = Calendar.getInstance().getTime();
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
            // Today's date is formatted and parsed again to drop the time of day before it is
            // compared with the first-start date.
            Date currentDateStrings = ClickGuard.parseDate(sdfs.format(currentDate));
            int days = ClickGuard.daysBetween(currentDateStrings, installDate);
            // Today is marked only when the ad is shown; when days is above 0 nothing is recorded,
            // and the check runs again on the next call.
            if (days <= 0) {
                CacheDoubleUtils.getInstance().put("HAS_SHOWN_WITHDRAW_INTERSTITIAL_AD", currentDateString);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same first-start check as shouldShowWithdrawInterstitial, but the daily marker lives in
     * PrefsUtil under a key that ends with today's date, so each day starts unmarked and older
     * keys stay stored.
     */
    public static boolean shouldShowTaskInterstitial(Context context) {
        String currentDateString = ClickGuard.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String profile_key = (String) PrefsUtil.get(context, "HAS_SHOWN_TASK_INTERSTITIAL_AD" + currentDateString, "");
        if (StringUtils.isEmpty(profile_key)) {

            String infos = CacheDoubleUtils.getInstance().getString("FIRST_START_APP_TIME_FUTURE_3DAYS", "");
            if (StringUtils.isEmpty(infos)) {
                infos = (String) PrefsUtil.get(context, "FIRST_START_APP_TIME_FUTURE_3DAYS", "");
            }
            if (StringUtils.isEmpty(infos)) {
                return false;
            }
            CacheDoubleUtils.getInstance().put("FIRST_START_APP_TIME_FUTURE_3DAYS", infos);
            Date installDate = ClickGuard.parseDate(infos);
            Date currentDate = Calendar.getInstance().getTime();
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDateStrings = ClickGuard.parseDate(sdfs.format(currentDate));
            int days = ClickGuard.daysBetween(currentDateStrings, installDate);
            if (days <= 0) {
                // The value stored is the key itself; it only needs to be non-empty for the
                // isEmpty check above.
                PrefsUtil.put(context, "HAS_SHOWN_TASK_INTERSTITIAL_AD" + currentDateString, "HAS_SHOWN_TASK_INTERSTITIAL_AD" + currentDateString);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Maps a rate to a random score in tenths inside a band. Example: rate 30 falls in (0, 40],
     * nextInt(161) + 590 gives 590 to 750, and dividing by 10 gives 59.0 to 75.0.
     */
    public static float randomScore(float rate) {
        int fromInt;
        int toInt;
        if (rate == 0) {
            return 0;
        } else if (rate > 0 && rate <= 40) {
            fromInt = 590;
            toInt = 750;
            // The bound passed to nextInt is inclusive of both ends: 750 - 590 + 1 = 161 possible
            // values.
            return Float.valueOf(new Random().nextInt(toInt - fromInt + 1) + fromInt) / 10;
        } else if (rate > 40 && rate <= 60) {
            fromInt = 700;
            toInt = 850;
            return Float.valueOf(new Random().nextInt(toInt - fromInt + 1) + fromInt) / 10;
        } else if (rate > 60 && rate <= 80) {
            fromInt = 800;
            toInt = 950;
            return Float.valueOf(new Random().nextInt(toInt - fromInt + 1) + fromInt) / 10;
        } else if (rate > 80 && rate <= 98) {
            fromInt = 900;
            toInt = 909;
            return Float.valueOf(new Random().nextInt(toInt - fromInt + 1) + fromInt) / 10;
        } else {
            // Rates above 98, negative rates and NaN all reach this branch and give 100.
            return 100;
        }
    }

    /**
     * Same int fallback as getLoginType, but only the exact value 1 counts as enabled; 0, 2 or any
     * other value gives false.
     */
    public static boolean isRecommendEnabled() {
        int value = (Integer) CacheDoubleUtils.getInstance().getSerializable(recommendKey, 0);
        if (value == 0) {
            value = (int) PrefsUtil.get(App.getInstance(), recommendKey, 0);
            if (value > 0) {
                CacheDoubleUtils.getInstance().put(recommendKey, value);
            }
        }
        return value == 1;
    }

    public static void setRecommend(int shareItems) {
        CacheDoubleUtils.getInstance().put(recommendKey, shareItems);
    }

    public static void setShareTitle(String content) {
        CacheDoubleUtils.getInstance().put(shareTitleKey, StringUtils.nullToEmpty(content));
    }

    public static String getShareTitle() {
        return CacheDoubleUtils.getInstance().getString(shareTitleKey, "");
    }

    public static void setShareSummary(String content) {
        CacheDoubleUtils.getInstance().put(shareSummaryKey, StringUtils.nullToEmpty(content));
    }

    public static String getShareSummary() {
        return CacheDoubleUtils.getInstance().getString(shareSummaryKey, "");
    }

    public static void setShareThumbnail(String url) {
        CacheDoubleUtils.getInstance().put(shareThumbnailKey, StringUtils.nullToEmpty(url));
    }

    public static String getShareThumbnail() {
        return CacheDoubleUtils.getInstance().getString(shareThumbnailKey, "");
    }

    public static void setShareUrl(String url) {
        CacheDoubleUtils.getInstance().put(shareUrlKey, StringUtils.nullToEmpty(url));
    }

    public static String getShareUrl() {
        return CacheDoubleUtils.getInstance().getString(shareUrlKey, "");
    }

    public static void setShareItems(String shareItems) {
        CacheDoubleUtils.getInstance().put(shareItemsKey, StringUtils.nullToEmpty(shareItems));
    }

    public static String getShareItems() {
        return CacheDoubleUtils.getInstance().getString(shareItemsKey, "");
    }

    public static void setFeedbackTag(String tag) {
        CacheDoubleUtils.getInstance().put(feedbackTagKey, StringUtils.nullToEmpty(tag));
    }

    public static String getFeedbackTag() {
        return CacheDoubleUtils.getInstance().getString(feedbackTagKey, "");
    }

    /**
     * The cb parameter holds "code=<inviter code>&channel=<channelType>" encoded as a whole, so
     * its own = and & become %3D and %26 and cannot split the outer query. Example: code AB12 and
     * channel wa give cb=code%3DAB12%26channel%3Dwa.
     */
    public static String buildCallbackUrl(String channelType, String nickname) {
        StringBuilder params = new StringBuilder();
        params.append("code=").append(getInviterCode());
        params.append("&channel=").append(channelType);
        // The prefix is the two AppConstants strings joined together; the p parameter comes from
        // buildEncodedParams, and _ienv is always 1.
        return AppConstants.intubeBaseUrl + AppConstants.CALLBACK_PATH + "cb=" + Uri.encode(params.toString()) + "&" + buildEncodedParams(channelType, nickname) + "&_ienv=" + 1;
    }

    /**
     * Each of the five fields is encoded on its own, joined with &, and the joined text is encoded
     * again. Separators therefore end up as %26 and the fields are encoded twice. Example: a
     * nickname "a b" becomes a%20b and then a%2520b.
     */
    public static String buildEncodedParams(String channelType, String nickname) {
        StringBuilder builder = new StringBuilder();
        builder.append(Uri.encode("android"));
        builder.append("&");
        builder.append(Uri.encode(channelType));
        builder.append("&");
        builder.append(Uri.encode(nickname));
        //name
        builder.append("&");
        // The passed nickname and the stored nickname are separate fields, so both appear in the
        // result.
        builder.append(Uri.encode(UserSession.getNickname()));
        //portrait
        builder.append("&");
        builder.append(Uri.encode(UserSession.getPortrait()));
        return "p=" + Uri.encode(builder.toString());
    }

    /**
     * Parses its own list from the given JSON into a local variable and never touches the cached
     * common config.
     */
    public static int getInviteTaskValue(String inviteTaskConfig) {
        ArrayList<CommonConfigItem> commonConfigItems = JsonUtils.parseList(inviteTaskConfig, CommonConfigItem.class);
        if (commonConfigItems != null && commonConfigItems.size() > 0) {
            for (CommonConfigItem itemData : commonConfigItems) {
                if (!StringUtils.isEmpty(itemData.getCode()) && TextUtils.equals(itemData.getCode(), "DICT_INVITE_TASK")) {
                    String inviteTaskStr = itemData.getValue();
                    if (!StringUtils.isEmpty(inviteTaskStr)) {
                        // A non-numeric value throws NumberFormatException from parseInt. Example:
                        // an item with code DICT_INVITE_TASK and value "5" returns 5.
                        return Integer.parseInt(inviteTaskStr);
                    }
                    // Only the first matching item is used; if its value is empty, the loop stops
                    // and the method returns 0.
                    break;
                }
            }
        }
        return 0;
    }

    /**
     * Counts above 1000 are shown in thousands with one decimal; 1000 or less are shown as whole
     * numbers. Example: 1500 gives "1.5k", 1000 gives "1000", and 2,500,000 gives "2500.0k", since
     * there is no larger unit.
     */
    public static String formatCount(long count) {
        if (count > 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            float thousands = count / 1000.0f;

            // DecimalFormat rounds half-even and uses the default locale's decimal separator, so
            // some locales show "1,5k".
            return df.format(thousands) + "k";
        } else {
            return count + "";
        }

    }

    /**
     * Reads CacheDoubleUtils only, with no PrefsUtil fallback; the context is unused. The result is never
     * null, and an empty or unparsable value gives a new empty list.
     */
    public static ArrayList<VideoItem> getWatchRecordVideos(Context context) {
        String key = "WATCH_RECORD_VIDEO";

        String profile_key = CacheDoubleUtils.getInstance().getString(key, "");
        if (!StringUtils.isEmpty(profile_key)) {
            ArrayList<VideoItem> items = JsonUtils.parseList(profile_key, VideoItem.class);
            if (items != null && items.size() > 0) {
                return items;
            }
        }
        return new ArrayList<>();
    }

    public static void noopVideoHook(Context app, VideoItem item) {
    }

    /**
     * Applies the formatCount rule to each of the six counters and writes the text into the
     * matching field of the same item.
     */
    public static void formatVideoCounts(VideoItem item) {

        if (item.getLike() > 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            float thousands = item.getLike() / 1000.0f;
            item.setLikeFloat(df.format(thousands) + "k");
        } else {
            item.setLikeFloat(item.getLike() + "");
        }
        if (item.getWatch() > 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            float thousands = item.getWatch() / 1000.0f;

            item.setWathFloat(df.format(thousands) + "k");
        } else {
            item.setWathFloat(item.getWatch() + "");

        }
        if (item.getShare() > 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            float thousands = item.getShare() / 1000.0f;

            item.setShareFloat(df.format(thousands) + "k");
        } else {
            item.setShareFloat(item.getShare() + "");

        }
        if (item.getComment() > 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            float thousands = item.getComment() / 1000.0f;

            item.setCommentFloat(df.format(thousands) + "k");
        } else {
            item.setCommentFloat(item.getComment() + "");

        }
        if (item.getInteraction() > 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            float thousands = item.getInteraction() / 1000.0f;

            item.setInteractionFloat(df.format(thousands) + "k");
        } else {
            item.setInteractionFloat(item.getInteraction() + "");

        }
        if (item.getJoin() > 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            float thousands = item.getJoin() / 1000.0f;

            item.setJoinFloat(df.format(thousands) + "k");
        } else {
            item.setJoinFloat(item.getJoin() + "");

        }

    }

    /**
     * Returns "" for a null response, an empty list or a sum of 0 or less. Profits that are empty
     * strings are skipped.
     */
    public static String formatTotalProfit(VideoInteractionResponse response) {
        if (response == null) {
            return "";
        }
        if (response.getData() == null || response.getData().size() == 0) {
            return "";
        }
        float allProfit = 0;
        for (VideoInteractionItem2 item : response.getData()) {
            if (!StringUtils.isEmpty(item.getProfit())) {
                // A profit string that is not a number throws NumberFormatException and ends the
                // method.
                allProfit += Float.parseFloat(item.getProfit());
            }
        }
        Logger.logd("allProfit:" + allProfit);
        if (allProfit > 0) {
            // "#,###" groups thousands and rounds to a whole number, half-even. Example: profits
            // "1200.6" and "300" sum to about 1500.6, shown as "1,501".
            DecimalFormat df = new DecimalFormat("#,###");
            return df.format(allProfit);
        }
        return "";
    }

    /**
     * Always uses the fallback, so an unknown type gives the unknow_type string instead of "".
     */
    public static String getTypeLabel(Context context, int type) {
        return UserSession.resolveTypeLabel(context, type, true);
    }

    /**
     * Types 1 to 4 map to string resources; any other type gives the unknow_type resource when
     * fallback is true, otherwise "".
     */
    public static String resolveTypeLabel(Context context, int type, boolean fallback) {
        if (type == 1) {
            return context.getResources().getString(R.string.q_and_a);
        } else if (type == 2) {
            return context.getResources().getString(R.string.vote);
        } else if (type == 3) {
            return context.getResources().getString(R.string.guess);
        } else if (type == 4) {
            return context.getResources().getString(R.string.detective);
        }

        if (fallback) {
            return context.getResources().getString(R.string.unknow_type);
        } else {
            return "";
        }
    }

    /**
     * Returns 0 when no first-start date is recorded, and writes the found value back. It counts
     * whole calendar days between the dates and adds 3 + 1. On the stored day the result is
     * 0 + 3 + 1 = 4; on the next day it is 5.
     */
    public static int getDaysSinceFirstStart(Context context) {
        String f1;
        String infos = CacheDoubleUtils.getInstance().getString("FIRST_START_APP_TIME_FUTURE_3DAYS", "");
        if (StringUtils.isEmpty(infos)) {
            String s = (String) PrefsUtil.get(context, "FIRST_START_APP_TIME_FUTURE_3DAYS", "");
            f1 = s;
        } else {
            f1 = infos;
        }
        if (StringUtils.isEmpty(f1)) {
            return 0;
        }
        CacheDoubleUtils.getInstance().put("FIRST_START_APP_TIME_FUTURE_3DAYS", f1);
        Date installDate = ClickGuard.parseDate(f1);
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDateStrings = ClickGuard.parseDate(sdfs.format(currentDate));
        // Unlike the interstitial checks, the first-start date is also cut to its day here, so
        // both ends of the difference fall at the start of a day.
        Date installDay = ClickGuard.parseDate(sdfs.format(installDate));
        long dayMillis = 24L * 60 * 60 * 1000;
        // Rounding instead of truncating counts a 23- or 25-hour day, as across a daylight-saving
        // change, as one day: 23 / 24 is about 0.96, which rounds to 1.
        int days = (int) Math.round((currentDateStrings.getTime() - installDay.getTime()) / (double) dayMillis);
        return days + 3 + 1;
    }

    /**
     * Uses App.getInstance for the PrefsUtil read and writes a value found there back into the
     * cache. Only the first-start date decides the result.
     */
    public static boolean isTrialExpired() {
        String f1;
        String infos = CacheDoubleUtils.getInstance().getString("FIRST_START_APP_TIME_FUTURE_3DAYS", "");
        if (StringUtils.isEmpty(infos)) {
            String s = (String) PrefsUtil.get(App.getInstance(), "FIRST_START_APP_TIME_FUTURE_3DAYS", "");
            f1 = s;
        } else {
            f1 = infos;
        }
        if (StringUtils.isEmpty(f1)) {
            // A missing first-start date counts as expired.
            return true;
        }
        CacheDoubleUtils.getInstance().put("FIRST_START_APP_TIME_FUTURE_3DAYS", f1);
        Date installDate = ClickGuard.parseDate(f1);
        Date currentDate = new Date();
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDateStrings = ClickGuard.parseDate(sdfs.format(currentDate));
        int days = ClickGuard.daysBetween(currentDateStrings, installDate);
        // True when daysBetween returns 0 or more. On a day where the interstitial checks get
        // exactly 0, this method also returns true.
        return days >= 0;
    }
}
