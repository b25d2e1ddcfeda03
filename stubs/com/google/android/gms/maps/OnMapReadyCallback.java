/* Stand-in for the Google Maps SDK's OnMapReadyCallback (part of Play services' maps client, absent here). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
