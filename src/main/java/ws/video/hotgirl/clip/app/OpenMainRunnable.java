/*
 * Opens MainActivity and finishes the current SplashActivity, so Back does not return to it.
 */
package ws.video.hotgirl.clip.app;

import android.content.Intent;

class OpenMainRunnable implements Runnable {
    final SplashActivity activity;
    OpenMainRunnable(SplashActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        Intent mainIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(mainIntent);
        activity.finish();
    }
}
