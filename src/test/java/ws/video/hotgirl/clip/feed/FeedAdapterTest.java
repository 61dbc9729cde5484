package ws.video.hotgirl.clip.feed;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.Post;
import ws.video.hotgirl.clip.model.PostAttachment;

@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {

    static Post post(String type, int images, int likes, int comments, int shares) {
        Post post = new Post();
        post.setType(type);
        post.setMessage(type);
        post.setCreatedDate(new Date());
        ArrayList<PostAttachment> attachments = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            PostAttachment image = new PostAttachment();
            image.setSrc("https://graph.localhost/img/" + i + ".png");
            image.setWidth(400);
            image.setHeight(300);
            attachments.add(image);
        }
        post.setAttachments(attachments);
        post.setLikeCount(likes);
        post.setCommentCount(comments);
        post.setShareCount(shares);
        return post;
    }

    @Test
    public void rowTypeFollowsThePostTypeAndImageCount() {
        List<Post> posts = Arrays.asList(null, post("status", 0, 0, 0, 0), post("photo", 0, 0, 0, 0),
                post("photo", 1, 0, 0, 0), post("photo", 2, 0, 0, 0), post("photo", 3, 0, 0, 0),
                post("photo", 7, 0, 0, 0), post("link", 1, 0, 0, 0), post("video", 1, 0, 0, 0), post("event", 0, 0, 0, 0));
        FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication(), posts, null);
        int[] expected = {99, 0, 1, 1, 2, 3, 4, 21, 22, 0};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("position " + i, expected[i], adapter.getItemViewType(i));
        }
    }

    @Test
    public void countLabelsTakeTheSingularOnlyForOne() {
        List<Post> posts = Arrays.asList(post("status", 0, 1, 3, 0), post("status", 0, 0, 0, 0), post("photo", 7, 2, 1, 1));
        FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication(), posts, null);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));

        View counted = bind(adapter, list, 0);
        assertEquals("1 Like", text(counted, R.id.tvLike));
        assertEquals("3 Comments", text(counted, R.id.tvComment));
        assertEquals(View.GONE, counted.findViewById(R.id.tvShare).getVisibility());
        assertEquals(View.GONE, counted.findViewById(R.id.tvNoLike).getVisibility());

        // a row recycled for a post without counts hides the counts it showed
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.tvNoLike).getVisibility());
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.tvLike).getVisibility());
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.tvComment).getVisibility());

        View album = bind(adapter, list, 2);
        assertEquals("2 Likes", text(album, R.id.tvLike));
        assertEquals("1 Comment", text(album, R.id.tvComment));
        assertEquals("1 Share", text(album, R.id.tvShare));
        assertEquals("+4", text(album, R.id.tvImageNumber));
    }

    @Test
    public void anIntermediateImageWithoutInfoKeepsTheRowsRatio() {
        List<Post> posts = Arrays.asList(post("link", 1, 0, 0, 0), post("video", 1, 0, 0, 0));
        FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication(), posts, null);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        LinkFeedViewHolder link = (LinkFeedViewHolder) adapter.createViewHolder(list, 21);
        FeedVideoHolder video = (FeedVideoHolder) adapter.createViewHolder(list, 22);
        float linkRatio = link.imageOne.getAspectRatio();
        float videoRatio = video.videoImage.getAspectRatio();
        new LinkAspectListener(adapter, link).onIntermediateImageSet("link", null);
        new VideoAspectListener(adapter, video).onIntermediateImageSet("video", null);
        assertEquals(linkRatio, link.imageOne.getAspectRatio(), 0f);
        assertEquals(videoRatio, video.videoImage.getAspectRatio(), 0f);
    }

    static View bind(FeedAdapter adapter, RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
