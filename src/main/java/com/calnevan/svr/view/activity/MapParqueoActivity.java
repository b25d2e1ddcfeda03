/*
 * Shows a map where the user places a parking zone around a vehicle and switches it on or off
 * through a server call. The zone is a marker with a circle of chosen radius, and each call's
 * result is copied into the local content provider. onCreate builds the views and requests the
 * map. onMapReady wires the camera listeners and only then starts the vehicle loader, so
 * onLoadFinished can draw vehicles with pintarVehiculos and then call requestParqueo, which reads
 * the stored parking row and sets up the marker, circle, spinners and button. The activarParqueo
 * flag selects editing mode, where marker and circle follow the camera target, and the button's
 * text decides which server call a click makes.
 */
package com.calnevan.svr.view.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnevan.svr.R;
import com.calnevan.svr.application.BaseActivity;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.model.Parqueo;
import com.calnevan.svr.model.Vehiculo;
import com.calnevan.svr.sync.SyncAdapter;
import com.calnevan.svr.util.C;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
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
import com.google.maps.android.SphericalUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.calnevan.svr.provider.Contract.CONTENT_URI_PARQUEO;
import static com.calnevan.svr.provider.Contract.CONTENT_URI_VEHICULO;

/**
 * Serves as map-ready callback, marker-click listener and loader callback for the vehicle cursor,
 * so the map, the loader and the click handlers all share one set of fields.
 */
