/*
 * Shows one status post taken from the application object: author, message, relative time,
 * like/comment/share counts and a comment thread loaded from the Graph API. onCreate reads the
 * post, session and profile, builds an AccessToken from resource strings and binds the views. It
 * then wires listener objects built with this activity and calls bindFeedView, which fills the
 * header and starts loadComments. parseComments appends to the shared comments list, and
 * loadMoreComments runs whatever paging request is held in commentsRequest. onCommentPosted raises
 * the post's comment count, redraws its label and appends a local Comment built from the input
 * box.
 */
package ws.video.hotgirl.clip.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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
import ws.video.hotgirl.clip.model.AppSettings;
import ws.video.hotgirl.clip.model.Comment;
import ws.video.hotgirl.clip.model.Post;
import ws.video.hotgirl.clip.model.UserProfile;
import ws.video.hotgirl.clip.utils.UrlTemplates;

public class FeedDetailStatusActivity extends AppCompatActivity {
    /**
     * Receives the results that onActivityResult forwards, so SDK callbacks registered on it can
     * complete.
     */
    final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Turns the post's creation date into relative text in the Vietnamese locale.
     */
    PrettyTime timeAgoFormatter = new PrettyTime(new Locale("vi"));
    /**
     * Parses Graph timestamps of the form yyyy-MM-ddTHH:mm:ss followed by an offset such as +0000,
     * and formats the time of local comments the same way.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    String pageId = "";
    String appId = "";
    String appAccessToken = "";
    String userId = "";
    /**
     * Post shown on this screen; read once in onCreate and changed in place by onCommentPosted.
     */
    Post status;
    AppSettings settings;
    UserProfile currentUser;
    AccessToken accessToken;
    ImageView avatarView;
    TextView nameText;
    TextView timestampText;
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
    SimpleDraweeView postImage;
    RecyclerView commentList;
    CommentAdapter commentAdapter;
    /**
     * Backing list for the comment thread: parseComments and addLocalComment append to it, and
     * loadMoreComments compares its size with the post's comment count.
     */
    ArrayList<Comment> comments = new ArrayList<>();
    LinearLayout moreCommentsLayout;
    ProgressBar loadingBar;
    TextView postButton;
    EditText commentInput;
    /**
     * Paging request run by loadMoreComments; loadComments resets it to null, and while it is null
     * a tap on the load-more row only swaps that row for the spinner.
     */
    GraphRequest commentsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeddetail_status);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        // All three come from the application object; status must be non-null because bindFeedView
        // dereferences it without a check, while settings may be null.
        status = ((AppApplication) getApplicationContext()).getCurrentFeed();
        settings = ((AppApplication) getApplicationContext()).getSession();
        currentUser = ((AppApplication) getApplicationContext()).getProfile();

        // A non-empty page id from AdManager wins, and an empty one falls back to the page_id
        // resource. getAppId() must not return null, since length() is called on it.
        pageId = AdManager.getInstance(this).getAppId().length() > 0 ? AdManager.getInstance(this).getAppId()
                : getResources().getString(R.string.page_id);
        appId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // Comment requests go out with this token built from resource strings, not with the one
        // from AccessToken.getCurrentAccessToken().
        accessToken = new AccessToken(appAccessToken, appId, userId, null, null, null, null, null);

        // Views must be bound before listeners are attached to them and before bindFeedView writes
        // to them.
        bindViews();
        moreCommentsLayout.setOnClickListener(new StatusMoreCommentsClickListener(this));
        postButton.setOnClickListener(new CommentSubmitClickListener(this));
        bindFeedView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to callbackManager so any SDK callback registered on it receives
        // them.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends parsed comments to the list without clearing it. A missing required key such as
     * "id" or "created_time" throws inside the loop. Items before the failing one stay added
     * and the rest are skipped.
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
                // Comments without a from object keep no author name, id or avatar URL.
                if (item.has("from")) {
                    comment.setAuthorName(item.getJSONObject("from").getString("name"));

                    String authorId = item.getJSONObject("from").getString("id");
                    comment.setAuthorId(authorId);
                    // The avatar URL is the author id substituted into
                    // UrlTemplates.AVATAR_URL_FORMAT.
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
                    // An unparseable timestamp keeps its raw text, but the comment is dated to the
                    // current time.
                    comment.setCreatedTime(new Date());
                }

                // optInt yields 0 when a count is absent, so a missing count shows as zero instead
                // of failing the item.
                comment.setLikeCount(item.optInt("like_count"));
                comment.setCommentCount(item.optInt("comment_count"));

                comments.add(comment);
            }
        } catch (Exception ignored) {

        }
    }


    void loadMoreComments() {
        // Example: 20 loaded of 35 counted gives 20 < 35, so the next page is requested; at 35 of
        // 35 nothing happens and the load-more row stays as it is.
        if (comments.size() < status.getCommentCount()) {
            moreCommentsLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            if (commentsRequest != null) {
                commentsRequest.setCallback(new StatusMoreCommentsCallback(this));
                commentsRequest.executeAsync();
            }
        }
    }

    void loadComments() {
        // Clearing the field first leaves loadMoreComments with no request to run until a new one
        // is stored in it.
        commentsRequest = null;
        GraphRequest commentRequest = new GraphRequest(accessToken,
            "/" + status.getId() + "/comments",
            null,
            HttpMethod.GET,
            new StatusCommentsCallback(this)
        );
        Bundle parameters = new Bundle();
        // parseComments reads exactly these fields back; limit 20 caps the first page at 20
        // comments.
        parameters.putString("fields", "id,message,created_time,from,like_count,comment_count");
        parameters.putString("limit", "20");
        commentRequest.setParameters(parameters);
        // executeAsync returns at once, and the response is handled by StatusCommentsCallback,
        // which was built with this activity.
        commentRequest.executeAsync();
    }

    void loadCurrentUser() {
        // Nothing is requested when AccessToken.getCurrentAccessToken() returns null.
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new MeRequestCallback2(this)
            );
            Bundle parameters = new Bundle();
            // Only the id, name and picture of the logged-in user are requested.
            parameters.putString("fields", "id,name,picture");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    void bindFeedView() {
        // Header avatar and name come from the session settings and are left as laid out when
        // settings is null.
        if (settings != null) {
            avatarView.setImageURI(Uri.parse(settings.getAvatarUrl()));
            nameText.setText(settings.getName());
        }

        messageText.setText(status.getMessage());
        // PrettyTime measures against the current time, so this text is fixed at bind time and
        // does not change while the screen stays open.
        timestampText.setText(timeAgoFormatter.format(status.getCreatedDate()));

        // like, comment and share section
        if (status.getLikeCount() <= 0 && status.getCommentCount() <= 0 && status.getShareCount() <= 0) {
            noLikeText.setVisibility(View.VISIBLE);
        } else {
            noLikeText.setVisibility(View.GONE);

            if (status.getLikeCount() > 0) {
                // The singular form is used only for exactly 1: a count of 1 gives "1 Like" and 7
                // gives "7 Likes".
                String likeString = (status.getLikeCount() == 1) ? "1 Like" : status.getLikeCount() + " Likes";
                likeCountText.setText(likeString);
                likeCountText.setVisibility(View.VISIBLE);
            } else {
                likeCountText.setVisibility(View.GONE);
            }

            if (status.getCommentCount() > 0) {
                String commentString = (status.getCommentCount() == 1) ? "1 Comment" : status.getCommentCount() + " Comments";
                commentCountText.setText(commentString);
                commentCountText.setVisibility(View.VISIBLE);
            } else {
                commentCountText.setVisibility(View.GONE);
            }

            if (status.getShareCount() > 0) {
                String shareString = (status.getShareCount() == 1) ? "1 Share" : status.getShareCount() + " Shares";
                shareCountText.setText(shareString);
                shareCountText.setVisibility(View.VISIBLE);
            } else {
                shareCountText.setVisibility(View.GONE);
            }
        }

        // The liked state decides which of the two icons is visible and whether the label uses
        // likedColor or likeColor.
        if (status.isLiked()) {
            likedIcon.setVisibility(View.VISIBLE);
            likeIcon.setVisibility(View.GONE);
            likeLabel.setTextColor(getResources().getColor(R.color.likedColor));
        } else {
            likedIcon.setVisibility(View.GONE);
            likeIcon.setVisibility(View.VISIBLE);
            likeLabel.setTextColor(getResources().getColor(R.color.likeColor));
        }

        // Each call to bindFeedView replaces these two listeners and starts a fresh comment load.
        likeLayout.setOnClickListener(new LikeToggleClickListener(this));
        shareLayout.setOnClickListener(new StatusShareClickListener(this));

        loadComments();
    }


    void bindViews() {
        // The cast means the ivAvatar view in the layout must be a SimpleDraweeView, even though
        // the field is typed ImageView.
        avatarView = (SimpleDraweeView) findViewById(R.id.ivAvatar);
        nameText = (TextView) findViewById(R.id.tvName);
        timestampText = (TextView) findViewById(R.id.tvTimestamp);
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
        postImage = (SimpleDraweeView) findViewById(R.id.ivImageOne);
        commentList = (RecyclerView) findViewById(R.id.rvComment);
        moreCommentsLayout = (LinearLayout) findViewById(R.id.lnMoreComment);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar1);
        postButton = (TextView) findViewById(R.id.tvPost);
        commentInput = (EditText) findViewById(R.id.etComment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the Up button finishes the activity, but true is returned for every item, so none
        // falls through to default handling.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    /**
     * Builds the comment from the current profile and the trimmed text of the input box, so it
     * must run before the box is cleared. Every local comment gets the fixed id "123", so several
     * posted on one screen share it.
     */
    void addLocalComment() {
        Comment comment = new Comment();
        comment.setId("123");
        comment.setCommentCount(0);
        comment.setLikeCount(0);
        comment.setLiked(false);
        // currentUser must be non-null here, because its avatar and name are read without a check.
        comment.setAvatarUrl(currentUser.getAvatarUrl());
        comment.setCreatedTimeText(dateFormat.format(new Date()));
        comment.setCreatedTime(new Date());
        comment.setMessage(commentInput.getText().toString().trim());
        comment.setAuthorName(currentUser.getName());
        comments.add(comment);
        // The adapter is told about the one appended row at index size - 1, and the list scrolls
        // to it.
        commentAdapter.notifyItemInserted(comments.size() - 1);
        commentList.scrollToPosition(comments.size() - 1);
    }

    /**
     * Uses the same wording as bindFeedView: 1 gives "1 Comment", 2 gives "2 Comments", and zero
     * or less hides the label. Unlike bindFeedView, it leaves noLikeText untouched.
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

    public void onCommentPosted(String message) {
        // The count is raised before the label is redrawn, so the new total shows; for example, 4
        // becomes "5 Comments".
        status.setCommentCount(status.getCommentCount() + 1);
        updateCommentCount();
        // addLocalComment reads commentInput, so it has to run before the box is cleared below.
        addLocalComment();
        commentInput.setText("");
        commentInput.clearFocus();
    }
}
