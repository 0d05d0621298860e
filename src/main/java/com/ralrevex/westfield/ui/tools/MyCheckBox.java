/*
 * CheckBox whose button image is replaced in each constructor by the shopping checkbox drawable
 * from StyleManager. Its initStyle is empty, so the look is fixed at construction.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ralrevex.westfield.ui.graphic.StyleManager;

/**
 * Advanced CheckBox class
 */
public class MyCheckBox extends CheckBox implements CustomView {

	public MyCheckBox(Context context) {
		super(context);
		this.setBackgroundFromDatabase();
	}

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundFromDatabase();
	}

	public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundFromDatabase();
	}

	/**
	 * setButtonDrawable changes the check mark image and leaves the view background as it is.
	 */
	public void setBackgroundFromDatabase() {
		StyleManager selector = new StyleManager(this.getContext());
		this.setButtonDrawable(selector.getShoppingCheckbox());
	}

	public void initStyle() {
	}

}
