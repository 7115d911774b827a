// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// Its GoogleMap exists from construction and is shown by the MapView made in onCreateView.
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), null, map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.attach(null);
    }

    public GoogleMap getMap() { return map; }

    // Posted to the main looper, so the callback runs after the caller returns, as with the real map.
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
