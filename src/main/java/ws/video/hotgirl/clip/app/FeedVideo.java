/*
 * Plays the video of the post that AppApplication holds as the current feed and shows its like,
 * comment and share counts, with a sliding panel that lists comments from the Graph API. onCreate
 * reads the post and profile from the application, builds an app AccessToken from string
 * resources, binds the views, attaches click and panel listeners, and calls showPost, which starts
 * loadComments. Fetched comments go into the comments list that commentAdapter presents, and
 * nextPageRequest holds the page request that loadMoreComments runs. Facebook login results come
 * back through onActivityResult, which must forward them to callbackManager.
 */
package ws.video.hotgirl.clip.app;

import de.greenrobot.event.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.ocpsoft.pretty.time.PrettyTime;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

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

public class FeedVideo extends AppCompatActivity {

    final CallbackManager callbackManager = CallbackManager.Factory.create();
    PrettyTime prettyTime = new PrettyTime(new Locale("vi"));
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

    String pageId = "", facebookAppId = "", appAccessToken = "", userId = "";

    TextView likeCountText, commentCountText, shareCountText, likeButtonText, noLikeText;
    LinearLayout likeLayout, commentLayout, shareLayout, moreCommentLayout;
    ImageView likeIcon, likedIcon;
    EditText commentInput;
    ProgressBar progressBar;
    JCVideoPlayer videoPlayer;
    SlidingUpPanelLayout slidingLayout;
    RecyclerView commentList;
    TextView closeButton, postButton;
    /**
     * loadComments clears this before each first-page request, and loadMoreComments sends nothing
     * while it is null.
     */
    GraphRequest nextPageRequest;
    AccessToken appToken;

    Post feedItem;
    AppSettings settings;
    UserProfile currentUser;
    CommentAdapter commentAdapter;

    /**
     * Comments in display order: parseComments appends fetched ones and addLocalComment appends
     * the user's own. The size is compared with the post's comment count to decide whether more
     * pages remain.
     */
    ArrayList<Comment> comments = new ArrayList<>();

    /**
     * Does nothing while feedItem is null. Otherwise it needs initViews to have run, because it
     * reads every view field.
     */
    void showPost() {

        if (feedItem != null) {
            videoPlayer.setUp(feedItem.getSource(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, feedItem.getMessage());
            // When all three counts are zero or below, only the placeholder is shown and the count
            // views keep the visibility the layout gave them. Otherwise each count shows only
            // above zero, for example 1 comment gives "1 Comment" and 12 shares give "12 Shares".
            if (feedItem.getLikeCount() <= 0 && feedItem.getCommentCount() <= 0 && feedItem.getShareCount() <= 0) {
                noLikeText.setVisibility(View.VISIBLE);
            } else {
                noLikeText.setVisibility(View.GONE);

                if (feedItem.getLikeCount() > 0) {
                    String likeText = feedItem.getLikeCount() == 1 ? "1 Like" : feedItem.getLikeCount() + " Likes";
                    likeCountText.setText(likeText);
                    likeCountText.setVisibility(View.VISIBLE);
                } else {
                    likeCountText.setVisibility(View.GONE);
                }

                if (feedItem.getCommentCount() > 0) {
                    String commentText = feedItem.getCommentCount() == 1 ? "1 Comment" : feedItem.getCommentCount() + " Comments";
                    commentCountText.setText(commentText);
                    commentCountText.setVisibility(View.VISIBLE);
                } else {
                    commentCountText.setVisibility(View.GONE);
                }

                if (feedItem.getShareCount() > 0) {
                    String shareText = feedItem.getShareCount() == 1 ? "1 Share" : feedItem.getShareCount() + " Shares";
                    shareCountText.setText(shareText);
                    shareCountText.setVisibility(View.VISIBLE);
                } else {
                    shareCountText.setVisibility(View.GONE);
                }
            }
            // The like icon and label colour follow the post's liked flag separately from the
            // counts, so they are set even when the placeholder is shown.
            if (feedItem.isLiked()) {
                likedIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.GONE);
                likeButtonText.setTextColor(getResources().getColor(R.color.likedColor));
            } else {
                likedIcon.setVisibility(View.GONE);
                likeIcon.setVisibility(View.VISIBLE);
                likeButtonText.setTextColor(getResources().getColor(android.R.color.white));
            }
            likeLayout.setOnClickListener(new LikeClickListener(this));

            shareLayout.setOnClickListener(new ShareClickListener(this));
            loadComments();
        }
    }

