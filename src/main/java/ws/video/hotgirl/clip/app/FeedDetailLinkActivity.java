/*
 * Shows a feed post that carries a link. The screen has a header, message, relative time, like,
 * comment and share counters, the like state, a preview image with caption and description, a
 * comment list and a compose box. onCreate pulls the current post, session settings and viewer
 * profile from AppApplication, builds an app AccessToken, binds views and listeners, and then
 * calls bindPost. bindPost fills the UI and starts the first comments request. postComment itself
 * sends nothing: it bumps the post's count, appends a locally built Comment and clears the input.
 * Activity results go to callbackManager.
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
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
import ws.video.hotgirl.clip.model.PostAttachment;
import ws.video.hotgirl.clip.model.UserProfile;
import ws.video.hotgirl.clip.utils.UrlTemplates;

public class FeedDetailLinkActivity extends AppCompatActivity {
    Post post;
    AppSettings settings;
    /**
     * addLocalComment reads this profile's avatar and name, so it must be non-null whenever a
     * comment is posted.
     */
    UserProfile viewer;

    RecyclerView commentList;
    ProgressBar progressBar;

    ImageView avatarView;
    TextView nameView;
    TextView timestampView;
    TextView messageView;
    TextView noLikeText;
    TextView likeCountView;
    TextView commentCountView;
    TextView shareCountView;
    LinearLayout likeLayout;
    LinearLayout commentLayout;
    LinearLayout shareLayout;
    ImageView likeIcon;
    ImageView likedIcon;
    TextView likeButton;

    LinearLayout moreCommentLayout;
    LinearLayout linkContainer;

    SimpleDraweeView imageView;
    TextView descView;
    TextView captionView;

    GraphRequest commentRequest;

    EditText commentInput;
    TextView postButton;

    /**
     * Created once for the activity. It receives the results forwarded in onActivityResult.
     */
    final CallbackManager callbackManager = CallbackManager.Factory.create();
    PrettyTime timeFormatter = new PrettyTime(new Locale("vi"));
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    AccessToken accessToken;

    CommentAdapter commentAdapter;

    /**
     * Holds both fetched pages and locally posted comments. Each local post adds one here and one
     * to the post's count, which keeps loadMoreComments' comparison balanced. For example, 20 of
     * 30 loaded becomes 21 of 31.
     */
    ArrayList<Comment> comments = new ArrayList<>();
    String pageId = "";
    String facebookAppId = "";
    String appAccessToken = "";
    String userId = "";

    /**
     * Builds the same Comment objects as the comment-detail screen. A missing "message" or missing
     * counts default to "" or 0. A missing "id", "created_time" or "data" ends parsing silently,
     * keeping what was already added. An unparseable time falls back to now.
     */
    void parseComments(GraphResponse response) {
        JSONObject res = response.getJSONObject();
        if (res != null) {
            try {
                JSONArray commentResponse = res.getJSONArray("data");
                for (int i = 0; i < commentResponse.length(); i++) {
                    Comment comment = new Comment();
                    JSONObject commentData = commentResponse.getJSONObject(i);
                    comment.setId(commentData.getString("id"));
                    comment.setMessage(commentData.optString("message"));

                    if (commentData.has("from")) {
                        comment.setAuthorName(commentData.getJSONObject("from").getString("name"));
                        String authorId = commentData.getJSONObject("from").getString("id");
                        comment.setAuthorId(authorId);
                        // The author id fills UrlTemplates.AVATAR_URL_FORMAT to give the avatar
                        // URL.
                        comment.setAvatarUrl(String.format(UrlTemplates.AVATAR_URL_FORMAT, authorId));
                    }

                    String createdTime = commentData.getString("created_time");
                    comment.setCreatedTimeText(createdTime);
                    try {
                        Date createdDate = dateFormat.parse(createdTime);
                        comment.setCreatedTime(createdDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        comment.setCreatedTime(new Date());
                    }

                    comment.setLikeCount(commentData.optInt("like_count"));
                    comment.setCommentCount(commentData.optInt("comment_count"));

                    comments.add(comment);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The order matters. addLocalComment reads commentInput, so the input is cleared only after
     * the comment has been built from it. The count is raised first so that updateCommentCount
     * shows the new total.
     */
    public void postComment(String commentContent) {
        post.setCommentCount(post.getCommentCount()+1);
        updateCommentCount();
        addLocalComment();
        commentInput.setText("");
        commentInput.clearFocus();
    }

    /**
     * The header shows the session user's avatar and name, and it is skipped when settings is
     * null. The post supplies the text, time, counters, like state and preview. The call ends by
     * starting the comments request.
     */
    void bindPost() {
        if (settings != null) {
            avatarView.setImageURI(Uri.parse(settings.getAvatarUrl()));
            nameView.setText(settings.getName());
        }

        messageView.setText(post.getMessage());
        timestampView.setText(timeFormatter.format(post.getCreatedDate()));

        // When all three counts are zero, only the "no likes" text is shown. Otherwise that text
        // is hidden and each counter is shown only if positive.
        if (post.getLikeCount() > 0 || post.getCommentCount() > 0 || post.getShareCount() > 0) {
            noLikeText.setVisibility(View.GONE);

            if (post.getLikeCount() > 0) {
                // Exactly 1 gives the singular label, and any other count uses the plural, for
                // example "5 Likes".
                String likeCountText = post.getLikeCount() == 1 ? "1 Like" : post.getLikeCount()+" Likes";
                likeCountView.setText(likeCountText);
                likeCountView.setVisibility(View.VISIBLE);
            } else {
                likeCountView.setVisibility(View.GONE);
            }

            if (post.getCommentCount() > 0) {
                String commentCountText = post.getCommentCount() == 1 ? "1 Comment" : post.getCommentCount()+" Comments";
                commentCountView.setText(commentCountText);
                commentCountView.setVisibility(View.VISIBLE);
            } else {
                commentCountView.setVisibility(View.GONE);
            }

            if (post.getShareCount() > 0) {
                String shareCountText = post.getShareCount() == 1 ? "1 Share" : post.getShareCount()+" Shares";
                shareCountView.setText(shareCountText);
                shareCountView.setVisibility(View.VISIBLE);
            } else {
                shareCountView.setVisibility(View.GONE);
            }
        } else {
            noLikeText.setVisibility(View.VISIBLE);
        }

        // The liked state decides which of the two icons is visible and which color the button
        // text uses.
        if (post.isLiked()) {
            likedIcon.setVisibility(View.VISIBLE);
            likeIcon.setVisibility(View.GONE);
            likeButton.setTextColor(getResources().getColor(R.color.likedColor));
        } else {
            likedIcon.setVisibility(View.GONE);
            likeIcon.setVisibility(View.VISIBLE);
            likeButton.setTextColor(getResources().getColor(R.color.likeColor));
        }

        likeLayout.setOnClickListener(new LikeToggleListener(this));
        shareLayout.setOnClickListener(new ShareClickListener2(this));

        // The first attachment is preferred, and its stored size sets the view's aspect ratio
        // before the image loads.
        if (post.getAttachments().size() > 0) {
            PostAttachment attachment = post.getAttachments().get(0);
            // The cast forces float division, so 640x480 gives about 1.333 rather than 1. A height
            // of zero yields Infinity or NaN instead of throwing.
            float aspectRatio = ((float)attachment.getWidth()) / attachment.getHeight();
            imageView.setAspectRatio(aspectRatio);

            ImageRequest attachmentRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(attachment.getUrl()))
                    .setProgressiveRenderingEnabled(true).build();
            DraweeController attachmentCtrl = Fresco.newDraweeControllerBuilder().setImageRequest(attachmentRequest).build();
            imageView.setController(attachmentCtrl);
        } else {
            // Without attachments, the post's picture URL is loaded with an ImageAspectListener
            // bound to this activity attached to this load.
            ImageAspectListener controllerListener = new ImageAspectListener(this);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(post.getPicture()))
                    .setProgressiveRenderingEnabled(true).build();
            DraweeController imageCtrl = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setImageRequest(imageRequest).build();
            imageView.setController(imageCtrl);
        }
        captionView.setText(post.getCaption());
        descView.setText(post.getDescription());

        linkContainer.setOnClickListener(new OpenLinkClickListener(this));

        loadComments();
    }

    /**
     * Runs only while a user is logged in, that is, while the current access token is non-null. It
     * then requests id, name and picture for /me asynchronously through MeRequestCallback.
     */
    void loadProfile() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new MeRequestCallback(this));

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,picture");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * Builds a comment from the viewer profile and the trimmed input text. Its counts are zero, it
     * is not liked, and its time is now. The comment is appended, the adapter is notified at its
     * index and the list scrolls there. For example, with 20 comments the new one lands at index
     * 20.
     */
    void addLocalComment() {
        Comment comment = new Comment();
        comment.setId("123");
        comment.setCommentCount(0);
        comment.setLikeCount(0);
        comment.setLiked(false);
        comment.setAvatarUrl(viewer.getAvatarUrl());
        // Uses the same pattern parseComments reads, so local and fetched comments store the time
        // text in one form.
        comment.setCreatedTimeText(dateFormat.format(new Date()));
        comment.setCreatedTime(new Date());
        comment.setMessage(commentInput.getText().toString().trim());
        comment.setAuthorName(viewer.getName());
        comments.add(comment);
        commentAdapter.notifyCommentAdded(comments.size()-1);

        commentList.scrollToPosition(comments.size()-1);
    }

    /**
     * Repeats bindPost's comment-counter rule, so the counter text matches after a local post.
     */
    void updateCommentCount() {
        if (post.getCommentCount() > 0) {
            String commentCountText = post.getCommentCount() == 1 ? "1 Comment" : post.getCommentCount()+" Comments";
            commentCountView.setText(commentCountText);
            commentCountView.setVisibility(View.VISIBLE);
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends an async GET for /{post id}/comments with the listed fields, 20 per page, and passes
     * the response to LinkCommentsCallback.
     */
    void loadComments() {
        commentRequest = null;

        GraphRequest commentRequest = new GraphRequest(accessToken, "/" + post.getId() + "/comments", null,
                HttpMethod.GET, new LinkCommentsCallback(this));
        Bundle params = new Bundle();
        params.putString("fields", "id,message,created_time,from,like_count,comment_count");
        params.putString("limit", "20");
        commentRequest.setParameters(params);
        commentRequest.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Callbacks registered on callbackManager only receive Facebook SDK results if they are
        // forwarded here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feeddetail_link);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        // bindPost dereferences post, so the application object must hold a current feed before
        // this screen opens.
        post = ((AppApplication)getApplicationContext()).getCurrentFeed();
        settings = ((AppApplication)getApplicationContext()).getSession();
        viewer = ((AppApplication)getApplicationContext()).getProfile();

        // An empty AdManager app id falls back to the page_id string resource.
        pageId = AdManager.getInstance(FeedDetailLinkActivity.this).getAppId().length() > 0 ?
                AdManager.getInstance(FeedDetailLinkActivity.this).getAppId() :
                getResources().getString(R.string.page_id);
        facebookAppId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // The token is built from resource strings. The other arguments are null.
        accessToken = new AccessToken(appAccessToken, facebookAppId, userId, null, null, null, null, null);

        // Views must be bound before the listeners are attached and before bindPost writes to
        // them.
        bindViews();
        moreCommentLayout.setOnClickListener(new LinkMoreCommentsClickListener(this));
        postButton.setOnClickListener(new CommentSubmitListener(this));
        bindPost();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        // Returns true for every item, consuming all menu selections.
        return true;
    }

    /**
     * Fetches only while fewer comments are held than the post reports. It hides the "more" row,
     * shows the spinner and reruns the stored request with LinkMoreCommentsCallback.
     */
    void loadMoreComments() {
        if (comments.size() < post.getCommentCount()) {
            moreCommentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            if (commentRequest != null) {
                commentRequest.setCallback(new LinkMoreCommentsCallback(this));
                commentRequest.executeAsync();
            }
        }
    }

    /**
     * Must run after setContentView. avatarView and imageView are looked up as SimpleDraweeView,
     * so the layout must use that type for both ids.
     */
    void bindViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        timestampView = (TextView) findViewById(R.id.tvTimestamp);
        messageView = (TextView) findViewById(R.id.tvMessage);
        noLikeText = (TextView)findViewById(R.id.tvNoLike);
        likeCountView = (TextView)findViewById(R.id.tvLike);
        commentCountView = (TextView)findViewById(R.id.tvComment);
        shareCountView = (TextView)findViewById(R.id.tvShare);
        likeLayout = (LinearLayout)findViewById(R.id.lnLike);
        likeIcon = (ImageView) findViewById(R.id.ivLike);
        likedIcon = (ImageView)findViewById(R.id.ivLiked);
        likeButton = (TextView)findViewById(R.id.btnLike);
        commentLayout = (LinearLayout)findViewById(R.id.lnComment);
        shareLayout = (LinearLayout)findViewById(R.id.lnShare);
        imageView = (SimpleDraweeView) findViewById(R.id.ivImageOne);
        linkContainer = (LinearLayout)findViewById(R.id.lnLinkContainer);
        descView = (TextView)findViewById(R.id.tvDesc);
        captionView = (TextView)findViewById(R.id.tvCaption);
        commentList = (RecyclerView) findViewById(R.id.rvComment);
        moreCommentLayout = (LinearLayout)findViewById(R.id.lnMoreComment);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        postButton = (TextView)findViewById(R.id.tvPost);
        commentInput = (EditText)findViewById(R.id.etComment);
    }
}
