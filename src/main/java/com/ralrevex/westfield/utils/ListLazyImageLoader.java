/*
 * Loads list-row images in the background while guarding against recycled views. push tags the
 * ImageView with its URL and either serves a cached bitmap at once or queues one download per URL
 * on a single-thread executor. After loading, the bitmap is set on the UI thread only if the
 * view's tag still holds that URL. Bitmaps are cached through SoftReferences in a concurrent map,
 * so the garbage collector may reclaim them and getCached then reports a miss. loadingImageUrls
 * stops a URL from being queued twice while its download is pending.
 */
package com.ralrevex.westfield.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ListLazyImageLoader {
    private Activity context;
    private ExecutorService service;
    private Set<String> loadingImageUrls = new CopyOnWriteArraySet<String>();
    private ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache;
    /**
     * The OR leaves keys already in the application range unchanged, so 0x7f010005 stays
     * 0x7f010005, while 0x12 becomes 0x7f000012.
     */
    private int imageViewTagKey;

    public ListLazyImageLoader(
        Activity context,
        int imageViewTagKey)
    {
        this.imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

        this.context = context;
        // View.setTag(int, Object) takes only keys in the application's id range (0x7f......)
        this.imageViewTagKey = imageViewTagKey | 0x7f000000;
        // One worker thread, so downloads run one at a time in the order they were pushed.
        this.service = Executors.newSingleThreadExecutor();
    }

    public void stopNow() {
        // shutdownNow interrupts the worker and drops queued downloads. After that, submit throws
        // RejectedExecutionException, so push can no longer queue new URLs.
        service.shutdownNow();
    }

    public void push(final String imageUrl, final ImageView imageView) {

        // A null URL is ignored: the view keeps its old tag and image.
        if(imageUrl != null) {
            // The tag is set first, so any earlier pending load for this view sees a different URL
            // and skips setting its bitmap.
            imageView.setTag(imageViewTagKey, imageUrl);

            Log.d("ListLazyImageLoader", "Cache size:" + imageCache.size());

            final Bitmap bitmap = getCached(imageUrl);

            if (bitmap != null) {
                Log.d("ListLazyImageLoader", "Get cached image from url=" + imageUrl);

                // Prevents old cell assignments
                if (imageUrl.equals(imageView.getTag(imageViewTagKey))) {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                // add returns false when the URL is already pending. A second view asking for that
                // URL then gets no task of its own, and only the view checked by the first task
                // can be updated.
                boolean contains = !loadingImageUrls.add(imageUrl);
                if (!contains) {
                    service.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Checks the cache again, because another task may have filled it
                            // after this one was queued.
                            Bitmap bmp = getCached(imageUrl);

                            if (bmp == null) {
                                bmp = loadImage(imageUrl);
                                // A failed load caches a SoftReference to null, which getCached
                                // treats as a miss, and removing the URL from the pending set lets
                                // a later push try again.
                                cache(imageUrl, bmp);
                                loadingImageUrls.remove(imageUrl);
                            }

                            final Bitmap bitmap = bmp;
                            if (bmp != null) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Prevents old cell assignments
                                        if (imageUrl.equals(imageView.getTag(imageViewTagKey))) {
                                            imageView.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    private Bitmap loadImage(String imageUrl) {
        Bitmap bitmap = null;
        Log.d("ListLazyImageLoader", "Loading image from url=" + imageUrl);

        try {
            URL link = new URL(imageUrl);

            URLConnection conn = link.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream is = conn.getInputStream();

            byte[] buffer = new byte[4096];
            int len;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while ((len = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            byte[] bytes = outputStream.toByteArray();
            outputStream.close();
            is.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public void clearCache() {
        imageCache.clear();
    }

    public void cache(String imageUrl, Bitmap bitmap) {
        imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
    }

    public Bitmap getCached(String imageUrl) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> softBitmap = imageCache.get(imageUrl);

        if (softBitmap == null) {
            bitmap = null;
        } else {
            bitmap = softBitmap.get();
            if (bitmap == null) {
                Log.d("ListLazyImageLoader", "Soft reference was clear for url=" + imageUrl);
            }
        }

        return bitmap;
    }
}