    /**
     * Turns one Graph comments page into Comment objects appended to comments; it does not notify
     * the adapter itself.
     */
    void parseComments(GraphResponse response) {
        JSONObject dataObject = response.getJSONObject();
        if(dataObject!=null){
            try{
                JSONArray dataArray = dataObject.getJSONArray("data");
                // Any JSON error, such as an item without id or created_time or a response without
                // a data array, jumps to the empty catch below: the loop stops at that item and
                // earlier items stay in comments.
                for(int i=0;i<dataArray.length();i++){
                    Comment commentItem = new Comment();
                    JSONObject childObject = dataArray.getJSONObject(i);
                    commentItem.setId(childObject.getString("id"));
                    // message, like_count and comment_count are optional: a missing message
                    // becomes an empty string and missing counts become 0.
                    commentItem.setMessage(childObject.optString("message"));
                    // Without a from object the author name, id and avatar stay unset; with one,
                    // the avatar URL is built from the author id through AVATAR_URL_FORMAT.
                    if(childObject.has("from")){
                        commentItem.setAuthorName(childObject.getJSONObject("from").getString("name"));
                        String commentUserId = childObject.getJSONObject("from").getString("id");
                        commentItem.setAuthorId(commentUserId);
                        commentItem.setAvatarUrl(String.format(UrlTemplates.AVATAR_URL_FORMAT,commentUserId));
                    }
                    String commentTime = childObject.getString("created_time");
                    commentItem.setCreatedTimeText(commentTime);
                    try {
                        // A time the format cannot parse keeps its raw text but gets the current
                        // moment as its date, so the comment still has a non-null date.
                        commentItem.setCreatedTime(dateFormat.parse(commentTime));
                    }catch (ParseException pe){
                        pe.printStackTrace();
                        commentItem.setCreatedTime(new Date());
                    }
                    commentItem.setLikeCount(childObject.optInt("like_count"));
                    commentItem.setCommentCount(childObject.optInt("comment_count"));
                    comments.add(commentItem);
                }

            }catch (Exception exp){
            }
        }
    }

