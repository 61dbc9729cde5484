package ws.video.hotgirl.clip.app;

import android.util.Log;

import com.facebook.login.af;
import com.facebook.t;
import com.facebook.w;

import c.a.a.a_2;

/**
 * Cancel, success and error all close the dialog. Only success goes on to load the current user.
 */
class LoginResultCallback2 implements t<af> {
    final CommentSubmitClickListener owner;
    final a_2 dialog;

    LoginResultCallback2(CommentSubmitClickListener owner, a_2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void a() {
        dialog.b();
    }

    @Override
    public void a(af loginResult) {
        dialog.b();
        Log.d("login-result", String.valueOf(loginResult.a()));
        this.owner.activity.loadCurrentUser();
    }

    @Override
    public void a(w exception) {
        dialog.b();
    }
}
