/*
 * Shows the web view and hides its loading view once page progress reaches 95; lower values change
 * nothing, and later calls repeat the same settings.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final LinkActivity activity;

    ProgressChromeClient(LinkActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 95){
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.webView.setVisibility(View.VISIBLE);
        }
    }
}
