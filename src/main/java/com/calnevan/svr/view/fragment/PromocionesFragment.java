/*
 * Lists promotion entries from the same notification provider and marks each unread one as read on
 * the server. It also swaps the notifications button to an alarm icon when a new notification is
 * flagged. onActivityCreated sets up the RecyclerView, requests a sync and starts loader 1, whose
 * results pass through onLoadFinished to the adapter. onResume registers a broadcast receiver and
 * repaints the icon from preferences, and onPause unregisters it, so these two calls must stay
 * paired with the lifecycle.
 */
package com.calnevan.svr.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnevan.svr.R;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.model.Notificacion;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.sync.SyncAdapter;
import com.calnevan.svr.util.C;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.adapter.PromocionAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromocionesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "PromocionesFragment";

    @BindView(R.id.rv_list_promociones)
    RecyclerView rvPromocion;

    @BindView(R.id.TituloBarra)
    TextView TituloBarra;

    /**
     * Used both as a click target and as the image that pintarNotificacion swaps.
     */
    @BindView(R.id.btnNotificaciones)
    ImageView btnNotificaciones;

    private PromocionAdapter adapter;
    private SynchronizerReciver mReciver;


    public PromocionesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promociones, container, false);
        ButterKnife.bind(this, view);
        TituloBarra.setText("promociones");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new PromocionAdapter(getContext());
        adapter.setHasStableIds(true);
        SyncAdapter.sincronizarAhora(getContext(), false);
        rvPromocion.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPromocion.setAdapter(adapter);
        // Nothing in this class restarts loader 1, so the list refreshes only when the
        // CursorLoader sees content changes on its URI.
        getLoaderManager().initLoader(1, null, this);
    }

    @OnClick(R.id.btnHome)
    public void miMetodo3() {
        ((MainActivity) getActivity()).HomeMetodo();
    }

    @OnClick(R.id.btnEmergencia)
    public void miMetodo4() {
        ((MainActivity) getActivity()).EmergenciaMetodo();
    }

    @OnClick(R.id.btnNotificaciones)
    public void miMetodo5() {
        ((MainActivity) getActivity()).NotificacionesMetodo();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Selects rows with tipo 1 and estado of at least 3, highest notificacionId first; the
        // notifications screen reads tipo 2 from the same URI.
        return new CursorLoader(
                getContext(),
                Contract.CONTENT_URI_NOTIFICACION,
                null,
                "estado >= 3 AND tipo=1 ",
                null,
                "notificacionId DESC"
        );
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Marca como leídas en el servidor las promociones que aún no lo están
        while (cursor.moveToNext()) {
            Notificacion notificacionCursor = new Notificacion(cursor);
            // Compares the int values, not the boxed Integers, so equal numbers always match.
            if (notificacionCursor.getEstado().intValue() != C.NOTIFICACION_ESTADO_LEIDO.intValue()) {
                // Sends one request per unread row on every load; local rows are left unchanged
                // here.
                updateEstadoNoti(notificacionCursor.getNotificacionId());
            }
        }
        adapter.updateData(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers a fresh receiver instance, so the onPause that follows unregisters
        // exactly the one created here.
        registrarReceiver();
        // Repaints after registering so that a notification flagged while the screen was paused,
        // which the receiver missed, still shows the alarm icon.
        pintarNotificacion();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must be paired with the registerReceiver in onResume, since unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mReciver);
    }

    /**
     * Only ever switches to the alarm drawable; nothing here restores a different image.
     */
    private void pintarNotificacion() {
        if (new Preferences(getContext()).isiconoAlarma()) {
            btnNotificaciones.setImageResource(R.drawable.ic_alarma);
        }
    }

    /**
     * Reacts only to the new-notification action; onReceive runs on the main thread, so it may
     * update the view directly.
     */
    private class SynchronizerReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive");
            if ("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION".equals(intent.getAction())) {
                pintarNotificacion();
            }
        }
    }

    private void registrarReceiver() {
        IntentFilter filter = new IntentFilter();
        // Same action string that onReceive checks, so the filter and the check accept exactly one
        // action.
        filter.addAction("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION");
        mReciver = new SynchronizerReciver();
        getActivity().registerReceiver(mReciver, filter);
        Log.e(TAG, "SynchronizerReciver => REGISTER");
    }

    /**
     * Matches the notifications screen's version apart from its log messages: it sends estado =
     * NOTIFICACION_ESTADO_LEIDO with the bearer token and only logs the outcome.
     */
    void updateEstadoNoti(Long notificacionId) {
        String token = Configuration.getInstance().getPreferences().getBearer_token();
        Map<String, Integer> request = new HashMap<>();
        request.put("estado", C.NOTIFICACION_ESTADO_LEIDO);
        Log.i(TAG, " notificacionId: " + notificacionId);
        Call<ObjectResponse<HashMap>> call = Configuration.getInstance().getCalnevanApi()
                .modificarNotificacion(notificacionId, request, token);
        call.enqueue(new Callback<ObjectResponse<HashMap>>() {
            @Override
            public void onResponse(Call<ObjectResponse<HashMap>> call, Response<ObjectResponse<HashMap>> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "Se modificó el estado de la notificación PROMO a leído con éxito");
                } else {
                    Log.e(TAG, "Error al modifcar el estado PROMO a leído");
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<HashMap>> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }
}
