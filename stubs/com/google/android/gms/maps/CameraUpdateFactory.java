// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Works before MapsInitializer.initialize or a ready map, unlike the Google Maps API, which
     * throws until it is initialized.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(CameraUpdate.LAT_LNG, nonNull(latLng), 0f, null, null, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(CameraUpdate.LAT_LNG_ZOOM, nonNull(latLng), zoom, null, null, 0);
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(CameraUpdate.POSITION, null, 0f, nonNull(cameraPosition), null, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(CameraUpdate.BOUNDS, null, 0f, null, nonNull(bounds), padding);
    }

    private static <T> T nonNull(T value) {
        if (value == null) throw new NullPointerException("CameraUpdateFactory argument must not be null");
        return value;
    }
}
