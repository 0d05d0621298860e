/*
 * RelativeLayout that inflates lobby_layout into itself. It fills the inner ImageView with a
 * background graphic scaled to the screen and sends text colors to the TextViews inside the inner
 * ScrollView. initViews must run before initStyle, because the Style writes to imageView and
 * scrollView, which are null until then. After construction, callers can restyle the ScrollView
 * through setTransparent and setTextColor.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.ui.graphic.SemitransparentImage;

/**
 * Layout with lobby background
 */
public class LobbyLayout extends RelativeLayout implements CustomView {

	private ImageView imageView;
	private ScrollView scrollView;

	public LobbyLayout(Context context) {
		super(context);
		initViews();
		initStyle();
	}

	public LobbyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		initStyle();
	}

	private void initViews() {
		// add lobby layout as base layout using xml file
		LayoutInflater layout = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views to the layout, so the findViewById
		// calls below can reach them.
		layout.inflate(R.layout.lobby_layout, this);
		imageView = (ImageView) this.findViewById(R.id.image_layout_background);
		scrollView = (ScrollView) this.findViewById(R.id.layout_transparent);
	}

	public ScrollView getScrollView() {
		return scrollView;
	}

	/**
	 * Replaces the ScrollView background with the drawable that SemitransparentImage builds from
	 * the given color array.
	 */
	public void setTransparent(int[] color) {
		Drawable backgroundDrawable = SemitransparentImage
				.createDrawable(color);
		scrollView.setBackgroundDrawable(backgroundDrawable);
	}

	/**
	 * Wraps one color in a single entry whose empty state set matches every state, then reuses the
	 * base tree walk. Only TextViews under the ScrollView change, while custom widgets nested
	 * there keep their colors, because the fresh Style counts the descent.
	 */
	public void setTextColor(int color) {
		int[][] states = { new int[] {} };
		int[] colors = new int[] { color };
		Style style = new Style(getContext());

		ColorStateList colorStateList = new ColorStateList(states, colors);
		style.setTextColor(scrollView, colorStateList);
	}

	public void initStyle() {
		Style style = new Style(this.getContext());
		style.setStyle(this);
	}

	private class Style extends CustomStyle {
		private static final int ID = 20;

		public Style(Context context) {
			super(context);
		}

		/**
		 * Scales the stored graphic, keeping its aspect ratio, so that its width fits the screen
		 * width when orientation is 1 and its height fits the screen height otherwise. Example: a
		 * 960x640 bitmap on a 480x800 screen with orientation 1 gives scaleFactor 2.0 and a
		 * 480x320 result. The cast requires getGraphic to return a BitmapDrawable.
		 */
		public Drawable getBackgroundFromDB() {
			Drawable backgroundDrawable = null;
			backgroundDrawable = context.getGraphic(ID);
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			int widthScreen = display.getWidth();
			int heightScreen = display.getHeight();
			int orientation = display.getOrientation();
			Bitmap bitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
			int heightBitmap = bitmap.getHeight();
			int widthBitmap = bitmap.getWidth();
			float widthScale = (float) widthBitmap / widthScreen;
			float heightScale = (float) heightBitmap / heightScreen;
			float scaleFactor;
			if (orientation == 1) {
				scaleFactor = widthScale;
			} else {
				scaleFactor = heightScale;
			}
			int widthResult = (int) (widthBitmap / scaleFactor);
			int heightResult = (int) (heightBitmap / scaleFactor);
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
					widthResult, heightResult, false);
			backgroundDrawable = new BitmapDrawable(scaledBitmap);
			return backgroundDrawable;
		}

		/**
		 * Replaces the base flow: the scaled drawable becomes the image of imageView rather than
		 * the layout background, and text colors go from scrollView downward. The view argument is
		 * not used.
		 */
		public void setStyle(View view) {
			Drawable drawable = this.getBackgroundFromDB();
			imageView.setImageDrawable(drawable);
			ColorStateList color = this.getTextColorFromDB();
			this.setTextColor(scrollView, color);
		}

		/**
		 * A single entry with an empty state set, so the color stored under id 20 applies in every
		 * state.
		 */
		public ColorStateList getTextColorFromDB() {
			ColorStateList colorStateList;
			int[][] status = new int[][] { new int[] {} };

			int colorEnabled = context.getTextColor(ID);
			int[] colorList = new int[] { colorEnabled };
			colorStateList = new ColorStateList(status, colorList);
			return colorStateList;
		}
	}

}
