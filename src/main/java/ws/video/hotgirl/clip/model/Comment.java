/*
 * Mutable bean for a comment or reply. Setters fill it, and CommentAdapter reads the message,
 * author name, avatar URL, creation date and like count to draw a row. Fields stay null, zero or
 * false until they are set.
 */
package ws.video.hotgirl.clip.model;

import java.util.Date;

/**
 * A comment on a post, or a reply to a comment.
 */
public class Comment {
    String id;
    String message;
    String authorId;
    String authorName;
    String avatarUrl;
    /**
     * Both the raw time text and a parsed Date are kept. CommentAdapter formats only createdTime,
     * so it must be set before the row is bound.
     */
    String createdTimeText;
    Date createdTime;
    int likeCount;
    int commentCount;
    /**
     * authorId, createdTimeText and liked have setters but no getters in this class.
     */
    boolean liked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreatedTimeText(String createdTimeText) {
        this.createdTimeText = createdTimeText;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
