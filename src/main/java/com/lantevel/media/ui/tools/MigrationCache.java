/*
 * Process-wide static cache of the current video list, the task list and the broadcast response,
 * plus readers of remote config flags taken from UserSession.getCommonConfig. The setters copy
 * into the existing lists, so references returned earlier by the getters see later data.
 * shouldMigrate combines isWorkModeOn with two more config entries.
 */
package com.lantevel.media.ui.tools;

import android.content.Context;

import com.lantevel.media.model.response.BroadcastListResponse;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.TasksItem;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.cache.DeviceUtils;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MigrationCache {
    private static BroadcastListResponse broadcastResponse;

    /**
     * 存储当前播放的数据
     */
    private static ArrayList<VideoItem> videoList = new ArrayList<>();
    public static ArrayList<TasksItem> taskList = new ArrayList<>();

    /**
     * True only when work mode is on, the migration URL and package name are both non-empty, and
     * the device package name is known and differs from the configured one. For example, a
     * configured a.b with a current a.c gives true, while equal names give false.
     */
    public static boolean shouldMigrate(Context context) {
        if (!isWorkModeOn(context)) return false;
        CommonConfigItem migrationUrl = UserSession.getCommonConfig(context, "DICT_ANDROID_MIGRATION_URL");
        if (migrationUrl == null || StringUtils.isEmpty(migrationUrl.getValue())) {
            Logger.debug("迁移 未配置迁移地址");
            return false;
        }
        CommonConfigItem migrationPackageName = UserSession.getCommonConfig(context, "DICT_ANDROID_MIGRATION_PACKAGE_NAME");
        if (migrationPackageName == null || StringUtils.isEmpty(migrationPackageName.getValue())) {
            Logger.debug("迁移 未配置迁移包名");
            return false;
        }
        String pkg = DeviceUtils.getPackageName(context);
        if (StringUtils.isEmpty(pkg) || migrationPackageName.getValue().equals(pkg)) {
            Logger.debug("迁移 迁移包名与当前包名相同");
            return false;
        }
        return true;
    }

    public static boolean isFeatureDisabled(Context context) {
        return false;
    }

    public static BroadcastListResponse getBroadcastResponse() {
        return broadcastResponse;
    }

    public static ArrayList<VideoItem> getVideoList() {
        Logger.debug("getCurrentVideoList " + System.currentTimeMillis());
        return videoList;
    }

    /**
     * Builds a new list starting at the first item whose id matches and keeps, from there on, only
     * items with data_type 0. For example, ids 5, 7, 9 with types 0, 1, 0 and id 7 give [9]. An id
     * that is not found gives an empty list.
     */
    public static ArrayList<VideoItem> getVideoListFrom(long id) {
        Logger.debug("getCurrentVideoList " + System.currentTimeMillis());
        ArrayList<VideoItem> list = new ArrayList<>();
        boolean start = false;

        for (int i=0; i<videoList.size(); i++) {
            if (videoList.get(i).getId() == id) {
                start = true;
            }
            if (start && videoList.get(i).getData_type() == 0) {
                list.add(videoList.get(i));
            }
        }

        return list;
    }

    public static boolean isWorkModeOn(Context context) {
        CommonConfigItem dict = UserSession.getCommonConfig(context, "DICT_WORK_MODE");
        if (dict != null) {
            String str = StringUtils.nullToEmpty(dict.getValue());
            Logger.debug("appsflyer 绕审配置：" + str);
            // Only the exact string "1" turns work mode on; a missing entry or any other value
            // gives false.
            return !StringUtils.isEmpty(str) && str.equals("1");
        }
        return false;
    }

    /**
     * A missing entry means coins are shown, but a present entry with any value other than "1",
     * empty included, hides them.
     */
    public static boolean isCoinsShown(Context context) {
        CommonConfigItem dict = UserSession.getCommonConfig(context, "DICT_COINS_SHOW");
        if (dict != null) {
            String str = StringUtils.nullToEmpty(dict.getValue());
            return !StringUtils.isEmpty(str) && str.equals("1");
        }
        return true;
    }

    public static void setBroadcastResponse(BroadcastListResponse broadcastResponse) {
        MigrationCache.broadcastResponse = broadcastResponse;
    }

    public static void setTaskList(ArrayList<TasksItem> taskList) {
        MigrationCache.taskList.clear();
        MigrationCache.taskList.addAll(taskList);
    }

    /**
     * Clears and refills the same list instance, so passing getVideoList() itself leaves the list
     * empty.
     */
    public static void setVideoList(List<VideoItem> videoList) {
        Logger.debug("setCurrentVideoList " + System.currentTimeMillis());
        MigrationCache.videoList.clear();
        MigrationCache.videoList.addAll(videoList);
    }
}
