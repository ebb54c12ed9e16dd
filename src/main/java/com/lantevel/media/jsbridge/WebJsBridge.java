/*
 * Exposes @JavascriptInterface methods that page script in the WebView calls, and Java methods
 * that push results back by loading "javascript:" URLs that call global page functions such as
 * playADCallback or getHeadersCallback. Bridge methods are invoked on a WebView background thread,
 * so most work that touches views or the activity is posted with runOnUiThread on the hosting
 * WebviewActivity. Outgoing payloads are maps serialised to JSON and wrapped in single quotes, so
 * each page function receives a string it must parse itself. The public share fields are written
 * by popShare just before showShare runs, and the activity's share UI reads them as the current
 * share request.
 */
package com.lantevel.media.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.blankj.utilcode.util.PathUtils;
import com.inno.innosdk.pb.AntiMain;
import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DeviceUtils;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.js.DownloadParams;
import com.lantevel.media.model.js.PlayAdParams;
import com.lantevel.media.model.js.ShareParams;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.me.WithDrawActivity;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.LanguageUtils;
import com.lantevel.media.ui.tools.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class WebJsBridge extends BaseBridge {
    /**
     * Same object as the inherited activity field, kept with its concrete type so
     * activity-specific methods such as showShare, checkin and showAdV2 can be called.
     */
    WebviewActivity webviewActivity;
    /**
     * Target of every loadUrl call back into the page; most senders check it for null before
     * posting.
     */
    WebView webView;
    /**
     * Share request state read by the activity's share UI; shareType is 1 until popShare sets it,
     * and the text fields stay null until the five-argument popShare runs.
     */
    public int shareType = 1;
    public String shareTitle;
    public String shareDesc;
    public String shareImageUrl;
    public String shareLink;

    public WebJsBridge(WebviewActivity activity, JsCallback callback, SafeHandler presenter, WebView webView) {
        super(activity, callback, presenter);
        this.webviewActivity = activity;
        this.webView = webView;
    }

    /**
     * Builds a comma-separated device string: platform, app version, secure Android ID, OS
     * release, brand and model, with slashes in the model replaced so a model "A/B" ends the
     * string as ",A_B".
     */
    public static String getDeviceInfo(Context context) {
        return "android," + DeviceUtils.getAppVersion(context) + ","
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "," + Build.VERSION.RELEASE + "," + Build.BRAND + "," + Build.MODEL.replace('/', '_');
    }

    /**
     * Calls the page's AppEventMessage function with the JSON of a one-entry map, so type 2
     * arrives as an object whose type is 2; nothing is sent when the activity or WebView is
     * unavailable.
     */
    public void sendAppEventMessage(int type) {
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed() || this.webView == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        this.webviewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + "AppEventMessage('" + JsonUtils.toJson(map) + "')");
            }
        });
    }


    /**
     * 向js发送播放广告完成的回调
     *
     * @param code 错误码
     */
    public void sendPlayAdCallback(int code) {
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed() || this.webView == null) {
            return;
        }
        // The payload carries only the code; sendAdCallback targets the same playADCallback
        // function but adds from and type.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        this.webviewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + "playADCallback('" + JsonUtils.toJson(map) + "')");
            }
        });
    }

    public void sendAdCallback(int code, String from, String type) {
        // No availability check is made here, so callers may only use this while webviewActivity
        // and webView are set.
        Logger.log("adtype 回调广告结果： playAdCallback: type:" + type + "  adCode:" + type);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("from", from);
        map.put("type", type);
        webviewActivity.runOnUiThread(()->webView.loadUrl("javascript:" + "playADCallback('" + JsonUtils.toJson(map) + "')"));
    }

    /**
     * 向js发送每日签到回调
     *
     * @param code 错误码
     */
    public void sendCheckInCallback(int code) {
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed() || this.webView == null) {
            return;
        }
        // Same pattern as sendPlayAdCallback, but the code goes to the page's checkInCallback
        // function.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        this.webviewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + "checkInCallback('" + JsonUtils.toJson(map) + "')");
            }
        });
    }

    @JavascriptInterface
    public void ShowBoxAnima() {
        // Posts an adaptive toast with empty text and the value 3; no reply is sent to the page.
        webviewActivity.runOnUiThread(() -> ToastUtil.showAdaptive(webviewActivity,  "", 3));
    }

    @JavascriptInterface
    public void callApp(int scene) {
        if (webviewActivity != null) {
            webviewActivity.runOnUiThread(() -> {
                if (scene == 1) {//首页
                    EventBus.getDefault().post("HOME_SHOW_VIDEO_LIST");
                    webviewActivity.finish();
                } else if (scene == 2) {
                    if (UserSession.isLoggedIn() && UserSession.getLoginType() == AppConstants.typeTwo) {
                        ActivityUtils.startActivity(webviewActivity, WithDrawActivity.class);
                    } else {
                        EventBus.getDefault().post("HOME_SHOW_USERCENTER");
                    }
                    webviewActivity.finish();
                }
            });
        }
    }

    @JavascriptInterface
    public void checkin() {
        // Calls straight into the activity without a null check or runOnUiThread, so the activity
        // method runs on the bridge thread.
        webviewActivity.checkin();
    }

    @JavascriptInterface
    public void completeTask(String taskName, String resData) {
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed()) {
            return;
        }
        // Only the "phoneRecharge" task has an effect: it sets RESULT_OK so the screen that
        // started this activity sees success once the page finishes.
        this.webviewActivity.runOnUiThread(() -> {
            // 手机充值完成
            if ("phoneRecharge".equals(taskName)) {
                webviewActivity.setResult(Activity.RESULT_OK);
            }
        });

    }

    public void release() {
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUser() {
        // The profile map, including UserSession.profitAccountInfo, is built before the
        // availability check and serialised with JsonUtils.toJsonEncoded instead of the plain
        // toJson used by the other senders.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("name", UserSession.getNickname());
        hashMap.put("portrait", UserSession.getPortrait());
        hashMap.put("age", UserSession.getAge());
        hashMap.put("gender", UserSession.getGender());
        hashMap.put("inviterCode", UserSession.getInviterCode());
        hashMap.put("lastLoginTime", UserSession.getLastLoginTime());
        hashMap.put("account", UserSession.profitAccountInfo);
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed() || this.webView == null) {
            return;
        }
        this.webviewActivity.runOnUiThread(() -> {
            webView.loadUrl("javascript:" + "getUserCallback('" + JsonUtils.toJsonEncoded(hashMap) + "')");
        });
    }

    @JavascriptInterface
    public void getSysConfDict() {
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed() || this.webView == null) {
            return;
        }
        // Flattens the cached COMMON_CONFIG list into a code-to-value map, skipping items with
        // blank codes; a later item with a duplicate code overwrites the earlier one, and an empty
        // cache or a null list yields an empty object.
        HashMap<String, Object> dictionary = new HashMap<>();
        String resInfo = com.blankj.utilcode.util.CacheDoubleUtils.getInstance().getString("COMMON_CONFIG", "");
        ArrayList<CommonConfigItem> dataInfo = JsonUtils.fromJsonList(resInfo, CommonConfigItem.class);
        if (dataInfo != null && dataInfo.size() > 0) {
            for (CommonConfigItem item : dataInfo) {
                if (!StringUtils.isBlank(item.getCode())) {
                    dictionary.put(item.getCode(), item.getValue());
                }
            }
        }
        this.webviewActivity.runOnUiThread(() -> {
            // Backslashes are doubled before single quotes are escaped, so the JSON survives
            // inside the single-quoted JavaScript literal; doing it the other way round would
            // double the backslashes just added for quotes. A value containing it's is emitted as
            // it\'s, which the JavaScript parser reads back as it's.
            webView.loadUrl("javascript:" + "getSysConfDictCallback('" + JsonUtils.toJson(dictionary).replace("\\", "\\\\").replace("'", "\\'") + "')");
        });
    }

    @JavascriptInterface
    public void goPage(int scene) {
        // Scenes 1, 2 and 3 post home events for the video list, the task list and the user
        // center; the page then finishes for every scene, including unknown ones that post
        // nothing.
        switch (scene) {
            case 1://首页
                EventBus.getDefault().post("HOME_SHOW_VIDEO_LIST");
                break;
            case 2://任务页面
                EventBus.getDefault().post("HOME_SHOW_TASK_LIST");
                break;
            case 3:
                EventBus.getDefault().post("HOME_SHOW_USERCENTER");
                break;
        }
        webviewActivity.finish();
    }

    @JavascriptInterface
    public void getHeaders() {

        // Gathers the auth token, current language code, HttpClient ticket and an
        // AntiMain.loadInfo value under header-style keys, so page script can send the same values
        // on its own requests.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Authentication", UserSession.getToken());
        hashMap.put("User-Agent-Language", LanguageUtils.getCurrentLanguageCode());
        hashMap.put("ticket", HttpClient.INSTANCE.getTicket());
        hashMap.put("X-Skynet-Key", AntiMain.loadInfo(webviewActivity));
        try {
            // User-Agent-Client is the app user agent with its first "android/" replaced by "h5/",
            // then URL-encoded; for example "android/1.0 x" becomes "h5%2F1.0+x". If encoding
            // throws, the key is simply left out of the map.
            hashMap.put(
                    "User-Agent-Client",
                    URLEncoder.encode(
                            StringUtils.getUserAgent(activity).replaceFirst("android/", "h5/"),
                            "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Serialised on the bridge thread before posting, so the UI runnable only inserts the
        // finished string.
        String result = JsonUtils.toJson(hashMap);
        this.webviewActivity.runOnUiThread(() -> {
            if (webView != null) {
                webView.loadUrl("javascript:" + "getHeadersCallback('" + result + "')");
            }
        });
    }

    @JavascriptInterface
    public void popShare(int shareType, String title, String content, String imgUrl, String link) {
        // All share values are stored on the UI thread immediately before showShare, so the share
        // UI reads one complete request; page script picks between this and the one-argument
        // overload by argument count.
        this.webviewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge.this.shareType = shareType;
                WebJsBridge.this.shareTitle = title;
                WebJsBridge.this.shareDesc = content;
                WebJsBridge.this.shareImageUrl = imgUrl;
                WebJsBridge.this.shareLink = link;
                webviewActivity.showShare();
            }
        });
    }

    @JavascriptInterface
    public void popShare(int shareType) {
        // Changes only shareType, so title, description, image and link keep whatever an earlier
        // five-argument call stored.
        this.webviewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebJsBridge.this.shareType = shareType;
                webviewActivity.showShare();
            }
        });
    }

    @JavascriptInterface
    public void closePopShare() {
        // Closes the share UI that popShare opened.
        this.webviewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webviewActivity.closeShare();
            }
        });
    }

    /**
     * @param target 分享的目标 3 whatsapp 4 copylink
     * @param value  分享参数
     */
    @JavascriptInterface
    public void share(int target, String value) {
        // The value must be JSON that parses into ShareParams; empty input or a null parse result
        // ends the call with no reply to the page.
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed() || this.webView == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        ShareParams bean = JsonUtils.fromJson(value, ShareParams.class);
        if (bean == null) {
            return;
        }
        this.webviewActivity.runOnUiThread(() -> {
            // Targets 3 and 4 map to the channel names passed to performShare, each with the
            // converted share bean; any other target is ignored.
            switch (target) {
                case 3:
                    webviewActivity.performShare("whatsapp", bean.toShareBean());
                    break;
                case 4:
                    webviewActivity.performShare("copylink", bean.toShareBean());
                    break;
            }
        });

    }

    /**
     * postIFSC 接口
     *
     * @param ifs ifs 字符串
     */
    @JavascriptInterface
    public void postIFSC(String ifs) {
        Logger.log("h5method " + ifs);
        // Hands the string to the activity and then reports code 200 to postIFSCCallback, whatever
        // the activity did with it.
        this.webviewActivity.runOnUiThread(() -> {
            webviewActivity.postIFSC(ifs);
            //回调
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", 200);
            webView.loadUrl("javascript:" + "postIFSCCallback('" + JsonUtils.toJson(map) + "')");
        });
    }

    /**
     * isInstallApp 是否安装某个 App
     *
     * @param app app
     */
    @JavascriptInterface
    public void isInstallApp(final String app) {
        Logger.log("h5method " + app);
        // Installation is tested by asking PackageManager for the package; NameNotFoundException
        // leaves packageInfo null, so result is 1 when installed and 0 when missing or when the
        // name is blank.
        this.webviewActivity.runOnUiThread(() -> {
            boolean install = false;
            if (!StringUtils.isBlank(app)) {
                // 判断是否安装
                PackageInfo packageInfo = null;
                try {
                    packageInfo = activity.getPackageManager().getPackageInfo(app, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                install = packageInfo != null;
            }
            //回调
            HashMap<String, Object> map = new HashMap<>();
            map.put("result", install ? 1 : 0);
            webView.loadUrl("javascript:" + "isInstallAppCallback('" + JsonUtils.toJson(map) + "')");
        });
    }

    /**
     * openSchemeUrl : 调用 deep link 跳转 app
     *
     * @param url url 字符串
     */
    @JavascriptInterface
    public void openSchemeUrl(String url) {
        Logger.log("h5 方法：openSchemeUrl " + url);
        // The ACTION_VIEW intent is started only when some activity resolves it, so an unhandled
        // scheme does nothing instead of throwing ActivityNotFoundException.
        this.webviewActivity.runOnUiThread(() -> {
            if (!StringUtils.isBlank(url)) {
                Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (openIntent.resolveActivity(activity.getPackageManager()) != null) {
                    webviewActivity.startActivity(openIntent);
                }
            }
        });
    }

    /**
     * openAppStore 打开市场
     *
     * @param url url
     */
    @JavascriptInterface
    public void openAppStore(String url) {
        // Blank URLs are ignored; any other value is passed to ActivityUtils.openMarket as given.
        this.webviewActivity.runOnUiThread(() -> {
            if (!StringUtils.isBlank(url)) {
                ActivityUtils.openMarket(webviewActivity, url);
            }
        });
    }

    /**
     * @param title       标题
     * @param url         地址
     */
    @JavascriptInterface
    public void openWebview(String title, String url, String requestType) {
        // The blank check runs before posting, so blank URLs never reach the UI thread;
        // requestType goes to the activity unchanged.
        if (!StringUtils.isBlank(url)) {
            this.webviewActivity.runOnUiThread(() -> webviewActivity.openWebview(title, url, requestType));
        }
    }

    /**
     * @param title 标题
     * @param url   地址
     */
    @JavascriptInterface
    public void openURI(String title, String url) {
        // ActivityUtils.tryOpenNative is tried first; only when it returns false is a new
        // WebviewActivity started with the URL and a title that is never null, being empty when
        // none was given.
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed() || this.webView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.webviewActivity.runOnUiThread(() -> {
            if (!ActivityUtils.tryOpenNative(webviewActivity, url)){
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", TextUtils.isEmpty(title) ? "" : title);
                ActivityUtils.startActivityWithBundle(webviewActivity, WebviewActivity.class, bundle);
            }
        });
    }

    @JavascriptInterface
    public void closeMe() {
        // Finishes the page directly from the bridge thread, without posting to the UI thread.
        if (this.webviewActivity != null) {
            this.webviewActivity.finish();
        }
    }

    @JavascriptInterface
    public void download(int type, String value) {
        // Only type 1 with a JSON value whose url is non-empty starts a download; every other
        // input returns without any feedback to the page.
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed() || this.webView == null) {
            return;
        }
        if (type != 1) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        DownloadParams bean = JsonUtils.fromJson(value, DownloadParams.class);
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        // Shows a cancellable progress dialog, then fetches the URL with OkGo tagged with the
        // activity; the file goes to the external DCIM directory under a name built from
        // download_share_img_name and the current time in milliseconds, so repeated downloads get
        // distinct names, and DownloadFileCallback dismisses the dialog.
        this.webviewActivity.runOnUiThread(() -> {
            webviewActivity.showProDialogCancel();
            ((com.lzy.okgo.request.GetRequest) com.lzy.okgo.OkGo.get(bean.getUrl()).tag(activity)).execute(new DownloadFileCallback(this, PathUtils.getExternalDcimPath(),
                    webviewActivity.getResources().getString(R.string.download_share_img_name, String.valueOf(System.currentTimeMillis())), bean));
        });
    }

    /**
     * @param title 标题
     * @param url   地址
     * @param type  1 跳转内部 2 跳转外部
     */
    @JavascriptInterface
    public void openURI(String title, String url, int type) {
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed() || this.webView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.webviewActivity.runOnUiThread(() -> {
            // Type 1 behaves like the two-argument openURI; type 2 hands the URL to another app
            // through ACTION_VIEW and shows data_error_try when nothing resolves it or the start
            // throws; other types do nothing.
            if (type == 1) {// 进入内部
                if (!ActivityUtils.tryOpenNative(webviewActivity, url)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", TextUtils.isEmpty(title) ? "" : title);
                    ActivityUtils.startActivityWithBundle(webviewActivity, WebviewActivity.class, bundle);
                }
            } else if (type == 2) {//外部
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (ActivityUtils.canResolve(webviewActivity, intent)) {
                    try {
                        webviewActivity.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showResource(webviewActivity, R.string.data_error_try);
                    }
                } else {
                    ToastUtil.showResource(webviewActivity, R.string.data_error_try);
                }
            }
        });
    }

    @JavascriptInterface
    public void playAD(String from, String type) {
        Logger.log("adtype h5触发本地方法：from: " + from + "  type: " + type);
        // Maps a (from, type) pair to an ad placement on the activity and logs event 10092 with a
        // shared code; for example from "lottery" with type "2" calls playVideoGetMore with
        // AD_POSITION_TURNTABLE_MORE_PROFIT, and unlisted pairs do nothing.
        if (webviewActivity == null || TextUtils.isEmpty(from)) {
            return;
        }
        webviewActivity.runOnUiThread(() -> {
            // Returns early when ClickGuard.isFastClick reports true, checked on the UI thread
            // before any ad starts.
            if (ClickGuard.isFastClick()) {
                return;
            }
            switch (from) {
                case "lottery":
                    if (type.equals("2")) {
                        webviewActivity.playVideoGetMore("AD_POSITION_TURNTABLE_MORE_PROFIT");
                        Analytics.logEvent(10092, bundle -> bundle.putString("code", "AD_POSITION_COMMON_REWARD_VIDEO"));
                    } else if (type.equals("3")) {
                        webviewActivity.playInterstitialAd("AD_POSITION_TURNTABLE_BANNER");
                        Analytics.logEvent(10092, bundle -> bundle.putString("code", "AD_POSITION_COMMON_NATIVE"));
                    }
                    break;
                case "minigame":
                    if (type.equals("1")) {
                        webviewActivity.playNativeAd("AD_POSITION_GAME_BOTTOM_NATIVE");
                        Analytics.logEvent(10092, bundle -> bundle.putString("code", "AD_POSITION_COMMON_NATIVE"));
                    } else if (type.equals("2")) {
                        webviewActivity.playVideoGetMore("AD_POSITION_GAME_EXCITATION_VIDEO");
                        Analytics.logEvent(10092, bundle -> bundle.putString("code", "AD_POSITION_COMMON_REWARD_VIDEO"));
                    }
                    break;
                default:
                    break;
            }
        });
    }

    @JavascriptInterface
    public void playADv2(String from, String type, String adCode, String params) {
        Logger.log("adtype 调本地方法： from:" + from + "  type:" + type + "  adCode:" + adCode + "  params:" + params);
        // Both adCode and type must be non-empty; params is optional JSON for PlayAdParams, and
        // when it is empty showAdV2 receives null.
        if (this.webviewActivity == null || this.webviewActivity.isDestroyed() || this.webView == null) {
            return;
        }
        if (TextUtils.isEmpty(adCode) || TextUtils.isEmpty(type)) {
            return;
        }
        Logger.log("adtype params:" + params);
        PlayAdParams adParams = null;
        // 解析增加预埋数据adParams
        if (!TextUtils.isEmpty(params)) {
            adParams = JsonUtils.fromJson(params, PlayAdParams.class);
        }
        // Copied into a final local because the lambda can only capture effectively final
        // variables, and adParams is reassigned above.
        PlayAdParams finalAdParams = adParams;
        this.webviewActivity.runOnUiThread(() -> webviewActivity.showAdV2(from, type, adCode, finalAdParams));
    }
}
