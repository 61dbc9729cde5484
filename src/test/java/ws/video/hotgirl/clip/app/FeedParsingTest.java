/*
 * Checks that each drawer feed's private appendPosts and prependPosts parse one four-post Graph
 * page the same way. For each feed, the page is built with a type that feed shows, so no post is
 * filtered out. The page is appended after the rows the feed already loaded and then prepended
 * before them. Each time, assertPage reads the four new posts from where they should have landed.
 */
package ws.video.hotgirl.clip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.facebook.GraphResponse;
import com.facebook.Responses;

import host.Host;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.Post;

@RunWith(RobolectricTestRunner.class)
public class FeedParsingTest {

    /**
     * A created_time value that no date parser accepts, used to force the fallback to the current
     * time.
     */
    static final String BAD_TIME = "\"created_time\":\"not a time\"";

    static String post(String id, String type, String message, String more) {
        // A null message leaves the field out entirely, and more is pasted in verbatim as the last
        // JSON members, so it must not end with a comma.
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\","
                + (message == null ? "" : "\"message\":\"" + message + "\",") + more + "}";
    }

    /**
     * Every feed parses a post without its optional fields and dates a bad created_time now, keeps
     * a post without a message, reads a noon time as noon, and reads likes and comments each from
     * its own summary.
     */
    @Test
    public void eachFeedParsesEveryPostWithItsOptionalFieldsAndCounts() throws Exception {
        MainActivity main = Host.start();
        int[] items = {R.id.nav_lastest, R.id.nav_top7days, R.id.nav_top30days, R.id.nav_post, R.id.nav_link, R.id.nav_video};
        // Each type sits at the same index as its drawer item and is one that feed keeps, so all
        // four posts pass its filter.
        String[] types = {"status", "photo", "link", "status", "link", "video"};
        for (int i = 0; i < items.length; i++) {
            Fragment feed = FeedsTest.open(main, items[i]);
            List<Post> posts = ReflectionHelpers.getField(feed, "posts");
            // The rows the feed loaded on opening come first, so the appended posts start at this
            // index.
            int before = posts.size();
            String page = "{\"data\":[" + post("1", types[i], "bare", BAD_TIME) + "," + post("2", types[i], null, BAD_TIME)
                    + "," + post("3", types[i], "liked", "\"created_time\":\"2026-12-01T12:30:00+0000\",\"likes\":{\"summary\":{\"total_count\":5}}")
                    + "," + post("4", types[i], "commented", BAD_TIME + ",\"comments\":{\"summary\":{\"total_count\":2}}") + "]}";

            // Appending must add all four posts to the end of the list.
            call(feed, "appendPosts", page);
            assertEquals(feed.getClass().getSimpleName(), before + 4, posts.size());
            assertPage(posts, before);

            // Prepending the same page must put the four parsed posts at the head of the list,
            // starting at index 0.
            call(feed, "prependPosts", page);
            assertPage(posts, 0);
        }
    }

    static void assertPage(List<Post> posts, int first) {
        assertBare(posts.get(first));
        // A post without a message gets an empty string rather than null.
        assertEquals("", posts.get(first + 1).getMessage());
        Post liked = posts.get(first + 2);
        // The epoch milliseconds of the noon time string, so hour 12 must not be read as midnight.
        assertEquals(1796128200000L, liked.getCreatedDate().getTime());
        assertEquals(5, liked.getLikeCount());
        // Like and comment counts come only from their own summaries, so the count with no summary
        // stays 0.
        assertEquals(0, liked.getCommentCount());
        Post commented = posts.get(first + 3);
        assertEquals(0, commented.getLikeCount());
        assertEquals(2, commented.getCommentCount());
    }

    static void call(Fragment feed, String method, String page) throws Exception {
        Method parse = feed.getClass().getDeclaredMethod(method, GraphResponse.class);
        parse.setAccessible(true);
        parse.invoke(feed, Responses.of(page));
    }

    static void assertBare(Post post) {
        assertEquals("bare", post.getMessage());
        // Every missing optional string field becomes "", and missing attachments become an empty
        // list.
        assertEquals("", post.getLink());
        assertEquals("", post.getCaption());
        assertEquals("", post.getPicture());
        assertEquals("", post.getPermalinkUrl());
        assertTrue(post.getAttachments().isEmpty());
        assertEquals(0, post.getLikeCount() + post.getCommentCount() + post.getShareCount());
        assertFalse(post.isLiked());
        // The bad created_time is replaced by the current time, checked to within one minute.
        assertTrue(Math.abs(System.currentTimeMillis() - post.getCreatedDate().getTime()) < 60000);
    }
}
