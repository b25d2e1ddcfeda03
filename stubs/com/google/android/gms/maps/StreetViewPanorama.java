/* Stand-in for the Google Maps SDK's StreetViewPanorama (imagery served by Play services, absent here): keeps the position asked for, shows nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {

    private LatLng posicion;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        posicion = position;
    }

    /** Test hook: the position last passed to setPosition, or null. */
    public LatLng getPosition() {
        return posicion;
    }
}
