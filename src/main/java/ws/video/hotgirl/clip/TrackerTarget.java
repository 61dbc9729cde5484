/*
 * Keys for the per-target tracker cache in AnalyticsTrackers; APP is the only one.
 */
package ws.video.hotgirl.clip;

/**
 * The trackers AnalyticsTrackers hands out.
 */
public enum TrackerTarget {
    APP
}
