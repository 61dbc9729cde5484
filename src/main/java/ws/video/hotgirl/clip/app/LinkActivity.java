/*
 * Opens the current feed post's link in a WebView with JavaScript enabled and a
 * ProgressChromeClient for this activity as its chrome client. onCreate must bind the views before
 * loadLink, which does nothing when the application has no current post. The toolbar's up button
 * finishes the activity.
 */
package ws.video.hotgirl.clip.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.mingle.widget.LoadingView;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.Post;

public class LinkActivity extends AppCompatActivity {

    WebView webView;
    LoadingView loadingView;
    Post feedItem;

    void loadLink(){
        if(feedItem!=null){
            webView.loadUrl(feedItem.getLink());
        }
    }

    void initViews(){
        loadingView = (LoadingView)findViewById(R.id.loadView);
        webView = (WebView)findViewById(R.id.webview);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        feedItem = ((AppApplication)getApplicationContext()).getCurrentFeed();
        initViews();
        loadLink();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu item is reported as handled, but only home has an effect.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }
}
