/*
 * Handles the comment submit tap. Blank or whitespace-only input is ignored. A signed-in user's
 * trimmed text goes straight to the activity's onCommentPosted; otherwise a login dialog is shown
 * first. A successful login in that dialog leads, through LoginResultCallback2, to loadCurrentUser
 * on the same activity.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;

import me.drakeet.materialdialog.MaterialDialog;
import ws.video.hotgirl.clip.R;

class CommentSubmitClickListener implements View.OnClickListener {
    final FeedDetailStatusActivity activity;

    CommentSubmitClickListener(FeedDetailStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.commentInput.getText().toString().trim().equals("")) {
            if (AccessToken.getCurrentAccessToken() != null) {
                activity.onCommentPosted(activity.commentInput.getText().toString().trim());
            } else {
                View content = activity.getLayoutInflater().inflate(R.layout.dialog_login, null);
                MaterialDialog dialog = new MaterialDialog(activity)
                        .setContentView(content);
                dialog.setCanceledOnTouchOutside(true);

                LoginButton login = (LoginButton) content.findViewById(R.id.lnFacebookLogin);
                // The callback is registered on the activity's shared callbackManager, so the
                // login result reaches it only through that manager.
                login.registerCallback(activity.callbackManager, new LoginResultCallback2(this, dialog));

                dialog.show();
            }
        }
    }
}
