/*
 * The constructor flattens a WalkPath into one ordered LatLng list: the start, then each polyline
 * point of each step in order, then the end, skipping null steps and null step polylines. addToMap
 * draws that list and the two end dots on the AMap and records what it added, and removeFromMap
 * removes the recorded items. zoomToSpan fits the camera to the same points. Calling addToMap
 * twice without removeFromMap draws a second copy; both copies are recorded and both are removed
 * later.
 */
package com.fendatix.maplib.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route on the map: one line from the start through the points of every step to
 * the end, with a dot at the start (green) and at the end (red). removeFromMap takes away exactly
 * what addToMap drew.
 */
public class CustomWalkRouteOverlay {

    /**
     * Parsed once at class load and shared by every overlay.
     */
    private static final int ROUTE_COLOR = Color.parseColor("#6db74d");
    private static final int START_COLOR = Color.parseColor("#4caf50");
    private static final int END_COLOR = Color.parseColor("#f44336");

    private final Context context;
    private final AMap aMap;
    private final LatLng start;
    private final LatLng end;
    /**
     * Filled once in the constructor and never changed afterwards; it feeds both the drawn line
     * and the camera bounds.
     */
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Record exactly what addToMap put on the map, so removeFromMap can take it all off.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    public CustomWalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.aMap = aMap;
        // A null start or end stays null; it then adds no point to the line and no dot.
        this.start = toLatLng(start);
        this.end = toLatLng(end);
        if (this.start != null) {
            points.add(this.start);
        }
        if (walkPath != null && walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                if (step != null && step.getPolyline() != null) {
                    for (LatLonPoint point : step.getPolyline()) {
                        points.add(toLatLng(point));
                    }
                }
            }
        }
        if (this.end != null) {
            points.add(this.end);
        }
    }

    public void addToMap() {
        // A line needs at least two points. For example, with a null path, start and end alone
        // give two points, and a straight segment is drawn between them. With neither end and a
        // single step point, no line is drawn.
        if (points.size() > 1) {
            polylines.add(aMap.addPolyline(new PolylineOptions().addAll(points).width(18f).color(ROUTE_COLOR)));
        }
        if (start != null) {
            // The anchor (0.5, 0.5) centres the dot on the coordinate instead of using the default
            // anchor. Each call draws a new bitmap.
            markers.add(aMap.addMarker(new MarkerOptions().position(start).anchor(0.5f, 0.5f).icon(dot(START_COLOR))));
        }
        if (end != null) {
            markers.add(aMap.addMarker(new MarkerOptions().position(end).anchor(0.5f, 0.5f).icon(dot(END_COLOR))));
        }
    }

    public void removeFromMap() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // Clearing after removal makes a second removeFromMap call do nothing and lets a later
        // addToMap start fresh.
        polylines.clear();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Moves the camera so that the whole route shows.
     */
    public void zoomToSpan() {
        // With no points at all (no start, no end, no step points) the camera is left alone, since
        // the bounds builder would have nothing to build from.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // A 50 dp margin converted to pixels; for example, at density 3.0 the route keeps 150 px
        // from each edge.
        int padding = (int) (50 * context.getResources().getDisplayMetrics().density);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        // A null point maps to null; callers check for that.
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    private BitmapDescriptor dot(int color) {
        // The dot's diameter is 14 dp in pixels; for example, density 2.0 gives a 28 px square
        // bitmap.
        int size = (int) (14 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // A full white disc is drawn first, then a smaller coloured disc on top, leaving a white
        // ring size/7 wide. At 28 px the ring is 4 px and the coloured radius is 10 px.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - size / 7f, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
