/*
 * A single static timestamp shared across the process, 0 until first set.
 */
package com.lantevel.media.ui.tools;

public class RequestTimer {
    public static long lastRequestTime = 0;
}
