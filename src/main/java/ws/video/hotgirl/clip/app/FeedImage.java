/*
 * Shows an image post as a swipeable pager of its attachments, with the message cut to two lines,
 * like/comment/share counts and a comment thread in a sliding-up panel that starts hidden.
 * onCreate reads the post, session and profile from the application object, builds an AccessToken
 * from resource strings and binds the views. It then wires the panel and button listeners with
 * this activity and calls bindFeedView, which fills everything and starts loadComments. Comments
 * arrive in the shared comments list through parseComments, and loadMoreComments runs the paging
 * request held in commentsRequest. postComment raises the post's count, redraws its label and
 * appends a local comment built from the input box, while two static helpers set up the "Show
 * More" truncation.
 */
package ws.video.hotgirl.clip.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ocpsoft.pretty.time.PrettyTime;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import wind.studio.sdk.ads.AdManager;
import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.feed.CommentAdapter;
import ws.video.hotgirl.clip.feed.FeedPagerAdapter;
import ws.video.hotgirl.clip.model.AppSettings;
import ws.video.hotgirl.clip.model.Comment;
import ws.video.hotgirl.clip.model.Post;
import ws.video.hotgirl.clip.model.UserProfile;
import ws.video.hotgirl.clip.utils.UrlTemplates;

public class FeedImage extends AppCompatActivity {

    /**
     * Gets the activity results forwarded by onActivityResult so SDK callbacks registered on it
     * can finish.
     */
    final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Renders the post's date as relative text in the Vietnamese locale; it is not used by the
     * methods here.
     */
    PrettyTime timeAgoFormatter = new PrettyTime(new Locale("vi"));
    /**
     * Parses Graph timestamps such as yyyy-MM-ddTHH:mm:ss plus an offset like +0000, and formats
     * the time of local comments.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    String pageId = "";
    String appId = "";
    String appAccessToken = "";
    String userId = "";
    /**
     * Post on this screen; when it is null, bindFeedView draws nothing and no comments are
     * requested.
     */
    Post status;
    AppSettings settings;
    UserProfile currentUser;
    AccessToken accessToken;
    TextView messageText;
    TextView noLikeText;
    TextView likeCountText;
    TextView commentCountText;
    TextView shareCountText;
    LinearLayout likeLayout;
    ImageView likeIcon;
    ImageView likedIcon;
    TextView likeLabel;
    LinearLayout commentLayout;
    LinearLayout shareLayout;
    /**
     * Backing list shared by parseComments and addLocalComment; its size is compared with the
     * post's comment count in loadMoreComments.
     */
    ArrayList<Comment> comments = new ArrayList<>();
    LinearLayout moreCommentsLayout;
    ProgressBar loadingBar;
    EditText commentInput;
    TextView postButton;
    /**
     * Paging request run by loadMoreComments; loadComments sets it back to null.
     */
    GraphRequest commentsRequest;
    SimpleDraweeView postImage;
    CommentAdapter commentAdapter;
    RecyclerView commentList;
    /**
     * Holds the comment thread; bindViews gives it a collapsed height of 0 and hides it.
     */
    SlidingUpPanelLayout slidingPanel;
    TextView closeButton;
    /**
     * Pages through one ImageFragment per attachment of the post.
     */
    ViewPager imagePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        // status may be null here, which bindFeedView checks; settings and currentUser are not
        // checked there.
        status = ((AppApplication) getApplicationContext()).getCurrentFeed();
        settings = ((AppApplication) getApplicationContext()).getSession();
        currentUser = ((AppApplication) getApplicationContext()).getProfile();

        // A non-empty AdManager page id wins over the page_id resource. getAppId() must not
        // return null, since length() is called on it.
        pageId = AdManager.getInstance(this).getAppId().length() > 0 ? AdManager.getInstance(this).getAppId()
                : getResources().getString(R.string.page_id);
        // Together these three resource strings build the AccessToken used for comment requests
        // below.
        appId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // Comment requests use this token built from resource strings, not the one from
        // AccessToken.getCurrentAccessToken().
        accessToken = new AccessToken(appAccessToken, appId, userId, null, null, null, null, null);

