package com.ralrevex.westfield.mall_maps;

/**
 * A vertex of a unit's outline in plan coordinates, as collected by AppDatabase for a Polygon.
 */
public class Point {

    /**
     * Final fields: a vertex does not change once created.
     */
    public final int x;
    public final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
