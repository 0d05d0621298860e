package com.ralrevex.westfield.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root layout of a fragment screen. The fragment slide animators move it by a fraction of its
 * width through the "xFraction" property.
 */
public class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(Context context) {
        super(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getXFraction() {
        int width = getWidth();
        // Before the first layout the width is 0; report 0 rather than divide by it.
        return width == 0 ? 0 : getTranslationX() / width;
    }

    /**
     * Example: width 1080, xFraction -0.5 gives translationX -540. With width 0 the view does not
     * move.
     */
    public void setXFraction(float xFraction) {
        setTranslationX(getWidth() * xFraction);
    }
}
