/*
 * Handles the profile response for FeedDetailStatusActivity: it reads the picture URL, id and
 * name, stores them as the activity's currentUser and as the application's profile, then posts the
 * pending comment from commentInput. A missing field throws JSONException, which is printed and
 * stops the method before anything is stored or posted.
 */
package ws.video.hotgirl.clip.app;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.model.UserProfile;

class MeRequestCallback2 implements GraphRequest.GraphJSONObjectCallback {
    final FeedDetailStatusActivity activity;

    MeRequestCallback2(FeedDetailStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        Log.d("me", response.getRawResponse());
        JSONObject me = response.getJSONObject();
        if (me != null) {
            try {
                // The picture URL sits in the nested picture.data.url object.
                String picture = me.getJSONObject("picture").getJSONObject("data").getString("url");
                String id = me.getString("id");
                String name = me.getString("name");
                activity.currentUser = new UserProfile();
                activity.currentUser.setId(id);
                activity.currentUser.setName(name);
                activity.currentUser.setPictureUrl(picture);
                ((AppApplication) activity.getApplicationContext()).setProfile(activity.currentUser);
                // The input is read again at this point, so the posted text is whatever the field
                // holds when the profile arrives.
                activity.onCommentPosted(activity.commentInput.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
