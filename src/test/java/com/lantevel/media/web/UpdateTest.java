/*
 * Checks the update prompt that MainActivity shows once it opens, and how it reacts to the
 * server's version number and force flag. Each check builds a fresh MainActivity through home(),
 * which runs the looper for 1.5 s so the update check can answer. The shown dialog is then read
 * through ShadowDialog. The last test drives the install path directly through
 * onRequestPermissionsResult with an APK path saved in the prefs, first before the file exists and
 * then after creating it.
 */
package com.lantevel.media.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import android.app.Dialog;

/** The update check when the home screen opens, the version rule, and the install of a downloaded update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public final TestRule app = WebApp.installed();

    @Test
    public void newerVersionIsOfferedAndUpdateOpensTheDownload() throws Exception {
        String download = WebApp.base + "/h5/download";
        // Registers an app for the download link, so the view intent the update button sends can
        // be resolved.
        WebApp.resolves(download);
        MainActivity main = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The version text shown for the server's default version record.
        assertEquals("v2.0.14", ((TextView) dialog.findViewById(R.id.versionTv)).getText().toString());
        assertEquals("Faster video start and fixes.", ((TextView) dialog.findViewById(R.id.contentTv)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivClose).getVisibility());
        dialog.findViewById(R.id.doUpdate).performClick();
        // The update button starts a view intent on the download link.
        assertEquals(download, WebApp.started(main).getDataString());
        Thread.sleep(600); // the app ignores a second tap within 500 ms
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionShowsNothingAndForcedUpdateCannotBeClosed() throws Exception {
        // With versionNo 20013, no dialog is expected. Raising it to 20015 with force 1 brings a
        // dialog back.
        WebApp.state().getAsJsonObject("version").addProperty("versionNo", 20013);
        home();
        // Null means no dialog was shown in this test at all.
        assertNull(ShadowDialog.getLatestDialog());
        WebApp.state().getAsJsonObject("version").addProperty("versionNo", 20015);
        WebApp.state().getAsJsonObject("version").addProperty("force", 1);
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.ivClose).getVisibility());
        // A back press must not dismiss a forced dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void downloadedUpdateInstallsThroughTheFileProvider() throws Exception {
        MainActivity main = home();
        File apk = new File(Environment.getExternalStorageDirectory(), "lantevel/download/it_update.apk");
        // The key under which the install reads the downloaded APK's path.
        PrefsUtil.put(main, "DOWNLOAD_APK_FILEPATH", apk.getPath());
        String[] install = {"android.permission.REQUEST_INSTALL_PACKAGES"};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // The first call comes before the file exists, so it is expected to end in the failure
        // toast.
        main.onRequestPermissionsResult(MainActivity.INSTALL_PACKAGES_REQUEST, install, granted);
        assertEquals(main.getString(R.string.installation_failed), WebApp.toast());
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        main.onRequestPermissionsResult(MainActivity.INSTALL_PACKAGES_REQUEST, install, granted);
        Intent installer = WebApp.started(main);
        // A content URI from the app's file provider, not a file path, expected under the
        // provider's "download" mapping.
        assertEquals("content://com.lantevel.media.fileprovider/download/it_update.apk", installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    private static MainActivity home() {
        // The activity is made visible so the update dialog can attach to a showing window.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TestApp.run(1500);
        return main;
    }
}
