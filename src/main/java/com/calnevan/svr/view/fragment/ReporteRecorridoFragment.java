/*
 * Shows one vehicle's route for one day on a Google map and lets the user export a snapshot of it.
 * A search takes the plate picked from the filterable list plus the date field, asks the remote
 * API for that day's records, syncs them into the local historica table through a content-provider
 * batch, then rebuilds the trip and schedule spinners from the stored rows. Picking a trip or
 * schedule queries the local table again and draws polylines, clickable circles, start and end
 * markers and summary texts. Those handlers and the six event toggle buttons share
 * listaRecorridoBuscar, listaRecorridoBuscarTotal and the btnbuscar flags. Marker and circle tags
 * index those lists.
 */
package com.calnevan.svr.view.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnevan.svr.R;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.model.Historica;
import com.calnevan.svr.model.Vehiculo;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.C;
import com.calnevan.svr.util.ConnectionBroadcastReceiver;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.adapter.OnAdapterListener;
import com.calnevan.svr.view.adapter.PlacaVehiculoAdapter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The LoaderCallbacks and the polyline and polygon listener methods have empty bodies or return
 * null; all reads go through direct ContentResolver queries instead.
 */
public class ReporteRecorridoFragment extends Fragment implements OnMapReadyCallback, LoaderManager.LoaderCallbacks<Cursor>, GoogleMap.OnPolylineClickListener, GoogleMap.OnPolygonClickListener {
    static final String TAG = ReporteRecorridoFragment.class.getSimpleName();
    /**
     * A new receiver is created and registered in each onResume and unregistered in onPause, so
     * this always holds the one currently registered.
     */
    private SynchronizerReciver mReciver;
    private PlacaVehiculoAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Null until onMapReady runs; every drawing and clearing method dereferences it, so they may
     * only run after the map has been delivered.
     */
    GoogleMap mMap;
    /**
     * Replaced by each showDialog call, so hideDialog can only dismiss the most recently created
     * dialog.
     */
    private ProgressDialog pDialog;
    /**
     * Cached in onCreateView and used by actualizarDatosLocalesHistorica for its query and batch.
     */
    private ContentResolver resolver;

    @BindView(R.id.btnNotificaciones)
    ImageView btnNotificaciones;
    @BindView(R.id.btn_buscar_vehiculo)
    Button btn_buscar_vehiculo;

    @BindView(R.id.spinner_horario)
    Spinner spinner_horario;
    @BindView(R.id.spinner_viaje)
    Spinner spinner_viaje;
    @BindView(R.id.TituloBarra)
    TextView tituloBarra;
    @BindView(R.id.txt_fecha)
    EditText txt_fecha;

    @BindView(R.id.btn_paradas)
    ImageView btn_paradas;
    @BindView(R.id.btn_frenadas)
    ImageView btn_frenadas;
    @BindView(R.id.btn_aceleraciones)
    ImageView btn_aceleraciones;
    @BindView(R.id.btn_saltos)
    ImageView btn_saltos;
    @BindView(R.id.btn_giros)
    ImageView btn_giros;
    @BindView(R.id.btn_excesos)
    ImageView btn_excesos;

    @BindView(R.id.linea_frenada)
    View linea_frenada;
    @BindView(R.id.linea_aceleraciones)
    View linea_aceleraciones;
    @BindView(R.id.linea_saltos)
    View linea_saltos;
    @BindView(R.id.linea_giros)
    View linea_giros;

    @BindView(R.id.reporte_reco)
    ImageView reporte_reco;

    @BindView(R.id.id_txt_hora1)
    TextView id_txt_hora1;
    @BindView(R.id.id_txt_hora2)
    TextView id_txt_hora2;
    @BindView(R.id.txt_inicio1)
    TextView txt_inicio1;
    @BindView(R.id.txt_destino)
    TextView txt_destino;
    @BindView(R.id.txt_tiempo_reco)
    TextView txt_tiempo_reco;
    @BindView(R.id.txt_hora_reco)
    TextView txt_hora_reco;
    @BindView(R.id.txt_distancia_reco)
    TextView txt_distancia_reco;
    @BindView(R.id.txt_velocidad_reco)
    TextView txt_velocidad_reco;
    @BindView(R.id.txt_tiempo_detenido)
    TextView txt_tiempo_detenido;
    /**
     * Despite the id, this is the plate text field: touching it shows lista_vehiculo and every
     * edit filters that list.
     */
    @BindView(R.id.sp_consoli_vehiculos)
    EditText txt_vehiculo_recorrido;
    @BindView(R.id.lista_vehiculo)
    RecyclerView lista_vehiculo;

    /**
     * Each last_* flag is true while its toggle button shows the colored state and its markers are
     * on the map; limpiarEventos resets all six to false.
     */
    private boolean last_stop = false;
    private boolean last_frenadas = false;
    private boolean last_aceleraciones = false;
    private boolean last_saltos = false;
    private boolean last_giros = false;
    private boolean last_excesos = false;
    Preferences preferences = Configuration.getInstance().getPreferences();
    private HashMap seleccionPlaca = new HashMap();
    /**
     * Trimmed plate text captured on search; requestConsultarRecorrido looks the vehicle up by
     * this exact value.
     */
    private String txt_vehiculoPlaca = "";
    /**
     * Stays false until a search returns at least one record; all six event toggle handlers do
     * nothing while it is false.
     */
    private Boolean enableEventos = false;
    /**
     * Cleared when a request starts and by horario_select, and set true after a non-empty response
     * and by spinner selections. Event toggles add markers only while it is true, and
     * spinnerVieaje redraws only when both btnbuscar and btnbuscar2 are true.
     */
    private Boolean btnbuscar = false;
    private Boolean btnbuscar2 = false;
    /**
     * Spinner labels rebuilt after each search; the last element is always the hint, so size()-1
     * is the index used to select that hint.
     */
    private ArrayList<String> listaViajesTotal = new ArrayList<>();
    private ArrayList<String> listaHorariosTotal = new ArrayList<>();

    /**
     * Each list holds the markers one toggle button added, so removeMarkers can take exactly that
     * set off the map.
     */
    private List<Marker> markerParadas = new ArrayList<>();
    private List<Marker> markerFrenadas = new ArrayList<>();
    private List<Marker> markerAceleraciones = new ArrayList<>();
    private List<Marker> markerSaltos = new ArrayList<>();
    private List<Marker> markerGiros = new ArrayList<>();
    private List<Marker> markerExcesos = new ArrayList<>();
    /**
     * Every circle drawn for the current route, in record order; its first and last entries are
     * the ones removed so the start and end markers are not covered.
     */
    private List<Circle> listCircleDelete = new ArrayList<>();
    private Marker marker1, markerParada, markerFrenada, markerAceleracion, markerSalto, markerGiro, markerExceso;
    private Circle circlePoints;

    private ArrayList<Vehiculo> mVehiculoList;
    private RecyclerView mRecyclerView;

    /**
     * Copied from seleccionPlaca on search and sent with the exported report.
     */
    private Long vehiculoIdSeleccionado= Long.valueOf(0);
    /**
     * Milliseconds of the chosen day at local midnight, parsed from the dd/MM/yyyy field; 0 means
     * no date has been parsed yet and blocks the request.
     */
    private Long fechaSeleccionada =Long.valueOf(0);
    /**
     * True after a search that returned records; btnReporteReco refuses to export while it is
     * false.
     */
    private Boolean reporte_activo=false;
    /**
     * Reset to true at each request and set false by either date check, which stops the request
     * and suppresses the empty-result toast.
     */
    private boolean condicion_fecha=true;
    private boolean seleccionViaje = false;

    /**
     * latLongViaje holds the points of the polyline segment being built; latLongViajeTotal holds
     * every point of the route, for the start and end markers and the camera.
     */
    private ArrayList<LatLng> latLongViaje = new ArrayList<>();
    private ArrayList<LatLng> latLongViajeTotal = new ArrayList<>();

    /**
     * Set by spinnerVieaje from the first record's fechaInicio and the last record's fechaFin, and
     * sent as the report's time window.
     */
    private long fechaInicioSeleccionada = 0;
    private long fechaFinSeleccionada = 0;

    /**
     * Container of the plate list; filter and buildRecyclerView switch its height between a fixed
     * dimension and wrap-content.
     */
    private RelativeLayout linear_lista;
    /**
     * After a search, letra holds Utils.printWords(1) followed by the first 26 entries of a second
     * printWords(1) call; trip labels and vectorToBitmapTxt index it by trip number.
     */
    private List<String> letra = new ArrayList<>();
    private List<String> letra2 = new ArrayList<>();

    /**
     * Expanded when a trip other than "all" or any schedule is drawn, collapsed after a search,
     * and made invisible while the soft keyboard is shown.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout bottomSheetLayout;

    public ReporteRecorridoFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before any @BindView field is touched; every later line in
        // this method uses them.
        View v = inflater.inflate(R.layout.fragment_reporte_recorrido, container, false);
        ButterKnife.bind(this, v);

        tituloBarra.setText("RECORRIDO");
        // Today's date is written with the same dd/MM/yyyy pattern that btnBuscarVehiculo parses,
        // so a search works without opening the date picker.
        Date Today = new Date();
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        txt_fecha.setText(formato.format(Today));

        linear_lista = v.findViewById(R.id.linear_lista);
        // createListPlaca must run before buildRecyclerView, which sorts and adapts the
        // mVehiculoList it fills.
        resolver = getContext().getContentResolver();
        createListPlaca();
        seleccionPlaca = buildRecyclerView();


        // On ACTION_UP the plate list is shown; returning false lets the EditText still handle the
        // touch, so it keeps focus and cursor behavior.
        txt_vehiculo_recorrido.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (view.getId() ==R.id.sp_consoli_vehiculos) {
                        lista_vehiculo.setVisibility(View.VISIBLE);

                    }

                }
                return false;
            }
        });

        // Only afterTextChanged is used: each edit, including setText from a plate tap, refilters
        // the list with the full current text.
        txt_vehiculo_recorrido.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });

        bottomSheetLayout = v.findViewById(R.id.bottomsheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

        // Runs on every layout pass of the tree; the bottom sheet is hidden while the keyboard is
        // up and shown again once it closes.
        txt_vehiculo_recorrido.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (keyboardShown(txt_vehiculo_recorrido.getRootView())) {
                    bottomSheetLayout.setVisibility(View.INVISIBLE);
                } else {
                    bottomSheetLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        Utils.setHideKeyboardOnTouch(getContext(), v);
        return v;
    }

    /**
     * The keyboard is taken as shown when the root view extends more than 100 dp below the visible
     * window frame. Example: at density 2.75 the threshold is 275 px, so an 800 px keyboard gives
     * true and a 130 px gap gives false.
     */
    private boolean keyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Keeps vehicles whose plate contains the text, ignoring case; empty text keeps every vehicle.
     */
    private void filter(String text){
        ArrayList<Vehiculo> filtrovehiculoList = new ArrayList<>();

        for(Vehiculo item : mVehiculoList){
            if (item.getPlaca().toLowerCase().contains(text.toLowerCase())){
                filtrovehiculoList.add(item);
            }
        }

        // Four or more matches get the fixed list height so the list scrolls; zero to three
        // matches fall to the else branch, where both h1 and h2 hold and the list wraps its
        // content.
        if (filtrovehiculoList.size()>=4){
            linear_lista.getLayoutParams().height = (int) getResources().getDimension(R.dimen.relative_vehiculo_placa);
            linear_lista.requestLayout();
        }else {
            boolean h1 = filtrovehiculoList.size()>=0;
            boolean h2 = filtrovehiculoList.size()>3?false:true;
            if (h1&h2){
                linear_lista.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linear_lista.requestLayout();
            }
        }

        // The matches keep mVehiculoList's order, which buildRecyclerView already sorted with
        // Utils.listVehiculoPlacaOrder before this loop ran.
        Collections.sort(mVehiculoList, new Utils.listVehiculoPlacaOrder());
        mAdapter.filterList(filtrovehiculoList);
    }

