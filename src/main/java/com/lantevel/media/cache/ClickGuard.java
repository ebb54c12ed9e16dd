package com.lantevel.media.cache;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Drops repeated taps, and the date helpers the screens share. Dates are "yyyy-MM-dd" in the
 * device's time zone; times are epoch milliseconds.
 */
public class ClickGuard {
    /** A tap within this many ms of the last accepted one is dropped. */
    private static final long CLICK_INTERVAL = 500;
    /** How long the task and withdraw screens stay blocked after a reply. */
    private static final long REQUEST_GUARD = 1000;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static long lastClickTime;
    /** When the last task request came back. */
    public static long lastRequestTime;
    /** When the last withdraw request came back. */
    public static long lastWithdrawTime;

    /**
     * True when this tap comes too soon after the last accepted one; a dropped tap does not
     * restart the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isRapidClick() {
        return isFastClick();
    }

    /**
     * True for a moment after a task request or a withdraw came back, while the screens refresh.
     */
    public static boolean isBlocked() {
        return System.currentTimeMillis() - Math.max(lastRequestTime, lastWithdrawTime) < REQUEST_GUARD;
    }

    public static boolean isGuardOn() {
        return isBlocked();
    }

    /**
     * True when the time falls on today; 0 (never) is not today.
     */
    public static boolean isExpired(long time) {
        return time > 0 && formatDate(time, "yyyy-MM-dd").equals(formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
    }

    public static boolean isWithinInterval(Long time) {
        return time != null && isExpired(time);
    }

    public static boolean isWithinCooldown(Long time) {
        return isWithinInterval(time);
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(long time, String pattern) {
        return formatDate(time, pattern);
    }

    /**
     * Reads a "yyyy-MM-dd" date; null when the text is no such date.
     */
    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Whole days from the second date to the first: negative when the first is earlier.
     */
    public static int daysBetween(Date date, Date from) {
        return (int) ((date.getTime() - from.getTime()) / DAY);
    }

    /**
     * The date the given number of days from today.
     */
    public static String getFutureDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    /**
     * A message time: the hour today, month and day this year, the full date before that.
     */
    public static String formatMessageTime(long time, Context context) {
        long now = System.currentTimeMillis();
        if (formatDate(time, "yyyy-MM-dd").equals(formatDate(now, "yyyy-MM-dd"))) {
            return formatDate(time, "HH:mm");
        }
        return formatDate(time, formatDate(time, "yyyy").equals(formatDate(now, "yyyy")) ? "MM-dd HH:mm" : "yyyy-MM-dd");
    }

    /**
     * Seconds as "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }
}
