/* Stand-in for the Google Maps SDK's Polygon (part of Play services' maps client, absent here): only named by click listeners; our code draws no polygons. */
package com.google.android.gms.maps.model;

public class Polygon {

    protected Polygon() {
    }
}
