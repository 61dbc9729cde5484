package ws.video.hotgirl.clip.app;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;

import ws.video.hotgirl.clip.R;

/**
 * Submits the trimmed comment text. Empty or whitespace-only input does nothing.
 */
class CommentSubmitListener implements View.OnClickListener {

    final FeedDetailLinkActivity activity;

    CommentSubmitListener(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.commentInput.getText().toString().trim().equals(""))
            if (AccessToken.a() != null)
            {
                activity.postComment(activity.commentInput.getText().toString().trim());
            }
            else
            {
                View loginDialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_login, null);

                c.a.a.a_2 dialog = new c.a.a.a_2(activity).a(loginDialogLayout);
                dialog.a(true);

                LoginButton lnFacebookLogin = (LoginButton) loginDialogLayout.findViewById(R.id.lnFacebookLogin);
                lnFacebookLogin.a(activity.callbackManager, new LoginResultCallback(this, dialog));

                dialog.a();
            }
    }
}
