/*
 * Receives the outcome of a Facebook login started from a PostCommentClickListener and closes the
 * dialog that listener passed in. On success it logs the new token and continues to
 * FeedVideo.loadProfile through the owner's feedVideo.
 */
package ws.video.hotgirl.clip.app;

import me.drakeet.materialdialog.MaterialDialog;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Every login outcome calls dialog.dismiss(). Only success goes on to load the user's profile.
 */
class LoginCallback implements FacebookCallback<LoginResult> {
    /**
     * Used only to reach its feedVideo.
     */
    final PostCommentClickListener owner;

    final MaterialDialog dialog;

    LoginCallback(PostCommentClickListener ow,MaterialDialog d){
        owner=ow;
        dialog=d;
    }
    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onSuccess(LoginResult result) {
        dialog.dismiss();
        Log.d("login-result", "" + result.getAccessToken());
        owner.feedVideo.loadProfile();

    }

    @Override
    public void onError(FacebookException error) {
        dialog.dismiss();
    }
}
