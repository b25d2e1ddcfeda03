/*
 * Shows the emergency screen: a grid RecyclerView fed by an EmergenciaAdapter, a title, and a
 * notifications icon that switches to an alarm image when the stored preference is set. A
 * broadcast receiver is registered in onResume and unregistered in onPause. As a result, the icon
 * is repainted on the NEW_NOTIFICATION action only while the fragment is resumed. Home and
 * notification clicks are passed to MainActivity.
 */
package com.calnevan.svr.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnevan.svr.R;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.adapter.EmergenciaAdapter;

public class EmergenciaFragment extends Fragment {

    private static final String TAG = "EmergenciaFragment";
    private EmergenciaAdapter adapter;
    /**
     * Replaced by a new instance on each onResume, and onPause unregisters the current one, so
     * those two calls must stay paired.
     */
    private EmergenciaFragment.SynchronizerReciver mReciver;

    @BindView(R.id.TituloBarra)
    TextView TituloBarra;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.btnNotificaciones)
    ImageView btnNotificaciones;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_emergencia, container, false);
        // Fills the @BindView fields; they are null until this call.
        ButterKnife.bind(this, v);
        TituloBarra.setText("emergencias");

        adapter = new EmergenciaAdapter(getContext());
        // The column count comes from the grid_span integer resource.
        GridLayoutManager gridLayoutManager =new GridLayoutManager(getContext(), getResources().getInteger(R.integer.grid_span));
        list.setLayoutManager(gridLayoutManager);
        // The adapter gets the same manager as the list, and headers of empty sections are hidden.
        adapter.setLayoutManager(gridLayoutManager);
        adapter.shouldShowHeadersForEmptySections(false);

        list.setAdapter(adapter);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Taking the adapter off the list closes its Realm.
        list.setAdapter(null);
    }

    private void pintarNotificacion() {
        // Changes the icon only when the preference is set; otherwise the current image is left as
        // it is.
        if (new Preferences(getContext()).isiconoAlarma()) {
            btnNotificaciones.setImageResource(R.drawable.ic_alarma);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registrarReceiver();
        // Repaints after registering, so a preference change made while paused still shows.
        pintarNotificacion();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReciver);
    }

    private void registrarReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION");
        mReciver = new EmergenciaFragment.SynchronizerReciver();
        getActivity().registerReceiver(mReciver, filter);
        Log.e(TAG, "SynchronizerReciver => REGISTER");
    }

    /**
     * An inner class, so it can call pintarNotificacion on this fragment; the action is checked
     * again before repainting.
     */
    private class SynchronizerReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive");
            String action = intent.getAction();
            if ("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION".equals(action)) {
                pintarNotificacion();
            }
        }

    }

    /**
     * The cast assumes the host activity is a MainActivity; any other host throws
     * ClassCastException.
     */
    @OnClick(R.id.btnHome)
    public void miMetodo3() {
        ((MainActivity) getActivity()).HomeMetodo();
    }

    @OnClick(R.id.btnNotificaciones)
    public void miMetodo5() {
        ((MainActivity) getActivity()).NotificacionesMetodo();
    }

}
