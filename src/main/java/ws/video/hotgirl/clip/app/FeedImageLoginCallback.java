/*
 * Receives the outcome of the Facebook login started from the FeedImageSendListener dialog. It
 * reaches the screen through the send listener's feedImage field, so on success the current user
 * is loaded only after login has finished. Cancel and error make no further call, and the typed
 * comment stays unsent.
 */
package ws.video.hotgirl.clip.app;

import me.drakeet.materialdialog.MaterialDialog;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Closes the login dialog on every outcome. Only success goes on to loadCurrentUser.
 */
class FeedImageLoginCallback implements FacebookCallback<LoginResult> {
    final FeedImageSendListener sendListener;
    final MaterialDialog dialog;

    FeedImageLoginCallback(FeedImageSendListener sendListener, MaterialDialog dialog) {
        this.sendListener = sendListener;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        dialog.dismiss();
        Log.d("login-result", "" + loginResult.getAccessToken());
        sendListener.feedImage.loadCurrentUser();
    }

    @Override
    public void onError(FacebookException facebookException) {
        dialog.dismiss();
    }
}
