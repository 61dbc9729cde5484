/*
 * Process-wide holder for state that screens pass among themselves instead of through intent
 * extras: the page settings, the signed-in profile, and the post and comment currently opened.
 * onCreate starts the Facebook SDK, Fresco and AnalyticsTrackers after the parent
 * NetworkApplication setup, so any activity can rely on them. The fields start null and change
 * only through their setters.
 */
package ws.video.hotgirl.clip;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;

import wind.studio.sdk.network.NetworkApplication;
import ws.video.hotgirl.clip.model.AppSettings;
import ws.video.hotgirl.clip.model.Comment;
import ws.video.hotgirl.clip.model.Post;
import ws.video.hotgirl.clip.model.UserProfile;

/**
 * Starts the Facebook SDK, Fresco and the analytics trackers, and keeps the session's state: the
 * page, the signed-in user, and the post and comment a detail screen shows.
 */
public class AppApplication extends NetworkApplication {
    AppSettings session;
    UserProfile profile;
    Post currentFeed;
    Comment currentComment;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        Fresco.initialize(this);
        // This must come before any AnalyticsTrackers.getInstance call, which returns null
        // otherwise.
        AnalyticsTrackers.initialize(this);
    }

    public AppSettings getSession() {
        return session;
    }

    public void setSession(AppSettings session) {
        this.session = session;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    public Post getCurrentFeed() {
        return currentFeed;
    }

    public void setCurrentFeed(Post currentFeed) {
        this.currentFeed = currentFeed;
    }

    public Comment getCurrentComment() {
        return currentComment;
    }

    public void setCurrentComment(Comment currentComment) {
        this.currentComment = currentComment;
    }
}
