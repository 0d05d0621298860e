/*
 * Holds a recorded Picture with its bounds and an optional limits rectangle, and wraps the picture
 * in a PictureDrawable on first request so that later calls share one drawable. The constructor
 * and setLimits are package-private, so only code in this package can build an instance or set its
 * limits.
 */
package com.ralrevex.westfield.helpers.svg;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

/**
 * @brief Object representing an SVG image.
 *
 */
public class SVG
{
    private final Picture picture;
    private final RectF bounds;

    /**
     * Stays null until setLimits is called, so callers of getLimits must handle null.
     */
    private RectF limits = null;

    private PictureDrawable drawable = null;

    SVG(Picture picture, RectF bounds) {
        this.picture = picture;
        this.bounds = bounds;
    }

    public PictureDrawable getDrawable() {
        if (drawable == null) {
            drawable = new PictureDrawable(picture);
        }
        return drawable;
    }

    public Picture getPicture() {
        return picture;
    }

    public RectF getBounds() {
        return bounds;
    }

    public RectF getLimits() {
        return limits;
    }

    void setLimits(RectF limits) {
        this.limits = limits;
    }

}