    /**
     * Loads every local vehicle row's vehiculoId and placa into mVehiculoList, replacing any
     * earlier list.
     */
    private void createListPlaca(){
        mVehiculoList = new ArrayList<>();
        Uri uri = Contract.CONTENT_URI_VEHICULO;
        String[] projection ={ "vehiculoId", "placa" };
        ContentResolver contentResolver = getContext().getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        while(cursor.moveToNext()){
            Vehiculo vehiculo = new Vehiculo(cursor);
            mVehiculoList.add(vehiculo);
        }
        Log.d("CursorVehiculo", "vehiculo: " + cursor.toString());
        cursor.close();
    }

    /**
     * The returned map stays empty until a plate is tapped. seleccionPlaca holds this same instance,
     * so btnBuscarVehiculo later reads the vehiculoId that the click listeners put here.
     */
    private HashMap buildRecyclerView(){
        // The click listeners below capture this local map, and the same instance is returned, so
        // taps write into the map that seleccionPlaca holds.
        HashMap seleccion = new HashMap();
        mRecyclerView = lista_vehiculo;
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());

        // Same rule as filter: four or more plates cap the container height at the fixed
        // dimension.
        if (mVehiculoList.size()>=4){
            linear_lista.getLayoutParams().height = (int) getResources().getDimension(R.dimen.relative_vehiculo_placa);
            linear_lista.requestLayout();
        }
        Collections.sort(mVehiculoList, new Utils.listVehiculoPlacaOrder());
        mAdapter = new PlacaVehiculoAdapter(mVehiculoList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Both callbacks do the same thing: setText fires the TextWatcher, which filters down to
        // that plate, and then the list is hidden.
        mAdapter.setOnAdapterListener(new OnAdapterListener() {
            @Override
            public void onFondoClickedPlaca(int id, Vehiculo vehiculoObject) {
                txt_vehiculo_recorrido.setText(vehiculoObject.getPlaca());
                seleccion.put("vehiculoId",vehiculoObject.getVehiculoId());
                validateFields();
                lista_vehiculo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDatoClickedPlaca(int id, Vehiculo vehiculoObject) {
                txt_vehiculo_recorrido.setText(vehiculoObject.getPlaca());
                seleccion.put("vehiculoId",vehiculoObject.getVehiculoId());
                validateFields();
                lista_vehiculo.setVisibility(View.INVISIBLE);
            }
        });

        Log.d("ListaVehiculo","vehiculoId: "+seleccion.get("vehiculoId"));

        return seleccion;
    }


    /**
     * The map arrives asynchronously in onMapReady; until then mMap stays null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    /**
     * A search needs a non-empty plate field and a parsed date. If parsing fails,
     * fechaSeleccionada keeps its earlier value, so on the first try with a bad date no request is
     * made.
     */
    @OnClick(R.id.btn_buscar_vehiculo)
    void btnBuscarVehiculo(){

        if (validateFields()){

            Utils.hideSoftKeyboard(getActivity());

            txt_vehiculoPlaca = txt_vehiculo_recorrido.getText().toString().trim();
            String fecha = txt_fecha.getText().toString();

            SimpleDateFormat format=new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date fechaDate=format.parse(fecha);
                fechaSeleccionada= fechaDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The id is only replaced when a plate was tapped; a typed plate leaves the earlier
            // id, while the request itself resolves the vehicle from the plate text.
            if(seleccionPlaca.get("vehiculoId") !=null){
                vehiculoIdSeleccionado = (Long) seleccionPlaca.get("vehiculoId");
            }

            if (fechaSeleccionada >0){
                requestConsultarRecorrido();
            }
        }
    }

    /**
     * Only checks that the plate field is non-empty and shows a toast each time it is not.
     */
    private boolean validateFields(){
        boolean valid = true;

        if (txt_vehiculo_recorrido.getText().toString().matches("")){
            Toast.makeText(getContext(), "Seleccione una placa.", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    @OnClick(R.id.txt_fecha)
    void txtFecha(){
        // The calendar starts at the current time, so the picker opens on today's date.
        final Calendar txtfecha = Calendar.getInstance();
        int d = txtfecha.get(Calendar.DAY_OF_MONTH);
        int m = txtfecha.get(Calendar.MONTH);
        int a = txtfecha.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.datepicker,
                (DatePicker datePicker, int anio, int mes, int dia) -> {
                    SimpleDateFormat formateador = new SimpleDateFormat(
                            "dd/MM/yyyy", Locale.getDefault());

                    // DatePicker months are zero-based like Calendar.MONTH, so mes is stored
                    // unchanged. Only the date reaches the text field.
                    txtfecha.set(Calendar.YEAR, anio);
                    txtfecha.set(Calendar.MONTH, mes);
                    txtfecha.set(Calendar.DATE, dia);
                    txtfecha.set(Calendar.HOUR_OF_DAY, 0);
                    txtfecha.set(Calendar.MINUTE, 0);
                    txtfecha.set(Calendar.SECOND, 0);
                    txtfecha.set(Calendar.HOUR, 0);

                    // Only the day, month and year are formatted, so the time fields set above do
                    // not change the text.
                    txt_fecha.setText(formateador.format(txtfecha.getTime()));
                }, a, m, d);
        datePickerDialog.show();
    }


    /**
     * These three buttons delegate to MainActivity, so this fragment has to be hosted by that
     * activity or the cast fails.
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
    public void onMapReady(GoogleMap googleMap) {
        // Registers the click listeners that show a record's time, speed and duration in the
        // bottom texts.
        mMap = googleMap;
        mMap.setOnPolylineClickListener(this);
        mMap.setOnPolygonClickListener(this);

        // The zoom cap keeps zoomRoute from zooming all the way in when the route points lie close
        // together or are a single point.
        mMap.setMaxZoomPreference(17f);
        // The 250 px bottom padding moves the map controls and the area the camera fits into up by
        // that amount.
        mMap.setPadding(0, 0,0,250);

        // The record is found by the marker's integer tag: an index into listaRecorridoBuscarTotal
        // for the braking, acceleration, jump and turn markers, into listaRecorridoBuscar for the
        // others. The last record shows its start time, and every other record shows its end time.
        // Returning false keeps the map's default marker behavior.
        mMap.setOnMarkerClickListener(marker -> {
            Log.d("MARKER", "ok" + marker.getTag());
            String hora ="";
            String velocidad = "";
            String tiempo ="";
            ArrayList<Historica> lista = markerFrenadas.contains(marker) || markerAceleraciones.contains(marker)
                    || markerSaltos.contains(marker) || markerGiros.contains(marker) ? listaRecorridoBuscarTotal : listaRecorridoBuscar;

            // Tags are boxed Integers, so equals(i) matches only the index that was stored.
            // Example: a tag of 3 on a 10-item list shows record 3's fechaFin; a tag of 9 shows
            // record 9's fechaInicio.
            for (int i = 0; i < lista.size(); i++) {
                if (marker.getTag()!= null && marker.getTag().equals(i)) {
                    if (i == lista.size()-1){
                        hora = Utils.MilisegundosHoraMin(lista.get(i).getFechaInicio(), "horaMin");
                    }else {
                        hora = Utils.MilisegundosHoraMin(lista.get(i).getFechaFin(), "horaMin");
                    }
                    velocidad = lista.get(i).getVelocidad().toString() + " km/h";
                    if (lista.get(i).getDuracion() != null) {
                        // Milliseconds become whole minutes by integer division: 150000 gives "2
                        // min.", and anything under 60000 gives "0 min.".
                        tiempo = (lista.get(i).getDuracion().intValue() / 1000 / 60) + " min.";
                    }
                }
            }

            txt_hora_reco.setText(hora);
            txt_velocidad_reco.setText(velocidad);
            txt_tiempo_detenido.setText(tiempo);
            return false;
        });

        // Circle tags always index listaRecorridoBuscar, and unlike markers a circle always shows
        // the record's fechaInicio.
        mMap.setOnCircleClickListener(circle -> {
            Log.d("CIRCLE", "ok" + circle.getTag());
                    String hora = "";
                    String velocidad = "";
                    String tiempo = "";

                    for (int i = 0; i < listaRecorridoBuscar.size(); i++) {
                        if (circle.getTag() != null && circle.getTag().equals(i)) {
                            hora = Utils.MilisegundosHoraMin(listaRecorridoBuscar.get(i).getFechaInicio(), "horaMin");
                            velocidad = listaRecorridoBuscar.get(i).getVelocidad().toString() + " km/h";
                            if (listaRecorridoBuscar.get(i).getDuracion() != null) {
                                tiempo = (listaRecorridoBuscar.get(i).getDuracion().intValue() / 1000 / 60) + " min.";
                            }
                        }
                    }

                    txt_hora_reco.setText(hora);
                    txt_velocidad_reco.setText(velocidad);
                    txt_tiempo_detenido.setText(tiempo);
                }
        );

        // Tapping the map hides the keyboard and the plate list, which is also how the list is
        // dismissed without picking a plate.
        mMap.setOnMapClickListener(latLng -> {
            Log.i("onMapClick", "hide keyboard");
            Utils.hideSoftKeyboard(getActivity());
            lista_vehiculo.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }


    /**
     * Holds the records of the viaje or horario currently drawn, ordered by fechaInicio. Circle
     * tags and the tags of the route, stop and speeding markers are indexes into this list.
     */
    private ArrayList<Historica> listaRecorridoBuscar = new ArrayList<>();
    /**
     * Holds every record with a viaje from the last search, in fechaInicio order. Only
     * requestConsultarRecorrido replaces it, so the braking, acceleration, jump and turn toggles
     * search the whole day and then keep the records inside the time span currently drawn.
     */
    private ArrayList<Historica> listaRecorridoBuscarTotal = new ArrayList<>();
    // LISTA SPINNER HORARIO

    void spinnerHorario(AdapterView<?> adapterView, View view, int i, long l) {
        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
        ((TextView) adapterView.getChildAt(0)).setTextSize(12);
        // The selected label is matched against the string resources to get a horario from 0 (all
        // schedules) to 6. The hint and any other label match nothing, so the map is left as it
        // is. btnbuscar is set after horario_select, which clears it.
        String seleccionHorario = adapterView.getSelectedItem().toString();
        Log.d(TAG, "seleccion horario: " + seleccionHorario);

        if (seleccionHorario.equals(getString(R.string.todos_horarios))) {
            Log.d(TAG, "todos los horarios");
            horario_select(0, seleccionHorario);
            btnbuscar = true;
        }
        if (seleccionHorario.equals(getString(R.string.horario1_item))) {
            Log.d(TAG, "horario 1");
            horario_select(1, seleccionHorario);
            btnbuscar = true;
        }

        if (seleccionHorario.equals(getString(R.string.horario2_item))) {
            Log.d(TAG, "horario 2");
            horario_select(2, seleccionHorario);
            btnbuscar = true;
        }

        if (seleccionHorario.equals(getString(R.string.horario3_item))) {
            Log.d(TAG, "horario 3");
            horario_select(3, seleccionHorario);
            btnbuscar = true;
        }

        if (seleccionHorario.equals(getString(R.string.horario4_item))) {
            Log.d(TAG, "horario 4");
            horario_select(4, seleccionHorario);
            btnbuscar = true;
        }

        if (seleccionHorario.equals(getString(R.string.horario5_item))) {
            Log.d(TAG, "horario 5");
            horario_select(5, seleccionHorario);
            btnbuscar = true;
        }

        if (seleccionHorario.equals(getString(R.string.horario6_item))) {
            Log.d(TAG, "horario 6");
            horario_select(6, seleccionHorario);
            btnbuscar = true;
        }
    }

    /**
     * Position i is 0 for all trips and k for trip k, matching the order of listaViajesTotal. The
     * route is redrawn only while both btnbuscar and btnbuscar2 are true.
     */
    void spinnerVieaje(AdapterView<?> adapterView, View view, int i, long l) {
        String seleccionViajeH = adapterView.getSelectedItem().toString();
        Integer tagInicio = 0;

        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
        ((TextView) adapterView.getChildAt(0)).setTextSize(12);
        int opcionesTotal = listaViajesTotal.size();
        int items = i;
        Log.d(TAG, "seleccion viaje: " + items );
        int listaViaje = spinner_viaje.getAdapter().getCount();
        Log.d(TAG, "lista viaje: " + listaViaje);
        int listaHora = spinner_horario.getAdapter().getCount();
        Log.d(TAG, "lista horario: " + listaHora);
        Log.d("SPINNERVIAJE", " "+ i);
        // Choosing a real trip moves the schedule spinner to its hidden hint item, which
        // spinnerHorario matches to no horario, and sets both flags so the redraw below runs.
        if (!adapterView.getSelectedItem().toString().equals("Seleccione viaje") && !adapterView.getSelectedItem().toString().equalsIgnoreCase("Sin viajes")) {
            spinner_horario.setSelection(listaHorariosTotal.size()-1);
            ((TextView) spinner_horario.getChildAt(0)).setTextColor(Color.WHITE);
            ((TextView) spinner_horario.getChildAt(0)).setTextSize(12);
            btnbuscar = true;
            btnbuscar2 = true;
        }

        if (btnbuscar && btnbuscar2 ) {
            seleccionViaje = false;
            // clear removes every marker, circle and polyline, but the marker lists still hold the
            // removed markers until limpiarEventos empties them.
            mMap.clear();

            listCircleDelete = new ArrayList<>();
            latLongViaje = new ArrayList<>();
            List<Historica> listaAux  = new ArrayList<>();
            // The next trip number expected when all trips are drawn: a record whose viaje equals
            // it closes the current colored segment.
            int ocurrencia = 2;
            listaRecorridoBuscar = new ArrayList<>();
            int color = Utils.colorRandom();
            int colorInicio = Utils.colorRandom();
            int colorDestino = Utils.colorRandom();

            limpiarEventos();
            limpiarTextos();
            Cursor cursor = null;
            Uri uri = Contract.CONTENT_URI_HISTORICA;
            ContentResolver contentResolver = getContext().getContentResolver();

            String sortOrder = "fechaInicio";

            // i == 0 reads every row, and i == 1 reads trip 1. For i >= 2 the last record of trip
            // i-1 is put first so the route starts where the previous trip ended. Example: i = 3
            // gives the last viaje-2 record followed by all viaje-3 rows.
            if (i == 0) {
                seleccionViaje = true;
                cursor  = contentResolver.query(uri, null, null, null, sortOrder);
            } else if (i == 1) {
                seleccionViaje = true;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                cursor  = contentResolver.query(uri, null, "viaje="+i, null, sortOrder);
            }else if (i >= 2) {
                seleccionViaje = true;
                Cursor cursorAnterior = contentResolver.query(uri, null, "viaje="+(i-1), null, sortOrder);
                while (cursorAnterior.moveToNext()) {
                    Historica historica = new Historica(cursorAnterior);
                    boolean validar = historica.getViaje() != null;
                    if (validar) {
                        listaAux.add(historica);
                    }
                }
                // Needs at least one row for trip i-1, because the last element of listaAux is
                // read directly.
                listaRecorridoBuscar.add(listaAux.get(listaAux.size()-1));
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                cursor  = contentResolver.query(uri, null, "viaje="+i, null, sortOrder);
            }

            // Rows without a viaje are skipped, so circle and marker tags index this filtered
            // list, not the cursor positions.
            while (cursor.moveToNext()) {
                Historica historica = new Historica(cursor);
                boolean validar = historica.getViaje() != null;

                if (validar ) {
                    listaRecorridoBuscar.add(historica);
                }
            }

            // These bounds are the time window the exported report sends.
            fechaInicioSeleccionada = listaRecorridoBuscar.get(0).getFechaInicio();
            fechaFinSeleccionada = listaRecorridoBuscar.get(listaRecorridoBuscar.size()-1).getFechaFin();

            int paseos = listaRecorridoBuscar.size();
            MarkerOptions markerOptionsInicio = new MarkerOptions();
            MarkerOptions markerOptionsFinal = new MarkerOptions();

            latLongViaje = new ArrayList<>();
            latLongViajeTotal = new ArrayList<>();

            // In all-trips mode, each record that starts the next trip flushes the segment so far
            // in its own color and starts a new segment at the previous point so the lines join.
            // Example: viaje 1,1,1,2,2 draws points 0-2, then starts again at point 2 and adds
            // points 3 and 4.
            for (int k = 0; k < paseos; k++) {
                if (i == 0 && k != 0 && listaRecorridoBuscar.get(k).getViaje() != null && listaRecorridoBuscar.get(k).getViaje().equals(ocurrencia)) {
                    Polyline polyline = mMap.addPolyline(new PolylineOptions().addAll(latLongViaje));
                    polyline.setWidth(8);
                    polyline.setColor(color);

                    latLongViaje = new ArrayList<>();
                    latLongViaje.add(new LatLng(listaRecorridoBuscar.get(k - 1).getLatitud(), listaRecorridoBuscar.get(k - 1).getLongitud()));
                    color = Utils.colorRandom();
                    ocurrencia++;
                }

                LatLng latLng = new LatLng(listaRecorridoBuscar.get(k).getLatitud(), listaRecorridoBuscar.get(k).getLongitud());
                latLongViaje.add(latLng);
                latLongViajeTotal.add(latLng);

                // Both branches draw the same translucent circle; its tag k lets the circle
                // listener find the record.
                if (i==0){
                    int alfaColor = adjustAlpha(color, 0.5F);
                    circlePoints = mMap.addCircle(new CircleOptions()
                            .center(latLng)
                            .radius(15)
                            .strokeWidth(1)
                            .strokeColor(color)
                            .fillColor(alfaColor)
                            .clickable(true)
                    );
                    circlePoints.setTag(k);

                }else {
                    int alfaColor = adjustAlpha(color, 0.5F);
                    circlePoints = mMap.addCircle(new CircleOptions()
                            .center(latLng)
                            .radius(15)
                            .strokeWidth(1)
                            .strokeColor(color)
                            .fillColor(alfaColor)
                            .clickable(true)
                    );

                    circlePoints.setTag(k);
                }

                listCircleDelete.add(circlePoints);
            }

            // If at least one split happened, the segment still open after the loop is drawn here
            // in its last color.
            if (ocurrencia > 2) {
                Polyline polyline_fin = mMap.addPolyline(new PolylineOptions().addAll(latLongViaje));
                polyline_fin.setWidth(8);
                polyline_fin.setColor(color);                    }

            // PONER MARCADORES
            if (i == 0) {
                // When the last record belongs to trip 1, no split happened, so the whole route is
                // drawn once as a single line.
                if (listaRecorridoBuscar.get(listaRecorridoBuscar.size()-1).getViaje().equals(1)) {
                    Polyline polyline_fin = mMap.addPolyline(new PolylineOptions().addAll(latLongViajeTotal));
                    polyline_fin.setWidth(8);
                    polyline_fin.setColor(color);
                }

                // The start marker gets tag 0 and the end marker gets the last index, so the
                // marker listener shows the start time of the last record and the end time of the
                // first.
                Marker marker_map_inicio = mMap.addMarker(new MarkerOptions()
                        .position(latLongViajeTotal.get(0))
                        .anchor(0.25f, 0.8f)
                        .icon(bitmapDescriptorFromVector(getContext(), R.drawable.ic_iconos_svrplus_inicio)));

                Marker marker_map_fin = mMap.addMarker(new MarkerOptions()
                        .position(latLongViajeTotal.get(latLongViajeTotal.size()-1))
                        .anchor(0.3f, 0.8f)
                        .icon(bitmapDescriptorFromVector(getContext(), R.drawable.ic_iconos_svrplus_destino_fin)));

                marker_map_inicio.setTag(tagInicio);
                marker_map_fin.setTag(latLongViajeTotal.size() -1);                }

            // The first and last circles are removed so they do not sit under the start and end
            // markers; listCircleDelete still holds them.
            List<Circle> circle2Delete = new ArrayList<>();
            circle2Delete.add(listCircleDelete.get(0));
            circle2Delete.add(listCircleDelete.get(listCircleDelete.size()-1));

            removeCircles(circle2Delete);

            // PONER MARCADORES COLOR
            if (i == 1) {
                // For trip 1 the letters are letra[viaje-1] and letra[viaje], so the markers carry
                // the same letters as the "VIAJE 1" spinner label.
                markerOptionsInicio.position(new LatLng(listaRecorridoBuscar.get(0).getLatitud(), listaRecorridoBuscar.get(0).getLongitud())).icon(vectorToBitmapTxt(listaRecorridoBuscar.get(0).getViaje()-1, 1, R.drawable.ic_location_marker, colorInicio));
                markerOptionsFinal.position(new LatLng(listaRecorridoBuscar.get(listaRecorridoBuscar.size()-1).getLatitud(), listaRecorridoBuscar.get(listaRecorridoBuscar.size()-1).getLongitud())).icon(vectorToBitmapTxt(listaRecorridoBuscar.get(0).getViaje(), 1, R.drawable.ic_location_marker, colorDestino));
                Marker markerInicio = mMap.addMarker(markerOptionsInicio);
                markerInicio.setTag(tagInicio);
                Marker markerFinal = mMap.addMarker(markerOptionsFinal);
                markerFinal.setTag(listaRecorridoBuscar.size()-1);
            }

            if (i >= 2) {
                // For i >= 2 the first record belongs to trip i-1, so the letters are letra[i-1]
                // and letra[i]. Example: i = 3 gives letra[2] and letra[3], the pair shown in the
                // "VIAJE 3" label.
                markerOptionsInicio.position(new LatLng(listaRecorridoBuscar.get(0).getLatitud(), listaRecorridoBuscar.get(0).getLongitud())).icon(vectorToBitmapTxt(listaRecorridoBuscar.get(0).getViaje(), 1, R.drawable.ic_location_marker, colorInicio));
                markerOptionsFinal.position(new LatLng(listaRecorridoBuscar.get(listaRecorridoBuscar.size()-1).getLatitud(), listaRecorridoBuscar.get(listaRecorridoBuscar.size() -1).getLongitud())).icon(vectorToBitmapTxt(listaRecorridoBuscar.get(0).getViaje()+1, 1, R.drawable.ic_location_marker, colorDestino));
                Marker markerInicio = mMap.addMarker(markerOptionsInicio);
                markerInicio.setTag(tagInicio);
                Marker markerFinal = mMap.addMarker(markerOptionsFinal);
                markerFinal.setTag(listaRecorridoBuscar.size() -1);
            }

            // A single trip has no splits, so latLongViaje holds the whole route and is drawn as
            // one line.
            if (i >0) {
                Polyline polyline_total = mMap.addPolyline(new PolylineOptions().addAll(latLongViaje));
                polyline_total.setWidth(8);
                polyline_total.setColor(color);
            }

            zoomRoute(mMap, latLongViajeTotal);

            String txt_inicio, txt_hora1, txt_destino_dir, txt_hora2;

            // The first record's fechaFin and the last record's fechaInicio are shown as the start
            // and end times.
            txt_hora1 = Utils.MilisegundosHoraMin(listaRecorridoBuscar.get(0).getFechaFin(), "horaMinSec");
            txt_hora2 = Utils.MilisegundosHoraMin(listaRecorridoBuscar.get(listaRecorridoBuscar.size()-1).getFechaInicio(), "horaMinSec");

            txt_inicio = listaRecorridoBuscar.get(0).getDireccion();
            txt_destino_dir = listaRecorridoBuscar.get(listaRecorridoBuscar.size()-1).getDireccion();

            String registro;
            double distancia = 0;
            int duracion = 0;
            // Only records with estadoIgnition 1 count, and tipoLocalizacion 2, the value
            // imageStop marks as stops, is left out of both totals.
            for (Historica historica : listaRecorridoBuscar) {
                if (historica.getEstadoIgnition().equals(1) && !historica.getTipoLocalizacion().equals(2)) {
                    duracion += historica.getDuracion();
                    distancia += historica.getDistancia();
                }
            }

            // Example: 5,400,000 ms is 90 minutes, giving "1 hr. - 30 min."; 2,700,000 ms gives
            // "45 min.". Locale.US keeps a dot decimal, so 12.345 km shows as "12.35 km.".
            int minutos =  duracion / 1000 / 60 ;
            registro = String.format(Locale.US,"%.2f", distancia) +" km.";
            String tiempo_temp = "";
            int hora_temp1 = minutos / (60) + Integer.parseInt("0");
            int minuto_temp1 = minutos % 60 + Integer.parseInt("0");

            if (minutos >= 60) {
                tiempo_temp =  hora_temp1+" hr. - "+minuto_temp1  +" min.";
            } else if (minutos < 60) {
                tiempo_temp =  minutos +" min.";
            }

            // TEXTOS
            txt_inicio1.setText("             "+ txt_inicio);
            txt_destino.setText("                 "+ txt_destino_dir);
            id_txt_hora1.setText(txt_hora1);
            id_txt_hora2.setText(txt_hora2);
            txt_tiempo_reco.setText(tiempo_temp);
            txt_distancia_reco.setText(registro);
        }

        // Choosing the hint only sets btnbuscar; btnbuscar2 keeps whatever value it had.
        if (adapterView.getSelectedItem().toString().equals("Seleccione viaje")) {
            btnbuscar = true;
        }
    }

    void onNothingSelectedHorario() {
    }

    void onNothingSelectedViaje() {
    }

    /**
     * Resets all six toggles to white with gray icons and removes their markers. It runs before
     * each redraw and after each search so no event marker is left with a tag into a replaced
     * list.
     */
    final void limpiarEventos(){
        // BOTON PARADA
        btn_paradas.setBackgroundColor(getResources().getColor(R.color.white));
        btn_paradas.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_paradas_gris));
        removeMarkers(markerParadas);
        last_stop = false;

        // BOTON FRENADAS
        btn_frenadas.setBackgroundColor(getResources().getColor(R.color.white));
        btn_frenadas.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_frenadas_gris));
        removeMarkers(markerFrenadas);
        last_frenadas = false;

