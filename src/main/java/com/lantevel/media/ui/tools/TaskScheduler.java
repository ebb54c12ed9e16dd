package com.lantevel.media.ui.tools;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the task list fresh while the app runs: once started, it posts REFRESH_TASK_LIST every
 * INTERVAL on the main looper, which reloads the tasks tab.
 */
public class TaskScheduler {
    private static final long INTERVAL = 5 * 60 * 1000L;
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::refresh;
    private boolean running;

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the refreshes; while they run, a second start changes nothing.
     */
    public static void start() {
        if (!INSTANCE.running) {
            INSTANCE.reset();
        }
    }

    /**
     * Refreshes the task list now; the next refresh is one interval later.
     */
    public void refresh() {
        EventBus.getDefault().post("REFRESH_TASK_LIST");
        reset();
    }

    /**
     * Counts the next refresh from now (after a flow that has just refreshed the list itself).
     */
    public void reset() {
        running = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, INTERVAL);
    }
}
