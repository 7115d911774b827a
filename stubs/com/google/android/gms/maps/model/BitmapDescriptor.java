// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

// Remembers what it was made from: a resource id, a bitmap, or a default-marker hue.
public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    // 0 unless made by fromResource.
    public int getResourceId() { return resourceId; }

    // null unless made by fromBitmap.
    public Bitmap getBitmap() { return bitmap; }

    // NaN unless made by defaultMarker.
    public float getHue() { return hue; }

    @Override
    public String toString() {
        if (bitmap != null) return "BitmapDescriptor{bitmap=" + bitmap.getWidth() + "x" + bitmap.getHeight() + "}";
        if (!Float.isNaN(hue)) return "BitmapDescriptor{defaultMarker hue=" + hue + "}";
        return "BitmapDescriptor{resource=0x" + Integer.toHexString(resourceId) + "}";
    }
}
