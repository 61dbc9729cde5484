/*
 * Toggles the like state of the shown feed item and updates the icons, the button text colour and
 * the like count text to match. The count changes by one in each direction, and only local state
 * is changed.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

import ws.video.hotgirl.clip.R;

class LikeClickListener implements View.OnClickListener {
    final FeedVideo feedVideo;
    LikeClickListener(FeedVideo fv){
        feedVideo=fv;
    }
    @Override
    public void onClick(View v) {
        // The flag is flipped first, so the branch below reflects the new state.
        feedVideo.feedItem.setLiked(!feedVideo.feedItem.isLiked());
        if (feedVideo.feedItem.isLiked()) {
            feedVideo.likedIcon.setVisibility(View.VISIBLE);
            feedVideo.likeIcon.setVisibility(View.GONE);
            feedVideo.likeButtonText.setTextColor(feedVideo.getResources().getColor(R.color.likedColor));
            feedVideo.feedItem.setLikeCount(feedVideo.feedItem.getLikeCount() + 1);
            // The count text is singular for one, plural above that, and hidden at zero or below.
            // Liking at 4 shows "5 Likes"; unliking at 1 gives 0 and hides the text.
            if(feedVideo.feedItem.getLikeCount()>0){
                String likeContent = feedVideo.feedItem.getLikeCount() == 1 ? "1 Like" : feedVideo.feedItem.getLikeCount() + " Likes";
                feedVideo.likeCountText.setText(likeContent);
                feedVideo.likeCountText.setVisibility(View.VISIBLE);
            } else
                feedVideo.likeCountText.setVisibility(View.GONE);
        } else {
            feedVideo.likedIcon.setVisibility(View.GONE);
            feedVideo.likeIcon.setVisibility(View.VISIBLE);
            feedVideo.likeButtonText.setTextColor(feedVideo.getResources().getColor(android.R.color.white));
            feedVideo.feedItem.setLikeCount(feedVideo.feedItem.getLikeCount() - 1);
            if(feedVideo.feedItem.getLikeCount()>0){
                String likeContent = feedVideo.feedItem.getLikeCount() == 1 ? "1 Like" : feedVideo.feedItem.getLikeCount() + " Likes";
                feedVideo.likeCountText.setText(likeContent);
                feedVideo.likeCountText.setVisibility(View.VISIBLE);
            } else
                feedVideo.likeCountText.setVisibility(View.GONE);
        }
    }
}
