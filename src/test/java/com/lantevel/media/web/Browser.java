package com.lantevel.media.web;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric's WebView loads nothing and runs no script. This one does what a browser does with
 * the pages of the server stand-in: it fetches a page, runs its scripts (Rhino) with the app's
 * "intube" interface, tells the app's clients the title and the end of the load, and runs the
 * "javascript:" URLs the app loads into the page. A test clicks a page's buttons and links.
 */
@Implements(WebView.class)
public class Browser extends ShadowWebView {
    /** The web view that showed a page last. */
    static Browser shown;
    @RealObject
    WebView real;
    String html = "";
    private ScriptableObject scope;

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            js(URLDecoder.decode(url.substring(11).replace("+", "%2B"), StandardCharsets.UTF_8));
        } else {
            pushEntryToHistory(url);
            new Handler(Looper.getMainLooper()).post(() -> render(url));
        }
    }

    @Implementation
    protected void goBack() {
        super.goBack();
        render(getOriginalUrl());
    }

    private void render(String url) {
        if (wasDestroyCalled()) return;
        html = fetch(url);
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            scope = cx.initStandardObjects();
            Object bridge = getJavascriptInterface("intube");
            if (bridge != null) ScriptableObject.putProperty(scope, "intube", Context.javaToJS(bridge, scope));
            Uri u = Uri.parse(url);
            ScriptableObject.putProperty(scope, "url", url);
            ScriptableObject.putProperty(scope, "origin", u.getScheme() + "://" + u.getEncodedAuthority());
        } finally {
            Context.exit();
        }
        js("var window=this,out={textContent:''},document={getElementById:function(){return out}},location={href:url,origin:origin}");
        Matcher m = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(html);
        while (m.find()) js(m.group(1));
        shown = this;
        Matcher t = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (getWebChromeClient() != null && t.find()) getWebChromeClient().onReceivedTitle(real, t.group(1));
        if (getWebViewClient() != null) getWebViewClient().onPageFinished(real, url);
    }

    /** Clicks the page's button with this label: its onclick runs with the button as this. */
    void click(String label) {
        try {
            Thread.sleep(500); // a user's pace: the app ignores a tap within 500 ms of the last
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Matcher m = Pattern.compile("<button onclick=(?:'([^']*)'|\"([^\"]*)\")>" + Pattern.quote(label) + "</button>").matcher(html);
        if (!m.find()) throw new AssertionError("no button " + label + " in " + html);
        js("(function(){" + (m.group(1) != null ? m.group(1) : m.group(2)) + "}).call({textContent:'" + label + "'})");
    }

    /** Follows the page's link with this label, as a tap does: the app's client may take it. */
    void follow(String label) {
        Matcher m = Pattern.compile("<a href='(.*?)'>" + Pattern.quote(label) + "</a>").matcher(html);
        if (!m.find()) throw new AssertionError("no link " + label + " in " + html);
        String link = URI.create(getOriginalUrl()).resolve(m.group(1).replace("&amp;", "&")).toString();
        if (!getWebViewClient().shouldOverrideUrlLoading(real, link)) real.loadUrl(link);
    }

    /** What the page's callbacks printed. */
    String out() {
        return String.valueOf(js("out.textContent"));
    }

    private Object js(String code) {
        if (scope == null) return null;
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            return Context.toString(cx.evaluateString(scope, code, "page", 1, null));
        } finally {
            Context.exit();
        }
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }
}
