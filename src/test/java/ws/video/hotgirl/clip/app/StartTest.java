package ws.video.hotgirl.clip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        View firstRow = Host.feed(main).getChildAt(0);
        assertEquals("Hot Girl Clips", ((TextView) firstRow.findViewById(R.id.tvName)).getText().toString());
        assertEquals("New clip: dance practice #1", ((TextView) firstRow.findViewById(R.id.tvMessage)).getText().toString());
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_video).isChecked());
    }

    @Test
    public void backFirstClosesTheDrawerThenLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity main = Host.start();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        DetailScreensTest.settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        Host.idleUntil(() -> !main.backPressedOnce, 3000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
