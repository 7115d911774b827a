// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
