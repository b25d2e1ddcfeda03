/*
 * Shows a consolidated report for one vehicle and a date range. onCreateView loads every vehicle's
 * id and plate from the content provider into a sorted list. That list sits in a filterable
 * RecyclerView under the plate EditText: typing narrows it, touching the field shows it, and
 * picking an item fills the field, hides the list and requests the report. The calendar dialog
 * receives both date TextViews and a callback that requests the report again. requesConsolidado
 * reads the plate and dates from those views and fills the ten result TextViews from the first
 * element the API returns. onResume registers a broadcast receiver and repaints the notification
 * icon from Preferences; onPause unregisters it.
 */
package com.calnevan.svr.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnevan.svr.R;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.CalnevanApi;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.model.Consolidado;
import com.calnevan.svr.model.Tabla;
import com.calnevan.svr.model.Vehiculo;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.C;
import com.calnevan.svr.util.FechaUtils;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.adapter.CampoFilterAdapter;
import com.calnevan.svr.view.adapter.CampoTablaListener;
import com.calnevan.svr.view.dialog.CalendarDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReporteConsolidadoFragment extends Fragment {
    private static final String TAG = ReporteConsolidadoFragment.class.getSimpleName();
    /**
     * Taken from the Configuration singleton when the fragment instance is constructed, not when
     * its view is created.
     */
    private CalnevanApi mCalnevanApi = Configuration.getInstance().getCalnevanApi();
    private TextView tvDateInicio, tvDateFin;
    /**
     * Serves both as the search box for the plate list and as the holder of the chosen plate; its
     * current text is what gets sent as the vehicle's plate.
     */
    private EditText spPlaca;
    private TextView tvPlaca, tvCodExterno, tvDistanciaReco, tvTiempoParada, tvIgnitionOn, tvIgnitionOff, tvNumExcesos,
            tvTiempoExceso, tvLimiteVelocidad, tvConsumoAprox;
    private Preferences preferences;
    /**
     * Replaced with a new receiver on every onResume and unregistered in onPause, so it only
     * receives broadcasts while the fragment is resumed.
     */
    private SynchronizerReciver mReciver;

    @BindView(R.id.btnNotificaciones) ImageView btnNotificaciones;

    /**
     * The full, unfiltered plate list: each Tabla carries the vehiculoId as codigo and the plate
     * as descripcion. filter always searches this list, not the adapter's current contents.
     */
    private ArrayList<Tabla> lisPlacas;
    private CampoFilterAdapter mAdapter;
    /**
     * Card wrapping the RecyclerView; filter changes its height and the touch and selection
     * handlers toggle its visibility.
     */
    private CardView linear_lista;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reporte_consolidado, container, false);
        // Binding must happen before btnNotificaciones is used by pintarNotificacion, and it also
        // attaches the click handlers of btnHome, btnEmergencia and btnNotificaciones.
        ButterKnife.bind(this,view);
        preferences = new Preferences(getContext());
        TextView titBar = view.findViewById(R.id.TituloBarra);
        titBar.setText(getString(R.string.prompt_reporte_consolidado_title));
        CardView cvCalendar = view.findViewById(R.id.cv_calendar);
        tvDateInicio = view.findViewById(R.id.tv_date_inicio);
        tvDateFin = view.findViewById(R.id.tv_date_fin);
        spPlaca = view.findViewById(R.id.sp_consoli_vehiculos);
        tvPlaca = view.findViewById(R.id.tv_placa);
        tvCodExterno = view.findViewById(R.id.tv_cod_externo);
        tvDistanciaReco = view.findViewById(R.id.tv_distancia_recorrida);
        tvTiempoParada = view.findViewById(R.id.tv_tiempo_parada);
        tvIgnitionOn = view.findViewById(R.id.tv_ignition_on);
        tvIgnitionOff = view.findViewById(R.id.tv_ignition_off);
        tvNumExcesos = view.findViewById(R.id.tv_num_excesos);
        tvTiempoExceso = view.findViewById(R.id.tv_tiempo_exceso_velocidad);
        tvLimiteVelocidad = view.findViewById(R.id.tv_limite_velocidad);
        tvConsumoAprox = view.findViewById(R.id.tv_consumo_combustible);
        cvCalendar.setOnClickListener(this::showPopupCalendar);
        // Both dates start as today, so a report requested without opening the calendar covers
        // today; the end bound is widened later in requesConsolidado.
        tvDateInicio.setText(FechaUtils.DateToString(new Date()));
        tvDateFin.setText(FechaUtils.DateToString(new Date()));

        lisPlacas = new ArrayList<>();
        Uri uri = Contract.CONTENT_URI_VEHICULO;
        String[] projection = {"vehiculoId", "placa"};
        // Only the vehiculoId and placa columns are asked for; each row is read through the
        // Vehiculo cursor constructor and copied into a Tabla.
        Cursor c = getContext().getContentResolver().query(uri, projection, null, null, null);
        while (c.moveToNext()) {
            Vehiculo vehiculo = new Vehiculo(c);
            Tabla tabla = new Tabla();
            tabla.setCodigo(vehiculo.getVehiculoId());
            tabla.setDescripcion(vehiculo.getPlaca());
            lisPlacas.add(tabla);
        }
        c.close();
        final RecyclerView recyclerView = view.findViewById(R.id.lista_vehiculo);
        linear_lista = view.findViewById(R.id.linear_lista);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // Sorted once with Utils.listTablaCampoOrder before the adapter is built over it, so the
        // unfiltered list appears in that order.
        Collections.sort(lisPlacas, new Utils.listTablaCampoOrder());
        mAdapter = new CampoFilterAdapter(lisPlacas);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(mAdapter);

        // Both click kinds act the same. Setting the plate text fires afterTextChanged, which
        // filters the list down to entries containing that plate before the list is hidden and the
        // report is requested.
        mAdapter.setOnAdapterListener(new CampoTablaListener() {
            @Override
            public void onFondoClickedCampo(int position, Tabla tabla) {
                spPlaca.setText(tabla.getDescripcion());
                spPlaca.setText(tabla.getDescripcion());
                recyclerView.setVisibility(View.INVISIBLE);
                linear_lista.setVisibility(View.INVISIBLE);
                requesConsolidado();
            }

            @Override
            public void onDatoClickedCampo(int position, Tabla tabla) {
                spPlaca.setText(tabla.getDescripcion());
                spPlaca.setText(tabla.getDescripcion());
                recyclerView.setVisibility(View.INVISIBLE);
                linear_lista.setVisibility(View.INVISIBLE);
                requesConsolidado();
            }
        });
        // Every edit of the field refilters the list, so it always matches the text typed or set
        // so far.
        spPlaca.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // Reopens the list when the finger is lifted on the field. Returning false leaves the
        // EditText to handle the touch itself, so focus and the cursor still work.
        spPlaca.setOnTouchListener((View v, MotionEvent event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP)
                if(v.getId() == R.id.sp_consoli_vehiculos){
                    recyclerView.setVisibility(View.VISIBLE);
                    linear_lista.setVisibility(View.VISIBLE);
                }
            return false;
        });

        Utils.setHideKeyboardOnTouch(getContext(), view);
        return view;
    }

    /**
     * Does nothing beyond a toast when no plate is chosen. Otherwise it posts an asynchronous
     * request whose result lands in the views later, on the main thread.
     */
    private void requesConsolidado() {
        if (validarDatos()) {
            Date dateI = FechaUtils.StringToDate(tvDateInicio.getText().toString());
            long dateIF = dateI.getTime();
            Date dateF = FechaUtils.StringToDate(tvDateFin.getText().toString());
            // The start bound is the parsed start date's epoch milliseconds as is. The end bound
            // adds C.HOURS_24 to the parsed end date, so with identical start and end texts the
            // range runs from that start to C.HOURS_24 milliseconds past it.
            long dateFF = dateF.getTime() + C.HOURS_24;
            Log.i("fechaInicio", "long: " + dateIF);
            Log.i("fechaFin", "long: " + dateFF);

            // The server gets the user id from Preferences, both bounds as long milliseconds, and
            // a Vehiculo built here with only its plate set from the field text.
            final HashMap<String, Object> params = new HashMap<>();
            params.put("usuarioId", preferences.getUser_id());
            params.put("fechaInicio", dateIF);
            params.put("fechaFin", dateFF);
            Vehiculo v = new Vehiculo();
            v.setPlaca(spPlaca.getText().toString());
            params.put("vehiculo", v);

            mCalnevanApi.consultaConsolidado(params).enqueue(new Callback<ObjectResponse<ArrayList<Consolidado>>>() {
                @Override
                public void onResponse(@NonNull Call<ObjectResponse<ArrayList<Consolidado>>> call, @NonNull Response<ObjectResponse<ArrayList<Consolidado>>> response) {
                    // Only an empty result shows a toast, and only while the fragment is still
                    // attached; HTTP errors and failures are only logged, and the previous values
                    // stay on screen.
                    if (response.isSuccessful()) {
                        // Only the first element of the result list is shown; any further elements
                        // are ignored.
                        if (!response.body().getResultado().isEmpty()) {
                            Consolidado consolidado = response.body().getResultado().get(0);
                            tvPlaca.setText(consolidado.getVehiculo().getPlaca());
                            // A null or empty external code is shown as "-".
                            tvCodExterno.setText(consolidado.getVehiculo().getCodExterno() != null && !consolidado.getVehiculo().getCodExterno().isEmpty() ? consolidado.getVehiculo().getCodExterno() : "-");
                            // Locale.US keeps a dot as the decimal separator whatever the device
                            // locale; the distance is shown without decimals and the fuel estimate
                            // with two, e.g. 12.5 becomes "12.50".
                            tvDistanciaReco.setText(String.format(Locale.US,"%.0f",consolidado.getDistancia()));
                            tvTiempoParada.setText(Utils.formatearTiempo(consolidado.getTiempoparada()));
                            tvIgnitionOn.setText(Utils.formatearTiempo(consolidado.getTiempoIgnitionOn()));
                            tvIgnitionOff.setText(Utils.formatearTiempo(consolidado.getTiempoIgnitionOff()));
                            tvNumExcesos.setText(String.format(Locale.US,"%d",consolidado.getCantidadExcesos()));
                            tvTiempoExceso.setText(Utils.formatearTiempo(consolidado.getTiempoExcesos()));
                            tvLimiteVelocidad.setText(String.format(Locale.US,"%d",consolidado.getVehiculo().getLimiteVelocidad()));
                            tvConsumoAprox.setText(String.format(Locale.US,"%.2f",consolidado.getCombustible()));
                            // Each value is switched to black once a non-empty result has been
                            // written.
                            tvPlaca.setTextColor(Color.BLACK);
                            tvCodExterno.setTextColor(Color.BLACK);
                            tvDistanciaReco.setTextColor(Color.BLACK);
                            tvTiempoParada.setTextColor(Color.BLACK);
                            tvIgnitionOn.setTextColor(Color.BLACK);
                            tvIgnitionOff.setTextColor(Color.BLACK);
                            tvNumExcesos.setTextColor(Color.BLACK);
                            tvTiempoExceso.setTextColor(Color.BLACK);
                            tvLimiteVelocidad.setTextColor(Color.BLACK);
                            tvConsumoAprox.setTextColor(Color.BLACK);
                        } else if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.prompt_no_dato, Toast.LENGTH_LONG).show();
                        }
                        // Logged on every successful HTTP response, including one with an empty
                        // result.
                        Log.e(TAG, "consultar consolidado OK");
                    } else {
                        Log.e(TAG, "consultar consolidado error");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ObjectResponse<ArrayList<Consolidado>>> call, @NonNull Throwable t) {
                    Log.e(TAG, "consultar consolidado: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Only the plate field is checked; the dates are taken as the calendar or onCreateView left
     * them.
     */
    private boolean validarDatos() {
        if (spPlaca.getText().toString().isEmpty()) {
            mostrarToast(getString(R.string.prompt_selec_vehiculo));
            return false;
        }
        return true;
    }

    private void mostrarToast(String mensaje) {
        Toast.makeText(getContext(), mensaje, Toast.LENGTH_LONG).show();
    }
    //Filtro de busqueda
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<Tabla> filterdNames = new ArrayList<>();
        //looping through existing elements
        for (Tabla tabla : lisPlacas) {
            //if the existing elements contains the search input
            if (tabla.getDescripcion().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(tabla);
            }
        }
        if (filterdNames.size() >= 4) {
            linear_lista.getLayoutParams().height = (int) getResources().getDimension(R.dimen.relative_vehiculo_placa);
            linear_lista.requestLayout();
        } else if(filterdNames.size() >= 0 & filterdNames.size() <= 3){
            linear_lista.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            linear_lista.requestLayout();
        }
        Collections.sort(lisPlacas, new Utils.listTablaCampoOrder());
        //calling a method of the adapter class and passing the filtered list
        mAdapter.filterList(filterdNames);
    }

    /**
     * The host activity must be a MainActivity, since the cast fails with a ClassCastException
     * otherwise; the same holds for the two handlers below.
     */
    @OnClick(R.id.btnHome)
    public void miMetodo3(){
        ((MainActivity)getActivity()).HomeMetodo();
    }

    @OnClick(R.id.btnEmergencia)
    public void miMetodo4(){
        ((MainActivity)getActivity()).EmergenciaMetodo();
    }

    @OnClick(R.id.btnNotificaciones)
    public void miMetodo5(){
        ((MainActivity)getActivity()).NotificacionesMetodo();
    }

    /**
     * Uses the fragment's own FragmentManager. The dialog is handed the date views themselves
     * rather than their text.
     */
    private void showPopupCalendar(View view) {
        FragmentManager fm = getFragmentManager();
        // The dialog also closes when the screen is torn down, after this fragment is detached;
        // the report is requested only while it is attached.
        final CalendarDialog calendarDialogFragment =
                new CalendarDialog(tvDateInicio, tvDateFin, () -> { if (isAdded()) requesConsolidado(); });
        calendarDialogFragment.show(fm, "CalendarDialog");
    }
    /**
     * Non-static inner class so it can call pintarNotificacion on the enclosing fragment.
     */
    private class SynchronizerReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            String action = intent.getAction();
            // Any other action is only logged and changes nothing.
            if ("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION".equals(action)) {
                pintarNotificacion();
            }
        }
    }

    private void registrarReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION");
        mReciver = new SynchronizerReciver();
        // Registered on the host activity rather than on the fragment, so onPause must unregister
        // it from that same activity.
        getActivity().registerReceiver(mReciver, intentFilter);
        Log.d(TAG, "SynchronizerReciver => REGISTER");
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReciver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registrarReceiver();
        // Repainting on resume picks up flag changes made while the fragment was paused and no
        // broadcasts reached it.
        pintarNotificacion();
    }

    private void pintarNotificacion() {
        // The alarm image while the flag is set; the normal icon of the layout once it is cleared.
        if(preferences.isiconoAlarma()){
            btnNotificaciones.setImageResource(R.drawable.ic_alarma);
        }else{
            btnNotificaciones.setImageResource(android.R.drawable.ic_popup_reminder);
        }
    }
}