        // Must run before the listener setup below, which dereferences the view fields it assigns.
        bindViews();

        // init comment panel
        slidingPanel.setPanelSlideListener(new FeedImagePanelListener(this));

        closeButton.setOnClickListener(new FeedImageCollapseListener(this));
        commentLayout.setOnClickListener(new FeedImageExpandListener(this));
        moreCommentsLayout.setOnClickListener(new FeedImageLoadMoreListener(this));
        postButton.setOnClickListener(new FeedImageSendListener(this));

        // bind feed views
        bindFeedView();
    }

    /**
     * Saves the TextView's current text in its tag only on the first call, so later calls still
     * find the original text there. The work after layout is left to an ExpandTextLayoutListener
     * built with the line count, the suffix and the clickable flag, and every call adds another
     * such listener.
     */
    public static void applyTextTruncation(TextView tv, final int lineCount, final String appendText, final boolean appendClickable) {
        if (tv.getTag() == null) {
            //Save original text
            tv.setTag(tv.getText());
        }

        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ExpandTextLayoutListener(tv, lineCount, appendText, appendClickable));
    }

    /**
     * Wraps finalText in a SpannableStringBuilder and, if appendText occurs in it, spans its first
     * occurrence with a ShowMoreToggleClickListener built with false and flags 0. Example: "Hello
     * world Show More" with appendText "Show More" puts the span over indexes 12 to 21. Without an
     * occurrence, the text comes back with no span.
     */
    static SpannableStringBuilder buildExpandableText(final String finalText, final TextView targetTextView, final int lineCount, final String appendText, final boolean appendClickable) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder(finalText);

        if (finalText.contains(appendText)) {
            ssb.setSpan(new ShowMoreToggleClickListener(false, appendClickable, targetTextView), finalText.indexOf(appendText), finalText.indexOf(appendText) + appendText.length(), 0);
        }
        return ssb;
    }

    /**
     * Appends each item of the response's data array to comments without clearing the list; a null
     * JSON body returns at once. Any exception, such as a missing id or created_time, is
     * swallowed, ends the loop and keeps the items already added.
     */
    void parseComments(GraphResponse response) {
        JSONObject result = response.getJSONObject();
        if (result == null) {
            return;
        }
        try {
            JSONArray data = result.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                Comment comment = new Comment();

                JSONObject item = data.getJSONObject(i);
                comment.setId(item.getString("id"));
                comment.setMessage(item.optString("message"));
                // Items without a from object keep no author name, id or avatar URL.
                if (item.has("from")) {
                    comment.setAuthorName(item.getJSONObject("from").getString("name"));

                    String authorId = item.getJSONObject("from").getString("id");
                    comment.setAuthorId(authorId);
                    // The avatar URL is the author id put into UrlTemplates.AVATAR_URL_FORMAT.
                    String authorPortraitUrl = String.format(UrlTemplates.AVATAR_URL_FORMAT, authorId);
                    comment.setAvatarUrl(authorPortraitUrl);
                }

                String timestamp = item.getString("created_time");
                comment.setCreatedTimeText(timestamp);
                try {
                    Date createdTime = dateFormat.parse(timestamp);
                    comment.setCreatedTime(createdTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A timestamp that fails to parse keeps its text, but the comment is dated to
                    // now.
                    comment.setCreatedTime(new Date());
                }

                // Absent counts become 0 through optInt.
                comment.setLikeCount(item.optInt("like_count"));
                comment.setCommentCount(item.optInt("comment_count"));

                comments.add(comment);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Raises the post's count first so updateCommentCount shows the new total, then appends the
     * local comment before the box is cleared, since addLocalComment reads commentInput.
     */
    public void postComment(String message) {
        status.setCommentCount(status.getCommentCount() + 1);
        updateCommentCount();
        addLocalComment();
        commentInput.setText("");
        commentInput.clearFocus();
    }

    void loadCurrentUser() {
        // Nothing is requested when AccessToken.getCurrentAccessToken() returns null.
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new FeedImageProfileCallback(this)
            );
            Bundle parameters = new Bundle();
            // Only the id, name and picture of the logged-in user are requested.
            parameters.putString("fields", "id,name,picture");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    void bindFeedView() {
        // With a null post, nothing is bound and loadComments is never called.
        if (status != null) {
            // grab images
            ArrayList<ImageFragment> pagerItems = new ArrayList<>();
            // When there are no attachments, the pager is given no adapter.
            if (status.getAttachments().size() > 0) {
                for (int i = 0; i < status.getAttachments().size(); i++) {
                    // One fragment per attachment, in list order.
                    pagerItems.add(new ImageFragment(status.getAttachments().get(i)));
                }

                if (pagerItems.size() > 0) {
                    FeedPagerAdapter adapter = new FeedPagerAdapter(getSupportFragmentManager(), pagerItems);
                    imagePager.setAdapter(adapter);
                }
            }

            // message
            messageText.setText(status.getMessage());
            // Limits the message to two lines, with a clickable "Show More" suffix.
            applyTextTruncation(messageText, 2, "Show More", true);

            // like, comment and share section
            if (status.getLikeCount() <= 0 && status.getCommentCount() <= 0 && status.getShareCount() <= 0) {
                noLikeText.setVisibility(View.VISIBLE);
            } else {
                noLikeText.setVisibility(View.GONE);

                // like
                if (status.getLikeCount() > 0) {
                    // Singular only at exactly 1: 1 gives "1 Like", 3 gives "3 Likes".
                    String likeString = (status.getLikeCount() == 1) ? "1 Like" : status.getLikeCount() + " Likes";
                    likeCountText.setText(likeString);
                    likeCountText.setVisibility(View.VISIBLE);
                } else {
                    likeCountText.setVisibility(View.GONE);
                }

                // comments
                if (status.getCommentCount() > 0) {
                    String commentString = (status.getCommentCount() == 1) ? "1 Comment" : status.getCommentCount() + " Comments";
                    commentCountText.setText(commentString);
                    commentCountText.setVisibility(View.VISIBLE);
                } else {
                    commentCountText.setVisibility(View.GONE);
                }

                // share
                if (status.getShareCount() > 0) {
                    String shareString = (status.getShareCount() == 1) ? "1 Share" : status.getShareCount() + " Shares";
                    shareCountText.setText(shareString);
                    shareCountText.setVisibility(View.VISIBLE);
                } else {
                    shareCountText.setVisibility(View.GONE);
                }
            }

            // like button
            if (status.isLiked()) {
                likedIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.GONE);
                likeLabel.setTextColor(getResources().getColor(R.color.likedColor));
            } else {
                likedIcon.setVisibility(View.GONE);
                likeIcon.setVisibility(View.VISIBLE);
                likeLabel.setTextColor(getResources().getColor(android.R.color.white));
            }

            // Each bindFeedView call replaces these listeners and starts a new comment load.
            likeLayout.setOnClickListener(new FeedImageLikeListener(this));
            shareLayout.setOnClickListener(new ImageShareClickListener(this));

            loadComments();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to callbackManager so SDK callbacks registered on it receive it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Logs every selected item id under the tag "id".
        Log.d("id", id + "");
        // Only Up finishes the activity, yet true is returned for every item.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    void loadMoreComments() {
        // Example: 20 loaded of 40 counted gives 20 < 40, so the next page is fetched; once the
        // list reaches the count, nothing happens.
        if (comments.size() < status.getCommentCount()) {
            moreCommentsLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            // While commentsRequest is null, the tap only hides the load-more row and shows the
            // spinner.
            if (commentsRequest != null) {
                commentsRequest.setCallback(new ImageMoreCommentsCallback(this));
                commentsRequest.executeAsync();
            }
        }
    }

    void loadComments() {
        // Cleared before a fresh load, so loadMoreComments has nothing to run until a new paging
        // request is stored.
        commentsRequest = null;
        GraphRequest commentRequest = new GraphRequest(accessToken,
                "/" + status.getId() + "/comments",
                null,
                HttpMethod.GET,
                new ImageCommentsCallback(this)
        );
        Bundle parameters = new Bundle();
        // These are exactly the fields parseComments reads, and the first page holds at most 20
        // comments.
        parameters.putString("fields", "id,message,created_time,from,like_count,comment_count");
        parameters.putString("limit", "20");
        commentRequest.setParameters(parameters);
        // Returns at once; ImageCommentsCallback, built with this activity, handles the response.
        commentRequest.executeAsync();
    }

    /**
     * Builds a comment from the current profile and the trimmed input text, with the fixed id
     * "123" for every local comment; it must run before the input box is cleared.
     */
    void addLocalComment() {
        Comment comment = new Comment();
        comment.setId("123");
        comment.setCommentCount(0);
        comment.setLikeCount(0);
        comment.setLiked(false);
        // currentUser must be non-null, as its avatar and name are read without a check.
        comment.setAvatarUrl(currentUser.getAvatarUrl());
        comment.setCreatedTimeText(dateFormat.format(new Date()));
        comment.setCreatedTime(new Date());
        comment.setMessage(commentInput.getText().toString().trim());
        comment.setAuthorName(currentUser.getName());
        comments.add(comment);
        // Notifies the adapter of the one row appended at index size - 1, then scrolls the list to
        // it.
        commentAdapter.notifyItemInserted(comments.size() - 1);
        commentList.scrollToPosition(comments.size() - 1);
    }

    /**
     * Same wording as bindFeedView, so 1 gives "1 Comment" and 6 gives "6 Comments"; it does not
     * touch noLikeText.
     */
    void updateCommentCount() {
        if (status.getCommentCount() > 0) {
            String commentString = (status.getCommentCount() == 1) ? "1 Comment" : status.getCommentCount() + " Comments";
            commentCountText.setText(commentString);
            commentCountText.setVisibility(View.VISIBLE);
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }

    void bindViews() {
        postImage = (SimpleDraweeView) findViewById(R.id.ivImageOne);
        messageText = (TextView) findViewById(R.id.tvMessage);
        noLikeText = (TextView) findViewById(R.id.tvNoLike);
        likeCountText = (TextView) findViewById(R.id.tvLike);
        commentCountText = (TextView) findViewById(R.id.tvComment);
        shareCountText = (TextView) findViewById(R.id.tvShare);
        likeLayout = (LinearLayout) findViewById(R.id.lnLike);
        likeIcon = (ImageView) findViewById(R.id.ivLike);
        likedIcon = (ImageView) findViewById(R.id.ivLiked);
        likeLabel = (TextView) findViewById(R.id.btnLike);
        commentLayout = (LinearLayout) findViewById(R.id.lnComment);
        shareLayout = (LinearLayout) findViewById(R.id.lnShare);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Zero collapsed height plus the HIDDEN state keep the comment panel out of view until its
        // state is changed.
        slidingPanel.setPanelHeight(0);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        commentList = (RecyclerView) findViewById(R.id.rvComment);
        closeButton = (TextView) findViewById(R.id.tvClose);
        postButton = (TextView) findViewById(R.id.tvPost);
        commentInput = (EditText) findViewById(R.id.etComment);
        moreCommentsLayout = (LinearLayout) findViewById(R.id.lnMoreComment);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar1);

        imagePager = (ViewPager) findViewById(R.id.vpImage);
    }
}
