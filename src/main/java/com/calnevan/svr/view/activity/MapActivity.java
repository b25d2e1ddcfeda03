/*
 * Shows the vehicles from the local vehicle content provider as clustered markers on a Google map,
 * with actions for each vehicle: street view, sharing a text with plate, address and map link, and
 * opening the parking screen while registering a parking record. onCreate reads the "mostrar"
 * extra and requests the map. onMapReady starts a cursor loader, and onLoadFinished hands its rows
 * to pintarVehiculos, which rebuilds the markers and the camera. In "mostrar" mode the action
 * icons stay visible and act on the last loaded vehicle; otherwise they appear on a marker click
 * and act on that marker. The location buttons chain a permission request, a provider check and
 * the system settings screen, each resumed through its request code. registrarParqueo fetches
 * parking records from the remote API and reconciles the local parking table through a batch of
 * provider operations.
 */
package com.calnevan.svr.view.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnevan.svr.R;
import com.calnevan.svr.application.BaseActivity;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.clusterRenderer.MarkerClusterRenderer;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.model.Parqueo;
import com.calnevan.svr.model.Vehiculo;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.sync.SyncAdapter;
import com.calnevan.svr.util.GoogleMapHelper;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself for map readiness, marker clicks, info window closes, loader callbacks and
 * cluster clicks. mMap stays null until onMapReady runs, so every handler that touches the map
 * expects the map to have arrived.
 */
public class MapActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowCloseListener, LoaderManager.LoaderCallbacks<Cursor>, ClusterManager.OnClusterClickListener<Vehiculo> {

    private static final String TAG = "MapActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btntipomapa)
    Button btntipomapa;
    @BindView(R.id.img_safe_parking)
    ImageView img_safe_parking;
    @BindView(R.id.img_compartir)
    ImageView img_compartir;
    @BindView(R.id.ivstreetview)
    ImageView ivstreetview;

    @BindView(R.id.btn_activar_parqueo)
    Button btn_activar_parqueo;
    @BindView(R.id.txt_parqueo_direccion)
    TextView txt_parqueo_direccion;

    @BindView(R.id.spinner_radio)
    Spinner spinner_radio;

    @BindView(R.id.spinner_hora)
    Spinner spinner_hora;

    @BindView(R.id.linear_parqueo_activo)
    LinearLayout linear_parqueo_activo;

    private GoogleMap mMap;
    private ClusterManager<Vehiculo> clusterManager;
    /**
     * Set by the cluster item click listener in pintarVehiculos and read by
     * MyCustomAdapterForItems to title the info window.
     */
    private Vehiculo clickedClusterItem;
    private MarkerClusterRenderer myClusterRenderer;
    /**
     * True when the launching intent carried "mostrar". It decides whether the parking and share
     * icons stay shown and bound to the loaded vehicle, or are shown on a marker click and bound
     * to the clicked marker.
     */
    private Boolean mostrarParqueo = false;
    /**
     * Request codes that route results back: the first two to onRequestPermissionsResult, the
     * third to onActivityResult after the location settings screen.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 0;
    private static final int REQUEST_GET_LOCATION = 1;
    private static final int REQUEST_LOCATION_SOURCE_SETTINGS = 2;
    private Preferences mPreferences = Configuration.getInstance().getPreferences();
    /**
     * Replaced with a new empty list on each registrarParqueo call; it then holds at most the one
     * record passed to actualizarDatosLocalesParqueo.
     */
    private ArrayList<Parqueo> parqueoArrayList = new ArrayList<>();
    /**
     * Application-context resolver, used for the parking batch, for the delete when the server
     * returns no records, and for the change notification.
     */
    private ContentResolver resolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setToolbar(MapActivity.this, toolbar, true);
        Utils.createLocationRequest(this);

        Bundle extras = getIntent().getExtras();
        resolver = this.getApplicationContext()
                .getContentResolver();

        // Without extras the flag keeps its default of false.
        if (extras != null) {
            mostrarParqueo = extras.getBoolean("mostrar", false);

        }

