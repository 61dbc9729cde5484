/*
 * Toggles the like state of one post and updates that post's row in place: the icon, the button
 * colour and the count label. The count moves by one in each direction, and the label is hidden
 * whenever the count is not positive.
 */
package ws.video.hotgirl.clip.feed;

import android.view.View;

import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.Post;

class LikeClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final Post item;
    final FeedViewHolder holder;

    LikeClickListener(FeedAdapter adapter, Post item, FeedViewHolder feedViewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = feedViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The flag is flipped first, so the branch below follows the new state.
        item.setLiked(!item.isLiked());

        if (item.isLiked()) {
            holder.likedIcon.setVisibility(View.VISIBLE);
            holder.likeIcon.setVisibility(View.GONE);
            holder.likeButton.setTextColor(adapter.context.getResources().getColor(R.color.likedColor));

            // For example, a count of 0 becomes 1 and shows "1 Like", while a count of 2 becomes 3
            // and shows "3 Likes".
            item.setLikeCount(item.getLikeCount() + 1);
            if (item.getLikeCount() > 0) {
                String likeCountText = item.getLikeCount() == 1 ? "1 Like" : item.getLikeCount() + " Likes";
                holder.like.setText(likeCountText);
                holder.like.setVisibility(View.VISIBLE);
            } else {
                holder.like.setVisibility(View.GONE);
            }
        }
        else {
            holder.likedIcon.setVisibility(View.GONE);
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.likeButton.setTextColor(adapter.context.getResources().getColor(R.color.likeColor));

            // Unliking at a count of 1 gives 0, so the label is hidden. A count already at 0 would
            // drop to -1 and also stay hidden.
            item.setLikeCount(item.getLikeCount() - 1);
            if (item.getLikeCount() > 0) {
                String likeCountText = item.getLikeCount() == 1 ? "1 Like" : item.getLikeCount() + " Likes";
                holder.like.setText(likeCountText);
                holder.like.setVisibility(View.VISIBLE);
            } else {
                holder.like.setVisibility(View.GONE);
            }
        }
    }
}
