/*
 * Handles the Graph API answer for the signed-in user. It builds a UserProfile from the id, name
 * and picture URL, stores it on the FeedImage and in the application, and then posts the trimmed
 * text in the comment box. A null JSON body does nothing, so no comment is posted.
 */
package ws.video.hotgirl.clip.app;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.model.UserProfile;

class FeedImageProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    final FeedImage feedImage;

    FeedImageProfileCallback(FeedImage feedImage) {
        this.feedImage = feedImage;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        Log.d("me", response.getRawResponse());
        JSONObject jsonObject = response.getJSONObject();
        if (jsonObject != null) {
            try {
                String avatar = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");
                String id = jsonObject.getString("id");
                String name = jsonObject.getString("name");
                // The profile is created only after all three fields were read, so a missing field
                // throws before currentUser changes and the comment stays unposted.
                feedImage.currentUser = new UserProfile();
                feedImage.currentUser.setId(id);
                feedImage.currentUser.setName(name);
                feedImage.currentUser.setPictureUrl(avatar);


                ((AppApplication)feedImage.getApplicationContext()).setProfile(feedImage.currentUser);

                feedImage.postComment(feedImage.commentInput.getText().toString().trim());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
