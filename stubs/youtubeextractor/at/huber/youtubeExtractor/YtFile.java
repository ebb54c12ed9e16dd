// Plain stand-in for android-youtubeExtractor, a service that is not rebuilt: only the members the
// app calls, written from those calls.
package at.huber.youtubeExtractor;

public class YtFile {
    private String url;

    public String getUrl() {
        return url;
    }
}
