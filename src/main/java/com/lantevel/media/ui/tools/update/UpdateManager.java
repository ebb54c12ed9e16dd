/*
 * Checks the server for a newer version, shows the update prompt, and holds the code that
 * downloads and installs an APK with a progress notification. checkUpdate fetches the latest
 * version, runs isUpdateRequired and hands the result to an UpdateCallback. showUpdateDialog then
 * builds an UpdateDialog whose update tap opens the version URL in a browser. downloadApk writes
 * the file through OkGo, reports progress both to the notification and as DownloadProgressItem
 * events on the default EventBus, and on success hands the file to installApk. The notification
 * manager and builder are shared fields set by initNotification, which must run before any
 * progress or install step uses them.
 */
package com.lantevel.media.ui.tools.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;

import androidx.core.content.FileProvider;

import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.LidProvider;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.api.HttpClient.ParamsCallback;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.DownloadProgressItem;
import com.lantevel.media.model.response.VersionData;
import com.lantevel.media.model.response.VersionResponse;
import com.lantevel.media.ui.App;

import org.greenrobot.eventbus.EventBus;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;

public class UpdateManager {
    public static boolean installing;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile UpdateManager instance;
    /**
     * Serves both as the notification id and, as a string, as the channel id, so every notify call
     * replaces the same entry.
     */
    int notificationId = 888888;
    private NotificationManager notificationManager;
    private Notification notification;
    private Notification.Builder notificationBuilder;
    private boolean running = false;
    /**
     * Kept so that showUpdateDialog can refuse to open a second prompt while one is showing.
     */
    private UpdateDialog updateDialog;

    private UpdateManager() {

    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }


    public void checkUpdate(final Context context, UpdateCallback callback) {
        // buildParams returns the params unchanged, so the request goes out without extra
        // parameters.
        MediaApi.getLastVersion(context, VersionResponse.class, new ParamsCallback() {
            @Override
            public void onSuccess(Object response) {
                VersionResponse remind = (VersionResponse) response;
                // A null response stops here, and neither callback method is called.
                if (remind != null) {
                    VersionData unRemind = remind.getData();
                    boolean isUpdate = isUpdateRequired(context, unRemind);

                    if (callback != null) {
                        callback.onResult(isUpdate, unRemind);
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Object response) {
                if (callback != null) {
                    callback.onFailure(code, msg, response);
                }
            }
            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }
        });
    }

    private void downloadApk(final Context context, String url, String appName) {
        // With appName "demo" the file is it_demo.apk. The path is built by plain concatenation,
        // so the download directory string must end with a separator for this File to match the
        // one FileCallback writes.
        final String fileName = "it_" + appName + ".apk";
        final File file = new File(LidProvider.getDownloadDir() + fileName);
        // Any old copy is deleted first; an IOException is only printed, and the download still
        // starts.
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Must come before the request, since every progress and success callback writes to
        // notificationBuilder and notificationManager.
        initNotification();

        GetRequest request = (GetRequest) com.lzy.okgo.OkGo.get(url).tag(context);

        request.execute(new com.lzy.okgo.callback.FileCallback(LidProvider.getDownloadDir(), fileName) {
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<File> response) {
                DownloadProgressItem e = new DownloadProgressItem();
                e.setProgress(100.0f);
                EventBus.getDefault().post(e);
                Logger.debug("update", "onSuccess: 下载完成" + file.getPath() + file.getName());
                // The finished title and text are set on the builder but not posted here.
                // installApk posts them along with the install intent; if the file is missing, it
                // shows a toast instead and this text never appears.
                notificationBuilder.setContentTitle(context.getString(R.string.download_finish)).setContentText(context.getResources().getString(R.string.press_install)).setAutoCancel(true);


                installApk(context, file.getPath());
            }

            @Override
            public void downloadProgress(Progress progress) {
                String currentSize = Formatter.formatFileSize(context, progress.currentSize);//当前已下载的大小
                String totalSize = Formatter.formatFileSize(context, progress.totalSize);   //文件的总大小
                // progress.fraction runs from 0 to 1, so 0.427 shows as 42 of 100; the int cast
                // truncates rather than rounds.
                notificationBuilder.setProgress(100, (int) (progress.fraction * 100), false);
                notificationBuilder.setContentText(context.getResources().getString(R.string.package_size) + totalSize + "           " + context.getResources().getString(R.string.progress) + ":" + (int) (progress.fraction * 100) + "%");

                // Each progress callback rebuilds the notification and reposts it under the same
                // id, so the shade shows a single entry that keeps updating.
                notification = notificationBuilder.build();
                notificationManager.notify(notificationId, notification);

                Logger.log("progress: " + currentSize + "/" + totalSize);

                DownloadProgressItem eprogress = new DownloadProgressItem();
                // Progress events carry the same truncated percentage; the success path posts 100
                // separately.
                eprogress.setProgress((int) (progress.fraction * 100));
                EventBus.getDefault().post(eprogress);
            }
        });
    }


