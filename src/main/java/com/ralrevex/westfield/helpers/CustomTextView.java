/*
 * A plain TextView subclass whose three constructors pass straight to TextView's, so it can be
 * used in layouts and code; it adds no behaviour of its own.
 */
package com.ralrevex.westfield.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView; the screens set its typeface themselves.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
