/*
 * Toggles the like state of the activity's post on the device only. It swaps the liked and unliked
 * icons, recolors the like button and changes the count by one. No request is sent here, so the
 * change lives only in the shared Post object.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

import ws.video.hotgirl.clip.R;

class LikeToggleListener implements View.OnClickListener {

    private final FeedDetailLinkActivity activity;

    LikeToggleListener(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The flag is flipped first, so the branch below sees the new state.
        activity.post.setLiked(!activity.post.isLiked());

        if (activity.post.isLiked()) {

            activity.likedIcon.setVisibility(View.VISIBLE);
            activity.likeIcon.setVisibility(View.GONE);

            activity.likeButton.setTextColor(activity.getResources().getColor(R.color.likedColor));

            activity.post.setLikeCount(activity.post.getLikeCount() + 1);

            // The label reads "1 Like" for one and "N Likes" otherwise, and it is hidden at zero
            // or below.
            if (activity.post.getLikeCount() > 0) {

                String likesText = activity.post.getLikeCount() == 1 ? "1 Like" : activity.post.getLikeCount() + " Likes";
                activity.likeCountView.setText(likesText);
                activity.likeCountView.setVisibility(View.VISIBLE);
            } else {
                activity.likeCountView.setVisibility(View.GONE);
            }

        } else {

            activity.likedIcon.setVisibility(View.GONE);
            activity.likeIcon.setVisibility(View.VISIBLE);

            activity.likeButton.setTextColor(activity.getResources().getColor(R.color.likeColor));

            activity.post.setLikeCount(activity.post.getLikeCount() - 1);

            // For example, unliking a post with 1 like brings the count to 0 and hides the label.
            if (activity.post.getLikeCount() > 0) {

                String likesText = activity.post.getLikeCount() == 1 ? "1 Like" : activity.post.getLikeCount() + " Likes";
                activity.likeCountView.setText(likesText);
                activity.likeCountView.setVisibility(View.VISIBLE);
            } else {
                activity.likeCountView.setVisibility(View.GONE);
            }

        }

    }
}
