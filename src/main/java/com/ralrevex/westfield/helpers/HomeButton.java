/*
 * Compound home-screen button that inflates the home_button layout into itself and fills its
 * AppIcon and CustomTextView from XML attributes.
 */
package com.ralrevex.westfield.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralrevex.westfield.R;

public class HomeButton extends LinearLayout {

    private AppIcon        btn_icon  = null;
    private CustomTextView btn_title = null;


    /**
     * Code-only constructor: it sets no title or icon, and it is the only form that turns off
     * click sounds.
     */
    public HomeButton(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.home_button, this);

        btn_icon  = (AppIcon) findViewById(R.id.button_icon);
        btn_title = (CustomTextView) findViewById(R.id.button_title);

        setSoundEffectsEnabled(false);

    }

    public HomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);

    }

    public HomeButton(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        initViews(context, attrs);

    }

    private void initViews(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeButton, 0, 0);

        LayoutInflater.from(context).inflate(R.layout.home_button, this);

        btn_icon  = (AppIcon) findViewById(R.id.button_icon);
        btn_title = (CustomTextView) findViewById(R.id.button_title);


            try {
                btn_title.setText(typedArray.getString(0));
                // Attribute 0 is the title and attribute 1 the SVG icon; when no icon is given,
                // R.raw.ic_stores is used, so XML instances always load some icon.
                int ic_resId = typedArray.getResourceId(1, R.raw.ic_stores);
                        btn_icon.load(ic_resId);

            } finally {
                // Recycled even if setting the title or loading the icon throws.
                typedArray.recycle();
            }

    }

}
