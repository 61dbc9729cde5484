/*
 * Mutable bean for one feed post, filled by setters and read by the feed adapters and detail
 * screens. It keeps raw and derived forms side by side: the createdTime text next to createdDate,
 * and the attachment title and type next to the list of attachment images. Strings start null,
 * counts start at zero and flags start false.
 */
package ws.video.hotgirl.clip.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * One post of the page's feed, as parsed from the Graph API.
 */
public class Post {
    String id;
    String type;
    String message;
    /**
     * story, attachmentTitle, attachmentType and createdTime can be set but have no getters here.
     */
    String story;
    String link;
    String source;
    String caption;
    String description;
    /**
     * getPicture returns this field, so setFullPicture is the only way to set what getPicture
     * returns.
     */
    String fullPicture;
    String permalinkUrl;
    String attachmentTitle;
    String attachmentType;
    /**
     * The list starts empty, so getAttachments returns non-null until setAttachments replaces it.
     * setAttachments stores its argument as passed, so passing null makes the list null.
     */
    ArrayList<PostAttachment> attachments = new ArrayList<PostAttachment>();
    String createdTime;
    /**
     * Only this parsed Date has a getter; the createdTime text is write-only here.
     */
    Date createdDate;
    int likeCount;
    int commentCount;
    int shareCount;
    /**
     * liked is the only flag with a getter; visited can be set but not read through this class.
     */
    boolean liked;
    boolean visited;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture() {
        return fullPicture;
    }

    public void setFullPicture(String fullPicture) {
        this.fullPicture = fullPicture;
    }

    public String getPermalinkUrl() {
        return permalinkUrl;
    }

    public void setPermalinkUrl(String permalinkUrl) {
        this.permalinkUrl = permalinkUrl;
    }

    public void setAttachmentTitle(String attachmentTitle) {
        this.attachmentTitle = attachmentTitle;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this post.
     */
    public ArrayList<PostAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<PostAttachment> attachments) {
        this.attachments = attachments;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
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

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }
}
