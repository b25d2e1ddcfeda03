/*
 * Stand-in for the Google Maps SDK's SupportStreetViewPanoramaFragment (imagery served by Play
 * services, absent here): shows an empty FrameLayout. getStreetViewPanoramaAsync posts the callback
 * to the main looper once the fragment's view exists (right away if it already does).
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

/**
 * The panorama each new view gets only records positions, unlike the SDK's, which loads Street
 * View imagery; a callback whose view is destroyed before the posted delivery runs is never
 * called.
 */
public class SupportStreetViewPanoramaFragment extends Fragment {

    private final Handler principal = new Handler(Looper.getMainLooper());
    private final List<OnStreetViewPanoramaReadyCallback> pendientes = new ArrayList<>();
    private StreetViewPanorama panorama;

    public SupportStreetViewPanoramaFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        panorama = new StreetViewPanorama();
        for (OnStreetViewPanoramaReadyCallback callback : pendientes) {
            entregar(callback);
        }
        pendientes.clear();
    }

    @Override
    public void onDestroyView() {
        panorama = null;
        super.onDestroyView();
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (panorama != null) {
            entregar(callback);
        } else {
            pendientes.add(callback);
        }
    }

    private void entregar(final OnStreetViewPanoramaReadyCallback callback) {
        final StreetViewPanorama listo = panorama;
        principal.post(() -> {
            if (panorama != listo) return;
            callback.onStreetViewPanoramaReady(listo);
        });
    }
}
