/*
 * Handles a tap on the comment submit control. Blank or whitespace-only input is ignored. A
 * logged-in user's trimmed text goes straight to the activity's postComment. Otherwise a login
 * dialog opens, and its login button reports to LoginResultCallback.
 */
package ws.video.hotgirl.clip.app;

import me.drakeet.materialdialog.MaterialDialog;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;

import ws.video.hotgirl.clip.R;

class CommentSubmitListener implements View.OnClickListener {

    final FeedDetailLinkActivity activity;

    CommentSubmitListener(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming first means input of only spaces counts as empty and the tap does nothing; the
        // text is read and trimmed again below, so the posted comment is trimmed too.
        if (!activity.commentInput.getText().toString().trim().equals(""))
            if (AccessToken.getCurrentAccessToken() != null)
            {
                activity.postComment(activity.commentInput.getText().toString().trim());
            }
            else
            {
                View loginDialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_login, null);

                MaterialDialog dialog = new MaterialDialog(activity).setContentView(loginDialogLayout);
                dialog.setCanceledOnTouchOutside(true);

                LoginButton lnFacebookLogin = (LoginButton) loginDialogLayout.findViewById(R.id.lnFacebookLogin);
                // The callback is registered on the activity's callbackManager, so the activity
                // has to pass its login activity results to that manager for the callback to fire.
                lnFacebookLogin.registerCallback(activity.callbackManager, new LoginResultCallback(this, dialog));

                dialog.show();
            }
    }
}