    /**
     * The local comment's text is read from commentInput, so addLocalComment must run before the
     * box is cleared below.
     */
    public void onCommentPosted(String message){

        // The post's count goes up by one before the label is redrawn, so 1 becomes "2 Comments".
        feedItem.setCommentCount(feedItem.getCommentCount() + 1);
        updateCommentCount();

        addLocalComment();

        commentInput.setText("");
        commentInput.clearFocus();
    }
    /**
     * Does nothing when AccessToken.getCurrentAccessToken() returns null. Otherwise it requests id, name and picture.
     */
    void loadProfile(){
        if (AccessToken.getCurrentAccessToken() != null) {
            // The reply goes to a ProfileRequestCallback built with this activity; executeAsync
            // returns at once, so the profile arrives later.
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new ProfileRequestCallback(this));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,picture");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * Builds the user's new comment from currentUser and the input box, so currentUser must be
     * set. It appends the comment at the end, tells the adapter about that single position and
     * scrolls the list to it.
     */
    void addLocalComment(){
        Comment commentItem = new Comment();
        commentItem.setId("123");
        commentItem.setCommentCount(0);
        commentItem.setLikeCount(0);
        commentItem.setLiked(false);
        commentItem.setAvatarUrl(currentUser.getAvatarUrl());
        // The created time text uses the same pattern that parseComments parses, so local and
        // fetched comments carry it in one form.
        commentItem.setCreatedTimeText(dateFormat.format(new Date()));
        commentItem.setCreatedTime(new Date());
        commentItem.setMessage(commentInput.getText().toString().trim());
        commentItem.setAuthorName(currentUser.getName());

        comments.add(commentItem);
        commentAdapter.notifyItemInserted(comments.size()-1);
        commentList.scrollToPosition(comments.size()-1);
    }

    /**
     * Shows the post's comment count in the header, singular at one and hidden at zero or below.
     */
    void updateCommentCount(){

        if (feedItem.getCommentCount() > 0) {
            String commentText = feedItem.getCommentCount() == 1 ? "1 Comment" : feedItem.getCommentCount()+" Comments" ;
            commentCountText.setText(commentText);
            commentCountText.setVisibility(View.VISIBLE);
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }
    /**
     * Requests the first 20 comments of the current post with the app token, not the user's token.
     * nextPageRequest is cleared first, so loadMoreComments cannot run a page left over from an
     * earlier load.
     */
    void loadComments(){
        nextPageRequest = null;
        GraphRequest request = new GraphRequest(
                appToken,
                "/"+feedItem.getId()+"/comments",
                null,
                HttpMethod.GET,
                new FeedFirstPageCallback(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,message,created_time,from,like_count,comment_count");
        parameters.putString("limit","20");
        request.setParameters(parameters);
        request.executeAsync();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarding to callbackManager lets a Facebook login started from this screen deliver its
        // result to the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        // The post to show, the settings and the signed-in profile come from AppApplication rather
        // than from the intent.
        feedItem = ((AppApplication)getApplicationContext()).getCurrentFeed();
        settings = ((AppApplication)getApplicationContext()).getSession();
        currentUser = ((AppApplication)getApplicationContext()).getProfile();

        // The page id is the AdManager app id when that is non-empty, otherwise the page_id string
        // resource.
        pageId = AdManager.getInstance(this).getAppId().length() > 0 ? AdManager.getInstance(this).getAppId() : getResources().getString(R.string.page_id);
        facebookAppId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // Only the token string, app id and user id are filled in; this token is the one
        // loadComments uses.
        appToken = new AccessToken(
                appAccessToken,
                facebookAppId,
                userId,
                null,
                null,
                null,
                null,
                null
        );

        // Views must be bound before the listeners and the showPost call below, which all use the
        // fields initViews sets.
        initViews();

        slidingLayout.setPanelSlideListener(new PanelStateListener(this));
        closeButton.setOnClickListener(new CollapsePanelClick(this));
        commentLayout.setOnClickListener(new ExpandPanelClick(this));
        moreCommentLayout.setOnClickListener(new MoreCommentsClick(this));
        postButton.setOnClickListener(new PostCommentClickListener(this));
        showPost();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Log.d("id", ""+id);
        // Up navigation releases this player before finishing. Every item returns true, so none
        // falls through to the superclass.
        if (id == android.R.id.home) {
            videoPlayer.release();
            finish();
        }
        return true;
    }


    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Pages only while fewer comments are held than the post's count, for example 20 loaded of 35.
     * The more button is hidden and the spinner shown first, and the request runs only when
     * nextPageRequest is set.
     */
    void loadMoreComments() {
        if(comments.size()<feedItem.getCommentCount()) {
            moreCommentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if(nextPageRequest!=null){
                // The callback is replaced each time, so the reply goes to a FeedPageCallback for
                // this activity whatever callback the stored request carried.
                nextPageRequest.setCallback(new FeedPageCallback(this));
                nextPageRequest.executeAsync();
            }
        }
    }

    void initViews(){

        noLikeText = (TextView) findViewById(R.id.tvNoLike);

        likeCountText = (TextView) findViewById(R.id.tvLike);
        commentCountText = (TextView) findViewById(R.id.tvComment);
        shareCountText = (TextView) findViewById(R.id.tvShare);

        likeLayout = (LinearLayout) findViewById(R.id.lnLike);
        likeIcon = (ImageView) findViewById(R.id.ivLike);
        likedIcon = (ImageView) findViewById(R.id.ivLiked);
        likeButtonText = (TextView) findViewById(R.id.btnLike);

        commentLayout = (LinearLayout) findViewById(R.id.lnComment);
        shareLayout = (LinearLayout) findViewById(R.id.lnShare);

        videoPlayer = (JCVideoPlayer) findViewById(R.id.videocontroller1);

        slidingLayout = (SlidingUpPanelLayout)findViewById(R.id.sliding_layout);
        // A panel height of 0 together with the HIDDEN state keeps the comment panel fully off
        // screen until a listener changes its state.
        slidingLayout.setPanelHeight(0);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        commentList = (RecyclerView) findViewById(R.id.rvComment);
        closeButton = (TextView) findViewById(R.id.tvClose);
        postButton = (TextView) findViewById(R.id.tvPost);
        commentInput = (EditText) findViewById(R.id.etComment);
        moreCommentLayout = (LinearLayout) findViewById(R.id.lnMoreComment);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

    }
}
