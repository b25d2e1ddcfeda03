/*
 * Covers the map screens: the fleet map and the single-vehicle map reached from the dashboard or
 * from a vehicle row, Street View, the safe-parking screen and the route map. Tests log in and
 * sync four vehicles through entrar(), move on by taps, and start each next activity from the
 * intent the previous one fired. Maps arrive through callbacks, so tests wait on markers, circles
 * or polylines before asserting. Parking tests check that three places agree: the backend's
 * recorded parkings, the local parqueo and vehiculo tables read through the content resolver, and
 * the screen. Some tests set a bearer token the server refuses so that the fetches fail.
 */
package com.calnevan.svr;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.activity.MapActivity;
import com.calnevan.svr.view.activity.MapParqueoActivity;
import com.calnevan.svr.view.activity.StreetVeiwActivity;
import com.calnevan.svr.view.fragment.MapsFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapasTest extends BackendTestBase {

    /**
     * Expected inside the marker title and the share text of vehicle ABC-123.
     */
    private static final String DIRECCION = "Av. Abancay 123, Lima";

    private Context app;

    @Before
    public void setUp() {
        // The application context, used for content resolver queries, string lookups and system
        // services.
        app = RuntimeEnvironment.getApplication();
    }

    //region helpers

    private int contar(Uri uri, String seleccion) {
        // The cursor is closed by try-with-resources even if getCount throws; seleccion is a raw
        // where clause, and null counts every row.
        try (Cursor c = app.getContentResolver().query(uri, null, seleccion, null, null)) {
            return c.getCount();
        }
    }

    /** Logs in as ANA and runs the sync that stores her 4 vehicles. */
    private MainActivity entrar() throws Exception {
        MainActivity main = AppHarness.loginAs("ANA", "clave123");
        // The sync counts as done once the vehicle table holds 4 rows.
        AppHarness.sync(() -> contar(Contract.CONTENT_URI_VEHICULO, null) == 4);
        return main;
    }

    private static GoogleMap mapa(FragmentActivity activity, int id) {
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> mapa[0] = m);
        // getMapAsync hands the map over in a callback, so the array slot is polled until it has
        // been set.
        AppHarness.waitUntil(() -> mapa[0] != null);
        return mapa[0];
    }

    private static void tocar(View view) {
        view.performClick();
        // Idles the main looper after the click, so the work the click posts is done before the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    /** Dashboard -> full screen map. */
    private MapActivity mapaDelDashboard(MainActivity main) {
        tocar(main.findViewById(R.id.btnfullscreen));
        return AppHarness.start(AppHarness.nextStarted(main));
    }

    /** Dashboard -> monitored vehicles list (unless already shown) -> the map button of the row of the plate. */
    private MapActivity mapaDeFila(MainActivity main, String placa) {
        // The list is only opened when it is not already in view, so the helper can be called
        // again from the list screen.
        if (main.findViewById(R.id.rv_list_fragment_vehiculos) == null) {
            tocar(main.findViewById(R.id.btnVehiculoMonitoreado));
        }
        RecyclerView lista = main.findViewById(R.id.rv_list_fragment_vehiculos);
        View[] fila = new View[1];
        AppHarness.waitUntil(() -> {
            // No views are drawn in these tests, so on each poll the list is measured and laid out
            // by hand on a tall 1080×5000 area, which makes it bind its rows until the row with
            // the plate shows up.
            lista.measure(0, 0);
            lista.layout(0, 0, 1080, 5000);
            for (int i = 0; i < lista.getChildCount(); i++) {
                TextView tv = lista.getChildAt(i).findViewById(R.id.tv_placa_vehiculo);
                // The plate text must match exactly; if two rows had the same plate, the later one
                // would win.
                if (placa.equals(tv.getText().toString())) fila[0] = lista.getChildAt(i);
            }
            return fila[0] != null;
        });
        tocar(fila[0].findViewById(R.id.btnVehiculoMap));
        // The row's map button fires an intent for MapActivity, which is started so that its views
        // can be used.
        return AppHarness.start(AppHarness.nextStarted(main));
    }

    /** Waits until the app's calls to the server have been answered and their answers handled. */
    private static void esperarRespuestas() {
        OkHttpClient cliente;
        try {
            // The app's OkHttpClient is read through reflection from the private mHttpClient field
            // of Configuration.
            Field campo = Configuration.class.getDeclaredField("mHttpClient");
            campo.setAccessible(true);
            cliente = (OkHttpClient) campo.get(Configuration.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The dispatcher's running call count covers calls in flight and leaves out queued ones;
        // the wait ends once it reaches 0.
        AppHarness.waitUntil(() -> cliente.dispatcher().runningCallsCount() == 0);
    }

    private static Marker marcador(GoogleMap mapa, String placa) {
        for (Marker m : mapa.getMarkers()) {
            // Matched with contains, because the title also holds the address after the plate;
            // returns null when no marker matches.
            if (m.getTitle() != null && m.getTitle().contains("Placa: " + placa)) return m;
        }
        return null;
    }

    private static void assertCerca(LatLng esperado, LatLng real) {
        // A tolerance of 1e-4 degrees is about 11 m of latitude.
        assertEquals(esperado.latitude, real.latitude, 1e-4);
        assertEquals(esperado.longitude, real.longitude, 1e-4);
    }

    /** The device's geocoder: names each point by its coordinates. */
    @Implements(Geocoder.class)
    public static class GeocoderDeCoordenadas {
        @Implementation
        protected List<Address> getFromLocation(double latitud, double longitud, int maximo) {
            // Installed only in tests configured with this shadow; it returns a single address
            // whose first line is calle(latitud, longitud), whatever maximo asks for.
            Address a = new Address(Locale.getDefault());
            a.setAddressLine(0, calle(latitud, longitud));
            return Collections.singletonList(a);
        }
    }

    private static String calle(double latitud, double longitud) {
        // Formatted with three decimals in Locale.US so that the separator is a dot; for example,
        // -12.0464, -77.0428 gives Calle -12.046, -77.043.
        return String.format(Locale.US, "Calle %.3f, %.3f", latitud, longitud);
    }

    /**
     * Waits for the vehicle's map to be drawn (the icons are bound then), taps its safe-parking icon and waits for
     * the vehicle's parkings that the tap fetches into the local table.
     */
    private Intent tocarParqueo(MapActivity mapActivity) {
        GoogleMap mapa = mapa(mapActivity, R.id.gMainMap);
        // One marker means the single-vehicle map has been drawn and its icons are bound.
        AppHarness.waitUntil(() -> mapa.getMarkers().size() == 1);
        tocar(mapActivity.findViewById(R.id.img_safe_parking));
        // The tap sends the parking fetch, and the next activity is only read once that call has
        // been answered.
        esperarRespuestas();
        Intent intent = AppHarness.nextStarted(mapActivity);
        assertEquals(MapParqueoActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The parking screen of the plate, opened from its row's map, with its zone drawn. */
    private MapParqueoActivity parqueoDe(MainActivity main, String placa) {
        MapParqueoActivity activity = AppHarness.start(tocarParqueo(mapaDeFila(main, placa)));
        // The parking zone is drawn as exactly one circle.
        AppHarness.waitUntil(() -> mapa(activity, R.id.gMainMap).getCircles().size() == 1);
        return activity;
    }

    private static void elegir(Spinner spinner, int posicion) {
        spinner.setSelection(posicion);
        // Idles the looper after setSelection, so the spinner's selection callback runs before the
        // test asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    //endregion

    @Test
    public void dashboardMapShowsEveryVehicleWithIconAndTitleAndFitsThem() throws Exception {
        MapActivity activity = mapaDelDashboard(entrar());
        GoogleMap mapa = mapa(activity, R.id.gMainMap);
        // Four markers, one for each synced vehicle.
        AppHarness.waitUntil(() -> mapa.getMarkers().size() == 4);

        for (String placa : new String[]{"ABC-123", "BCD-234", "CDE-345", "DEF-456"}) {
            assertNotNull(placa, marcador(mapa, placa));
            assertNotNull(placa, marcador(mapa, placa).getIcon());
        }
        // The title holds both the plate and the address.
        assertTrue(marcador(mapa, "ABC-123").getTitle().contains("Dirección: " + DIRECCION));
        // Lima and Arequipa both in view: the target lies between them and the zoom is far out.
        LatLng centro = mapa.getCameraPosition().target;
        assertTrue(centro.latitude < -12.04 && centro.latitude > -16.41);
        assertTrue(centro.longitude > -77.05 && centro.longitude < -71.53);
        assertTrue(mapa.getCameraPosition().zoom < 8);
        // The fleet map hides the share and parking icons, because these act on one vehicle until
        // a marker is tapped.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_compartir).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_safe_parking).getVisibility());
    }

    @Test
    public void vehicleRowMapShowsThatVehicleWithShareAndParkingIcons() throws Exception {
        MapActivity activity = mapaDeFila(entrar(), "ABC-123");
        GoogleMap mapa = mapa(activity, R.id.gMainMap);
        AppHarness.waitUntil(() -> mapa.getMarkers().size() == 1);

        assertNotNull(marcador(mapa, "ABC-123"));
        // The camera centers on ABC-123's stored position at zoom 17.
        assertCerca(new LatLng(-12.0464, -77.0428), mapa.getCameraPosition().target);
        assertEquals(17f, mapa.getCameraPosition().zoom, 0.01);
        // A single-vehicle map shows the share and parking icons from the start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_compartir).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_safe_parking).getVisibility());
    }

    @Test
    public void mapControlsChangeTheTypeZoomAndRequestASync() throws Exception {
        MapActivity activity = mapaDelDashboard(entrar());
        GoogleMap mapa = mapa(activity, R.id.gMainMap);
        AppHarness.waitUntil(() -> mapa.getMarkers().size() == 4);

        // Options, expected map types and button labels are paired by index; each choice closes
        // its popup and relabels the button.
        int[] opciones = {R.id.tvsatelite, R.id.tvhibrido, R.id.tvterreno, R.id.tvnormal};
        int[] tipos = {GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL};
        String[] textos = {"Satélite", "Híbrido", "Relieve", "Normal"};
        for (int i = 0; i < opciones.length; i++) {
            tocar(activity.findViewById(R.id.btntipomapa));
            Dialog popup = ShadowDialog.getLatestDialog();
            tocar(popup.findViewById(opciones[i]));
            assertEquals(tipos[i], mapa.getMapType());
            assertEquals(textos[i], texto(activity, R.id.btntipomapa));
            assertFalse(popup.isShowing());
        }

        float zoom = mapa.getCameraPosition().zoom;
        tocar(activity.findViewById(R.id.ivaumentar));
        // Zooming in and then out moves one level each way and returns to the starting zoom.
        assertEquals(zoom + 1, mapa.getCameraPosition().zoom, 0.01);
        tocar(activity.findViewById(R.id.ivdisminuir));
        assertEquals(zoom, mapa.getCameraPosition().zoom, 0.01);

        // Sync requests are counted on the ContentResolver status of the app's account and
        // provider authority; the refresh button must add exactly one.
        ShadowContentResolver.Status estado = ShadowContentResolver.getStatus(
                new Account(app.getString(R.string.app_name), app.getString(R.string.account_type)),
                app.getString(R.string.provider_authority));
        int pedidas = estado.syncRequests;
        tocar(activity.findViewById(R.id.ivactualizar));
        assertEquals(pedidas + 1, estado.syncRequests);
    }

    @Test
    public void locateMeAsksForThePermissionAndWithLocationOffLeadsToTheSettings() throws Exception {
        MapActivity activity = mapaDelDashboard(entrar());
        AppHarness.waitUntil(() -> mapa(activity, R.id.gMainMap).getMarkers().size() == 4);

        tocar(activity.findViewById(R.id.ivubicar));
        // Locating the device first asks for the fine location permission.
        ShadowActivity.PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, pedido.requestedPermissions[0]);

        // The user grants it with location off.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is delivered by hand, as the system would deliver it after the
        // user grants it.
        activity.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        // The dialog's positive button opens the location settings, started for a result.
        tocar(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void shareSendsPlateAddressAndMapsLink() throws Exception {
        MapActivity activity = mapaDeFila(entrar(), "ABC-123");
        AppHarness.waitUntil(() -> mapa(activity, R.id.gMainMap).getMarkers().size() == 1);

        tocar(activity.findViewById(R.id.img_compartir));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        // The text is the plate, the address, then a maps search query of latitude,longitude.
        assertEquals("Placa: ABC-123\nDirección: " + DIRECCION + "\nhttps://www.google.com/maps/search/?api=1&query=-12.0464,-77.0428",
                envio.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingAVehicleShowsStreetViewAtItsPosition() throws Exception {
        MapActivity activity = mapaDelDashboard(entrar());
        GoogleMap mapa = mapa(activity, R.id.gMainMap);
        AppHarness.waitUntil(() -> mapa.getMarkers().size() == 4);
        // The Street View icon stays hidden until a marker is tapped.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivstreetview).getVisibility());

        mapa.performMarkerClick(marcador(mapa, "DEF-456"));
        // Tapping DEF-456's marker shows the icon for that vehicle.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivstreetview).getVisibility());
        tocar(activity.findViewById(R.id.ivstreetview));
        Intent intent = AppHarness.nextStarted(activity);
        assertEquals(StreetVeiwActivity.class.getName(), intent.getComponent().getClassName());

        StreetVeiwActivity street = AppHarness.start(intent);
        // The panorama fragment is found by its tag, and its panorama arrives through a callback,
        // like the map.
        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        ((SupportStreetViewPanoramaFragment) street.getSupportFragmentManager().findFragmentByTag("panorama"))
                .getStreetViewPanoramaAsync(p -> panorama[0] = p);
        AppHarness.waitUntil(() -> panorama[0] != null);
        // The panorama opens at DEF-456's position.
        assertCerca(new LatLng(-16.409, -71.5375), panorama[0].getPosition());
    }

    @Test
    public void tappingAVehicleOnTheFleetMapOffersShareAndParkingForIt() throws Exception {
        MapActivity activity = mapaDelDashboard(entrar());
        GoogleMap mapa = mapa(activity, R.id.gMainMap);
        AppHarness.waitUntil(() -> mapa.getMarkers().size() == 4);

        mapa.performMarkerClick(marcador(mapa, "DEF-456"));
        // A marker tap on the fleet map shows share and parking and points them at that vehicle.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_compartir).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_safe_parking).getVisibility());
        tocar(activity.findViewById(R.id.img_compartir));
        Intent envio = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text starts with the tapped vehicle's plate and ends with its coordinates.
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).startsWith("Placa: DEF-456\n"));
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith("query=-16.409,-71.5375"));
    }

    @Test
    @Config(shadows = GeocoderDeCoordenadas.class)
    public void safeParkingActivatesAMovableZoneAndDeactivatesIt() throws Exception {
        MapParqueoActivity activity = parqueoDe(entrar(), "ABC-123");
        GoogleMap mapa = mapa(activity, R.id.gMainMap);

        // No parking: a movable zone of 100 m at the vehicle.
        Circle zona = mapa.getCircles().get(0);
        assertEquals("ACTIVAR", texto(activity, R.id.btn_activar_parqueo));
        // The zone starts at 100 m, and its address comes from the shadow geocoder.
        assertEquals(100, zona.getRadius(), 0.01);
        assertCerca(new LatLng(-12.0464, -77.0428), zona.getCenter());
        assertEquals(calle(-12.0464, -77.0428), texto(activity, R.id.txt_parqueo_direccion));

        // The zone follows the map as the user pans it; the spinners set radius and duration.
        LatLng punto = new LatLng(-12.05, -77.04);
        // Moving the camera re-centers the zone on the new target once the main looper runs, and
        // the address line follows.
        mapa.moveCamera(CameraUpdateFactory.newLatLng(punto));
        ShadowLooper.idleMainLooper();
        assertCerca(punto, zona.getCenter());
        assertEquals(calle(-12.05, -77.04), texto(activity, R.id.txt_parqueo_direccion));
        // Radius position 1 gives 200 m; hora position 2 is sent as duracion 180, as checked
        // below.
        elegir(activity.findViewById(R.id.spinner_radio), 1);
        elegir(activity.findViewById(R.id.spinner_hora), 2);
        assertEquals(200, zona.getRadius(), 0.01);

        tocar(activity.findViewById(R.id.btn_activar_parqueo));
        // Activation has finished when the button turns to DESACTIVAR.
        AppHarness.waitUntil(() -> "DESACTIVAR".equals(texto(activity, R.id.btn_activar_parqueo)));
        List<Map<String, Object>> parqueos = server.getParqueos();
        // The parking just created is the last one the server holds.
        Map<String, Object> creado = parqueos.get(parqueos.size() - 1);
        // ABC-123 is vehicle 101 on the server.
        assertEquals(101L, ((Number) creado.get("vehiculoId")).longValue());
        assertEquals("A", creado.get("estado"));
        assertEquals(200L, ((Number) creado.get("radio")).longValue());
        assertEquals(180L, ((Number) creado.get("duracion")).longValue());
        assertEquals(punto.latitude, ((Number) creado.get("latitud")).doubleValue(), 1e-4);
        // The new parking is stored locally as active under the server's parqueoId, and the
        // vehicle row is flagged parqueoActivo=1.
        assertEquals(1, contar(Contract.CONTENT_URI_PARQUEO, "vehiculoId=101 AND estado='A' AND parqueoId=" + creado.get("parqueoId")));
        assertEquals(1, contar(Contract.CONTENT_URI_VEHICULO, "vehiculoId=101 AND parqueoActivo=1"));

        // A second tap deactivates: the same server parking turns to I, the local row follows, and
        // the vehicle flag goes back to 0.
        tocar(activity.findViewById(R.id.btn_activar_parqueo));
        AppHarness.waitUntil(() -> "ACTIVAR".equals(texto(activity, R.id.btn_activar_parqueo)));
        assertEquals("I", server.getParqueos().get(parqueos.size() - 1).get("estado"));
        assertEquals(1, contar(Contract.CONTENT_URI_PARQUEO, "vehiculoId=101 AND estado='I'"));
        assertEquals(1, contar(Contract.CONTENT_URI_VEHICULO, "vehiculoId=101 AND parqueoActivo=0"));
    }

    @Test
    public void anActiveZoneFromTheServerShowsFixedWithItsRadiusAndDesactivar() throws Exception {
        MainActivity main = entrar();
        MapParqueoActivity primera = parqueoDe(main, "ABC-123");
        // Radius position 2, 300 m, so the restored zone can be told apart from the 100 m default.
        elegir(primera.findViewById(R.id.spinner_radio), 2);
        tocar(primera.findViewById(R.id.btn_activar_parqueo));
        AppHarness.waitUntil(() -> contar(Contract.CONTENT_URI_VEHICULO, "vehiculoId=101 AND parqueoActivo=1") == 1);
        Object parqueoId = server.getParqueos().get(server.getParqueos().size() - 1).get("parqueoId");

        // Another vehicle's parking icon mirrors its parkings (none): the local table empties.
        tocarParqueo(mapaDeFila(main, "BCD-234"));
        assertEquals(0, contar(Contract.CONTENT_URI_PARQUEO, null));
        // This vehicle's icon brings its active parking back from the server.
        Intent intent = tocarParqueo(mapaDeFila(main, "ABC-123"));
        // The row comes back with the id and the 300 m radius set at activation.
        assertEquals(1, contar(Contract.CONTENT_URI_PARQUEO, "vehiculoId=101 AND estado='A' AND radio=300 AND parqueoId=" + parqueoId));

        MapParqueoActivity activity = AppHarness.start(intent);
        GoogleMap mapa = mapa(activity, R.id.gMainMap);
        AppHarness.waitUntil(() -> mapa.getCircles().size() == 1);
        // An active zone shows fixed: the button reads DESACTIVAR, the radius spinner is locked at
        // 300 m and no marker can be dragged.
        assertEquals("DESACTIVAR", texto(activity, R.id.btn_activar_parqueo));
        assertEquals(300, mapa.getCircles().get(0).getRadius(), 0.01);
        Spinner radio = activity.findViewById(R.id.spinner_radio);
        assertEquals("300 m", radio.getSelectedItem());
        assertFalse(radio.isEnabled());
        assertEquals("2 horas", ((Spinner) activity.findViewById(R.id.spinner_hora)).getSelectedItem());
        for (Marker m : mapa.getMarkers()) {
            assertFalse(m.isDraggable());
        }
        // Unlike a new zone, an active zone keeps its center when the camera moves.
        LatLng centro = mapa.getCircles().get(0).getCenter();
        mapa.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-12.05, -77.04)));
        assertCerca(centro, mapa.getCircles().get(0).getCenter());
    }

    @Test
    @Config(shadows = GeocoderDeCoordenadas.class)
    public void theZoneMovesToMyLocationAndBackToTheVehicle() throws Exception {
        // Granted before the screen opens, so the map can show the device's location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapParqueoActivity activity = parqueoDe(entrar(), "ABC-123");
        GoogleMap mapa = mapa(activity, R.id.gMainMap);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-12.06);
        aqui.setLongitude(-77.03);
        aqui.setTime(System.currentTimeMillis());
        // The simulated fix feeds the LocationManager, and the test waits for the map's own
        // location to be set before tapping.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(aqui);
        AppHarness.waitUntil(() -> mapa.getMyLocation() != null);

        // ivlocation moves the zone to the device's location, and ivlocation_vehiculo moves it
        // back to the vehicle.
        tocar(activity.findViewById(R.id.ivlocation));
        Circle zona = mapa.getCircles().get(0);
        assertCerca(new LatLng(-12.06, -77.03), zona.getCenter());
        assertEquals(calle(-12.06, -77.03), texto(activity, R.id.txt_parqueo_direccion));

        tocar(activity.findViewById(R.id.ivlocation_vehiculo));
        assertCerca(new LatLng(-12.0464, -77.0428), zona.getCenter());
        assertEquals(calle(-12.0464, -77.0428), texto(activity, R.id.txt_parqueo_direccion));
    }

    @Test
    public void eachVehicleKeepsAndShowsItsOwnStoredZone() throws Exception {
        MainActivity main = entrar();
        Preferences prefs = Configuration.getInstance().getPreferences();
        // The working token is kept so that it can be restored after the refused fetches.
        String sesion = prefs.getBearer_token();
        MapParqueoActivity segunda = parqueoDe(main, "BCD-234");
        tocar(segunda.findViewById(R.id.btn_activar_parqueo));
        // BCD-234 is vehicle 102, activated here with the default zone.
        AppHarness.waitUntil(() -> contar(Contract.CONTENT_URI_PARQUEO, "vehiculoId=102 AND estado='A'") == 1);

        // Opening ABC-123's screen, its parkings can't be fetched (the session is refused): BCD-234's row stays.
        prefs.setBearer_token("Bearer caducado");
        MapParqueoActivity primera = AppHarness.start(tocarParqueo(mapaDeFila(main, "ABC-123")));
        AppHarness.waitUntil(() -> mapa(primera, R.id.gMainMap).getCircles().size() == 1);
        // Restored before activating, so that the activation call is accepted.
        prefs.setBearer_token(sesion);
        elegir(primera.findViewById(R.id.spinner_radio), 2);
        tocar(primera.findViewById(R.id.btn_activar_parqueo));
        AppHarness.waitUntil(() -> contar(Contract.CONTENT_URI_PARQUEO, "vehiculoId=101 AND estado='A'") == 1);
        // Both vehicles now have an active row; each vehicle keeps its own row in the one table.
        assertEquals(1, contar(Contract.CONTENT_URI_PARQUEO, "vehiculoId=102 AND estado='A'"));

        // Back on BCD-234, again without the fetch: its own zone shows, not ABC-123's.
        prefs.setBearer_token("Bearer caducado");
        MapParqueoActivity otraVez = AppHarness.start(tocarParqueo(mapaDeFila(main, "BCD-234")));
        GoogleMap mapa = mapa(otraVez, R.id.gMainMap);
        AppHarness.waitUntil(() -> mapa.getCircles().size() == 1);
        assertEquals("DESACTIVAR", texto(otraVez, R.id.btn_activar_parqueo));
        // BCD-234 keeps its default 100 m radius and its own position, not ABC-123's 300 m zone.
        assertEquals(100, mapa.getCircles().get(0).getRadius(), 0.01);
        assertCerca(new LatLng(-12.0891, -77.0282), mapa.getCircles().get(0).getCenter());
    }

    @Test
    public void aRefusedActivationChangesNothing() throws Exception {
        MapParqueoActivity activity = parqueoDe(entrar(), "ABC-123");
        // The server's parking count before the attempt, to show that nothing was added.
        int enServidor = server.getParqueos().size();
        // The server no longer knows the session.
        Configuration.getInstance().getPreferences().setBearer_token("Bearer caducado");

        tocar(activity.findViewById(R.id.btn_activar_parqueo));
        // Waits for the refused call to be answered, because no change on screen would signal it.
        esperarRespuestas();
        // The button, the server list, the local parking table and the vehicle flag all stay as
        // they were.
        assertEquals("ACTIVAR", texto(activity, R.id.btn_activar_parqueo));
        assertEquals(enServidor, server.getParqueos().size());
        assertEquals(0, contar(Contract.CONTENT_URI_PARQUEO, null));
        assertEquals(1, contar(Contract.CONTENT_URI_VEHICULO, "vehiculoId=101 AND parqueoActivo=0"));
    }

    @Test
    public void routeMapScreenOpensAndDrawsItsRoute() {
        // MapsFragment is built as an activity, and its map sits under R.id.map.
        MapsFragment activity = Robolectric.buildActivity(MapsFragment.class).setup().get();
        GoogleMap mapa = mapa(activity, R.id.map);
        // The route is drawn as one polyline of 6 points.
        AppHarness.waitUntil(() -> mapa.getPolylines().size() == 1);
        List<LatLng> puntos = mapa.getPolylines().get(0).getPoints();
        assertEquals(6, puntos.size());
        // The route runs in Lima, west of Greenwich.
        assertEquals(-77.028708, puntos.get(0).longitude, 1e-6);
        // The camera starts on the route's first point at zoom 10.
        assertCerca(puntos.get(0), mapa.getCameraPosition().target);
        assertEquals(10f, mapa.getCameraPosition().zoom, 0.01);
    }
}
