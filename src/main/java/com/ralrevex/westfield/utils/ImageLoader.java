package com.ralrevex.westfield.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from urls in list rows: the default image first, then the loaded one. Loading and
 * caching is done by a DrawableManager on one background thread.
 */
public class ImageLoader {

    private DrawableManager drawableManager = new DrawableManager();
    /**
     * One thread, so images load one at a time in request order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Drawable defaultImage;

    public ImageLoader(Context context) {
    }

    public void setDefaultImage(Drawable defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void displayImage(final String url, final Activity activity, final ImageView imageView) {
        // The tag records the url the view should show last. A late result for an older url is
        // dropped below.
        imageView.setTag(url);
        // The default shows at once, also for empty urls, so a recycled row never keeps a previous
        // image.
        imageView.setImageDrawable(defaultImage);
        // After stopThread nothing more is queued, since execute would reject it.
        if (url == null || url.length() == 0 || executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            public void run() {
                final Drawable drawable = drawableManager.fetchDrawable(url);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // the row may show another url by now
                        if (drawable != null && url.equals(imageView.getTag())) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                });
            }
        });
    }

    public void stopThread() {
        // Interrupts the running load. This loader cannot queue loads again afterwards.
        executor.shutdownNow();
    }

    public void clearCache() {
        // A load already fetching finishes with the old manager. Queued loads read the field when
        // they run and use the new one.
        drawableManager = new DrawableManager();
    }
}
