/*
 * Shows a RecyclerView list of vehicles from the app's content provider, narrowed by an optional
 * category from the fragment arguments and by plate text typed into a search field. onCreateView
 * reads FILTRO_VEHICULO and onActivityCreated builds the adapter and starts loader 1. Each text
 * change, and each toggle of the last-position button, restarts that loader with the current
 * search text. onCreateLoader then rebuilds the WHERE clause, and onLoadFinished passes the new
 * cursor and the last-position flag to the adapter. While the fragment is resumed, a broadcast
 * receiver for new-notification broadcasts repaints the alarm icon from stored preferences.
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

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calnevan.svr.R;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.adapter.VehiculoAdapter;

public class VehiculosFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "VehiculosFragment";
    @BindView(R.id.TituloBarra)
    TextView TituloBarra;
    @BindView(R.id.rv_list_fragment_vehiculos)
    RecyclerView rvListVehiculo;
    private VehiculoAdapter adapter;
    @BindView(R.id.Fragment_VehiBuscador)
    TextView Fragment_VehiBuscador;
    @BindView(R.id.btnultimaposicion)
    ImageView btnultimaposicion;
    @BindView(R.id.btnNotificaciones)
    ImageView btnNotificaciones;

    private SynchronizerReciver mReciver;

    /**
     * When true, the title reads Última Posición and the adapter gets true with every new cursor.
     */
    private boolean last_ubication = false;
    /**
     * -1 means no category; 0 to 4 choose both the title and the query built in onCreateLoader.
     */
    private int filtroVehiculo = -1;

    public VehiculosFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehiculos, container, false);

        ButterKnife.bind(this, view);

        // Without arguments the filter stays -1, but a bundle lacking the key makes getInt return
        // 0, which also lists every plate yet shows the monitored title.
        if (getArguments() != null) {
            filtroVehiculo = getArguments().getInt("FILTRO_VEHICULO");
        }

        Utils.setHideKeyboardOnTouch(getContext(), view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here, after onCreateView has already read the filter the adapter receives.
        adapter = new VehiculoAdapter(filtroVehiculo, getActivity());
        // Stable ids let the RecyclerView match rows across cursor swaps, which the predictive
        // item animations enabled below rely on.
        adapter.setHasStableIds(true);
        rvListVehiculo.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return true;
            }
        });
        rvListVehiculo.setAdapter(adapter);

        imprimirTitulo();
        // The first load has no bundle, so placa stays empty and LIKE '%%' matches any non-null
        // plate within the chosen filter.
        getLoaderManager().initLoader(1, null, this);
    }

    @OnTextChanged(R.id.Fragment_VehiBuscador)
    public void buscarVehiculos() {
        // restartLoader drops the running load and calls onCreateLoader again with this bundle;
        // typing abc with filter -1 yields placa LIKE '%ABC%'.
        String placa = Fragment_VehiBuscador.getText().toString().toUpperCase();
        Bundle bundle = new Bundle();
        bundle.putString("placa", placa);
        getLoaderManager().restartLoader(1, bundle, this);
    }

    @OnClick(R.id.btnultimaposicion)
    void ultimaPosition() {
        // The flag only reaches the adapter through the reload triggered at the end, together with
        // a fresh cursor.
        if (!last_ubication) {
            btnultimaposicion.setImageResource(R.drawable.icon_posicion_activado);
            TituloBarra.setText("Última Posición");
            last_ubication = true;
        } else {
            btnultimaposicion.setImageResource(R.drawable.icon_posicion_desactivado);
            imprimirTitulo();
            last_ubication = false;
        }
        buscarVehiculos();
    }

    private void imprimirTitulo() {
        // Values outside -1 to 4 match no case and leave the current title unchanged.
        if (filtroVehiculo == -1) {
            TituloBarra.setText(getString(R.string.titulo_vehiculos));
        } else {
            switch (filtroVehiculo) {
                case 0:
                    TituloBarra.setText(getString(R.string.titulo_monitoreados));
                    break;
                case 1:
                    TituloBarra.setText(getString(R.string.titulo_operando));
                    break;
                case 2:
                    TituloBarra.setText(getString(R.string.titulo_detenidos));
                    break;
                case 3:
                    TituloBarra.setText(getString(R.string.titulo_sin_actualizar));
                    break;
                case 4:
                    TituloBarra.setText(getString(R.string.titulo_exceso_velocidad));
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // RECEIVER QUE ACTUALIZA EL ICONO DE ALARMA
        registrarReceiver();
        // Painting once on resume shows a notification stored while paused without waiting for a
        // broadcast.
        pintarNotificacion();
    }

    @Override
    public void onPause() {
        // Unregisters the receiver created by the latest onResume, since registrarReceiver
        // replaces mReciver on every resume.
        super.onPause();

        // ANULAR REGISTRO DEL RECEIVER
        getActivity().unregisterReceiver(mReciver);
    }

    /**
     * Runs on each matching broadcast while registered and re-reads the alarm preference.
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
        filter.addAction("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION");
        mReciver = new SynchronizerReciver();
        getActivity().registerReceiver(mReciver, filter);
        Log.e(TAG, "SynchronizerReciver => REGISTER");
    }

    private void pintarNotificacion(){
        // When the preference is false the icon is left as it is.
        if (new Preferences(getContext()).isiconoAlarma()) {
            btnNotificaciones.setImageResource(R.drawable.ic_alarma);
        }
    }

    /**
     * These handlers cast the host, so the fragment must sit inside a MainActivity.
     */
    @OnClick(R.id.btnHome)
    public void miMetodo3(){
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

    /**
     * -1 and 0 filter by plate only, 1 to 3 also require estadoLocalizacion equal to the filter,
     * and 4 or any other value restricts to vehicles with speed excesses in a period.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String where = null;
        String placa = "";

        // Escape quotes so the search text stays inside the LIKE literal
        if (args != null)
            placa = args.getString("placa", "").replace("'", "''");

        if (filtroVehiculo != -1) {
            if (filtroVehiculo != 0) {
                // Filter 2 with text ABC gives placa LIKE '%ABC%' AND estadoLocalizacion=2.
                if (filtroVehiculo == 1 || filtroVehiculo == 2 || filtroVehiculo == 3) {
                    where =
                            "placa LIKE '%" + placa + "%' AND " +
                            "estadoLocalizacion=" + filtroVehiculo;
                } else {
                    // Read from the arguments; an absent key gives 0.
                    int periodo = getArguments().getInt("periodo");
                    String[] projection = new String[]{ "vehiculoId" };
                    // Runs synchronously inside onCreateLoader, collecting ids of vehicles whose
                    // detail row for that period has cantidadExcesos>0.
                    Cursor cursor = getContext().getContentResolver().query(Contract.CONTENT_URI_VEHICULO_DETALLE, projection, "periodo=" + periodo + " AND cantidadExcesos>0", null, null);
                    // If this query returns null, where stays null and the main query returns
                    // every vehicle, ignoring the plate text too.
                    if (cursor != null) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("(");
                        // Rewinds before the moveToNext loop so the first row is not skipped.
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            buffer.append(cursor.getLong(0));
                            buffer.append(",");
                        }
                        cursor.close();
                        // The trailing 0 closes the list after the last comma and keeps it
                        // non-empty: ids 5 and 9 give (5,9,0), no rows give (0).
                        buffer.append("0)");
                        where = "placa LIKE '%" + placa + "%' AND vehiculoId in " + buffer.toString();
                    }
                }
            } else {
                where = "placa LIKE '%" + placa + "%'";
            }
        } else {
            where = "placa LIKE '%" + placa + "%'";
        }

        // A null projection returns all columns, sorted by placa.
        return new CursorLoader(
                getContext(),
                Contract.CONTENT_URI_VEHICULO,
                null,
                where,
                null,
                "placa");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Passing last_ubication here means a toggle takes effect only when the restarted load
        // finishes.
        if (cursor != null)
            adapter.updateData(cursor, last_ubication);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

}
