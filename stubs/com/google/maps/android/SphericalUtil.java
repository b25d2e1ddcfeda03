/* Stand-in for android-maps-utils' SphericalUtil (not on this build's class path): great-circle geometry on a sphere of radius 6371009 m. */
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

public final class SphericalUtil {

    private static final double RADIO_TIERRA = 6371009;

    private SphericalUtil() {
    }

    /**
     * The point reached going distance metres from "from" along the great circle that starts with
     * the given heading (degrees clockwise from north).
     */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double angulo = distance / RADIO_TIERRA;
        double rumbo = Math.toRadians(heading);
        double lat1 = Math.toRadians(from.latitude);
        double lng1 = Math.toRadians(from.longitude);
        double senoLat2 = Math.sin(lat1) * Math.cos(angulo) + Math.cos(lat1) * Math.sin(angulo) * Math.cos(rumbo);
        double lat2 = Math.asin(senoLat2);
        double lng2 = lng1 + Math.atan2(Math.sin(rumbo) * Math.sin(angulo) * Math.cos(lat1),
                Math.cos(angulo) - Math.sin(lat1) * senoLat2);
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }
}
