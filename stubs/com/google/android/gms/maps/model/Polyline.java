// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

// Made by GoogleMap.addPolyline; holds a copy of its options.
public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
    }

    // A copy, as the real one returns.
    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }
    public float getWidth() { return width; }
    public int getColor() { return color; }
}
