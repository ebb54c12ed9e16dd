package com.lantevel.media.api;

import com.blankj.utilcode.util.SPUtils;
import com.lantevel.media.cache.AppConfig;

/**
 * The server's two base URLs, read once per process from the prefs that ChangeBaseUrlActivity
 * writes (it restarts the process after a change), else the release addresses.
 */
public class ApiUrls {
    public static final String BASE_URL = "https://api.videohost.example/video";
    public static final String BASE_URL_2 = "https://api.videohost.example/account";

    public static String baseUrl = SPUtils.getInstance().getString("BASE_URL_key", BASE_URL);
    public static String authUrl = SPUtils.getInstance().getString("BASE_URL_2_key", BASE_URL_2);

    // The STS token server, the storage endpoint and bucket: their prefs, else on baseUrl's host.
    static {
        String host = baseUrl.replaceFirst("^(\\w+://[^/]+).*", "$1");
        AppConfig.stsUrl = SPUtils.getInstance().getString("STS_URL_key", host + "/sts");
        AppConfig.ossEndpoint = SPUtils.getInstance().getString("OSS_ENDPOINT_key", host);
        AppConfig.bucketName = SPUtils.getInstance().getString("OSS_BUCKET_key", "media");
    }
}
