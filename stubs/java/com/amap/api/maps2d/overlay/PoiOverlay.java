// Stands for AMap's PoiOverlay, the helper class AMap ships with its 2D map samples (apps copy it into
// their own sources; neither the map2d nor the search library holds it). It does what the sample does:
// one marker a POI, removable, and a camera move that shows them all.
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

    private final AMap aMap;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<>();

    public PoiOverlay(AMap aMap, List<PoiItem> pois) {
        this.aMap = aMap;
        this.pois = pois != null ? pois : new ArrayList<PoiItem>();
    }

    /** One marker a POI, titled with its name and its address as the snippet. */
    public void addToMap() {
        for (PoiItem poi : pois) {
            LatLonPoint point = poi.getLatLonPoint();
            if (point == null) {
                continue;
            }
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet()));
            if (marker != null) {
                markers.add(marker);
            }
        }
    }

    /** Removes the markers this overlay added. */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Moves the camera so that every POI is in view. */
    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean any = false;
        for (PoiItem poi : pois) {
            LatLonPoint point = poi.getLatLonPoint();
            if (point != null) {
                builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
                any = true;
            }
        }
        if (any) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 5));
        }
    }
}
