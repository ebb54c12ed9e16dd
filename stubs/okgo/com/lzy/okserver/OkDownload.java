// Stand-in for OkGo's download manager (OkServer 2.x): only the members the app calls, written from those calls.
package com.lzy.okserver;

import android.os.Environment;

import java.io.File;

/** Holds the download folder: external storage's download/ folder, created on first use. */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final String folder = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public String getFolder() {
        new File(folder).mkdirs();
        return folder;
    }
}
