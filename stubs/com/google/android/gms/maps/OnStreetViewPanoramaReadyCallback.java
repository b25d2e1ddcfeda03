/* Stand-in for the Google Maps SDK's OnStreetViewPanoramaReadyCallback (part of Play services' maps client, absent here). */
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {

    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
