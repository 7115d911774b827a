// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps;

// The stand-in map draws neither a my-location button nor zoom controls.
public final class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) { }
    public void setZoomControlsEnabled(boolean enabled) { }
}
