// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Keeps everything the app sets and applies camera updates at once (animateCamera does not
// animate). Tests drive it through clickMarker and clickMap and read it back
// through getMarkers, getPolylines, getInfoWindowMarker and getInfoWindowView.
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled, indoorEnabled = true, buildingsEnabled = true;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMyLocationChangeListener myLocationChangeListener;
    private LocationListener myLocationListener;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap() {
    }

    void attach(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public int getMapType() { return mapType; }

    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }

    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }

    // The my-location layer: while enabled it takes the phone's GPS fixes and hands each to the
    // OnMyLocationChangeListener. The caller is expected to hold a location permission, as with the real map.
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (myLocationListener != null) {
            manager.removeUpdates(myLocationListener);
            myLocationListener = null;
        }
        if (enabled) {
            myLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
                }
            };
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, myLocationListener, Looper.getMainLooper());
        }
    }

    public void moveCamera(CameraUpdate update) {
        int[] area = area();
        CameraPosition next = update.apply(camera, area[2], area[3], density());
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt, next.bearing);
        redraw();
    }

    // Lands at once, like moveCamera.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() {
        int[] area = area();
        return new Projection(camera, area[0], area[1], area[2], area[3], density());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    // Removes markers, polylines and the open info window; listeners and settings stay.
    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        infoWindowView = null;
        redraw();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) { myLocationChangeListener = listener; }

    // Called once, from the main looper, unless another callback has replaced it by then.
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedCallback == callback) {
                    mapLoadedCallback = null;
                    callback.onMapLoaded();
                }
            }
        });
    }

    // ---- Used by Marker ----

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            infoWindowView = null;
        }
        redraw();
    }

    // Asks the adapter for getInfoWindow, then getInfoContents; with neither, a titled marker gets
    // a plain text window. The view is kept for getInfoWindowView and drawn over the marker.
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()) return;
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null && marker.getTitle() != null && view != null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            text.setBackgroundColor(0xffffffff);
            text.setPadding(12, 8, 12, 8);
            window = text;
        }
        infoWindowMarker = window == null ? null : marker;
        infoWindowView = window;
        redraw();
    }

    public void redraw() {
        if (view != null) view.postInvalidate();
    }

    // ---- Test-facing ----

    public List<Marker> getMarkers() { return Collections.unmodifiableList(new ArrayList<Marker>(markers)); }

    public List<Polyline> getPolylines() { return Collections.unmodifiableList(new ArrayList<Polyline>(polylines)); }

    // The marker whose info window is open, or null.
    public Marker getInfoWindowMarker() {
        return infoWindowMarker != null && infoWindowMarker.isVisible() ? infoWindowMarker : null;
    }

    // The view the open info window shows, or null.
    public View getInfoWindowView() {
        return getInfoWindowMarker() == null ? null : infoWindowView;
    }

    // A tap on a marker: the click listener first; unless it returns true, the marker's info
    // window opens and the camera centres on it. Returns whether the listener consumed the tap.
    public boolean clickMarker(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()) {
            throw new IllegalArgumentException("marker is not shown on this map");
        }
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return true;
        showInfoWindow(marker);
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        return false;
    }

    // A tap on the map away from markers: closes the open info window, then the click listener.
    public void clickMap(LatLng point) {
        infoWindowMarker = null;
        infoWindowView = null;
        redraw();
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    // ---- Internal ----

    // {left, top, width, height} of the map area: the view less its padding, or the screen while
    // the view has no size yet.
    private int[] area() {
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            int left = view.getPaddingLeft(), top = view.getPaddingTop();
            return new int[] {left, top,
                    Math.max(1, view.getWidth() - left - view.getPaddingRight()),
                    Math.max(1, view.getHeight() - top - view.getPaddingBottom())};
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new int[] {0, 0, Math.max(1, dm.widthPixels), Math.max(1, dm.heightPixels)};
    }

    private float density() {
        return view != null ? view.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
    }
}
