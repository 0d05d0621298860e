/*
 * EditText that applies one background graphic and one text color in each constructor. Both are
 * read from ApplicationGraphics under id 12, and neither varies with focus, pressed or enabled
 * state.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText with style from DB
 */
public class MyEditText extends EditText implements CustomView {

	public MyEditText(Context context) {
		super(context);
		this.initStyle();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initStyle();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initStyle();
	}

	/**
	 * sets style from database to this control
	 */
	public void initStyle() {
		Style style = new Style(this.getContext());
		style.setStyle(this);
	}

	class Style extends CustomStyle {

		/**
		 * The same id keys both the background lookup and the text color lookup.
		 */
		private static final int ID_ENABLED = 12;

		public Style(Context context) {
			super(context);
		}

		@Override
		protected Drawable getBackgroundFromDB() {
			// A single drawable rather than a StateListDrawable, so the field looks the same
			// whether focused, disabled or idle.
			Drawable drawableEnabled = context.getGraphic(ID_ENABLED);
			return drawableEnabled;
		}

		@Override
		protected ColorStateList getTextColorFromDB() {
			ColorStateList colorStateList;
			int colorEnabled = context.getTextColor(ID_ENABLED);
			// An empty state set matches every state, so this one color holds even when the field
			// is disabled.
			int[][] status = new int[][] { new int[] {} };
			int[] colorList = new int[] { colorEnabled };
			colorStateList = new ColorStateList(status, colorList);
			return colorStateList;
		}

	}

}
