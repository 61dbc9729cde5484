/*
 * Loads a page's posts through the Graph API into a shared list and shows them in a RecyclerView
 * with swipe-to-refresh. onCreateView builds the access token and starts the first request.
 * InitialLoadCallback parses that response, creates the adapter and installs a scroll listener
 * that calls loadNextPage near the end of the list, while a swipe calls loadPreviousPage. Each
 * response's paging requests are kept in nextRequest and previousRequest and reused for the
 * following load. The posts list, those two requests and the loading flag are shared with the
 * callbacks, which run after each asynchronous request completes.
 */
package ws.video.hotgirl.clip.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.mingle.widget.LoadingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wind.studio.sdk.ads.AdManager;
import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.feed.FeedAdapter;
import ws.video.hotgirl.clip.model.AppSettings;
import ws.video.hotgirl.clip.model.Post;
import ws.video.hotgirl.clip.model.PostAttachment;

public class FeedFragment2 extends Fragment {
    View rootView;
    /**
     * Graph object whose posts are fetched; set in onCreateView before the first request.
     */
    String pageId = "";
    String appId = "";
    String appAccessToken = "";
    String userId = "";
    /**
     * Built in onCreateView and used only for the first-page request; later pages reuse requests
     * returned by earlier responses.
     */
    AccessToken accessToken;
    AppSettings appSettings = null;
    /**
     * Shared with FeedAdapter and the paging callbacks; while a next page loads, its last element
     * is a null placeholder row.
     */
    ArrayList<Post> posts = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    FeedAdapter adapter;
    /**
     * Parses created_time values ending in a numeric offset such as +0000; a failed parse falls
     * back to the current time in appendPosts and prependPosts.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    /**
     * Request for the following page, taken from the last first-page or next-page response; null
     * means there is nothing more to load, and loadNextPage then returns at once.
     */
    GraphRequest nextRequest;
    /**
     * Request for the page before the current first page, taken from the first-page and
     * previous-page responses; null makes loadPreviousPage do nothing.
     */
    GraphRequest previousRequest;
    LoadingView loadingView;
    /**
     * Unix time in seconds, seven days before onCreateView ran, sent as the until parameter of the
     * first request.
     */
    long untilTime;
    Activity activity;
    /**
     * True while a first-page or next-page request is outstanding; PostsScrollListener starts no
     * load while it is set, and the callbacks clear it only when the list holds at least one post.
     */
    boolean loading;
    int visibleThreshold = 3;//number of records before loading

    /**
     * Written by PostsScrollListener on each scroll and read back in the same check.
     */
    int firstVisibleItem;
    int totalItemCount;

    /**
     * Reuses the request kept from the first-page or last previous-page response, so it can only
     * act after the first page has loaded; it leaves loading untouched, and PreviousPageCallback2
     * prepends the results.
     */
    void loadPreviousPage(){
        if(this.previousRequest != null){
            this.previousRequest.setCallback(new PreviousPageCallback2(this));
            this.previousRequest.executeAsync();
        }
    }

