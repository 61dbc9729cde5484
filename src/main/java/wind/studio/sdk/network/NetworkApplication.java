/*
 * Lazily creates and shares one Volley RequestQueue and one ImageLoader, through a static instance
 * that getInstance builds with new and the first context passed. Config requests and ad images
 * both go through this queue, and images are cached in BitmapLruCache.
 */
package wind.studio.sdk.network;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class NetworkApplication extends Application {

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static NetworkApplication instance;
    private Context context;

    public static synchronized NetworkApplication getInstance(Context context) {

        if(instance == null)
        {
            instance = new NetworkApplication();
            // Later calls keep this first context, which Volley uses when it builds the queue.
            instance.context = context;
        }
        return instance;
    }


    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? getClass().getSimpleName() : tag);
        getRequestQueue().add(req);
    }
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.getRequestQueue(),
                    new BitmapLruCache());
        }
        return this.imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
