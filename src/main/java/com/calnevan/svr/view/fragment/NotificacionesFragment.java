/*
 * Lists notifications from the local content provider, filtered to all or to favourites, and keeps
 * the server in step by marking shown ones as read and deleting on request. onActivityCreated
 * wires the RecyclerView and adapter, triggers a sync and starts loader 1. onCreateLoader builds
 * the query from the btn_filtro flag, and onLoadFinished sends a read update for each unread row
 * before handing the cursor to the adapter. The filter buttons and reloadData restart that same
 * loader, so every refresh re-runs the query. Deletion passes through a confirmation dialog and
 * then a server call, and the local row is removed only after the server reports success.
 */
package com.calnevan.svr.view.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.calnevan.svr.view.activity.IAdapter;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.adapter.NotificacionAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificacionesFragment extends Fragment implements IAdapter, LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = NotificacionesFragment.class.getSimpleName();

    @BindView(R.id.rv_list_notificaciones)
    RecyclerView rvNotificaciones;

    @BindView(R.id.TituloBarra)
    TextView TituloBarra;

    @BindView(R.id.notificacion_campana)
    ImageView notificacion_campana;

    @BindView(R.id.notification_star)
    ImageView notification_star;

    private NotificacionAdapter adapter;
    private Parcelable recyclerViewState;
    /**
     * True shows all notifications and false limits the query to favourites; onCreateLoader reads
     * it each time the loader is created or restarted.
     */
    private boolean btn_filtro = true;


    public NotificacionesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Preferences preferences = new Preferences(getContext());

        View view = inflater.inflate(R.layout.fragment_notificaciones, container, false);
        // Binding has to happen before TituloBarra is used on the next line, because until then
        // the field is still null.
        ButterKnife.bind(this, view);
        TituloBarra.setText("notificaciones");
        // Sets the alarm-icon preference to false when this screen opens; PromocionesFragment
        // checks isiconoAlarma to decide whether to show its alarm drawable.
        preferences.seticonoAlarma(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new NotificacionAdapter(getContext(), this);
        // Tells the RecyclerView that item ids identify rows across data changes, so rows can be
        // matched when the cursor is replaced.
        adapter.setHasStableIds(true);
        SyncAdapter.sincronizarAhora(getContext(), false);
        rvNotificaciones.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNotificaciones.setAdapter(adapter);
        // Loader id 1 is reused by every restartLoader call in this class, so each refresh
        // replaces this one query rather than adding another.
        getLoaderManager().initLoader(1, null, this);
    }

    /**
     * Each navigation button delegates to MainActivity; the cast throws ClassCastException if the
     * fragment is hosted by any other activity.
     */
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

    @Override
    public void reloadData() {
        // Saves the list's scroll state before the restart replaces the cursor.
        recyclerViewState = rvNotificaciones.getLayoutManager()
                .onSaveInstanceState();
        getLoaderManager().restartLoader(1, null, this);
    }

    @OnClick(R.id.btn_all_notification)
    public void showallNotification() {
        // The flag is set before the restart because onCreateLoader reads btn_filtro when it
        // builds the new query; the two icons show which filter is active.
        btn_filtro = true;
        notificacion_campana.setImageResource(R.drawable.icon_campana_activado);
        notification_star.setImageResource(R.drawable.icon_estrella_disable);
        getLoaderManager().restartLoader(1, null, this);
    }

    @OnClick(R.id.btn_favorite_notification)
    public void showFavoriteNotification() {
        btn_filtro = false;
        notificacion_campana.setImageResource(R.drawable.icon_campana_disable);
        notification_star.setImageResource(R.drawable.icon_estrella_activated);
        getLoaderManager().restartLoader(1, null, this);
    }

    /**
     * Shows a custom confirmation dialog in which only the delete button starts the server
     * request; both buttons dismiss the dialog.
     */
    @Override
    public void deleteNotification(long notificacionId) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.popup_eliminarnotifiaciones, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        Button btn_cancelar_not = view.findViewById(R.id.cancelar_notificacion);
        Button btn_eliminar_noti = view.findViewById(R.id.btn_eliminar_not);
        builder.create();
        // builder.show() creates and shows its own dialog, and the dialog it returns is the one
        // the button handlers dismiss.
        final AlertDialog dialog = builder.show();

        btn_cancelar_not.setOnClickListener(v -> {
            Log.d("Test", "click 2");
            dialog.dismiss();
        });

        btn_eliminar_noti.setOnClickListener(v -> {
            Log.d("Test", "click 3");
            requestDeleteNotification(notificacionId);
            dialog.dismiss();
        });
    }

    /**
     * Asks the server to delete the notification, with the id sent as a string. A false status
     * shows a toast, an unsuccessful HTTP response does nothing, and any exception while reading
     * the body, such as a missing status key unboxing to null, is logged.
     */
    private void requestDeleteNotification(long notificacionId) {
        Call<HashMap> notificacionCall = Configuration.getInstance().getUCWebCalnevanApi()
                .eliminarNotificacion(String.valueOf(notificacionId));
        notificacionCall.enqueue(new Callback<HashMap>() {
            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                try {
                    if (response.isSuccessful()) {
                        boolean status = (boolean) response.body().get("status");
                        if (status) {
                            ContentResolver resolver = getContext().getContentResolver();
                            // Deletes through the content provider with a selection built from the
                            // id, so id 42 gives notificacionId=42; the restart then re-queries so
                            // the row leaves the list.
                            resolver.delete(Contract.CONTENT_URI_NOTIFICACION, "notificacionId=" + notificacionId, null);
                            getLoaderManager().restartLoader(1, null, NotificacionesFragment.this);
                        } else {
                            Toast.makeText(getContext(), "No se pudo eliminar", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "onResponse: ", ex);
                }
            }

            @Override
            public void onFailure(Call<HashMap> call, Throwable t) {
                // Network or conversion failures are only logged, and the local row stays in
                // place.
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Appends the favourite condition only when btn_filtro is false, so the favourites view
        // yields the selection "estado >= 3 AND tipo=2  AND favorito=1".
        String FILTRO_FAVORITO = (btn_filtro != true) ? " AND favorito=1" : "";
        // Shows rows with estado of at least 3 and tipo 2, newest fechaEnvio first;
        // PromocionesFragment reads tipo 1 from the same provider URI.
        return new CursorLoader(
                getContext(),
                Contract.CONTENT_URI_NOTIFICACION,
                null,
                "estado >= 3 AND tipo=2 " + FILTRO_FAVORITO,
                null,
                "fechaEnvio DESC"
        );
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Marca como leídas en el servidor las notificaciones que aún no lo están
        while (cursor.moveToNext()) {
            Notificacion notificacionCursor = new Notificacion(cursor);
            // Compares the int values rather than the boxed Integers, so equal numbers match
            // regardless of object identity.
            if (notificacionCursor.getEstado().intValue() != C.NOTIFICACION_ESTADO_LEIDO.intValue()) {
                // Sends one request per unread row on every load; the local row is left unchanged
                // here, so later loads send the request again while it stays unread.
                updateEstadoNoti(notificacionCursor.getNotificacionId());
            }
        }
        adapter.updateData(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    /**
     * Sends a read-state change that carries the bearer token from preferences and the body estado
     * = NOTIFICACION_ESTADO_LEIDO. The outcome is only logged, so a failure is neither retried nor
     * reflected in local data.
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
                    Log.i(TAG, "Se modificó el estado de la notificación a leído con éxito");
                } else {
                    Log.e(TAG, "Error al modifcar el estado a leído");
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<HashMap>> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }
}
