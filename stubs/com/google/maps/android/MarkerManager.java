/*
 * Stand-in for android-maps-utils' MarkerManager (not on this build's class path): groups a map's
 * markers into collections, each with its own info window adapter. As the map's InfoWindowAdapter
 * it asks the adapter of the marker's collection.
 */
package com.google.maps.android;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerManager implements GoogleMap.InfoWindowAdapter {

    private final GoogleMap mapa;
    private final Map<Marker, Collection> coleccionPorMarcador = new HashMap<>();

    public MarkerManager(GoogleMap map) {
        mapa = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Collection coleccion = coleccionPorMarcador.get(marker);
        if (coleccion == null || coleccion.infoWindowAdapter == null) return null;
        return coleccion.infoWindowAdapter.getInfoWindow(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        Collection coleccion = coleccionPorMarcador.get(marker);
        if (coleccion == null || coleccion.infoWindowAdapter == null) return null;
        return coleccion.infoWindowAdapter.getInfoContents(marker);
    }

    public class Collection {

        private final List<Marker> marcadores = new ArrayList<>();
        private GoogleMap.InfoWindowAdapter infoWindowAdapter;

        public Marker addMarker(MarkerOptions opts) {
            Marker marcador = mapa.addMarker(opts);
            marcadores.add(marcador);
            coleccionPorMarcador.put(marcador, this);
            return marcador;
        }

        /** Removes this collection's markers from the map. */
        public void clear() {
            for (Marker marcador : marcadores) {
                marcador.remove();
                coleccionPorMarcador.remove(marcador);
            }
            marcadores.clear();
        }

        public void setOnInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
            this.infoWindowAdapter = infoWindowAdapter;
        }
    }
}
