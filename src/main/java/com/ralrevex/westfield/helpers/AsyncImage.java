/*
 * Run with execute(bytes): doInBackground decodes only the first array, and onPostExecute sets the
 * bitmap only when there is one. A null array or bytes that BitmapFactory cannot decode give a
 * null bitmap, so the view keeps whatever image it already showed.
 */
package com.ralrevex.westfield.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes image bytes off the main thread and shows the result in an ImageView.
 */
public class AsyncImage extends AsyncTask<byte[], Void, Bitmap> {
    private final ImageView imageView;

    public AsyncImage(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(byte[]... bytes) {
        if (bytes[0] == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].length);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
