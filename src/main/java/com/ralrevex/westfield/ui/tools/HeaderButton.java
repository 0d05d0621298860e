/*
 * Button that builds a Style in each constructor and applies a background and text colors read
 * from ApplicationGraphics by fixed ids. There is one look for the selected state and another for
 * every other state, including pressed and disabled.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button with needed header text style
 *
 */
public class HeaderButton extends Button implements CustomView {
	public HeaderButton(Context context) {
		super(context);
		initStyle();
	}

	public HeaderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public HeaderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle();
	}

	/*
	 * sets style from database to this control
	 */
	public void initStyle() {
		Style style = new Style(getContext());
		style.setStyle(this);
	}

	/**
	 * Ids 65 and 66 are the keys passed to getGraphic and getTextColor for the normal and the
	 * selected look.
	 */
	class Style extends CustomStyle {
		private static final int ID_ENABLED = 65;
		private static final int ID_SELECTED = 66;

		public Style(Context context) {
			super(context);
		}

		@Override
		protected Drawable getBackgroundFromDB() {
			StateListDrawable buttonSmallDrawable = new StateListDrawable();
			Drawable drawableEnabled = context.getGraphic(ID_ENABLED);
			Drawable drawableSelected = context.getGraphic(ID_SELECTED);
			// StateListDrawable uses the first entry that matches, so the selected entry has to
			// come before the empty set, which matches every state.
			buttonSmallDrawable.addState(new int[] { STATE_SELECTED },
					drawableSelected);
			buttonSmallDrawable.addState(new int[] {}, drawableEnabled);
			return buttonSmallDrawable;
		}

		@Override
		protected ColorStateList getTextColorFromDB() {
			ColorStateList colorStateList;
			// Order pairs with colorList: selected gets the selected color, any other state gets
			// the enabled color.
			int[][] status = new int[][] { new int[] { STATE_SELECTED }, new int[] {} };

			// Both colors are fetched fresh on each call, because every initStyle builds a new
			// Style.
			int colorSelected = context.getTextColor(ID_SELECTED);
			int colorEnabled = context.getTextColor(ID_ENABLED);
			int[] colorList = new int[] { colorSelected, colorEnabled };
			colorStateList = new ColorStateList(status, colorList);
			return colorStateList;
		}
	}
}
