/*
 * Fragment that loads a Graph page's posts and lists them in a RecyclerView. onCreateView reads
 * the page id, app id, token and user id, builds an AccessToken, computes the until bound and
 * calls loadPosts. FirstPageCallback then builds the adapter over the shared posts list. Later
 * pages go through loadNextPage, which scroll pagination calls and which appends via appendPosts.
 * Swipe refresh goes through loadPreviousPage, which prepends via prependPosts. The posts list,
 * the two paging requests and the loading flag are fields that those callback classes read and
 * write directly.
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
import ws.video.hotgirl.clip.model.AppSettings;
import ws.video.hotgirl.clip.model.Post;
import ws.video.hotgirl.clip.model.PostAttachment;
import ws.video.hotgirl.clip.feed.FeedAdapter;

public class FeedFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Graph page whose posts are listed. onCreateView sets it from the SDK id, or from the page_id
     * string when that id is empty.
     */
    String pageId="";
    String appId="";
    String appToken="";
    String userId="";
    /**
     * Next-page request taken from the latest response's paging. It is null before the first page
     * arrives and after loadPosts resets it, and loadNextPage returns early while it is null.
     */
    GraphRequest nextRequest;
    /**
     * Previous-page request used by swipe refresh through loadPreviousPage. PreviousPageCallback
     * replaces it with each refreshed page's own previous-page request.
     */
    GraphRequest previousRequest;
    LoadingView loadingView;
    View rootView;
    FeedAdapter adapter;
    AppSettings settings=null;
    /**
     * Backing list shared with FeedAdapter and the page callbacks. loadNextPage can append a null
     * placeholder, so code reading it must allow null entries.
     */
    ArrayList<Post> posts=new ArrayList<>();
    /**
     * True while a post request is running, and ScrollPaginationListener starts no next-page load
     * while it is set. loadPosts and loadNextPage set it; FirstPageCallback and
     * PreviousPageCallback clear it.
     */
    boolean loading;
    SwipeRefreshLayout swipeRefresh;
    /**
     * How many rows past the first visible one the list may end before the next page is fetched.
     * With 3 and 10 items, loading starts once the first visible row reaches 7.
     */
    int prefetchThreshold=3;

    /**
     * Scroll state written by ScrollPaginationListener on every scroll event.
     */
    int firstVisible;
    int totalItemCount;
    AccessToken accessToken;
    /**
     * Parses created_time strings. A value it cannot parse gives the post the current time instead
     * of dropping it.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    /**
     * Upper bound on post creation time, in Unix seconds, sent as the until parameter of the first
     * request.
     */
    long until;
    /**
     * Host activity kept from onAttach. It is used for the settings lookup and by
     * FirstPageCallback to build the adapter and layout manager.
     */
    Activity activity;

    /**
     * Runs before onCreateView in the fragment lifecycle, so activity is already set when
     * onCreateView reads the session from it.
     */
    @Override
    public void onAttach(Activity ac){
        super.onAttach(ac);
        activity=ac;
    }

     /**
      * Order matters here. Views are bound before the refresh listener is attached. The token,
      * settings and until value are ready before loadPosts starts the request whose callback uses
      * them.
      */
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

         rootView = inflater.inflate(R.layout.fragment_main, container, false);
         // Page id from the SDK config, falling back to the bundled one
         pageId= AdManager.getInstance(getActivity()).getAppId().length()>0?AdManager.getInstance(getActivity()).getAppId():getResources().getString(R.string.page_id);
         appId=getResources().getString(R.string.facebook_app_id);
         appToken=getResources().getString(R.string.app_access_token);
         userId=getResources().getString(R.string.userId);
         // Token built from resource strings and used for every post request; the remaining
         // constructor arguments are null.
         accessToken=new AccessToken(appToken,appId,userId,null,null,null,null,null);
         // The application context must be an AppApplication or this cast throws. Its session
         // becomes the settings handed to FeedAdapter.
         settings=((AppApplication)activity.getApplicationContext()).getSession();
         bindViews();

         swipeRefresh.setOnRefreshListener(new RefreshListener(this));

         // Request posts published until 30 days ago
         Calendar c = Calendar.getInstance();
         c.add(Calendar.DATE,-30);
         // Dividing milliseconds by 1000 gives whole seconds, e.g. 1700000000123 becomes
         // 1700000000.
         until=c.getTimeInMillis()/1000;

         loadPosts();

         return rootView;

     }

    /**
     * Looks up the loading view, list and refresh layout inside rootView, so it must run after
     * inflation.
     */
    void bindViews(){
        loadingView=(LoadingView)rootView.findViewById(R.id.loadView);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.rvFeed);
        swipeRefresh=(SwipeRefreshLayout) rootView.findViewById(R.id.srlContainer);
        // The refresh spinner cycles through these four colors.
        swipeRefresh.setColorScheme(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

    }

    /**
     * Parses one Graph posts response into Post objects and adds each to the end of posts, in
     * response order. A null JSON body adds nothing. Optional text fields default to an empty
     * string and counts to 0 when absent.
     */
    void appendPosts(GraphResponse response){
        JSONObject results= response.getJSONObject();
        JSONArray array;
        if(results!=null){
            // A JSONException from a required key (id, created_time, type) or from a
            // count summary ends the loop. Posts added before it stay in the list.
            try {
                array = results.getJSONArray("data");
                for (int i=0;i<array.length();i++){

                    Post item=new Post();
                    JSONObject dataObject=array.getJSONObject(i);
                    item.setId(dataObject.getString("id"));
                    if(dataObject.has("full_picture") )
                        item.setFullPicture(dataObject.getString("full_picture"));
                    else
                        item.setFullPicture("");
                    String created_time=dataObject.getString("created_time");
                    item.setCreatedTime(created_time);
                    try {
                        // On a ParseException the post keeps its raw created_time string, but its
                        // date becomes the current time.
                        item.setCreatedDate(dateFormat.parse(created_time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        item.setCreatedDate(new Date());
                    }


                    item.setType(dataObject.getString("type"));
                    // optString yields an empty string when message is missing, which matches the
                    // has() fallbacks used for the other text fields.
                    item.setMessage(dataObject.optString("message"));
                    if(dataObject.has("story"))
                        item.setStory(dataObject.getString("story"));
                    else
                        item.setStory("");

                    if(dataObject.has("link"))
                        item.setLink(dataObject.getString("link"));
                    else
                        item.setLink("");

                    if(dataObject.has("source"))
                        item.setSource(dataObject.getString("source"));
                    else
                        item.setSource("");

                    if(dataObject.has("caption"))
                        item.setCaption(dataObject.getString("caption"));
                    else
                        item.setCaption("");

                    if(dataObject.has("description"))
                        item.setDescription(dataObject.getString("description"));
                    else
                        item.setDescription("");

                    ArrayList<PostAttachment> attachments= new ArrayList<>();
                    // Only the first entry of attachments.data is read. Its subattachments supply
                    // the images when present; otherwise its own media does.
                    if(dataObject.has("attachments") && dataObject.getJSONObject("attachments").has("data")){
                        // Any failure inside this block, such as an entry without media, is caught
                        // here. The post is kept with the attachments collected so far, and
                        // parsing continues with the likes count.
                        try{
                            JSONObject attachmentJson=dataObject.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                            if(attachmentJson.has("title"))
                                item.setAttachmentTitle(attachmentJson.getString("title"));
                            else
                                item.setAttachmentTitle("");
                            if(attachmentJson.has("type"))
                                item.setAttachmentType(attachmentJson.getString("type"));
                            else
                                item.setAttachmentType("");

                            if(attachmentJson.has("subattachments")){
                                JSONObject jsonSubAttach=attachmentJson.getJSONObject("subattachments");
                                if(jsonSubAttach.has("data")){
                                    // Each subattachment whose media has an image becomes one
                                    // PostAttachment; entries whose media has no image are
                                    // skipped.
                                    for(int j=0;j<jsonSubAttach.getJSONArray("data").length();j++){
                                        PostAttachment att=new PostAttachment();
                                        JSONObject mediaJson=jsonSubAttach.getJSONArray("data").getJSONObject(j).getJSONObject("media");
                                        if(mediaJson.has("image")){
                                            att.setHeight(mediaJson.getJSONObject("image").getInt("height"));
                                            att.setWidth(mediaJson.getJSONObject("image").getInt("width"));
                                            att.setSrc(mediaJson.getJSONObject("image").getString("src"));
                                            attachments.add(att);
                                        }
                                    }
                                }
                            }else{
                                JSONObject mediaJson=attachmentJson.getJSONObject("media");
                                PostAttachment att=new PostAttachment();
                                if(mediaJson.has("image")){
                                    att.setHeight(mediaJson.getJSONObject("image").getInt("height"));
                                    att.setWidth(mediaJson.getJSONObject("image").getInt("width"));
                                    att.setSrc(mediaJson.getJSONObject("image").getString("src"));
                                    attachments.add(att);
                                }
                            }
                        }catch(Exception ex){
                            Log.d("ex",ex.getMessage());
                        }

                    }

                    item.setAttachments(attachments);
                    if(dataObject.has("likes"))
                        item.setLikeCount(dataObject.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                    else
                        item.setLikeCount(0);


                    if(dataObject.has("comments"))
                        item.setCommentCount(dataObject.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                    else
                        item.setCommentCount(0);

                    if(dataObject.has("shares"))
                        item.setShareCount(dataObject.getJSONObject("shares").getInt("count"));
                    else
                        item.setShareCount(0);

                    // Every parsed post starts unliked; the likes field supplies only the count.
                    item.setLiked(false);

                    if(dataObject.has("permalink_url"))
                        item.setPermalinkUrl(dataObject.getString("permalink_url"));
                    else
                        item.setPermalinkUrl("");

                    posts.add(item);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same field parsing as appendPosts, but the posts go to the front of the list. Walking the
     * array from its end and inserting each at index 0 keeps response order: for data [A, B, C] it
     * inserts C, then B, then A, so the list starts A, B, C.
     */
    void prependPosts(GraphResponse response){
        JSONObject results= response.getJSONObject();
        JSONArray array;
        if(results!=null){
            // Because the walk starts at the end, a JSONException that ends the loop leaves the
            // posts after the failing one in the response already added to the list.
            try {
                array = results.getJSONArray("data");
                for (int i=array.length()-1;i>=0;i--){

                    Post item=new Post();
                    JSONObject dataObject=array.getJSONObject(i);
                    item.setId(dataObject.getString("id"));
                    if(dataObject.has("full_picture") )
                        item.setFullPicture(dataObject.getString("full_picture"));
                    else
                        item.setFullPicture("");
                    String created_time=dataObject.getString("created_time");
                    item.setCreatedTime(created_time);
                    try {
                        item.setCreatedDate(dateFormat.parse(created_time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        item.setCreatedDate(new Date());
                    }


                    item.setType(dataObject.getString("type"));
                    item.setMessage(dataObject.optString("message"));
                    if(dataObject.has("story"))
                        item.setStory(dataObject.getString("story"));
                    else
                        item.setStory("");

                    if(dataObject.has("link"))
                        item.setLink(dataObject.getString("link"));
                    else
                        item.setLink("");

                    if(dataObject.has("source"))
                        item.setSource(dataObject.getString("source"));
                    else
                        item.setSource("");

                    if(dataObject.has("caption"))
                        item.setCaption(dataObject.getString("caption"));
                    else
                        item.setCaption("");

                    if(dataObject.has("description"))
                        item.setDescription(dataObject.getString("description"));
                    else
                        item.setDescription("");

                    ArrayList<PostAttachment> attachments= new ArrayList<>();
                    if(dataObject.has("attachments") && dataObject.getJSONObject("attachments").has("data")){
                        try{
                            JSONObject attachmentJson=dataObject.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                            if(attachmentJson.has("title"))
                                item.setAttachmentTitle(attachmentJson.getString("title"));
                            else
                                item.setAttachmentTitle("");
                            if(attachmentJson.has("type"))
                                item.setAttachmentType(attachmentJson.getString("type"));
                            else
                                item.setAttachmentType("");

                            if(attachmentJson.has("subattachments")){
                                JSONObject jsonSubAttach=attachmentJson.getJSONObject("subattachments");
                                if(jsonSubAttach.has("data")){
                                    for(int j=0;j<jsonSubAttach.getJSONArray("data").length();j++){
                                        PostAttachment att=new PostAttachment();
                                        JSONObject mediaJson=jsonSubAttach.getJSONArray("data").getJSONObject(j).getJSONObject("media");
                                        if(mediaJson.has("image")){
                                            att.setHeight(mediaJson.getJSONObject("image").getInt("height"));
                                            att.setWidth(mediaJson.getJSONObject("image").getInt("width"));
                                            att.setSrc(mediaJson.getJSONObject("image").getString("src"));
                                            attachments.add(att);
                                        }
                                    }
                                }
                            }else{
                                JSONObject mediaJson=attachmentJson.getJSONObject("media");
                                PostAttachment att=new PostAttachment();
                                if(mediaJson.has("image")){
                                    att.setHeight(mediaJson.getJSONObject("image").getInt("height"));
                                    att.setWidth(mediaJson.getJSONObject("image").getInt("width"));
                                    att.setSrc(mediaJson.getJSONObject("image").getString("src"));
                                    attachments.add(att);
                                }
                            }
                        }catch(Exception ex){
                            Log.d("ex",ex.getMessage());
                        }

                    }

                    item.setAttachments(attachments);
                    if(dataObject.has("likes"))
                        item.setLikeCount(dataObject.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                    else
                        item.setLikeCount(0);


                    if(dataObject.has("comments"))
                        item.setCommentCount(dataObject.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                    else
                        item.setCommentCount(0);

                    if(dataObject.has("shares"))
                        item.setShareCount(dataObject.getJSONObject("shares").getInt("count"));
                    else
                        item.setShareCount(0);

                    item.setLiked(false);

                    if(dataObject.has("permalink_url"))
                        item.setPermalinkUrl(dataObject.getString("permalink_url"));
                    else
                        item.setPermalinkUrl("");
                    posts.add(0,item);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts the first-page request. nextRequest is cleared first, so scroll pagination cannot
     * continue from an old cursor before FirstPageCallback stores the new one.
     */
    void loadPosts(){
        nextRequest=null;
        loading=true;
        GraphRequest request=new GraphRequest(accessToken, "/"+pageId+"/posts", null, HttpMethod.GET,new FirstPageCallback(this));
        Bundle params=new Bundle();
        // comments and likes ask for summary(true) because the parsers read summary.total_count
        // from both.
        String fields="link,permalink_url,source,caption,description,attachments,comments.summary(true),likes.summary(true),shares,full_picture,created_time,type,message,story";
        // Ten posts per page.
        String limit="10";
        params.putString("fields",fields);
        params.putString("limit",limit);
        params.putLong("until",until);
        request.setParameters(params);
        // Runs asynchronously; FirstPageCallback receives the response.
        request.executeAsync();
    }

    /**
     * Appends the next page behind a null placeholder row. The placeholder is added and the
     * adapter notified before the request starts.
     */
    void loadNextPage(){
        // Without a next page there is nothing to load, so no placeholder row is added.
        if (nextRequest == null) {
            return;
        }
        loading=true;
        // Placeholder row shown while the next page loads
        posts.add(null);
        // Notifies only the new last position; with 10 posts, for example, the placeholder sits at
        // index 10.
        adapter.notifyItemInserted(posts.size()-1);
        if(nextRequest!=null){
            // The callback is set on every call because the request object comes from the previous
            // response's paging.
            nextRequest.setCallback(new LoadMorePostsCallback(this));
            nextRequest.executeAsync();
        }
    }

    /**
     * Runs the stored previous-page request, if there is one, with PreviousPageCallback. Unlike
     * loadNextPage, it neither sets loading nor adds a placeholder row.
     */
    void loadPreviousPage(){
        if(previousRequest!=null){
            previousRequest.setCallback(new PreviousPageCallback(this));
            previousRequest.executeAsync();
        }
    }
}
