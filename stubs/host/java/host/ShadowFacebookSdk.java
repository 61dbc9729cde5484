// Host adaptation, not app code: points the Facebook SDK at the Graph stand-in before the SDK starts.
package host;

import android.content.Context;
import com.facebook.FacebookSdk;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app calls FacebookSdk.sdkInitialize(context) from its Application, before any test or start
 * code runs. This sets the SDK's own domain setting to the local Graph stand-in first, so that the
 * SDK's start-up requests reach it too, then initializes the SDK as the app asked.
 */
@Implements(value = FacebookSdk.class, isInAndroidSdk = false)
public class ShadowFacebookSdk {
  @Implementation
  protected static void sdkInitialize(Context context) {
    // Unlike the SDK's own method, this first sends requests to this domain, not facebook.com.
    FacebookSdk.setFacebookDomain(GraphServer.get().domain());
    FacebookSdk.sdkInitialize(context, (FacebookSdk.InitializeCallback) null);
  }
}
