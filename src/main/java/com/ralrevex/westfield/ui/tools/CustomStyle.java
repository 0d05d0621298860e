/*
 * Base for the per-widget style helpers. setStyle takes a background drawable and a text
 * ColorStateList from the two abstract hooks that a subclass supplies. It sets the background on
 * the view, then pushes the colors down the view tree. The application context, cast to
 * ApplicationGraphics, sits in a static field shared by every subclass and is set only by the
 * first constructor call.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrevex.westfield.ui.graphic.ApplicationGraphics;

public abstract class CustomStyle {

	/**
	 * Android state attributes used as keys in state sets. A negated value, as in -STATE_ENABLED,
	 * matches when that state is absent.
	 */
	public static int STATE_CHECKED = android.R.attr.state_checked;
	public static int STATE_ENABLED = android.R.attr.state_enabled;
	public static int STATE_SELECTED = android.R.attr.state_selected;
	public static int STATE_FOCUSED = android.R.attr.state_focused;
	public static int STATE_PRESSED = android.R.attr.state_pressed;
	protected static ApplicationGraphics context;

	/**
	 * The cast throws ClassCastException if the application object is not an ApplicationGraphics.
	 * Later contexts never replace the one stored first.
	 */
	public CustomStyle(Context context) {
		if (CustomStyle.context == null) {
			CustomStyle.context = (ApplicationGraphics) context
					.getApplicationContext();
		}
	}

	/**
	 * Counts the children that setTextColor has descended into since setStyle last reset it to
	 * zero.
	 */
	private int counterRecursion;

	public void setStyle(View view) {
		counterRecursion = 0;
		Drawable drawable = getBackgroundFromDB();
		view.setBackgroundDrawable(drawable);
		ColorStateList color = getTextColorFromDB();
		setTextColor(view, color);
	}

	protected abstract Drawable getBackgroundFromDB();

	protected abstract ColorStateList getTextColorFromDB();

	/**
	 * A CustomView gets the color only while counterRecursion is still zero, that is, when it is
	 * the root being styled, so nested custom widgets keep their own colors. Other groups are
	 * walked child by child, and plain TextViews take the color.
	 */
	public void setTextColor(View view, ColorStateList color) {
		if (!(view instanceof CustomView)) {
			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				final int childCount = viewGroup.getChildCount();
				for (int i = 0; i < childCount; i++) {
					counterRecursion++;
					setTextColor(viewGroup.getChildAt(i), color);
				}
			} else if (view instanceof TextView) {
				((TextView) view).setTextColor(color);
			}
		} else if (counterRecursion == 0) {
			((TextView) view).setTextColor(color);
		}
	}

}
