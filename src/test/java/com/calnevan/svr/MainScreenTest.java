/*
 * Exercises the screen reached after login: the dashboard fragment in R.id.contenedor with its
 * counts, period totals and map, the navigation drawer, the ORIGEN extra, recreation, the company
 * filter and logout. Tests start from AppHarness.loginAs, and some of them sync first through
 * dashboard() so that the counts come from stored vehicle rows. Because server replies and syncs
 * finish later on the main looper, every check waits on a visible effect before asserting. The
 * helpers read texts, the current fragment and the map, and tap views while letting the main
 * looper run so that repeated taps still register.
 */
package com.calnevan.svr;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.model.Tabla;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.LoginActivity;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.activity.MapActivity;
import com.calnevan.svr.view.fragment.EmergenciaFragment;
import com.calnevan.svr.view.fragment.MainFragment;
import com.calnevan.svr.view.fragment.NotificacionesFragment;
import com.calnevan.svr.view.fragment.PromocionesFragment;
import com.calnevan.svr.view.fragment.ReporteConsolidadoFragment;
import com.calnevan.svr.view.fragment.ReporteRecorridoFragment;
import com.calnevan.svr.view.fragment.ServiciosFragment;
import com.calnevan.svr.view.fragment.VehiculosFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends BackendTestBase {

    private static String texto(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The fragment currently in the content container; tests tell which screen is showing by its
     * class.
     */
    private static Fragment pantalla(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    /** Logs in, runs a sync and waits for the dashboard to show the synced vehicles. */
    private static MainActivity dashboard() throws Exception {
        MainActivity main = AppHarness.loginAs("ANA", "clave123");
        // The sync counts as done when 12 vehicle detail rows are stored.
        AppHarness.sync(() -> SyncTest.count(Contract.CONTENT_URI_VEHICULO_DETALLE, null) == 12);
        // 4 monitored vehicles and a distance of 258.10 are the totals for the default period,
        // Día; waiting on both texts means the dashboard has redrawn from the synced data.
        AppHarness.waitUntil(() -> texto(main, R.id.Cant_monitoriado).equals("4") && texto(main, R.id.tvdistanciaRTotal).equals("258.10"));
        return main;
    }

    private static GoogleMap mapa(MainActivity main) {
        // The map sits in a child fragment of the dashboard fragment, so it is looked up in that
        // fragment's child manager and not in the activity's manager.
        SupportMapFragment mapFragment = (SupportMapFragment) pantalla(main).getChildFragmentManager().findFragmentById(R.id.gMap);
        GoogleMap[] mapa = new GoogleMap[1];
        // getMapAsync hands the map over in a callback; the array slot carries it out, and
        // waitUntil waits until it has been set.
        mapFragment.getMapAsync(m -> mapa[0] = m);
        AppHarness.waitUntil(() -> mapa[0] != null);
        return mapa[0];
    }

    /**
     * A tap, then the main looper runs: ButterKnife's click debouncer is static and only re-enables
     * clicks from a task posted to the main looper.
     */
    private static void tocar(View vista) {
        vista.performClick();
        AppHarness.waitUntil(() -> true);
    }

    private static void tocarMenu(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Fires the menu item the same way the navigation view would, without opening the drawer,
        // then lets the main looper run the fragment transaction.
        nav.getMenu().performIdentifierAction(id, 0);
        AppHarness.waitUntil(() -> true);
    }

    /** The company list that the filter card's request fills, which the dashboard keeps to itself. */
    @SuppressWarnings("unchecked")
    private static List<Tabla> companias(Fragment fragment) {
        try {
            // Read through reflection from MainFragment's private listCompanias field; if that
            // field is renamed, this lookup fails with an AssertionError.
            Field f = MainFragment.class.getDeclaredField("listCompanias");
            f.setAccessible(true);
            return (List<Tabla>) f.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theDashboardCountsTheVehiclesAndTotalsThePickedPeriod() throws Exception {
        MainActivity main = dashboard();

        // Of the 4 monitored vehicles, 2 are operating, 1 is stopped and 1 has no update, which
        // adds up to 4.
        assertEquals("2", texto(main, R.id.Cant_operando));
        assertEquals("1", texto(main, R.id.Cant_detenido));
        assertEquals("1", texto(main, R.id.Cant_sinActualizar));
        assertEquals("3", texto(main, R.id.tvexcesoVelTotal));
        // Each of the 4 monitored vehicles gets one marker.
        assertEquals(4, mapa(main).getMarkers().size());

        // Semana replaces the day totals: the distance becomes 1094 and the speeding count 15. The
        // day distance shows two decimals, while the week and month distances show none.
        tocar(main.findViewById(R.id.tvSemana));
        AppHarness.waitUntil(() -> texto(main, R.id.tvdistanciaRTotal).equals("1094"));
        assertEquals("15", texto(main, R.id.tvexcesoVelTotal));

        // Mes widens the totals again, to a distance of 1793 and 29 speeding events.
        tocar(main.findViewById(R.id.tvMes));
        AppHarness.waitUntil(() -> texto(main, R.id.tvdistanciaRTotal).equals("1793"));
        assertEquals("29", texto(main, R.id.tvexcesoVelTotal));
    }

    @Test
    public void theMapItsMarkersAndFullScreenOpenTheMapScreen() throws Exception {
        MainActivity main = dashboard();
        GoogleMap map = mapa(main);

        // A tap anywhere on the map, a marker tap and the full-screen button must each start
        // MapActivity.
        map.performMapClick(new LatLng(-12.05, -77.04));
        assertEquals(MapActivity.class.getName(), AppHarness.startedActivity(main).getComponent().getClassName());
        map.performMarkerClick(map.getMarkers().get(0));
        assertEquals(MapActivity.class.getName(), AppHarness.startedActivity(main).getComponent().getClassName());
        tocar(main.findViewById(R.id.btnfullscreen));
        assertEquals(MapActivity.class.getName(), AppHarness.startedActivity(main).getComponent().getClassName());
    }

    @Test
    public void eachCountOpensTheVehicleListWithItsFilter() throws Exception {
        MainActivity main = dashboard();
        int[] botones = {R.id.btnVehiculoMonitoreado, R.id.btnVehiculoCirculando, R.id.btnVehiculoDetenido,
                R.id.btnVehiculoSinActualizacion, R.id.btnVehiculoVelocidad};
        // Each filter index is the position of its button in botones, and the list receives it as
        // FILTRO_VEHICULO.
        for (int filtro = 0; filtro < botones.length; filtro++) {
            // The period picked last goes with the speed button; the dashboard comes back on Día.
            tocar(main.findViewById(R.id.tvMes));
            tocar(main.findViewById(botones[filtro]));
            AppHarness.waitUntil(() -> pantalla(main) instanceof VehiculosFragment);
            Bundle args = pantalla(main).getArguments();
            assertEquals(filtro, args.getInt("FILTRO_VEHICULO"));
            // Only the speed button, index 4, passes on the picked period, with Mes sent as 3; the
            // other buttons send 0.
            assertEquals(filtro == 4 ? 3 : 0, args.getInt("periodo"));
            // Going back returns to the dashboard, which resets to Día, so Mes is tapped again on
            // every round.
            main.onBackPressed();
            AppHarness.waitUntil(() -> pantalla(main) instanceof MainFragment);
        }
    }

    @Test
    public void theDrawerOpensEveryScreenAndBackReturnsToTheDashboard() throws Exception {
        MainActivity main = AppHarness.loginAs("ANA", "clave123");
        AppHarness.waitUntil(() -> pantalla(main) instanceof MainFragment);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Menu items and the fragment classes they must open are paired by index.
        int[] items = {R.id.nav_servicios, R.id.nav_emergencia, R.id.nav_reporte_recorrido, R.id.nav_notificaciones,
                R.id.nav_promociones, R.id.nav_reporte_consolidado, R.id.nav_vehiculos};
        Class<?>[] pantallas = {ServiciosFragment.class, EmergenciaFragment.class, ReporteRecorridoFragment.class,
                NotificacionesFragment.class, PromocionesFragment.class, ReporteConsolidadoFragment.class, VehiculosFragment.class};
        for (int i = 0; i < items.length; i++) {
            tocarMenu(main, items[i]);
            assertEquals(pantallas[i], pantalla(main).getClass());
        }
        // Back with the drawer open only closes it (views are not drawn here, so its closing
        // animation is ended by hand); then one back returns to the dashboard.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        AppHarness.waitUntil(() -> true);
        // The vehicle list is still showing, because that back press only closed the drawer.
        assertEquals(VehiculosFragment.class, pantalla(main).getClass());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        AppHarness.waitUntil(() -> pantalla(main) instanceof MainFragment);
        // Back from a drawer screen returns to the dashboard instead of finishing the activity.
        assertFalse(main.isFinishing());

        tocarMenu(main, R.id.nav_promociones);
        // nav_inicio brings the dashboard back from any drawer screen.
        tocarMenu(main, R.id.nav_inicio);
        assertEquals(MainFragment.class, pantalla(main).getClass());
    }

    @Test
    public void theOrigenExtraOpensEmergenciasNotificacionesOrPromociones() {
        AppHarness.loginAs("ANA", "clave123");
        // Each ORIGEN value is paired by index with the fragment it must open; 5 matches none of
        // the three and leaves the dashboard showing.
        int[] origenes = {123, 321, 147, 5};
        Class<?>[] pantallas = {EmergenciaFragment.class, NotificacionesFragment.class, PromocionesFragment.class, MainFragment.class};
        for (int i = 0; i < origenes.length; i++) {
            // A new MainActivity is started for each value, relying on the session that loginAs
            // left behind.
            MainActivity main = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("ORIGEN", origenes[i]));
            AppHarness.waitUntil(() -> true);
            assertEquals(pantallas[i], pantalla(main).getClass());
        }
    }

    @Test
    public void aRotatedScreenKeepsTheScreenTheUserOpened() {
        AppHarness.loginAs("ANA", "clave123");
        // Built through a controller so that recreate() can simulate a configuration change on the
        // same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ORIGEN", 321)).setup();
        AppHarness.waitUntil(() -> pantalla(controller.get()) instanceof NotificacionesFragment);
        tocarMenu(controller.get(), R.id.nav_promociones);

        // After recreation, the screen the user opened last, Promociones, must win over
        // Notificaciones, the screen that ORIGEN 321 asks for.
        controller.recreate();
        AppHarness.waitUntil(() -> true);
        assertEquals(PromocionesFragment.class, pantalla(controller.get()).getClass());
    }

    @Test
    public void theFilterCardsCompanyFieldListsTheUsersCompaniesAndShowsThePickedOne() {
        MainActivity main = AppHarness.loginAs("ANA", "clave123");
        AppHarness.waitUntil(() -> pantalla(main) instanceof MainFragment);
        tocar(main.findViewById(R.id.card_filtro));
        Fragment inicio = pantalla(main);
        // Tapping the filter card sends a request that fills the company list; waiting for its one
        // entry ensures the reply has arrived before the field is tapped.
        AppHarness.waitUntil(() -> companias(inicio).size() == 1);
        Dialog filtro = ShadowDialog.getLatestDialog();
        TextView compania = filtro.findViewById(R.id.sp_compania);

        tocar(compania);
        // The list opens as a DialogFragment tagged ListaFilterDialog, so it is found by that tag
        // in the activity's manager.
        AppHarness.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ListaFilterDialog") != null);
        Dialog lista = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ListaFilterDialog")).getDialog();
        RecyclerView items = lista.findViewById(R.id.recycler_items);
        AppHarness.waitUntil(() -> items.getChildCount() == 1);
        assertEquals("Compañía", ((TextView) lista.findViewById(R.id.tv_titulo)).getText().toString());

        EditText busqueda = lista.findViewById(R.id.et_filter);
        // The search filters the rows: a term matching no company empties the list.
        busqueda.setText("reparto");
        AppHarness.waitUntil(() -> items.getChildCount() == 0);
        // A lower-case part of the name brings the row back, so the search ignores case.
        busqueda.setText("andinos");
        AppHarness.waitUntil(() -> items.getChildCount() == 1);
        tocar(items.getChildAt(0));
        // Picking a row dismisses the dialog and writes the company name into the field.
        AppHarness.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ListaFilterDialog") == null);
        assertEquals("Transportes Andinos SAC", compania.getText().toString());
    }

    @Test
    public void theCompanyListRecreatedWithTheScreenIsClosed() {
        MainActivity main = AppHarness.loginAs("ANA", "clave123");
        AppHarness.waitUntil(() -> pantalla(main) instanceof MainFragment);
        tocar(main.findViewById(R.id.card_filtro));
        tocar(ShadowDialog.getLatestDialog().findViewById(R.id.sp_compania));
        AppHarness.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ListaFilterDialog") != null);

        // Recreated without the screen's list and field, the dialog is not shown again.
        main.recreate();
        AppHarness.waitUntil(() -> true);
        // The latest dialog is the company list; once the activity is recreated, it is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutClearsTheSessionThePreferencesAndTheDatabaseAndShowsLogin() throws Exception {
        MainActivity main = dashboard();
        Preferences prefs = Configuration.getInstance().getPreferences();

        tocarMenu(main, R.id.nav_cerrarsesion);

        Intent login = AppHarness.startedActivity(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task when login starts, so back cannot
        // return to the main screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(prefs.isSession());
        assertEquals("", prefs.getBearer_token());
        assertEquals(0, prefs.getUser_id());
        assertEquals(0, prefs.getFlotaIds().length);
        // All three tables that the sync filled are emptied.
        assertEquals(0, SyncTest.count(Contract.CONTENT_URI_VEHICULO, null));
        assertEquals(0, SyncTest.count(Contract.CONTENT_URI_VEHICULO_DETALLE, null));
        assertEquals(0, SyncTest.count(Contract.CONTENT_URI_NOTIFICACION, null));
        // The topic subscription made at login is removed as well.
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(Utils.obtenerTopic()));
    }
}
