/*
 * Downloads images for a list of tasks on one background thread and shows each one on its
 * ImageView through the UI thread. start spawns a LoaderThread that walks the tasks in order and
 * fetches and decodes each unfinished task's bitmap with getImage. It then posts the task to a
 * Handler, so Task.run sets the bitmap and marks the task done. After the last task it posts a
 * check that calls the CompleteListener once every task is complete. setCache switches on an
 * optional in-memory bitmap cache keyed by URL.
 */
package com.ralrevex.westfield.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazyImageLoader {
    private static final String TAG = "LAZY_IMAGE_LOADER";

    /**
     * The loader thread iterates this collection, so it should not be changed between start and
     * completion.
     */
    private Collection<Task> tasks;
    private boolean cached;
    private Thread loaderThread;
    private CompleteListener listener;
    /**
     * Created only by setCache; getImage reads it only while cached is true.
     */
    private Map<String,Bitmap> imageCache;

    public LazyImageLoader() {
        this(new ArrayList<Task>());
    }

    public LazyImageLoader(Task task) {
        this(new ArrayList<Task>());
        add(task);
    }

    public LazyImageLoader(Collection<Task> tasks) {
        this.tasks = tasks;
    }

    public Bitmap getImage(String url) {
        Bitmap bmImg = null;
        Log.d("LazyImageLoader", "Loading image from url=" + url);

        // With caching on, a URL whose bytes failed to decode is stored with a null bitmap and
        // returns null here without a new download.
        if (cached && imageCache.containsKey(url)) {
            bmImg = imageCache.get(url);
        } else {
            try {
                URL link = new URL(url);

                URLConnection conn = link.openConnection();
                conn.setDoInput(true);
                conn.connect();

                InputStream is = conn.getInputStream();

                // Reads the whole response into memory in 4 KB chunks, so decodeByteArray gets the
                // complete byte array.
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
                bmImg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                if (cached) {
                    imageCache.put(url, bmImg);
                }
            } catch (IOException e) {
                // On an IOException nothing is cached and null is returned, which leaves the task
                // unfinished.
                e.printStackTrace();
            }
        }
        return bmImg;
    }

    public void add(Task task) {
        tasks.add(task);
    }

    public void clearTasks() {
        tasks.clear();
    }

    public void setCache(boolean cached) {
        // Every call replaces the map, so calling it again also drops any bitmaps cached so far.
        this.imageCache = new HashMap<String, Bitmap>();
        this.cached = cached;
    }

    public boolean idCache() {
        return cached;
    }

    public void add(Collection<? extends Task> tasks) {
        this.tasks.addAll(tasks);
    }

    public void start() {
        Log.d(TAG, "Start new thread");
        loaderThread = new Thread(new LoaderThread());
        loaderThread.setPriority(Thread.NORM_PRIORITY);
        loaderThread.start();
    }

    public boolean isCompleted() {
        // An empty task list counts as completed.
        for (Task task : tasks) {
            if (!task.isCompleted) {
                return false;
            }
        }
        return true;
    }

    public boolean isInterrupted() {
        return loaderThread.isInterrupted();
    }

    public void interrupt() {
        // The loop in LoaderThread checks this flag before each task, so an interrupt stops it
        // between downloads, not during one.
        loaderThread.interrupt();
    }

    public List<Task> getCompletedTasks() {
        List<Task> tasks = new ArrayList<Task>();

        for (Task task: this.tasks) {
            if (task.isCompleted) {
                tasks.add(task);
            }
        }

        return tasks;
    }

    class LoaderThread implements Runnable {
        /**
         * Created when start builds the LoaderThread, on the calling thread, so posts run on that
         * thread's looper. start must be called from the UI thread for Task.run to touch views
         * safely.
         */
        private Handler uiHandler = new Handler();

        public LoaderThread() {
        }

        @Override
        public void run() {
            for (final Task task: tasks) {

                if (isInterrupted()) {
                    Log.d(TAG, "Interrupt thread");
                    break;
                }

                // Tasks finished by an earlier run are skipped, so calling start again only
                // retries the ones that failed.
                if (!task.isCompleted) {
                    Bitmap  bmp = getImage(task.url);
                    task.setImage(bmp);
                    // Task.run executes later on the UI thread, before the check posted below.
                    uiHandler.post(task);
                }
            }

            // Completion is marked on the UI thread, so the check is posted after the tasks and
            // runs once they have run.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed task keeps isCompleted false, so the listener is not called if any
                    // download or decode failed.
                    if (isCompleted() && listener != null) {
                        listener.onComplete(LazyImageLoader.this);
                    }
                }
            });
        }
    }

    public static interface CompleteListener {
        void onComplete(LazyImageLoader loader);
    }

    public void setCompleteListener(CompleteListener listener) {
        this.listener = listener;
    }

    public int getCountTask() {
        return tasks.size();
    }

    public CompleteListener getCompleteListener() {
        return listener;
    }

    /**
     * The loader thread sets image first, and run later copies it into the view on the UI thread.
     */
    public static final class Task implements Runnable {
        private ImageView view;
        private String url;
        private Bitmap image;
        private boolean isCompleted;

        public Task(String url, ImageView view) {
            this.url = url;
            this.view = view;
        }

        @Override
        public void run() {
            // A null image leaves the view unchanged and the task incomplete.
            if (image != null) {
                view.setImageBitmap(image);
                isCompleted = true;
            }
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }

        public Bitmap getImage() {
            return image;
        }
    }
}
