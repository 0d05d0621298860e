/*
 * Serves as the application object that turns stored style records into drawables and text colors
 * for the UI. Styles are fetched by id from a GraphicsTable and kept in an in-memory list, while
 * each getGraphic call decodes the style's background bytes afresh into a nine-patch or plain
 * bitmap drawable. setOnlyDefualt picks the table source and drops the cached styles when it
 * changes, and clearCache empties this list along with the image-loader, file and lobby bitmap
 * caches.
 */
package com.ralrevex.westfield.ui.graphic;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ralrevex.westfield.model.Style;
import com.ralrevex.westfield.service.db.GraphicsTable;
import com.ralrevex.westfield.ui.map.image.BaseImage;
import com.ralrevex.westfield.utils.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApplicationGraphics extends Application {

	private final static String TAG = "APPLICATION_GRAPHICS";
	private GraphicsTable databaseGraphics;
	/**
	 * Styles already read from the table, searched linearly by getStyle; the list shrinks only
	 * through clearCache or a change of source.
	 */
	private List<Style> cache;
	/**
	 * Starts false, so the table built in onCreate uses the non-default source until
	 * setOnlyDefualt(true) is called.
	 */
	private boolean isDefaultGraphics;

    @Override
    public void onCreate() {
        super.onCreate();
		cache = new ArrayList<Style>();
		// setOnlyDefualt builds the table again when the flag changes.
		databaseGraphics = new GraphicsTable(getApplicationContext(), isDefaultGraphics);
    }

    public Drawable getGraphic(int id) {
        Style style = getStyle(id);
		// updateImage returns null for a style with no background, and then no drawable is returned.
		PaddingBitmap paddingBitmap = updateImage(style.getBackground());
		if (paddingBitmap == null) {
			return null;
		}
		return drawableFromBitmap(paddingBitmap.bitmap, paddingBitmap.padding);
    }

	public int getTextColor(int id) {
		Style style = getStyle(id);
		return  style.getTextColor();
	}

	/**
	 * indexOf finds a cached entry only when Style.equals matches it to this probe, which carries
	 * just the id; on a miss the table is queried and the result appended, so each id reaches the
	 * database once per cache lifetime.
	 */
	private Style getStyle(int id) {
		Style style = new Style(id, null, 0);
		int index = cache.indexOf(style);
		if(index != -1){
			style = cache.get(index);
		} else {
			Log.d(TAG, "Get graphic " + id + " from database");
			style = databaseGraphics.getGraphic(id);
			cache.add(style);
		}
		return style;
	}

	public void clearCache() {
		cache.clear();
		ImageLoader tempImage = new ImageLoader(getApplicationContext());
		tempImage.clearCache();
		BaseImage.deleteFiles(getApplicationContext());
		StyleManager.clearBitmaps();
	}

	public void setOnlyDefualt(boolean value) {
		// The cached styles came from the other source, so a change empties them too.
		if (value != isDefaultGraphics) {
			cache.clear();
			databaseGraphics = new GraphicsTable(getApplicationContext(), value);
		}
		isDefaultGraphics = value;
	}

    private PaddingBitmap updateImage(byte[] blob) {
        Bitmap bmp;
        Rect padding;
		PaddingBitmap paddingBitmap = null;
        if(blob != null) {
            ByteArrayInputStream byteInStream = new ByteArrayInputStream(blob);
            padding = new Rect();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
            // The padding rect receives any nine-patch padding stored in the image and is used
            // later only when a NinePatchDrawable is built.
            bmp = BitmapFactory.decodeStream(byteInStream, padding, options);
			// Marks every decoded bitmap as medium density (160 dpi), whatever the source image
			// declared.
			bmp.setDensity(DisplayMetrics.DENSITY_MEDIUM);
            try {
                byteInStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
			paddingBitmap = new PaddingBitmap(padding, bmp);
        }
        return paddingBitmap;
    }

    private Drawable drawableFromBitmap(Bitmap bmp, Rect padding) {
        Drawable drawable;
        // A NinePatchDrawable is built only when the decoded image carries a nine-patch chunk; for
        // a plain bitmap the padding is ignored.
        if(bmp.getNinePatchChunk() != null) {
            drawable = new NinePatchDrawable(getResources(), bmp, bmp.getNinePatchChunk(), padding, "");
        } else {
            drawable = new BitmapDrawable(bmp);
        }
        return drawable;
    }

	private class PaddingBitmap {
		private Rect padding;
		private Bitmap bitmap;

		public PaddingBitmap(Rect padding, Bitmap bitmap) {
			this.padding = padding;
			this.bitmap = bitmap;
		}
	}
}
