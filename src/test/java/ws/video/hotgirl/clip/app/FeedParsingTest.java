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

    static String post(String id, String type, String message) {
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"created_time\":\"not a time\""
                + (message == null ? "" : ",\"message\":\"" + message + "\"") + "}";
    }

    /**
     * Every feed parses a post without its optional fields, dates a bad created_time now, and stops
     * at a post without a message.
     */
    @Test
    public void eachFeedParsesOptionalFieldsABadTimeAndStopsAtAMissingMessage() throws Exception {
        MainActivity main = Host.start();
        int[] items = {R.id.nav_lastest, R.id.nav_top7days, R.id.nav_top30days, R.id.nav_post, R.id.nav_link, R.id.nav_video};
        String[] types = {"status", "photo", "link", "status", "link", "video"};
        for (int i = 0; i < items.length; i++) {
            Fragment feed = FeedsTest.open(main, items[i]);
            List<Post> posts = ReflectionHelpers.getField(feed, "posts");
            int before = posts.size();

            call(feed, "appendPosts", "{\"data\":[" + post("1", types[i], "bare") + "," + post("2", types[i], null)
                    + "," + post("3", types[i], "after") + "]}");
            assertEquals(feed.getClass().getSimpleName(), before + 1, posts.size());
            assertBare(posts.get(before));

            call(feed, "prependPosts", "{\"data\":[" + post("1", types[i], "bare") + "]}");
            assertBare(posts.get(0));
        }
    }

    static void call(Fragment feed, String method, String page) throws Exception {
        Method parse = feed.getClass().getDeclaredMethod(method, GraphResponse.class);
        parse.setAccessible(true);
        parse.invoke(feed, Responses.of(page));
    }

    static void assertBare(Post post) {
        assertEquals("bare", post.getMessage());
        assertEquals("", post.getLink());
        assertEquals("", post.getCaption());
        assertEquals("", post.getPicture());
        assertEquals("", post.getPermalinkUrl());
        assertTrue(post.getAttachments().isEmpty());
        assertEquals(0, post.getLikeCount() + post.getCommentCount() + post.getShareCount());
        assertFalse(post.isLiked());
        assertTrue(Math.abs(System.currentTimeMillis() - post.getCreatedDate().getTime()) < 60000);
    }
}
