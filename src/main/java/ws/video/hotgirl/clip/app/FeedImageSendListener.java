/*
 * Sits on the FeedImage send button and reads the comment box afresh at each use instead of
 * keeping a copy of the text.
 */
package ws.video.hotgirl.clip.app;

import me.drakeet.materialdialog.MaterialDialog;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;

import ws.video.hotgirl.clip.R;

/**
 * Posts the typed comment, or opens a Facebook login dialog first when AccessToken.getCurrentAccessToken() returns
 * null.
 */
class FeedImageSendListener implements View.OnClickListener {
    final FeedImage feedImage;

    FeedImageSendListener(FeedImage feedImage) {
        this.feedImage = feedImage;
    }

    @Override
    public void onClick(View v) {
        // Input that trims to empty, such as only spaces, ends the click with no post and no login
        // prompt.
        if (!feedImage.commentInput.getText().toString().trim().equals("")) {
            if (AccessToken.getCurrentAccessToken() != null) {
                feedImage.postComment(feedImage.commentInput.getText().toString().trim());
            } else {

                View dialogView = feedImage.getLayoutInflater().inflate(R.layout.dialog_login, null);
                MaterialDialog dialog = new MaterialDialog(feedImage)
                        .setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(true);
                LoginButton loginButton = (LoginButton) dialogView.findViewById(R.id.lnFacebookLogin);
                // Login results arrive through feedImage.callbackManager; the callback keeps this
                // listener and the dialog so it can reach the FeedImage and close the dialog.
                loginButton.registerCallback(feedImage.callbackManager, new FeedImageLoginCallback(this, dialog));
                dialog.show();
            }
        }
    }

}
