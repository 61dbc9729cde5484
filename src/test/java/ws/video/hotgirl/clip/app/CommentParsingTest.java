/*
 * Feeds one fixed four-comment Graph page through the private parseComments method of every screen
 * that lists comments, then checks the Comment objects it produced. The application's current post
 * and current comment are set once, before any screen is built. Then, for each screen class, the
 * screen is built and given time to idle. Its comments list is read by reflection, and
 * parseComments is invoked reflectively on the page, so the assertions inspect the list the method
 * fills.
 */
package ws.video.hotgirl.clip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.GraphResponse;
import com.facebook.Responses;

import host.GraphServer;
import host.Host;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.model.Comment;
import ws.video.hotgirl.clip.model.Post;

@RunWith(RobolectricTestRunner.class)
public class CommentParsingTest {
    /**
     * The first comment has an author and counts. The second has no "from" and a created_time no
     * date parser accepts. The third has only an id and a time. The fourth follows them all, so a
     * count of four shows that parsing did not stop at the message-less comment.
     */
    static final String PAGE = "{\"data\":["
            + "{\"id\":\"c1\",\"message\":\"hello\",\"created_time\":\"2026-12-01T12:30:00+0000\",\"like_count\":2,\"comment_count\":1,"
            + "\"from\":{\"id\":\"1530000000000001\",\"name\":\"Linh Tran\"}},"
            + "{\"id\":\"c2\",\"message\":\"anonymous\",\"created_time\":\"yesterday\",\"like_count\":0,\"comment_count\":0},"
            + "{\"id\":\"c3\",\"created_time\":\"2026-12-01T12:30:00+0000\"},"
            + "{\"id\":\"c4\",\"message\":\"after\",\"created_time\":\"2026-12-01T12:30:00+0000\",\"like_count\":0,\"comment_count\":0}]}";

    /**
     * Every screen with comments reads the author when "from" is there, leaves it out when not,
     * dates a bad created_time now, and keeps a comment without a message or counts.
     */
    @Test
    public void everyCommentListParsesWithAndWithoutFrom() throws Exception {
        // The app's current post and current comment are stored before the loop, so every screen
        // built below finds an object there whichever one it reads.
        Host.prepare();
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        Post post = new Post();
        post.setId("none");
        post.setType("status");
        post.setMessage("");
        post.setFullPicture("");
        app.setCurrentFeed(post);
        Comment comment = new Comment();
        comment.setId("none");
        comment.setAvatarUrl("");
        comment.setMessage("");
        comment.setCreatedTime(new java.util.Date());
        app.setCurrentComment(comment);

        Class<?>[] screens = {FeedDetailStatusActivity.class, FeedImage.class, FeedDetailLinkActivity.class,
            FeedVideo.class, CommentDetailActivity.class};
        for (Class<?> type : screens) {
            // The condition is never true, so the wait runs its full limit, letting whatever the
            // screen started in setup play out before the test parses its own page.
            Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            Host.idleUntil(() -> false, 300);
            // The list reference is taken before parsing, and the assertions read this same object
            // afterwards.
            List<Comment> comments = ReflectionHelpers.getField(screen, "comments");
            Method parse = type.getDeclaredMethod("parseComments", GraphResponse.class);
            parse.setAccessible(true);
            parse.invoke(screen, Responses.of(PAGE));

            // Four entries means no comment is dropped, including c3, which has neither a message
            // nor counts.
            assertEquals(type.getSimpleName(), 4, comments.size());
            Comment named = comments.get(0);
            assertEquals("Linh Tran", named.getAuthorName());
            // The avatar URL is derived from the author id in "from", as the Graph base plus
            // "/<id>/picture".
            assertEquals(GraphServer.get().base() + "/1530000000000001/picture", named.getAvatarUrl());
            // The epoch milliseconds of c1's created_time string, so the time zone and the hour
            // are both parsed as written.
            assertEquals(1796128200000L, named.getCreatedTime().getTime());
            assertEquals(2, named.getLikeCount());
            assertEquals(1, named.getCommentCount());
            Comment anonymous = comments.get(1);
            // With no "from" object, both the author name and the avatar stay null rather than
            // empty.
            assertNull(anonymous.getAuthorName());
            assertNull(anonymous.getAvatarUrl());
            // The unparseable "yesterday" falls back to the current time, checked to within one
            // minute.
            assertTrue(Math.abs(System.currentTimeMillis() - anonymous.getCreatedTime().getTime()) < 60000);
        }
    }
}
