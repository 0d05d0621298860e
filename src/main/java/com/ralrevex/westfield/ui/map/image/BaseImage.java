/*
 * Merges stacked image layers into one bitmap, can mark a point on it, and cuts the result into
 * 400-pixel PNG tiles written to a directory. Callers add layers with addLayer, then call
 * saveImages, after which getColumn, getRow and getCenter read what that call computed.
 * setInterrupt can be flipped from another thread so saveImages stops at its next check.
 * deleteFiles clears the tile directory.
 */
package com.ralrevex.westfield.ui.map.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.ralrevex.westfield.service.WestfieldStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseImage {
	private static final int BORDER_HEIGHT = 250;
	private static final int BORDER_WIDTH = 250;
	private static final String TAG = "SINGLE_IMAGE";
	/**
	 * Encoded image bytes, drawn in insertion order so later layers cover earlier ones.
	 */
	private List<byte[]> layers;
	private File directory;
	private boolean isInterrupt;
	public static final String DIRECTORY_NAME = "Map";
	private int countColumn;
	private int countRow;
	private int width;
	private int height;
	private static Bitmap layerBitmap;
	private int centerX;
	private int centerY;

	public BaseImage(File directory) {
		layers = new ArrayList<byte[]>();
		this.directory = directory;
		isInterrupt = false;
	}

	public void addLayer(byte layer[]) {
		layers.add(layer);
	}

	public void setInterrupt(boolean value) {
		Log.d(TAG, "Set interrupt: " + value);
		isInterrupt = value;
	}

	/**
	 * Needs at least one layer. The first layer's size sets the canvas size, the coordinates are
	 * percentages of that size, and -1 on either axis means no marker. Layers are cleared at the
	 * end, even after an interrupt.
	 */
	public void saveImages(double flag_cords_x, double flag_cords_y) throws FileNotFoundException {
		byte[] sourceImage = layers.get(0);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		// A bounds-only decode reads the size without allocating pixels.
		BitmapFactory.decodeByteArray(sourceImage, 0, sourceImage.length, option);
		width = option.outWidth;
		height = option.outHeight;

		if (!isInterrupt) {
			Bitmap initial = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(initial);
			// Opaque white fill, so transparent areas of the layers end up white in the tiles.
			canvas.drawARGB(255, 255, 255, 255);
			
			BitmapFactory.Options optionBigImage = new BitmapFactory.Options();

			optionBigImage.inPurgeable = true;
			optionBigImage.inInputShareable = true;

			if (!isInterrupt) {
				for (int i = 0; i < layers.size(); ++i) {
					byte[] layer = layers.get(i);
					layerBitmap = BitmapFactory.decodeByteArray(layer, 0, layer.length, optionBigImage);
					if (layerBitmap != null) {
						canvas.drawBitmap(layerBitmap, 0f, 0f, null);
						// Recycling each layer right after drawing keeps only one decoded layer in
						// memory at a time.
						layerBitmap.recycle();
						layerBitmap = null;
					}
					
					System.gc();
					if (isInterrupt) {
						break;
					}
				} 
				
				// Create marker on image
				if (flag_cords_x != -1 && flag_cords_y != -1) {
					createMarker(canvas, flag_cords_x, flag_cords_y);
				} 
				
				// An interrupt during layering skips tiling, but the marker above is still drawn.
				if (!isInterrupt) {
					divToCell(option.outWidth, option.outHeight, initial);
				}
			} 
			initial.recycle();
		} 
		
		layers.clear();
		
		System.gc();
	}
	
	private void createMarker(Canvas canvas, double flag_cords_x, double flag_cords_y) {
		// Percent to pixels: width 2000 and x 25.0 give 500.
		centerX = (int)(width * flag_cords_x) / 100;
		centerY = (int)(height * flag_cords_y) / 100;
		
		int radiusMarker = 50;
		Paint paint = new Paint();

		paint.setARGB(85, 0, 0, 255);
		canvas.drawCircle(centerX, centerY, radiusMarker, paint);
	}
	
	public Point getCenter() {
		Point point = new Point();
		// Shifts the marker position by the fixed 250-pixel border on each axis.
		point.x = centerX + BORDER_WIDTH;
		point.y = centerY + BORDER_HEIGHT;

		return point;
	}

	private void divToCell(int width, int height, Bitmap baseBitmap) {
		final int CELL_WIDTH = 400;
		final int CELL_HEIGHT = 400;
		int rows = 0;

		// Rounded up below to cover a partial edge: width 1000 gives 2 full columns plus one
		// 200-pixel column, 3 in total.
		countColumn = width / CELL_WIDTH;
		countRow = height / CELL_HEIGHT;
		
		countColumn = (width % CELL_WIDTH == 0) ? countColumn : countColumn + 1;
		countRow = (height % CELL_HEIGHT == 0) ? countRow : countRow + 1;
		
		for (int i = 0; i < height; i += CELL_HEIGHT) {
			int numY = 0;

			for (int j = 0; j < width; j += CELL_WIDTH, ++numY) {
				if (isInterrupt) {
					return;
				}

				// Edge cells are clipped to what remains of the image.
				int WIDTH  = (j+CELL_WIDTH>width) ?width-j :CELL_WIDTH;
				int HEIGHT = (i+CELL_HEIGHT>height)?height-i:CELL_HEIGHT;

				try {
					// Tile names join the row index and the column index after the prefix.
					OutputStream outStream = getOutputStream("all_layer" + rows + numY + ".png");

					Bitmap newbitmap = Bitmap.createBitmap(baseBitmap, j, i, WIDTH, HEIGHT);
					newbitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

					newbitmap.recycle();
					System.gc();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			++rows;
		}
	}

	private OutputStream getOutputStream(String fileName) throws FileNotFoundException {
		File file = new File(directory, fileName);
		FileOutputStream out = new FileOutputStream(file);

		return out;
	}

	public static void deleteFiles(Context context) {
		File mapsDirectory = new File(WestfieldStorage.getStorageDirectory(context), DIRECTORY_NAME);

		if (mapsDirectory != null && mapsDirectory.isDirectory()) {
			File[] filesToDelete = mapsDirectory.listFiles();

			for (File file : filesToDelete) {
				file.delete();
			}
		}
	}
	
	public int getColumn() {
		return countColumn;
	}
	
	public int getRow() {
		return countRow;
	}
}
