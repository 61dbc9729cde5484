/*
 * Lazily creates and caches one Google Analytics tracker for each TrackerTarget, all built from
 * the ga_tracking_id string resource. initialize creates the static instance once and keeps only
 * the application context. getInstance returns null until initialize has run.
 */
package ws.video.hotgirl.clip;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one Google Analytics tracker per target. initialize must run before getInstance.
 */
public final class AnalyticsTrackers {
    static AnalyticsTrackers instance;
    final Context context;
    final Map<TrackerTarget, Tracker> trackers = new HashMap<TrackerTarget, Tracker>();

    AnalyticsTrackers(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AnalyticsTrackers(context);
        }
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return instance;
    }

    public synchronized Tracker getTracker(TrackerTarget target) {
        // Each target gets its own tracker object, although all of them share the same tracking
        // id. A repeat call returns the cached tracker.
        if (!trackers.containsKey(target)) {
            trackers.put(target, GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id)));
        }
        return trackers.get(target);
    }
}
