/*
 * Brings the app from a launcher start to MainActivity for the ads tests. It starts the server,
 * builds StartActivity from a launcher intent, then follows each screen the app starts for up to
 * 30 s, tapping the first list item whenever the language guide is shown.
 */
package com.lantevel.media.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantevel.media.TestApp;
import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.GuideSetLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;

import org.robolectric.Robolectric;

/** The ads tests' way in: the app from its launcher to MainActivity, as StartRunner runs it. */
final class AdsApp {
    private AdsApp() {
    }

    static MainActivity startMain() throws Exception {
        TestApp.startServer();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().visible().get();
        // Null when MainActivity has not shown within 30 s; callers assert on that.
        MainActivity main = TestApp.runUntil(start, MainActivity.class, 30_000, screen -> {
            View first = screen instanceof GuideSetLanguageActivity ? TestApp.firstItem(screen.getWindow().getDecorView()) : null;
            if (first != null) first.performClick();
        });
        // One more second of looper and network time before the caller looks at MainActivity and
        // the ad managers.
        TestApp.run(1_000);
        return main;
    }
}
