/*
 * Wide button whose constructors apply a Style from three ApplicationGraphics ids. One look is for
 * disabled, one is shared by focused, selected and pressed, and one covers every other state. The
 * background and text colors use the same state order, so they switch together.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button with long width
 */
public class MyWideButton extends Button implements CustomView {

	public MyWideButton(Context context) {
		super(context);
		initStyle();
	}

	public MyWideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public MyWideButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle();
	}

	/**
	 * sets style from database to this control
	 */
	public void initStyle() {
		CustomStyle style = new Style(getContext());
		style.setStyle(this);
	}

	public class Style extends CustomStyle {

		/**
		 * The three ids are keys into ApplicationGraphics and are used for both graphics and text
		 * colors.
		 */
		private static final int ID_ENABLED = 8;
		private static final int ID_SELECTED = 10;
		private static final int ID_DISABLED = 9;

		public Style(Context context) {
			super(context);
		}

		@Override
		protected Drawable getBackgroundFromDB() {
			StateListDrawable buttonDrawable = new StateListDrawable();
			Drawable drawableEnabled = context.getGraphic(ID_ENABLED);
			Drawable drawableDisabled = context.getGraphic(ID_DISABLED);
			Drawable drawableSelected = context.getGraphic(ID_SELECTED);
			// The disabled entry leads because the first match wins: a disabled button that is
			// also focused keeps the disabled drawable.
			buttonDrawable.addState(new int[] { -STATE_ENABLED },
					drawableDisabled);
			buttonDrawable.addState(new int[] { STATE_FOCUSED },
					drawableSelected);
			buttonDrawable.addState(new int[] { STATE_SELECTED },
					drawableSelected);
			buttonDrawable.addState(new int[] { STATE_PRESSED },
					drawableSelected);
			// The empty set matches any state, so it must come last or it would shadow the entries
			// above it.
			buttonDrawable.addState(new int[] {}, drawableEnabled);
			return buttonDrawable;
		}

		@Override
		protected ColorStateList getTextColorFromDB() {
			ColorStateList colorStateList;
			int[][] status = new int[][] { new int[] { -STATE_ENABLED },
					new int[] { STATE_FOCUSED }, new int[] { STATE_SELECTED },
					new int[] { STATE_PRESSED }, new int[] {} };

			int colorSelected = context.getTextColor(ID_SELECTED);
			int colorEnabled = context.getTextColor(ID_ENABLED);
			int colorDisable = context.getTextColor(ID_DISABLED);
			// Paired with status by index. For an enabled button that is pressed only, indexes 0
			// to 2 fail and index 3 gives colorSelected.
			int[] colorList = new int[] { colorDisable, colorSelected,
					colorSelected, colorSelected, colorEnabled };
			colorStateList = new ColorStateList(status, colorList);
			return colorStateList;
		}

	}

}
