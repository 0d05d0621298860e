package com.ralrevex.westfield.mall_maps;

import java.util.ArrayList;
import java.util.List;

/**
 * A closed outline of a map unit, used to tell which unit a tap fell in.
 */
public class Polygon {

    private final List<Point> points;

    private Polygon(List<Point> points) {
        this.points = points;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Even-odd ray casting: a horizontal ray from the point crosses the outline an odd number of
     * times when the point is inside. The outline is closed from the last vertex to the first.
     */
    public boolean contains(android.graphics.Point point) {
        boolean inside = false;
        int n = points.size();
        // j trails i by one vertex, so the first pass checks the closing edge from last to first.
        // With no vertices the result is false.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            Point a = points.get(i);
            Point b = points.get(j);
            // Edges with both ends on the same side are skipped, horizontal ones included, so the
            // division below never divides by zero.
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (double) (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static class Builder {

        private final List<Point> points = new ArrayList<Point>();

        public Builder addAll(List<Point> vertices) {
            points.addAll(vertices);
            return this;
        }

        /**
         * The polygon shares this builder's list; vertices added to the builder afterwards appear
         * in it too.
         */
        public Polygon build() {
            return new Polygon(points);
        }
    }
}
