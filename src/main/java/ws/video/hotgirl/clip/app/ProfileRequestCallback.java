/*
 * Handles the profile request made after login. It reads the id, name and picture URL, stores them
 * as feedVideo.currentUser and in AppApplication, then submits the trimmed text in commentInput
 * through onCommentPosted.
 */
package ws.video.hotgirl.clip.app;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.model.UserProfile;

class ProfileRequestCallback implements GraphRequest.GraphJSONObjectCallback{
    final FeedVideo feedVideo;
    ProfileRequestCallback(FeedVideo fv){
        feedVideo=fv;
    }
    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
        // The raw response is logged before any check on it.
        Log.d("me",graphResponse.getRawResponse());
        // The body is read from graphResponse; the jsonObject argument is not used.
        JSONObject object=graphResponse.getJSONObject();
        if(object!=null){
            try{
                // A missing picture, id or name throws JSONException before currentUser is
                // replaced, so no profile is stored and no comment is posted.
                String avatarUrl=object.getJSONObject("picture").getJSONObject("data").getString("url");
                String userId=object.getString("id");
                String fullName=object.getString("name");
                feedVideo.currentUser=new UserProfile();
                feedVideo.currentUser.setId(userId);
                feedVideo.currentUser.setName(fullName);
                feedVideo.currentUser.setPictureUrl(avatarUrl);
                AppApplication appApplication= (AppApplication) feedVideo.getApplicationContext();
                appApplication.setProfile(feedVideo.currentUser);
                feedVideo.onCommentPosted(feedVideo.commentInput.getText().toString().trim());
            }catch(JSONException ex){
                ex.printStackTrace();
            }
        }
    }
}
