/*
 * ImageView whose background is set in every constructor to the small logo strip drawable from
 * StyleManager. initStyle is empty, so the look is fixed at construction.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralrevex.westfield.ui.graphic.StyleManager;

/**
 * Image view with the small logo strip as background.
 */
public class ImageStripLogo extends ImageView implements CustomView {

	public ImageStripLogo(Context context) {
		super(context);
		this.setBackgroundFromDatabase();
	}

	public ImageStripLogo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundFromDatabase();
	}

	public ImageStripLogo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundFromDatabase();
	}

	/**
	 * Builds a new StyleManager from this view's context on each call and uses its drawable as the
	 * background.
	 */
	public void setBackgroundFromDatabase() {
		StyleManager selector = new StyleManager(this.getContext());
		this.setBackgroundDrawable(selector.getLogoStripSmall());
	}

	public void initStyle() {
	}

}
