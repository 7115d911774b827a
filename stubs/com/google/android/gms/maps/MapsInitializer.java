// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    // Nothing needs loading here; returns 0, the "success" connection result.
    public static synchronized int initialize(Context context) {
        if (context == null) throw new NullPointerException("Context is null");
        return 0;
    }
}
