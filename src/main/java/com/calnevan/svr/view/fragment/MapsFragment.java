/*
 * Shows a map screen that draws one red, clickable route line once the Google Maps view is ready.
 * onCreate inflates the layout and asks the SupportMapFragment with id map for its GoogleMap
 * asynchronously. onMapReady receives the map, stores it in mMap, moves the camera to the route's
 * first point and adds the polyline. Click listeners for polylines and polygons are registered on
 * this same object only after the line has been added.
 */
package com.calnevan.svr.view.fragment;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calnevan.svr.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class MapsFragment extends FragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnPolylineClickListener, GoogleMap.OnPolygonClickListener {

    /**
     * Stays null until onMapReady assigns it, so the map can only be used after the asynchronous
     * callback has run.
     */
    GoogleMap mMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_reco);
        // Obtenemos información del fragmento a través de su id en el layout
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Passes this activity as the OnMapReadyCallback; the map is not returned here but
        // delivered later through onMapReady.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng primerPunto = new LatLng(-12.096511, -77.028708);
        // Animates to zoom level 10 centred on the same coordinate as the polyline's first vertex,
        // so the route starts at the camera centre.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(primerPunto, 10));

        // coordenadas y estilos del circuito
        mMap.addPolyline(new PolylineOptions()
                .clickable(true)
                .add(
                        new LatLng(-12.096511, -77.028708),
                        new LatLng(-12.096259, -77.026681),
                        new LatLng(-12.096637, -77.025275),
                        new LatLng(-12.096637, -77.025275),
                        new LatLng(-12.097119, -77.025501),
                        new LatLng(-12.097119, -77.025501))
                .width(8)
                .color(Color.RED));

        // Because the polyline was created with clickable(true), taps on it reach onPolylineClick
        // on this object.
        mMap.setOnPolylineClickListener(this);
        mMap.setOnPolygonClickListener(this);
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
    }

    @Override
    public void onPolygonClick(Polygon polygon) {
    }

}
