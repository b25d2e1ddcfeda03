package com.calnevan.svr.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnevan.svr.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window for the markers of MapParqueoActivity: the map's default frame around
 * map_custom_infowindow, whose infomap text shows the marker's title. The title carries one line
 * per vehicle field, separated by "\n".
 */
public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {

    private final Context context;

    public CustomInfoWindowGoogleMap(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map use its default frame, with the body from getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.map_custom_infowindow, null);

        TextView tvInfo = view.findViewById(R.id.infomap);
        tvInfo.setText(marker.getTitle());

        return view;
    }
}
