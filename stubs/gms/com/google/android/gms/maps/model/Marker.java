/* Stand-in for Google Play services (stubs/, named in the README): only what MenuActivity and MapsActivity call. */
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final String id;
    private final MarkerOptions options;
    private final List<Marker> onMap;

    /** Made by GoogleMap.addMarker, which hands in its own marker list for remove(). */
    public Marker(String id, MarkerOptions options, List<Marker> onMap) {
        this.id = id;
        this.options = options;
        this.onMap = onMap;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public void remove() {
        onMap.remove(this);
    }
}
