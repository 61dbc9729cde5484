/*
 * Shows a full-screen manual ad: an image loaded through the shared Volley ImageLoader from the
 * configured manualAid, with a close button in the top-right corner. onCreate either builds this
 * layout and sets AdManager.adShowing, or, when started with the EMPTY_AD extra, shows a black
 * screen and finishes at once. Every exit path (close tap, ad tap, back, pause) clears adShowing,
 * so the flag stays true only while this screen is in front.
 */
package wind.studio.sdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;

import wind.studio.sdk.ads.AdManager;
import wind.studio.sdk.config.ConfigManager;
import wind.studio.sdk.network.NetworkApplication;

public class PopAdActivity extends Activity {

    void setupViews()
    {
        // container
        RelativeLayout container = new RelativeLayout(this);

        // ad image
        NetworkImageView adImage = new NetworkImageView(this);
        // manualAid serves as the image URL; NetworkImageView fetches it through the shared
        // request queue and caches the bitmap in BitmapLruCache.
        adImage.setImageUrl(ConfigManager.getInstance(this).manualAid, NetworkApplication.getInstance(this).getImageLoader());
        RelativeLayout.LayoutParams adImageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(adImage,adImageParam);

        // close button
        ImageButton closeButton = new ImageButton(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        RelativeLayout.LayoutParams closeButtonParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The two rules pin the button to the top-right corner; it is added after the full-size
        // image, so it is drawn above it.
        closeButtonParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButtonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(closeButton,closeButtonParam);

        /*****************listener**********************/
        closeButton.setOnClickListener(new CloseClickListener(this));
        adImage.setOnClickListener(new AdClickListener(this));

        // set view
        setContentView(container);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance(getApplicationContext()).adShowing = false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only AdManager.showBlankAd sets this extra; the normal launch from showAd leaves it
        // unset, so it defaults to false.
        boolean isEmptyAd = getIntent().getBooleanExtra("EMPTY_AD", false);
        if(isEmptyAd)
        {
            RelativeLayout container = new RelativeLayout(this);
            container.setBackgroundColor(Color.BLACK);
            setContentView(container);
            // Finishing right after setContentView means no ad is shown, and adShowing is not set
            // on this path.
            finish();
        }
        else {

            // setup layout
            AdManager.getInstance(getApplicationContext()).adShowing = true;

            setupViews();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen for any reason, including the ad tap that opens another app, ends the
        // ad, so it is never resumed later.
        finish();
        AdManager.getInstance(getApplicationContext()).adShowing = false;

    }
}
