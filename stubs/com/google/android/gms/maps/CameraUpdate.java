// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

// One camera change, made by CameraUpdateFactory and applied by GoogleMap.
public final class CameraUpdate {
    static final int LAT_LNG = 0, LAT_LNG_ZOOM = 1, POSITION = 2, BOUNDS = 3;

    private final int kind;
    private final LatLng latLng;
    private final float zoom;
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(int kind, LatLng latLng, float zoom, CameraPosition position, LatLngBounds bounds, int padding) {
        this.kind = kind;
        this.latLng = latLng;
        this.zoom = zoom;
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    // The camera after this update, for a map area of width x height pixels. The zoom is not
    // clamped here.
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        switch (kind) {
            case LAT_LNG:
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            case LAT_LNG_ZOOM:
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            case POSITION:
                return position;
            default:
                // The largest zoom at which the bounds fit inside the area less padding on each side.
                double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                if (lngSpan < 0) lngSpan += 360.0;
                double w = Math.max(1, width - 2 * padding);
                double h = Math.max(1, height - 2 * padding);
                double pixelsPerDegree = Math.min(w / lngSpan, h / latSpan);
                float fit = (float) (Math.log(pixelsPerDegree / Projection.pixelsPerDegree(0f, density)) / Math.log(2));
                return new CameraPosition(bounds.getCenter(), fit, 0f, 0f);
        }
    }
}
