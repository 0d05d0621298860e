/* Stand-in for Google Play services maps (not available here): keeps what it is given, draws no map. */
package com.google.android.gms.maps.model;

public class Marker {
    public final MarkerOptions options;
    public boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setAlpha(float alpha) {
        // Writes into the given options, unlike the real Marker.
        options.alpha = alpha;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