    /**
     * 在通知栏增加一条下载通知
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public void initNotification() {
        // Uses the application instance rather than a caller's context, so it does not depend on
        // any activity.
        notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification channel is required. This one uses notificationId as its id
        // and has lights, vibration and sound switched off, so repeated progress updates make no
        // noise.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationId), "chanel_name", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new Notification.Builder(App.getInstance(), String.valueOf(notificationId));
        } else {
            // Older versions have no channels, so lights and top priority are set on the builder
            // itself.
            notificationBuilder = new Notification.Builder(App.getInstance());
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS).setPriority(Notification.PRIORITY_MAX);
        }
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(App.getInstance().getResources().getString(R.string.download_new_version))
                .setContentText(App.getInstance().getResources().getString(R.string.progress) + ":0%")
                .setAutoCancel(false)
                .setProgress(100, 0, false);

        // Built at 0% but not posted; the notification first appears on the first progress
        // callback.
        notification = notificationBuilder.build();
    }

    /**
     * 判断是否需要更新
     */
    public boolean isUpdateRequired(Context context, VersionData unRemind) {
        // A null payload or a versionNo of 0 both count as no update.
        if (unRemind == null) return false;

        long serverVersion = unRemind.getVersionNo();

        if (serverVersion == 0) {
            return false;
        }

        long local = 20013;
        // Only a newer server version asks for an update: 20014 returns true, 20013 false.
        return serverVersion - local > 0;

    }

    /**
     * 弹出更新提示
     */
    public void showUpdateDialog(final Context context, final VersionData unRemind) {
        // A second call while the prompt is on screen does nothing.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        StringUtils.formatVersion(unRemind.getVersion());

        // unRemind must not be null, since its getters are called without a check.
        final String url = unRemind.getUrl();
        // A force value of 1 makes the dialog non-closeable and hides its close icon; any other
        // value keeps it closeable.
        boolean force = unRemind.getForce() == 1;

        updateDialog = new UpdateDialog.Builder(context)
                .setVersionName(StringUtils.formatVersion(unRemind.getVersion()))
                .setContent(unRemind.getContent())
                .setVersionCode(unRemind.getVersionNo())
                .setCloseable(!force)
                .setVersionData(unRemind)
                .setUpdateListener((dialog, which) -> {
                    if (!StringUtils.isEmpty(unRemind.getUrl())) {
                        ActivityUtils.openBrowser(context, unRemind.getUrl());
                    }
                })
                .setSkipListener(() -> updateDialog.dismiss())
                .create();

        // Back presses and outside touches are blocked, so the close icon is the only way out. In
        // forced mode that icon is hidden and the prompt stays up.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    /**
     * 安装应用
     */
    @SuppressLint("NewApi")
    private void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        // A missing file shows a failure toast and leaves the notification unchanged.
        if (!file.exists()) {
            ToastUtil.showResource(context, R.string.install_fail);
            return;
        }

        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.lantevel.media.fileprovider", file);
            installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installApkIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            installApkIntent.setDataAndType(Uri.parse("file://" + apkPath),
                    "application/vnd.android.package-archive");
        }
        // NEW_TASK lets the installer start from a context that may not be an activity.
        installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Attached to the notification so that tapping it later opens the installer again.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, installApkIntent, PendingIntent.FLAG_IMMUTABLE);

        notification = notificationBuilder
                .setContentIntent(contentIntent)
                .build();
        notificationManager.notify(notificationId, notification);
        // Besides the notification, the installer is also launched at once, with a fresh intent
        // built the same way.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.lantevel.media.fileprovider", file);
            Intent nowIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(contentUri, "application/vnd.android.package-archive");
            nowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nowIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(nowIntent);
        } else {
            Intent nowIntent = new Intent(Intent.ACTION_VIEW);
            nowIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nowIntent.setDataAndType(Uri.parse("file://" + apkPath),
                    "application/vnd.android.package-archive");
            context.startActivity(nowIntent);
        }
    }
}
