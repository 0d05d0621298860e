/*
 * Holds a list of Property entries along with page-level values: a version, a GPS distance
 * setting, a page title and a colour array. It can reorder itself in place, either by distance
 * from a given location or by name.
 */
package com.ralrevex.westfield.model;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PropertyList extends ArrayList<Property> {

    private int version;
    private int gpsLocationDistance;
    private String pageTitle;
    private int[] color;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getGpsLocationDistance() {
        return gpsLocationDistance;
    }

    public void setGpsLocationDistance(int gpsLocationDistance) {
        this.gpsLocationDistance = gpsLocationDistance;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int[] getColor() {
        return color;
    }

    public void setColor(int[] color) {
        this.color = color;
    }

    /**
     * Sorts nearest first by straight-line distance over raw latitude and longitude degrees, not
     * by distance on the globe. For example, from (0,0), a property at (1,1) scores about 1.41 and
     * one at (3,4) scores 5, so (1,1) comes first. The distance is recomputed on every comparison,
     * and currentLocation must not be null.
     */
    public void sortByDistance(final Location currentLocation) {
        Collections.sort(this, new Comparator<Property>() {

            @Override
            public int compare(Property property1, Property property2) {
                double distance1 = getDistance(property1, currentLocation);
                double distance2 = getDistance(property2, currentLocation);

                return Double.compare(distance1, distance2);
            }

            private double getDistance(Property property, Location currentLocation) {
                return Math.sqrt(Math.pow((property.getLatitude() - currentLocation.getLatitude()), 2) +
                        Math.pow((property.getLongitude() - currentLocation.getLongitude()), 2));
            }
        });
    }

    /**
     * Uses case-sensitive String.compareTo, so "Zara" sorts before "apple" because uppercase
     * letters have lower code points. A null name throws NullPointerException.
     */
    public void sortByName() {
        Collections.sort(this, new Comparator<Property>() {

            @Override
            public int compare(Property LHS, Property RHS) {
                return LHS.getName().compareTo(RHS.getName());
            }
        });
    }
}