public class MapParqueoActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Request codes routed back to onRequestPermissionsResult and onActivityResult; the two
     * permission codes decide whether a grant only enables the my-location layer or also moves the
     * camera to the first fix.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 0;
    private static final int REQUEST_GET_LOCATION = 1;
    private static final int REQUEST_LOCATION_SOURCE_SETTINGS = 2;
    private static final String TAG = "MapActivity";

    //region Component
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.txt_parqueo_direccion)
    TextView txt_parqueo_direccion;

    @BindView(R.id.spinner_hora)
    Spinner spinner_hora;
    @BindView(R.id.spinner_radio)
    Spinner spinner_radio;

    @BindView(R.id.linear_parqueo_activo)
    LinearLayout linear_parqueo_activo;

    @BindView(R.id.ivlocation)
    ImageView img_location;


    @BindView(R.id.btn_activar_parqueo)
    Button btn_activar_parqueo;

    @BindView(R.id.ivlocation_vehiculo)
    ImageView img_location_vehiculo;

    //endregion

    private GoogleMap mMap;

    @BindView(R.id.btntipomapa2)
    Button btntipomapa2;

    /**
     * Filled in the constructor from the Configuration singleton, before onCreate, and read for
     * the user id sent on activation.
     */
    Preferences mPreferences;

    /**
     * Parking marker, created by requestParqueo on each load and moved by the camera listener and
     * the relocation buttons; it is null until the first load, so handlers that use it depend on
     * requestParqueo having run.
     */
    Marker mMarker;
    /**
     * Circle drawn around the parking point; its center and radius are what activation sends, and
     * the radius spinner resizes it.
     */
    Circle mCircle;
    /**
     * Server id of the current parking, taken from the stored row in requestParqueo or from the
     * activation response, and used as the key of the deactivation call.
     */
    long parqueoId;

    /**
     * Parking row read by requestParqueo; it is null after a query that finds no row for the
     * vehicle.
     */
    private Parqueo consultaParqueo = new Parqueo();

    /**
     * Points framed by zoomVehiculoParqueo; requestParqueo replaces the list in every branch, so
     * points added earlier by onCreate or pintarVehiculos last only until then.
     */
    private ArrayList<LatLng> latLonVehiculo = new ArrayList<>();
    /**
     * Last vehicle read from the loader cursor; its id and position feed the queries, markers and
     * requests in requestParqueo and the button handlers. Until the first load it is an empty
     * Vehiculo.
     */
    private Vehiculo vehiculoDataFinish = new Vehiculo();
    /**
     * Rebuilt with the vehicle position by both relocation handlers.
     */
    private List<LatLng> listaLatBtnAdicional = new ArrayList<>();

    // flag
    boolean activarParqueo = false;
    /**
     * activarParqueo (above) is true in editing mode. zoomParqueoNew is cleared after a successful
     * activation, after which requestParqueo frames latLonVehiculo instead of the default circle
     * when no parking row is found.
     */
    boolean zoomParqueoNew = true;

    /**
     * Cached GPS fix read in onCreate; stays null when permission is missing or no fix is cached.
     */
    private LatLng latitudPhone;

    /**
     * Runs before onCreate, so mPreferences is ready for every later callback.
     */
    public MapParqueoActivity() {
        mPreferences = Configuration.getInstance().getPreferences();
    }

    //region Parent Method

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_parqueo);

        setToolbar(this, toolbar, true);

        // The loading dialog opened here is closed by hideDialog in the camera-idle listener set
        // in onMapReady.
        showDialog(this, "Cargando...");

        // The button text doubles as state: the click handler set in requestParqueo compares it
        // with "ACTIVAR" and "DESACTIVAR", so these literals must stay identical everywhere.
        btn_activar_parqueo.setText("ACTIVAR");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.gMainMap);
        // onMapReady arrives later; mMap stays null until then, and the loader is started from
        // there so requestParqueo never runs before the map exists.
        mapFragment.getMapAsync(this);

        linear_parqueo_activo.setVisibility(View.VISIBLE);

        // Spinners
        ArrayAdapter<CharSequence> adapterSpinnerHora = ArrayAdapter
                .createFromResource(this, R.array.spinner_hora,
                        R.layout.spinner_item);
        ArrayAdapter<CharSequence> adapterSpinnerRadio = ArrayAdapter
                .createFromResource(this, R.array.spinner_radio,
                        R.layout.spinner_item);

        adapterSpinnerHora
                .setDropDownViewResource(R.layout.spinner_dropdown_item);
        adapterSpinnerRadio
                .setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner_hora.setAdapter(adapterSpinnerHora);
        spinner_radio.setAdapter(adapterSpinnerRadio);

        // Preselects the second duration option; deactivation resets the spinner to this same
        // position.
        spinner_hora.setSelection(1);

        // Caps each dropdown's popup height; see SpinnerHeight.
        SpinnerHeight(spinner_hora);
        SpinnerHeight(spinner_radio);

        final LocationManager locationManager;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Without either location permission onCreate stops here; everything above is already set
        // up, so only the last-known-location step is skipped.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;

        }
        if (locationManager != null) {
            // Only the GPS provider's cached fix is read; no location updates are requested here.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                LatLng posicionPhone = new LatLng(location.getLatitude(), location.getLongitude());
                latitudPhone = posicionPhone;
                latLonVehiculo.add(posicionPhone);
            }
        }


    }

    //endregion

    //region request Parqueo
    private void requestParqueo(){

        // Null means no stored parking row for this vehicle. The loop keeps only the last row,
        // which is normally the only one, because a successful activation deletes the vehicle's
        // rows before inserting.
        consultaParqueo = new Parqueo();
        consultaParqueo = null;

        // Looks up this vehicle's parking rows in the local provider, passing the id as a bound
        // selection argument.
        ContentResolver cResolver = getApplicationContext().getContentResolver();
        Cursor cursorParqueo = cResolver.query(CONTENT_URI_PARQUEO,null,"vehiculoId=?",
                new String[]{String.valueOf(vehiculoDataFinish.getVehiculoId())},null);

        while (cursorParqueo.moveToNext()){
            consultaParqueo = new Parqueo(cursorParqueo);
        }
        cursorParqueo.close();

        if(consultaParqueo != null){
            // The row at position 0 is the vehicle with this id; its parqueoActivo flag, not the
            // parking row's own estado, decides the state shown.
            cursorParqueo = cResolver.query(CONTENT_URI_VEHICULO, null, "vehiculoId="+vehiculoDataFinish.getVehiculoId(),null,null);
            cursorParqueo.moveToPosition(0);
            Vehiculo vehiculo = new Vehiculo(cursorParqueo);
            cursorParqueo.close();

            // For example, a stored row with estado "A" whose vehicle has parqueoActivo false is
            // shown as inactive and editable.
            if(vehiculo.getParqueoActivo().equals(true))
                consultaParqueo.setEstado("A");
            else
                consultaParqueo.setEstado("I");
        }

        // Mutable holder shared by the duration spinner listener and the click lambda, which can
        // only capture effectively final locals; 120 is the value sent if no selection has been
        // reported yet.
        final HashMap<String, Object> valueHoraInt = new HashMap<>();
        valueHoraInt.put("hora", 120);

        // Reverse-geocodes the vehicle position for the address label; obtenerDireccion returns an
        // empty string on any failure.
        final String direccion = obtenerDireccion(vehiculoDataFinish.getLatitud(),vehiculoDataFinish.getLongitud());
        txt_parqueo_direccion.setText(direccion);

        // No stored row: editing mode with a draggable marker on the vehicle and a 100 m circle.
        if(consultaParqueo == null){

            btn_activar_parqueo.setText("ACTIVAR");
            // With activarParqueo true, the camera-move listener drags the marker and circle with
            // the map center.
            activarParqueo = true;
            latLonVehiculo = new ArrayList<>();


            mMarker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(vehiculoDataFinish.getLatitud(),vehiculoDataFinish.getLongitud()))
                    .icon(vectorToBitmap(R.drawable.ic_location_mayor_40,getResources().getColor(R.color.black)))
                    .draggable(true)
                    .title(direccion));

            CircleOptions circuloSelected =new CircleOptions()
                    .center(new LatLng(vehiculoDataFinish.getLatitud(),vehiculoDataFinish.getLongitud()))
                    .radius(100)
                    .strokeWidth(1f)
                    .strokeColor(getResources().getColor(R.color.green_1k))
                    .fillColor(getResources().getColor(R.color.green_0k))
                    .clickable(true);

            mCircle = mMap.addCircle(circuloSelected);

            latLonVehiculo.add(new LatLng(vehiculoDataFinish.getLatitud(),vehiculoDataFinish.getLongitud()));

            spinner_hora.setClickable(true);
            spinner_hora.setEnabled(true);
            spinner_radio.setClickable(true);
            spinner_radio.setEnabled(true);

            // Before any activation in this activity the camera fits the circle; after one,
            // zoomParqueoNew is false and the camera fits latLonVehiculo, which here holds only
            // the vehicle point.
            if(zoomParqueoNew){
                LatLngBounds latLngBounds = getLatLngBoundsFromCircle(mCircle);
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,160));
            }else{
                zoomVehiculoParqueo(mMap, latLonVehiculo);
            }

        }
        else{
                // Stored row found: the state set above from the vehicle flag picks one of the two
                // branches.
                latLonVehiculo = new ArrayList<>();
                Parqueo parqueo = new Parqueo();
                parqueo = consultaParqueo;

                // Kept so the deactivation call can address this parking on the server.
                parqueoId = parqueo.getParqueoId();

                //region parqueo == A
                if(parqueo.getEstado().equals("A")){
                    //region parqueo == "A"

                    activarParqueo = false;
                    // Active parking: marker and circle come from the stored row, the marker is
                    // fixed, and the spinners are locked to show the saved duration and radius.
                    final String direccionParqueo = obtenerDireccion(parqueo.getLatitud(), parqueo.getLongitud());

                    mMarker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(parqueo.getLatitud(),parqueo.getLongitud()))
                            .icon(vectorToBitmap(R.drawable.ic_location_mayor_40,getResources().getColor(R.color.black)))
                            .draggable(false)
                            .title(direccionParqueo));

                    CircleOptions circuloSelected =new CircleOptions()
                            .center(new LatLng(parqueo.getLatitud(),parqueo.getLongitud()))
                            .radius(parqueo.getRadio().intValue())
                            .strokeWidth(1f)
                            .strokeColor(getResources().getColor(R.color.green_1k))
                            .fillColor(getResources().getColor(R.color.green_0k))
                            .clickable(true);

                    mCircle = mMap.addCircle(circuloSelected);

                    btn_activar_parqueo.setBackgroundResource(R.drawable.parqueo_btn_desactivar);
                    btn_activar_parqueo.setText("DESACTIVAR");

                    mMarker.setDraggable(false);

                    spinner_hora.setClickable(false);
                    spinner_hora.setEnabled(false);
                    spinner_radio.setClickable(false);
                    spinner_radio.setEnabled(false);

                    // The spinner position comes from Utils.getIndex for the stored duration
                    // label; the radius label is built by appending " m" to the stored radius.
                    int posHora = Utils.getIndex(spinner_hora, parqueo.getDuracionCombo()) ;
                    spinner_hora.setSelection(posHora);

                    int posRadio = Utils.getIndex(spinner_radio, parqueo.getRadio() + " m");
                    spinner_radio.setSelection(posRadio);

                    txt_parqueo_direccion.setText(direccionParqueo);
                    // The relocation icons are hidden, so an active parking cannot be moved
                    // through them.
                    img_location.setVisibility(View.INVISIBLE);
                    img_location_vehiculo.setVisibility(View.INVISIBLE);

                    latLonVehiculo.add(new LatLng(parqueo.getLatitud(),parqueo.getLongitud()));
                    latLonVehiculo.add(new LatLng(vehiculoDataFinish.getLatitud(),vehiculoDataFinish.getLongitud()));

                    // Frames both the vehicle and the whole circle: the offsets at bearings 45 and
                    // 225 use radius × √2, the half-diagonal of the square around the circle. For
                    // a 100 m circle they lie about 141.4 m northeast and southwest of the center,
                    // so the bounds hold the circle plus the vehicle.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(new LatLng(vehiculoDataFinish.getLatitud(),vehiculoDataFinish.getLongitud()));
                    builder.include(SphericalUtil.computeOffset(mCircle.getCenter(), mCircle.getRadius() * Math.sqrt(2.0), 45));
                    builder.include(SphericalUtil.computeOffset(mCircle.getCenter(), mCircle.getRadius() * Math.sqrt(2.0), 225));
                    LatLngBounds bounds = builder.build();

                    // 160 is the padding in pixels kept between the bounds and the map edges.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds( bounds, 160));

                }
                //endregion "A"
                else if(parqueo.getEstado().equals("I")){
                    //region parqueo == "I"
                    btn_activar_parqueo.setText("ACTIVAR");
                    // Inactive stored parking: the same editing setup as when no row exists,
                    // starting again from the vehicle's current position rather than the stored
                    // one.
                    activarParqueo = true;
                    latLonVehiculo = new ArrayList<>();

                    mMarker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(vehiculoDataFinish.getLatitud(), vehiculoDataFinish.getLongitud()))
                            .icon(vectorToBitmap(R.drawable.ic_location_mayor_40, getResources().getColor(R.color.black)))
                            .draggable(true)
                            .title(direccion));

                    CircleOptions circuloSelected = new CircleOptions()
                            .center(new LatLng(vehiculoDataFinish.getLatitud(), vehiculoDataFinish.getLongitud()))
                            .radius(100)
                            .strokeWidth(1f)
                            .strokeColor(getResources().getColor(R.color.green_1k))
                            .fillColor(getResources().getColor(R.color.green_0k))
                            .clickable(true);

                    mCircle = mMap.addCircle(circuloSelected);
                    btn_activar_parqueo.setBackgroundResource(R.drawable.parqueo_btn_activar);

                    latLonVehiculo.add(new LatLng(vehiculoDataFinish.getLatitud(), vehiculoDataFinish.getLongitud()));
                    LatLngBounds latLngBounds = getLatLngBoundsFromCircle(mCircle);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 160));

                    spinner_hora.setClickable(true);
                    spinner_hora.setEnabled(true);
                    spinner_radio.setClickable(true);
                    spinner_radio.setEnabled(true);
                }
                //endregion "I"
        }


        // Listeners are attached after the selections above, and each requestParqueo call replaces
        // the ones set by the previous call.
        spinner_hora.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Positions map one-to-one onto spinner_hora_values, a parallel array of numeric
                // strings, so it must match the label array in order and length.
                String arrayFrec[] = getResources().getStringArray(
                        R.array.spinner_hora_values);

                String strHours = arrayFrec[position];
                Log.d("SPINNER", "HORAS: " + strHours);

                // Parsed as an int; an entry that is not an integer would throw
                // NumberFormatException here.
                valueHoraInt.put("hora", Integer.parseInt(strHours));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_radio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Same parallel-array rule for radius values, which become the circle radius in
                // metres.
                String arrayFrec[] = getResources().getStringArray(
                        R.array.spinner_radio_values);

                String strRadios = arrayFrec[position];
                Log.d("SPINNER", "RADIO: " + strRadios);

                // Resizes the circle live and refits the camera so the whole circle stays visible.
                // For a value of "200" the circle becomes 200 m and the bounds corners move to
                // about 283 m from the center.
                mCircle.setRadius(Double.parseDouble(strRadios));

                LatLngBounds latLngBounds = getLatLngBoundsFromCircle(mCircle);
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 160));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });





        // Captures the vehicle as of this call for the click handlers; a later load installs a new
        // listener with its own copy.
        final Vehiculo vehiculoDataFinalMethod = vehiculoDataFinish;
        btn_activar_parqueo.setOnClickListener(view -> {

            // The button's current text picks the call; any other text matches neither branch, and
            // the click does nothing.
            if (btn_activar_parqueo.getText().equals("DESACTIVAR")) {

                final HashMap<String, Object> parametrosDesactivarParqueo = new HashMap<>();
                // Deactivation sends only the new state, for the parking id held in parqueoId.
                parametrosDesactivarParqueo.put("estado", "I");

                // Each API call takes the bearer token stored in preferences.
                String token = Configuration.getInstance().getPreferences().getBearer_token();
                Call<ObjectResponse> call = Configuration.getInstance().getCalnevanApi().actualizarParqueo(parqueoId, parametrosDesactivarParqueo, token);

                // Retrofit runs these callbacks on the Android main thread, so views are changed
                // directly.
                call.enqueue(new Callback<ObjectResponse>() {
                    @Override
                    public void onResponse(Call<ObjectResponse> call, Response<ObjectResponse> response) {
                        // A non-successful response changes nothing, neither the UI nor the local
                        // rows.
                        if (response.isSuccessful()) {

                            btn_activar_parqueo.setBackgroundResource(R.drawable.parqueo_btn_activar);
                            btn_activar_parqueo.setText("ACTIVAR");

                            // Back to editing mode: marker, spinners and relocation icons are
                            // released, and activarParqueo lets the camera listener drag the
                            // marker again.
                            mMarker.setDraggable(true);

                            spinner_hora.setClickable(true);
                            spinner_hora.setEnabled(true);
                            spinner_radio.setClickable(true);
                            spinner_radio.setEnabled(true);

                            activarParqueo = true;

                            img_location.setVisibility(View.VISIBLE);
                            img_location_vehiculo.setVisibility(View.VISIBLE);

                            // When the radius selection changes, its listener resizes the circle
                            // to the first radius option and refits the camera.
                            spinner_hora.setSelection(1);
                            spinner_radio.setSelection(0);

                            //Actualizar estado de parqueo en DB a desactivado
                            ContentResolver cResolver = getApplicationContext().getContentResolver();
                            // Local state follows the server. The row is marked "I", its center
                            // becomes the circle's current center, and the vehicle's parqueoActivo
                            // flag is cleared; requestParqueo reads that flag on the next load.
                            ContentValues cParqueo = new ContentValues();
                            cParqueo.put("estado", "I");
                            cResolver.update(CONTENT_URI_PARQUEO, cParqueo, "vehiculoId="+vehiculoDataFinalMethod.getVehiculoId(), null);

                            // center del parqueo actualizado
                            ContentValues centeParqueo = new ContentValues();
                            centeParqueo.put("latitud",mCircle.getCenter().latitude);
                            centeParqueo.put("longitud",mCircle.getCenter().longitude);
                            cResolver.update(CONTENT_URI_PARQUEO, centeParqueo, "vehiculoId="+vehiculoDataFinalMethod.getVehiculoId(), null);

                            //parqueoActivo estado de vehiculo Desactivar cambiando.
                            ContentValues cVehiculo = new ContentValues();
                            cVehiculo.put("parqueoActivo",C.FALSE);
                            cResolver.update(CONTENT_URI_VEHICULO, cVehiculo, "vehiculoId="+vehiculoDataFinalMethod.getVehiculoId(), null);

                            Log.d(TAG, "Servicio ok"+ response.body().getResultado());

                            Toast.makeText(getApplication(),"Se inactivó parqueo con éxito",Toast.LENGTH_SHORT).show();

                        }
                    }
                    // Failures are only logged; the button keeps its text, so the user can tap it
                    // again.
                    @Override
                    public void onFailure(Call<ObjectResponse> call, Throwable t) {
                        Log.e(TAG, "Desactivar Parqueo: " + t.getMessage());
                    }
                });
            } else if (btn_activar_parqueo.getText().equals("ACTIVAR")) {

                // Activation payload: marker position, chosen duration (sent as both duracion and
                // duracionMinutos), circle radius, current time in epoch milliseconds, vehicle and
                // user ids, and state "A".
                final HashMap<String, Object> parametros = new HashMap<>();
                parametros.put("latitud", mMarker.getPosition().latitude);
                parametros.put("longitud", mMarker.getPosition().longitude);
                parametros.put("duracion", valueHoraInt.get("hora"));
                parametros.put("radio", mCircle.getRadius());
                parametros.put("fechaInicio", new Date().getTime());
                parametros.put("vehiculoId", vehiculoDataFinalMethod.getVehiculoId());
                parametros.put("usuarioId", mPreferences.getUser_id());
                parametros.put("estado", "A");
                parametros.put("duracionMinutos", valueHoraInt.get("hora"));

                String token = Configuration.getInstance().getPreferences().getBearer_token();
                // Unlike the deactivation call, this call also passes a fixed string argument
                // alongside the token.
                Call<ObjectResponse<Parqueo>> call = Configuration.getInstance().getCalnevanApi().insertarParqueo(parametros, token, "CALNEVAN_SVR_PLUS");

                call.enqueue(new Callback<ObjectResponse<Parqueo>>() {

                    @Override
                    public void onResponse(Call<ObjectResponse<Parqueo>> call, Response<ObjectResponse<Parqueo>> response) {
                        // On success the screen switches to the active layout, and the local
                        // provider is updated to match the server's response.
                        if (response.isSuccessful()) {

                            // From now on, a reload without a stored row frames latLonVehiculo
                            // rather than the circle.
                            zoomParqueoNew = false;
                            btn_activar_parqueo.setBackgroundResource(R.drawable.parqueo_btn_desactivar);
                            btn_activar_parqueo.setText("DESACTIVAR");

                            mMarker.setDraggable(false);

                            spinner_hora.setClickable(false);
                            spinner_hora.setEnabled(false);
                            spinner_radio.setClickable(false);
                            spinner_radio.setEnabled(false);

                            activarParqueo = false;

                            img_location.setVisibility(View.INVISIBLE);
                            img_location_vehiculo.setVisibility(View.INVISIBLE);

                            Log.d(TAG, "Servicio ok"+ String.valueOf(response.body().getResultado()));

                            // The returned parking supplies the id that a later deactivation uses.
                            Parqueo parqueoRegistrado = response.body().getResultado();
                            parqueoId = parqueoRegistrado.getParqueoId();

                            ContentResolver cResolver = getApplicationContext().getContentResolver();
                            // The vehicle's parking rows are deleted before the insert, so the
                            // table holds one row for it. requestParqueo relies on this.
                            cResolver.delete(CONTENT_URI_PARQUEO, "vehiculoId=?",
                                    new String[]{String.valueOf(vehiculoDataFinalMethod.getVehiculoId())});

                            // The inserted row copies the request values, except that duracion is
                            // stored as text and the time is read again, so it can differ slightly
                            // from the one sent.
                            ContentValues cParqueo = new ContentValues();
                            cParqueo.put("parqueoId",parqueoId);
                            cParqueo.put("latitud",mMarker.getPosition().latitude);
                            cParqueo.put("longitud",mMarker.getPosition().longitude);
                            cParqueo.put("duracion",valueHoraInt.get("hora").toString());
                            cParqueo.put("radio",mCircle.getRadius());
                            cParqueo.put("fechaInicio",new Date().getTime());
                            cParqueo.put("vehiculoId",vehiculoDataFinalMethod.getVehiculoId());
                            cParqueo.put("usuarioId",mPreferences.getUser_id());
                            cParqueo.put("estado","A");

                            cResolver.insert(CONTENT_URI_PARQUEO, cParqueo);

                            //vehiculo actualizar parqueoActivo activar
                            ContentValues cVehiculo = new ContentValues();
                            // Setting parqueoActivo makes requestParqueo show this parking as
                            // active on the next load.
                            cVehiculo.put("parqueoActivo",C.TRUE);
                            cResolver.update(CONTENT_URI_VEHICULO, cVehiculo, "vehiculoId="+vehiculoDataFinalMethod.getVehiculoId(), null);

                            Toast.makeText(getApplication(),"Se activó parqueo con éxito",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ObjectResponse<Parqueo>> call, Throwable t) {
                        Log.e(TAG, "Activar parqueo: " + t.getMessage());
                    }
                });
            }
        });
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before anything else, since every later callback and handler uses mMap.
        mMap = googleMap;

        //region Style
        mMap.getUiSettings().setZoomControlsEnabled(false);
        // The activity has its own zoom and locate buttons (btnZoomMas, btnZoomMenos, btnUbicar),
        // so the built-in ones are turned off.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        //endregion

        //region Location
        if (requestPermissionsLocation(REQUEST_ACCESS_FINE_LOCATION)) {
            // Enabled only when permission is already granted; otherwise the result arrives in
            // onRequestPermissionsResult under REQUEST_ACCESS_FINE_LOCATION.
            mMap.setMyLocationEnabled(true);
        }

        //endregion

        mMap.setOnMarkerClickListener(this);

        // Runs after each camera movement ends, including the first positioning. It closes the
        // loading dialog and refreshes the address label from the circle center, so panning
        // updates the address once movement stops.
        mMap.setOnCameraIdleListener(() -> {
            Log.e(TAG, "onCameraIdle: ");
            hideDialog();

            if (mCircle != null) {
                final String direccion = obtenerDireccion(mCircle.getCenter().latitude, mCircle.getCenter().longitude);
                txt_parqueo_direccion.setText(direccion);
            }
        });

        // Logs why a camera move started; nothing else depends on it.
        mMap.setOnCameraMoveStartedListener(reason -> {
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                Log.e(TAG, "The user gestured on the map.");
            } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
                Log.e(TAG, "The user tapped something on the map.");
            } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                Log.e(TAG, "The app moved the camera.");
            }
        });

        // In editing mode the marker and circle are re-centered on the camera target on every move
        // frame, so the user picks the spot by panning; with activarParqueo false they stay put.
        mMap.setOnCameraMoveListener(() -> {
            if (activarParqueo) {
                double latCamera = mMap.getCameraPosition().target.latitude;
                double lngCamera = mMap.getCameraPosition().target.longitude;

                mMarker.setPosition(new LatLng(latCamera, lngCamera));
                mCircle.setCenter(new LatLng(latCamera, lngCamera));
            }
        });

            // Started last so mMap is set before onLoadFinished calls requestParqueo; the activity
            // extras become the loader args that carry vehiculoId.
            getSupportLoaderManager().initLoader(REQUEST_GET_LOCATION, getIntent().getExtras(), this);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Result of the my-location-layer request made in onMapReady.
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        } else if (requestCode == REQUEST_GET_LOCATION) {
            // Grant from a locate button: if a provider is on, the layer is enabled and the camera
            // moves to the first fix once. The listener removes itself, so later fixes do not move
            // the map.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isLocationEnabled(true)) {
                    mMap.setMyLocationEnabled(true);
                    mMap.setOnMyLocationChangeListener(location -> {
                        mMap.setOnMyLocationChangeListener(null);
                        mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                    });
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from the location settings screen: providers are checked again without a dialog,
        // and if one is on, the camera moves once to the next fix.
        if (requestCode == REQUEST_LOCATION_SOURCE_SETTINGS) {
            if (isLocationEnabled(false)) {
                mMap.setOnMyLocationChangeListener(location -> {
                    mMap.setOnMyLocationChangeListener(null);
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //endregion

    //region Pintar Vehiculos
    private Vehiculo pintarVehiculos(Cursor cursorVehiculo, boolean avgZoom) {

        // Clearing removes every marker and circle, including the old mMarker and mCircle;
        // requestParqueo adds them again right after this returns in onLoadFinished.
        mMap.clear();

        // Formats the vehicle's epoch-millisecond date in the device locale for the info window
        // text.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        Vehiculo vehiculo = new Vehiculo();

        // Rewinds first, because the same cursor may already have been read in an earlier call.
        cursorVehiculo.moveToPosition(-1);
        while (cursorVehiculo.moveToNext()) {
            vehiculo = new Vehiculo(cursorVehiculo);

            LatLng location = new LatLng(vehiculo.getLatitud(), vehiculo.getLongitud());
            latLonVehiculo.add(location);

            builder.include(location);

            String dateTimeString = formatter.format(new Date(vehiculo.getFecha()));

            /* InfoWindow */
            String infoWindow = "Código externo: " + (vehiculo.getCodigoExterno() == null ? "" : vehiculo.getCodigoExterno())
                    + "\nPlaca: "
                    + vehiculo.getPlaca()
                    + "\nFecha y hora: "
                    + dateTimeString
                    + "\nVelocidad: "
                    + vehiculo.getVelocidad()
                    + " Km/h"
                    + "\nDirección: "
                    + vehiculo.getDireccion();

            // The full description goes into the title and the vehicle id into the snippet, for
            // the custom info window adapter to display.
            mMap.addMarker(new MarkerOptions()
                    .title(infoWindow)
                    .position(location)
                    .snippet(vehiculo.getVehiculoId().toString())
                    .icon(BitmapDescriptorFactory.fromBitmap(vehiculo.getIconToBitmap(this)))
                    .infoWindowAnchor(0.5f, 0.0f) // Anchors the marker for info
                    .anchor(0.5f, 0.5f) // Anchors the marker on the center of the sprite
                    .flat(true));

            CustomInfoWindowGoogleMap infoGoogleMap = new CustomInfoWindowGoogleMap(this);
            mMap.setInfoWindowAdapter(infoGoogleMap);

        }

        // Returns the last vehicle in the cursor, or an empty Vehiculo when the cursor has no
        // rows; with vehiculoId in the extras the cursor holds just that vehicle.
        return vehiculo;
    }
    //endregion

    //region Change Mode View Map
    @OnClick(R.id.btntipomapa2)
    public void showMyCustomPopup() {

        // inflate the layout of the popup window
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_typemaps, null);
        // builder.show() creates and displays the dialog and returns it. Each option sets the map
        // type, relabels the button and dismisses that dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(popupView);

        TextView tvnormal = popupView.findViewById(R.id.tvnormal);
        TextView tvterreno = popupView.findViewById(R.id.tvterreno);
        TextView tvsatelite = popupView.findViewById(R.id.tvsatelite);
        TextView tvhibrido = popupView.findViewById(R.id.tvhibrido);

        builder.create();
        final AlertDialog alertOpciones = builder.show();

        tvnormal.setOnClickListener(v -> {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            btntipomapa2.setText("Normal");
            alertOpciones.dismiss();
        });
        tvterreno.setOnClickListener(v -> {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            btntipomapa2.setText("Relieve");
            alertOpciones.dismiss();
        });
        tvsatelite.setOnClickListener(v -> {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            btntipomapa2.setText("Satélite");
            alertOpciones.dismiss();
        });
        tvhibrido.setOnClickListener(v -> {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            btntipomapa2.setText("Híbrido");
            alertOpciones.dismiss();
        });
    }
    //endregion

    //region Actions MapButton
    @OnClick(R.id.btnRefresh)
    public void MapRefresh() {
        // Asks the app's sync adapter for an immediate sync.
        SyncAdapter.sincronizarAhora(this, false);
    }

    @OnClick(R.id.btnZoomMas)
    public void Mapaumentar() {
        // Each button animates the camera by one zoom level.
        mMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    @OnClick(R.id.btnZoomMenos)
    public void Mapdisminuir() {
        mMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    @OnClick(R.id.btnUbicar)
    public void MapUbicar() {
        // Needs permission, an enabled provider and a fix on the my-location layer. If any is
        // missing the camera does not move, though the first two checks may open a permission
        // request or the settings dialog.
        if (requestPermissionsLocation(REQUEST_GET_LOCATION)) {
            if (isLocationEnabled(true)) {
                if (mMap.isMyLocationEnabled() && mMap.getMyLocation() != null) {
                    Location myLocation = mMap.getMyLocation();
                    LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            }
        }
    }
    //endregion



    @OnClick(R.id.ivlocation)
    public void MapUbicarLocation(){
        // Relocation for editing mode, since the icon is hidden while a parking is active. It
        // moves marker and circle to the device fix and labels them with that address.
        if (requestPermissionsLocation(REQUEST_GET_LOCATION)) {
            if (isLocationEnabled(true)) {
                if (mMap.isMyLocationEnabled() && mMap.getMyLocation() != null) {
                    Location myLocation = mMap.getMyLocation();

                    mMarker.hideInfoWindow();

                    // Obtener direccion segun Latitud y Longitud
                    String direccion = obtenerDireccion(myLocation.getLatitude(),myLocation.getLongitude());

                    // Relocalizar marker
                    mMarker.setPosition(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                    mMarker.setTitle(direccion);
                    txt_parqueo_direccion.setText(direccion);

                    mCircle.setCenter(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));

                    listaLatBtnAdicional = new ArrayList<>();
                    listaLatBtnAdicional.add(new LatLng(vehiculoDataFinish.getLatitud(), vehiculoDataFinish.getLongitud()));

                    LatLngBounds latLngBounds = getLatLngBoundsFromCircle(mCircle);
                    // Fitting the circle puts the camera on it; in editing mode the camera
                    // listener then keeps marker and circle at the camera target.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 160));

                }
            }
        }
    }

    @OnClick(R.id.ivlocation_vehiculo)
    public void MapUbicarLocationVehiculo(){
        // Moves marker and circle back onto the vehicle's position, but only once permission, an
        // enabled provider and a device fix are all present.
        if (requestPermissionsLocation(REQUEST_GET_LOCATION)) {
            if (isLocationEnabled(true)) {
                if (mMap.isMyLocationEnabled() && mMap.getMyLocation() != null) {

                    // Obtener direccion segun Latitud y Longitud
                    String direccion = obtenerDireccion(vehiculoDataFinish.getLatitud(),vehiculoDataFinish.getLongitud());

                    // Relocalizar marker
                    mMarker.setPosition(new LatLng(vehiculoDataFinish.getLatitud(), vehiculoDataFinish.getLongitud()));
                    mMarker.setTitle(direccion);

                    txt_parqueo_direccion.setText(direccion);

                    mCircle.setCenter(new LatLng(vehiculoDataFinish.getLatitud(),vehiculoDataFinish.getLongitud()));

                    listaLatBtnAdicional = new ArrayList<>();
                    listaLatBtnAdicional.add(new LatLng(vehiculoDataFinish.getLatitud(), vehiculoDataFinish.getLongitud()));

                    LatLngBounds latLngBounds = getLatLngBoundsFromCircle(mCircle);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 160));

                }
            }
        }
    }

    //region Request Permissons GPS

    private boolean requestPermissionsLocation(int codeRequest) {
        // Below Android 6 permissions are granted at install, so the method returns true.
        // Otherwise it returns true only when fine location is already granted; in every other
        // case it starts a request under codeRequest and returns false, leaving the follow-up to
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, codeRequest);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, codeRequest);
        }

        return false;
    }

    private boolean isLocationEnabled(boolean showMessage) {
        // Location counts as enabled when either the GPS or the network provider is on; an
        // exception from a provider check counts as off.
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        boolean enabledGPS = false;
        boolean enabledWiFi = false;

        // Checking GPS is enabled
        try {
            enabledGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Checking network provider is enabled
        try {
            enabledWiFi = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!enabledGPS && !enabledWiFi) {
            // notify user
            if (showMessage) {
                // The positive button opens the system location settings; returning from there
                // lands in onActivityResult with REQUEST_LOCATION_SOURCE_SETTINGS.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.message_location_disable);
                builder.setMessage(R.string.message_gps_network_not_enabled);
                builder.setPositiveButton(R.string.action_activar, (dialog, which) -> {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUEST_LOCATION_SOURCE_SETTINGS);
                });
                builder.setNegativeButton(R.string.action_cancelar, null);
                builder.show();
            }

            return false;
        }

        return true;
    }
    //endregion

    //region CursorLoader
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Without args the loader returns every vehicle; with args but no vehiculoId,
        // Bundle.getLong yields 0.
        String whereClause = null;

        if (args != null) {
            Long vehiculoId = args.getLong("vehiculoId");
            whereClause = "vehiculoId=" + vehiculoId;

        }

        // The CursorLoader queries off the main thread and hands the cursor to onLoadFinished.
        return new CursorLoader(getApplicationContext(), CONTENT_URI_VEHICULO, null, whereClause, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursorData) {
        // A null cursor skips drawing, but requestParqueo still runs with the previous
        // vehiculoDataFinish.
        if (cursorData != null) {
            vehiculoDataFinish = pintarVehiculos(cursorData, true);
        }

        // Runs on every delivery, so each new cursor from the loader redraws vehicles, marker and
        // circle from scratch.
        requestParqueo();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "onLoaderReset");
    }
    //endregion

    //region Otros
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-click behaviour of centering the marker
        // and opening its info window.
        return false;
    }
    //region Zoom parqueo Cerca
    public void zoomVehiculoParqueo(GoogleMap map, List<LatLng> positions) {
        // LatLngBounds.Builder.build throws when no point was included, hence the early return on
        // an empty list; a single point gives zero-size bounds.
        if (map == null || positions == null || positions.isEmpty()) return;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng posicion : positions) {
            builder.include(posicion);
        }

        // Uses 260 px of padding, wider than the 160 px used when framing the circle.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 260));

    }
    //endregion


    //region Vector To BitMap
    private BitmapDescriptor vectorToBitmap(@DrawableRes int id, @ColorInt int color) {
        // Marker icons need a bitmap, so the drawable is rendered at its intrinsic size into an
        // ARGB bitmap, tinted with the given color.
        Drawable vechicleDrawable = ResourcesCompat.getDrawable(getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(vechicleDrawable.getIntrinsicWidth(),
                vechicleDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vechicleDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        DrawableCompat.setTint(vechicleDrawable, color);
        vechicleDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    //endregion

    public String obtenerDireccion(double latitude, double longitude) {
        // Returns the first address line of the single geocoder match; any exception, including
        // one from an empty result list, leaves the empty string.
        String DirCalle = "";

        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder
                    .getFromLocation(latitude, longitude, 1);
            DirCalle = addresses.get(0).getAddressLine(0);
            Log.v("IGA", "Address" + DirCalle);

        } catch (Exception ignored) {
        }

        return DirCalle;
    }

    //region onSelected Size DialogSpinner
    private void SpinnerHeight(Spinner spinner) {
        // Reads Spinner's private mPopup field, which in dropdown mode is a ListPopupWindow whose
        // height can be capped. If the field is missing or holds another type, the exception is
        // caught and the dropdown keeps its default height.
        try {
            // Use reflection to access the private field mPopup of Spinner class
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup
                    .get(spinner);

            // Limit the dropdown height to the configured dimension
            popupWindow.setHeight((int) getResources().getDimension(
                    R.dimen.relative_spinners_parqueo));

        } catch (NoClassDefFoundError e) {
            // silently fail...
        } catch (ClassCastException e) {
            // silently fail...
        } catch (NoSuchFieldException e) {
            // silently fail...
        } catch (IllegalAccessException e) {
            // silently fail...
        }
    }
    //endregion


    public static LatLngBounds getLatLngBoundsFromCircle(Circle circle) {
        // Builds the square box around the circle from corners at radius × √2 toward bearings 45
        // and 225. A 100 m radius puts the corners about 141 m from the center, 100 m north-south
        // and east-west of it. A null circle yields null.
        if(circle!=null) {
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .include(SphericalUtil.computeOffset(circle.getCenter(), circle.getRadius() * Math.sqrt(2.0), 45))
                    .include(SphericalUtil.computeOffset(circle.getCenter(), circle.getRadius() * Math.sqrt(2.0), 225))
                    .build();
            return latLngBounds;
        }else{
            return null;
        }
    }
    //endregion

}
