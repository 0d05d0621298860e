/*
 * Builds a solid ColorDrawable from a four-int color.
 */
package com.ralrevex.westfield.ui.graphic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class SemitransparentImage {

    public static Drawable createDrawable(int[] argbColor) {

        // Entries are read as alpha, red, green, blue, each 0 to 255; an array shorter than four
        // throws.
        int argb = Color.argb(argbColor[0], argbColor[1], argbColor[2], argbColor[3]);

        Drawable drawable = new ColorDrawable(argb);

        return drawable;
    }
}
