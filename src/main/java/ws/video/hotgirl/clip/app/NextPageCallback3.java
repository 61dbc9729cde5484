package ws.video.hotgirl.clip.app;

import com.facebook.ap;
import com.facebook.az;
import com.facebook.ba;

class NextPageCallback3 implements ap{
    final FeedFragment5 fragment;
    NextPageCallback3(FeedFragment5 fragment){
        this.fragment = fragment;
    }
    @Override
    public void a(az response) {
        if (response != null) {
            fragment.nextRequest = response.a(ba.NEXT);
            // Reset so the check below counts only this page's posts.
            fragment.newPostCount = 0;
            fragment.appendPosts(response);
        }
        if (fragment.newPostCount > 0) {
            fragment.loading = false;
            fragment.adapter.e();
        } else {
            // A page with no photo or status posts triggers another fetch.
            fragment.requestNextPage();
        }
    }
}
