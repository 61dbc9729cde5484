/*
 * Robolectric tests of the ad SDK wired into MainActivity. The app starts WindStudioService and
 * fetches the config from the local Graph server. On returning to the main screen it shows an
 * image ad, loads an interstitial or offers an update, depending on the served rates and version
 * code. Each test edits the server's config object in place, and the before and after hooks save
 * and restore its JSON text so the edits do not leak into other tests.
 */
package ws.video.hotgirl.clip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.volley.toolbox.NetworkImageView;

import host.GraphServer;
import host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import wind.studio.sdk.activity.PopAdActivity;
import wind.studio.sdk.ads.AdManager;
import wind.studio.sdk.config.ConfigManager;
import wind.studio.sdk.service.WindStudioService;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    JSONObject config;
    String saved;

    @Before
    public void keepConfig() throws Exception {
        config = GraphServer.get().data().getJSONObject("config");
        // A string copy is kept because tests change the config object itself; restoreConfig puts
        // back a new object parsed from this copy.
        saved = config.toString();
    }

    @After
    public void restoreConfig() throws Exception {
        GraphServer.get().data().put("config", new JSONObject(saved));
    }

    /** Starts the app with the served config, then comes back to it once the config is fetched. */
    MainActivity startAndReturn(int versionCode) {
        // Host.start launches MainActivity, and the first service it starts must be
        // WindStudioService.
        MainActivity main = Host.start();
        assertEquals(WindStudioService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Waiting for the given versionCode makes sure the served config is loaded before the main
        // screen is left.
        Host.idleUntil(() -> ConfigManager.getInstance(main).versionCode == versionCode, 10000);
        // Activities started during launch are cleared, so later checks see only what the return
        // starts.
        shadowOf(main).clearNextStartedActivities();
        Host.leaveAndReturn(main);
        // A condition that never holds just idles for 500 ms, letting posted work run.
        Host.idleUntil(() -> false, 500);
        return main;
    }

    @Test
    public void theManualRateShowsTheImageAdWhoseClickOpensTheLink() throws Exception {
        // A manual rate of 100 makes the image ad open when the main screen is returned to.
        config.getJSONObject("listads").getJSONObject("manual").put("rate", 100);
        MainActivity main = startAndReturn(1);
        PopAdActivity ad = (PopAdActivity) Host.open(main);
        assertTrue(AdManager.getInstance(ad).adShowing);
        ViewGroup screen = (ViewGroup) ad.findViewById(android.R.id.content);
        // The ad screen's first child holds the image and then the close button; the next test
        // relies on the same order.
        NetworkImageView image = (NetworkImageView) ((ViewGroup) screen.getChildAt(0)).getChildAt(0);
        // mUrl is read by reflection because it is the NetworkImageView field holding the
        // requested URL.
        assertEquals(GraphServer.get().base() + "/img/ad.png", ReflectionHelpers.getField(image, "mUrl"));
        image.performClick();
        Intent click = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals(GraphServer.get().base() + "/pages/ad", click.getDataString());
        // One click on the image both opens the link and finishes the ad, clearing adShowing.
        assertTrue(ad.isFinishing());
        assertFalse(AdManager.getInstance(ad).adShowing);
    }

    @Test
    public void theCloseButtonClosesTheImageAd() throws Exception {
        config.getJSONObject("listads").getJSONObject("manual").put("rate", 100);
        PopAdActivity ad = (PopAdActivity) Host.open(startAndReturn(1));
        ViewGroup content = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        ((ImageButton) content.getChildAt(1)).performClick();
        assertTrue(ad.isFinishing());
        // Closing starts no activity, unlike a click on the image.
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void theNetworkRateLoadsAnInterstitialThatShowsNothingHere() throws Exception {
        // With a network aid and rate 100, AdManager creates an interstitial, yet no activity is
        // started.
        config.getJSONObject("listads").getJSONObject("network").put("aid", "ca-app-pub-0000000000000000/1").put("rate", 100);
        MainActivity main = startAndReturn(1);
        Object loading = ReflectionHelpers.getField(AdManager.getInstance(main), "interstitialAd");
        assertNotNull(loading);
        assertNull(shadowOf(main).getNextStartedActivity());
        // coming back while it loads starts no second interstitial
        Host.leaveAndReturn(main);
        // assertSame shows the interstitial being loaded is kept rather than replaced by a new
        // one.
        assertSame(loading, ReflectionHelpers.getField(AdManager.getInstance(main), "interstitialAd"));
    }

    @Test
    public void theBlankAdClosesAtOnce() {
        MainActivity main = Host.start();
        // The blank ad is requested directly, without fetching any config.
        AdManager.getInstance(main).showBlankAd();
        Activity blank = Host.open(main);
        assertTrue(blank instanceof PopAdActivity);
        // The blank ad is already finishing when opened, so it closes without user input.
        assertTrue(blank.isFinishing());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseOkOpensTheStorePage() throws Exception {
        // A served version_code of 2 counts as newer than the installed app, so the update dialog
        // appears after the return.
        config.getJSONObject("app_info").put("version_code", 2);
        MainActivity main = startAndReturn(2);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog is dismissed after the click is handled, so the test waits before reading the
        // started activity.
        Host.idleUntil(() -> !update.isShowing(), 5000);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's package name, as UpdateClickListener builds it.
        assertEquals("market://details?id=ws.video.hotgirl.clip", store.getDataString());
    }
}
