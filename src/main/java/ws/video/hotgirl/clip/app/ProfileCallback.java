/*
 * Receives a profile reply, logs the raw text, and stores the id, name and picture URL as a
 * UserProfile on AppApplication. The body is read from response, not from the jsonObject argument.
 * A missing field throws JSONException, which is printed, and the stored profile is left
 * unchanged. A null body does nothing.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.model.UserProfile;

class ProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    final MainActivity activity;
    ProfileCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        Log.d("me", response.getRawResponse());
        JSONObject jsnResponse = response.getJSONObject();
        if (jsnResponse != null) {
            try {
                // The URL is nested at picture.data.url, so the request must include the picture
                // field or this throws.
                String pictureUrl = jsnResponse.getJSONObject("picture").getJSONObject("data").getString("url");
                String id = jsnResponse.getString("id");
                String name = jsnResponse.getString("name");
                UserProfile profile = new UserProfile();
                profile.setId(id);
                profile.setName(name);
                profile.setPictureUrl(pictureUrl);
                ((AppApplication) activity.getApplicationContext()).setProfile(profile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
