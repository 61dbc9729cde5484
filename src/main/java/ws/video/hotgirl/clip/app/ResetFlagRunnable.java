/*
 * When run, sets MainActivity's backPressedOnce flag back to false; it does nothing else.
 */
package ws.video.hotgirl.clip.app;

class ResetFlagRunnable implements Runnable{
    final MainActivity activity;
    ResetFlagRunnable(final MainActivity activity){
        this.activity =activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
