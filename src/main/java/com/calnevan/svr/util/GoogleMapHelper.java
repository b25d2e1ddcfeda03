/*
 * Applies a fixed set of UI options to a GoogleMap: the map toolbar and compass are off, rotate
 * and tilt gestures are on, and 3D buildings are shown.
 */
package com.calnevan.svr.util;

import com.google.android.gms.maps.GoogleMap;

public class GoogleMapHelper {

    public static void defaultMapSettings(GoogleMap map) {
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(true);
        map.getUiSettings().setCompassEnabled(false);
        map.setBuildingsEnabled(true);
    }
}
