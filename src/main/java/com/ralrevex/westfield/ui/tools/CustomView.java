package com.ralrevex.westfield.ui.tools;

/**
 * interface for views with custom style
 */
public interface CustomView {
	/**
	 * Applies the view's own style; callers rely on it leaving children that are CustomView
	 * untouched.
	 */
	void initStyle();
}
