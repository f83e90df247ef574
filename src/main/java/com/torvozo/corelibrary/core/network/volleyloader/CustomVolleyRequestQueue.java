/*
 * Keeps a single lazily built instance that owns a Volley request queue and an ImageLoader whose
 * cache holds decoded bitmaps keyed by URL; callers obtain it with getInstance and then bind views
 * through setNetworkImage.
 */
package com.torvozo.corelibrary.core.network.volleyloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

/**
 * Loads pictures from URLs into NetworkImageViews through one queue and a small in-memory cache
 * of decoded bitmaps.
 */
public class CustomVolleyRequestQueue {

    private static final int BITMAP_CACHE_ENTRIES = 20;

    private static CustomVolleyRequestQueue mInstance;

    private final ImageLoader mImageLoader;

    private CustomVolleyRequestQueue(Context context) {
        // The application context keeps this long-lived instance from holding on to the caller's
        // activity.
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache's default sizeOf counts each entry as 1, so at most 20 bitmaps stay cached;
            // a 21st put evicts the least recently used.
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(BITMAP_CACHE_ENTRIES);

            @Override
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context matters only on
     * that first call.
     */
    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomVolleyRequestQueue(context);
        }
        return mInstance;
    }

    /**
     * An empty or null url clears the view to its default image.
     */
    public void setNetworkImage(String url, NetworkImageView imageView) {
        imageView.setImageUrl(url, mImageLoader);
    }
}
