/*
 * Memory cache of decoded bitmaps, keyed by URL, for Volley's ImageLoader. It is backed by
 * LruCache, with both the maximum size and each entry's size counted in kilobytes.
 */
package wind.studio.sdk.network;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {

    public BitmapLruCache() {
        this(calculateCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    public static int calculateCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The cache gets one eighth of the heap limit in KB; for example, a 64 MB heap gives 65536
        // / 8 = 8192 KB.
        return maxMemory / 8;
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        // Sizes must use the same unit as the maximum. A 100×100 ARGB_8888 bitmap is 400 × 100 /
        // 1024 = 39 KB, and a bitmap under 1 KB counts as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
