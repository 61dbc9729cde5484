/*
 * Shows one comment taken from the application object, with the author's avatar, name, relative
 * time, message and like count, and fetches that comment's replies from the Graph API. onCreate
 * reads the current comment and session from AppApplication, builds an AccessToken from string
 * resources, looks up the views and then binds the comment. Binding ends by sending the first
 * replies request. parseComments appends parsed replies to the shared comments list, and
 * loadMoreReplies compares that list's size with the comment's reply count to decide whether to
 * ask for another page.
 */
package ws.video.hotgirl.clip.app;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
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
import ws.video.hotgirl.clip.feed.CommentAdapter2;
import ws.video.hotgirl.clip.model.AppSettings;
import ws.video.hotgirl.clip.model.Comment;
import ws.video.hotgirl.clip.utils.ExpandableTextView;
import ws.video.hotgirl.clip.utils.UrlTemplates;

public class CommentDetailActivity extends AppCompatActivity {
    Comment post;

    TextView nameView;
    TextView timestampView;
    SimpleDraweeView avatarView;
    ExpandableTextView commentView;

    LinearLayout likeCountLayout;
    TextView likeCountView;
    RecyclerView replyList;
    ProgressBar progressBar;

    LinearLayout moreReplyLayout;
    CommentAdapter2 replyAdapter;

    GraphRequest commentRequest;

    /**
     * Formats Dates as phrases relative to now, in the Vietnamese locale; used for the header
     * timestamp.
     */
    PrettyTime timeFormatter = new PrettyTime(new Locale("vi"));
    /**
     * Matches Graph API created_time strings, which are a local date-time followed by a numeric
     * offset such as +0000.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    AccessToken accessToken;
    AppSettings settings;
    String pageId = "";
    String facebookAppId = "";
    String appAccessToken = "";
    String userId = "";

    /**
     * Replies collected across pages. Its size compared with post.getCommentCount() is what allows
     * or blocks another page.
     */
    ArrayList<Comment> comments = new ArrayList<>();

    /**
     * Appends one Comment for each element of the response's "data" array. A response with no JSON
     * body adds nothing. Missing "message", "like_count" or "comment_count" become "" or 0 through
     * optString and optInt. A missing "id", "created_time" or "data" throws, and the empty catch
     * then ends the loop silently, keeping the comments already added.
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

                    // "from" is optional, and without it the author name, id and avatar stay
                    // unset.
                    if (commentData.has("from")) {
                        comment.setAuthorName(commentData.getJSONObject("from").getString("name"));
                        String authorId = commentData.getJSONObject("from").getString("id");
                        comment.setAuthorId(authorId);
                        // The avatar URL comes from putting the author id into
                        // UrlTemplates.AVATAR_URL_FORMAT.
                        comment.setAvatarUrl(String.format(UrlTemplates.AVATAR_URL_FORMAT, authorId));
                    }

                    String createdTime = commentData.getString("created_time");
                    // The raw text is kept even when parsing fails below.
                    comment.setCreatedTimeText(createdTime);
                    try {
                        Date createdDate = dateFormat.parse(createdTime);
                        comment.setCreatedTime(createdDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // An unparseable time falls back to the moment of parsing, so the comment
                        // still shows a timestamp.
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
     * Fills the header from post and then starts the replies request, so bindViews must have run
     * first. The avatar loads through Fresco with progressive rendering.
     */
    void bindPost() {
        ImageRequest avatarRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(post.getAvatarUrl()))
                .setProgressiveRenderingEnabled(true).build();
        DraweeController avatarCtrl = Fresco.newDraweeControllerBuilder().setImageRequest(avatarRequest).build();
        avatarView.setController(avatarCtrl);

        nameView.setText(post.getAuthorName());

        commentView.setText(post.getMessage());
        timestampView.setText(timeFormatter.format(post.getCreatedTime()));

        if (post.getLikeCount() > 0) {
            // The count is concatenated into a String because TextView.setText(int) would treat
            // the number as a resource id.
            likeCountView.setText(""+post.getLikeCount());
            likeCountLayout.setVisibility(View.VISIBLE);
        } else {
            // A zero (or negative) count hides the whole like row rather than showing "0".
            likeCountLayout.setVisibility(View.GONE);
        }

        loadComments();
    }

    /**
     * Sends an async GET for /{comment id}/comments with the listed fields, 20 per page, and hands
     * the response to CommentLoadCallback bound to this activity.
     */
    void loadComments() {
        commentRequest = null;

        GraphRequest commentRequest = new GraphRequest(accessToken, "/" + post.getId() + "/comments", null,
                HttpMethod.GET, new CommentLoadCallback(this));
        Bundle params = new Bundle();
        params.putString("fields", "id,message,created_time,from,like_count,comment_count");
        params.putString("limit", "20");
        commentRequest.setParameters(params);
        commentRequest.executeAsync();
    }

    /**
     * Does nothing once the loaded replies reach the reported count. For example, with 45 replies
     * and 20 loaded it requests more, and with 45 loaded it stops. The "more" row is hidden and
     * the spinner shown before the request. With no stored commentRequest the spinner is hidden
     * again at once.
     */
    void loadMoreReplies() {

        if (comments.size() < post.getCommentCount()) {
            moreReplyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            if (commentRequest != null) {
                commentRequest.setCallback(new CommentPageCallback(this));
                commentRequest.executeAsync();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run after setContentView. Each cast must match the view type in
     * activity_comment_detail.
     */
    void bindViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        commentView = (ExpandableTextView) findViewById(R.id.tvComment);
        timestampView = (TextView) findViewById(R.id.tvTimestamp);
        likeCountLayout = (LinearLayout)findViewById(R.id.lnLikeCount);
        likeCountView = (TextView) findViewById(R.id.tvLikeCount);
        replyList = (RecyclerView) findViewById(R.id.rvReply);
        moreReplyLayout = (LinearLayout)findViewById(R.id.lnMoreReply);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        // bindPost dereferences post, so the application object must hold a current comment before
        // this screen opens.
        post = ((AppApplication)getApplicationContext()).getCurrentComment();
        settings = ((AppApplication)getApplicationContext()).getSession();

        // An empty AdManager app id falls back to the page_id string resource.
        pageId = AdManager.getInstance(CommentDetailActivity.this).getAppId().length() > 0 ?
                AdManager.getInstance(CommentDetailActivity.this).getAppId() :
                getResources().getString(R.string.page_id);
        facebookAppId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // The token is built from resource strings for the app id, token text and user id. The
        // remaining arguments are null.
        accessToken = new AccessToken(appAccessToken, facebookAppId, userId, null, null, null, null, null);

        // Views are bound before bindPost because bindPost writes to them immediately.
        bindViews();
        bindPost();

        moreReplyLayout.setOnClickListener(new MoreRepliesClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        // Returns true for every item, so no menu item falls through to the superclass.
        return true;
    }
}
