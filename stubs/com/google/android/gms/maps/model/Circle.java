/*
 * Stand-in for the Google Maps SDK's Circle (part of Play services' maps client, absent here): keeps
 * its state, draws nothing. Only GoogleMap.addCircle makes circles; it overrides remove so it acts
 * on that map.
 */
package com.google.android.gms.maps.model;

public class Circle {

    private LatLng center;
    private double radius;
    private final boolean clickable;
    private Object tag;

    protected Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        clickable = options.clickable;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    /** Radius in metres. */
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean isClickable() {
        return clickable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the circle off its map (done by the map's override). */
    public void remove() {
    }
}
