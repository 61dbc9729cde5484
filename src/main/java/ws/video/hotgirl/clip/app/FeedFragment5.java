/*
 * Shows a page's posts from the Graph API in a RecyclerView, loading more pages as the user
 * scrolls and fetching the previous page on pull-to-refresh. onCreateView builds an access token
 * and starts the first request. The paging callbacks in sibling classes keep the latest next and
 * previous requests in nextRequest and previousRequest, call appendPosts or prependPosts to fill
 * the shared posts list, and then notify the adapter. The loading flag is raised when a request
 * starts and cleared by a callback. The scroll listener reads it so it starts only one fetch at a
 * time. newPostCount tells the next-page callbacks whether a page added anything.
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
import ws.video.hotgirl.clip.feed.FeedAdapter;
import ws.video.hotgirl.clip.model.AppSettings;
import ws.video.hotgirl.clip.model.Post;
import ws.video.hotgirl.clip.model.PostAttachment;

public class FeedFragment5 extends Fragment {
    String pageId = "";
    String appId = "";
    String appAccessToken = "";
    String userId = "";
    Activity activity;
    View rootView;
    // RecyclerView
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Written by the scroll listener on every scroll event and compared there against
     * prefetchThreshold.
     */
    int firstVisibleItem, totalItemCount;

    // Loading
    LoadingView loadingView;
    /**
     * Set to true by each request method except loadPreviousPage, and cleared only in callbacks.
     * While it is true the scroll listener asks for nothing.
     */
    boolean loading;
    FeedAdapter adapter;
    AppSettings settings = null;
    /**
     * Handed to every FeedAdapter created here. Callbacks change this list and then call the
     * adapter's notify methods. During a footer request its last entry is null.
     */
    ArrayList<Post> posts = new ArrayList<>();
    AccessToken accessToken;
    /**
     * Used to parse each post's created_time. A string that does not match this pattern gives the
     * post the current time instead.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    /**
     * Paging requests come from the last response in that direction, and null means there is no
     * page that way. The same request object is reused, with its callback replaced before each
     * run.
     */
    GraphRequest previousRequest;
    GraphRequest nextRequest;
    /**
     * The scroll listener fetches more when the item count is at most this many rows past the
     * first visible row.
     */
    int prefetchThreshold = 3;
    /**
     * Counts posts that appendPosts keeps. The next-page callbacks reset it to 0 before parsing,
     * so that after parsing it holds only that page's count.
     */
    int newPostCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Prefers a non-empty app id from AdManager as the page to read, and otherwise falls back
        // to the page_id string resource.
        pageId = AdManager.getInstance(getActivity()).getAppId().length() > 0 ? AdManager.getInstance(getActivity()).getAppId() :  getResources().getString(R.string.page_id);
        appId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);
        // Every Graph request in this class is sent with this token. It must exist before
        // requestFirstPage runs, so this line comes before that call.
        accessToken = new AccessToken(appAccessToken, appId, userId, null, null, null, null, null);
        // The cast requires the application object to be an AppApplication. The session becomes
        // the settings passed to each FeedAdapter.
        settings = ((AppApplication) activity.getApplicationContext()).getSession();
        // Must run before the refresh listener is set, because refreshLayout is null until
        // findViews assigns it.
        findViews();
        refreshLayout.setOnRefreshListener(new RefreshListener3(this));
        requestFirstPage();
        return rootView;
    }

    /**
     * Requires rootView to be inflated already, since every lookup goes through it.
     */
    void findViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.loadView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvFeed);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlContainer);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }


    void requestFirstPage() {
        // Clearing the old next page means nothing can page forward until FirstPageCallback4
        // stores the new one.
        nextRequest = null;
        loading = true;
        GraphRequest feedRequest = new GraphRequest(
                accessToken,
                "/" + pageId + "/posts",
                null,
                HttpMethod.GET,
                new FirstPageCallback4(this)
        );
        Bundle params = new Bundle();
        // The comments and likes summaries ask for the total counts that appendPosts reads from
        // summary.total_count.
        String fields = "link,permalink_url,source,caption,description,attachments,comments.summary(true),likes.summary(true),shares,"
                + "full_picture,created_time,type,message,story";
        params.putString("fields", fields);
        // Twenty posts are requested per page. Only photo and status posts are kept, so a page can
        // add fewer rows, or none at all.
        String limit = "20";
        params.putString("limit", limit);
        feedRequest.setParameters(params);
        // Returns at once, and the result arrives later in FirstPageCallback4.
        feedRequest.executeAsync();
    }

    /**
     * Adds a null footer row, then fetches the next page with NextPageWithFooterCallback, which
     * removes that last entry again. It is called from the scroll listener and from
     * FirstPageCallback4 when the first page kept no posts.
     */
    void showLoadMoreAndRequest() {
        // Without a next page there is nothing to load, so no footer row is added.
        if (nextRequest == null) {
            return;
        }
        loading = true;
        // If no adapter exists yet, one is created. This method does not attach it to the
        // RecyclerView.
        if (adapter == null) {
            adapter = new FeedAdapter(activity, posts, settings);
        }
        // A null entry stands for the loading footer row
        posts.add(null);
        // The footer's index is the old size. For example, with 20 posts the footer goes in at 20.
        adapter.notifyItemInserted(posts.size() - 1);
        if (nextRequest != null) {
            nextRequest.setCallback(new NextPageWithFooterCallback(this));
            nextRequest.executeAsync();
        }
    }

    /**
     * Fetches the next page without a footer row. When nextRequest is null, loading is left true
     * and nothing is sent, so the scroll listener stops asking for more.
     */
    void requestNextPage() {
        loading = true;
        if (adapter == null) {
            adapter = new FeedAdapter(activity, posts, settings);
        }
        if (nextRequest != null) {
            nextRequest.setCallback(new NextPageCallback3(this));
            nextRequest.executeAsync();
        }
    }

    /**
     * Leaves the loading flag untouched, and does nothing when there is no previous page.
     */
    void loadPreviousPage() {
        if (previousRequest != null) {
            previousRequest.setCallback(new PreviousPageCallback5(this));
            previousRequest.executeAsync();
        }
    }

    /**
     * Appends only photo and status posts and skips other types. Missing optional keys become
     * empty strings or 0. A missing id, created_time or type throws JSONException. That
     * ends parsing for the rest of the page, but posts added before it stay.
     */
    void appendPosts(GraphResponse response) {
        // A null body adds nothing and leaves newPostCount unchanged.
        JSONObject responseObject = response.getJSONObject();
        if (responseObject != null) {
            try {
                JSONArray jsonPosts = responseObject.getJSONArray("data");
                for (int i = 0; i < jsonPosts.length(); i++) {
                    Post post = new Post();
                    JSONObject entry = jsonPosts.getJSONObject(i);
                    // The type is read before the filter, so an entry without a type stops the
                    // page even if it would have been skipped anyway.
                    String type = entry.getString("type");
                    if (type.equalsIgnoreCase("photo") || type.equalsIgnoreCase("status")) {
                        post.setId(entry.getString("id"));
                        if (entry.has("full_picture")) {
                            post.setFullPicture(entry.getString("full_picture"));
                        } else {
                            post.setFullPicture("");
                        }
                        String time = entry.getString("created_time");
                        post.setCreatedTime(time);
                        try {
                            Date date = dateFormat.parse(time);
                            post.setCreatedDate(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            post.setCreatedDate(new Date());
                        }
                        post.setType(type);
                        // optString turns a missing message into an empty string.
                        post.setMessage(entry.optString("message"));
                        if (entry.has("story")) {
                            post.setStory(entry.getString("story"));
                        } else {
                            post.setStory("");
                        }
                        if (entry.has("link")) {
                            post.setLink(entry.getString("link"));
                        } else {
                            post.setLink("");
                        }
                        if (entry.has("source")) {
                            post.setSource(entry.getString("source"));
                        } else {
                            post.setSource("");
                        }
                        if (entry.has("caption")) {
                            post.setCaption(entry.getString("caption"));
                        } else {
                            post.setCaption("");
                        }
                        if (entry.has("description")) {
                            post.setDescription(entry.getString("description"));
                        } else {
                            post.setDescription("");
                        }
                        ArrayList<PostAttachment> attachments = new ArrayList<>();
                        // Only the first attachments entry is used. With subattachments, each one
                        // whose media has an image becomes a PostAttachment. Without them, the
                        // single media image is used.
                        if (entry.has("attachments") && entry.getJSONObject("attachments").has("data")) {
                            // A failure in here is caught locally, so the post is still added with
                            // whatever was set before it. For example, if the second of three
                            // subattachments has no media, one attachment is kept.
                            try {
                                JSONObject rawAttach = entry.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                                if (rawAttach.has("title"))
                                    post.setAttachmentTitle(rawAttach.getString("title"));
                                else
                                    post.setAttachmentTitle("");
                                if (rawAttach.has("type"))
                                    post.setAttachmentType(rawAttach.getString("type"));
                                else
                                    post.setAttachmentType("");
                                if (rawAttach.has("subattachments")) {
                                    JSONObject subattachments = rawAttach.getJSONObject("subattachments");
                                    if (subattachments.has("data")) {
                                        for (int j = 0; j < subattachments.getJSONArray("data").length(); j++) {
                                            PostAttachment attachment = new PostAttachment();
                                            JSONObject media = subattachments.getJSONArray("data").getJSONObject(j).getJSONObject("media");
                                            if (media.has("image")) {
                                                attachment.setHeight(media.getJSONObject("image").getInt("height"));
                                                attachment.setWidth(media.getJSONObject("image").getInt("width"));
                                                attachment.setSrc(media.getJSONObject("image").getString("src"));
                                                attachments.add(attachment);
                                            }
                                        }
                                    }
                                } else {
                                    JSONObject media = rawAttach.getJSONObject("media");
                                    PostAttachment attachment = new PostAttachment();
                                    if (media.has("image")) {
                                        attachment.setHeight(media.getJSONObject("image").getInt("height"));
                                        attachment.setWidth(media.getJSONObject("image").getInt("width"));
                                        attachment.setSrc(media.getJSONObject("image").getString("src"));
                                        attachments.add(attachment);
                                    }
                                }
                            } catch (Exception ex) {
                                Log.d("ex", ex.getMessage());
                            }
                        }
                        post.setAttachments(attachments);
                        if (entry.has("likes")) {
                            // A likes object without summary.total_count throws and ends the page,
                            // the same as a missing type.
                            post.setLikeCount(entry.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                        } else {
                            post.setLikeCount(0);
                        }
                        if (entry.has("comments")) {
                            post.setCommentCount(entry.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                        } else {
                            post.setCommentCount(0);
                        }
                        if (entry.has("shares")) {
                            // Shares are read from count directly, not from a summary object as
                            // likes and comments are.
                            post.setShareCount(entry.getJSONObject("shares").getInt("count"));
                        } else {
                            post.setShareCount(0);
                        }
                        // Every parsed post starts out not liked.
                        post.setLiked(false);
                        if (entry.has("permalink_url")) {
                            post.setPermalinkUrl(entry.getString("permalink_url"));
                        } else {
                            post.setPermalinkUrl("");
                        }
                        posts.add(post);
                        // Only kept posts are counted. A page of 20 video posts leaves the count
                        // at 0.
                        newPostCount++;
                    }
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Unlike appendPosts, this keeps posts of every type and does not touch newPostCount. The same
     * missing-key rules apply, and posts inserted before a JSONException stay in the list.
     */
    void prependPosts(GraphResponse response) {
        JSONObject responseObject = response.getJSONObject();
        if (responseObject != null) {
            try {
                JSONArray jsonPosts = responseObject.getJSONArray("data");
                // Walk backwards so the newest post ends up at the top of the list
                for (int i = jsonPosts.length() - 1; i >= 0; i--) {
                    Post post = new Post();
                    JSONObject entry = jsonPosts.getJSONObject(i);

                    post.setId(entry.getString("id"));
                    if (entry.has("full_picture")) {
                        post.setFullPicture(entry.getString("full_picture"));
                    } else {
                        post.setFullPicture("");
                    }
                    String time = entry.getString("created_time");
                    post.setCreatedTime(time);
                    try {
                        Date date = dateFormat.parse(time);
                        post.setCreatedDate(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        post.setCreatedDate(new Date());
                    }
                    post.setType(entry.getString("type"));
                    post.setMessage(entry.optString("message"));
                    if (entry.has("story")) {
                        post.setStory(entry.getString("story"));
                    } else {
                        post.setStory("");
                    }
                    if (entry.has("link")) {
                        post.setLink(entry.getString("link"));
                    } else {
                        post.setLink("");
                    }
                    if (entry.has("source")) {
                        post.setSource(entry.getString("source"));
                    } else {
                        post.setSource("");
                    }
                    if (entry.has("caption")) {
                        post.setCaption(entry.getString("caption"));
                    } else {
                        post.setCaption("");
                    }
                    if (entry.has("description")) {
                        post.setDescription(entry.getString("description"));
                    } else {
                        post.setDescription("");
                    }
                    ArrayList<PostAttachment> attachments = new ArrayList<>();
                    // Parsed the same way as in appendPosts. An error here is logged, and the post
                    // keeps the attachments read so far.
                    if (entry.has("attachments") && entry.getJSONObject("attachments").has("data")) {
                        try {
                            JSONObject rawAttach = entry.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                            if (rawAttach.has("title"))
                                post.setAttachmentTitle(rawAttach.getString("title"));
                            else
                                post.setAttachmentTitle("");
                            if (rawAttach.has("type"))
                                post.setAttachmentType(rawAttach.getString("type"));
                            else
                                post.setAttachmentType("");
                            if (rawAttach.has("subattachments")) {
                                JSONObject subattachments = rawAttach.getJSONObject("subattachments");
                                if (subattachments.has("data")) {
                                    for (int j = 0; j < subattachments.getJSONArray("data").length(); j++) {
                                        PostAttachment attachment = new PostAttachment();
                                        JSONObject media = subattachments.getJSONArray("data").getJSONObject(j).getJSONObject("media");
                                        if (media.has("image")) {
                                            attachment.setHeight(media.getJSONObject("image").getInt("height"));
                                            attachment.setWidth(media.getJSONObject("image").getInt("width"));
                                            attachment.setSrc(media.getJSONObject("image").getString("src"));
                                            attachments.add(attachment);
                                        }
                                    }
                                }
                            } else {
                                JSONObject media = rawAttach.getJSONObject("media");
                                PostAttachment attachment = new PostAttachment();
                                if (media.has("image")) {
                                    attachment.setHeight(media.getJSONObject("image").getInt("height"));
                                    attachment.setWidth(media.getJSONObject("image").getInt("width"));
                                    attachment.setSrc(media.getJSONObject("image").getString("src"));
                                    attachments.add(attachment);
                                }
                            }
                        } catch (Exception ex) {
                            Log.d("ex", ex.getMessage());
                        }
                    }
                    post.setAttachments(attachments);

                    if (entry.has("likes")) {
                        post.setLikeCount(entry.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                    } else {
                        post.setLikeCount(0);
                    }
                    if (entry.has("comments")) {
                        post.setCommentCount(entry.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                    } else {
                        post.setCommentCount(0);
                    }
                    if (entry.has("shares")) {
                        post.setShareCount(entry.getJSONObject("shares").getInt("count"));
                    } else {
                        post.setShareCount(0);
                    }
                    post.setLiked(false);
                    if (entry.has("permalink_url")) {
                        post.setPermalinkUrl(entry.getString("permalink_url"));
                    } else {
                        post.setPermalinkUrl("");
                    }
                    // Each insert shifts every existing row down by one, so PreviousPageCallback5
                    // refreshes the whole list rather than single items.
                    posts.add(0, post);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
