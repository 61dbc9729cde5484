/*
 * Handles a user profile response after login. It reads the picture URL, id and name, stores them
 * as the activity's viewer and as the app-wide profile, then posts the comment still in the input
 * field. A JSON error is only logged, and then no comment is posted.
 */
package ws.video.hotgirl.clip.app;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.model.UserProfile;

class MeRequestCallback implements GraphRequest.GraphJSONObjectCallback {

    private final FeedDetailLinkActivity activity;

    MeRequestCallback(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONObject user, GraphResponse response) {
        Log.d("me", response.getRawResponse());
        JSONObject userResponse = response.getJSONObject();

        // A null body skips everything, leaving viewer unchanged and the comment unposted.
        if (userResponse != null)
        try {
            // The picture is nested as picture.data.url. All three reads come before viewer is
            // replaced, so if any key is missing, no partial profile is stored.
            String avatarUrl = userResponse.getJSONObject("picture").getJSONObject("data").getString("url");
            String facebookId = userResponse.getString("id");
            String name = userResponse.getString("name");

            activity.viewer = new UserProfile();
            activity.viewer.setId(facebookId);
            activity.viewer.setName(name);
            activity.viewer.setPictureUrl(avatarUrl);

            ((AppApplication)activity.getApplicationContext()).setProfile(activity.viewer);

            // The comment text is read again from the input, so any edits made while login ran are
            // what gets posted.
            activity.postComment(activity.commentInput.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
