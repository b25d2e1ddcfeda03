/*
 * Shows a vehicle dashboard: a small locked map with clustered vehicle markers, counts of vehicles
 * by location state, and totals of distance and speeding events for a chosen period, all read from
 * a content provider through two cursor loaders. onActivityCreated asks for the map and restarts
 * the detail loader, onMapReady sets up the map and starts both loaders, and onLoadFinished sends
 * each cursor to printVehicleMap or mostrarDashboard by loader id. The day, week and month
 * handlers change rango and restart the detail loader, whose query is built from rango. A
 * broadcast receiver registered in onResume and removed in onPause refreshes the notification
 * icon, and the other click handlers hand off to MainActivity or MapActivity.
 */
package com.calnevan.svr.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnevan.svr.R;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.clusterRenderer.MarkerClusterRenderer;
import com.calnevan.svr.data.CalnevanApi;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.model.Tabla;
import com.calnevan.svr.model.Vehiculo;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.C;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.activity.MapActivity;
import com.calnevan.svr.view.dialog.ListaFilterDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends Fragment implements OnMapReadyCallback, LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "MainFragment";

    /**
     * Assigned by MainFragment_ViewBinding when ButterKnife.bind runs in onCreateView, and set
     * back to null by its unbind.
     */
    @BindView(R.id.TituloBarra) TextView TituloBarra;
    @BindView(R.id.Cant_detenido) TextView tvDetenido;
    @BindView(R.id.Cant_monitoriado) TextView tvMonitoreado;
    @BindView(R.id.Cant_sinActualizar) TextView tvSinActualizar;
    @BindView(R.id.Cant_operando) TextView tvOperando;
    @BindView(R.id.tvdistanciaRTotal) TextView tvdistanciaRTotal;
    @BindView(R.id.tvexcesoVelTotal) TextView tvexcesoVelTotal;
    @BindView(R.id.tvDia) TextView tvDia;
    @BindView(R.id.tvSemana) TextView tvSemana;
    @BindView(R.id.tvMes) TextView tvMes;
    @BindView(R.id.btnNotificaciones) ImageView btnNotificaciones;
    @BindView(R.id.img_motos_monitoreados) ImageView img_motos_monitoreados;
    @BindView(R.id.img_detenidos)ImageView img_detenidos;
    @BindView(R.id.img_operando) ImageView img_operando;
    @BindView(R.id.img_sin_actu) ImageView img_sin_actu;
    @BindView(R.id.img_motos_recorrido) ImageView img_motos_recorrido;

    private Preferences preferences;
    private GoogleMap mMap;
    private ClusterManager<Vehiculo> clusterManager;
    private SynchronizerReciver mReciver;
    private CalnevanApi mCalnevanApi;
    private ArrayList<Tabla> listCompanias,listFlotas;
    /**
     * Period code put into the detail loader's selection and passed on by Velocidad; it starts as
     * the daily range and only Dia, Semana and Mes change it.
     */
    private int rango = C.RANGO_DIARIO;
    /**
     * Loader ids; onLoadFinished uses them to pick which view a cursor fills.
     */
    private static final int LOADER_VEHICULO = 1;
    private static final int LOADER_VEHICULO_DETALLE = 2;

    public MainFragment(){
        // Needs Configuration.mInstance to exist before the fragment is built, because the API
        // client is read here and not on each request.
        mCalnevanApi = Configuration.mInstance.getCalnevanApi();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import, container, false);
        ButterKnife.bind(this, view);
        preferences = new Preferences(getContext());
        cambiarImagenMoto();
        return view;
    }

    private void cambiarImagenMoto(){
    }

    /**
     * Builds the company and fleet lists for the filter dialog from two asynchronous requests.
     * Both lists are replaced with new empty ones on each call and filled only when their
     * responses arrive, which may be after the dialog is already open.
     */
    private void requestFiltro(){
        listCompanias = new ArrayList<>();
        listFlotas = new ArrayList<>();
        HashMap<String,Object> params = new HashMap<>();
        params.put("schemaName","CalnevanToMaster");
        params.put("tipo", "COMPANIA");
        // A null companiaId sends the request without a company, with the user id as the only
        // identifying value.
        params.put("companiaId", null);
        params.put("usuarioIdReq",preferences.getUser_id());
        mCalnevanApi.consultarTabla(params).enqueue(new Callback<ObjectResponse<ArrayList<Tabla>>>() {
            @Override
            public void onResponse(Call<ObjectResponse<ArrayList<Tabla>>> call, Response<ObjectResponse<ArrayList<Tabla>>> response) {
                if(response.isSuccessful())
                    listCompanias.addAll(response.body().getResultado());
                else {
                    Log.e(TAG, "requestCompanias: ");
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ArrayList<Tabla>>> call, Throwable t) {
                Log.e(TAG,t.getMessage());
            }
        });

        //FLOTA
        HashMap<String,Object> paramsFlota = new HashMap<>();
        paramsFlota.put("schemaName","CalnevanToMaster");
        paramsFlota.put("tipo", "FLOTA");
        paramsFlota.put("companiaId", null);
        paramsFlota.put("usuarioIdReq",preferences.getUser_id());
        mCalnevanApi.consultarTabla(paramsFlota).enqueue(new Callback<ObjectResponse<ArrayList<Tabla>>>() {
            @Override
            public void onResponse(Call<ObjectResponse<ArrayList<Tabla>>> call, Response<ObjectResponse<ArrayList<Tabla>>> response) {
                if(response.isSuccessful())
                    listFlotas.addAll(response.body().getResultado());
                else {
                    Log.e(TAG, "requestFlotas: ");
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ArrayList<Tabla>>> call, Throwable t) {
                Log.e(TAG,t.getMessage());
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map fragment is looked up in the child fragment manager, so this only runs while the
        // fragment is attached.
        if (isAdded()) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.gMap);
            mapFragment.getMapAsync(this);
        }

        rango = C.RANGO_DIARIO;
        // restartLoader is used so that a detail loader kept from a previous pass is replaced by
        // one built with the current rango; the initLoader call in onMapReady then reuses it.
        LoaderManager.getInstance(this).restartLoader(LOADER_VEHICULO_DETALLE,null,this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // All gestures are turned off so the map works as a static preview; a tap anywhere opens
        // MapActivity.
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setOnMapClickListener(lng -> startActivity(new Intent(getActivity(), MapActivity.class)));
        // setMyLocationEnabled may only be called once the location permission is granted, hence
        // the check.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(false);
        }
        // The vehicle loader starts here and not earlier because printVehicleMap draws on mMap,
        // which is null until this callback runs.
        LoaderManager.getInstance(this).initLoader(LOADER_VEHICULO,null,this);
        LoaderManager.getInstance(this).initLoader(LOADER_VEHICULO_DETALLE,null,this);
    }

    /**
     * Redraws every vehicle from the cursor and updates the four state counters. The map is
     * cleared and a new ClusterManager is made on every load, so markers from an earlier cursor do
     * not remain. The monitored count is the cursor's row count, while the other three only count
     * rows whose state matches; for example, 5 rows with 2 operating, 1 stopped, 1 not updated and
     * 1 in another state show 5, 2, 1 and 1.
     */
    private void printVehicleMap(Cursor cursor){
        mMap.clear();
        mMap.getUiSettings().setAllGesturesEnabled(false);

        //CLUSTER
        clusterManager = new ClusterManager<>(getContext(),mMap);
        clusterManager.setRenderer(new MarkerClusterRenderer(getContext(),mMap,clusterManager));
        // The cluster manager re-groups markers when the camera stops, for instance after
        // zoomRoute moves it.
        mMap.setOnCameraIdleListener(clusterManager);

        //CLICK EN PUNTO
        mMap.setOnMarkerClickListener(marker -> {
            startActivity(new Intent(getActivity(), MapActivity.class));
            return true;
        });

        int countDetenido = 0, countOperando = 0, countSinActualizar = 0;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> points = new ArrayList<>();

        // The loader may hand back a cursor that was already read, so it is moved before the first
        // row before iterating.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()){
            //Cargar Lista
            Vehiculo vehiculo = new Vehiculo(cursor);
            LatLng latLng = new LatLng(vehiculo.getLatitud(), vehiculo.getLongitud());
            builder.include(latLng);
            points.add(latLng);
            clusterManager.addItem(vehiculo);

            switch (vehiculo.getEstadoLocalizacion()){
                case C.ESTADO_OPERANDO://OperandoEncendido
                    countOperando +=1;
                    break;
                case C.ESTADO_DETENIDO://Detenido
                    countDetenido +=1;
                    break;
                case C.ESTADO_SIN_ACTUALIZAR://Sin transmisión
                    countSinActualizar +=1;
                    break;
            }

        }

        // Frames the camera on all vehicle positions; zoomRoute does nothing when the cursor had
        // no rows.
        zoomRoute(mMap, points);

        tvMonitoreado.setText(String.valueOf(cursor.getCount()));
        tvOperando.setText(String.valueOf(countOperando));
        tvDetenido.setText(String.valueOf(countDetenido));
        tvSinActualizar.setText(String.valueOf(countSinActualizar));
    }

    @Override
    public void onResume() {
        super.onResume();
        registrarReceiver();
        pintarNotificacion();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReciver);
    }

    /**
     * A new receiver is created on each resume and replaces mReciver, which onPause unregisters,
     * so each register in onResume is matched by the next pause.
     */
    private void registrarReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION");
        mReciver = new SynchronizerReciver();
        getActivity().registerReceiver(mReciver, intentFilter);
        Log.e(TAG, "SynchronizerReciver => REGISTER");


    }

    private class SynchronizerReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive");
            // Only the action added to the filter in registrarReceiver triggers a repaint.
            if ("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION".equals(intent.getAction())) {
                pintarNotificacion();
            }
        }
    }

    /**
     * Reads the preference again each time so a change saved elsewhere shows up; it only switches
     * to the alarm icon and nothing here sets it back.
     */
    private void pintarNotificacion(){
        if(new Preferences(getContext()).isiconoAlarma()){
            btnNotificaciones.setImageResource(R.drawable.ic_alarma);
        }
    }

    /**
     * Reads the single aggregate row from the detail loader: column 0 is the summed distance and
     * column 1 the summed speeding count, matching the projection order in onCreateLoader.
     */
    private void mostrarDashboard(Cursor cursor){
        cursor.moveToFirst();
        double distancia = cursor.getDouble(0 );
        int cantidadExceso = cursor.getInt(1 );

        // Formato condicional basado en el valor de distanciaRecorrida
        String formattedDistance;
        // Values under 1000 keep two decimals, such as 523.456 shown as 523.46, and larger ones
        // are rounded to whole numbers, such as 1234.6 shown as 1235. Locale.US makes the decimal
        // separator always a dot.
        if (distancia < 1000) {
            formattedDistance = String.format(Locale.US, "%.2f", distancia);
        } else {
            formattedDistance = String.format(Locale.US, "%.0f", distancia);
        }
        tvdistanciaRTotal.setText(formattedDistance);
        tvexcesoVelTotal.setText(String.valueOf( cantidadExceso));
    }

    /**
     * Starts loading the filter lists, then shows the filter dialog; the company field opens a
     * ListaFilterDialog on listCompanias, and the accept button only closes the dialog.
     */
    @OnClick(R.id.card_filtro)
    public void Filtrar() {
        requestFiltro();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_filtrar_vehiculos, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        Button btn_filtro_aceptar = view.findViewById(R.id.btn_filtro_aceptar);
        TextView sp_compania = view.findViewById(R.id.sp_compania);
        TextView sp_flotas = view.findViewById(R.id.sp_flotas);

        sp_compania.setOnClickListener(v -> {
                FragmentManager fm = getFragmentManager();
                ListaFilterDialog listaFilterDialog = new ListaFilterDialog(listCompanias, "Compañía", sp_compania, () -> { }, null);
                listaFilterDialog.show(fm, "ListaFilterDialog");
            });
        builder.create();
        AlertDialog dialogFlotaCompania = builder.show();
        btn_filtro_aceptar.setOnClickListener(view1 -> dialogFlotaCompania.dismiss());
    }

    @OnClick(R.id.btnVehiculoMonitoreado)
    public void Monitoreado() {
        Bundle bundle = new Bundle();
        // FILTRO_VEHICULO tells the vehicle list which group to show: 0 monitored, 1 moving, 2
        // stopped, 3 not updated and 4 speeding, as set by these five handlers.
        bundle.putInt("FILTRO_VEHICULO",0);
        ((MainActivity)getActivity()).mostrarVehiculoFragment(bundle);
    }

    @OnClick(R.id.btnVehiculoCirculando)
    public void Circulando() {
        Bundle bundle = new Bundle();
        bundle.putInt("FILTRO_VEHICULO",1);
        ((MainActivity)getActivity()).mostrarVehiculoFragment(bundle);
    }

    @OnClick(R.id.btnVehiculoDetenido)
    public void Detenido() {
        Bundle bundle = new Bundle();
        bundle.putInt("FILTRO_VEHICULO",2);
        ((MainActivity)getActivity()).mostrarVehiculoFragment(bundle);
    }

    @OnClick(R.id.btnVehiculoSinActualizacion)
    public void SinActualizar() {
        Bundle bundle = new Bundle();
        bundle.putInt("FILTRO_VEHICULO",3);
        ((MainActivity)getActivity()).mostrarVehiculoFragment(bundle);
    }

    @OnClick(R.id.btnVehiculoVelocidad)
    public void Velocidad() {
        Bundle bundle = new Bundle();
        bundle.putInt("FILTRO_VEHICULO",4);
        // The speeding list also gets the current period, so it matches the totals shown on the
        // dashboard.
        bundle.putInt("periodo",rango);
        ((MainActivity)getActivity()).mostrarVehiculoFragment(bundle);
    }

    @OnClick(R.id.btnfullscreen)
    public void mapfullscreen() {
        startActivity(new Intent(getActivity(), MapActivity.class));
    }


    @OnClick(R.id.btnEmergencia)
    public void miMetodo4() {
        ((MainActivity)getActivity()).EmergenciaMetodo();
    }

    @OnClick(R.id.btnNotificaciones)
    public void miMetodo5() {
       ((MainActivity)getActivity()).NotificacionesMetodo();
    }

    /**
     * The three period handlers color the chosen label red and the other two with colorTres, then
     * restart the detail loader, since its selection string is fixed when the loader is created
     * and an initLoader would keep the old period.
     */
    @OnClick(R.id.tvDia)
    public void Dia() {
        rango = C.RANGO_DIARIO;
        tvDia.setTextColor(getResources().getColor(R.color.RedColor));
        tvSemana.setTextColor(getResources().getColor(R.color.colorTres));
        tvMes.setTextColor(getResources().getColor(R.color.colorTres));
        LoaderManager.getInstance(this).restartLoader(LOADER_VEHICULO_DETALLE,null,this);
    }

    @OnClick(R.id.tvSemana)
    public void Semana() {
        rango = C.RANGO_SEMANAL;
        tvSemana.setTextColor(getResources().getColor(R.color.RedColor));
        tvDia.setTextColor(getResources().getColor(R.color.colorTres));
        tvMes.setTextColor(getResources().getColor(R.color.colorTres));
        LoaderManager.getInstance(this).restartLoader(LOADER_VEHICULO_DETALLE,null,this);
    }

    @OnClick(R.id.tvMes)
    public void Mes() {
        rango = C.RANGO_MENSUAL;
        tvMes.setTextColor(getResources().getColor(R.color.RedColor));
        tvDia.setTextColor(getResources().getColor(R.color.colorTres));
        tvSemana.setTextColor(getResources().getColor(R.color.colorTres));
        LoaderManager.getInstance(this).restartLoader(LOADER_VEHICULO_DETALLE,null,this);
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_VEHICULO:
                return new CursorLoader(
                        getContext(),
                        Contract.CONTENT_URI_VEHICULO,
                        null,
                        null,
                        null,
                        null
                );
            case LOADER_VEHICULO_DETALLE:
                return new CursorLoader(getContext(),
                        Contract.CONTENT_URI_VEHICULO_DETALLE,
                        new String[]{"sum(distancia)", "sum(cantidadExcesos)"},
                        "periodo="+rango,
                        null, null);
        }
        // Unknown ids get no loader.
        return null;
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is ignored, leaving the map and totals as they were.
        if(cursor != null){
            switch (loader.getId()){
                case LOADER_VEHICULO:
                    printVehicleMap(cursor);
                    break;
                case LOADER_VEHICULO_DETALLE:
                    mostrarDashboard(cursor);
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {

    }

    public void zoomRoute(GoogleMap googleMap, List<LatLng> points) {
        // Returns without moving the camera when there is no map or no point.
        if (googleMap == null || points == null || points.isEmpty()) return;

        if (points.size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            // Several points are fitted inside their bounding box with 150 pixels of padding; a
            // single point is centered at zoom 17 instead, as a box around one point has no size
            // to fit.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 17));
        }
    }
}
