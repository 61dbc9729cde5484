/*
 * Send-button handler for the FeedVideo comment box. When the trimmed input is non-empty and a
 * Facebook access token exists, it hands the text to onCommentPosted. Without a token it opens a
 * login dialog whose LoginButton reports through feedVideo's callbackManager to a LoginCallback.
 */
package ws.video.hotgirl.clip.app;

import me.drakeet.materialdialog.MaterialDialog;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;

import ws.video.hotgirl.clip.R;

/**
 * Posts the typed comment, or first asks for a Facebook login when there is no access token.
 */
class PostCommentClickListener implements View.OnClickListener {
    final FeedVideo feedVideo;
    PostCommentClickListener(FeedVideo fv){
        feedVideo=fv;
    }
    @Override
    public void onClick(View v) {
        // Blank or whitespace-only input is ignored: nothing is posted and no dialog opens.
        if(!feedVideo.commentInput.getText().toString().trim().equals("")) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // The text is trimmed again here, so leading and trailing spaces never reach
            // onCommentPosted.
            if (accessToken != null)
                feedVideo.onCommentPosted(feedVideo.commentInput.getText().toString().trim());
            else {
                // Not logged in yet: ask for a Facebook login first
                View dialogView = feedVideo.getLayoutInflater().inflate(R.layout.dialog_login, null);
                MaterialDialog dialog = new MaterialDialog(feedVideo).setContentView(dialogView);
                // Tapping outside dismisses the dialog without posting, and the typed text stays
                // in commentInput.
                dialog.setCanceledOnTouchOutside(true);
                LoginButton lnFBLogin = (LoginButton) dialogView.findViewById(R.id.lnFacebookLogin);
                // The callback gets this listener so that after login it can reach feedVideo.
                lnFBLogin.registerCallback(feedVideo.callbackManager, new LoginCallback(this,dialog));
                dialog.show();

            }


        }
    }
}
