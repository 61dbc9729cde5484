/*
 * Covers the drawer feeds in MainActivity: which posts each one shows, paging as the list scrolls,
 * pull-to-refresh, and the actions on each row. open picks a drawer item and waits until a
 * different fragment fills the content area and its list has rows. posts reads that fragment's
 * post list by reflection. Tests then scroll the RecyclerView or bind rows through row and observe
 * the list change. While a page loads, the list holds a null entry for the loading row, so the
 * waits also require that entry to be gone.
 */
package ws.video.hotgirl.clip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import host.GraphServer;
import host.Host;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.Post;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    /**
     * Milliseconds in one day, used to compute the age cut-off for each top feed.
     */
    static final long DAY = 86400000L;
    MainActivity main;

    @Before
    public void start() {
        main = Host.start();
    }

    /** Picks a drawer item, as the user does, and returns the feed it shows once its rows are in. */
    static Fragment open(MainActivity main, int itemId) {
        // The fragment shown before the click is kept, so the wait can tell when it has been
        // replaced.
        Fragment shown = current(main);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // Replacement alone is not enough: the new feed's list must also have drawn rows.
        Host.idleUntil(() -> current(main) != shown && Host.feed(main).getChildCount() > 0, 10000);
        return current(main);
    }

    Fragment open(int itemId) {
        return open(main, itemId);
    }

    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    static List<Post> posts(Fragment feed) {
        return ReflectionHelpers.getField(feed, "posts");
    }

    @Test
    public void eachDrawerItemShowsTheFirstPageItsRuleKeeps() {
        long now = System.currentTimeMillis();
        List<Post> latest = posts(open(R.id.nav_lastest));
        // The first page of Latest holds 10 posts, with the newest first.
        assertEquals(10, latest.size());
        assertEquals("New clip: dance practice #1", latest.get(0).getMessage());
        for (Post post : posts(open(R.id.nav_top7days))) {
            // Top 7 days keeps only posts at least seven days old, so every created time must be
            // at or before now minus 7 × DAY.
            assertTrue(post.getCreatedDate().getTime() <= now - 7 * DAY);
        }
        List<Post> top30 = posts(open(R.id.nav_top30days));
        assertFalse(top30.isEmpty());
        for (Post post : top30) {
            assertTrue(post.getCreatedDate().getTime() <= now - 30 * DAY);
        }
        assertTypes(open(R.id.nav_post), "photo", "status");
        assertTypes(open(R.id.nav_link), "link");
        // The video drawer item is served by FeedFragment6; its posts are checked through current
        // once it is shown.
        assertTrue(open(R.id.nav_video) instanceof FeedFragment6);
        assertTypes(current(main), "video");
    }

    static void assertTypes(Fragment feed, String... types) {
        assertFalse(posts(feed).isEmpty());
        for (Post post : posts(feed)) {
            assertTrue(post.getType(), java.util.Arrays.asList(types).contains(post.getType()));
        }
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextPage() {
        FeedFragment4 latest = (FeedFragment4) open(R.id.nav_lastest);
        RecyclerView list = Host.feed(main);
        // Position 9 is the last row of the first page; reaching it loads the second page, which
        // brings the list to 20 posts once the loading row is gone.
        list.scrollToPosition(9);
        Host.idleUntil(() -> latest.posts.size() == 20 && !latest.posts.contains(null), 10000);
        assertEquals(20, latest.posts.size());
        assertEquals("Read the story behind clip #20", latest.posts.get(19).getMessage());
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndOfTheLastPageAddsNoLoadingRow() {
        FeedFragment top30 = (FeedFragment) open(R.id.nav_top30days);
        RecyclerView list = Host.feed(main);
        list.scrollToPosition(9);
        Host.idleUntil(() -> top30.posts.size() == 20 && !top30.posts.contains(null), 10000);
        list.scrollToPosition(19);
        // This wait is expected to run out, because scrolling to the end of the last page must not
        // add a loading row.
        Host.idleUntil(() -> top30.posts.contains(null), 1000);
        assertFalse(top30.posts.contains(null));
        assertFalse(top30.loading);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void filteredFeedsPageOnPastPagesWithoutAMatchAndShowEachMatchOnce() throws Exception {
        // The server's post data is shared by all tests, so a copy is kept here and restored in
        // the finally block.
        JSONArray posts = GraphServer.get().data().getJSONArray("posts");
        JSONArray saved = new JSONArray(posts.toString());
        try {
            // newest first: two pages of status posts, then the usual posts
            for (int i = 0; i < 40; i++) {
                posts.put(new JSONObject().put("id", "1520000000000001_9" + i).put("type", "status")
                        .put("message", "Post " + i).put("link", "/pages/new").put("created_time", "-" + (i + 1) + "m"));
            }
            // Restarts the app so it loads the changed data; the screen shown at launch is the
            // video feed.
            main = Host.start();
            assertShownOnce((FeedFragment6) current(main), "New clip: dance practice #1");
            FeedFragment3 links = (FeedFragment3) open(R.id.nav_link);
            assertShownOnce(links, "Read the story behind clip #4");
            assertTypes(links, "link");
            // The last added id is "1520000000000001_9" + 39; a request using it as the after
            // cursor proves that the link feed paged past the filler posts.
            assertTrue(GraphServer.get().requests.toString().contains("after=1520000000000001_939"));
        } finally {
            GraphServer.get().data().put("posts", saved);
        }
    }

    /** Waits for the feed's later pages, then checks that its list shows them, newest first, each post once. */
    void assertShownOnce(Fragment feed, String first) {
        List<Post> shown = posts(feed);
        // Waits until more than one post is in and the loading row has been removed.
        Host.idleUntil(() -> shown.size() > 1 && !shown.contains(null), 10000);
        assertEquals(View.GONE, main.findViewById(R.id.loadView).getVisibility());
        // The adapter must show exactly the posts in the list, with no extra loading row.
        assertEquals(shown.size(), Host.feed(main).getAdapter().getItemCount());
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Post post : shown) {
            // add returns false on a repeated id, so any post shown twice fails here.
            assertTrue(post.getMessage(), ids.add(post.getId()));
        }
        assertEquals(first, shown.get(0).getMessage());
    }

    @Test
    public void pullToRefreshPrependsTheNewerPageAndScrollsToTheTop() {
        FeedFragment2 top7 = (FeedFragment2) open(R.id.nav_top7days);
        Post oldFirst = top7.posts.get(0);
        // Takes the listener the layout calls on a pull and invokes it directly.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(top7.swipeRefresh, "mListener");
        pull.onRefresh();
        Host.idleUntil(() -> top7.posts.get(0) != oldFirst, 10000);
        assertEquals("New clip: dance practice #1", top7.posts.get(0).getMessage());
        // The old first post is now at index 5, so the refresh prepended five newer posts.
        assertEquals(oldFirst, top7.posts.get(5));
        assertFalse(top7.swipeRefresh.isRefreshing());
        // After a refresh, the list is scrolled back to its first row.
        assertEquals(0, ((LinearLayoutManager) Host.feed(main).getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void rowActionsLikeShareAndOpenTheirScreens() {
        FeedFragment4 latest = (FeedFragment4) open(R.id.nav_lastest);
        RecyclerView list = Host.feed(main);
        View video = row(list, 0);
        TextView likes = (TextView) video.findViewById(R.id.tvLike);
        // The first click likes the post: the label reads "1 Like" and the liked icon appears. The
        // second click undoes both, hiding the label at zero likes.
        video.findViewById(R.id.lnLike).performClick();
        assertEquals("1 Like", likes.getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ivLiked).getVisibility());
        video.findViewById(R.id.lnLike).performClick();
        assertEquals(View.GONE, likes.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.ivLiked).getVisibility());

        video.findViewById(R.id.lnShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // The share arguments must include the link of the post in row 0.
        assertTrue(String.valueOf(share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS"))
                .contains(latest.posts.get(0).getLink()));

        // Each part opens its own screen and sets that row's post as the app's current post.
        assertOpens(video, R.id.lnStat, FeedVideo.class, latest.posts.get(0));
        assertOpens(row(list, 1), R.id.lnComment, FeedImage.class, latest.posts.get(1));
        assertOpens(row(list, 2), R.id.lnStat, FeedDetailStatusActivity.class, latest.posts.get(2));
        assertOpens(row(list, 3), R.id.lnComment, FeedDetailLinkActivity.class, latest.posts.get(3));
        assertOpens(row(list, 3), R.id.lnLinkContainer, LinkActivity.class, latest.posts.get(3));
    }

    /** The row at a position, made and bound by the feed's adapter as the list does. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is created and bound for the position outside the list, so the row exists
        // whatever is scrolled into view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    void assertOpens(View row, int part, Class<?> screen, Post post) {
        row.findViewById(part).performClick();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(post, ((AppApplication) main.getApplication()).getCurrentFeed());
        // Exactly one screen is started per click.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
