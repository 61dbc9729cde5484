package ws.video.hotgirl.clip.app;

import com.facebook.ap;
import com.facebook.az;
import com.facebook.ba;

class PreviousPageCallback5 implements ap{
    final FeedFragment5 fragment;
    PreviousPageCallback5(FeedFragment5 fragment){
        this.fragment = fragment;
    }
    @Override
    public void a(az response) {
        if (response != null) {
            // Each pull replaces this link, so the next pull continues from the page just loaded.
            fragment.previousRequest = response.a(ba.PREVIOUS);
            fragment.prependPosts(response);
        }

        if (fragment.posts.size() > 0) {
            fragment.loading = false;
            fragment.adapter.e();
            fragment.recyclerView.a(0);
        }
    }
}
