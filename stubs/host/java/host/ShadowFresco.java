// Host adaptation, not app code: the app's own Fresco.initialize(context), given heap byte buffers.
package host;

import android.content.Context;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Runs Fresco.initialize(context) with HeapPoolFactory, the one thing a device has that the JVM lacks. */
@Implements(value = Fresco.class, isInAndroidSdk = false)
public class ShadowFresco {
  @Implementation
  protected static void initialize(Context context) {
    // Unlike Fresco's own initialize, this swaps its native byte pools for heap arrays.
    Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setPoolFactory(new HeapPoolFactory()).build());
  }
}
