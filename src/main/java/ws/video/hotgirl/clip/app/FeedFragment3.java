/*
 * Shows a page's posts from the Graph API in a RecyclerView, fetching pages of up to 20 and
 * growing the list at either end. onCreateView builds an app access token from string resources,
 * binds the views and calls loadFirstPage. Each completion callback stores the paging requests in
 * nextPageRequest and previousPageRequest, parses the JSON into Post objects in posts, and
 * notifies the shared FeedAdapter. Scrolling near the end calls loadNextPageWithFooter, a
 * pull-to-refresh calls loadPreviousPage, and isLoading stops a scroll from starting a second
 * forward load while one is running.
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

public class FeedFragment3 extends Fragment {

    /**
     * Inflated in onCreateView; bindViews looks up its child views, so it must be set before
     * bindViews runs.
     */
    View rootView;

    RecyclerView recyclerView;

    Activity activity;

    /**
     * The page whose posts are listed. onCreateView takes AdManager's app id when that is
     * non-empty, otherwise the page_id string resource.
     */
    String pageId = "";
    String appId = "";
    /**
     * appId, appAccessToken and userId come from string resources and go into the AccessToken
     * built in onCreateView, so every request here uses that fixed token and not a signed-in
     * user's.
     */
    String appAccessToken = "";
    String userId = "";
    /**
     * Session object taken from AppApplication in onCreateView and passed to every FeedAdapter
     * built over posts.
     */
    AppSettings settings = null;

    AccessToken accessToken;

    /**
     * Backing list shared with FeedAdapter, which is constructed over this same list. Code changes
     * the list and then notifies the adapter. A null entry is the loading footer added by
     * loadNextPageWithFooter.
     */
    ArrayList<Post> posts = new ArrayList<Post>();

    /**
     * Paging requests taken from the latest response in each direction. A null value means the
     * response gave no page that way, and the matching load method then sends nothing.
     */
    GraphRequest nextPageRequest;
    GraphRequest previousPageRequest;

    FeedAdapter adapter;

    LoadingView loadingView;

    /**
     * Set when a load starts and cleared by a callback once a page has added posts.
     * FeedScrollListener starts a forward load only while it is false.
     */
    boolean isLoading;
    /**
     * totalItemCount and firstVisibleItem are overwritten by FeedScrollListener on every scroll
     * event and are only compared there.
     */
    int totalItemCount;
    int firstVisibleItem;

    /**
     * A next page is requested once the first visible position is within this many rows of the
     * item count. For example, with 20 rows a first visible position of 17 gives 20 <= 17 + 3 and
     * triggers a load, but 16 gives 20 > 19 and does not.
     */
    int visibleThreshold = 3;
    /**
     * Number of posts appendPosts has added. NextPageCallback and MorePageCallback zero it before
     * parsing a page and fetch again while it stays 0.
     */
    int addedCount = 0;

    SwipeRefreshLayout refreshLayout;

    /**
     * Parses each post's created_time. A string it cannot parse makes the post's date the current
     * time instead.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

    public FeedFragment3() {
    }

    /**
     * Must run after rootView is inflated. It looks up the loading view, the list and the refresh
     * container, and sets the four colors the refresh spinner cycles through.
     */
    void bindViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.loadView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvFeed);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlContainer);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Reuses the stored previous-page request with a fresh PreviousPageCallback3. With none stored
     * nothing is sent, and the refresh gesture only hides its spinner.
     */
    void loadPreviousPage() {
        if (previousPageRequest != null) {
            previousPageRequest.setCallback(new PreviousPageCallback3(this));
            previousPageRequest.executeAsync();
        }
    }

    void loadFirstPage() {
        // Cleared first so a scroll cannot start a forward load with an old page before
        // FirstPageCallback2 stores the new request.
        nextPageRequest = null;
        isLoading = true;
        // Requests /{pageId}/posts with the app token; FirstPageCallback2 handles the reply.
        GraphRequest request = new GraphRequest(accessToken, "/" + pageId + "/posts", null,
                HttpMethod.GET, new FirstPageCallback2(this));
        Bundle parameters = new Bundle();
        // summary(true) asks for the total_count values read below. A post without id,
        // created_time or type throws JSONException. That stops parsing for the rest of
        // the page, but posts already added stay.
        parameters.putString("fields", "link,permalink_url,source,caption,description,attachments,comments.summary(true),likes.summary(true),shares,full_picture,created_time,type,message,story");
        // A page returns at most 20 posts. appendPosts keeps only link posts, so a page can add
        // fewer, or none.
        parameters.putString("limit", "20");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * The footer must stay the last element until NextPageCallback removes the last entry. Nothing
     * is added or sent when nextPageRequest is null.
     */
    void loadNextPageWithFooter() {
        // Without a next page there is nothing to load, so no footer row is added.
        if (nextPageRequest == null) {
            return;
        }
        // Set before the request is sent so that scroll events arriving meanwhile do not start
        // another load.
        isLoading = true;
        if (adapter == null) {
            // Created here if FirstPageCallback2 has not built one yet, so the notify call below
            // has an adapter to reach.
            adapter = new FeedAdapter(activity, posts, settings);
        }
        // a null entry stands for the loading footer
        posts.add(null);
        // The footer's index is the new last index. For example, 20 posts become 21 entries, and
        // row 20 is reported as inserted.
        adapter.notifyItemInserted(posts.size() - 1);
        if (nextPageRequest != null) {
            // NextPageCallback removes this footer and appends the fetched page.
            nextPageRequest.setCallback(new NextPageCallback(this));
            nextPageRequest.executeAsync();
        }
    }

    /**
     * Like loadNextPageWithFooter but without a footer row. MorePageCallback calls it again while
     * fetched pages add no posts. When nextPageRequest is null no request goes out and isLoading
     * stays true.
     */
    void loadMorePosts() {
        isLoading = true;
        if (adapter == null) {
            adapter = new FeedAdapter(activity, posts, settings);
        }
        if (nextPageRequest != null) {
            nextPageRequest.setCallback(new MorePageCallback(this));
            nextPageRequest.executeAsync();
        }
    }

    /**
     * Parses the data array and inserts each post at index 0, walking the array from last to first
     * so the response order is kept at the top. For example, data [A, B, C] is inserted as C, then
     * B, then A, giving A, B, C ahead of the existing posts. Unlike appendPosts it keeps every
     * post type and leaves addedCount alone. A null JSON body adds nothing.
     */
    void prependPosts(GraphResponse response) {
        JSONObject jsnGraph = response.getJSONObject();
        if (jsnGraph != null) {
            try {
                JSONArray jsnPosts = jsnGraph.getJSONArray("data");
                for (int i = jsnPosts.length() - 1; i >= 0; i--) {
                    Post post = new Post();
                    JSONObject jsnPost = jsnPosts.getJSONObject(i);
                    post.setId(jsnPost.getString("id"));
                    if (jsnPost.has("full_picture")) {
                        post.setFullPicture(jsnPost.getString("full_picture"));
                    } else {
                        post.setFullPicture("");
                    }

                    String createdTime = jsnPost.getString("created_time");
                    post.setCreatedTime(createdTime);
                    try {
                        post.setCreatedDate(dateFormat.parse(createdTime));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                        post.setCreatedDate(new Date());
                    }

                    String type = jsnPost.getString("type");
                    post.setType(type);
                    // optString gives an empty string for a missing message, the same default the
                    // other optional fields set explicitly.
                    post.setMessage(jsnPost.optString("message"));
                    if (jsnPost.has("story")) {
                        post.setStory(jsnPost.getString("story"));
                    } else {
                        post.setStory("");
                    }
                    if (jsnPost.has("link")) {
                        post.setLink(jsnPost.getString("link"));
                    } else {
                        post.setLink("");
                    }
                    if (jsnPost.has("source")) {
                        post.setSource(jsnPost.getString("source"));
                    } else {
                        post.setSource("");
                    }
                    if (jsnPost.has("caption")) {
                        post.setCaption(jsnPost.getString("caption"));
                    } else {
                        post.setCaption("");
                    }
                    if (jsnPost.has("description")) {
                        post.setDescription(jsnPost.getString("description"));
                    } else {
                        post.setDescription("");
                    }

                    ArrayList<PostAttachment> attachments = new ArrayList<PostAttachment>();
                    // Only the first attachment is read. If it has subattachments, each of them
                    // becomes a PostAttachment; otherwise its own media does. Only media with an
                    // image entry are kept.
                    if (jsnPost.has("attachments") && jsnPost.getJSONObject("attachments").has("data")) {
                        try {
                            JSONObject jsnAttachment = jsnPost.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                            if (jsnAttachment.has("title")) {
                                post.setAttachmentTitle(jsnAttachment.getString("title"));
                            } else {
                                post.setAttachmentTitle("");
                            }
                            if (jsnAttachment.has("type")) {
                                post.setAttachmentType(jsnAttachment.getString("type"));
                            } else {
                                post.setAttachmentType("");
                            }
                            if (jsnAttachment.has("subattachments")) {
                                JSONObject jsnSubAttachments = jsnAttachment.getJSONObject("subattachments");
                                if (jsnSubAttachments.has("data")) {
                                    for (int j = 0; j < jsnSubAttachments.getJSONArray("data").length(); j++) {
                                        PostAttachment attachment = new PostAttachment();
                                        JSONObject jsnMedia = jsnSubAttachments.getJSONArray("data").getJSONObject(j).getJSONObject("media");
                                        if (jsnMedia.has("image")) {
                                            attachment.setHeight(jsnMedia.getJSONObject("image").getInt("height"));
                                            attachment.setWidth(jsnMedia.getJSONObject("image").getInt("width"));
                                            attachment.setSrc(jsnMedia.getJSONObject("image").getString("src"));
                                            attachments.add(attachment);
                                        }
                                    }
                                }
                            } else {
                                JSONObject jsnMedia = jsnAttachment.getJSONObject("media");
                                PostAttachment attachment = new PostAttachment();
                                if (jsnMedia.has("image")) {
                                    attachment.setHeight(jsnMedia.getJSONObject("image").getInt("height"));
                                    attachment.setWidth(jsnMedia.getJSONObject("image").getInt("width"));
                                    attachment.setSrc(jsnMedia.getJSONObject("image").getString("src"));
                                    attachments.add(attachment);
                                }
                            }
                        } catch (Exception ex) {
                            Log.d("ex", ex.getMessage());
                        }
                    }
                    post.setAttachments(attachments);

                    // The total_count values exist because the fields request asks for
                    // summary(true). A post without likes, comments or shares gets a count of 0.
                    if (jsnPost.has("likes")) {
                        post.setLikeCount(jsnPost.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                    } else {
                        post.setLikeCount(0);
                    }

                    if (jsnPost.has("comments")) {
                        post.setCommentCount(jsnPost.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                    } else {
                        post.setCommentCount(0);
                    }

                    if (jsnPost.has("shares")) {
                        post.setShareCount(jsnPost.getJSONObject("shares").getInt("count"));
                    } else {
                        post.setShareCount(0);
                    }

                    // The response carries no liked state, so every parsed post starts unliked.
                    post.setLiked(false);

                    if (jsnPost.has("permalink_url")) {
                        post.setPermalinkUrl(jsnPost.getString("permalink_url"));
                    } else {
                        post.setPermalinkUrl("");
                    }

                    posts.add(0, post);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same parsing as prependPosts, but posts are added to the end in response order. Posts whose
     * type is not link (case-insensitive) are skipped, and each post added raises addedCount. A
     * null JSON body adds nothing.
     */
    void appendPosts(GraphResponse response) {
        JSONObject jsnGraph = response.getJSONObject();
        if (jsnGraph != null) {
            try {
                JSONArray jsnPosts = jsnGraph.getJSONArray("data");
                for (int i = 0; i < jsnPosts.length(); i++) {
                    Post post = new Post();
                    JSONObject jsnPost = jsnPosts.getJSONObject(i);

                    // only link posts are shown
                    String type = jsnPost.getString("type");
                    if (!type.equalsIgnoreCase("link")) continue;

                    // The type is checked before the id is read, so skipped posts are never
                    // required to have one.
                    post.setId(jsnPost.getString("id"));
                    if (jsnPost.has("full_picture")) {
                        post.setFullPicture(jsnPost.getString("full_picture"));
                    } else {
                        post.setFullPicture("");
                    }

                    String createdTime = jsnPost.getString("created_time");
                    post.setCreatedTime(createdTime);
                    try {
                        post.setCreatedDate(dateFormat.parse(createdTime));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                        post.setCreatedDate(new Date());
                    }

                    post.setType(type);
                    post.setMessage(jsnPost.optString("message"));
                    if (jsnPost.has("story")) {
                        post.setStory(jsnPost.getString("story"));
                    } else {
                        post.setStory("");
                    }
                    if (jsnPost.has("link")) {
                        post.setLink(jsnPost.getString("link"));
                    } else {
                        post.setLink("");
                    }
                    if (jsnPost.has("source")) {
                        post.setSource(jsnPost.getString("source"));
                    } else {
                        post.setSource("");
                    }
                    if (jsnPost.has("caption")) {
                        post.setCaption(jsnPost.getString("caption"));
                    } else {
                        post.setCaption("");
                    }
                    if (jsnPost.has("description")) {
                        post.setDescription(jsnPost.getString("description"));
                    } else {
                        post.setDescription("");
                    }

                    ArrayList<PostAttachment> attachments = new ArrayList<PostAttachment>();
                    if (jsnPost.has("attachments") && jsnPost.getJSONObject("attachments").has("data")) {
                        try {
                            JSONObject jsnAttachment = jsnPost.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                            if (jsnAttachment.has("title")) {
                                post.setAttachmentTitle(jsnAttachment.getString("title"));
                            } else {
                                post.setAttachmentTitle("");
                            }
                            if (jsnAttachment.has("type")) {
                                post.setAttachmentType(jsnAttachment.getString("type"));
                            } else {
                                post.setAttachmentType("");
                            }
                            if (jsnAttachment.has("subattachments")) {
                                JSONObject jsnSubAttachments = jsnAttachment.getJSONObject("subattachments");
                                if (jsnSubAttachments.has("data")) {
                                    for (int j = 0; j < jsnSubAttachments.getJSONArray("data").length(); j++) {
                                        PostAttachment attachment = new PostAttachment();
                                        JSONObject jsnMedia = jsnSubAttachments.getJSONArray("data").getJSONObject(j).getJSONObject("media");
                                        if (jsnMedia.has("image")) {
                                            attachment.setHeight(jsnMedia.getJSONObject("image").getInt("height"));
                                            attachment.setWidth(jsnMedia.getJSONObject("image").getInt("width"));
                                            attachment.setSrc(jsnMedia.getJSONObject("image").getString("src"));
                                            attachments.add(attachment);
                                        }
                                    }
                                }
                            } else {
                                JSONObject jsnMedia = jsnAttachment.getJSONObject("media");
                                PostAttachment attachment = new PostAttachment();
                                if (jsnMedia.has("image")) {
                                    attachment.setHeight(jsnMedia.getJSONObject("image").getInt("height"));
                                    attachment.setWidth(jsnMedia.getJSONObject("image").getInt("width"));
                                    attachment.setSrc(jsnMedia.getJSONObject("image").getString("src"));
                                    attachments.add(attachment);
                                }
                            }
                        } catch (Exception ex) {
                            Log.d("ex", ex.getMessage());
                        }
                    }
                    post.setAttachments(attachments);

                    if (jsnPost.has("likes")) {
                        post.setLikeCount(jsnPost.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                    } else {
                        post.setLikeCount(0);
                    }

                    if (jsnPost.has("comments")) {
                        post.setCommentCount(jsnPost.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                    } else {
                        post.setCommentCount(0);
                    }

                    if (jsnPost.has("shares")) {
                        post.setShareCount(jsnPost.getJSONObject("shares").getInt("count"));
                    } else {
                        post.setShareCount(0);
                    }

                    post.setLiked(false);

                    if (jsnPost.has("permalink_url")) {
                        post.setPermalinkUrl(jsnPost.getString("permalink_url"));
                    } else {
                        post.setPermalinkUrl("");
                    }
                    // NextPageCallback removes the footer before calling this, so new posts follow
                    // the last real post.
                    posts.add(post);
                    // Only link posts reach this line. For example, a page of 20 posts with 5
                    // links raises addedCount by 5.
                    addedCount++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the Activity for building adapters and layout managers. onCreateView reaches the
     * application through it, which works because the framework calls onAttach first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        pageId = AdManager.getInstance(getActivity()).getAppId().length() > 0 ?
                AdManager.getInstance(getActivity()).getAppId() : getResources().getString(R.string.page_id);
        appId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // The remaining AccessToken arguments are null; every GraphRequest in this feed is sent
        // with this token.
        accessToken = new AccessToken(appAccessToken, appId, userId, null, null, null, null, null);
        // The application context must be an AppApplication, or this cast throws.
        settings = ((AppApplication) activity.getApplicationContext()).getSession();

        bindViews();
        // Each swipe-to-refresh goes through FeedRefreshListener and RefreshRunnable3 to
        // loadPreviousPage.
        refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));

        // Runs asynchronously; FirstPageCallback2 later hides loadingView, shows the list and
        // attaches the adapter.
        loadFirstPage();
        return rootView;
    }
}
