package com.lantevel.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.GuideSetLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test (surefire's default includes skip it): the server stand-in, then App and
 * StartActivity as Android launches them, until MainActivity shows; prints what the screen shows
 * and writes a PNG of it. Run: mvn -B test -Dtest=StartRunner [-Dscreenshot.file=target/screen.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        int port = TestApp.startServer();
        System.out.println("server stand-in on 127.0.0.1:" + port);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().visible().get();
        // On a first run the language guide comes first: choose the first language it lists.
        Activity main = TestApp.runUntil(start, MainActivity.class, 30_000, screen -> {
            if (screen instanceof GuideSetLanguageActivity) {
                View first = TestApp.firstItem(screen.getWindow().getDecorView());
                if (first != null) first.performClick();
            }
        });
        Activity shown = main != null ? main : start;
        TestApp.run(3_000);
        View root = shown.getWindow().getDecorView();
        StringBuilder out = new StringBuilder();
        walk(root, 0, out);
        System.out.println("=== " + shown.getClass().getName() + " ===");
        System.out.print(out);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot.file", "target/screen.png"));
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot -> " + png.getAbsolutePath());
        if (main == null) throw new AssertionError("MainActivity did not show");
    }

    private static void walk(View v, int depth, StringBuilder out) {
        // Only what is on the screen: hidden views and the pager's pages beside the current one are skipped.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(" \"")
                    .append(((TextView) v).getText()).append("\"\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), depth + 1, out);
        }
    }
}
