/*
 * Receives the outcome of the login dialog shown by CommentSubmitClickListener, and dismisses the
 * dialog on success, cancel and error alike. Only success goes further: it logs the token and
 * calls the activity's loadCurrentUser through the owning listener.
 */
package ws.video.hotgirl.clip.app;

import android.util.Log;

import com.facebook.login.LoginResult;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import me.drakeet.materialdialog.MaterialDialog;

class LoginResultCallback2 implements FacebookCallback<LoginResult> {
    final CommentSubmitClickListener owner;
    final MaterialDialog dialog;

    LoginResultCallback2(CommentSubmitClickListener owner, MaterialDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        dialog.dismiss();
        Log.d("login-result", String.valueOf(loginResult.getAccessToken()));
        this.owner.activity.loadCurrentUser();
    }

    @Override
    public void onError(FacebookException exception) {
        dialog.dismiss();
    }
}
