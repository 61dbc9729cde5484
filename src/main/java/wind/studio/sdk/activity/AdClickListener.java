/*
 * Handles a tap on the manual ad image. It opens the configured manualClick URL with ACTION_VIEW,
 * closes the ad screen and clears AdManager.adShowing so a later showAd call can run.
 */
package wind.studio.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import wind.studio.sdk.ads.AdManager;
import wind.studio.sdk.config.ConfigManager;

class AdClickListener implements View.OnClickListener {
    final PopAdActivity activity;
    AdClickListener(PopAdActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(ConfigManager.getInstance(activity).manualClick));
        activity.startActivity(i);
        activity.finish();
        AdManager.getInstance(activity.getApplicationContext()).adShowing = false;

    }
}
