/*
 * Shows a page's posts from the Graph API in a RecyclerView, requesting ten per page. onCreateView
 * reads the page id, app id and token, binds the views and sends the first request.
 * FirstPageCallback3 then fills posts and attaches the adapter and FeedScrollListener2, which
 * calls loadNextPage near the end of the list; a swipe refresh leads to loadPreviousPage. The
 * callback classes share this fragment's posts, nextRequest, previousRequest and loading fields:
 * they store the paging requests from each response and parse its data through appendPosts or
 * prependPosts. bindViews must have run before any callback touches the views.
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
import ws.video.hotgirl.clip.model.UserProfile;
import ws.video.hotgirl.clip.feed.FeedAdapter;

public class FeedFragment4 extends Fragment {

    View rootView;
    /**
     * Set in onAttach. onCreateView casts its application context to AppApplication, and the
     * callbacks pass it as the context for the adapter and layout manager, so the fragment must be
     * attached before its view is created.
     */
    Activity activity;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Used as the path segment of /{pageId}/posts. It is filled in onCreateView from AdManager or
     * from a resource.
     */
    String pageId = "";
    String appId = "";
    /**
     * Together with appId, these build the fixed AccessToken used for the feed request, so the
     * feed does not depend on the current access token.
     */
    String appAccessToken = "";
    String userId = "";

    AccessToken accessToken;

    /**
     * Read from the AppApplication session and handed to FeedAdapter.
     */
    AppSettings settings = null;
    /**
     * This is read once in onCreateView. ProfileCallback2 stores a fetched profile on
     * AppApplication, not in this field.
     */
    UserProfile currentUser = null;

    RecyclerView recyclerView;
    LoadingView loadingView;

    /**
     * Stays null until the first page returns at least one post. loadNextPage and the next- and
     * previous-page callbacks notify it of changes.
     */
    FeedAdapter feedAdapter;

    /**
     * This list is shared with FeedAdapter. Besides Post objects, it holds one null entry at its
     * end while a next page is loading.
     */
    ArrayList<Post> posts = new ArrayList<>();

    /**
     * Parses created_time in the device's default locale. A string that does not match leaves the
     * post with the current time instead.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

    /**
     * Row margin that FeedScrollListener2 adds to the first visible position before it compares
     * against the item count.
     */
    int visibleThreshold = 3;

    /**
     * Written by FeedScrollListener2 on each scroll event and read only there.
     */
    int firstVisibleItem, totalItemCount;

    /**
     * Set true when a first-page or next-page request goes out. The callbacks reset it only when
     * posts is non-empty. While it is true, the scroll listener sends no next-page request.
     */
    boolean loading;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public FeedFragment4() {
    }

    /**
     * Paging requests taken from the latest response. While either is null, the matching load
     * method sends nothing.
     */
    GraphRequest nextRequest;
    GraphRequest previousRequest;

    /**
     * Keeps the host activity, which onCreateView and every callback reach through this field.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }


    /**
     * Order matters here. The ids and token come first because loadFirstPage builds its request
     * from them. bindViews must come before setOnRefreshListener and loadFirstPage, which use
     * swipeRefresh and, in the callback, the list views.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // A non-empty app id from AdManager wins; an empty one falls back to the page_id resource.
        pageId = AdManager.getInstance(getActivity()).getAppId().length() > 0 ? AdManager.getInstance(getActivity()).getAppId() : getResources().getString(R.string.page_id);
        appId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // Only the token string, app id and user id are given; the other five arguments are null.
        accessToken = new AccessToken(appAccessToken, appId, userId, null, null, null, null, null);

        settings = ((AppApplication) activity.getApplicationContext()).getSession();
        currentUser = ((AppApplication) activity.getApplicationContext()).getProfile();
        // The profile request goes out only when the application holds no profile. Its result
        // arrives asynchronously and is not waited for.
        if (currentUser == null) {
            loadUserProfile();
        }

        bindViews();

        // A pull gesture ends in loadPreviousPage, after a short delay.
        swipeRefresh.setOnRefreshListener(new FeedRefreshListener2(FeedFragment4.this));

        loadFirstPage();

        return this.rootView;
    }

    /**
     * Requests id, name and picture, and is skipped when AccessToken.getCurrentAccessToken() returns null. Every
     * exception is swallowed, so a failed profile lookup never stops the feed from loading.
     */
    void loadUserProfile() {
        try {

            if (AccessToken.getCurrentAccessToken() != null) {
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new ProfileCallback2(FeedFragment4.this));
                Bundle parameters = new Bundle();
                // ProfileCallback2 reads these three fields, including picture.data.url.
                parameters.putString("fields", "id,name,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * NextPageCallback2 removes the last entry on the assumption that it is this placeholder, so
     * nothing may be added to posts between here and that callback. If nextRequest is null,
     * nothing is added or sent.
     */
    void loadNextPage() {
        // Without a next page there is nothing to load, so no footer row is added.
        if (nextRequest == null) {
            return;
        }
        loading = true;
        // null entry acts as the loading footer until the next page arrives
        posts.add(null);
        // The new footer's index is the last position. For example, 10 posts plus the footer make
        // 11 entries, and position 10 is reported inserted.
        feedAdapter.notifyItemInserted(posts.size() - 1);
        if (nextRequest != null) {
            // NextPageCallback2 swaps in the following page's request and replaces the footer with
            // the new posts.
            nextRequest.setCallback(new NextPageCallback2(FeedFragment4.this));
            nextRequest.executeAsync();
        }
    }

    /**
     * Called from the refresh runnable. Unlike loadNextPage, it neither sets loading nor adds a
     * footer row, and PreviousPageCallback4 puts the new posts at the top. Before the first
     * response sets previousRequest, it does nothing.
     */
    void loadPreviousPage() {
        if (previousRequest != null) {
            previousRequest.setCallback(new PreviousPageCallback4(FeedFragment4.this));
            previousRequest.executeAsync();
        }
    }

    void loadFirstPage() {
        // This clears any next page left from earlier, and loading stays true until
        // FirstPageCallback3 resets it.
        nextRequest = null;
        loading = true;


        // GET /{pageId}/posts with the fixed token; FirstPageCallback3 handles the reply.
        GraphRequest request = new GraphRequest(accessToken, "/" + pageId + "/posts", null, HttpMethod.GET, new FirstPageCallback3(FeedFragment4.this));

        Bundle parameters = new Bundle();
        // comments.summary(true) and likes.summary(true) ask for the summary.total_count values
        // that the parsers read, and shares supplies its count field.
        parameters.putString("fields", "link,permalink_url,source,caption,description,attachments,comments.summary(true),likes.summary(true),shares,full_picture,created_time,type,message,story");
        parameters.putString("limit", "10");

        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Must run before the first response arrives, because FirstPageCallback3 hides loadingView and
     * shows recyclerView.
     */
    void bindViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.loadView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvFeed);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.srlContainer);
        // These four colours cycle in the refresh spinner.
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

    }

    /**
     * Adds the posts of one response page to the end of posts, in response order. A null body adds
     * nothing. id, created_time and type are required. If any is missing, the
     * JSONException ends the loop, so that post and the rest of the page are dropped while the
     * earlier posts stay added.
     */
    void appendPosts(GraphResponse response) {
        JSONObject jsonObject = response.getJSONObject();

        if (jsonObject != null) {
            try {
                // getJSONArray throws when data is absent, so the catch below ends parsing with
                // nothing added.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Post post = new Post();

                    JSONObject postObject = jsonArray.getJSONObject(i);
                    post.setId(postObject.getString("id"));

                    // Optional fields are stored as empty strings when absent, never as null.
                    if (postObject.has("full_picture")) {
                        post.setFullPicture(postObject.getString("full_picture"));
                    } else {
                        post.setFullPicture("");
                    }


                    String timeString = postObject.getString("created_time");

                    post.setCreatedTime(timeString);

                    try {
                        // A date that fails to parse falls back to the current time, so one bad
                        // date does not drop the post.
                        post.setCreatedDate(dateFormat.parse(timeString));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                        post.setCreatedDate(new Date());
                    }

                    post.setType(postObject.getString("type"));
                    // optString gives an empty string when message is missing.
                    post.setMessage(postObject.optString("message"));
                    if (postObject.has("story")) {
                        post.setStory(postObject.getString("story"));
                    } else {
                        post.setStory("");
                    }


                    if (postObject.has("link")) {
                        post.setLink(postObject.getString("link"));
                    } else {
                        post.setLink("");
                    }

                    if (postObject.has("source")) {
                        post.setSource(postObject.getString("source"));
                    } else {
                        post.setSource("");
                    }

                    if (postObject.has("caption")) {
                        post.setCaption(postObject.getString("caption"));
                    } else {
                        post.setCaption("");
                    }

                    if (postObject.has("description")) {
                        post.setDescription(postObject.getString("description"));
                    } else {
                        post.setDescription("");
                    }

                    ArrayList<PostAttachment> attachments = new ArrayList<>();
                    if (postObject.has("attachments")) {
                        if (postObject.getJSONObject("attachments").has("data")) {
                            try {
                                // Only the first attachment is read. Any error inside this try,
                                // such as missing media or image sizes, is logged without dropping
                                // the post, and the images gathered before the error are kept.
                                JSONObject attachmentObject = postObject.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                                if (attachmentObject.has("title")) {
                                    post.setAttachmentTitle(attachmentObject.getString("title"));
                                } else {
                                    post.setAttachmentTitle("");
                                }

                                if (attachmentObject.has("type")) {
                                    post.setAttachmentType(attachmentObject.getString("type"));
                                } else {
                                    post.setAttachmentType("");
                                }

                                // When subattachments is present, each of its entries whose media
                                // has an image becomes one PostAttachment, so three such entries
                                // give three attachments. Otherwise, the attachment's own
                                // media.image gives at most one.
                                if (attachmentObject.has("subattachments")) {
                                    JSONObject subattachmentsObject = attachmentObject.getJSONObject("subattachments");
                                    if (subattachmentsObject.has("data")) {
                                        for (int j = 0; j < subattachmentsObject.getJSONArray("data").length(); j++) {
                                            PostAttachment attachment = new PostAttachment();
                                            JSONObject mediaObject = subattachmentsObject.getJSONArray("data").getJSONObject(j).getJSONObject("media");
                                            if (mediaObject.has("image")) {
                                                attachment.setHeight(mediaObject.getJSONObject("image").getInt("height"));
                                                attachment.setWidth(mediaObject.getJSONObject("image").getInt("width"));
                                                attachment.setSrc(mediaObject.getJSONObject("image").getString("src"));
                                                attachments.add(attachment);
                                            }

                                        }
                                    }
                                } else {
                                    JSONObject mediaObject = attachmentObject.getJSONObject("media");
                                    PostAttachment attachment = new PostAttachment();
                                    if (mediaObject.has("image")) {
                                        attachment.setHeight(mediaObject.getJSONObject("image").getInt("height"));
                                        attachment.setWidth(mediaObject.getJSONObject("image").getInt("width"));
                                        attachment.setSrc(mediaObject.getJSONObject("image").getString("src"));
                                        attachments.add(attachment);
                                    }

                                }
                            } catch (Exception ex) {
                                Log.d("ex", ex.getMessage());
                            }
                        }


                    }
                    // This is an empty list when no image was found.
                    post.setAttachments(attachments);


                    // A missing likes, comments or shares block counts as 0, but a present block
                    // without its summary or count throws and ends the page.
                    if (postObject.has("likes")) {
                        post.setLikeCount(postObject.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                    } else {
                        post.setLikeCount(0);
                    }


                    if (postObject.has("comments")) {
                        post.setCommentCount(postObject.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                    } else {
                        post.setCommentCount(0);
                    }


                    if (postObject.has("shares")) {
                        post.setShareCount(postObject.getJSONObject("shares").getInt("count"));
                    } else {
                        post.setShareCount(0);
                    }

                    // Liked state is not requested, so every parsed post starts as not liked.
                    post.setLiked(false);

                    if (postObject.has("permalink_url")) {
                        post.setPermalinkUrl(postObject.getString("permalink_url"));
                    } else {
                        post.setPermalinkUrl("");
                    }

                    // Appending keeps response order after any posts already in the list.
                    posts.add(post);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Uses the same field mapping as appendPosts, but walks the page from last to first and
     * inserts each post at index 0. The page therefore ends up at the top in response order:
     * entries A, B and C are inserted as C, then B, then A, giving A, B, C ahead of the old posts.
     * A missing id, created_time or type stops the loop, and the later entries already inserted
     * stay at the top.
     */
    void prependPosts(GraphResponse response) {
        JSONObject jsonObject = response.getJSONObject();

        if (jsonObject != null) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    Post post = new Post();

                    JSONObject postObject = jsonArray.getJSONObject(i);

                    post.setId(postObject.getString("id"));

                    if (postObject.has("full_picture")) {
                        post.setFullPicture(postObject.getString("full_picture"));
                    } else {
                        post.setFullPicture("");
                    }


                    String timeString = postObject.getString("created_time");

                    post.setCreatedTime(timeString);

                    try {
                        post.setCreatedDate(dateFormat.parse(timeString));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                        post.setCreatedDate(new Date());
                    }

                    post.setType(postObject.getString("type"));
                    post.setMessage(postObject.optString("message"));
                    if (postObject.has("story")) {
                        post.setStory(postObject.getString("story"));
                    } else {
                        post.setStory("");
                    }


                    if (postObject.has("link")) {
                        post.setLink(postObject.getString("link"));
                    } else {
                        post.setLink("");
                    }

                    if (postObject.has("source")) {
                        post.setSource(postObject.getString("source"));
                    } else {
                        post.setSource("");
                    }

                    if (postObject.has("caption")) {
                        post.setCaption(postObject.getString("caption"));
                    } else {
                        post.setCaption("");
                    }

                    if (postObject.has("description")) {
                        post.setDescription(postObject.getString("description"));
                    } else {
                        post.setDescription("");
                    }

                    ArrayList<PostAttachment> attachments = new ArrayList<>();
                    if (postObject.has("attachments")) {

                        if (postObject.getJSONObject("attachments").has("data")) {
                            try {
                                JSONObject attachmentObject = postObject.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                                if (attachmentObject.has("title")) {
                                    post.setAttachmentTitle(attachmentObject.getString("title"));
                                } else {
                                    post.setAttachmentTitle("");
                                }

                                if (attachmentObject.has("type")) {
                                    post.setAttachmentType(attachmentObject.getString("type"));
                                } else {
                                    post.setAttachmentType("");
                                }

                                if (attachmentObject.has("subattachments")) {
                                    JSONObject subattachmentsObject = attachmentObject.getJSONObject("subattachments");
                                    if (subattachmentsObject.has("data")) {
                                        for (int j = 0; j < subattachmentsObject.getJSONArray("data").length(); j++) {
                                            PostAttachment attachment = new PostAttachment();
                                            JSONObject mediaObject = subattachmentsObject.getJSONArray("data").getJSONObject(j).getJSONObject("media");
                                            if (mediaObject.has("image")) {
                                                attachment.setHeight(mediaObject.getJSONObject("image").getInt("height"));
                                                attachment.setWidth(mediaObject.getJSONObject("image").getInt("width"));
                                                attachment.setSrc(mediaObject.getJSONObject("image").getString("src"));
                                                attachments.add(attachment);
                                            }

                                        }
                                    }
                                } else {
                                    JSONObject mediaObject = attachmentObject.getJSONObject("media");
                                    PostAttachment attachment = new PostAttachment();
                                    if (mediaObject.has("image")) {
                                        attachment.setHeight(mediaObject.getJSONObject("image").getInt("height"));
                                        attachment.setWidth(mediaObject.getJSONObject("image").getInt("width"));
                                        attachment.setSrc(mediaObject.getJSONObject("image").getString("src"));
                                        attachments.add(attachment);
                                    }

                                }
                            } catch (Exception ex) {
                                Log.d("ex", ex.getMessage());
                            }
                        }

                    }
                    post.setAttachments(attachments);

                    if (postObject.has("likes")) {
                        post.setLikeCount(postObject.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                    } else {
                        post.setLikeCount(0);
                    }


                    if (postObject.has("comments")) {
                        post.setCommentCount(postObject.getJSONObject("comments").getJSONObject("summary").getInt("total_count"));
                    } else {
                        post.setCommentCount(0);
                    }


                    if (postObject.has("shares")) {
                        post.setShareCount(postObject.getJSONObject("shares").getInt("count"));
                    } else {
                        post.setShareCount(0);
                    }

                    post.setLiked(false);

                    if (postObject.has("permalink_url")) {
                        post.setPermalinkUrl(postObject.getString("permalink_url"));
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
}
