// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    // southwest.longitude > northeast.longitude means the bounds cross the 180th meridian.
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        if (point.latitude < southwest.latitude || point.latitude > northeast.latitude) return false;
        double lng = point.longitude;
        return southwest.longitude <= northeast.longitude
                ? lng >= southwest.longitude && lng <= northeast.longitude
                : lng >= southwest.longitude || lng <= northeast.longitude;
    }

    public LatLng getCenter() {
        double east = northeast.longitude;
        if (east < southwest.longitude) east += 360.0;
        return new LatLng((southwest.latitude + northeast.latitude) / 2.0, (southwest.longitude + east) / 2.0);
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    // Spans the smallest and largest latitude and longitude included (no meridian wrapping).
    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

        /**
         * The real Builder instead extends whichever side gives the narrower longitude span, so
         * points on both sides of the 180th meridian can build bounds that cross it; here west and
         * east stay a plain minimum and maximum.
         */
        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (south > north) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
