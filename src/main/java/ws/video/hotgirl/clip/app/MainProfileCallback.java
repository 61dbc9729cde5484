/*
 * Handles a profile reply by reading id, name and picture URL into an AppSettings session on
 * AppApplication. It then shows a FeedFragment6 in the content frame and checks the drawer menu
 * item at index 5. A missing field throws JSONException, which is printed and skips every later
 * step, so no session is stored and the screen stays as it was. A null JSON body does nothing.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import android.support.design.widget.NavigationView;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.AppSettings;

class MainProfileCallback implements GraphRequest.Callback {
    final MainActivity activity;
    MainProfileCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        JSONObject jsnResponse = response.getJSONObject();
        if (jsnResponse != null) {
            try {
                String pictureUrl = jsnResponse.getJSONObject("picture").getJSONObject("data").getString("url");
                String id = jsnResponse.getString("id");
                String name = jsnResponse.getString("name");
                AppSettings settings = new AppSettings();
                settings.setId(id);
                settings.setName(name);
                settings.setPictureUrl(pictureUrl);
                ((AppApplication) activity.getApplicationContext()).setSession(settings);
                // Runs after the session is stored and before the fragment transaction is
                // committed.
                activity.loadProfile();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new FeedFragment6()).commit();
                NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
                navigationView.getMenu().getItem(5).setChecked(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
