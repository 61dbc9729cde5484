/*
 * Holds String.format patterns for Graph API URLs. The domain is read from FacebookSdk once, when
 * the class initializes, not on each use.
 */
package ws.video.hotgirl.clip.utils;

import com.facebook.FacebookSdk;

/**
 * URL formats of the Graph API, on the domain the Facebook SDK is set to.
 */
public final class UrlTemplates {
    /** A user's picture; %s is the user id. */
    public static final String AVATAR_URL_FORMAT = "https://graph." + FacebookSdk.getFacebookDomain() + "/%s/picture";

    private UrlTemplates() {
    }
}
