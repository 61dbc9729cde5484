/*
 * Toggles the like state of the activity's status locally: it flips isLiked, swaps the two like
 * icons, recolours the label and moves the like count by one. The count text reads "1 Like" or "N
 * Likes" and is hidden at zero or below. No request is made here; only the in-memory status and
 * the views change.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

import ws.video.hotgirl.clip.R;

class LikeToggleClickListener implements View.OnClickListener {
    final FeedDetailStatusActivity activity;

    LikeToggleClickListener(FeedDetailStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Flipped before the branch, so the branch below sees the new state.
        activity.status.setLiked(!activity.status.isLiked());
        if (activity.status.isLiked()) {
            activity.likedIcon.setVisibility(View.VISIBLE);
            activity.likeIcon.setVisibility(View.GONE);
            activity.likeLabel.setTextColor(activity.getResources().getColor(R.color.likedColor));
            // For example, a count of 4 becomes 5 and shows "5 Likes".
            activity.status.setLikeCount(activity.status.getLikeCount() + 1);
            if (activity.status.getLikeCount() > 0) {
                String count;
                if (activity.status.getLikeCount() == 1) {
                    count = "1 Like";
                } else {
                    count = activity.status.getLikeCount() + " Likes";
                }
                activity.likeCountText.setText(count);
                activity.likeCountText.setVisibility(View.VISIBLE);
            } else {
                activity.likeCountText.setVisibility(View.GONE);
            }
        } else {
            activity.likedIcon.setVisibility(View.GONE);
            activity.likeIcon.setVisibility(View.VISIBLE);
            activity.likeLabel.setTextColor(activity.getResources().getColor(R.color.likeColor));
            // Unliking at a count of 1 gives 0, which hides the count text instead of showing "0
            // Likes".
            activity.status.setLikeCount(activity.status.getLikeCount() - 1);
            if (activity.status.getLikeCount() > 0) {
                String count;
                if (activity.status.getLikeCount() == 1) {
                    count = "1 Like";
                } else {
                    count = activity.status.getLikeCount() + " Likes";
                }
                activity.likeCountText.setText(count);
                activity.likeCountText.setVisibility(View.VISIBLE);
            } else {
                activity.likeCountText.setVisibility(View.GONE);
            }
        }
    }
}
