/*
 * Handles the positive button of an update dialog. It starts a view intent for a market details
 * URI built from the stored package name, and launches it through the AdManager's context.
 */
package wind.studio.sdk.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update dialog's OK button: opens the app's page in the store.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
    final AdManager adManager;
    final String appPackageName;

    UpdateClickListener(AdManager adManager_, String appPackageName_) {
        adManager = adManager_;
        appPackageName = appPackageName_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adManager.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    }
}
