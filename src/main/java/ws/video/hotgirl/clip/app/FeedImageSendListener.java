package ws.video.hotgirl.clip.app;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;

import ws.video.hotgirl.clip.R;

/**
 * Posts the typed comment, or opens a Facebook login dialog first when AccessToken.a() returns
 * null.
 */
class FeedImageSendListener implements View.OnClickListener {
    final FeedImage feedImage;

    FeedImageSendListener(FeedImage feedImage) {
        this.feedImage = feedImage;
    }

    @Override
    public void onClick(View v) {
        // Empty or whitespace-only input is ignored.
        if (!feedImage.commentInput.getText().toString().trim().equals("")) {
            if (AccessToken.a() != null) {
                feedImage.postComment(feedImage.commentInput.getText().toString().trim());
            } else {

                View dialogView = feedImage.getLayoutInflater().inflate(R.layout.dialog_login, null);
                c.a.a.a_2 dialog = new c.a.a.a_2(feedImage)
                        .a(dialogView);
                dialog.a(true);
                LoginButton loginButton = (LoginButton) dialogView.findViewById(R.id.lnFacebookLogin);
                // This callback fires only if the screen passes activity results on to
                // callbackManager.
                loginButton.registerCallback(feedImage.callbackManager, new FeedImageLoginCallback(this, dialog));
                dialog.a();
            }
        }
    }

}
