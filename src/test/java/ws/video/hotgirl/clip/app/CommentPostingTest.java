/*
 * Drives the comment box on the status detail screen through the signed-in path, the signed-out
 * path and the cancelled-login path. openStatus opens the 25-comment post from the Latest feed and
 * waits for its first page of 20 comments. post fills the input and clicks the send button. When
 * no one is signed in, the click shows a login dialog whose button starts the login, and
 * Host.answerLogin then completes or cancels it. assertPostedAs checks what every successful post
 * leaves behind: the new comment at the end of the list, a count one higher, and an empty input.
 */
package ws.video.hotgirl.clip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.widget.LoginButton;

import host.Host;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.Comment;

@RunWith(RobolectricTestRunner.class)
public class CommentPostingTest {
    static final String LINH = "1530000000000001";

    /** The status post with 25 comments, opened from the Latest feed, its first page of comments loaded. */
    static FeedDetailStatusActivity openStatus(MainActivity main) {
        FeedsTest.open(main, R.id.nav_lastest);
        // Row 7 of Latest is the status post with 25 comments; tapping its stats area opens the
        // status detail screen.
        FeedDetailStatusActivity status = (FeedDetailStatusActivity) DetailScreensTest.tap(main, Host.feed(main), 7, R.id.lnStat);
        // Twenty is the size of the first comment page, so this waits until exactly that page is
        // in.
        Host.idleUntil(() -> status.comments.size() == 20, 10000);
        return status;
    }

    static void post(FeedDetailStatusActivity status, String text) {
        status.commentInput.setText(text);
        // The text is set first because the click handler reads the input at the moment of the
        // click.
        status.postButton.performClick();
    }

    /** Posts while signed out and taps the login dialog's button, which opens the login page. */
    static Dialog postAndTapLogin(FeedDetailStatusActivity status) {
        post(status, "first!");
        // Posting while signed out is what shows this dialog, so the latest dialog must be the
        // login one.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        ((LoginButton) login.findViewById(R.id.lnFacebookLogin)).performClick();
        return login;
    }

    static void assertPostedAs(FeedDetailStatusActivity status, String name) {
        // Index 20 because the first page held 20 comments and the new comment is appended after
        // them.
        Comment added = status.comments.get(20);
        assertEquals("first!", added.getMessage());
        assertEquals(name, added.getAuthorName());
        // The label was "25 Comments" before the post, so a successful post makes it 25 + 1.
        assertEquals("26 Comments", ((TextView) status.findViewById(R.id.tvComment)).getText().toString());
        assertEquals("", status.commentInput.getText().toString());
    }

    @Test
    public void blankInputDoesNothing() {
        FeedDetailStatusActivity status = openStatus(Host.start());
        // Whitespace-only input counts as blank: no login dialog appears and no comment is added.
        post(status, "   ");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(20, status.comments.size());
    }

    /** Launches the app with Linh signed in from an earlier run, her profile loaded. */
    static MainActivity signedIn() {
        Host.prepare();
        // The token is set before launch, so the app starts signed in as LINH without any login
        // dialog.
        AccessToken.setCurrentAccessToken(new AccessToken("user-token-linh", "1510000000000001", LINH,
                Arrays.asList("public_profile"), null, AccessTokenSource.WEB_VIEW, null, new Date()));
        MainActivity main = Host.launch();
        // Waits for the app to fetch the signed-in user's profile; the post then takes its author
        // name from that profile.
        Host.idleUntil(() -> ((AppApplication) main.getApplication()).getProfile() != null, 10000);
        return main;
    }

    @Test
    public void aSignedInUserPostsAtOnceUnderTheProfileLoadedAtStart() {
        FeedDetailStatusActivity status = openStatus(signedIn());
        // The surrounding spaces are trimmed, since assertPostedAs expects exactly "first!".
        post(status, "  first!  ");
        assertNull(ShadowDialog.getLatestDialog());
        assertPostedAs(status, "Linh Tran");
    }

    @Test
    public void theFirstCommentOnAPostWithoutCommentsShowsInItsList() {
        MainActivity main = signedIn();
        FeedsTest.open(main, R.id.nav_lastest);
        // Row 2 is a status post with no comments, so the wait is on the adapter being set rather
        // than on a comment count.
        FeedDetailStatusActivity status = (FeedDetailStatusActivity) DetailScreensTest.tap(main, Host.feed(main), 2, R.id.lnStat);
        Host.idleUntil(() -> status.commentList.getAdapter() != null, 10000);
        post(status, "first!");
        // The very first comment must reach both the backing list and the adapter, making one item
        // from none.
        assertEquals(1, status.commentList.getAdapter().getItemCount());
        assertEquals("first!", status.comments.get(0).getMessage());
        // With a count of one, the singular label is used.
        assertEquals("1 Comment", ((TextView) status.findViewById(R.id.tvComment)).getText().toString());
        // With no further pages, the load-more row stays hidden.
        assertEquals(android.view.View.GONE, status.moreCommentsLayout.getVisibility());
    }

    @Test
    public void aSignedOutUserSignsInThenThePostGoesOut() throws Exception {
        FeedDetailStatusActivity status = openStatus(Host.start());
        Dialog login = postAndTapLogin(status);
        // Completing the login as LINH sends the pending comment afterwards, which is why the list
        // grows from 20 to 21.
        Host.answerLogin(status, LINH);
        Host.idleUntil(() -> status.comments.size() == 21, 10000);
        assertFalse(login.isShowing());
        assertEquals(LINH, AccessToken.getCurrentAccessToken().getUserId());
        assertEquals("Linh Tran", ((AppApplication) status.getApplication()).getProfile().getName());
        assertPostedAs(status, "Linh Tran");
    }

    @Test
    public void cancellingTheSignInOnlyClosesTheDialog() throws Exception {
        FeedDetailStatusActivity status = openStatus(Host.start());
        Dialog login = postAndTapLogin(status);
        // A null user cancels the login: the dialog closes, no token is stored, nothing is posted,
        // and the typed text stays in the input.
        Host.answerLogin(status, null);
        Host.idleUntil(() -> !login.isShowing(), 5000);
        assertFalse(login.isShowing());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(20, status.comments.size());
        assertEquals("first!", status.commentInput.getText().toString());
    }
}
