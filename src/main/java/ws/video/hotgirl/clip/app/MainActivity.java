/*
 * Main screen with a navigation drawer, a banner ad and a double-press back exit. Choosing a
 * drawer item replaces the content frame with a new feed fragment. onCreate sets up the toolbar
 * toggle, resolves the page id, builds an app AccessToken from string resources and uses it to
 * request the page's picture and name. onResume and onPause start and stop Facebook app event
 * logging as a pair, and onResume also refreshes and resumes AdManager.
 */
package ws.video.hotgirl.clip.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import wind.studio.sdk.ads.AdManager;
import ws.video.hotgirl.clip.R;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


     String pageId = "", facebookAppId = "", appAccessToken = "", userId = "";
     AccessToken accessToken;
    /**
     * Set by the first back press outside the drawer; while it is true, the next back press exits.
     */
    boolean backPressedOnce;

    /**
     * Requests the id, name and picture of the logged-in user only when a user token exists. The
     * result goes to ProfileCallback, and any exception thrown while building or starting the
     * request is dropped.
     */
    void loadProfile() {

        try{
            if (AccessToken.getCurrentAccessToken() != null) {
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new ProfileCallback(this));
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }
        }catch (Exception exp){
        }
    }

     /**
      * Uses the app token and page id set in onCreate, so it must run after them;
      * MainProfileCallback receives the picture and name.
      */
     void loadPageInfo() {
        GraphRequest request = new GraphRequest(
                accessToken,
                "/" + pageId,
                null,
                HttpMethod.GET,
                new MainProfileCallback(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "picture,name");
        request.setParameters(parameters);
        request.executeAsync();
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first and is closed without touching the exit flag.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // The first press outside the drawer shows a toast and posts ResetFlagRunnable to run 2000
        // ms later. A second press while the flag is still set goes to the default back handling,
        // which finishes the activity.
        if(backPressedOnce){
            super.onBackPressed();
        }else{
            backPressedOnce = true;
            Toast.makeText(this,getResources().getString(R.string.alert_message_exitapp),Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ResetFlagRunnable(this),2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(null);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Uses the AdManager app id when it is non-empty, else the page_id resource; loadPageInfo
        // requests this same id.
        pageId = AdManager.getInstance(this).getAppId().length() > 0 ?
                                    AdManager.getInstance(this).getAppId() :
                                    getResources().getString(R.string.page_id);
        facebookAppId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);


        // Only the token string, app id and user id are filled in; loadPageInfo below needs this
        // token to exist.
        accessToken = new AccessToken(
                appAccessToken,
                facebookAppId,
                userId,
                null,
                null,
                null,
                null,
                null
        );

        loadPageInfo();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each recognised item replaces flContent with a new fragment instance, so the previous
        // fragment's state is not kept. An unknown id changes nothing, but the drawer still
        // closes, and returning true marks the item as selected.
        int id = item.getItemId();
        if (id == R.id.nav_lastest) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,new FeedFragment4()).commit();
        } else if (id == R.id.nav_top7days) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,new FeedFragment2()).commit();
        }else if (id == R.id.nav_top30days) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,new FeedFragment()).commit();
        }else if (id == R.id.nav_post) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,new FeedFragment5()).commit();
        }else if (id == R.id.nav_link) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,new FeedFragment3()).commit();
        }else if (id == R.id.nav_video) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,new FeedFragment6()).commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume, so app events are logged only while this activity is
        // in the foreground.
        AppEventsLogger.deactivateApp(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this).refreshConfig();
        AdManager.getInstance(this).resume();
        AppEventsLogger.activateApp(this);
    }
}