        // INVISIBLE keeps the icons' layout space, so showing them on a marker click does not
        // reflow the other views.
        if (mostrarParqueo) {
            img_safe_parking.setVisibility(View.VISIBLE);
            img_compartir.setVisibility(View.VISIBLE);
        } else {
            img_safe_parking.setVisibility(View.INVISIBLE);
            img_compartir.setVisibility(View.INVISIBLE);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.gMainMap);
        // The map arrives asynchronously in onMapReady, and nothing touches mMap before then.
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Returns true only if the permission is already held. Otherwise the request goes out and
        // the layer is switched on later in onRequestPermissionsResult.
        if(requestPermissionsLocation(REQUEST_ACCESS_FINE_LOCATION)){
            mMap.setMyLocationEnabled(true);
        }

        // This marker listener is replaced by the combined one once pintarVehiculos runs.
        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowCloseListener(this);
        GoogleMapHelper.defaultMapSettings(googleMap);

        // Started here and not in onCreate because onLoadFinished draws on mMap. The intent extras
        // become the loader bundle, so a "vehiculoId" extra narrows the query to one vehicle.
        LoaderManager.getInstance(this).initLoader(1, getIntent().getExtras(), this);
    }

    @Override
    public boolean onClusterClick(Cluster<Vehiculo> cluster) {
        // A null cluster is not handled. Otherwise bounds are built around every item of the
        // cluster and the camera animates to them with 100 px padding. An exception from the
        // camera update is only printed, and the method still returns true to report the click as
        // handled.
        if(cluster==null) return false;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Vehiculo item : cluster.getItems()){
            builder.include(item.getPosition());
        }
        final LatLngBounds bounds = builder.build();
        try{
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,100));
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {

        // Shows the action icons for any tapped marker. The listeners below capture this marker's
        // position and snippet when the tap happens.
        img_safe_parking.setVisibility(View.VISIBLE);
        img_compartir.setVisibility(View.VISIBLE);
        ivstreetview.setVisibility(View.VISIBLE);

        // Street view opens at the tapped marker's latitude and longitude, passed as the "LAT" and
        // "LNG" extras.
        ivstreetview.setOnClickListener(view -> {
            double lat = marker.getPosition().latitude;
            double lng = marker.getPosition().longitude;
            Intent intent = new Intent(MapActivity.this, StreetVeiwActivity.class);
            intent.putExtra("LAT", lat);
            intent.putExtra("LNG", lng);
            startActivity(intent);
        });

        // In "mostrar" mode the parking and share listeners were already bound in onLoadFinished,
        // so they are not rebound to the tapped marker.
        if (!mostrarParqueo) {

            img_safe_parking.setOnClickListener(v -> {

                // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                // needed. The snippet must hold the vehicle id as a decimal number, or
                // Long.parseLong throws when the icon is tapped.
                getApplicationContext().startActivity(
                        new Intent(getApplicationContext(), MapParqueoActivity.class)
                                .putExtra("vehiculoId", Long.parseLong(marker.getSnippet()))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );

                // Runs right after the parking screen is launched. The remote lookup and the local
                // table update happen asynchronously.
                registrarParqueo( Long.parseLong(marker.getSnippet()));

            });

            img_compartir.setOnClickListener(v -> {

                // For a marker at 1.5, 2.5 the query ends with 1.5,2.5, and the target app
                // receives it as the last line of the share text.
                String urlMaps = "https://www.google.com/maps/search/?api=1&query=" + marker.getPosition().latitude + "," + marker.getPosition().longitude;

                Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
                myIntent.setType("text/plain");

                Long vehiculoID =Long.parseLong(marker.getSnippet());

                // Looks up the vehicle row by the snippet id. If several rows match, the last one
                // wins; if none match, the share text uses a default Vehiculo.
                Cursor cursor = getContentResolver().query(Contract.CONTENT_URI_VEHICULO, null, "vehiculoId = '" + vehiculoID + "'", null, null);

                Vehiculo vehiculo = new Vehiculo();

                while (cursor.moveToNext()) {
                    vehiculo = new Vehiculo(cursor);
                }
                cursor.close();

                String shareBody = "Placa: " + vehiculo.getPlaca() + "\n";
                shareBody += "Dirección: " + vehiculo.getDireccion() + "\n";

                shareBody += urlMaps;

                myIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick which app receives the plain-text share.
                startActivity(Intent.createChooser(myIntent, "Compartir"));

            });

        }
        // Always false, so the map's default behavior runs and, through the combined listener, the
        // cluster manager also receives the tap.
        return false;
    }

    @Override
    public void onInfoWindowClose(Marker marker) {
        // In "mostrar" mode the parking and share icons stay visible for the loaded vehicle, so
        // only the street view icon is hidden.
        if (!mostrarParqueo) {
            img_safe_parking.setVisibility(View.INVISIBLE);
            img_compartir.setVisibility(View.INVISIBLE);
        }
        ivstreetview.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch accepts only a single granted result, for the one permission that was
        // requested.
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            /*Solicitud de permiso ACCESS_FINE_LOCATION*/
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permiso concedido activamos la ubicación.
                mMap.setMyLocationEnabled(true);
            }
        } else if (requestCode == REQUEST_GET_LOCATION) {
            /*Solicitud de permiso para obtener ubicación.*/
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permiso concedido
                //Verificamos que la localización esté activada
                if(isLocationEnabled(true)){
                    mMap.setMyLocationEnabled(true);
                    // A one-shot listener: it removes itself on the first fix and centers the
                    // camera there, so later location updates do not move the map.
                    mMap.setOnMyLocationChangeListener(location -> {
                        mMap.setOnMyLocationChangeListener(null);
                        mMap.animateCamera((CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),location.getLongitude()))));
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached after the settings screen opened from the isLocationEnabled dialog. The check
        // runs again without a dialog, so a user who left location off is not prompted a second
        // time.
        if (requestCode == REQUEST_LOCATION_SOURCE_SETTINGS) {
            // Asegurarnos de que se ha activado el proveedor de localización.
            if (isLocationEnabled(false)) {
                // The same one-shot centering as in onRequestPermissionsResult, but this path does
                // not itself enable the my-location layer.
                mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {

                        mMap.setOnMyLocationChangeListener(null);
                        mMap.animateCamera((CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),location.getLongitude()))));
                    }
                });
            }
        }
    }

    /**
     * Establece los marcadores.
     * @return un objeto Vehículo para mostrar si es solo uno.
     */
    private Vehiculo pintarVehiculos(Cursor data, boolean autoZoom){

        //Eliminamos los marcadores del mapa.
        mMap.clear();

        // A fresh cluster manager and renderer are created on every load, after mMap.clear() has
        // removed the previous markers. The listeners below are rebound to the new manager.
        clusterManager = new ClusterManager<>(this, mMap);
        myClusterRenderer = new MarkerClusterRenderer(this, mMap, clusterManager);
        clusterManager.setRenderer(myClusterRenderer);

        // The cluster manager reclusters whenever the camera stops moving.
        mMap.setOnCameraIdleListener(clusterManager);
        // From here on, marker clicks go to this activity's onMarkerClick and then to the cluster
        // manager. The info window adapter and click listener go to the cluster manager only.
        mMap.setOnMarkerClickListener(marker -> onMarkerClick(marker) || clusterManager.onMarkerClick(marker));
        mMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        mMap.setOnInfoWindowClickListener(clusterManager);
        // Runs after onMarkerClick for the same tap, so this street view listener replaces the one
        // set there. Returning false lets the default behavior show the info window, whose
        // contents read the clickedClusterItem stored here.
        clusterManager.setOnClusterItemClickListener(clickedItem -> {
            clickedClusterItem = clickedItem;
            ivstreetview.setVisibility(View.VISIBLE);
            ivstreetview.setOnClickListener(view -> {
                double lat = clickedItem.getPosition().latitude;
                double lng = clickedItem.getPosition().longitude;
                Intent intent = new Intent(MapActivity.this, StreetVeiwActivity.class);
                intent.putExtra("LAT", lat);
                intent.putExtra("LNG", lng);
                startActivity(intent);
            });
            return false;
        });
        //Colocamos los markers en la lista para luego centrar la vista del mapa.
        List<LatLng> listUbicaciones = new ArrayList<>();
        // Ubicar en el mapa los vehículos.
        data.moveToPosition(-1);
        // Starts as a default Vehiculo, so an empty cursor still returns a non-null object. Each
        // row overwrites it, which leaves the last row as the result.
        Vehiculo vehiculo = new Vehiculo();
        while (data.moveToNext()) {
            vehiculo = new Vehiculo(data);
            //Se agrega la ubicación de cada vehículo a la colección que contendrá los marcadores.
            clusterManager.addItem(vehiculo);
            // Each position also goes into listUbicaciones, which is used only for the camera fit
            // below.
            listUbicaciones.add(new LatLng(vehiculo.getLatitud(), vehiculo.getLongitud()));
        }

        //Escribir código personalizado del infoWindow.
        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new MyCustomAdapterForItems());

        // autoZoom fits the camera to all vehicles; onLoadFinished always passes true.
        if (autoZoom) {
            zoomVehiculosPrincipal(mMap, listUbicaciones);
        }

        return vehiculo;
    }

    /**
     * Set as the adapter of the cluster manager's marker collection, so it applies to the
     * individual vehicle markers that collection draws.
     */
    public class MyCustomAdapterForItems implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;

        /**
         * Inflates one content view once and reuses it for every info window.
         */
        MyCustomAdapterForItems(){
            myContentsView = getLayoutInflater().inflate(R.layout.map_custom_infowindow, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the default window frame and asks getInfoContents for the inner
            // view.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            // Relies on the cluster item click listener having stored clickedClusterItem before
            // the window is drawn.
            TextView tvTitle = myContentsView.findViewById(R.id.infomap);
            tvTitle.setText(clickedClusterItem.getTitle());

            return myContentsView;
        }
    }

    /**
     * Shows a dialog with four map type choices. Each choice sets the map type, puts its label on
     * the button and closes the dialog.
     */
    @OnClick(R.id.btntipomapa)
    public void showMyCustomPopup() {

        // get popup_typemaps.xml view
        View promptView = LayoutInflater.from(this).inflate(R.layout.popup_typemaps, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);

        final TextView tvnormal = promptView.findViewById(R.id.tvnormal);
        final TextView tvterreno = promptView.findViewById(R.id.tvterreno);
        final TextView tvsatelite = promptView.findViewById(R.id.tvsatelite);
        final TextView tvhibrido = promptView.findViewById(R.id.tvhibrido);

        alertDialogBuilder.create();

        // show() builds and displays the dialog, and the returned reference lets each choice
        // dismiss it.
        final AlertDialog alertDialog = alertDialogBuilder.show();

        tvnormal.setOnClickListener(v -> {

            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            btntipomapa.setText("Normal");

            alertDialog.dismiss();

        });

        tvterreno.setOnClickListener(v -> {

            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            btntipomapa.setText("Relieve");

            alertDialog.dismiss();

        });


        tvsatelite.setOnClickListener(v -> {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            btntipomapa.setText("Satélite");
            alertDialog.dismiss();

        });


        tvhibrido.setOnClickListener(v -> {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            btntipomapa.setText("Híbrido");
            alertDialog.dismiss();
        });

    }

    @OnClick(R.id.btnrefrescar)
    public void MapRefresh() {

        // Asks SyncAdapter to synchronize now. The map is redrawn only when the loader delivers
        // new data to onLoadFinished.
        SyncAdapter.sincronizarAhora(MapActivity.this, false);

    }

    @OnClick(R.id.btnaumentar)
    public void Mapaumentar() {

        // Animated one-level zoom in; Mapdisminuir below is the matching zoom out.
        mMap.animateCamera(CameraUpdateFactory.zoomIn());

    }

    @OnClick(R.id.btndisminuir)
    public void Mapdisminuir() {

        mMap.animateCamera(CameraUpdateFactory.zoomOut());

    }

    @OnClick(R.id.btnubicarme)
    public void MapUbicar() {

        // Centers the camera on the current fix only when the permission is held, a provider is
        // on, the my-location layer is active and a fix exists. Otherwise nothing moves here, and
        // the permission or settings flows center the map once they complete.
        if(requestPermissionsLocation(REQUEST_GET_LOCATION)){
            if(isLocationEnabled(true)){
                if(mMap.isMyLocationEnabled()){
                    if(mMap.getMyLocation()!=null){
                        Location myLocation = mMap.getMyLocation();
                        //Cambiamos de ubicación.
                        mMap.animateCamera((CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(),myLocation.getLongitude()))));
                    }
                }
            }
        }

    }

    /**
     * Returns true when location can be used now: always below Android M, and from M on when
     * ACCESS_FINE_LOCATION is already granted. Otherwise it sends the runtime request with the
     * given code and returns false, so callers act later in onRequestPermissionsResult.
     */
    private boolean requestPermissionsLocation(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && checkSelfPermission(ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){
            return true;
        }

        // Both branches send the same request; no rationale is shown to the user.
        if(shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)){
            requestPermissions(new String[]{ACCESS_FINE_LOCATION},requestCode);
        }else{
            requestPermissions(new String[]{ACCESS_FINE_LOCATION},requestCode);
        }

        return false;
    }

    /**
     * Reports whether the GPS or the network provider is on. A provider check that throws counts
     * as off.
     */
    private boolean isLocationEnabled(boolean showDialog) {

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {ex.printStackTrace();}

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {ex.printStackTrace();}

        // Taken only when both providers are off; showDialog decides whether the user is offered
        // the settings screen.
        if(!gps_enabled && !network_enabled) {
            // notify user
            if(showDialog){
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.message_location_disable);
                dialog.setMessage(R.string.message_gps_network_not_enabled);
                // The positive button opens the system location settings for a result, which comes
                // back to onActivityResult with REQUEST_LOCATION_SOURCE_SETTINGS.
                dialog.setPositiveButton(R.string.action_activar, (dialogInterface, which) -> {
                    // Aquí nos lleva a la actividad de configuración.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SOURCE_SETTINGS);
                });
                dialog.setNegativeButton(R.string.action_cancelar,null);
                dialog.show();
            }
            // Returns false at once, even while the dialog is still open.
            return false;
        }

        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The bundle holds the activity's intent extras. With extras the query is limited to one
        // vehicle: a "vehiculoId" of 42 gives the selection vehiculoId=42, and extras without that
        // key give vehiculoId=0 because getLong defaults to 0. Without extras every vehicle row is
        // loaded.
        String selection = null;
        if (bundle != null)
            selection = "vehiculoId=" + bundle.getLong("vehiculoId");

        return new CursorLoader(getApplicationContext(), Contract.CONTENT_URI_VEHICULO,
                null, selection, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {


        //Se crea cualquier objeto Vehículo pero si solo hay uno en el cursor se reemplazará vehiculo.
        Vehiculo vehiculo = new Vehiculo();
        // A null cursor leaves the map untouched and keeps the default Vehiculo.
        if (data != null) {
            //Marcamos la posición de los vehículos en el mapa.
            vehiculo = pintarVehiculos(data, true);
        }

        if (mostrarParqueo) {


            // Copied into an effectively final local so the lambdas can capture it; both icons
            // then act on the last vehicle the cursor returned.
            Vehiculo finalVehiculo = vehiculo;
            img_safe_parking.setOnClickListener(v -> {

                // The same launch and registration as in onMarkerClick, but using the loaded
                // vehicle's id instead of a marker snippet.
                getApplicationContext().startActivity(
                        new Intent(getApplicationContext(), MapParqueoActivity.class)
                                .putExtra("vehiculoId", finalVehiculo.getVehiculoId())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );

                registrarParqueo(finalVehiculo.getVehiculoId());

            });

            img_compartir.setOnClickListener(v -> {

                // Builds the share text from the loaded vehicle's own fields, with no provider
                // query.
                String urlMaps = "https://www.google.com/maps/search/?api=1&query=" + finalVehiculo.getLatitud() + "," +finalVehiculo.getLongitud();

                Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
                myIntent.setType("text/plain");

                String shareBody = "Placa: " + finalVehiculo.getPlaca() + "\n";
                shareBody += "Dirección: " + finalVehiculo.getDireccion() + "\n";

                shareBody += urlMaps;

                myIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(myIntent, "Compartir"));


            });

        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only logs; the markers drawn from the previous cursor stay on the map.
        Log.d(TAG, "onLoaderReset");

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Se centra el mapa para mostrar a todos los vehículos.
     *
     * @param mMap
     * @param listMarkers
     */
    public void zoomVehiculosPrincipal(GoogleMap mMap, List<LatLng> listMarkers) {
        // Does nothing for a null map or for a null or empty list.
        if (mMap != null && listMarkers != null && !listMarkers.isEmpty()) {
            // Jumps the camera without animation. For two or more vehicles it fits bounds around
            // all of them with 150 px padding; for a single vehicle it centers on that point at
            // zoom 17.
            if (listMarkers.size() > 1) {
                /*Se centra el mapa automáticamente para q se visualicen todos los puntos agregados.*/
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng point : listMarkers) {
                    // Se aplica el punto al objeto bounds
                    builder.include(point);
                }
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
            } else {
                //Solo se recibe un punto de las ubicaciones por lo tanto hacemos zoom al punto directamente
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(listMarkers.get(0), 17));
            }
        }
    }

    private void registrarParqueo(Long vehiculoId) {

        // Always starts from an empty list, so records from earlier calls do not carry into this
        // one.
        parqueoArrayList = new ArrayList<Parqueo>();

        // The request body keys are the vehicle id and the signed-in user's id, widened to long.
        HashMap< String, Long > map = new HashMap<>();
        map.put( "vehiculoId", vehiculoId );
        map.put( "usuarioId", (long) mPreferences.getUser_id() );

        String token = Configuration.getInstance().getPreferences().getBearer_token();

        // An asynchronous call; Retrofit delivers the callback on the main thread, so the provider
        // work in onResponse runs there.
        Configuration.getInstance().getCalnevanApi().consultarParqueo(map,token, "CALNEVAN_SVR_PLUS").enqueue(new Callback<ObjectResponse<ArrayList<Parqueo> >>() {
            @Override
            public void onResponse(Call<ObjectResponse<ArrayList<Parqueo> >> call, Response<ObjectResponse<ArrayList< Parqueo >>> response) {

                // An unsuccessful HTTP response changes nothing locally.
                if (response.isSuccessful()) {
                    Log.d(TAG, "requestParqueos: OK");
                    ArrayList< Parqueo > resultado = response.body().getResultado();

                    // Only the last record of the result is kept. With three records, the third is
                    // stored and reconciled alone.
                    if(resultado.size() > 0) {
                        Log.d(TAG, "Parqueo vehiculoId" + resultado.get(resultado.size() - 1).getVehiculoId());
                        parqueoArrayList.add(resultado.get(resultado.size() - 1));
                        actualizarDatosLocalesParqueo(parqueoArrayList);
                    }

                    // An empty result deletes every local parking row.
                    if(resultado.size() == 0) {
                        resolver.delete(Contract.CONTENT_URI_PARQUEO,null,null);

                    }

                }

            }

            @Override
            public void onFailure(Call<ObjectResponse<ArrayList< Parqueo >>> call, Throwable t) {
                t.printStackTrace();
                // A failure only prints the error and calls hideDialog.
                hideDialog();
            }
        });

    }

    /**
     * Reconciles the local parking table with the given records, keyed by parqueoId. Local rows
     * with a matching id are updated when they differ, local rows with no match are deleted, and
     * incoming records left unmatched are inserted.
     */
    private void actualizarDatosLocalesParqueo(ArrayList<Parqueo> parqueos) {

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        LongSparseArray<Parqueo> localEntries = new LongSparseArray<Parqueo>();

        // Duplicate ids in the input keep only the last record with that id.
        for (Parqueo registro : parqueos) { localEntries.put(registro.getParqueoId(), registro); }

        Uri uri = Contract.CONTENT_URI_PARQUEO;

        ContentResolver mContentResolver = getContentResolver();
        // Only rows with a non-null parqueoId take part; rows without one are never touched.
        Cursor c = mContentResolver.query(uri,null,"parqueoId IS NOT NULL",null,null);

        Log.i(TAG, "Se encontraron " + c.getCount() + " registros locales.");
        while (c.moveToNext()) {

            Parqueo match = new Parqueo(c);

            Parqueo expected = localEntries.get(match.getParqueoId());

            // Removing the matched id leaves only new records in localEntries for the insert loop.
            if (expected != null) {
                localEntries.remove(match.getParqueoId());
                Uri exUri = Contract.CONTENT_URI_PARQUEO.buildUpon().appendPath(String.valueOf(match.getParqueoId())).build();
                // Equality is decided by Parqueo.equals. An update rewrites every field except the
                // id with the values of the incoming record.
                if (!expected.equals(match)) {
                    Log.i(TAG, "Programando actualizaci\u00f3n de: " + exUri);
                    batch.add(ContentProviderOperation
                            .newUpdate(Contract.CONTENT_URI_PARQUEO)
                            .withSelection("parqueoId=" + match.getParqueoId(), null)
                            .withValue("latitud", expected.getLatitud())
                            .withValue("longitud", expected.getLongitud())
                            .withValue("duracion", expected.getDuracion())
                            .withValue("radio", expected.getRadio())
                            .withValue("fechaInicio", expected.getFechaInicio())
                            .withValue("vehiculoId", expected.getVehiculoId())
                            .withValue("usuarioId", expected.getUsuarioId())
                            .withValue("estado", expected.getEstado())
                            .build());

                } else {
                    Log.i(TAG, "No hay acciones para este registro: " + exUri);
                }

            } else {
                // A local row that is absent from the incoming records is scheduled for deletion.
                // Example: incoming id 7 and local ids 5 and 7 give a delete for 5, an update for
                // 7 if it differs, and no insert.
                Uri exUri = Contract.CONTENT_URI_PARQUEO.buildUpon().appendPath(String.valueOf(match.getParqueoId())).build();
                Log.i(TAG, "Programando eliminaci\u00f3n de: " + exUri);
                batch.add(ContentProviderOperation.newDelete(Contract.CONTENT_URI_PARQUEO)
                        .withSelection("parqueoId=" + match.getParqueoId(), null)
                        .build());
            }
        }

        c.close();

        // Whatever is still in localEntries had no local row, so it is inserted with all its
        // fields.
        for (int i = 0; i < localEntries.size(); i++) {

            Parqueo value = localEntries.valueAt(i);
            Log.i(TAG, "Programando inserci\u00f3n de: " + value.getParqueoId());
            batch.add(ContentProviderOperation
                    .newInsert(Contract.CONTENT_URI_PARQUEO)
                    .withValue("parqueoId", value.getParqueoId())
                    .withValue("latitud", value.getLatitud())
                    .withValue("longitud", value.getLongitud())
                    .withValue("duracion", value.getDuracion())
                    .withValue("radio", value.getRadio())
                    .withValue("fechaInicio", value.getFechaInicio())
                    .withValue("vehiculoId", value.getVehiculoId())
                    .withValue("usuarioId", value.getUsuarioId())
                    .withValue("estado", value.getEstado())
                    .build());

        }

        Log.i(TAG, "Aplicando operaciones...");
        try {
            // All operations reach the provider as one batch under the authority given here. A
            // failure is only printed.
            resolver.applyBatch("com.calnevan.comsatelsvr.plus", batch);
        }catch (RemoteException | OperationApplicationException e){
            e.printStackTrace();
        }

        // Observers of the parking URI are notified even when the batch was empty or failed.
        resolver.notifyChange(Contract.CONTENT_URI_PARQUEO,null,false);
        Log.i(TAG, "Sincronización finalizada TB_PARQUEO.");

    }

}
