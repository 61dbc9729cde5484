/*
 * Toggles the liked flag on the FeedImage's status and then redraws the like views to match. It
 * swaps which of the two icons is visible, recolours the label, moves the stored like count by one
 * in the new direction, and rewrites or hides the count text. The status object holds both the
 * flag and the count, so the flip must happen first, because both branches read isLiked after it.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

import ws.video.hotgirl.clip.R;

class FeedImageLikeListener implements View.OnClickListener {
    final FeedImage feedImage;

    FeedImageLikeListener(FeedImage feedImage) {
        this.feedImage = feedImage;
    }

    @Override
    public void onClick(View v) {
        feedImage.status.setLiked(!feedImage.status.isLiked());
        if (feedImage.status.isLiked()) {
            feedImage.likedIcon.setVisibility(View.VISIBLE);
            feedImage.likeIcon.setVisibility(View.GONE);
            feedImage.likeLabel.setTextColor(feedImage.getResources().getColor(R.color.likedColor));
            feedImage.status.setLikeCount(feedImage.status.getLikeCount() + 1);

            // Count text is shown only above zero and is singular at exactly one: liking at 0
            // gives 1 and "1 Like", and liking at 4 gives "5 Likes".
            if (feedImage.status.getLikeCount() > 0) {
                String likeText = feedImage.status.getLikeCount() == 1 ? "1 Like" : feedImage.status.getLikeCount() + " Likes";
                feedImage.likeCountText.setText(likeText);
                feedImage.likeCountText.setVisibility(View.VISIBLE);
            } else {
                feedImage.likeCountText.setVisibility(View.GONE);
            }

        } else {
            feedImage.likedIcon.setVisibility(View.GONE);
            feedImage.likeIcon.setVisibility(View.VISIBLE);
            feedImage.likeLabel.setTextColor(feedImage.getResources().getColor(android.R.color.white));
            feedImage.status.setLikeCount(feedImage.status.getLikeCount() - 1);

            // Unliking from 1 drops the count to 0, so the text is hidden rather than showing "0
            // Likes"; from 3 it becomes "2 Likes".
            if (feedImage.status.getLikeCount() > 0) {
                String likeText = feedImage.status.getLikeCount() == 1 ? "1 Like" : feedImage.status.getLikeCount() + " Likes";
                feedImage.likeCountText.setText(likeText);
                feedImage.likeCountText.setVisibility(View.VISIBLE);
            } else {
                feedImage.likeCountText.setVisibility(View.GONE);
            }
        }
    }
}
