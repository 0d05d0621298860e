/* Stand-in for Google Play services maps (not available here): draws no map, hands camera moves to its listener. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final UiSettings uiSettings = new UiSettings();
    private OnCameraChangeListener cameraChangeListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public void addPolyline(PolylineOptions options) {
    }

    /**
     * Unlike the real map, which moves the camera before notifying, this calls the listener at
     * once and skips bounds-only updates.
     */
    public void animateCamera(CameraUpdate update) {
        if (cameraChangeListener != null && update.position != null) {
            cameraChangeListener.onCameraChange(update.position);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void clear() {
    }
}
