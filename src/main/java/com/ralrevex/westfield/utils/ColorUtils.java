package com.ralrevex.westfield.utils;

import android.graphics.Color;

/**
 * Colours written as "r,g,b,a" with each part from 0.0 to 1.0.
 */
public class ColorUtils {

    /**
     * Parts scaled to 0..255 in the order written, e.g. "1,0.5,0,1" gives {255,127,0,255}.
     */
    public static int[] getColorArray(String color) {
        String[] parts = color.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Truncated, not rounded: 0.5 gives 127. Values outside 0.0 to 1.0 are not clamped
            // here.
            result[i] = (int) (Double.parseDouble(parts[i].trim()) * 255);
        }
        return result;
    }

    /**
     * The colour as an ARGB int; without an alpha part the colour is opaque.
     */
    public static int getColor(String color) {
        int[] c = getColorArray(color);
        // Fewer than three parts throws ArrayIndexOutOfBoundsException.
        return Color.argb(c.length > 3 ? c[3] : 255, c[0], c[1], c[2]);
    }
}
