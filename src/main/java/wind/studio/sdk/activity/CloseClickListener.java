/*
 * Close-button handler for the ad screen: it finishes the activity and clears AdManager.adShowing
 * so later showAd calls are no longer skipped.
 */
package wind.studio.sdk.activity;

import android.view.View;

import wind.studio.sdk.ads.AdManager;

class CloseClickListener implements View.OnClickListener {
    final PopAdActivity activity;
    CloseClickListener(PopAdActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
        AdManager.getInstance(activity.getApplicationContext()).adShowing = false;

    }
}
