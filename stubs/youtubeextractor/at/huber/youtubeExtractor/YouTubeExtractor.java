// Plain stand-in for android-youtubeExtractor, a service that is not rebuilt: only the members the
// app calls, written from those calls.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/** Extraction always fails: onExtractionComplete(null, null) on the main looper, so the caller's fallback runs. */
public abstract class YouTubeExtractor {
    public YouTubeExtractor(Context context) {}

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        new Handler(Looper.getMainLooper()).post(() -> onExtractionComplete(null, null));
    }
}
