/*
 * Button for the left menu whose constructors apply a Style built from three ApplicationGraphics
 * ids. One look is for disabled, one is shared by selected, focused and pressed, and one covers
 * everything else. The background and the text color list use the same state order, so the two
 * change together.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Menu button for left menu
 */
public class LeftMenuButton extends Button implements CustomView {
	public LeftMenuButton(Context context) {
		super(context);
		initStyle();
	}

	public LeftMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public LeftMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle();
	}

	public void initStyle() {
		CustomStyle style = new Style(getContext());
		style.setStyle(this);
	}

	class Style extends CustomStyle {
		private static final int ID_ENABLED = 13;
		private static final int ID_SELECTED = 76;
		private static final int ID_DISABLED = 77;

		public Style(Context context) {
			super(context);
		}

		protected Drawable getBackgroundFromDB() {
			StateListDrawable buttonDrawable = new StateListDrawable();
			Drawable drawableEnabled = context.getGraphic(ID_ENABLED);
			Drawable drawableDisabled = context.getGraphic(ID_DISABLED);
			Drawable drawableSelected = context.getGraphic(ID_SELECTED);
			// Listed first because the first match wins: a disabled button that is also focused
			// still shows the disabled drawable.
			buttonDrawable.addState(new int[] { -STATE_ENABLED },
					drawableDisabled);
			buttonDrawable.addState(new int[] { STATE_SELECTED },
					drawableSelected);
			buttonDrawable.addState(new int[] { STATE_FOCUSED },
					drawableSelected);
			buttonDrawable.addState(new int[] { STATE_PRESSED },
					drawableSelected);
			// The empty state set matches any state, so it must stay last or it would hide the
			// entries above it.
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
			// Entries line up with status by index. For an enabled button that is pressed but
			// neither selected nor focused, indexes 0 to 2 fail and index 3 matches, giving
			// colorSelected.
			int[] colorList = new int[] { colorDisable, colorSelected,
					colorSelected, colorSelected, colorEnabled };
			colorStateList = new ColorStateList(status, colorList);
			return colorStateList;
		}
	}
}
