package ws.video.hotgirl.clip.app;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Closes the login dialog on every outcome. Only success goes on to onLoggedIn; cancel and error
 * do nothing more.
 */
class LoginResultCallback implements FacebookCallback<LoginResult> {

    private final CommentSubmitListener parentListener;
    private final c.a.a.a_2 dialog;

    LoginResultCallback(CommentSubmitListener parentListener, c.a.a.a_2 dialog) {
        this.parentListener = parentListener;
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
        parentListener.activity.onLoggedIn();
    }

    @Override
    public void onError(FacebookException error) {
        dialog.b();
    }
}
