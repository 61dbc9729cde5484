/*
 * Renders a list of Post objects in a RecyclerView and picks one of several row layouts for each
 * post. getItemViewType maps a post to a code: 0 for a status, 1 to 4 for photos by attachment
 * count, 21 for a link, 22 for a video and 99 for a null entry. onCreateViewHolder turns that code
 * into a layout and holder. onBindViewHolder fills the shared header, counters and like state,
 * then switches on the same code for the type-specific part. Each bind attaches new listener
 * objects that carry this adapter and the post, and the header's avatar and name come from
 * AppSettings, not from the post.
 */
package ws.video.hotgirl.clip.feed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ocpsoft.pretty.time.PrettyTime;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.AppSettings;
import ws.video.hotgirl.clip.model.Post;
import ws.video.hotgirl.clip.model.PostAttachment;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Always replaced by the constructor's list, which is kept rather than copied, so the caller's
     * later edits show only after a notify call.
     */
    List<Post> items = Collections.emptyList();
    private final LayoutInflater inflater;
    /**
     * Package-visible, unlike the inflater; onBindViewHolder uses it to resolve the like colors.
     */
    final Context context;
    /**
     * PrettyTime with the "vi" language code formats creation dates as relative phrases in
     * Vietnamese.
     */
    PrettyTime timeFormatter;
    /**
     * May be null; then the header avatar and name are left untouched on bind.
     */
    AppSettings settings;

    public FeedAdapter(Context context, List<Post> data, AppSettings settings) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = data;
        this.settings = settings;
        timeFormatter = new PrettyTime(new Locale("vi"));
    }

    @Override
    public int getItemViewType(int position) {
        Post feed = items.get(position);
        // A null entry in the list stands for the loading row and gets code 99, which
        // onCreateViewHolder turns into a ProgressViewHolder.
        if (feed == null)  {
            return 99;
        } else if (feed.getType().equals("status")) {
            return 0;
        } else if (feed.getType().equals("photo")) {
            // Photo posts are split by attachment count: 2 attachments give 2, 5 give 4. A photo
            // with 0 attachments reaches the last else and gets 1, and its bind then falls back to
            // the post's picture URL.
            if (feed.getAttachments().size() == 1) {
                return 1;
            } else if (feed.getAttachments().size() == 2) {
                return 2;
            } else if (feed.getAttachments().size() == 3) {
                return 3;
            } else if (feed.getAttachments().size() > 3) {
                return 4;
            } else {
                return 1;
            }
        } else if (feed.getType().equals("video")) {
            return 22;
        } else if (feed.getType().equals("link")) {
            return 21;
        }
        // Any type other than status, photo, video or link is shown with the status layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is null for the loading row, so nothing may read it before the ProgressViewHolder
        // check returns.
        final Post currentItem = items.get(position);

        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
            // The loading row only needs an indeterminate spinner; binding ends here.
            viewHolder.progressBar.setIndeterminate(true);
            return;
        }

        // Every other holder that onCreateViewHolder makes extends FeedViewHolder, so this cast
        // holds for codes 0 to 4, 21, 22 and the default.
        FeedViewHolder feedHolder = (FeedViewHolder) holder;

        // The header shows the settings' avatar and name on every post rather than anything read
        // from the post.
        if (settings != null) {
            feedHolder.avatar.setImageURI(Uri.parse(settings.getAvatarUrl()));
            feedHolder.name.setText(settings.getName());
        }
        feedHolder.message.setText(currentItem.getMessage());
        feedHolder.timestamp.setText(timeFormatter.format(currentItem.getCreatedDate()));
        // When likes, comments and shares are all zero or less, only the noLike placeholder shows.
        // Otherwise each counter shows only if it is above zero, with a singular or plural label:
        // 1 gives "1 Like" and 3 gives "3 Likes".
        if (currentItem.getLikeCount() <= 0 && currentItem.getCommentCount() <= 0 && currentItem.getShareCount() <= 0) {
            feedHolder.noLike.setVisibility(View.VISIBLE);
            feedHolder.like.setVisibility(View.GONE);
            feedHolder.comment.setVisibility(View.GONE);
            feedHolder.share.setVisibility(View.GONE);
        }
        else {
            feedHolder.noLike.setVisibility(View.GONE);
            if (currentItem.getLikeCount() > 0) {
                String likeLabel = "";
                if (currentItem.getLikeCount() == 1) {
                    likeLabel = "1 Like";
                }
                else {
                    likeLabel = currentItem.getLikeCount() + " Likes";
                }
                feedHolder.like.setText(likeLabel);
                feedHolder.like.setVisibility(View.VISIBLE);
            }
            else {
                feedHolder.like.setVisibility(View.GONE);
            }
            if (currentItem.getCommentCount() > 0) {
                String commentLabel = "";
                if (currentItem.getCommentCount() == 1) {
                    commentLabel = "1 Comment";
                }
                else {
                    commentLabel = currentItem.getCommentCount() + " Comments";
                }
                feedHolder.comment.setText(commentLabel);
                feedHolder.comment.setVisibility(View.VISIBLE);
            }
            else {
                feedHolder.comment.setVisibility(View.GONE);
            }
            if (currentItem.getShareCount() > 0) {
                String shareLabel = "";
                if (currentItem.getShareCount() == 1) {
                    shareLabel = "1 Share";
                }
                else {
                    shareLabel = currentItem.getShareCount() + " Shares";
                }
                feedHolder.share.setText(shareLabel);
                feedHolder.share.setVisibility(View.VISIBLE);
            }
            else {
                feedHolder.share.setVisibility(View.GONE);
            }
        }
        // Both branches set the two icons and the button color, because a recycled row may still
        // show the previous post's liked state.
        if (currentItem.isLiked()) {
            feedHolder.likedIcon.setVisibility(View.VISIBLE);
            feedHolder.likeIcon.setVisibility(View.GONE);
            feedHolder.likeButton.setTextColor(context.getResources().getColor(R.color.likedColor));
        }
        else {
            feedHolder.likedIcon.setVisibility(View.GONE);
            feedHolder.likeIcon.setVisibility(View.VISIBLE);
            feedHolder.likeButton.setTextColor(context.getResources().getColor(R.color.likeColor));
        }
        // New listeners are made on each bind so they capture this row's post and holder, not
        // those of the post the row last showed.
        feedHolder.likeContainer.setOnClickListener(new LikeClickListener(this, currentItem, feedHolder));
        feedHolder.shareContainer.setOnClickListener(new ShareClickListener(this, currentItem));

        // The code is worked out again from the position, and it must match the one the holder was
        // created with; otherwise the casts in the cases below fail.
        switch (getItemViewType(position)) {
            case 0:
                Log.d("status", "status");
                feedHolder.statContainer.setOnClickListener(new StatusOpenListener(this, currentItem));
                feedHolder.commentContainer.setOnClickListener(new StatusOpenListener(this, currentItem));
                break;
            case 1:
                // Case 1 also covers photo posts with no attachments, which the else branch below
                // handles.
                SingleImageViewHolder holder2 = (SingleImageViewHolder) holder;
                if (currentItem.getAttachments().size() > 0) {
                    PostAttachment att = currentItem.getAttachments().get(0);
                    Log.d("image", att.getUrl() + "-" + att.getWidth() + "-" + att.getHeight());
                    // The ratio comes from the attachment's size, for example 1200 by 800 gives
                    // 1.5, and it is set before loading so the view is sized before the image
                    // arrives.
                    float aspectRatio = (float) att.getWidth() / att.getHeight();
                    holder2.imageOne.setAspectRatio(aspectRatio);
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(att.getUrl()))
                            .setProgressiveRenderingEnabled(true)
                            .build();

                    DraweeController controller = Fresco
                            .newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .build();
                    holder2.imageOne.setController(controller);
                }
                else {
                    // With no attachment to supply a width and height, the post's picture URL is
                    // loaded, and the controller carries an AspectRatioListener built with this
                    // holder.
                    AspectRatioListener listener = new AspectRatioListener(this, holder2);
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(currentItem.getPicture()))
                            .setProgressiveRenderingEnabled(true)
                            .build();

                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(listener)
                            .setImageRequest(request)
                            .build();
                    holder2.imageOne.setController(controller);
                }
                // In this case a tap on the image, the stats area and the comment area each get a
                // different listener class.
                holder2.imageOne.setOnClickListener(new FeedImageOpenListener(this, currentItem));

                feedHolder.statContainer.setOnClickListener(new FeedImageTapListener(this, currentItem));
                feedHolder.commentContainer.setOnClickListener(new FeedImageSelectListener(this, currentItem));
                break;
            case 2:
                FeedTwoImageHolder holder3 = (FeedTwoImageHolder) holder;
                // getItemViewType gives code 2 only for exactly two attachments, so both nested
                // branches run here.
                ImageRequest request = null;
                DraweeController controller = null;
                if (currentItem.getAttachments().size() >= 1) {
                    request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(currentItem.getAttachments().get(0).getUrl()))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    controller = Fresco
                            .newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .build();
                    holder3.imageOne.setController(controller);
                    holder3.imageOne.setOnClickListener(new FeedImagePressListener(this, currentItem));
                    if (currentItem.getAttachments().size() > 1) {
                        request = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(currentItem.getAttachments().get(1).getUrl()))
                                .setProgressiveRenderingEnabled(true)
                                .build();
                        controller = Fresco
                                .newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .build();
                        holder3.imageTwo.setController(controller);
                        holder3.imageTwo.setOnClickListener(new FeedImageTapListener(this, currentItem));
                    }
                }
                // The stats and comment areas are wired after the images, whatever the attachment
                // count.
                feedHolder.statContainer.setOnClickListener(new FeedImageOpenListener(this, currentItem));
                feedHolder.commentContainer.setOnClickListener(new FeedImageViewListener(this, currentItem));
                break;
            case 3:
                // Code 3 is given only for exactly three attachments, so all three image slots are
                // filled.
                FeedThreeImageHolder holder4 = (FeedThreeImageHolder) holder;
                ImageRequest request2 = null;
                DraweeController controller2 = null;
                if (currentItem.getAttachments().size() >= 1) {
                    request2 = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(currentItem.getAttachments().get(0).getUrl()))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    controller2 = Fresco
                            .newDraweeControllerBuilder()
                            .setImageRequest(request2)
                            .build();
                    holder4.imageOne.setController(controller2);
                    holder4.imageOne.setOnClickListener(new FeedImageShowListener(this, currentItem));
                    if (currentItem.getAttachments().size() > 1) {
                        request2 = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(currentItem.getAttachments().get(1).getUrl()))
                                .setProgressiveRenderingEnabled(true)
                                .build();
                        controller2 = Fresco
                                .newDraweeControllerBuilder()
                                .setImageRequest(request2)
                                .build();
                        holder4.imageTwo.setController(controller2);
                        holder4.imageTwo.setOnClickListener(new FeedImageSelectListener(this, currentItem));
                    }
                    if (currentItem.getAttachments().size() > 2) {
                        request2 = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(currentItem.getAttachments().get(2).getUrl()))
                                .setProgressiveRenderingEnabled(true)
                                .build();
                        controller2 = Fresco
                                .newDraweeControllerBuilder()
                                .setImageRequest(request2)
                                .build();
                        holder4.imageThree.setController(controller2);
                        holder4.imageThree.setOnClickListener(new FeedImageTouchListener(this, currentItem));
                    }
                }
                feedHolder.statContainer.setOnClickListener(new FeedImagePressListener(this, currentItem));
                feedHolder.commentContainer.setOnClickListener(new FeedImageActivateListener(this, currentItem));
                break;
            case 4:
                // Code 4 is given only for more than three attachments, so every check below
                // passes. Only the first three images load, and the rest are counted in
                // imageNumber.
                MultiImageViewHolder holder5 = (MultiImageViewHolder) holder;
                ImageRequest request3 = null;
                DraweeController controller3 = null;
                if (currentItem.getAttachments().size() >= 1) {
                    request3 = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(currentItem.getAttachments().get(0).getUrl()))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    controller3 = Fresco
                            .newDraweeControllerBuilder()
                            .setImageRequest(request3)
                            .build();
                    holder5.imageOne.setController(controller3);
                    holder5.imageOne.setOnClickListener(new FeedImageLaunchListener(this, currentItem));
                    if (currentItem.getAttachments().size() > 1) {
                        request3 = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(currentItem.getAttachments().get(1).getUrl()))
                                .setProgressiveRenderingEnabled(true)
                                .build();
                        controller3 = Fresco
                                .newDraweeControllerBuilder()
                                .setImageRequest(request3)
                                .build();
                        holder5.imageTwo.setController(controller3);
                        holder5.imageTwo.setOnClickListener(new FeedImageStartListener(this, currentItem));
                    }
                    if (currentItem.getAttachments().size() > 2) {
                        request3 = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(currentItem.getAttachments().get(2).getUrl()))
                                .setProgressiveRenderingEnabled(true)
                                .build();
                        controller3 = Fresco
                                .newDraweeControllerBuilder()
                                .setImageRequest(request3)
                                .build();
                        holder5.imageThree.setController(controller3);
                        holder5.imageThree.setOnClickListener(new FeedImageNavigateListener(this, currentItem));
                    }
                    if (currentItem.getAttachments().size() > 3) {
                        // The badge counts what does not fit: 7 attachments give "+4".
                        int amount = currentItem.getAttachments().size() - 3;
                        holder5.imageNumber.setText("+" + amount);
                    }
                }
                feedHolder.statContainer.setOnClickListener(new FeedImageEnterListener(this, currentItem));
                feedHolder.commentContainer.setOnClickListener(new FeedImageZoomListener(this, currentItem));
                break;
            case 21:
                LinkFeedViewHolder holder6 = (LinkFeedViewHolder) holder;
                // A link post's preview image is its first attachment when there is one, sized by
                // that attachment's width and height.
                if (currentItem.getAttachments().size() > 0) {
                    PostAttachment att = currentItem.getAttachments().get(0);
                    float aspectRatio = (float) att.getWidth() / att.getHeight();
                    holder6.imageOne.setAspectRatio(aspectRatio);
                    ImageRequest request1 = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(att.getUrl()))
                            .setProgressiveRenderingEnabled(true)
                            .build();

                    DraweeController controller1 = Fresco
                            .newDraweeControllerBuilder()
                            .setImageRequest(request1)
                            .build();
                    holder6.imageOne.setController(controller1);
                }
                else {
                    // Without attachments, the post's picture URL is loaded with a
                    // LinkAspectListener built with this holder.
                    LinkAspectListener listener = new LinkAspectListener(this, holder6);
                    ImageRequest request5 = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(currentItem.getPicture()))
                            .setProgressiveRenderingEnabled(true)
                            .build();

                    DraweeController controller6 = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(listener)
                            .setImageRequest(request5)
                            .build();
                    holder6.imageOne.setController(controller6);
                }
                // The caption and description are set on every bind, so recycled link rows never
                // keep the old text.
                holder6.caption.setText(currentItem.getCaption());
                holder6.description.setText(currentItem.getDescription());
                // Tapping the preview area gets a LinkClickListener, while the stats and comment
                // areas both get FeedDetailLinkClickListener.
                holder6.linkContainer.setOnClickListener(new LinkClickListener(this, currentItem));

                feedHolder.statContainer.setOnClickListener(new FeedDetailLinkClickListener(this, currentItem));
                feedHolder.commentContainer.setOnClickListener(new FeedDetailLinkClickListener(this, currentItem));
                break;
            case 22:
                FeedVideoHolder holder7 = (FeedVideoHolder) holder;
                // For a video the image view shows a thumbnail from the first attachment, sized by
                // its width and height.
                if (currentItem.getAttachments().size() > 0) {
                    PostAttachment att = currentItem.getAttachments().get(0);
                    float aspectRatio = (float) att.getWidth() / att.getHeight();
                    holder7.videoImage.setAspectRatio(aspectRatio);
                    ImageRequest request7 = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(att.getUrl()))
                            .setProgressiveRenderingEnabled(true)
                            .build();

                    DraweeController controller7 = Fresco
                            .newDraweeControllerBuilder()
                            .setImageRequest(request7)
                            .build();
                    holder7.videoImage.setController(controller7);
                }
                else {
                    // Without attachments, the thumbnail comes from the post's picture URL, and
                    // the controller carries a VideoAspectListener built with this holder.
                    VideoAspectListener listener = new VideoAspectListener(this, holder7);
                    ImageRequest request7 = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(currentItem.getPicture()))
                            .setProgressiveRenderingEnabled(true)
                            .build();

                    DraweeController controller7 = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(listener)
                            .setImageRequest(request7)
                            .build();
                    holder7.videoImage.setController(controller7);
                }
                // Only the play button gets the tap listener here; the thumbnail itself has none.
                holder7.playButton.setOnClickListener(new FeedVideoTapListener(this, currentItem));

                feedHolder.statContainer.setOnClickListener(new FeedVideoOpenListener(this, currentItem));
                feedHolder.commentContainer.setOnClickListener(new FeedVideoLaunchListener(this, currentItem));
                break;
        }
        // The post is stored as the row's tag so code holding only the view can get back to it;
        // the loading row never reaches this line.
        feedHolder.itemView.setTag(currentItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v = null;
        // These cases must stay in step with the codes from getItemViewType; any code not listed
        // gets the status layout and holder.
        switch (viewType) {
            case 21:
                v = inflater.inflate(R.layout.item_feed_link, parent, false);
                vh = new LinkFeedViewHolder(v);
                break;

            case 22:
                v = inflater.inflate(R.layout.item_feed_video, parent, false);
                vh = new FeedVideoHolder(v);
                break;

            case 0:
                v = inflater.inflate(R.layout.item_feed_status, parent, false);
                vh = new FeedViewHolder(v);
                break;

            case 1:
                v = inflater.inflate(R.layout.item_feed_oneimage, parent, false);
                vh = new SingleImageViewHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.item_feed_twoimage, parent, false);
                vh = new FeedTwoImageHolder(v);
                break;
            case 3:
                v = inflater.inflate(R.layout.item_feed_threeimage, parent, false);
                vh = new FeedThreeImageHolder(v);
                break;
            case 4:
                v = inflater.inflate(R.layout.item_feed_morethreeimage, parent, false);
                vh = new MultiImageViewHolder(v);
                break;
            case 99:
                // Code 99 is the null entry at the end of the list and gets the loading layout.
                v = inflater.inflate(R.layout.item_loading_layout, parent, false);
                vh = new ProgressViewHolder(v);
                break;
            default:
                v = inflater.inflate(R.layout.item_feed_status, parent, false);
                vh = new FeedViewHolder(v);
                break;
        }
        return vh;
    }
}
