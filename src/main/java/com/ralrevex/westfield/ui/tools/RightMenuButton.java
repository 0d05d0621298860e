/*
 * Button for the right menu whose constructors apply a Style from three ApplicationGraphics ids.
 * One look is for disabled, one is shared by selected, focused and pressed, and one covers every
 * other state. The background and text colors use the same state order, so both change together.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Menu button for right menu
 */
public class RightMenuButton extends Button implements CustomView {

	public RightMenuButton(Context context) {
		super(context);
		initStyle();
	}

	public RightMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public RightMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle();
	}

	/**
	 * sets style from database to this control
	 */
	public void initStyle() {
		Style style = new Style(getContext());
		style.setStyle(this);
	}

	class Style extends CustomStyle {

		/**
		 * Keys into ApplicationGraphics, used for both the graphic lookup and the text color
		 * lookup.
		 */
		private static final int ID_ENABLED = 15;
		private static final int ID_SELECTED = 78;
		private static final int ID_DISABLED = 79;

		public Style(Context context) {
			super(context);
		}

		@Override
		protected Drawable getBackgroundFromDB() {
			StateListDrawable buttonDrawable = new StateListDrawable();
			Drawable drawableEnabled = context.getGraphic(ID_ENABLED);
			Drawable drawableDisabled = context.getGraphic(ID_DISABLED);
			Drawable drawableSelected = context.getGraphic(ID_SELECTED);
			// First because StateListDrawable takes the first matching entry: a disabled button
			// that is also pressed still shows the disabled drawable.
			buttonDrawable.addState(new int[] { -STATE_ENABLED },
					drawableDisabled);
			buttonDrawable.addState(new int[] { STATE_SELECTED },
					drawableSelected);
			buttonDrawable.addState(new int[] { STATE_FOCUSED },
					drawableSelected);
			buttonDrawable.addState(new int[] { STATE_PRESSED },
					drawableSelected);
			// The empty state set matches any state and must remain last, or it would hide every
			// entry above.
			buttonDrawable.addState(new int[] {}, drawableEnabled);
			return buttonDrawable;
		}

		@Override
		protected ColorStateList getTextColorFromDB() {
			ColorStateList colorStateList;
			int[][] status = new int[][] { new int[] { -STATE_ENABLED },
					new int[] { STATE_SELECTED }, new int[] { STATE_FOCUSED },
					new int[] { STATE_PRESSED }, new int[] {} };

			int colorSelected = context.getTextColor(ID_SELECTED);
			int colorEnabled = context.getTextColor(ID_ENABLED);
			int colorDisable = context.getTextColor(ID_DISABLED);
			// Lined up with status by index. For an enabled button that is only pressed, indexes 0
			// to 2 fail and index 3 matches, giving colorSelected.
			int[] colorList = new int[] { colorDisable, colorSelected,
					colorSelected, colorSelected, colorEnabled };
			colorStateList = new ColorStateList(status, colorList);
			return colorStateList;
		}

	}

}
