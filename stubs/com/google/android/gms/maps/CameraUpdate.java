/* Stand-in for the Google Maps SDK's CameraUpdate (part of Play services' maps client, absent here): a camera change, worked out against the map it is applied to. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition calcular(GoogleMap mapa);
}
