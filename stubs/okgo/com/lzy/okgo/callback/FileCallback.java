// Stand-in for the OkGo 3.x HTTP library: only the members the app calls, written from those calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/** Saves the reply body as destFileDir/destFileName, reporting downloadProgress on the main looper. */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        File dir = new File(destFileDir);
        dir.mkdirs();
        // A null destFileName throws here, unlike OkGo, which takes the name from the reply's
        // headers or URL.
        File file = new File(dir, destFileName);
        long total = body.contentLength(), done = 0, last = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - last >= 300 || done == total) {
                    last = now;
                    final Progress p = new Progress();
                    p.totalSize = total;
                    p.currentSize = done;
                    p.fraction = total > 0 ? (float) done / total : 0;
                    OkGo.getInstance().getDelivery().post(() -> downloadProgress(p));
                }
            }
        }
        return file;
    }
}
