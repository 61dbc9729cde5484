/*
 * A background service that refuses binding: onBind always returns null, so callers can only start
 * it.
 */
package wind.studio.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background service, started with each config refresh.
 */
public class WindStudioService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
