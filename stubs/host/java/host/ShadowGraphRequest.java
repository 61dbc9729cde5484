// Host adaptation, not app code: the Facebook SDK's connection without the chunked-streaming call that the JVM's HttpURLConnection rejects.
package host;

import com.facebook.GraphRequest;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Facebook SDK 4.18 calls connection.setChunkedStreamingMode(0) on every request. Android's OkHttp-based
 * HttpURLConnection ignores that for GET; the JDK's one (what Robolectric gives you) then fails every GET with
 * "ProtocolException: cannot write to a URLConnection if doOutput=false". Same method minus that call.
 * Registered in robolectric.properties (shadows=..., instrumentedPackages=com.facebook.GraphRequest).
 */
@Implements(value = GraphRequest.class, isInAndroidSdk = false)
public class ShadowGraphRequest {
  @Implementation
  protected static HttpURLConnection createConnection(URL url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setRequestProperty("User-Agent", userAgent());
    connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
    return connection;
  }

  private static String userAgent() {
    try {
      Method m = GraphRequest.class.getDeclaredMethod("getUserAgent");
      m.setAccessible(true);
      return (String) m.invoke(null);
    } catch (ReflectiveOperationException e) {
      // If reflection cannot reach getUserAgent, this fixed agent is sent in place of the one the
      // SDK builds itself.
      return "FBAndroidSDK.4.18.0";
    }
  }
}
