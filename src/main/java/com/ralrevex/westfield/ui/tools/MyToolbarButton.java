/*
 * Bottom-panel button whose constructors apply a Style with two ApplicationGraphics looks. One
 * look is shared by pressed, focused and selected, and the other covers every remaining state. No
 * entry checks the enabled state, so a disabled button keeps the normal look.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button for bottom panel's menu
 */
public class MyToolbarButton extends Button implements CustomView {

	public MyToolbarButton(Context context) {
		super(context);
		initStyle();
	}

	public MyToolbarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public MyToolbarButton(Context context, AttributeSet attrs, int defStyle) {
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
		private static final int ID_ENABLED = 70;
		private static final int ID_SELECTED = 71;

		public Style(Context context) {
			super(context);
		}

		@Override
		protected Drawable getBackgroundFromDB() {
			StateListDrawable buttonDrawable = new StateListDrawable();
			Drawable drawableEnabled = context.getGraphic(ID_ENABLED);
			Drawable drawableSelected = context.getGraphic(ID_SELECTED);
			// Pressed, focused and selected all map to one drawable, so their order among
			// themselves does not change what is shown.
			buttonDrawable.addState(new int[] { STATE_PRESSED },
					drawableSelected);
			buttonDrawable.addState(new int[] { STATE_FOCUSED },
					drawableSelected);
			buttonDrawable.addState(new int[] { STATE_SELECTED },
					drawableSelected);
			// The empty set catches every other state, the disabled one included, so it has to
			// stay last.
			buttonDrawable.addState(new int[] {}, drawableEnabled);
			return buttonDrawable;
		}

		@Override
		protected ColorStateList getTextColorFromDB() {
			ColorStateList colorStateList;
			int[][] status = new int[][] { new int[] { STATE_PRESSED },
					new int[] { STATE_FOCUSED }, new int[] { STATE_SELECTED },
					new int[] {} };
			int colorSelected = context.getTextColor(ID_SELECTED);
			int colorEnabled = context.getTextColor(ID_ENABLED);
			// Lined up with status by index: three selected colors, then the default. For a
			// focused button, index 0 fails and index 1 matches.
			int[] colorList = new int[] { colorSelected, colorSelected,
					colorSelected, colorEnabled };
			colorStateList = new ColorStateList(status, colorList);
			return colorStateList;
		}

	}

}
