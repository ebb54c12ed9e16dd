/*
 * Event record for counted video views. Gson writes and reads only the fields marked with a bare
 * @Expose, and only when it is set to honour Expose. boxId, eventNo and uid are excluded in both
 * directions.
 */
package com.lantevel.media.model.box;

import com.google.gson.annotations.Expose;
import com.lantevel.media.ui.tools.UserSession;

public class VideoCountEvent {
    @Expose(deserialize = false, serialize = false)
    public long boxId;
    @Expose
    public int count;
    @Expose(deserialize = false, serialize = false)
    public String eventNo;
    @Expose
    public long length;
    @Expose
    public int page;
    @Expose
    public long seconds;
    @Expose
    public long vid;
    /**
     * time and uid are captured when the object is constructed, so they record when and for whom
     * the event was created.
     */
    @Expose
    public long time = System.currentTimeMillis();
    @Expose(deserialize = false, serialize = false)
    public String uid = UserSession.getUserId();

    /**
     * Page 2 is sticky: once page is 2, later calls leave it unchanged; otherwise the given page
     * is stored.
     */
    public void resetPage(int page) {
        if (this.page != 2) {
            this.page = page;
        }
    }
}
