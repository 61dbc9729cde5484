/*
 * Launcher screen that shows activity_splash and hands OpenMainRunnable to a Handler to run one
 * second later.
 */
package ws.video.hotgirl.clip.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import ws.video.hotgirl.clip.R;

/**
 * The launcher: shows the splash screen, then OpenMainRunnable opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler binds to the looper of the thread running onCreate. The 1000 ms delay is how
        // long the splash stays up.
        new Handler().postDelayed(new OpenMainRunnable(this), 1000);
    }
}
