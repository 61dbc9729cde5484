/*
 * Serializable holder of one attachment image. setSrc fills the url that getUrl returns, and width
 * and height stay 0 until their setters run.
 */
package ws.video.hotgirl.clip.model;

/**
 * One image of a post's attachments, with its size.
 */
public class PostAttachment implements java.io.Serializable {
    String url;
    int width;
    int height;

    public String getUrl() {
        return url;
    }

    public void setSrc(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
