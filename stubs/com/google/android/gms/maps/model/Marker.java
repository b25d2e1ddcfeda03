/*
 * Stand-in for the Google Maps SDK's Marker (part of Play services' maps client, absent here): keeps
 * its state, draws nothing. Only GoogleMap.addMarker makes markers; it overrides remove and
 * hideInfoWindow so they act on that map.
 */
package com.google.android.gms.maps.model;

public class Marker {

    private LatLng position;
    private String title;
    private final String snippet;
    private boolean draggable;
    private final BitmapDescriptor icon;
    private Object tag;

    protected Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        draggable = options.draggable;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        position = latlng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /** Test hook: the icon the marker was made with, or null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the marker off its map (done by the map's override). */
    public void remove() {
    }

    /** Closes the marker's info window if it is open (done by the map's override). */
    public void hideInfoWindow() {
    }
}
