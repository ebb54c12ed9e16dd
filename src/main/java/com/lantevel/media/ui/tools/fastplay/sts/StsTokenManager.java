/*
 * Keeps the current STS credential in a process-wide singleton and offers three ways to obtain
 * one. getTokenInfo returns the cached token at once; if it is missing or has an empty part, it
 * starts fetchToken on a background thread, so the new token only shows up on a later call.
 * fetchToken does a blocking GET to AppConfig.stsUrl and parses the JSON. requestStsToken goes
 * through HttpRequestManager and reports to a StsTokenCallback. All three paths read or write the
 * shared tokenInfo field.
 */
package com.lantevel.media.ui.tools.fastplay.sts;

import android.text.TextUtils;

import com.aliyun.svideo.common.utils.ThreadUtils;
import com.aliyun.utils.VcPlayerLog;
import com.aliyun.vodplayerview.utils.HttpClientUtil;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.response.AliStsItem;
import com.lantevel.media.ui.tools.storage.http.HttpCallbacks;
import com.lantevel.media.ui.tools.storage.http.HttpRequestManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * StsTokenManager
 *
 * 获取StsToken的管理类
 */
public class StsTokenManager {

    /**
     * The last credential obtained. It stays null until fetchToken or requestStsToken first stores
     * one, and a failed requestStsToken stores an empty one.
     */
    private StsTokenInfo tokenInfo;

    /**
     * The holder class delays creating the singleton until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final StsTokenManager INSTANCE = new StsTokenManager();
    }

    public static StsTokenManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Builds url?k1=v1&k2=v2 in the map's iteration order, with no encoding. The base url is
     * appended only together with the first entry, so null or empty params yield "" rather than
     * url. For example, {a=1} gives "url?a=1".
     */
    private String buildUrl(String url, HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            int i = 0;
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                if (i == 0) {
                    sb.append(url);
                    sb.append("?" + entry.getKey() + "=" + entry.getValue());
                    i++;
                } else {
                    sb.append("&" + entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        return sb.toString();
    }

    public StsTokenInfo getTokenInfo() {
        // Does not wait for the fetch. A first call with no token returns null, and several quick
        // calls can each start a fetch.
        if (!isTokenValid()) {
            // fetchToken stores the new token itself
            ThreadUtils.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    fetchToken();
                }
            });
        }
        return tokenInfo;
    }

    /**
     * Checks only that all four parts are non-empty; the expiration text is never compared with
     * the current time.
     */
    public boolean isTokenValid() {
        if (tokenInfo == null) {
            return false;
        }
        String keyId = tokenInfo.getAccessKeyId();
        String keySecret = tokenInfo.getAccessKeySecret();
        String secToken = tokenInfo.getSecurityToken();
        String expiration = tokenInfo.getExpiration();
        if (TextUtils.isEmpty(keyId)) {
            return false;
        }
        if (TextUtils.isEmpty(keySecret)) {
            return false;
        }
        if (TextUtils.isEmpty(secToken)) {
            return false;
        }
        if (TextUtils.isEmpty(expiration)) {
            return false;
        }
        return true;
    }


    /**
     * Runs on the calling thread and blocks on the network. Any failure (network error, a non-JSON
     * body or a missing key) is logged and returns null, leaving the previous tokenInfo unchanged.
     */
    public StsTokenInfo fetchToken() {
        try {
            String url = AppConfig.stsUrl;
            String result = HttpClientUtil.doGet(url);
            JSONObject json = new JSONObject(result);

            String keyId = json.getString("AccessKeyId");
            String keySecret = json.getString("AccessKeySecret");
            String secToken = json.getString("SecurityToken");
            String expiration = json.getString("Expiration");
            tokenInfo = new StsTokenInfo(keySecret, secToken, expiration, keyId);
            return tokenInfo;
        } catch (Exception e) {
            VcPlayerLog.e("StsInfoManager", "e = " + e.getMessage());
        }
        return null;
    }


    public void requestStsToken(StsTokenCallback callback){
        HttpRequestManager.getInstance().request(new HttpCallbacks.ResponseCallback<AliStsItem>() {
            @Override
            public void onResponse(boolean success, String msg, AliStsItem object) {
                // Success needs a non-null item whose status code is exactly the string "200"; the
                // success and msg arguments are not consulted.
                if (object!=null&&!StringUtils.isEmpty(object.getStatusCode())&&object.getStatusCode().equals("200")){
                    StsTokenInfo stsTokenInfo=new StsTokenInfo();
                    stsTokenInfo.setAccessKeyId(object.getAccessKeyId());
                    stsTokenInfo.setAccessKeySecret(object.getAccessKeySecret());
                    stsTokenInfo.setExpiration(object.getExpiration());
                    stsTokenInfo.setSecurityToken(object.getSecurityToken());
                    callback.onSuccess2(stsTokenInfo);
                    // The cache is updated after the callback runs, so a callback that calls
                    // getTokenInfo still sees the previous token.
                    tokenInfo = stsTokenInfo;
                }else{
                    // On failure an empty StsTokenInfo replaces only a null cache. getTokenInfo
                    // then stops returning null, but isTokenValid stays false; an existing token
                    // is kept.
                    if (tokenInfo==null){
                        tokenInfo=new StsTokenInfo();
                    }
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private StsTokenManager() {
    }
}
