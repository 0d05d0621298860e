/*
 * Loads drawables from URLs and keeps each result, including failures stored as null, in the map
 * keyed by the URL string. fetchDrawable does the network work on the calling thread.
 * fetchDrawableOnThread runs that work on a new thread and hands the drawable back through a
 * Handler to set on an ImageView.
 */
package com.ralrevex.westfield.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches drawables by URL for the lifetime of this instance; entries are never evicted and the
 * map is synchronized for access across threads.
 */
public class DrawableManager {
    private static final String TAG = "DRAWABLE_MANAGER";

    private final Map<String,Drawable> drawableMap =
            Collections.synchronizedMap(new HashMap<String,Drawable>());

    /**
     * Also true for URLs whose earlier load failed, because failures are stored as null values.
     */
    public boolean contain(String urlString) {
        return drawableMap.containsKey(urlString);
    }

    public Drawable fetchDrawable(String urlString) {
        Drawable drawable;

        // Uses containsKey rather than a null check, so a URL stored with a null result is not
        // fetched again and null comes back.
        if(drawableMap.containsKey(urlString)){
            drawable = drawableMap.get(urlString);
        } else {
            Log.d(TAG, "image url:" + urlString);
            try {
                // createFromStream can return null when the bytes cannot be decoded; that null is
                // cached just as a failed download is.
                drawable = Drawable.createFromStream(fetch(urlString), "src");
                drawableMap.put(urlString, drawable);

                Log.d(TAG, "Load image from:" + urlString);
                if (drawable == null) {
                    Log.d(TAG, "Drawable is null");
                } else {
                    Log.d(TAG, "Got a thumbnail drawable: " + drawable.getBounds() + ", "
                            + drawable.getIntrinsicHeight() + "," + drawable.getIntrinsicWidth() + ", "
                            + drawable.getMinimumHeight() + "," + drawable.getMinimumWidth());
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "fetchDrawable failed", e);
                drawableMap.put(urlString, null);
                drawable = null;
            } catch (IOException e) {
                Log.e(TAG, "fetchDrawable failed", e);
                drawableMap.put(urlString, null);
                drawable = null;
            }
        }
        return drawable;
    }

    /**
     * A cached drawable is shown at once. The thread below still runs, and fetchDrawable then
     * returns the same cached value to set again.
     */
    public void fetchDrawableOnThread(final String urlString, final ImageView imageView) {
        if(drawableMap.containsKey(urlString)) {
            imageView.setImageDrawable(drawableMap.get(urlString));
        }

        // The Handler binds to the looper of the calling thread. This method therefore needs a
        // thread with a looper, normally the UI thread, where handleMessage then sets the image.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                imageView.setImageDrawable((Drawable) message.obj);
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                Drawable drawable = fetchDrawable(urlString);
                // handleMessage ignores the what value of 1 and uses only obj, which is the
                // drawable or null.
                Message message = handler.obtainMessage(1, drawable);
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * Returns the open stream for Drawable.createFromStream to read.
     */
    private InputStream fetch(String urlString) throws IOException, FileNotFoundException {
        URL link = new URL(urlString);

        URLConnection conn = link.openConnection();
        conn.setDoInput(true);
        conn.connect();

        InputStream is = conn.getInputStream();
        return is;
    }
}
