/*
 * Robolectric tests of the services screen and the Emergencias screen against the test backend.
 * setUp notes the load time, logs in and waits for the four vehicles to sync. Each test then opens
 * a drawer item and picks plates and list rows through the dialog each field opens. It checks the
 * fields, the dealers and insurers stored in Realm, the server's vehicle records and the screen's
 * log messages. The expected dates are the load time shifted by whole days, and every click is
 * followed by idling or polling so that dialogs and async updates have run first.
 */
package com.calnevan.svr;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevan.svr.model.Concesionario;
import com.calnevan.svr.model.Seguro;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.view.activity.DetalleVehiculo;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.fragment.EmergenciaFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Services (issue 10): dealers and insurers, a plate's active service, emergency contacts, the vehicle's entity and consumption, and Emergencias. */
@RunWith(RobolectricTestRunner.class)
public class ServiciosTest extends BackendTestBase {

    /**
     * Milliseconds in one day, as a long so that later products do not overflow int.
     */
    private static final long DIA = 24 * 60 * 60 * 1000L;

    /**
     * dia adds whole days to this instant to build the dates the screen is expected to show.
     */
    private long cargado;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        cargado = System.currentTimeMillis();
        main = AppHarness.loginAs("ANA", "clave123");
        // Plates are picked from the synced vehicles, so setUp waits until all four are stored.
        AppHarness.sync(() -> vehiculos() == 4);
    }

    @Test
    public void openingLoadsDealersAndInsurersAndAPlateShowsItsService() {
        abrir(R.id.nav_servicios);
        // Two insurers stored in Realm shows the opening load has finished.
        AppHarness.waitUntil(() -> Realm.getDefaultInstance().where(Seguro.class).findAll().size() == 2);
        assertEquals(Arrays.asList("Toyota del Perú", "Divemotor"), descripciones(Realm.getDefaultInstance().where(Concesionario.class).findAll()));
        assertEquals(Arrays.asList("Rímac Seguros", "Pacífico Seguros"), descripciones(Realm.getDefaultInstance().where(Seguro.class).findAll()));

        elegirPlaca("ABC-123");
        assertEquals("Transportes Andinos SAC", texto(R.id.etclienteservicio));
        assertEquals("014440000", texto(R.id.etcelularservicio));
        assertEquals("contacto@andinos.example.com", texto(R.id.etemailservicio));
        assertEquals("SVR Plus", texto(R.id.etproductoservicio));
        // The service ends 365 days after load, and the last maintenance was 40 days before it.
        assertEquals(dia(365), texto(R.id.etfechavencimientoservicio));
        assertEquals(dia(-40), texto(R.id.etultimomantenimiento));

        // CDE-345 has no service: the screen is cleared, keeps the plate and says so.
        elegir(R.id.tvplacaservicios, "CDE-345");
        // The toast comes after the server's answer, so the test polls for it before checking the
        // cleared fields.
        AppHarness.waitUntil(() -> "No se encontraron datos".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CDE-345", texto(R.id.tvplacaservicios));
        assertEquals("", texto(R.id.etclienteservicio));
        assertEquals("", texto(R.id.etfechavencimientoservicio));
    }

    @Test
    public void theInsurerAndDealerPickedAreKeptForThePlate() {
        abrir(R.id.nav_servicios);
        AppHarness.waitUntil(() -> Realm.getDefaultInstance().where(Seguro.class).findAll().size() == 2);

        // Without a plate the lists don't open.
        main.findViewById(R.id.tvseguro).performClick();
        // The click handler runs on the looper, so the error is set only after idling.
        ShadowLooper.idleMainLooper();
        // Without a plate the field is refused by an error on the plate field.
        assertEquals(main.getString(R.string.need_placa_servicio), String.valueOf(((TextView) main.findViewById(R.id.tvplacaservicios)).getError()));
        // getLatestDialog may be null here, and instanceof is false for null as well.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        elegirPlaca("ABC-123");
        elegir(R.id.tvseguro, "Pacífico Seguros");
        elegir(R.id.tvconcecionario, "Divemotor");
        assertEquals("015133333", texto(R.id.tvcallseguro));
        assertEquals("017122000", texto(R.id.tvcallconcesionario));

        // The insurer and dealer picks are kept per plate: another plate shows them empty, and
        // going back restores them.
        elegirPlaca("BCD-234");
        assertEquals("", texto(R.id.tvseguro));
        assertEquals("", texto(R.id.tvconcecionario));
        elegirPlaca("ABC-123");
        assertEquals("Pacífico Seguros", texto(R.id.tvseguro));
        assertEquals("Divemotor", texto(R.id.tvconcecionario));
    }

    @Test
    public void theEmergencyContactTypedIsShownNextTime() {
        abrir(R.id.nav_servicios);
        ((EditText) main.findViewById(R.id.contacto)).setText("Rosa Díaz");
        ((EditText) main.findViewById(R.id.telefonoContacto)).setText("987654321");

        // Leaving through Home and reopening the screen shows the contact saved from the fields.
        main.findViewById(R.id.btnHome).performClick();
        ShadowLooper.idleMainLooper();
        abrir(R.id.nav_servicios);
        assertEquals("Rosa Díaz", texto(R.id.contacto));
        assertEquals("987654321", texto(R.id.telefonoContacto));
    }

    @Test
    public void theSwitchesAndConsumptionShowAndSendTheVehiclesEntity() {
        abrir(R.id.nav_servicios);
        Switch sutran = main.findViewById(R.id.switch_sutran);
        Switch osinergmin = main.findViewById(R.id.switch_osinergmin);

        elegirPlaca("ABC-123");
        // The consumption is loaded asynchronously and shown with two decimals.
        AppHarness.waitUntil(() -> "12.50".equals(texto(R.id.text_consumo)));
        assertTrue(sutran.isChecked());
        assertFalse(osinergmin.isChecked());

        osinergmin.performClick();
        // The switch change reaches the server asynchronously, so the test polls vehicle 101's
        // record.
        AppHarness.waitUntil(() -> Long.valueOf(3).equals(server.getVehiculo(101).get("entidadId")));
        ((EditText) main.findViewById(R.id.text_consumo)).setText("15,75");
        AppHarness.waitUntil(() -> Double.valueOf(15.75).equals(server.getVehiculo(101).get("consumo")));

        // The next plate shows its own entity (OSINERGMIN only), not the switches left on.
        elegirPlaca("DEF-456");
        AppHarness.waitUntil(() -> "14.00".equals(texto(R.id.text_consumo)));
        assertFalse(sutran.isChecked());
        assertTrue(osinergmin.isChecked());
        // Changing plates sends nothing for ABC-123, whose record keeps the entity sent earlier.
        assertEquals(3L, server.getVehiculo(101).get("entidadId"));
    }

    @Test
    public void anEmptyConsumptionStillSendsTheEntityAndARefusedUpdateIsOnlyLogged() {
        abrir(R.id.nav_servicios);
        Switch osinergmin = main.findViewById(R.id.switch_osinergmin);
        elegirPlaca("ABC-123");
        AppHarness.waitUntil(() -> "12.50".equals(texto(R.id.text_consumo)));

        // The consumption cleared: the switch sends the entity and the server keeps its consumption.
        ((EditText) main.findViewById(R.id.text_consumo)).setText("");
        // With the field empty, the switch still sends the entity, and the server keeps the stored
        // consumption of 12.5.
        osinergmin.performClick();
        AppHarness.waitUntil(() -> Long.valueOf(3).equals(server.getVehiculo(101).get("entidadId")));
        assertEquals(12.5, server.getVehiculo(101).get("consumo"));

        // ANA no longer has ABC-123's fleet, so the server answers the update with an error status.
        server.getUsuario("ANA").put("flotaIds", Arrays.asList(11L));
        osinergmin.performClick();
        // The refused update is only logged; the stored entity is unchanged.
        esperarLog("response updateVehiculo");
        assertEquals(3L, server.getVehiculo(101).get("entidadId"));
    }

    @Test
    public void aServiceWithNoEndDateLeavesTheNextPlateWorking() {
        // On the server BCD-234's service has no end date.
        ((Map<?, ?>) ((List<?>) server.getServicio("BCD-234").get("servicios")).get(0)).remove("fin");
        abrir(R.id.nav_servicios);
        elegir(R.id.tvplacaservicios, "BCD-234");
        // The missing end date is logged as an exception, and the next plate must still fill its
        // fields.
        esperarLog("Exception");

        elegirPlaca("ABC-123");
        assertEquals("Transportes Andinos SAC", texto(R.id.etclienteservicio));
        assertEquals("SVR Plus", texto(R.id.etproductoservicio));
    }

    @Test
    public void emergenciasListsTheContactsInsurersAndDealersAndDialsThem() {
        abrir(R.id.nav_servicios);
        AppHarness.waitUntil(() -> Realm.getDefaultInstance().where(Seguro.class).findAll().size() == 2);
        elegirPlaca("ABC-123");
        elegir(R.id.tvseguro, "Rímac Seguros");
        elegir(R.id.tvconcecionario, "Toyota del Perú");
        ((EditText) main.findViewById(R.id.contacto)).setText("Rosa Díaz");
        ((EditText) main.findViewById(R.id.telefonoContacto)).setText("987654321");

        // The Emergencia button of the screen's bar.
        main.findViewById(R.id.btnEmergencia).performClick();
        ShadowLooper.idleMainLooper();
        // Section headers are followed by their entries indented two spaces, and only the insurer
        // and dealer picked appear.
        assertEquals(Arrays.asList("Contacto de Emergencia", "  Central de Emergencias Ejemplo", "  Rosa Díaz",
                "Compañías de Seguros", "  Rímac Seguros", "Concesionarios", "  Toyota del Perú"), filas());

        assertEquals("tel:015550100", marcar("  Central de Emergencias Ejemplo"));
        assertEquals("tel:987654321", marcar("  Rosa Díaz"));
        assertEquals("tel:014111111", marcar("  Rímac Seguros"));
        assertEquals("tel:016150000", marcar("  Toyota del Perú"));
    }

    @Test
    public void emergenciasOpensFromTheDrawerAndFromAVehicle() {
        abrir(R.id.nav_emergencia);
        assertTrue(mostrado(main) instanceof EmergenciaFragment);

        // A vehicle's Emergencia button opens the main screen with ORIGEN 123.
        DetalleVehiculo detalle = AppHarness.start(new Intent(main, DetalleVehiculo.class).putExtra("vehiculoId", 101L));
        detalle.findViewById(R.id.btnEmergencia).performClick();
        // The vehicle screen's next started intent is read and then started as a new main screen.
        Intent intent = AppHarness.nextStarted(detalle);
        assertEquals(123, intent.getIntExtra("ORIGEN", 0));
        MainActivity otra = AppHarness.start(intent);
        ShadowLooper.idleMainLooper();
        assertTrue(mostrado(otra) instanceof EmergenciaFragment);
    }

    private static int vehiculos() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Contract.CONTENT_URI_VEHICULO, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Runs the main looper until the screen has logged a message that starts so. */
    private static void esperarLog(String mensaje) {
        // Matches the start of any message logged under the ServiciosFragment tag.
        AppHarness.waitUntil(() -> ShadowLog.getLogsForTag("ServiciosFragment").stream().anyMatch(l -> l.msg.startsWith(mensaje)));
    }

    /** Taps the drawer item. */
    private void abrir(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    private static Object mostrado(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    private String texto(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Picks the plate and waits for its services to be shown. */
    private void elegirPlaca(String placa) {
        elegir(R.id.tvplacaservicios, placa);
        AppHarness.waitUntil(() -> placa.equals(texto(R.id.tvplacaservicios)));
    }

    /** Taps the field and picks the row of its list that reads texto. */
    private void elegir(int campo, String texto) {
        main.findViewById(campo).performClick();
        ShadowLooper.idleMainLooper();
        // The field's list is expected in an AlertDialog; any other latest dialog fails on the
        // cast.
        ListView lista = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // String.valueOf compares each item's toString with the text.
            if (texto.equals(String.valueOf(lista.getAdapter().getItem(i)))) {
                // No row view is passed, so the click goes only to the list's item listener.
                lista.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(texto + " is not in the list");
    }

    private String dia(int dias) {
        // dias * DIA is computed as long, and the date format follows the default locale.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(cargado + dias * DIA));
    }

    private static List<String> descripciones(List<?> filas) {
        List<String> r = new ArrayList<>();
        for (Object f : filas) {
            // Any row that is not a Seguro is read as a Concesionario.
            r.add(f instanceof Seguro ? ((Seguro) f).getDescripcion() : ((Concesionario) f).getDescripcion());
        }
        return r;
    }

    private RecyclerView lista() {
        RecyclerView lista = main.findViewById(R.id.list);
        // Measured at 1080 by 5000 and laid out so that rows become child views; 5000 px is tall
        // enough for every row asserted.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 5000);
        return lista;
    }

    private List<String> filas() {
        RecyclerView lista = lista();
        List<String> r = new ArrayList<>();
        // Only the laid-out children are read, which is why lista() runs a layout first.
        for (int i = 0; i < lista.getChildCount(); i++) {
            r.add(((TextView) lista.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return r;
    }

    /** Taps the icon of the row and returns the number the dialer was opened with. */
    private String marcar(String fila) {
        RecyclerView lista = lista();
        for (int i = 0; i < lista.getChildCount(); i++) {
            View v = lista.getChildAt(i);
            if (fila.equals(((TextView) v.findViewById(R.id.title)).getText().toString())) {
                // The caret icon of the row is what opens the dialer.
                v.findViewById(R.id.caret).performClick();
                // The shadow records the started intent instead of launching the dialer.
                Intent dial = shadowOf(main).getNextStartedActivity();
                assertEquals(Intent.ACTION_DIAL, dial.getAction());
                return dial.getDataString();
            }
        }
        throw new AssertionError(fila + " is not listed");
    }
}
