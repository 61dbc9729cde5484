package ws.video.hotgirl.clip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.Post;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchReachesTheVideoFeed() {
        MainActivity main = Host.start();

        FeedFragment6 feed = (FeedFragment6) main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertTrue(feed.posts.size() > 0);
        for (Post post : feed.posts) {
            assertEquals("video", post.getType());
        }
        assertEquals("Hot Girl Clips", ((AppApplication) main.getApplication()).getSession().getName());
        TextView firstMessage = (TextView) Host.feed(main).getChildAt(0).findViewById(R.id.tvMessage);
        assertEquals("New clip: dance practice #1", firstMessage.getText().toString());
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_video).isChecked());
    }
}
