// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps;

import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

// A plain linear projection around the camera target (no Mercator, bearing or tilt): at zoom z
// one degree is 256 * density * 2^z / 360 pixels on both axes.
public final class Projection {
    private final CameraPosition camera;
    private final int left, top, width, height;
    private final double pixelsPerDegree;

    Projection(CameraPosition camera, int left, int top, int width, int height, float density) {
        this.camera = camera;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.pixelsPerDegree = pixelsPerDegree(camera.zoom, density);
    }

    static double pixelsPerDegree(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom) / 360.0;
    }

    public VisibleRegion getVisibleRegion() {
        double halfLat = height / 2.0 / pixelsPerDegree;
        double halfLng = width / 2.0 / pixelsPerDegree;
        LatLng t = camera.target;
        double west = t.longitude - halfLng, east = t.longitude + halfLng;
        if (halfLng >= 180.0) {
            west = -180.0;
            east = Math.nextDown(180.0);
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(t.latitude - halfLat, west),
                new LatLng(t.latitude + halfLat, east)));
    }

    // Pixel position of a point within the map view.
    PointF toPixels(LatLng point) {
        double dLng = point.longitude - camera.target.longitude;
        if (dLng >= 180.0) dLng -= 360.0;
        if (dLng < -180.0) dLng += 360.0;
        return new PointF((float) (left + width / 2.0 + dLng * pixelsPerDegree),
                (float) (top + height / 2.0 - (point.latitude - camera.target.latitude) * pixelsPerDegree));
    }
}
