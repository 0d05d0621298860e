package com.ralrevex.westfield.helpers;

import android.view.animation.Interpolator;

/**
 * Timing curve given by a cubic Bezier from (0,0) to (1,1) with control points (x1,y1) and
 * (x2,y2), as CSS cubic-bezier().
 */
public class CubicBezierInterpolator implements Interpolator {
    private final double x1, y1, x2, y2;

    public CubicBezierInterpolator(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * One coordinate of the curve with the end points fixed at 0 and 1, so only the two control
     * values vary.
     */
    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        // find t with x(t) = input by bisection, x(t) is monotonic for 0 <= x1, x2 <= 1
        double lo = 0, hi = 1, t = input;
        // Thirty halvings narrow t to within about 1e-9. Inputs outside 0..1 end with t near 0 or
        // 1.
        for (int i = 0; i < 30; i++) {
            t = (lo + hi) / 2;
            if (bezier(t, x1, x2) < input) {
                lo = t;
            } else {
                hi = t;
            }
        }
        return (float) bezier(t, y1, y2);
    }
}
