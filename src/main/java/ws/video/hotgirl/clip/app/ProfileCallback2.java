/*
 * Receives the Graph profile of the current access token's user and stores its id, name and
 * picture URL as a UserProfile on AppApplication, where FeedFragment4 reads it in onCreateView. It
 * parses the response's JSON rather than the user argument. A missing field makes getString throw,
 * and then nothing is stored.
 */
package ws.video.hotgirl.clip.app;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.model.UserProfile;

class ProfileCallback2 implements GraphRequest.GraphJSONObjectCallback {
    final FeedFragment4 feed;

    ProfileCallback2(FeedFragment4 feed) {
        this.feed =feed;
    }

    public void onCompleted(JSONObject user, GraphResponse graphResponse) {
        Log.d("me", graphResponse.getRawResponse());
        JSONObject jsonObject = graphResponse.getJSONObject();

        if (jsonObject != null) {
            try {
                // The picture URL is nested at picture.data.url, which the id,name,picture field
                // list requests.
                String pictureUrl = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");
                String id = jsonObject.getString("id");
                String name = jsonObject.getString("name");

                UserProfile details = new UserProfile();
                details.setId(id);
                details.setName(name);
                details.setPictureUrl(pictureUrl);

                ((AppApplication)feed.activity.getApplicationContext()).setProfile(details);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
