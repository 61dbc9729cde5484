/*
 * Holder of the signed-in user's id, name and picture URL, filled by setters. setPictureUrl fills
 * avatarUrl, which getAvatarUrl returns, and id cannot be read back.
 */
package ws.video.hotgirl.clip.model;

/**
 * The signed-in user, as read from /me.
 */
public class UserProfile {
    String id;
    String name;
    String avatarUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setPictureUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
