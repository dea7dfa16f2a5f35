/*
 * Runs a repeating report on the main thread. start queues the Runnable one period ahead; each run
 * calls HSReporter.trackDatabaseAdData and queues itself again; stop removes whatever is queued.
 */
package com.telrotia.smallgamesdk.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定时上报: while started, reports the recorded ad events once every period.
 */
public class TimingExecutor {

    public static final long PERIOD_MS = 60 * 1000L;

    public final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            HSReporter.trackDatabaseAdData(context);
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public TimingExecutor(Context context) {
        this.context = context;
    }

    public void start() {
        // Removing first means a second call to start doesn't queue a second chain; the first
        // report comes after 60 s, not at once.
        handler.removeCallbacks(report);
        handler.postDelayed(report, PERIOD_MS);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
