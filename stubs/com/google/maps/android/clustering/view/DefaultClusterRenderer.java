/*
 * Stand-in for android-maps-utils' DefaultClusterRenderer (not on this build's class path): draws
 * each group of at least 4 items as one marker with a round icon showing the count, and every other
 * item as its own marker; subclasses adjust item markers in onBeforeClusterItemRendered. Drawing is
 * synchronous, without animation.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private static final int TAMANO_MINIMO_GRUPO = 4;

    private final Context contexto;
    private final ClusterManager<T> clusterManager;
    private final Map<Marker, T> itemPorMarcador = new HashMap<>();

    /**
     * The map argument is ignored here, while the library's renderer keeps it to read the camera
     * zoom and projection for its animated rendering.
     */
    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        contexto = context;
        this.clusterManager = clusterManager;
    }

    /** Replaces everything drawn before with the given groups. */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        clusterManager.getMarkerCollection().clear();
        clusterManager.getClusterMarkerCollection().clear();
        itemPorMarcador.clear();
        for (Cluster<T> grupo : clusters) {
            if (shouldRenderAsCluster(grupo)) {
                clusterManager.getClusterMarkerCollection().addMarker(new MarkerOptions()
                        .position(grupo.getPosition())
                        .icon(iconoGrupo(grupo.getSize())));
            } else {
                for (T item : grupo.getItems()) {
                    MarkerOptions opciones = new MarkerOptions().position(item.getPosition());
                    if (item.getTitle() != null) opciones.title(item.getTitle());
                    if (item.getSnippet() != null) opciones.snippet(item.getSnippet());
                    onBeforeClusterItemRendered(item, opciones);
                    itemPorMarcador.put(clusterManager.getMarkerCollection().addMarker(opciones), item);
                }
            }
        }
    }

    /** The item drawn as this marker, or null. */
    public T getClusterItem(Marker marker) {
        return itemPorMarcador.get(marker);
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= TAMANO_MINIMO_GRUPO;
    }

    /**
     * Draws the exact count in one fixed colour, whereas the library's icon shows bucketed labels
     * such as 10+ and picks its colour by group size.
     */
    private BitmapDescriptor iconoGrupo(int cantidad) {
        float densidad = contexto.getResources().getDisplayMetrics().density;
        int lado = (int) (40 * densidad);
        Bitmap imagen = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
        Canvas lienzo = new Canvas(imagen);
        Paint pintura = new Paint(Paint.ANTI_ALIAS_FLAG);
        pintura.setColor(Color.rgb(0x00, 0x99, 0xcc));
        lienzo.drawCircle(lado / 2f, lado / 2f, lado / 2f, pintura);
        pintura.setColor(Color.WHITE);
        pintura.setTextSize(14 * densidad);
        pintura.setTextAlign(Paint.Align.CENTER);
        lienzo.drawText(String.valueOf(cantidad), lado / 2f, lado / 2f - (pintura.descent() + pintura.ascent()) / 2, pintura);
        return BitmapDescriptorFactory.fromBitmap(imagen);
    }
}
