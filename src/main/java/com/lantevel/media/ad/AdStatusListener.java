package com.lantevel.media.ad;

/**
 * Listener that AdCustomView holds for its ad; its callers call no method on it.
 */
public interface AdStatusListener {
}
