/*
 * Callbacks for the interstitial that AdManager.showAd loads. The ad is shown as soon as it loads
 * and a show event is recorded. adShowing is cleared when the ad closes or fails to load, so the
 * next showAd call can run.
 */
package wind.studio.sdk.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.analytics.HitBuilders;

import ws.video.hotgirl.clip.AnalyticsTrackers;
import ws.video.hotgirl.clip.TrackerTarget;

class InterstitialListener extends AdListener {
    final AdManager adManager;

    InterstitialListener(AdManager adManager_)
    {
        adManager = adManager_;
    }
    @Override
    public void onAdClosed() {

        // Dropping the reference leaves nothing behind; each showAd builds a fresh InterstitialAd.
        adManager.interstitialAd = null;
        adManager.adShowing = false;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adManager.adShowing = false;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        try {
            // Any exception from show or the tracker is caught and ignored, and adShowing then
            // stays true until onAdClosed or a later failure clears it.
            adManager.interstitialAd.show();

            AnalyticsTrackers.getInstance().getTracker(TrackerTarget.APP).send(new HitBuilders.EventBuilder()
                    .setCategory("advertisement")
                    .setAction("show")
                    .setLabel("admob")
                    .build());

        }
        catch (Exception e) {

        }
    }

}
