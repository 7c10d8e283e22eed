package com.mivorio.dev500504.app653856;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The app's photo cache, one per app.
 */
public final class PageState {
    private static PageState instance;

    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(32);

    private PageState() {
    }

    public static synchronized PageState getInstance(Context context) {
        if (instance == null) {
            instance = new PageState();
        }
        return instance;
    }

    /**
     * The cached drawable of the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable getDrawable(String assetPath, BitmapLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
