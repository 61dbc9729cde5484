package ws.video.hotgirl.clip.app;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Every login outcome calls dialog.b(). Only success goes on to load the user's profile.
 */
class LoginCallback implements FacebookCallback<LoginResult> {
    final LoginClickListener owner;

    final c.a.a.a_2 dialog;

    LoginCallback(LoginClickListener ow,c.a.a.a_2 d){
        owner=ow;
        dialog=d;
    }
    @Override
    public void onCancel() {
        dialog.b();
    }

    @Override
    public void onSuccess(LoginResult result) {
        dialog.b();
        Log.d("login-result", "" + result.a());
        owner.feedVideo.loadProfile();

    }

    @Override
    public void onError(FacebookException error) {
        dialog.b();
    }
}
