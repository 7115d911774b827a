// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

// Made by GoogleMap.addMarker; holds a copy of its options and reports changes to its map.
public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private boolean visible = true;

    public Marker(GoogleMap map, MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("MarkerOptions has no position");
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null");
        this.position = position;
        map.redraw();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.redraw();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.redraw();
    }

    public void remove() { map.removeMarker(this); }

    public void showInfoWindow() { map.showInfoWindow(this); }

    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    /**
     * Unlike the real Marker, which has setIcon but no icon getter, this stub also returns the
     * icon last set or taken from the options.
     */
    public BitmapDescriptor getIcon() { return icon; }
    public boolean isVisible() { return visible; }
}
