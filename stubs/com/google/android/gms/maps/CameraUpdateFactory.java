/* Stand-in for the Google Maps SDK's CameraUpdateFactory (part of Play services' maps client, absent here). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Unlike the SDK, whose factory throws until the maps client is initialized, these updates can be
 * made before any map exists, and each is worked out only when applied.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition calcular(GoogleMap mapa) {
                return mapa.posicion(latLng, mapa.getCameraPosition().zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition calcular(GoogleMap mapa) {
                return mapa.posicion(latLng, zoom);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate() {
            @Override
            CameraPosition calcular(GoogleMap mapa) {
                CameraPosition actual = mapa.getCameraPosition();
                return mapa.posicion(actual.target, actual.zoom + 1);
            }
        };
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate() {
            @Override
            CameraPosition calcular(GoogleMap mapa) {
                CameraPosition actual = mapa.getCameraPosition();
                return mapa.posicion(actual.target, actual.zoom - 1);
            }
        };
    }

    /** Fits the bounds into the map view less padding pixels on each side; the view must be laid out. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition calcular(GoogleMap mapa) {
                return mapa.encuadrar(bounds, padding);
            }
        };
    }
}
