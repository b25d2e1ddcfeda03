/*
 * Draws each Vehiculo on the map as its own marker, never as a cluster, because
 * shouldRenderAsCluster answers false for every group. Before each marker is placed,
 * onBeforeClusterItemRendered sets its icon from the item's own bitmap, its title, and the vehicle
 * id as snippet.
 */
package com.calnevan.svr.clusterRenderer;

import android.content.Context;

import com.calnevan.svr.model.Vehiculo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class MarkerClusterRenderer extends DefaultClusterRenderer<Vehiculo> {

    /**
     * Kept so that each marker can build its icon bitmap.
     */
    private Context mContext;

    public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<Vehiculo> clusterManager) {
        super(context, map, clusterManager);
        mContext = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(Vehiculo vehiculo, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(vehiculo.getIconToBitmap(mContext)));
        markerOptions.title(vehiculo.getTitle());
        // Calls toString on the id, so every rendered Vehiculo must have a non-null id or this
        // throws NullPointerException.
        markerOptions.snippet(vehiculo.getVehiculoId().toString());
        // Places the info window at the top middle of the icon, while the anchor below centres the
        // icon on the position.
        markerOptions.infoWindowAnchor(.5f, 0);
        markerOptions.anchor(.5f, .5f);
        // A flat marker lies on the map surface, so it turns and tilts with the camera.
        markerOptions.flat(true);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<Vehiculo> cluster) {
        return false;
    }
}
