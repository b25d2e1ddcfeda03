/*
 * Stand-in for the Google Maps SDK's SupportMapFragment (its map is served by Play services, absent
 * here): shows an empty FrameLayout and hands out a GoogleMap made for that view. getMapAsync never
 * calls back inline: the callback is posted to the main looper once the fragment's view exists
 * (right away if it already does), and then a first camera-idle follows, as when a map has loaded.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler principal = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendientes = new ArrayList<>();
    private GoogleMap mapa;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapa = new GoogleMap(view);
        for (OnMapReadyCallback callback : pendientes) {
            entregar(callback);
        }
        pendientes.clear();
    }

    @Override
    public void onDestroyView() {
        mapa.detener();
        mapa = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapa != null) {
            entregar(callback);
        } else {
            pendientes.add(callback);
        }
    }

    private void entregar(final OnMapReadyCallback callback) {
        final GoogleMap listo = mapa;
        principal.post(() -> {
            // A view destroyed before this runs takes its map with it.
            if (mapa != listo) return;
            callback.onMapReady(listo);
            listo.programarReposo();
        });
    }
}