        // BOTON ACELERACIONES
        btn_aceleraciones.setBackgroundColor(getResources().getColor(R.color.white));
        btn_aceleraciones.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_aceleraciones_gris));
        removeMarkers(markerAceleraciones);
        last_aceleraciones = false;

        // BOTON SALTOS
        btn_saltos.setBackgroundColor(getResources().getColor(R.color.white));
        btn_saltos.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_saltos_gris));
        removeMarkers(markerSaltos);
        last_saltos = false;

        // BOTON GIROS
        btn_giros.setBackgroundColor(getResources().getColor(R.color.white));
        btn_giros.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_giros_gris));
        removeMarkers(markerGiros);
        last_giros = false;

        // BOTON EXCESOS
        btn_excesos.setBackgroundColor(getResources().getColor(R.color.white));
        btn_excesos.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_excesos_velocidad_gris));
        removeMarkers(markerExcesos);
        last_excesos = false;
    }

    /**
     * Resets the three texts that marker and circle taps fill.
     */
    private void limpiarTextos(){
        // TEXTOS
        txt_hora_reco.setText("00:00");
        txt_velocidad_reco.setText("0 km");
        txt_tiempo_detenido.setText("00:00");
    }

    /**
     * Only the alpha channel is scaled. Example: an opaque color at factor 0.5 gets alpha
     * round(127.5) = 128.
     */
    private int adjustAlpha(int color, float factor) {
        int alfa = Math.round(Color.alpha(color) * factor);
        int roja = Color.red(color);
        int verde = Color.green(color);
        int azul = Color.blue(color);
        return Color.argb(alfa, roja, verde, azul);
    }

    // PARADAS
    @OnClick(R.id.btn_paradas)
    void imageStop(){
        // Markers are added before the toggle state is checked, so a click that turns the toggle
        // off first adds a new set and then removeMarkers clears it along with the earlier one.
        if (enableEventos) {
            Log.d("IMAGE_STOP","CLICK");
            MarkerOptions markerOptions = new MarkerOptions();
            if (btnbuscar) {
                for (int i = 0; i < listaRecorridoBuscar.size(); i++) {
                    // Records with tipoLocalizacion 2 get stop markers; the tag is an index into
                    // listaRecorridoBuscar, which the marker listener uses for this list.
                    if (listaRecorridoBuscar.get(i).getTipoLocalizacion().equals(2)) {
                        markerOptions.position(new LatLng(listaRecorridoBuscar.get(i).getLatitud(), listaRecorridoBuscar.get(i).getLongitud())).icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_paradas_color_menor)).anchor(0.5F, 0.5F);
                        markerParada = mMap.addMarker(markerOptions);
                        markerParadas.add(markerParada);
                        markerParada.setTag(i);
                    }
                }
            }
            if (last_stop == false) {
                btn_paradas.setBackgroundColor(getResources().getColor(R.color.gris_1k));
                btn_paradas.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_paradas_color));
                last_stop = true;
            } else {
                btn_paradas.setBackgroundColor(getResources().getColor(R.color.white));
                btn_paradas.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_paradas_gris));
                removeMarkers(markerParadas);
                last_stop = false;
            }
        }
    }

    //FRENADAS
    @OnClick(R.id.btn_frenadas)
    void imageFrenadas(){
        // Records with eventoId 103 are taken from the full day's list, but only if they fall
        // between the first drawn record's fechaInicio and the last one's fechaFin. Example: if
        // trip 2 spans 10:00 to 10:40, a record at 10:15 is marked and one at 11:00 is not.
        if (enableEventos) {

            Log.d("IMAGE_FRENADAS","CLICK");
            MarkerOptions markerOptions = new MarkerOptions();
            if (btnbuscar) {
                for (int i = 0; i < listaRecorridoBuscarTotal.size(); i++) {


                    // The id is compared with a Long, because equals on a boxed Long never matches
                    // an Integer of the same value.
                    if (listaRecorridoBuscarTotal.get(i).getEventoId().equals(Long.valueOf(103)) && listaRecorridoBuscarTotal.get(i).getFechaInicio() >= listaRecorridoBuscar.get(0).getFechaInicio() &&
                            listaRecorridoBuscarTotal.get(i).getFechaFin() <= listaRecorridoBuscar.get(listaRecorridoBuscar.size() - 1).getFechaFin()) {

                        markerOptions.position(new LatLng(listaRecorridoBuscarTotal.get(i).getLatitud(), listaRecorridoBuscarTotal.get(i).getLongitud())).icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_frenadas_color_menor)).anchor(0.5F, 0.5F);
                        markerFrenada = mMap.addMarker(markerOptions);
                        markerFrenadas.add(markerFrenada);
                        // This tag indexes listaRecorridoBuscarTotal, the list the marker listener
                        // chooses for markers in markerFrenadas.
                        markerFrenada.setTag(i);
                    }
                }
            }
            if (last_frenadas == false) {
                btn_frenadas.setBackgroundColor(getResources().getColor(R.color.gris_1k));
                btn_frenadas.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_frenadas_color));
                last_frenadas = true;
            } else {
                btn_frenadas.setBackgroundColor(getResources().getColor(R.color.white));
                btn_frenadas.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_frenadas_gris));
                removeMarkers(markerFrenadas);
                last_frenadas = false;
            }
        }
    }

    //ACELERACIONES
    @OnClick(R.id.btn_aceleraciones)
    void imageAceleraciones(){
        // Same rule as braking, using eventoId 102 and the same time window over the full day's
        // list.
        if (enableEventos) {
            Log.d("IMAGE_ACELERACIONES","CLICK");
            MarkerOptions markerOptions = new MarkerOptions();
            if (btnbuscar) {
                for (int i = 0; i < listaRecorridoBuscarTotal.size(); i++) {
                    if (listaRecorridoBuscarTotal.get(i).getEventoId().equals(Long.valueOf(102)) && listaRecorridoBuscarTotal.get(i).getFechaInicio() >= listaRecorridoBuscar.get(0).getFechaInicio() &&
                            listaRecorridoBuscarTotal.get(i).getFechaFin() <= listaRecorridoBuscar.get(listaRecorridoBuscar.size() - 1).getFechaFin()) {
                        markerOptions.position(new LatLng(listaRecorridoBuscarTotal.get(i).getLatitud(), listaRecorridoBuscarTotal.get(i).getLongitud())).icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_aceleraciones_color_menor)).anchor(0.5F, 0.5F);
                        markerAceleracion = mMap.addMarker(markerOptions);
                        markerAceleraciones.add(markerAceleracion);
                        markerAceleracion.setTag(i);
                    }
                }
            }
            if (last_aceleraciones == false) {
                btn_aceleraciones.setBackgroundColor(getResources().getColor(R.color.gris_1k));
                btn_aceleraciones.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_aceleraciones_color));
                last_aceleraciones = true;
            } else {
                btn_aceleraciones.setBackgroundColor(getResources().getColor(R.color.white));
                btn_aceleraciones.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_aceleraciones_gris));
                removeMarkers(markerAceleraciones);
                last_aceleraciones = false;
            }
        }
    }

    //SALTOS
    @OnClick(R.id.btn_saltos)
    void imageSaltos(){
        // Same rule as braking, using eventoId 119.
        if (enableEventos) {
            Log.d("IMAGE_SALTOS","CLICK");
            MarkerOptions markerOptions = new MarkerOptions();
            if (btnbuscar) {
                for (int i = 0; i < listaRecorridoBuscarTotal.size(); i++) {
                    if (listaRecorridoBuscarTotal.get(i).getEventoId().equals(Long.valueOf(119)) && listaRecorridoBuscarTotal.get(i).getFechaInicio() >= listaRecorridoBuscar.get(0).getFechaInicio() &&
                            listaRecorridoBuscarTotal.get(i).getFechaFin() <= listaRecorridoBuscar.get(listaRecorridoBuscar.size() - 1).getFechaFin()) {
                        markerOptions.position(new LatLng(listaRecorridoBuscarTotal.get(i).getLatitud(), listaRecorridoBuscarTotal.get(i).getLongitud())).icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_saltos_color_menor)).anchor(0.5F, 0.5F);
                        markerSalto = mMap.addMarker(markerOptions);
                        markerSaltos.add(markerSalto);
                        markerSalto.setTag(i);
                    }
                }
            }
            if (last_saltos == false) {
                btn_saltos.setBackgroundColor(getResources().getColor(R.color.gris_1k));
                btn_saltos.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_saltos_color));
                last_saltos = true;
            } else {
                btn_saltos.setBackgroundColor(getResources().getColor(R.color.white));
                btn_saltos.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_saltos_gris));
                removeMarkers(markerSaltos);
                last_saltos = false;
            }
        }
    }

    //GIROS
    @OnClick(R.id.btn_giros)
    void imageGiros(){
        // A record is taken if its eventoId is either 104 or 105, within the same time window.
        if (enableEventos) {
            Log.d("IMAGE_GIROS","CLICK");
            MarkerOptions markerOptions = new MarkerOptions();
            if (btnbuscar) {
                for (int i = 0; i < listaRecorridoBuscarTotal.size(); i++) {
                    if ((listaRecorridoBuscarTotal.get(i).getEventoId().equals(Long.valueOf(104)) || listaRecorridoBuscarTotal.get(i).getEventoId().equals(Long.valueOf(105))) && listaRecorridoBuscarTotal.get(i).getFechaInicio() >= listaRecorridoBuscar.get(0).getFechaInicio() &&
                            listaRecorridoBuscarTotal.get(i).getFechaFin() <= listaRecorridoBuscar.get(listaRecorridoBuscar.size() - 1).getFechaFin()) {
                        markerOptions.position(new LatLng(listaRecorridoBuscarTotal.get(i).getLatitud(), listaRecorridoBuscarTotal.get(i).getLongitud())).icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_giros_color_menor)).anchor(0.5F, 0.5F);
                        markerGiro = mMap.addMarker(markerOptions);
                        markerGiros.add(markerGiro);
                        markerGiro.setTag(i);
                    }
                }
            }
            if (last_giros == false) {
                btn_giros.setBackgroundColor(getResources().getColor(R.color.gris_1k));
                btn_giros.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_giros_color));
                last_giros = true;
            } else {
                btn_giros.setBackgroundColor(getResources().getColor(R.color.white));
                btn_giros.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_giros_gris));
                removeMarkers(markerGiros);
                last_giros = false;
            }
        }
    }

    //EXCESOS
    @OnClick(R.id.btn_excesos)
    void imageExcesos(){
        // Records with tipoLocalizacion 3 in the drawn list get markers; their tags index
        // listaRecorridoBuscar, as the marker listener expects for this list.
        if (enableEventos) {
            Log.d("IMAGE_EXCESOS","CLICK");
            MarkerOptions markerOptions = new MarkerOptions();
            if (btnbuscar) {
                for (int i = 0; i < listaRecorridoBuscar.size(); i++) {
                    if (listaRecorridoBuscar.get(i).getTipoLocalizacion().equals(3)) {
                        markerOptions.position(new LatLng(listaRecorridoBuscar.get(i).getLatitud(), listaRecorridoBuscar.get(i).getLongitud())).icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_excesos_velocidad_color_menor)).anchor(.5F, .5F);
                        markerExceso = mMap.addMarker(markerOptions);
                        markerExcesos.add(markerExceso);
                        markerExceso.setTag(i);
                    }
                }
            }
            if (last_excesos == false) {
                btn_excesos.setBackgroundColor(getResources().getColor(R.color.gris_1k));
                btn_excesos.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_excesos_velocidad_color));
                last_excesos = true;
            } else {
                btn_excesos.setBackgroundColor(getResources().getColor(R.color.white));
                btn_excesos.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconos_svrplus_excesos_velocidad_gris));
                removeMarkers(markerExcesos);
                last_excesos = false;
            }
        }
    }

    /**
     * Removes each marker from the map and then empties the caller's list, so the same list can be
     * refilled on the next toggle.
     */
    private void removeMarkers(List<Marker> markers) {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }

    /**
     * Removes the circles from the map and empties only the list passed in, not listCircleDelete.
     */
    private void removeCircles(List<Circle> circles) {
        for (Circle c : circles) {
            c.remove();
        }
        circles.clear();
    }

    @Override
    public void onPolylineClick(@NonNull Polyline polyline) {

    }

    @Override
    public void onPolygonClick(@NonNull Polygon polygon) {
    }

    /**
     * Does nothing when there is no connection. A date later than now, or earlier than the fixed
     * limit below, shows a toast and hides the dialog; both checks can fire for the same date.
     */
    private void requestConsultarRecorrido() {
        if (ConnectionBroadcastReceiver.isConnect()) {
            showDialog((AppCompatActivity) getContext(), "Buscando...");
            btnbuscar = false;
            condicion_fecha = true;
            Long FechaActual =new Date().getTime();
            Long FechaLimiteAntigua = FechaActual-8035200941L;
            if (FechaActual < fechaSeleccionada){

                hideDialog();

                Toast.makeText(getContext(),getString(R.string.reco_fecha_mayor),Toast.LENGTH_SHORT).show();
                condicion_fecha = false;
                }
            if (fechaSeleccionada < FechaLimiteAntigua){

                hideDialog();

                Toast.makeText(getContext(),getString(R.string.reco_fecha_antigua),Toast.LENGTH_SHORT).show();
                condicion_fecha = false;
            }

            if (condicion_fecha){
                Long fecha = fechaSeleccionada;
                // The request covers fecha up to fecha plus C.HOURS_24.
                Long fechaFin = fecha+C.HOURS_24;

                // The vehicle is looked up by the plate text. With no matching row, vehiculoId is
                // left out of the request map.
                Cursor cursor = getActivity().getContentResolver().query(Contract.CONTENT_URI_VEHICULO,null ,
                        "placa = ?"
                        ,new String[]{ txt_vehiculoPlaca },null);

                HashMap datos = new HashMap();
                Vehiculo vehiculo = new Vehiculo();
                // moveToPosition(0) returns false on an empty cursor, and the count check keeps
                // Vehiculo(cursor) from reading it.
                cursor.moveToPosition(0);

                if (cursor.getCount() > 0) {
                    vehiculo = new Vehiculo(cursor);
                    datos.put("vehiculoId",vehiculo.getVehiculoId());
                }
                cursor.close();

                datos.put("fechaInicio",fecha);
                datos.put("fechaFin",fechaFin);

                String authorization = Configuration.getInstance().getPreferences().getBearer_token();

                Call<ObjectResponse<ArrayList<Historica>>> call = Configuration.getInstance().getCalnevanApi().consultarRecorrido(datos, authorization);

                // The callbacks run after the request finishes, so the map, spinners and lists are
                // rebuilt then, not when the button is pressed.
                call.enqueue(new Callback<ObjectResponse<ArrayList<Historica>>>() {
                    @Override
                    public void onResponse(Call<ObjectResponse<ArrayList<Historica>>> call, Response<ObjectResponse<ArrayList<Historica>>> response) {
                        try {
                            if(response.isSuccessful()){
                                ContentResolver contentResolver = getActivity().getContentResolver();
                                // All local historica rows are deleted before the response is
                                // synced into the table.
                                contentResolver.delete(Contract.CONTENT_URI_HISTORICA, null, null);
                                ObjectResponse<ArrayList<Historica>> historicaobject = response.body();
                                ArrayList<Historica> recorridoList= historicaobject.getResultado();
                                // An empty result clears the map and disables export, but
                                // enableEventos keeps its earlier value.
                                if (recorridoList.size() == 0) {
                                    hideDialog();
                                    if (condicion_fecha) {
                                        Toast.makeText(getContext(), getString(R.string.reco_no_recorridos), Toast.LENGTH_SHORT).show();
                                        reporte_activo=false;
                                        mMap.clear();
                                    }


                                } else {
                                    reporte_activo=true;
                                    enableEventos = true;

                                    limpiarEventos();
                                    limpiarTextos();

                                    // ACTUALIZAR BASE DE DATOS
                                    actualizarDatosLocalesHistorica(recorridoList);

                                    // AL HACER CLIC EN EL BOTON BUSCAR EN VEHICULOS

                                    Uri uri = Contract.CONTENT_URI_HISTORICA;
                                    ContentResolver contentResolverHistorica = getContext().getContentResolver();
                                    String sortOrder = "fechaInicio";
                                    // Rows are read back from the local table in fechaInicio order
                                    // instead of response order, and rows without a viaje are left
                                    // out of both lists.
                                    Cursor cursorHistorica = contentResolverHistorica.query(uri, null, null, null, sortOrder);
                                    listaRecorridoBuscar = new ArrayList<>();
                                    listaRecorridoBuscarTotal = new ArrayList<>();

                                    while (cursorHistorica.moveToNext()) {
                                        Historica historica = new Historica(cursorHistorica);
                                        boolean validar = historica.getViaje() != null;

                                        if (validar) {
                                            listaRecorridoBuscar.add(historica);
                                            listaRecorridoBuscarTotal.add(historica);
                                        }
                                    }
                                    cursorHistorica.close();

                                    List<Integer> ListaViaje = new ArrayList<>();
                                    List<Integer> ListaHorario = new ArrayList<>();
                                    listaHorariosTotal = new ArrayList<>();
                                    for (int i = 0; i < listaRecorridoBuscar.size(); i++) {
                                        if (listaRecorridoBuscar.get(i).getHorario() != null){
                                            ListaHorario.add(listaRecorridoBuscar.get(i).getHorario());
                                        }
                                        if (listaRecorridoBuscar.get(i).getViaje() != null) {
                                            ListaViaje.add(listaRecorridoBuscar.get(i).getViaje());
                                        }
                                    }

                                    Integer listsizeHorario;
                                    // Duplicates are dropped through a HashSet and the rest
                                    // sorted. Example: horarios [2,1,2,3] become [1,2,3], giving
                                    // the labels all, 1, 2, 3 and the hint.
                                    List<Integer> listaHorariosNewSinDuplicados = new ArrayList<>(new HashSet<>(ListaHorario));
                                    Collections.sort(listaHorariosNewSinDuplicados);

                                    // ARRAYLIST FOR SPINNER HORARIO
                                    listaHorariosTotal.add(getString(R.string.todos_horarios));

                                    for (int j = 0; j < listaHorariosNewSinDuplicados.size(); j++) {
                                        // Only horario values 1 to 6 get a label; any other value
                                        // is left out of the spinner.
                                        if (listaHorariosNewSinDuplicados.get(j) == 1) {
                                            listaHorariosTotal.add(getString(R.string.horario1_item));
                                        } else if (listaHorariosNewSinDuplicados.get(j) == 2) {
                                            listaHorariosTotal.add(getString(R.string.horario2_item));
                                        } else if (listaHorariosNewSinDuplicados.get(j) == 3) {
                                            listaHorariosTotal.add(getString(R.string.horario3_item));
                                        } else if (listaHorariosNewSinDuplicados.get(j) == 4) {
                                            listaHorariosTotal.add(getString(R.string.horario4_item));
                                        } else if (listaHorariosNewSinDuplicados.get(j) == 5) {
                                            listaHorariosTotal.add(getString(R.string.horario5_item));
                                        } else if (listaHorariosNewSinDuplicados.get(j) == 6) {
                                            listaHorariosTotal.add(getString(R.string.horario6_item));
                                        }
                                    }

                                    // HINT SPINNER HORARIO
                                    listaHorariosTotal.add("Seleccione horario");
                                    // getCount returns one less than the list size, so the
                                    // trailing hint is never listed in the dropdown but can still
                                    // be chosen with setSelection. Example: five entries show
                                    // four.
                                    listsizeHorario = listaHorariosTotal.size() -1;

                                    ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listaHorariosTotal) {
                                        @Override
                                        public int getCount() {
                                            return (listsizeHorario);
                                        }
                                    };

                                    myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner_horario.setAdapter(myAdapter);
                                    SpinnerHeight(spinner_horario,listaHorariosTotal.size()-1);

                                    Integer listsizeViaje;
                                    List<Integer> listaViajesNewSinDuplicados = new ArrayList<>(new HashSet<>(ListaViaje));
                                    Collections.sort(listaViajesNewSinDuplicados);
                                    // The highest trip number sets how many trip labels are built;
                                    // it needs at least one viaje value.
                                    int calcularViaje = listaViajesNewSinDuplicados.get(listaViajesNewSinDuplicados.size()-1);

                                    // ARRAYLIST FOR SPINNER VIAJES
                                    listaViajesTotal = new ArrayList<>();
                                    listaViajesTotal.add("Todos los viajes");

                                    letra = Utils.printWords(1);

                                    letra2 = Utils.printWords(1);

                                    for (int i = 0; i <= 25; i++) {
                                        letra.add(letra2.get(i));
                                    }

                                    // Trip i is labeled with letra[i-1] and letra[i]: both
                                    // uppercase below 26, upper then lower at 26, both lowercase
                                    // for 27 to 51, lower and "?" at 52, and "? - ?" above 52.
                                    // Example: trip 30 uses letra[29] and letra[30] in lowercase.
                                    for (int i = 1; i <= calcularViaje; i++) {
                                        if(i==26){
                                            listaViajesTotal.add("VIAJE " + i + " (" + letra.get(i-1).toUpperCase() + " - " + letra.get(i).toLowerCase() + ")");
                                        } else if(i==52){
                                            listaViajesTotal.add("VIAJE " + i + " (" + letra.get(i-1).toLowerCase() + " - ? )");
                                        } else if((i>=27)&&(i<=51)){
                                            listaViajesTotal.add("VIAJE " + i + " (" + letra.get(i-1).toLowerCase() + " - " + letra.get(i).toLowerCase() + ")");
                                        }
                                        else if(i<26){
                                            listaViajesTotal.add("VIAJE " + i + " (" + letra.get(i-1).toUpperCase() + " - " + letra.get(i).toUpperCase() + ")");
                                        }
                                        else {
                                            listaViajesTotal.add("VIAJE " + i + " ( ?  -  ? )");
                                        }
                                    }

                                    // HINT SPINNER VIAJES
                                    listaViajesTotal.add("Seleccione viaje");
                                    listsizeViaje = listaViajesTotal.size() -1;

                                    ArrayAdapter<String> myAdapterViaje = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listaViajesTotal) {
                                        @Override
                                        public int getCount() {
                                            return (listsizeViaje);
                                        }
                                    };
                                    myAdapterViaje.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner_viaje.setAdapter(myAdapterViaje);
                                    SpinnerHeight(spinner_viaje,(listaViajesTotal.size()-1));


                                    // Setting both flags here lets the next trip selection redraw
                                    // and lets the event toggles add markers.
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                                    btnbuscar = true;
                                    btnbuscar2 = true;
                                }

                                hideDialog();

                            } else {

                                hideDialog();

                                Toast.makeText(getContext(), getString(R.string.reco_no_recorridos), Toast.LENGTH_SHORT).show();
                                Log.d(TAG,"RECORRIDO NO OK");
                            }

                        } catch (Exception e) {
                            // Any exception while handling the response only hides the dialog and
                            // logs the message.
                            hideDialog();

                            Log.e(TAG,e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ObjectResponse<ArrayList<Historica>>> call, Throwable t) {
                        t.printStackTrace();
                        Log.d(TAG, "On Failure" + t);
                        // A network failure only logs and hides the dialog, so no message is shown
                        // to the user.
                        hideDialog();
                    }
                });
            }
        }
    }


    /**
     * Reads the spinner's private mPopup field by reflection to set the dropdown height: three or
     * more items get the larger dimension, and two or fewer get the single-item one. If the field
     * is missing or is not a ListPopupWindow, the catch leaves the height unchanged.
     */
    private void SpinnerHeight(Spinner spinner, int itemsCounts){
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner);

            if (itemsCounts >=3 ){
                popupWindow.setHeight((int) getResources().getDimension(R.dimen.relative_spinners_reco));
            }else if (itemsCounts<=2){
                popupWindow.setHeight((int) getResources().getDimension(R.dimen.solo_item_reco));
            }
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * select 0 draws all schedules and 1 to 6 draw one schedule. Both btnbuscar flags are cleared,
     * so a trip redraw is blocked until the flags are set again.
     */
    private void horario_select(int select, String opcion){


        btnbuscar = false;
        btnbuscar2 = false;

        if (!opcion.equals("Seleccione horario")){
            // Choosing a real schedule moves the trip spinner to its hidden hint item.
            spinner_viaje.setSelection(listaViajesTotal.size()-1);
        }

        mMap.clear();


        listCircleDelete = new ArrayList<>();

        int color = Utils.colorRandom();
        int colorInicio = Utils.colorRandom();
        int colorDestino = Utils.colorRandom();

        limpiarEventos();

        // CARGAR RUTA
        Uri uri = Contract.CONTENT_URI_HISTORICA;
        ContentResolver contentResolver = getContext().getContentResolver();

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        Cursor cursorhorario = null;
        listaRecorridoBuscar = new ArrayList<>();
        // Unlike spinnerVieaje, rows are not filtered on viaje, so tags here index every row the
        // query returned.
        if (select == 0) {
             cursorhorario = contentResolver.query(uri, null, null, null, "fechaInicio");
        } else {
            cursorhorario = contentResolver.query(uri, null, "horario="+ select, null, "fechaInicio");
        }

        List<Integer> listaHorario = new ArrayList<>();
        while (cursorhorario.moveToNext()) {
            Historica historica = new Historica(cursorhorario);
            listaRecorridoBuscar.add(historica);

        }

        ArrayList<LatLng> points = new ArrayList<LatLng>();
        ArrayList<LatLng> pointsAll = new ArrayList<>();

        // Collects the horario values, which are then deduplicated and sorted to find where each
        // schedule begins.
        for (int i = 0; i < listaRecorridoBuscar.size(); i++){
            if (listaRecorridoBuscar.get(i).getHorario() != null){
                listaHorario.add(listaRecorridoBuscar.get(i).getHorario());
            }

        }

        List<Integer> listaHorarioNew = new ArrayList<>(new HashSet<>(listaHorario));

        Collections.sort(listaHorarioNew);
        // Index into listaHorarioNew of the next schedule expected; it starts at 1 because index 0
        // is the first schedule present.
        int ocurrencia = 1;
        MarkerOptions markerOptionsInicio = new MarkerOptions();
        MarkerOptions markerOptionsFinal = new MarkerOptions();
        for (int i = 0; i < listaRecorridoBuscar.size(); i++) {

            LatLng latLng = new LatLng(listaRecorridoBuscar.get(i).getLatitud(),listaRecorridoBuscar.get(i).getLongitud());
            points.add(latLng);
            pointsAll.add(latLng);

            // Segments are split only when all schedules are drawn and more than one schedule is
            // present; a row whose horario equals the expected one closes the current segment.
            if (listaHorarioNew.size() > 1 && select == 0) {
                if (i != 0 && listaRecorridoBuscar.get(i).getHorario() != null && listaRecorridoBuscar.get(i).getHorario() .equals(listaHorarioNew.get(ocurrencia))) {
                    if (ocurrencia == 1){
                        // On the first split the point just added is dropped, so the first segment
                        // ends at the previous record.
                        points.remove(points.size() - 1);
                    }
                    if (ocurrencia > 1){
                        // On later splits, a segment of exactly two points has its second point
                        // replaced by the previous record's point.
                        if (points.size() == 2){
                            points.remove(1);
                            points.add(new LatLng(listaRecorridoBuscar.get(i - 1).getLatitud(), listaRecorridoBuscar.get(i - 1).getLongitud()));
                        }
                    }
                    Polyline polyline = mMap.addPolyline(new PolylineOptions().addAll(points));
                    polyline.setWidth(8);
                    polyline.setColor(color);
                    points = new ArrayList<>();
                    // The new segment starts at the previous record, so consecutive colored
                    // segments join.
                    points.add(new LatLng(listaRecorridoBuscar.get(i - 1).getLatitud(), listaRecorridoBuscar.get(i - 1).getLongitud()));
                    color = Utils.colorRandom();
                    ocurrencia++;
                    // The new counter value is appended, so get(ocurrencia) finds an element at
                    // that index on the next rows.
                    listaHorarioNew.add(ocurrencia);
                }
            }

            // The circle uses the current segment color at half alpha, and its tag i lets the
            // circle listener find the record.
            int alfaColor = adjustAlpha(color,0.5F);
            circlePoints = mMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .radius(15)
                    .strokeWidth(1)
                    .strokeColor(color)
                    .fillColor(alfaColor)
                    .clickable(true)
            );

            circlePoints.setTag(i);

            listCircleDelete.add(circlePoints);
        }

        // Closes the last open segment; a segment holding only its starting point gets the route's
        // last point so the line can be drawn.
        if (ocurrencia > 1) {
            if(points.size() == 1){
                points.add(pointsAll.get(pointsAll.size()-1));
            }
            Polyline polyline_fin = mMap.addPolyline(new PolylineOptions().addAll(points));
            polyline_fin.setWidth(8);
            polyline_fin.setColor(color);

        }

        // With one schedule there are no splits, so the collected points are drawn as a single
        // line.
        if (listaHorarioNew.size() == 1) {
            Polyline polyline_fin = mMap.addPolyline(new PolylineOptions().addAll(points));
            polyline_fin.setWidth(8);
            polyline_fin.setColor(color);
        }

        // PONER MARCADORES

        if (select == 0){
            // In all-schedules mode the start and end icons mark the first and last points, tagged
            // with index 0 and the last index.
            Marker marker_map_inicio = mMap.addMarker(new MarkerOptions()
                    .position(pointsAll.get(0))
                    .anchor(0.25f, 0.8f)
                    .icon(bitmapDescriptorFromVector(getContext(), R.drawable.ic_iconos_svrplus_inicio)));
            Marker marker_map_fin = mMap.addMarker(new MarkerOptions()
                    .position(pointsAll.get(pointsAll.size()-1))
                    .anchor(0.3f, 0.8f)
                    .icon(bitmapDescriptorFromVector(getContext(), R.drawable.ic_iconos_svrplus_destino_fin)));

            marker_map_inicio.setTag(0);
            marker_map_fin.setTag(listaRecorridoBuscar.size() -1);        }


        // The first and last circles are removed so they do not cover the start and end markers.
        List<Circle> circle2Delete = new ArrayList<>();
        circle2Delete.add(listCircleDelete.get(0));
        circle2Delete.add(listCircleDelete.get(listCircleDelete.size()-1));

        removeCircles(circle2Delete);



        // PONER MARCADORES COLOR
        if (select > 0){
            // Letter markers use letra[select-1] and letra[select]. Example: schedule 2 shows
            // letra[1] at the start and letra[2] at the end.
            markerOptionsInicio.position(new LatLng(listaRecorridoBuscar.get(0).getLatitud(), listaRecorridoBuscar.get(0).getLongitud())).icon(vectorToBitmapTxt(select-1, 1,R.drawable.ic_location_marker, colorInicio));
            markerOptionsFinal.position(new LatLng(listaRecorridoBuscar.get(listaRecorridoBuscar.size()-1).getLatitud(), listaRecorridoBuscar.get(listaRecorridoBuscar.size()-1).getLongitud())).icon(vectorToBitmapTxt(select, 1,R.drawable.ic_location_marker, colorDestino));
            Marker markerFinicio = mMap.addMarker(markerOptionsInicio);
            markerFinicio.setTag(0);
            Marker markerFfinal = mMap.addMarker(markerOptionsFinal);
            markerFfinal.setTag(listaRecorridoBuscar.size()-1);        }

        if (select > 0) {
            Polyline polyline_total = mMap.addPolyline(new PolylineOptions().addAll(points));
            polyline_total.setWidth(8);
            polyline_total.setColor(color);
        }

        zoomRoute(mMap, pointsAll);

        // Totals leave out only tipoLocalizacion 2, without the ignition check used in
        // spinnerVieaje. String.format uses the default locale here, so the decimal separator
        // follows the device setting.
        if (listaRecorridoBuscar.size() != 0){
            String txt_inicio, txt_hora1, txt_destino_dir, txt_hora2;

            txt_inicio = listaRecorridoBuscar.get(0).getDireccion();
            txt_destino_dir = listaRecorridoBuscar.get(listaRecorridoBuscar.size()-1).getDireccion();

            txt_hora1 = Utils.MilisegundosHoraMin(listaRecorridoBuscar.get(0).getFechaFin(), "horaMinSec");
            txt_hora2 = Utils.MilisegundosHoraMin(listaRecorridoBuscar.get(listaRecorridoBuscar.size() -1).getFechaInicio(), "horaMinSec");

            String registro;
            double distancia = 0;
            int duracion = 0;
            for (Historica historica : listaRecorridoBuscar) {
                if (!historica.getTipoLocalizacion().equals(2)) {
                    duracion += historica.getDuracion();
                    distancia += historica.getDistancia();
               }
            }

            int minutos =  duracion / 1000 / 60 ;
            registro = String.format("%.2f", distancia) +" km.";
            String tiempo_temp = "";
            int hora_temp1 = minutos / (60) + Integer.parseInt("0");
            int minuto_temp1 = minutos % 60 + Integer.parseInt("0");

            if (minutos >= 60) {
                tiempo_temp =  hora_temp1+" hr. - "+minuto_temp1  +" min.";
            } else if (minutos < 60) {
                tiempo_temp =  minutos +" min.";
            }

            // TEXTOS
            txt_inicio1.setText("             "+ txt_inicio);
            txt_destino.setText("                 "+txt_destino_dir);
            id_txt_hora1.setText(txt_hora1);
            id_txt_hora2.setText(txt_hora2);
            txt_tiempo_reco.setText(tiempo_temp);
            txt_distancia_reco.setText(registro);
        }
    }

    /**
     * Each call builds a new non-cancelable dialog, so the user cannot dismiss it; only hideDialog
     * can.
     */
    private void showDialog(AppCompatActivity activity, String msg){
        pDialog = new ProgressDialog(activity);
        pDialog.setCancelable(false);
        pDialog.setMessage(msg);

        if (pDialog!=null && !pDialog.isShowing()){
            pDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    final void hideDialog(){
        if (pDialog!=null && pDialog.isShowing()){
            pDialog.dismiss();
        }
    }

    //POPUP EXPORTAR REPORTE
    @OnClick(R.id.reporte_reco)
    void btnReporteReco(){
        // Export works only after a search that returned records. The second dialog's builder and
        // views are handed to the send callback so it can show the result.
        if (reporte_activo) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_exportar_recorrido, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(view);

            View view_ok = LayoutInflater.from(getContext()).inflate(R.layout.popup_reporte_ok, null);
            AlertDialog.Builder builder_ok = new AlertDialog.Builder(getContext());
            builder_ok.setView(view_ok);

            ImageView btn_cerrar = view.findViewById(R.id.popup_exportar_close);
            Button btn_aceptar = view.findViewById(R.id.popup_exportar_aceptar);
            Button btn_cancelar = view.findViewById(R.id.popup_exportar_cancelar);
            Button btn_aceptar_mail = view_ok.findViewById(R.id.btn_aceptar_mail);
            TextView txt_mail = view_ok.findViewById(R.id.txt_mail);
            ImageView btn_cerrar2 = view_ok.findViewById(R.id.popup_exportar_close2);
            builder.create();
            builder_ok.create();
            AlertDialog dialogCreated = builder.show();

            // Cancel and the close icon both only dismiss the export dialog.
            btn_cancelar.setOnClickListener(v -> dialogCreated.dismiss());

            btn_cerrar.setOnClickListener(v -> {
                dialogCreated.dismiss();
            });
            btn_aceptar.setOnClickListener(v -> {
                // Without a connection, pressing accept does nothing.
                if (ConnectionBroadcastReceiver.isConnect()) {
                    showDialog((AppCompatActivity) getContext(), "Enviando...");

                    final Handler handler = new Handler();
                    // After a 1500 ms delay the map is captured asynchronously. The bitmap is
                    // PNG-encoded, where the quality value has no effect, and turned into
                    // single-line Base64 for the request body.
                    handler.postDelayed(() -> mMap.snapshot(bitmap -> {
                        try {
                            ByteArrayOutputStream bao = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                            byte[] ba = bao.toByteArray();
                            String base64String = Base64.encodeToString(ba, Base64.NO_WRAP);

                            Log.d("IMAGE", "BASE64:" + base64String);

                            // The report carries the selected vehicle id, the time window set by
                            // spinnerVieaje, the user id and the image.
                            Historica historica = new Historica();
                            historica.setVehiculoId(vehiculoIdSeleccionado);
                            historica.setFechaInicio(fechaInicioSeleccionada);
                            historica.setFechaFin(fechaFinSeleccionada);
                            historica.setUsuarioId((long)preferences.getUser_id());
                            historica.setImagen(base64String);

                            String authorization = Configuration.getInstance().getPreferences().getBearer_token();

                            // The response is handled by ReporteRecorridoEnvioCallback with the
                            // dialogs and views passed to it.
                            Configuration.getInstance().getCalnevanApi().enviarReporte(historica, authorization)
                                    .enqueue(new ReporteRecorridoEnvioCallback(ReporteRecorridoFragment.this, dialogCreated, txt_mail, builder_ok, btn_aceptar_mail, btn_cerrar2));

                        } catch (Exception e) {
                            e.printStackTrace();
                            hideDialog();
                            Toast.makeText(getActivity(), "Capture Map error", Toast.LENGTH_LONG).show();
                        }

                    }), 1500);
                }
            });
        } else {
            // With no active report a toast is shown and no dialog opens.
            hideDialog();
            Toast.makeText(getContext(), "Ningún recorrido seleccionado", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Draws the drawable at its intrinsic size and writes one letter at 7 dp by 15 dp:
     * letra[position] uppercase for positions up to 25, lowercase for 26 to 51, and "?" above 51.
     * It reads letra, so it needs the list a search builds.
     */
    private BitmapDescriptor vectorToBitmapTxt(int position, int flight, @DrawableRes int vectorDrawableDescriptor, int color) {
        Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_letra));
        paint.setLinearText(true);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), vectorDrawableDescriptor, null);

        Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0,  canvas.getWidth(), canvas.getHeight());

        drawable.draw(canvas);
        if(position>=26 && position<=51){
            canvas.drawText(letra.get(position).toLowerCase(), toPx(7), toPx(15), paint);
        }
        else if(position<=25){
            canvas.drawText(letra.get(position).toUpperCase(), toPx(7), toPx(15), paint);
        }
        else {
            canvas.drawText("?", toPx(7), toPx(15), paint);
        }

        return BitmapDescriptorFactory.fromBitmap(bm);
    }
    /**
     * Converts dp to pixels for the current density. Example: at density 3, 7 dp gives 21 px.
     */
    private float toPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Renders the drawable into a same-size ARGB bitmap, because marker icons need a bitmap rather
     * than a vector drawable.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorDrawableResourceId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());

        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Syncs the local historica table with the remote list by historicaId: changed matches are
     * updated, equal matches are left alone, and local rows with no remote match are deleted.
     * Remote records with no local row are inserted. Everything runs as one applyBatch, and
     * observers of the table are notified afterwards.
     */
    private void actualizarDatosLocalesHistorica(ArrayList<Historica> ListaHistoricaRemoto){

        ArrayList<ContentProviderOperation> batch = new ArrayList<>();

        LongSparseArray<Historica> RemotoHash = new LongSparseArray<>();
        for (Historica historica : ListaHistoricaRemoto){
            // With duplicate historicaIds in the response, the later record replaces the earlier
            // one in the map.
            RemotoHash.put(historica.getHistoricaId(),historica);
        }

        Uri uri = Contract.CONTENT_URI_HISTORICA;
        // Only rows with a historicaId take part.
        String seleccion = "historicaId IS NOT NULL";

        ContentResolver contentResolver = resolver;
        Cursor cursor = contentResolver.query(uri, null, seleccion, null, null);

        Log.i(TAG, "Se encontraron " + cursor.getCount() + " registros locales.");

        while (cursor.moveToNext()){
            Historica localHistorica = new Historica(cursor);

            Historica remotoHistorica = RemotoHash.get(localHistorica.getHistoricaId());
            if (remotoHistorica != null){
                // Matched ids are removed here, so after the cursor loop the map holds only the
                // records still to insert.
                RemotoHash.remove(localHistorica.getHistoricaId());

                Uri existeUri = Contract.CONTENT_URI_HISTORICA.buildUpon().appendPath(String.valueOf(localHistorica.getHistoricaId())).build();
                // Whether an update is scheduled depends on Historica.equals; when it returns
                // true, no operation is added for that row.
                if (!remotoHistorica.equals(localHistorica)){
                    Log.i(TAG, "Programando actualización de: " + existeUri);
                    ContentProviderOperation operacion =
                            ContentProviderOperation.newUpdate(Contract.CONTENT_URI_HISTORICA)
                            .withSelection("historicaId=" + localHistorica.getHistoricaId(), null)
                            .withValue("latitud", remotoHistorica.getLatitud())
                            .withValue("longitud", remotoHistorica.getLongitud())
                            .withValue("velocidad", remotoHistorica.getVelocidad())
                            .withValue("exactitud", remotoHistorica.getExactitud())
                            .withValue("nroSatelite", remotoHistorica.getNroSatelite())
                            .withValue("fechaInicio", remotoHistorica.getFechaInicio())
                            .withValue("fechaFin", remotoHistorica.getFechaFin())
                            .withValue("radio", remotoHistorica.getRadio())
                            .withValue("eventoId", remotoHistorica.getEventoId())
                            .withValue("vehiculoId", remotoHistorica.getVehiculo().getVehiculoId())
                            .withValue("estado", remotoHistorica.getEstado())
                            .withValue("direccion", remotoHistorica.getDireccion())
                            .withValue("referencia", remotoHistorica.getReferencia())
                            .withValue("odometro", remotoHistorica.getOdometro())
                            .withValue("estadoIgnition", remotoHistorica.getEstadoIgnition())
                            .withValue("estadoValido", remotoHistorica.getEstadoValido())
                            .withValue("distancia", remotoHistorica.getDistancia())
                            .withValue("tipoLocalizacion", remotoHistorica.getTipoLocalizacion())
                            .withValue("tiempoParada", remotoHistorica.getTiempoParada())
                            .withValue("viaje", remotoHistorica.getViaje())
                            .withValue("horario", remotoHistorica.getHorario())
                            .withValue("duracion", remotoHistorica.getDuracion())
                            .build();
                    batch.add(operacion);

                }else {
                    Log.i(TAG, "No hay acciones para este registro: " + existeUri);
                }
            }else {
                Uri deleteUri = Contract.CONTENT_URI_HISTORICA.buildUpon().appendPath(String.valueOf(localHistorica.getHistoricaId())).build();
                Log.i(TAG, "Programando eliminación de: " + deleteUri);

                ContentProviderOperation operacion =
                        ContentProviderOperation.newDelete(Contract.CONTENT_URI_HISTORICA)
                        .withSelection("historicaId=" +localHistorica.getHistoricaId(),null)
                        .build();
                batch.add(operacion);

            }
        }
        cursor.close();

        // Every record left in the map becomes an insert with the same columns the update writes,
        // plus historicaId.
        for (int i=0; i < RemotoHash.size(); i++){
            Historica historicaObjetc = RemotoHash.valueAt(i);
            Log.i(TAG, "Programando inserción de: " + historicaObjetc.getHistoricaId());

            ContentProviderOperation operacion =
                    ContentProviderOperation.newInsert(Contract.CONTENT_URI_HISTORICA)
                    .withValue("historicaId", historicaObjetc.getHistoricaId())
                    .withValue("latitud", historicaObjetc.getLatitud())
                    .withValue("longitud", historicaObjetc.getLongitud())
                    .withValue("velocidad", historicaObjetc.getVelocidad())
                    .withValue("exactitud", historicaObjetc.getExactitud())
                    .withValue("nroSatelite", historicaObjetc.getNroSatelite())
                    .withValue("fechaInicio", historicaObjetc.getFechaInicio())
                    .withValue("fechaFin", historicaObjetc.getFechaFin())
                    .withValue("radio", historicaObjetc.getRadio())
                    .withValue("eventoId", historicaObjetc.getEventoId())
                    .withValue("vehiculoId", historicaObjetc.getVehiculo().getVehiculoId())
                    .withValue("estado", historicaObjetc.getEstado())
                    .withValue("direccion", historicaObjetc.getDireccion())
                    .withValue("referencia", historicaObjetc.getReferencia())
                    .withValue("odometro", historicaObjetc.getOdometro())
                    .withValue("estadoIgnition", historicaObjetc.getEstadoIgnition())
                    .withValue("estadoValido", historicaObjetc.getEstadoValido())
                    .withValue("distancia", historicaObjetc.getDistancia())
                    .withValue("tipoLocalizacion", historicaObjetc.getTipoLocalizacion())
                    .withValue("tiempoParada", historicaObjetc.getTiempoParada())
                    .withValue("viaje", historicaObjetc.getViaje())
                    .withValue("horario", historicaObjetc.getHorario())
                    .withValue("duracion", historicaObjetc.getDuracion())
                            .build();
            batch.add(operacion);

        }
        Log.i(TAG, "Aplicando operaciones...");

        // Batch failures are only printed; notifyChange still runs, so observers are told of a
        // change even if the batch did not apply.
        try {
            contentResolver.applyBatch("com.calnevan.comsatelsvr.plus", batch);

        } catch (RemoteException e) {
            e.printStackTrace();

        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        contentResolver.notifyChange(
                Contract.CONTENT_URI_HISTORICA,
                null,false);
        Log.i(TAG, "Sincronización finalizada TB_HISTORICA.");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The receiver is registered here and unregistered in onPause, so every resume and pause
        // pair stays balanced.
        super.onResume();
        registrarReceiver();
        pintarNotificacion();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver( mReciver );
    }

    private void registrarReceiver() {
        IntentFilter filtro = new IntentFilter();
        filtro.addAction( "com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION" );
        mReciver = new SynchronizerReciver();
        getActivity().registerReceiver( mReciver, filtro );
        Log.d( TAG, "SynchronizerReciver => REGISTER" );
    }

    /**
     * Refreshes the notification icon when a new notification broadcast arrives while the fragment
     * is resumed.
     */
    private class SynchronizerReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d( TAG, "onReceive" );
            String action = intent.getAction();
            if( "com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION".equals( action ) ) {
                pintarNotificacion();
            }
        }

    }

    /**
     * Switches to the alarm icon only when the preference is set; nothing here switches it back.
     */
    private void pintarNotificacion(){
        if (new Preferences(getContext()).isiconoAlarma()){
            btnNotificaciones.setImageResource(R.drawable.ic_alarma);
        }
    }


    /**
     * Does nothing for a null map or a null or empty list. Otherwise it fits every point with 120
     * px padding, and the map view must already have been laid out for newLatLngBounds to work.
     */
    public void zoomRoute(GoogleMap googleMap, List<LatLng> lstLatLngRoute) {

        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return;

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLngPoint : lstLatLngRoute)
            boundsBuilder.include(latLngPoint);

        int routePadding = 120;
        LatLngBounds latLngBounds = boundsBuilder.build();

        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));
    }

}
