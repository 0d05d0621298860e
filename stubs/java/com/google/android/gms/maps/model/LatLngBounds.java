/* Stand-in for Google Play services maps (not available here): keeps what it is given, draws no map. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {
    public final List<LatLng> points;

    LatLngBounds(List<LatLng> points) {
        this.points = points;
    }

    public static class Builder {
        private final List<LatLng> points = new ArrayList<LatLng>();

        public Builder include(LatLng point) {
            points.add(point);
            return this;
        }

        /**
         * With no points this builds empty bounds. The real builder throws.
         */
        public LatLngBounds build() {
            return new LatLngBounds(points);
        }
    }
}
