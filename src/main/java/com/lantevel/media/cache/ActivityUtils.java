package com.lantevel.media.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lantevel.media.model.PushMsg;
import com.lantevel.media.model.SchemeType;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.pop.ExchangeCoinPop;

/**
 * Starts the app's screens and routes pushes, scheme pages and links. A link that the app or
 * another installed app opens natively is opened there and reported as handled; the callers open
 * anything else (plain web pages) in WebviewActivity.
 */
public class ActivityUtils {

    /**
     * Starts cls with the bundle as extras; finish also closes the calling activity. A context that
     * is not an activity starts it in a new task.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle, boolean finish) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null, false);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle, false);
    }

    public static void startActivity(Context context, Class<?> cls, boolean finish) {
        startActivity(context, cls, null, finish);
    }

    public static void start(Context context, Class<?> cls) {
        startActivity(context, cls, null, false);
    }

    public static void start(Context context, Class<?> cls, boolean finish) {
        startActivity(context, cls, null, finish);
    }

    public static void startWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle, false);
    }

    public static void startWithBundle(Context context, Class<?> cls, Bundle bundle, boolean finish) {
        startActivity(context, cls, bundle, finish);
    }

    public static void startActivityWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle, false);
    }

    public static void startFromContext(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle, false);
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle, false);
    }

    /**
     * The result comes back to the activity; a context that is not an activity only starts cls.
     */
    public static void startActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        if (!(context instanceof Activity)) {
            startActivity(context, cls, bundle, false);
            return;
        }
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Context context, Class<?> cls, int requestCode) {
        startActivityForResult(context, cls, null, requestCode);
    }

    public static void startActivityWithBundleForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(context, cls, bundle, requestCode);
    }

    // ----------------- pushes -------------------------

    /**
     * Types 1 (a video, opened in the detail) and 21 (the tasks tab) are shown by MainActivity from
     * its "data" extra, which also reports the push; so is a push without a link. Any other push
     * opens its href: in the app that takes the link, else in the web view, which reports the push
     * when it is given the "data" (MainActivity reports its own pushes).
     */
    public static void handlePush(Activity activity, String type, PushMsg msg) {
        if (activity == null || msg == null) {
            return;
        }
        boolean inMain = activity instanceof MainActivity;
        Bundle bundle = new Bundle();
        if (!inMain) {
            bundle.putSerializable("data", msg);
        }
        if ("1".equals(type) || "21".equals(type) || StringUtils.isEmpty(msg.getHref())) {
            if (!inMain) {
                startActivity(activity, MainActivity.class, bundle);
            }
        } else if (!handleUrl(activity, msg.getHref())) {
            bundle.putString("url", msg.getHref());
            bundle.putString("title", StringUtils.nullToEmpty(msg.getTitle()));
            startActivity(activity, WebviewActivity.class, bundle);
        }
    }

    public static void handlePushMsg(Activity activity, String type, PushMsg msg) {
        handlePush(activity, type, msg);
    }

    public static void jumpByPushType(Activity activity, String type, PushMsg msg) {
        handlePush(activity, type, msg);
    }

    public static void openByPushType(Activity activity, String type, PushMsg msg) {
        handlePush(activity, type, msg);
    }

    // ----------------- scheme pages -------------------------

    /**
     * Opens a page that a "?page=" link names over the current screen: the coin exchange, or the
     * shop page that the common config gives (DICT_MALL_H5_URL).
     */
    public static void openScheme(Activity activity, SchemeType type) {
        if (type == SchemeType.TYPE_EXCHANGE && activity instanceof BaseActivity) {
            // scene 5: opened from a link
            ExchangeCoinPop.Companion.show((BaseActivity) activity, "5");
        } else if (type == SchemeType.TYPE_SHOP) {
            CommonConfigItem item = UserSession.getCommonConfig(activity, "DICT_MALL_H5_URL");
            if (item != null && !StringUtils.isEmpty(item.getValue()) && !handleUrl(activity, item.getValue())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getValue());
                bundle.putBoolean("showTitleLin", false);
                startActivity(activity, WebviewActivity.class, bundle);
            }
        }
    }

    /**
     * From a screen that closes right after (the splash): MainActivity gets the page as its "page"
     * extra and opens it.
     */
    public static void jumpByScheme(Activity activity, SchemeType type) {
        Bundle bundle = new Bundle();
        bundle.putString("page", type == SchemeType.TYPE_SHOP ? "shop" : "exchange");
        startActivity(activity, MainActivity.class, bundle);
    }

    // ----------------- links -------------------------

    /**
     * Returns true when the link was opened here: an "intube" link (type, sourceId and href, as the
     * web pages give them) is routed as a push, any other non-web link opens in the app that
     * takes it. An http(s) link, or one that no app takes, returns false.
     */
    public static boolean handleUrl(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        if ("intube".equalsIgnoreCase(scheme) && uri.isHierarchical() && context instanceof Activity) {
            PushMsg msg = new PushMsg();
            msg.setType(uri.getQueryParameter("type"));
            msg.setSourceId(StringUtils.nullToEmpty(uri.getQueryParameter("sourceId")));
            msg.setHref(uri.getQueryParameter("href"));
            if (context instanceof MainActivity && ("1".equals(msg.getType()) || "21".equals(msg.getType())
                    || StringUtils.isEmpty(msg.getHref()))) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", msg);
                startActivity(context, MainActivity.class, bundle);
                return true;
            }
            handlePush((Activity) context, msg.getType(), msg);
            return true;
        }
        return startIfResolved(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static boolean handleScheme(Context context, String url) {
        return handleUrl(context, url);
    }

    public static boolean handleSchemeUrl(Context context, String url) {
        return handleUrl(context, url);
    }

    public static boolean tryOpenScheme(Context context, String url) {
        return handleUrl(context, url);
    }

    public static boolean tryOpenNative(Context context, String url) {
        return handleUrl(context, url);
    }

    public static boolean tryOpenExternal(Context context, String url) {
        return handleUrl(context, url);
    }

    public static boolean openDeepLink(Context context, String url) {
        return handleUrl(context, url);
    }

    public static boolean openScheme(Context context, String url) {
        return handleUrl(context, url);
    }

    /**
     * True when the link was opened natively, so no web view is to be opened for it.
     */
    public static boolean isOpenBlocked(Context context, String url) {
        return handleUrl(context, url);
    }

    /**
     * Opens the link in the browser (or whichever app takes it).
     */
    public static void openBrowser(Context context, String url) {
        if (!StringUtils.isEmpty(url)) {
            startIfResolved(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
        }
    }

    /**
     * Opens the store: a link as given, or a bare package name as its store page.
     */
    public static void openMarket(Context context, String url) {
        String link = url.contains(":") ? url.trim() : "market://details?id=" + url.trim();
        startIfResolved(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canResolve(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    private static boolean startIfResolved(Context context, Intent intent) {
        if (!canResolve(context, intent)) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
