package com.lantevel.media.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's folders on shared storage, and the device's long-lived id (lid) kept there, so that
 * it outlives a reinstall. Folder paths end with "/".
 */
public class LidProvider {

    public static String getSaveDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/lantevel/";
    }

    public static String getTopSwitchDir() {
        return getSaveDir() + "topswitch/";
    }

    public static String getLastTimeDir() {
        return getSaveDir() + "lasttime/";
    }

    public static String getCategoryDir() {
        return getSaveDir() + "category/";
    }

    public static String getImageDir() {
        return dir(getSaveDir() + "image/");
    }

    public static String getDownloadDir() {
        return dir(getSaveDir() + "download/");
    }

    /** The video cache. */
    public static String getCacheDir() {
        return dir(getSaveDir() + "cache/");
    }

    /** The file that holds the lid. */
    public static String getIdFilePath() {
        return getSaveDir() + "id.txt";
    }

    /** The file that holds the last third-party login. */
    public static String getSignFilePath() {
        return getSaveDir() + "sign.txt";
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * The lid stored in the id file; null when there is none.
     */
    public static String getSource() {
        try (Reader reader = new FileReader(getIdFilePath())) {
            StringBuilder text = new StringBuilder();
            char[] buf = new char[256];
            for (int n; (n = reader.read(buf)) > 0; ) {
                text.append(buf, 0, n);
            }
            return text.toString().trim();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The stored lid, or a new one written to the id file when none is stored.
     */
    public static String createLid(String source) {
        if (source != null && !source.isEmpty()) {
            return source;
        }
        String lid = UUID.randomUUID().toString();
        dir(getSaveDir());
        writeFile(getIdFilePath(), lid);
        return lid;
    }

    /**
     * Writes the text as the whole file; a failure is logged and leaves no file.
     */
    public static void writeFile(String path, String text) {
        try (Writer writer = new FileWriter(path)) {
            writer.write(text);
        } catch (IOException e) {
            Logger.log("writeFile " + path + ": " + e);
        }
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * The size of the video cache, e.g. "12.50M".
     */
    public static String getCacheSize() {
        return String.format(Locale.US, "%.2fM", size(new File(getCacheDir())) / 1024f / 1024f);
    }

    /**
     * The file behind a picked picture: its own path for a file uri, the media store's path for a
     * content uri, or else a copy in the image folder. Null when it cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && exists(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        File copy = new File(getImageDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }
}
