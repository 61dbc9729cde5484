/*
 * Shows a page's posts from the Graph API in a RecyclerView. When pages are appended at the end,
 * only video posts are kept. onCreateView picks the page id, builds an access token from string
 * resources and sends the first request. That request's callback and the later paging callbacks
 * call appendPosts or prependPosts, which parse JSON into Post objects in the shared posts list
 * that the FeedAdapter displays. nextRequest and previousRequest hold the paging requests, and
 * loading keeps the scroll listener from starting a second fetch while one runs. Pull-to-refresh
 * runs loadPreviousPage, which adds newer posts of any type at the top.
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

public class FeedFragment6 extends Fragment {

    /**
     * The page whose posts are read. It is set in onCreateView from AdManager's app id when that
     * is non-empty, and from the page_id string resource otherwise.
     */
    String pageId = "";
    String facebookAppId = "";
    String appAccessToken = "";
    String userId = "";
    /**
     * Built from the app token resources rather than from a logged-in user; every feed request is
     * sent with it.
     */
    AccessToken accessToken;
    RecyclerView feedRecycler;
    SwipeRefreshLayout swipeRefresh;
    FeedAdapter adapter;
    /**
     * Paging requests taken from the last response. requestFeed clears nextRequest, and each
     * paging callback replaces the request for its own direction.
     */
    GraphRequest nextRequest, previousRequest;
    /**
     * True while a fetch is in flight. FeedScrollListener3 only calls loadMore when it is false,
     * and only the paging callbacks set it back to false.
     */
    boolean loading;
    View rootView;
    Activity activity;
    AppSettings settings = null;
    LoadingView loadingView;
    /**
     * Shared with the FeedAdapter. A null entry is the loading placeholder row that loadMore adds
     * and LoadMoreCallback removes.
     */
    ArrayList<Post> posts = new ArrayList<Post>();
    /**
     * The Z pattern parses numeric offsets such as +0000 at the end of created_time. A string that
     * fails to parse falls back to the current time in the parsers below.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    /**
     * visibleThreshold is how many rows from the end the first visible row may get before more is
     * loaded. newItemCount counts the video posts added by the last appendPosts call, and the
     * paging callbacks reset it to zero before parsing.
     */
    int firstVisibleItem, visibleThreshold = 3, totalItemCount, newItemCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored because the callbacks build the adapter and layout manager with it; onCreateView
        // also reads the session through its application context.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // AdManager's app id, when it is not empty, takes the place of the page_id resource as the
        // page to read.
        pageId =  AdManager.getInstance(getActivity()).getAppId().length() >0 ?
                AdManager.getInstance(getActivity()).getAppId()
                : getResources().getString(R.string.page_id);
        facebookAppId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // The token comes from resources, so it is the same for every user of the app and does not
        // depend on any login.
        accessToken = new AccessToken(appAccessToken, facebookAppId, userId, null, null, null, null, null);
        settings = ((AppApplication) activity.getApplicationContext()).getSession();
        // bindViews must run before the refresh listener is set, because it is what assigns
        // swipeRefresh.
        bindViews();

        swipeRefresh.setOnRefreshListener(new FeedRefreshListener3(this));

        // Returns before the first page arrives; FirstPageCallback5 later hides the loading view
        // and attaches the adapter.
        requestFeed();
        return rootView;
    }

    /**
     * Looks up the three views in rootView, so rootView must be inflated first; the four colors
     * are used by the refresh spinner.
     */
    void bindViews () {


        loadingView = (LoadingView) rootView.findViewById(R.id.loadView);
        feedRecycler = (RecyclerView) rootView.findViewById(R.id.rvFeed);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.srlContainer);

        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


    }

    /**
     * Starts the first page. loading stays true until FirstPageCallback5 clears it, and
     * nextRequest is cleared so no older paging request can be used meanwhile.
     */
    void requestFeed () {

        nextRequest = null;

        loading = true;

        GraphRequest request = new GraphRequest(accessToken, "/" + pageId + "/posts",
                null, HttpMethod.GET, new FirstPageCallback5(this));

        Bundle params = new Bundle();

        // The comments and likes summaries supply the total_count values read by the parsers,
        // shares supplies count, and attachments supplies the media images.
        String fields = "link,permalink_url,source,caption,description,attachments," +
                "comments.summary(true),likes.summary(true),shares,full_picture,created_time," +
                "type,message,story";

        params.putString("fields", fields);

        // Twenty posts per page. Because appendPosts keeps only videos, one page can add anywhere
        // from 0 to 20 rows.
        params.putString("limit", "20");

        request.setParameters(params);
        request.executeAsync();

    }

    /**
     * Appends the next page behind a null placeholder row. Because the row is added last, its
     * position is posts.size() - 1, for example index 20 in a list of 20 posts.
     */
    void loadMore () {
        // Without a next page there is nothing to load, so no placeholder row is added.
        if (nextRequest == null) {
            return;
        }

        loading = true;

        // placeholder item while the next page loads
        posts.add(null);

        // Creates an adapter if none exists, so the insert notification below has a target.
        if (adapter == null) {
            adapter = new FeedAdapter(activity, posts, settings);
        }

        adapter.notifyItemInserted(posts.size() - 1);

        if (nextRequest != null) {
            nextRequest.setCallback(new LoadMoreCallback(this));
            nextRequest.executeAsync();
        }
    }

    /**
     * Fetches the next page without a placeholder row; NextPageCallback4 calls it again while
     * pages add no video posts. When nextRequest is null nothing is sent and loading stays true,
     * so the scroll listener no longer calls loadMore.
     */
    void loadNextPage () {
        loading = true;

        if (adapter == null) {
            adapter = new FeedAdapter(activity, posts, settings);
        }

        if (nextRequest != null) {
            nextRequest.setCallback(new NextPageCallback4(this));
            nextRequest.executeAsync();
        }
    }
    /**
     * Run by pull-to-refresh; when there is no previous-page request, nothing happens.
     */
    void loadPreviousPage () {
        if (previousRequest != null) {
            previousRequest.setCallback(new PreviousPageCallback6(this));
            previousRequest.executeAsync();
        }
    }

    /**
     * Parses the response's data array and inserts each post at index 0. It walks the array from
     * its end so the posts keep their response order at the top: for items A, B and C it inserts
     * C, then B, then A, giving A, B, C ahead of the old posts. Unlike appendPosts, it keeps posts
     * of every type and leaves newItemCount alone.
     */
    void prependPosts (GraphResponse response) {
        JSONObject responseJSON = response.getJSONObject();

        if (responseJSON != null) {
            try {
                // A JSONException, for example a post without type, abandons the rest
                // of the array. Posts already inserted stay.
                JSONArray postObjects = responseJSON.getJSONArray("data");

                for (int i=postObjects.length()-1; i >= 0 ; i--) {

                    Post post = new Post();
                    JSONObject postObject = postObjects.getJSONObject(i);

                    post.setId(postObject.getString("id"));

                    if (postObject.has("full_picture")) {
                        post.setFullPicture(postObject.getString("full_picture"));
                    } else post.setFullPicture("");

                    String dateString = postObject.getString("created_time");

                    post.setCreatedTime(dateString);

                    try {
                        // An unparseable time is logged and replaced by the current time, so the
                        // post still gets a date and the batch goes on.
                        post.setCreatedDate(dateFormat.parse(dateString));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                        post.setCreatedDate(new Date());
                    }

                    post.setType(postObject.getString("type"));

                    // optString yields an empty string when message is absent, which matches the
                    // empty-string defaults of the other optional fields.
                    post.setMessage(postObject.optString("message"));

                    if (postObject.has("story")) {
                        post.setStory(postObject.getString("story"));
                    } else post.setStory("");

                    if (postObject.has("link")) {
                        post.setLink(postObject.getString("link"));
                    } else post.setLink("");

                    if (postObject.has("source")) {
                        post.setSource(postObject.getString("source"));
                    } else post.setSource("");

                    if (postObject.has("caption")) {
                        post.setCaption(postObject.getString("caption"));
                    } else post.setCaption("");

                    if (postObject.has("description")) {
                        post.setDescription(postObject.getString("description"));
                    } else post.setDescription("");

                    ArrayList<PostAttachment> attachments = new ArrayList<PostAttachment>();

                    // Only the first attachment is read. With subattachments, each media image
                    // becomes a PostAttachment; without them, the attachment's own media image is
                    // used. Any exception here is only logged, so the post is kept with whatever
                    // attachments were gathered before it.
                    if (postObject.has("attachments")) {
                        if (postObject.getJSONObject("attachments").has("data")) {
                            try {
                                JSONObject attachmentObj = postObject.getJSONObject("attachments")
                                        .getJSONArray("data").getJSONObject(0);

                                if (attachmentObj.has("title")) {
                                    post.setAttachmentTitle(attachmentObj.getString("title"));
                                } else post.setAttachmentTitle("");

                                if (attachmentObj.has("type")) {
                                    post.setAttachmentType(attachmentObj.getString("type"));
                                } else post.setAttachmentType("");

                                if (attachmentObj.has("subattachments")) {

                                    JSONObject subAttachmentObj = attachmentObj.getJSONObject("subattachments");

                                    if (subAttachmentObj.has("data")) {
                                        for (int j=0;j < subAttachmentObj.getJSONArray("data").length();j++) {

                                            PostAttachment attachment = new PostAttachment();

                                            JSONObject mediaObj = subAttachmentObj.getJSONArray("data")
                                                    .getJSONObject(j).getJSONObject("media");

                                            // Sub-items whose media has no image are skipped, so
                                            // the list can be shorter than the data array.
                                            if (mediaObj.has("image")) {
                                                attachment.setHeight(mediaObj.getJSONObject("image").getInt("height"));
                                                attachment.setWidth(mediaObj.getJSONObject("image").getInt("width"));

                                                attachment.setSrc(mediaObj.getJSONObject("image").getString("src"));

                                                attachments.add(attachment);
                                            }
                                        }
                                    }
                                } else {
                                    JSONObject mediaObj = attachmentObj.getJSONObject("media");

                                    PostAttachment attachment = new PostAttachment();

                                    if (mediaObj.has("image")) {
                                        attachment.setHeight(mediaObj.getJSONObject("image").getInt("height"));
                                        attachment.setWidth(mediaObj.getJSONObject("image").getInt("width"));

                                        attachment.setSrc(mediaObj.getJSONObject("image").getString("src"));

                                        attachments.add(attachment);
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("ex", e.getMessage());
                            }
                        }
                    }

                    post.setAttachments(attachments);

                    if (postObject.has("likes")) {
                        // When the key is absent the count is 0. When it is present, the nested
                        // summary and total_count must be there too, or the JSONException ends the
                        // batch.
                        post.setLikeCount(postObject.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                    } else post.setLikeCount(0);

                    if (postObject.has("comments")) {
                        post.setCommentCount(postObject.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                    } else post.setCommentCount(0);

                    if (postObject.has("shares")) {
                        post.setShareCount(postObject.getJSONObject("shares").getInt("count"));
                    } else post.setShareCount(0);

                    // The liked state is not among the requested fields, so every parsed post
                    // starts unliked.
                    post.setLiked(false);


                    if (postObject.has("permalink_url")) {
                        post.setPermalinkUrl(postObject.getString("permalink_url"));
                    } else post.setPermalinkUrl("");

                    posts.add(0, post);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the data array in order and appends only posts whose type is video, ignoring case.
     * Each appended post raises newItemCount, which the paging callbacks check after resetting it.
     * A missing type, id or created_time throws, and the posts already appended in this call stay.
     */
    void appendPosts (GraphResponse response) {
        JSONObject responseJSON = response.getJSONObject();

        if (responseJSON != null) {
            try {
                JSONArray postObjects = responseJSON.getJSONArray("data");

                for (int i=0; i < postObjects.length(); i++) {
                    Post post = new Post();
                    JSONObject postObject = postObjects.getJSONObject(i);

                    String postType = postObject.getString("type");

                    // Non-video posts are skipped without changing newItemCount, so a page holding
                    // only photos or links counts as empty.
                    if (postType.equalsIgnoreCase("video")) {
                        post.setId(postObject.getString("id"));

                        if (postObject.has("full_picture")) {
                            post.setFullPicture(postObject.getString("full_picture"));
                        } else post.setFullPicture("");

                        String dateString = postObject.getString("created_time");

                        post.setCreatedTime(dateString);

                        try {
                            post.setCreatedDate(dateFormat.parse(dateString));
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                            post.setCreatedDate(new Date());
                        }

                        post.setType(postType);

                        post.setMessage(postObject.optString("message"));

                        if (postObject.has("story")) {
                            post.setStory(postObject.getString("story"));
                        } else post.setStory("");

                        if (postObject.has("link")) {
                            post.setLink(postObject.getString("link"));
                        } else post.setLink("");

                        if (postObject.has("source")) {
                            post.setSource(postObject.getString("source"));
                        } else post.setSource("");

                        if (postObject.has("caption")) {
                            post.setCaption(postObject.getString("caption"));
                        } else post.setCaption("");

                        if (postObject.has("description")) {
                            post.setDescription(postObject.getString("description"));
                        } else post.setDescription("");

                        ArrayList<PostAttachment> attachments = new ArrayList<PostAttachment>();

                        if (postObject.has("attachments")) {
                            if (postObject.getJSONObject("attachments").has("data")) {
                                try {
                                    JSONObject attachmentObj = postObject.getJSONObject("attachments")
                                            .getJSONArray("data").getJSONObject(0);

                                    if (attachmentObj.has("title")) {
                                        post.setAttachmentTitle(attachmentObj.getString("title"));
                                    } else post.setAttachmentTitle("");

                                    if (attachmentObj.has("type")) {
                                        post.setAttachmentType(attachmentObj.getString("type"));
                                    } else post.setAttachmentType("");

                                    if (attachmentObj.has("subattachments")) {

                                        JSONObject subAttachmentObj = attachmentObj.getJSONObject("subattachments");

                                        if (subAttachmentObj.has("data")) {
                                            for (int j = 0; j < subAttachmentObj.getJSONArray("data").length(); j++) {

                                                PostAttachment attachment = new PostAttachment();

                                                JSONObject mediaObj = subAttachmentObj.getJSONArray("data")
                                                        .getJSONObject(j).getJSONObject("media");

                                                if (mediaObj.has("image")) {
                                                    attachment.setHeight(mediaObj.getJSONObject("image").getInt("height"));
                                                    attachment.setWidth(mediaObj.getJSONObject("image").getInt("width"));

                                                    attachment.setSrc(mediaObj.getJSONObject("image").getString("src"));

                                                    attachments.add(attachment);
                                                }
                                            }
                                        }
                                    } else {
                                        JSONObject mediaObj = attachmentObj.getJSONObject("media");

                                        PostAttachment attachment = new PostAttachment();

                                        if (mediaObj.has("image")) {
                                            attachment.setHeight(mediaObj.getJSONObject("image").getInt("height"));
                                            attachment.setWidth(mediaObj.getJSONObject("image").getInt("width"));

                                            attachment.setSrc(mediaObj.getJSONObject("image").getString("src"));

                                            attachments.add(attachment);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.d("ex", e.getMessage());
                                }
                            }
                        }

                        post.setAttachments(attachments);

                        if (postObject.has("likes")) {
                            post.setLikeCount(postObject.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                        } else post.setLikeCount(0);

                        if (postObject.has("comments")) {
                            post.setCommentCount(postObject.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                        } else post.setCommentCount(0);

                        if (postObject.has("shares")) {
                            post.setShareCount(postObject.getJSONObject("shares").getInt("count"));
                        } else post.setShareCount(0);

                        post.setLiked(false);


                        if (postObject.has("permalink_url")) {
                            post.setPermalinkUrl(postObject.getString("permalink_url"));
                        } else post.setPermalinkUrl("");

                        // Appended without an adapter notification; the callers either notify the
                        // adapter or create it afterwards.
                        posts.add(post);

                        newItemCount++;
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
