// Stand-in for the OkGo 3.x HTTP library: only the members the app calls, written from those calls.
package com.lzy.okgo.model;

/** Download progress: fraction is currentSize / totalSize (0..1; totalSize is -1 when unknown). */
public class Progress {
    public float fraction;
    public long totalSize;
    public long currentSize;
}
