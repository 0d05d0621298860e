/* Stand-in for Google Play services maps (not available here): keeps what it is given, draws no map. */
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Values are kept as given. The real class clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