    /**
     * Keeps the activity because onCreateView casts its application context, and
     * InitialLoadCallback hands it to FeedAdapter and the layout manager.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // The page id comes from the ad manager's app id when that is non-empty, otherwise from
        // the page_id string resource.
        pageId = AdManager.getInstance(getActivity()).getAppId().length() > 0 ?
                AdManager.getInstance(getActivity()).getAppId() : getResources().getString(R.string.page_id);
        appId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // Access token built from the app token, app id and user id resources, with every other
        // argument null.
        accessToken = new AccessToken(appAccessToken,appId,userId,null,null,null,null,null);
        AppApplication app = (AppApplication) this.activity.getApplicationContext();
        // These session settings are later passed to FeedAdapter by InitialLoadCallback.
        this.appSettings = app.getSession();
        // initViews must run before the refresh listener is set, since it is what assigns
        // swipeRefresh.
        initViews();

        swipeRefresh.setOnRefreshListener(new RefreshListener2(this));

        // Seven days back; dividing milliseconds by 1000 drops the fraction, e.g. 123,456 ms
        // becomes 123 s, giving whole Unix seconds.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        this.untilTime = c.getTimeInMillis()/1000L;
        // The request runs asynchronously, so the view is returned before any posts exist;
        // InitialLoadCallback fills the list later.
        loadFirstPage();
        return rootView;
    }

    /**
     * Parses the response's data array into Post objects in response order and adds each to the
     * end of posts. Absent optional text fields become empty strings, absent count objects become
     * 0, and every post starts unvisited. A JSONException from a required field or a malformed
     * count ends the page there, keeping the posts already added. A failure inside attachments is
     * caught separately and only cuts that post's attachment list short.
     */
    void appendPosts(GraphResponse response) {
        JSONObject json = response.getJSONObject();
        if(json != null){
            try {
                // A missing data array throws here, so nothing from this response is added.
                JSONArray data = json.getJSONArray("data");
                for (int j =0;j< data.length();j++){
                    Post p = new Post();
                    JSONObject ch = data.getJSONObject(j);

                    // id, created_time and type are required. If one is missing, the
                    // outer catch ends the page, and posts already added stay in the list.
                    p.setId(ch.getString("id"));

                    //full picture
                    if(ch.has("full_picture"))
                        p.setFullPicture(ch.getString("full_picture"));
                    else
                        p.setFullPicture("");

                    //time
                    String time = ch.getString("created_time");
                    p.setCreatedTime(time);
                    // An unparsable time keeps the raw string but uses the current time as the
                    // date.
                    try {
                        p.setCreatedDate(this.dateFormat.parse(time));
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                        p.setCreatedDate(new Date());
                    }

                    p.setType(ch.getString("type"));

                    // optString turns an absent message into an empty string without throwing.
                    p.setMessage(ch.optString("message"));

                    //story
                    if(ch.has("story"))
                        p.setStory(ch.getString("story"));
                    else
                        p.setStory("");

                    //link
                    if(ch.has("link"))
                        p.setLink(ch.getString("link"));
                    else
                        p.setLink("");

                    //video source
                    if(ch.has("source"))
                        p.setSource(ch.getString("source"));
                    else
                        p.setSource("");
                    //caption
                    if(ch.has("caption"))
                        p.setCaption(ch.getString("caption"));
                    else
                        p.setCaption("");
                    //description
                    if(ch.has("description"))
                        p.setDescription(ch.getString("description"));
                    else
                        p.setDescription("");

                    //attachments
                    ArrayList<PostAttachment> atts = new ArrayList<>();
                    // Only the first element of attachments.data is read; the title and type come
                    // from it too.
                    if(ch.has("attachments")){
                        if(ch.getJSONObject("attachments").has("data")){
                            try {
                                JSONObject attData = ch.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                                //attachment title
                                if(attData.has("title"))
                                    p.setAttachmentTitle(attData.getString("title"));
                                else
                                    p.setAttachmentTitle("");
                                //attachment type
                                if(attData.has("type"))
                                    p.setAttachmentType(attData.getString("type"));
                                else
                                    p.setAttachmentType("");
                                //attachment items
                                if(attData.has("subattachments")){
                                    JSONObject subattachments = attData.getJSONObject("subattachments");
                                    if(subattachments.has("data")){
                                        for(int k = 0; k < subattachments.getJSONArray("data").length(); k++){
                                            PostAttachment post_att = new PostAttachment();
                                            // An item without media throws here; the catch below
                                            // keeps the attachments collected before it, and the
                                            // title and type already set.
                                            JSONObject media = subattachments.getJSONArray("data").getJSONObject(k).getJSONObject("media");
                                            if(media.has("image")){
                                                post_att.setHeight(media.getJSONObject("image").getInt("height"));
                                                post_att.setWidth(media.getJSONObject("image").getInt("width"));
                                                post_att.setSrc(media.getJSONObject("image").getString("src"));
                                                atts.add(post_att);
                                            }
                                        }
                                    }
                                }
                                else{
                                    JSONObject media = attData.getJSONObject("media");
                                    PostAttachment post_att = new PostAttachment();
                                    if(media.has("image")){
                                        post_att.setHeight(media.getJSONObject("image").getInt("height"));
                                        post_att.setWidth(media.getJSONObject("image").getInt("width"));
                                        post_att.setSrc(media.getJSONObject("image").getString("src"));
                                        atts.add(post_att);
                                    }
                                }
                            } catch (Exception e1) {
                                // Attachment errors are logged and swallowed so the rest of the
                                // post is still parsed and added.
                                Log.d("ex", e1.getMessage());
                            }
                        }
                    }
                    // Always set, possibly to an empty list.
                    p.setAttachments(atts);

                    //likes
                    if(ch.has("likes")){
                        // The summary objects with total_count come from the likes.summary(true)
                        // and comments.summary(true) fields requested in loadFirstPage; a likes or
                        // comments object without one throws and ends the page.
                        p.setLikeCount(ch.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                    }
                    else
                        p.setLikeCount(0);
                    //comments
                    if(ch.has("comments")){
                        p.setCommentCount(ch.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                    }
                    else
                        p.setCommentCount(0);
                    //shares
                    if(ch.has("shares")){
                        // shares carries a plain count rather than a summary object.
                        p.setShareCount(ch.getJSONObject("shares").getInt("count"));
                    }
                    else
                        p.setShareCount(0);
                    //link
                    if(ch.has("permalink_url"))
                        p.setPermalinkUrl(ch.getString("permalink_url"));
                    else
                        p.setPermalinkUrl("");
                    p.setVisited(false);
                    posts.add(p);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Looks up views in rootView, so it must run after inflation in onCreateView; it also sets the
     * four refresh spinner colours.
     */
    void initViews(){
        loadingView = (LoadingView)rootView.findViewById(R.id.loadView);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rvFeed);
        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.srlContainer);
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Parses a previous-page response with the same rules as appendPosts but puts the posts at the
     * front. It walks data from last to first and inserts each at index 0, so the page keeps its
     * response order ahead of the existing posts. For example, data A, B, C inserts C, then B,
     * then A, giving A, B, C followed by the old list.
     */
    void prependPosts(GraphResponse response) {
        JSONObject json = response.getJSONObject();
        if(json != null){
            try {
                JSONArray data = json.getJSONArray("data");
                // If item j fails to parse, the items after it in the response are already at the
                // front and the items before it are never added.
                for (int j =data.length()-1;j>=0;j--){
                    Post p = new Post();
                    JSONObject ch = data.getJSONObject(j);

                    p.setId(ch.getString("id"));

                    //full picture
                    if(ch.has("full_picture"))
                        p.setFullPicture(ch.getString("full_picture"));
                    else
                        p.setFullPicture("");

                    //time
                    String time = ch.getString("created_time");
                    p.setCreatedTime(time);
                    try {
                        p.setCreatedDate(this.dateFormat.parse(time));
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                        p.setCreatedDate(new Date());
                    }

                    p.setType(ch.getString("type"));

                    p.setMessage(ch.optString("message"));

                    //story
                    if(ch.has("story"))
                        p.setStory(ch.getString("story"));
                    else
                        p.setStory("");

                    //link
                    if(ch.has("link"))
                        p.setLink(ch.getString("link"));
                    else
                        p.setLink("");

                    //video source
                    if(ch.has("source"))
                        p.setSource(ch.getString("source"));
                    else
                        p.setSource("");
                    //caption
                    if(ch.has("caption"))
                        p.setCaption(ch.getString("caption"));
                    else
                        p.setCaption("");
                    //description
                    if(ch.has("description"))
                        p.setDescription(ch.getString("description"));
                    else
                        p.setDescription("");

                    //attachments
                    ArrayList<PostAttachment> atts = new ArrayList<>();
                    if(ch.has("attachments")){
                        if(ch.getJSONObject("attachments").has("data")){
                            try {
                                JSONObject attData = ch.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                                //attachment title
                                if(attData.has("title"))
                                    p.setAttachmentTitle(attData.getString("title"));
                                else
                                    p.setAttachmentTitle("");
                                //attachment type
                                if(attData.has("type"))
                                    p.setAttachmentType(attData.getString("type"));
                                else
                                    p.setAttachmentType("");
                                //attachment items
                                if(attData.has("subattachments")){
                                    JSONObject subattachments = attData.getJSONObject("subattachments");
                                    if(subattachments.has("data")){
                                        for(int k = 0; k < subattachments.getJSONArray("data").length(); k++){
                                            PostAttachment post_att = new PostAttachment();
                                            JSONObject media = subattachments.getJSONArray("data").getJSONObject(k).getJSONObject("media");
                                            if(media.has("image")){
                                                post_att.setHeight(media.getJSONObject("image").getInt("height"));
                                                post_att.setWidth(media.getJSONObject("image").getInt("width"));
                                                post_att.setSrc(media.getJSONObject("image").getString("src"));
                                                atts.add(post_att);
                                            }
                                        }
                                    }
                                }
                                else{
                                    JSONObject media = attData.getJSONObject("media");
                                    PostAttachment post_att = new PostAttachment();
                                    if(media.has("image")){
                                        post_att.setHeight(media.getJSONObject("image").getInt("height"));
                                        post_att.setWidth(media.getJSONObject("image").getInt("width"));
                                        post_att.setSrc(media.getJSONObject("image").getString("src"));
                                        atts.add(post_att);
                                    }
                                }
                            } catch (Exception e1) {
                                Log.d("ex", e1.getMessage());
                            }
                        }
                    }
                    p.setAttachments(atts);

                    //likes
                    if(ch.has("likes")){
                        p.setLikeCount(ch.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                    }
                    else
                        p.setLikeCount(0);
                    //comments
                    if(ch.has("comments")){
                        p.setCommentCount(ch.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                    }
                    else
                        p.setCommentCount(0);
                    //shares
                    if(ch.has("shares")){
                        p.setShareCount(ch.getJSONObject("shares").getInt("count"));
                    }
                    else
                        p.setShareCount(0);
                    p.setVisited(false);
                    //link
                    if(ch.has("permalink_url"))
                        p.setPermalinkUrl(ch.getString("permalink_url"));
                    else
                        p.setPermalinkUrl("");
                    posts.add(0,p);
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Starts the first-page request. nextRequest is cleared and loading set first so no next-page
     * load can start before the response arrives; InitialLoadCallback handles the result.
     */
    void loadFirstPage(){
        this.nextRequest = null;
        loading = true;
        GraphRequest request = new GraphRequest(accessToken, "/" + pageId + "/posts",null,HttpMethod.GET, new InitialLoadCallback(this));
        Bundle b = new Bundle();
        // comments.summary(true) and likes.summary(true) make the response carry the total_count
        // values that the parsers read; limit asks for 10 posts per page, and until bounds the
        // posts by untilTime.
        b.putString("fields","link,permalink_url,source,caption,description,attachments,comments.summary(true),likes.summary(true),shares,full_picture,created_time,type,message,story");
        b.putString("limit","10");
        b.putLong("until",untilTime);
        request.setParameters(b);
        request.executeAsync();
    }

    /**
     * Requests the page after the last loaded one. It relies on adapter, which InitialLoadCallback
     * creates together with the scroll listener that calls this method.
     */
    void loadNextPage(){
        // Without a next page there is nothing to load, so no placeholder row is added.
        if (this.nextRequest == null) {
            return;
        }
        // loading is set before the placeholder is added, so further scroll events cannot start a
        // second load.
        loading = true;
        // placeholder item shown while the next page loads
        this.posts.add(null);
        // The placeholder goes in before the request is sent.
        this.adapter.notifyItemInserted(this.posts.size() - 1);
        if(this.nextRequest != null){
            // FeedLoadMoreCallback removes the last element of posts, expected to be this
            // placeholder, before appending the new page.
            this.nextRequest.setCallback(new FeedLoadMoreCallback(this));
            this.nextRequest.executeAsync();
        }
    }
}
