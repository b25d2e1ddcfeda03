/*
 * Stand-in for android-maps-utils' ClusterManager (not on this build's class path). Items are
 * grouped on a grid of 100 dp cells at the camera's zoom (Web Mercator, 256 dp world at zoom 0);
 * grouping and drawing happen synchronously on the first camera idle and on each idle that finds a
 * new zoom, as with the library, whose addItem draws nothing by itself.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    private static final double CELDA_DP = 100;

    private final GoogleMap mapa;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection marcadoresItems;
    private final MarkerManager.Collection marcadoresGrupos;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> itemClickListener;
    /** The zoom of the last grouping; NaN before the first. */
    private float zoomAgrupado = Float.NaN;

    public ClusterManager(Context context, GoogleMap map) {
        mapa = map;
        markerManager = new MarkerManager(map);
        marcadoresItems = markerManager.newCollection();
        marcadoresGrupos = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    /** The collection holding the markers of single items. */
    public MarkerManager.Collection getMarkerCollection() {
        return marcadoresItems;
    }

    /** The collection holding the markers of groups. */
    public MarkerManager.Collection getClusterMarkerCollection() {
        return marcadoresGrupos;
    }

    /** Replaces the renderer; what the old one drew is removed, and redrawn if already grouped. */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        marcadoresItems.clear();
        marcadoresGrupos.clear();
        this.renderer = renderer;
        if (!Float.isNaN(zoomAgrupado)) agrupar();
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    @Override
    public void onCameraIdle() {
        float zoom = mapa.getCameraPosition().zoom;
        if (zoom != zoomAgrupado) {
            zoomAgrupado = zoom;
            agrupar();
        }
    }

    /** A tap on an item's marker goes to the item click listener; anything else is not handled. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    /** No info window click listener can be set through the members here, so a click does nothing. */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    private void agrupar() {
        double celdas = 256 * Math.pow(2, zoomAgrupado) / CELDA_DP;
        Map<String, Grupo<T>> grupos = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            double x = (p.longitude + 180) / 360;
            double seno = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
            double y = 0.5 - Math.log((1 + seno) / (1 - seno)) / (4 * Math.PI);
            String celda = (long) Math.floor(x * celdas) + "," + (long) Math.floor(y * celdas);
            Grupo<T> grupo = grupos.get(celda);
            if (grupo == null) {
                grupo = new Grupo<>();
                grupos.put(celda, grupo);
            }
            grupo.items.add(item);
        }
        renderer.onClustersChanged(new LinkedHashSet<Cluster<T>>(grupos.values()));
    }

    /** Items sharing a grid cell; its position is the mean of theirs. */
    private static class Grupo<T extends ClusterItem> implements Cluster<T> {

        private final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double lat = 0, lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
