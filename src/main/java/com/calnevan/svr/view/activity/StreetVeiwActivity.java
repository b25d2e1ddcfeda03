package com.calnevan.svr.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Shows the Street View panorama at the position given in the double extras "LAT" and "LNG"
 * (MapActivity passes the clicked marker's position). The panorama fragment fills the screen and
 * needs no layout.
 */
public class StreetVeiwActivity extends AppCompatActivity implements OnStreetViewPanoramaReadyCallback {

    private static final String TAG_PANORAMA = "panorama";

    private LatLng posicion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras read as 0, so the panorama is asked for at 0,0.
        double lat = getIntent().getDoubleExtra("LAT", 0);
        double lng = getIntent().getDoubleExtra("LNG", 0);
        posicion = new LatLng(lat, lng);

        // On a recreation the fragment manager restores the fragment itself, so it is only added
        // the first time.
        SupportStreetViewPanoramaFragment panoramaFragment = (SupportStreetViewPanoramaFragment)
                getSupportFragmentManager().findFragmentByTag(TAG_PANORAMA);
        if (panoramaFragment == null) {
            panoramaFragment = new SupportStreetViewPanoramaFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, panoramaFragment, TAG_PANORAMA)
                    .commit();
        }
        panoramaFragment.getStreetViewPanoramaAsync(this);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        panorama.setPosition(posicion);
    }
}
