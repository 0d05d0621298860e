// Stand-in for Google's Directions web service (not reachable here): it answers from the two points
// alone, a straight line with its great-circle length and a time at an average speed for the mode.
package com.ralrevex.westfield.center_info.directions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

public class GoogleDirection {

    public interface OnDirectionResponseListener {
        void onResponse(String status, Document doc, GoogleDirection gd);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDirectionResponseListener listener;

    public GoogleDirection(Context context) {
    }

    public void setLogging(boolean logging) {
    }

    public void setOnDirectionResponseListener(OnDirectionResponseListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread, as the web service would, in its XML form. */
    public void request(LatLng start, LatLng end, String mode) {
        final Document doc = answer(start, end, mode);
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onResponse(text(doc, "status"), doc, GoogleDirection.this);
                }
            }
        });
    }

    public void cancelAnimated() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the two end points are drawn, where the web service's route gives many points along the
     * roads.
     */
    public PolylineOptions getPolyline(Document doc, int width, int color) {
        return new PolylineOptions().add(point(doc, "start_location")).add(point(doc, "end_location")).width(width).color(color);
    }

    public String getTotalDistanceText(Document doc) {
        return text(doc, "distance");
    }

    public String getTotalDurationText(Document doc) {
        return text(doc, "duration");
    }

    /**
     * The time is straight-line miles at a fixed speed, with at least one minute. For example, 2.0
     * miles walking at 3 mph gives 40 mins, and 45 miles at 30 gives 90, written 1 hours 30 mins.
     */
    private static Document answer(LatLng start, LatLng end, String mode) {
        double p1 = Math.toRadians(start.latitude), p2 = Math.toRadians(end.latitude);
        double dp = p2 - p1, dl = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        double miles = 3958.8 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
        double mph = "walking".equals(mode) ? 3 : "bicycling".equals(mode) ? 10 : 30;
        long mins = Math.max(1, Math.round(miles / mph * 60));
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("DirectionsResponse");
            doc.appendChild(root);
            add(doc, root, "status", "OK");
            add(doc, root, "start_location", start.latitude + "," + start.longitude);
            add(doc, root, "end_location", end.latitude + "," + end.longitude);
            add(doc, root, "distance", String.format(Locale.US, "%.1f mi", miles));
            add(doc, root, "duration", mins < 60 ? mins + " mins" : (mins / 60) + " hours " + (mins % 60) + " mins");
            return doc;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void add(Document doc, Element root, String name, String value) {
        Element e = doc.createElement(name);
        e.setTextContent(value);
        root.appendChild(e);
    }

    private static String text(Document doc, String name) {
        return doc.getElementsByTagName(name).item(0).getTextContent();
    }

    private static LatLng point(Document doc, String name) {
        String[] v = text(doc, name).split(",");
        return new LatLng(Double.parseDouble(v[0]), Double.parseDouble(v[1]));
    }
}
