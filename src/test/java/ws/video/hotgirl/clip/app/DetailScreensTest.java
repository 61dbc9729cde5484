/*
 * Exercises each detail screen reached from the Latest feed: status, image, link, video and
 * comment replies. Every test starts on Latest, set up in openLatest. Screens are opened the way a
 * user opens them: tap binds a fresh row through the feed adapter, clicks one part of it, and
 * returns the activity that click started. Waits use Host.idleUntil on the screen's comments list,
 * because comments load in pages after the screen opens. settle draws frames so that animated
 * state, such as the sliding panel or the image pager, reaches its final layout before it is
 * checked.
 */
package ws.video.hotgirl.clip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alexvasilkov.gestures.Settings;
import com.facebook.FacebookActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import host.GraphServer;
import host.Host;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.Post;
import ws.video.hotgirl.clip.model.PostAttachment;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * Set fresh before each test by openLatest.
     */
    MainActivity main;
    RecyclerView latest;

    @Before
    public void openLatest() {
        main = Host.start();
        FeedsTest.open(main, R.id.nav_lastest);
        latest = Host.feed(main);
    }

    /** Taps a part of a row, as the user would, and returns the screen it opens. */
    static Activity tap(Activity from, RecyclerView list, int position, int part) {
        // A part of 0 stands for the whole row, which is clicked in place of a child view.
        View row = FeedsTest.row(list, position);
        (part == 0 ? row : row.findViewById(part)).performClick();
        // Returns the activity that the click started from the given screen.
        return Host.open(from);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void settle(Activity screen) {
        // Sixty frames give the panel and pager animations time to finish before positions and
        // states are read.
        for (int frame = 0; frame < 60; frame++) {
            Host.drawFrame(screen);
        }
    }

    @Test
    public void statusDetailShowsCountsLikesSharesAndPagesComments() {
        // Row 7 is the status post with 12 likes, 25 comments and 4 shares.
        FeedDetailStatusActivity status = (FeedDetailStatusActivity) tap(main, latest, 7, R.id.lnStat);
        Host.idleUntil(() -> status.comments.size() == 20, 10000);
        assertEquals("Thanks for watching, friends! Update #8", text(status, R.id.tvMessage));
        assertEquals("12 Likes", text(status, R.id.tvLike));
        assertEquals("25 Comments", text(status, R.id.tvComment));
        assertEquals("4 Shares", text(status, R.id.tvShare));

        status.findViewById(R.id.lnLike).performClick();
        // The like count rises from 12 to 13 at once, with no wait for the server.
        assertEquals("13 Likes", text(status, R.id.tvLike));
        status.findViewById(R.id.lnShare).performClick();
        // Sharing starts the SDK's FacebookActivity, and its method arguments must carry the
        // post's permalink URL.
        Intent share = shadowOf(status).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(String.valueOf(share.getExtras().get("com.facebook.platform.protocol.METHOD_ARGS"))
                .contains(status.status.getPermalinkUrl()));

        assertEquals(View.VISIBLE, status.findViewById(R.id.lnMoreComment).getVisibility());
        status.findViewById(R.id.lnMoreComment).performClick();
        // The load-more row fetches the remaining 5 comments, making 20 + 5 = 25, and then hides
        // because nothing is left.
        Host.idleUntil(() -> status.comments.size() == 25, 10000);
        assertEquals(25, ((RecyclerView) status.findViewById(R.id.rvComment)).getAdapter().getItemCount());
        assertEquals(View.GONE, status.findViewById(R.id.lnMoreComment).getVisibility());
    }

    @Test
    public void imageDetailPagesTheImagesAndSlidesTheCommentPanel() {
        // Row 8 is a photo post with five images and one comment; tapping its comment area opens
        // FeedImage.
        FeedImage image = (FeedImage) tap(main, latest, 8, R.id.lnComment);
        Host.idleUntil(() -> image.comments.size() == 1, 10000);
        assertEquals(5, image.imagePager.getAdapter().getCount());
        settle(image);
        // After settling, the first fragment in the manager is the pager's first ImageFragment.
        ImageFragment first = (ImageFragment) image.getSupportFragmentManager().getFragments().get(0);
        Settings settings = first.gestureLayout.getController().getSettings();
        // Zoom is capped at 3x, and the image fits inside the view.
        assertEquals(3f, settings.getMaxZoom(), 0f);
        assertEquals(Settings.Fit.INSIDE, settings.getFitMethod());
        assertEquals("3 Likes", text(image, R.id.tvLike));

        image.findViewById(R.id.lnComment).performClick();
        settle(image);
        // Tapping the comment area slides the comment panel fully open.
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, image.slidingPanel.getPanelState());
        assertEquals(1, image.commentList.getAdapter().getItemCount());
        image.findViewById(R.id.tvClose).performClick();
        settle(image);
        // Child 1 of the sliding layout is the panel itself; once closed, its top sits at or below
        // the layout's bottom edge.
        View panel = image.slidingPanel.getChildAt(1);
        assertTrue(panel.getTop() >= image.slidingPanel.getHeight());
    }

    /** Opens the image detail of a one-photo post with the given message. */
    ActivityController<FeedImage> imageWithMessage(String message) {
        // Builds a one-photo post by hand and stores it as the app's current post, so the
        // FeedImage built right after shows it.
        Post post = new Post();
        post.setId("1520000000000001_1009");
        post.setType("photo");
        post.setMessage(message);
        PostAttachment photo = new PostAttachment();
        photo.setSrc(GraphServer.get().base() + "/img/photo9-1.png");
        photo.setWidth(480);
        photo.setHeight(600);
        ArrayList<PostAttachment> photos = new ArrayList<>();
        photos.add(photo);
        post.setAttachments(photos);
        ((AppApplication) main.getApplication()).setCurrentFeed(post);
        return Robolectric.buildActivity(FeedImage.class).setup();
    }

    @Test
    public void imageDetailCutsTheMessageToTwoLinesWithShowMoreAndShowLess() {
        // Thirty words, "word1" to "word30", give text long enough to pass two lines and so be
        // cut.
        StringBuilder message = new StringBuilder();
        for (int i = 1; i <= 30; i++) {
            message.append("word").append(i).append(' ');
        }
        // This Post only carries the message, so the expected strings can be compared with it.
        Post post = new Post();
        post.setMessage(message.toString().trim());
        FeedImage image = imageWithMessage(post.getMessage()).get();
        // The cut is applied after layout, so the test waits for the link text to appear.
        Host.idleUntil(() -> image.messageText.getText().toString().endsWith("Show More"), 5000);

        TextView text = image.messageText;
        assertTrue(text.getText().toString().endsWith(" Show More"));
        // The collapsed text is shorter than the message even with " Show More" appended, which
        // proves that words were removed.
        assertTrue(text.getText().length() < post.getMessage().length());
        clickSpan(text);
        Host.idleUntil(() -> text.getText().toString().endsWith("Show Less"), 5000);
        // Expanded, the text is the whole message followed by " ...Show Less".
        assertEquals(post.getMessage() + " ...Show Less", text.getText().toString());
        clickSpan(text);
        // Collapsing again restores the cut form, this time ending in "...Show More".
        Host.idleUntil(() -> text.getText().toString().endsWith("...Show More"), 5000);
        assertTrue(text.getText().length() < post.getMessage().length());

        // lines shorter than "Show More": the cut keeps the first line
        FeedImage shortLines = imageWithMessage("Hi\nall\nBye").get();
        Host.idleUntil(() -> shortLines.messageText.getText().toString().endsWith("Show More"), 5000);
        assertEquals("Hi\n Show More", shortLines.messageText.getText().toString());
    }

    @Test
    public void imageDetailKeepsItsImageWhenRecreated() {
        ActivityController<FeedImage> controller = imageWithMessage("rotated");
        settle(controller.get());
        // Recreating the activity destroys and rebuilds it; the rebuilt first fragment must still
        // point at the same photo URL.
        controller.recreate();
        settle(controller.get());
        ImageFragment first = (ImageFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(GraphServer.get().base() + "/img/photo9-1.png", first.imageItem.getUrl());
    }

    static void clickSpan(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // Calls the first ClickableSpan's onClick directly, the same handler a tap on the link
        // text reaches.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
    }

    @Test
    public void linkDetailShowsTheLinkBoxAndOpensTheLinkPage() {
        // Row 3 is a link post with one comment and a 1200 by 630 preview image.
        FeedDetailLinkActivity link = (FeedDetailLinkActivity) tap(main, latest, 3, R.id.lnStat);
        Host.idleUntil(() -> link.comments.size() == 1, 10000);
        assertEquals("clips.example", text(link, R.id.tvCaption));
        assertEquals("The story behind clip 4, with the making-of photos.", text(link, R.id.tvDesc));
        // The preview keeps its source ratio: 1200 / 630 ≈ 1.905.
        assertEquals(1200f / 630f, link.imageView.getAspectRatio(), 0.001f);
        assertEquals("1 Comment", text(link, R.id.tvComment));
        assertEquals(View.GONE, link.findViewById(R.id.lnMoreComment).getVisibility());

        link.findViewById(R.id.lnLinkContainer).performClick();
        // Tapping the link box opens LinkActivity, whose web view loads the article address.
        LinkActivity page = (LinkActivity) Host.open(link);
        assertEquals(GraphServer.get().base() + "/pages/article-4", shadowOf(page.webView).getLastLoadedUrl());
        // The loading view is still showing at 94 percent and is hidden at 95, when the web view
        // is shown instead.
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 94);
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 95);
        assertEquals(View.GONE, page.loadingView.getVisibility());
        assertEquals(View.VISIBLE, page.webView.getVisibility());
    }

    @Test
    public void videoDetailSetsUpThePlayerAndHomeClosesIt() {
        // Row 0 is a video post; tapping its play icon opens FeedVideo.
        FeedVideo video = (FeedVideo) tap(main, latest, 0, R.id.ivPlay);
        Host.idleUntil(() -> video.comments.size() == 2, 10000);
        assertEquals(GraphServer.get().base() + "/video/clip1.mp4", video.videoPlayer.url);
        // The standard player type is needed to reach its title view.
        assertEquals("New clip: dance practice #1", ((fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard) video.videoPlayer).titleTextView.getText().toString());
        assertEquals("2 Comments", text(video, R.id.tvComment));
        // The home (up) action finishes the video screen.
        video.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(video.isFinishing());
    }

    @Test
    public void aCommentRowOpensTheCommentWithItsReplies() {
        FeedDetailStatusActivity status = (FeedDetailStatusActivity) tap(main, latest, 7, R.id.lnStat);
        Host.idleUntil(() -> status.comments.size() == 20, 10000);
        // Tapping the whole first comment row opens CommentDetailActivity for that comment.
        CommentDetailActivity comment = (CommentDetailActivity) tap(status, status.commentList, 0, 0);
        // The first reply page holds 20 replies; the load-more row brings in the remaining 2,
        // making 22, and then hides.
        Host.idleUntil(() -> comment.comments.size() == 20, 10000);
        assertEquals("Minh Nguyen", text(comment, R.id.tvName));
        assertEquals("Minh says: lovely status #1", text(comment, R.id.tvComment));
        assertEquals(View.VISIBLE, comment.moreReplyLayout.getVisibility());
        comment.moreReplyLayout.performClick();
        Host.idleUntil(() -> comment.comments.size() == 22, 10000);
        assertEquals(22, comment.replyList.getAdapter().getItemCount());
        assertEquals(View.GONE, comment.moreReplyLayout.getVisibility());
    }
}
