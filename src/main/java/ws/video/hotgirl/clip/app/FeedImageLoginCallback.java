package ws.video.hotgirl.clip.app;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Closes the login dialog on every outcome. Only success goes on to loadProfile.
 */
class FeedImageLoginCallback implements FacebookCallback<LoginResult> {
    final FeedImageSendListener sendListener;
    final c.a.a.a_2 dialog;

    FeedImageLoginCallback(FeedImageSendListener sendListener, c.a.a.a_2 dialog) {
        this.sendListener = sendListener;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.b();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        dialog.b();
        Log.d("login-result", "" + loginResult.a());
        sendListener.feedImage.loadProfile();
    }

    @Override
    public void onError(FacebookException facebookException) {
        dialog.b();
    }
}
