/*
 * Keeps one process-wide list of open activities, oldest first. Callers fill it with add and empty
 * it with remove. The lookups and finish calls walk this list. Nothing else is shared.
 */
package com.lantevel.media.cache;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first.
 */
public class ActivityStack {
    /**
     * One list serves the whole process, created when the class loads.
     */
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public boolean isActivityExist(Class<?> cls) {
        for (Activity activity : activities) {
            // The class must match exactly, so a subclass of cls does not count.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every open activity of this class.
     */
    public void finishActivity(Class<?> cls) {
        // The loop walks a copy, so a remove made while it runs cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is emptied at once instead of waiting for each finished activity to be removed.
        activities.clear();
    }
}
