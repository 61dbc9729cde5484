/*
 * Receives the Facebook login result for the dialog that CommentSubmitListener opens, and reaches
 * the activity through that listener.
 */
package ws.video.hotgirl.clip.app;

import me.drakeet.materialdialog.MaterialDialog;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Closes the login dialog on every outcome. Only success goes on to loadProfile; cancel and error
 * do nothing more.
 */
class LoginResultCallback implements FacebookCallback<LoginResult> {

    private final CommentSubmitListener parentListener;
    private final MaterialDialog dialog;

    LoginResultCallback(CommentSubmitListener parentListener, MaterialDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        dialog.dismiss();
        // The empty-string prefix turns a null token into the text "null" rather than failing.
        Log.d("login-result", "" + loginResult.getAccessToken());
        // The activity is reached through the submit listener's field, since this callback keeps
        // no reference to it.
        parentListener.activity.loadProfile();
    }

    @Override
    public void onError(FacebookException error) {
        dialog.dismiss();
    }
}
