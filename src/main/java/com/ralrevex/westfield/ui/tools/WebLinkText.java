/*
 * A TextView that sets its text colour to an opaque blue in every constructor, so instances made
 * in code and those inflated from XML look the same.
 */
package com.ralrevex.westfield.ui.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class WebLinkText extends TextView implements CustomView {

    public WebLinkText(Context context) {
        super(context);
        initStyle();
    }


    public WebLinkText(final Context context, AttributeSet attr) {
        super(context, attr);
        initStyle();
    }

    public WebLinkText(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initStyle();
    }

    @Override
    public void initStyle() {
        // Alpha 255 makes the colour fully opaque. Because this runs after super has applied the
        // XML attributes, it overrides any textColor given there.
        setTextColor(Color.argb(255, 90, 90, 255));
    }
}
