// Stand-in for the Google Maps Android API for this project (called members only).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

// Draws a plain background, each polyline, each visible marker as a dot and the open info window,
// placed by the map's linear projection around the camera target.
public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null, new GoogleMap());
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, new GoogleMap());
    }

    MapView(Context context, AttributeSet attrs, GoogleMap map) {
        super(context, attrs);
        this.map = map;
        map.attach(this);
        setWillNotDraw(false);
    }

    public GoogleMap getMap() { return map; }

    // The lifecycle calls the host forwards; this map has nothing to load or release.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // Fills one flat color where the real map draws tiles, and every map type other than
        // normal, hybrid included, gets the green fill.
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? 0xffece8df : 0xffa9bf9a);
        Projection projection = map.getProjection();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                PointF a = projection.toPixels(points.get(i - 1));
                PointF b = projection.toPixels(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }

        float radius = 6 * density;
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible()) continue;
            PointF c = projection.toPixels(marker.getPosition());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(markerColor(marker.getIcon()));
            canvas.drawCircle(c.x, c.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * density);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(c.x, c.y, radius, paint);
        }

        Marker shown = map.getInfoWindowMarker();
        View window = map.getInfoWindowView();
        if (shown != null && window != null && window.getParent() == null && getWidth() > 0) {
            window.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            PointF c = projection.toPixels(shown.getPosition());
            canvas.save();
            canvas.translate(c.x - window.getMeasuredWidth() / 2f, c.y - radius - window.getMeasuredHeight());
            window.draw(canvas);
            canvas.restore();
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff555555);
        paint.setTextSize(11 * density);
        // The real map draws no such label; this one prints the camera zoom, rounded to a whole
        // number, at the top left inside the padding.
        canvas.drawText("map stand-in, zoom " + Math.round(map.getCameraPosition().zoom),
                getPaddingLeft() + 4 * density, getPaddingTop() + 14 * density, paint);
    }

    // Default markers keep their hue; resource and bitmap icons are drawn dark blue.
    private static int markerColor(BitmapDescriptor icon) {
        if (icon == null) return Color.HSVToColor(new float[] {0f, 0.8f, 0.9f});
        if (!Float.isNaN(icon.getHue())) return Color.HSVToColor(new float[] {icon.getHue(), 0.8f, 0.9f});
        return 0xff1a4f9c;
    }
}
