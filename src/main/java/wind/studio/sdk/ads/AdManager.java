/*
 * Central ad and update controller, held as a process-wide singleton whose context is replaced on
 * every getInstance call. showAd makes two random rolls against rates from ConfigManager. The
 * first roll chooses the network interstitial, which loads and shows through InterstitialListener.
 * Failing that, the second roll chooses the manual PopAdActivity, shown only if a connection
 * exists. adShowing is the shared guard: it is set here or in PopAdActivity and cleared by the
 * listeners and the activity's exit paths. resume runs checkForUpdate before showAd, and
 * refreshConfig queues a config download and starts WindStudioService.
 */
package wind.studio.sdk.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Random;

import wind.studio.sdk.activity.PopAdActivity;
import wind.studio.sdk.config.ConfigManager;
import wind.studio.sdk.service.WindStudioService;
import ws.video.hotgirl.clip.AnalyticsTrackers;
import ws.video.hotgirl.clip.TrackerTarget;

public class AdManager {

    static AdManager instance = null;
    Context context;
    public boolean adShowing = false;
    InterstitialAd interstitialAd;

    // methods
    public static AdManager getInstance(Context context) {
        if (instance == null)
            instance = new AdManager();
        // The latest caller's context always replaces the stored one, so dialogs and activity
        // starts use whatever context was passed last.
        instance.context = context;
        return instance;
    }

    public void refreshConfig()
    {
        // fetchConfig only queues the request; the new values reach ConfigManager later in
        // ConfigResponseListener, so the service starts without waiting for them.
        ConfigManager.getInstance(context).fetchConfig();
        startUpdateService();
    }

    void startUpdateService()
    {
        Intent i = new Intent(context, WindStudioService.class);
        context.startService(i);
    }

    public boolean isNetworkAvailable(Context ctx) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, and true also while a connection is still
        // being set up.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

    }

    public void showBlankAd()
    {
        try {
            Intent i = new Intent(context, PopAdActivity.class);
            // NEW_TASK allows a start from a non-activity context; CLEAR_TASK clears the task
            // before the blank screen, which then finishes itself.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("EMPTY_AD", true);

            context.startActivity(i);
        }
        catch (Exception e){

        }
    }

    public String getAppId()
    {
        return ConfigManager.getInstance(context).appId;
    }

    public void showAd() {
        if(!adShowing) {
            // nextInt(100) yields 0 to 99, so networkRate works as a percentage: with rate 30,
            // values 0 to 29 (30 of 100) pick the network ad. Rate 0 never picks it, and 100 or
            // more always does.
            int checkNetworkAds = new Random().nextInt(100);
            if(checkNetworkAds < ConfigManager.getInstance(context).networkRate) {

                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(ConfigManager.getInstance(context).networkAid);
                interstitialAd.setAdListener(new InterstitialListener(this));
                // The flag is set before loading, so repeated showAd calls during the load do
                // nothing; InterstitialListener clears it on close or on load failure.
                adShowing = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
            else {
                // This is a second, independent roll reached only when the first fails. With
                // networkRate 30 and manualRate 50, a manual ad is attempted in 70% × 50% = 35% of
                // calls.
                int checkManualAds = new Random().nextInt(100);
                if(checkManualAds < ConfigManager.getInstance(context).manualRate) {

                    if(isNetworkAvailable(context)) {
                        Intent i = new Intent(context, PopAdActivity.class);
                        // adShowing is set later by PopAdActivity.onCreate, not here.
                        context.startActivity(i);

                        AnalyticsTrackers.getInstance().getTracker(TrackerTarget.APP).send(new HitBuilders.EventBuilder()
                                .setCategory("advertisement")
                                .setAction("show")
                                .setLabel("custom")
                                .build());

                    }
                }
            }
        }
    }

    /**
     * Runs the update check and the ad of the resumed screen.
     */
    public void resume() {
        checkForUpdate();
        showAd();
    }

    public void checkForUpdate()
    {
        // Zero means no version_code in the stored config, or no config at all, so the check is
        // skipped.
        if((ConfigManager.getInstance(context).versionCode != 0))
        {
            // show update app dialog
            String appPackageName = context.getPackageName();
            int appVersion = 0;

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(appPackageName, 0);
                appVersion = pInfo.versionCode;
                // Only a strictly higher configured code prompts: config 12 against installed 11
                // shows the dialog, while 11 or lower does not.
                if(ConfigManager.getInstance(context).versionCode > appVersion) {

                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Update")
                                .setMessage("App has new version, update for continue using app!")
                                .setCancelable(false);

                        // setCancelable(false) above stops back presses and outside taps from
                        // dismissing the dialog, so OK, handled by UpdateClickListener with the
                        // package name, is its only button.
                        builder.setPositiveButton("OK", new UpdateClickListener(this, appPackageName));
                        builder.create().show();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
