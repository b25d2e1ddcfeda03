/*
 * Robolectric UI tests for the vehicle list, the per-vehicle dashboard, phone verification and the
 * ignition lock, run against the `server` of the base class. Before each test, `setUp` sets the
 * server's device delay to zero, logs in as ANA and syncs until the vehicles and their monthly
 * dashboard rows are stored. The tests then drive the screens through the helpers at the bottom,
 * which open the list from the navigation menu, lay out RecyclerView rows so they can be read,
 * find dialogs and toasts through Robolectric shadows, and step the main looper so that timed
 * status polls run. The lock tests check three things together: the key button's text, the
 * `estadoInmovilizacion` value stored in the provider ("PB", "B", "PD", "D"), and the commands and
 * logs the server records.
 */
package com.calnevan.svr;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.model.Parqueo;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.view.activity.DetalleVehiculo;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.activity.MapActivity;
import com.calnevan.svr.view.activity.MapParqueoActivity;
import com.calnevan.svr.view.fragment.VehiculosFragment;
import com.chaos.view.PinView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VehiculosTest extends BackendTestBase {

    /**
     * The MainActivity returned by the login; the list, dashboard and navigation helpers all go
     * through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // With zero delay the simulated devices answer commands at once; the timeout tests raise
        // it to one hour.
        server.setDemoraDispositivo(0);
        main = AppHarness.loginAs("ANA", "clave123");
        sincronizar();
    }

    // ---- the list ----

    @Test
    public void laListaMuestraTodosBuscaPorPlacaYMuestraLaUltimaPosicion() {
        VehiculosFragment lista = listaDelMenu();
        assertEquals("Vehículos", titulo(lista));
        assertEquals(Arrays.asList("ABC-123", "BCD-234", "CDE-345", "DEF-456"), placas(lista));
        assertEquals("Volvo / FH 460", texto(fila(lista, 1), R.id.tv_modelo_vehiculo));

        ((EditText) lista.getView().findViewById(R.id.Fragment_VehiBuscador)).setText("bcd");
        AppHarness.waitUntil(() -> placas(lista).equals(Arrays.asList("BCD-234")));

        // In last-position mode the rows hide the detail button and show the report date and
        // address in place of the model.
        lista.getView().findViewById(R.id.btnultimaposicion).performClick();
        AppHarness.waitUntil(() -> fila(lista, 0).findViewById(R.id.btnVehiculoDetalle).getVisibility() == View.GONE);
        assertEquals("Última Posición", titulo(lista));
        // The pattern keeps a trailing space, and the text is expected to be that date, a line
        // break, then the address. After the filter, row 0 is BCD-234, whose server id is 102.
        String fecha = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ").format(new Date((Long) server.getVehiculo(102).get("fecha")));
        assertEquals(fecha + "\nAv. Javier Prado Este 1050, San Isidro", texto(fila(lista, 0), R.id.tv_modelo_vehiculo));

        // Advances the main looper clock one second before the second tap on the same button.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        lista.getView().findViewById(R.id.btnultimaposicion).performClick();
        AppHarness.waitUntil(() -> fila(lista, 0).findViewById(R.id.btnVehiculoDetalle).getVisibility() == View.VISIBLE);
        assertEquals("Vehículos", titulo(lista));
        assertEquals("Volvo / FH 460", texto(fila(lista, 0), R.id.tv_modelo_vehiculo));
    }

    @Test
    public void losBotonesDelTableroFiltranLaListaConSuTitulo() {
        // Each call taps a dashboard count, checks the list title it opens, and returns the plates
        // shown.
        assertEquals(Arrays.asList("ABC-123", "DEF-456"), listaDelTablero(R.id.btnVehiculoCirculando, "Vehículos operando"));
        assertEquals(Arrays.asList("BCD-234"), listaDelTablero(R.id.btnVehiculoDetenido, "Vehículos detenidos"));
        assertEquals(Arrays.asList("CDE-345"), listaDelTablero(R.id.btnVehiculoSinActualizacion, "Vehículos sin actualizar"));
        // Excesses of today: ABC-123 has 2, DEF-456 has 1, the others none.
        assertEquals(Arrays.asList("ABC-123", "DEF-456"), listaDelTablero(R.id.btnVehiculoVelocidad, "Excesos de velocidad"));
        assertEquals(Arrays.asList("ABC-123", "BCD-234", "CDE-345", "DEF-456"), listaDelTablero(R.id.btnVehiculoMonitoreado, "Vehículos monitoreados"));
    }

    @Test
    public void losBotonesDeUnaFilaAbrenSusPantallasYElParqueoSeGuarda() throws Exception {
        // The parking is inserted on the server through the API before the screens are opened; it
        // only reaches the local provider later, which the wait after opening the parking screen
        // checks.
        HashMap<String, Object> nuevo = new HashMap<>();
        nuevo.put("vehiculoId", 102L);
        nuevo.put("latitud", -12.0891);
        nuevo.put("longitud", -77.0282);
        nuevo.put("radio", 150);
        nuevo.put("duracion", 4);
        Parqueo parqueo = Configuration.getInstance().getCalnevanApi()
                .insertarParqueo(nuevo, prefs().getBearer_token(), "CALNEVAN_SVR_PLUS").execute().body().getResultado();

        VehiculosFragment lista = listaDelMenu();
        // Row 1 is BCD-234, vehicle 102, as the intent extras below confirm.
        View fila = fila(lista, 1);
        fila.findViewById(R.id.btnVehiculoDetalle).performClick();
        Intent detalle = AppHarness.startedActivity(main);
        assertEquals(DetalleVehiculo.class.getName(), detalle.getComponent().getClassName());
        assertEquals(102L, detalle.getLongExtra("vehiculoId", 0));

        // Runs the main looper's pending work so that the next tap is handled.
        ShadowLooper.idleMainLooper();
        fila.findViewById(R.id.btnVehiculoMap).performClick();
        Intent mapa = AppHarness.startedActivity(main);
        assertEquals(MapActivity.class.getName(), mapa.getComponent().getClassName());
        assertEquals(102L, mapa.getLongExtra("vehiculoId", 0));
        assertTrue(mapa.getBooleanExtra("mostrar", false));

        ShadowLooper.idleMainLooper();
        fila.findViewById(R.id.btnParqueoSafe).performClick();
        Intent parqueoIntent = AppHarness.startedActivity(main);
        assertEquals(MapParqueoActivity.class.getName(), parqueoIntent.getComponent().getClassName());
        assertEquals(102L, parqueoIntent.getLongExtra("vehiculoId", 0));
        AppHarness.waitUntil(() -> filas(Contract.CONTENT_URI_PARQUEO, "parqueoId=" + parqueo.getParqueoId()) == 1);
        try (Cursor c = resolver().query(Contract.CONTENT_URI_PARQUEO, null, null, null, null)) {
            c.moveToFirst();
            // Builds the model from the cursor row to check what was stored: vehicle 102, radius
            // 150, state "A" and user 42.
            Parqueo guardado = new Parqueo(c);
            assertEquals(102L, (long) guardado.getVehiculoId());
            assertEquals(150, (int) guardado.getRadio());
            assertEquals("A", guardado.getEstado());
            assertEquals(42L, (long) guardado.getUsuarioId());
        }
    }

    // ---- the vehicle's dashboard ----

    @Test
    public void elDetalleMuestraLaCabeceraElTableroDelPeriodoYSusBotones() {
        // Row 0 is ABC-123, vehicle 101.
        DetalleVehiculo d = detalle(0);
        assertEquals("DASHBOARD / ABC-123", texto(d, R.id.TituloBarra));
        assertEquals("Av. Abancay 123, Lima", texto(d, R.id.VehiDetalleDireccion));
        // The header date uses the full day-and-month pattern in the default locale.
        assertEquals(new SimpleDateFormat("EEEE d MMMM yyyy, HH:mm:ss", Locale.getDefault())
                .format(new Date((Long) server.getVehiculo(101).get("fecha"))), texto(d, R.id.VehiDetalleFecha));
        // Today: 85.4 km, 2 h moving, 30 min stopped, 2 excesses.
        AppHarness.waitUntil(() -> tablero(d).equals(Arrays.asList("2", "02:00", "42", "00:30", "85.40")));

        // The figures for the chosen period load asynchronously, so each tap is followed by a wait
        // rather than an assert.
        d.findViewById(R.id.tvdetallesemana).performClick();
        AppHarness.waitUntil(() -> tablero(d).equals(Arrays.asList("6", "08:30", "43", "02:30", "368.30")));
        ShadowLooper.idleMainLooper();
        d.findViewById(R.id.tvdetallemes).performClick();
        AppHarness.waitUntil(() -> tablero(d).equals(Arrays.asList("11", "13:30", "44", "03:53", "596.10")));
        ShadowLooper.idleMainLooper();
        d.findViewById(R.id.tvdetalledia).performClick();
        AppHarness.waitUntil(() -> tablero(d).equals(Arrays.asList("2", "02:00", "42", "00:30", "85.40")));

        ShadowLooper.idleMainLooper();
        d.findViewById(R.id.btnVermas).performClick();
        Dialog verMas = ShadowDialog.getLatestDialog();
        assertTrue(verMas.isShowing());
        verMas.findViewById(R.id.id_cerrar).performClick();
        assertFalse(verMas.isShowing());

        // The home button sends no ORIGEN extra, while the emergency and notifications buttons
        // send 123 and 321.
        assertEquals(-1, origen(d, R.id.btnHome));
        assertEquals(123, origen(d, R.id.btnEmergencia));
        assertEquals(321, origen(d, R.id.btnNotificaciones));
    }

    // ---- phone verification ----

    @Test
    public void verificarElTelefonoRechazaUnCodigoErradoYAceptaElEnviado() {
        // Row 2 is CDE-345, vehicle 103, stored as locked ("B"). Without a verified phone, its key
        // button reads "Autenticar".
        DetalleVehiculo d = detalle(2);
        assertEquals("Autenticar", boton(d));

        d.findViewById(R.id.btn_encendido_moto).performClick();
        Dialog numero = ShadowDialog.getLatestDialog();
        ((EditText) numero.findViewById(R.id.txt_pais)).setText("+51");
        ((EditText) numero.findViewById(R.id.txt_numero)).setText("987654321");
        numero.findViewById(R.id.btn_verificar_num).performClick();
        Dialog codigo = ShadowDialog.getLatestDialog();
        assertFalse(numero.isShowing());
        assertTrue(codigo.isShowing());
        // Waits until the server has recorded the SMS and the preferences hold the joined number,
        // "+51" + "987654321".
        AppHarness.waitUntil(() -> server.getSmsEnviados().size() == 1 && prefs().getTelefono().equals("+51987654321"));
        assertEquals("+51987654321", server.getSmsEnviados().get(0).get("numero"));
        String enviado = (String) server.getSmsEnviados().get(0).get("codigo");

        PinView pin = codigo.findViewById(R.id.firstPinView);
        // The sent code plus one, modulo 10000, padded to 4 digits, always differs from the sent
        // code: "0420" becomes "0421" and "9999" becomes "0000".
        pin.append(String.format("%04d", (Integer.parseInt(enviado) + 1) % 10000));
        codigo.findViewById(R.id.btn_cod_aceptar).performClick();
        AppHarness.waitUntil(() -> "Código Incorrecto".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().isVerificacion());
        // After a wrong code, the code dialog stays open so the user can try again.
        assertTrue(codigo.isShowing());

        // Clears the wrong digits before typing the sent code into the same PinView.
        pin.getText().clear();
        pin.append(enviado);
        codigo.findViewById(R.id.btn_cod_aceptar).performClick();
        // CDE-345 is locked: once verified, the key shows the device's state.
        AppHarness.waitUntil(() -> prefs().isVerificacion() && "Desbloquear vehículo".equals(boton(d)));
        assertEquals("Código Correcto", ShadowToast.getTextOfLatestToast());
        assertFalse(codigo.isShowing());
        // Verification only changes the button's text; the stored lock state of vehicle 103 stays
        // "B".
        assertEquals("B", estadoGuardado(103));
    }

    // ---- the ignition lock ----

    @Test
    public void bloquearYDesbloquearEsperanElEstadoQueReportaElDispositivo() {
        // Marks the phone as already verified, so the lock tests skip the SMS dialogs.
        verificado();
        DetalleVehiculo d = detalle(0);
        AppHarness.waitUntil(() -> "Bloquear vehículo".equals(boton(d)));

        confirmar(d);
        // Right after confirming, the button shows the pending text and the provider holds "PB",
        // before the server has answered.
        assertEquals("Bloqueo pendiente…", boton(d));
        assertEquals("PB", estadoGuardado(101));
        AppHarness.waitUntil(() -> server.getComandos().size() == 1);
        Map<String, Object> comando = server.getComandos().get(0);
        assertEquals("BLOQUEO", comando.get("accion"));
        assertEquals("+51987654321", comando.get("telefono"));
        assertEquals(42L, comando.get("usuarioId"));
        // The device's answer only shows up through the one-second status polls, so the looper has
        // to be stepped.
        sondearHasta(() -> "Desbloquear vehículo".equals(boton(d)));
        assertTrue(mostrado(d, "Vehículo bloqueado correctamente"));
        assertEquals("B", estadoGuardado(101));
        assertEquals(true, server.getVehiculo(101).get("bloqueado"));
        assertEquals("BLOQUEO", server.getLogsInmovilizador().get(0).get("accion"));

        // The second confirmation's hint must be the unlock prompt, because the vehicle is now
        // locked.
        Dialog confirmacion = confirmar(d);
        assertEquals(d.getString(R.string.lbl_popup_desbloqueo), ((TextView) confirmacion.findViewById(R.id.txt_confirmar_bloqueo)).getHint().toString());
        assertEquals("Desbloqueo pendiente…", boton(d));
        assertEquals("PD", estadoGuardado(101));
        sondearHasta(() -> "Bloquear vehículo".equals(boton(d)));
        assertTrue(mostrado(d, "Vehículo desbloqueado correctamente"));
        assertEquals("D", estadoGuardado(101));
        assertEquals("DESBLOQUEO", server.getComandos().get(1).get("accion"));
        assertEquals(false, server.getVehiculo(101).get("bloqueado"));
    }

    @Test
    public void unDesbloqueoRechazadoVuelveAlAspectoBloqueadoParaReintentar() {
        verificado();
        DetalleVehiculo d = detalle(2);
        AppHarness.waitUntil(() -> "Desbloquear vehículo".equals(boton(d)));
        // The vehicle's fleet is taken from the user: the server refuses the command.
        server.getUsuario("ANA").put("flotaIds", new ArrayList<>(Collections.singletonList(10)));

        confirmar(d);
        assertEquals("Desbloqueo pendiente…", boton(d));
        AppHarness.waitUntil(() -> "Desbloquear vehículo".equals(boton(d)));
        assertEquals(d.getString(R.string.msm_desbloqueo_no_realizado), ShadowToast.getTextOfLatestToast());
        assertEquals("B", estadoGuardado(103));
        assertTrue(server.getComandos().isEmpty());
    }

    @Test
    public void unBloqueoPendientePorKmSeCancelaAlFinDelSondeo() {
        verificado();
        // Row 1 is BCD-234, vehicle 102, whose simulated device answers the lock as pending by km.
        DetalleVehiculo d = detalle(1);
        AppHarness.waitUntil(() -> "Bloquear vehículo".equals(boton(d)));

        confirmar(d);
        AppHarness.waitUntil(() -> server.getComandos().size() == 1);
        // BCD-234's device answers "pendiente por km"; the last poll cancels the lock with an unlock.
        sondearHasta(() -> server.getComandos().size() == 2);
        assertEquals("DESBLOQUEO", server.getComandos().get(1).get("accion"));
        // The second log entry records the cancellation of the pending lock.
        assertEquals("CANCELAR", server.getLogsInmovilizador().get(1).get("accion"));
        sondearHasta(() -> mostrado(d, "Vehículo desbloqueado correctamente"));
        assertEquals("Bloquear vehículo", boton(d));
        assertEquals("D", estadoGuardado(102));
        assertEquals(false, server.getVehiculo(102).get("bloqueado"));
    }

    @Test
    public void sinRespuestaEnElLimiteVuelveElAspectoAnteriorConSuMensaje() {
        verificado();
        // A one-hour device delay means no answer arrives within the polls, so the screen must
        // give up with the time-limit message.
        server.setDemoraDispositivo(TimeUnit.HOURS.toMillis(1));
        DetalleVehiculo d = detalle(3);
        AppHarness.waitUntil(() -> "Bloquear vehículo".equals(boton(d)));

        confirmar(d);
        AppHarness.waitUntil(() -> server.getComandos().size() == 1);
        sondearHasta(() -> "Bloquear vehículo".equals(boton(d)));
        assertTrue(mostrado(d, d.getString(R.string.msm_bloqueo_no_realizado_tiempo)));
        assertEquals("D", estadoGuardado(104));
        // A timed-out lock sends no follow-up command, unlike the pending-by-km case, which sends
        // an unlock.
        assertEquals(1, server.getComandos().size());
    }

    @Test
    public void alVolverAlDetalleSeRetomaUnBloqueoPendiente() {
        verificado();
        server.setDemoraDispositivo(TimeUnit.HOURS.toMillis(1));
        // Writes "PB" straight into the provider, as if a lock had been left pending. Opening the
        // dashboard must then resend the lock command, and with the one-hour delay the state stays
        // pending.
        ContentValues pendiente = new ContentValues();
        pendiente.put("estadoInmovilizacion", "PB");
        resolver().update(Contract.CONTENT_URI_VEHICULO, pendiente, "vehiculoId=101", null);

        DetalleVehiculo d = detalle(0);
        AppHarness.waitUntil(() -> server.getComandos().size() == 1);
        assertEquals("BLOQUEO", server.getComandos().get(0).get("accion"));
        assertEquals("Bloqueo pendiente…", boton(d));
        assertEquals("PB", estadoGuardado(101));
    }

    // ---- helpers ----

    /** The system's part of a sync, until the vehicles and their monthly dashboard are stored. */
    private void sincronizar() throws Exception {
        // Four monthly (`periodo=3`) rows mean the dashboard data of all four vehicles is stored,
        // not only the vehicle rows.
        AppHarness.sync(() -> filas(Contract.CONTENT_URI_VEHICULO, null) == 4
                && filas(Contract.CONTENT_URI_VEHICULO_DETALLE, "periodo=3") == 4);
    }

    private Preferences prefs() {
        return Configuration.getInstance().getPreferences();
    }

    private android.content.ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private int filas(android.net.Uri uri, String seleccion) {
        try (Cursor c = resolver().query(uri, null, seleccion, null, null)) {
            return c.getCount();
        }
    }

    private String estadoGuardado(long vehiculoId) {
        // The projection has a single column, so index 0 reads it. A row for the vehicle must
        // exist.
        try (Cursor c = resolver().query(Contract.CONTENT_URI_VEHICULO, new String[]{"estadoInmovilizacion"}, "vehiculoId=" + vehiculoId, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** A phone verified earlier on this device. */
    private void verificado() {
        prefs().setVerificacion(true);
        prefs().setTelefono("+51987654321");
    }

    private VehiculosFragment listaActual() {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.contenedor);
        // Returns null while the container holds another fragment, for example after going back to
        // the dashboard.
        return f instanceof VehiculosFragment ? (VehiculosFragment) f : null;
    }

    private VehiculosFragment listaDelMenu() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_vehiculos, 0);
        // Waits until the adapter has rows, because the list fills asynchronously after the menu
        // action.
        AppHarness.waitUntil(() -> listaActual() != null && lista(listaActual()).getAdapter().getItemCount() > 0);
        return listaActual();
    }

    /** Taps a count's button on the dashboard and answers the list it opens; back returns to the dashboard. */
    private List<String> listaDelTablero(int boton, String titulo) {
        main.findViewById(boton).performClick();
        AppHarness.waitUntil(() -> listaActual() != null && lista(listaActual()).getAdapter().getItemCount() > 0);
        VehiculosFragment lista = listaActual();
        assertEquals(titulo, titulo(lista));
        List<String> placas = placas(lista);
        // Going back and waiting for the list fragment to leave the container restores the
        // dashboard for the next button. The one-second idle lets the next tap through.
        main.onBackPressed();
        AppHarness.waitUntil(() -> listaActual() == null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return placas;
    }

    private RecyclerView lista(VehiculosFragment f) {
        return f.getView().findViewById(R.id.rv_list_fragment_vehiculos);
    }

    private String titulo(VehiculosFragment f) {
        return texto(f.getView(), R.id.TituloBarra);
    }

    /** The row at the position, scrolled into view and laid out. */
    private View fila(VehiculosFragment f, int posicion) {
        RecyclerView rv = lista(f);
        // Scrolling alone does not lay out the rows in a test. The explicit measure and layout to
        // 480×2000 make the view holder for the position exist; otherwise
        // `findViewHolderForAdapterPosition` returns null.
        rv.scrollToPosition(posicion);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(posicion).itemView;
    }

    private List<String> placas(VehiculosFragment f) {
        List<String> placas = new ArrayList<>();
        // Each row is scrolled in and laid out in turn, so lists longer than the measured height
        // can still be read.
        for (int i = 0; i < lista(f).getAdapter().getItemCount(); i++) placas.add(texto(fila(f, i), R.id.tv_placa_vehiculo));
        return placas;
    }

    /** Opens the vehicle's dashboard from its row of the list in the menu. */
    private DetalleVehiculo detalle(int posicion) {
        fila(listaDelMenu(), posicion).findViewById(R.id.btnVehiculoDetalle).performClick();
        // Starts the activity from the intent that the row's detail button started from `main`.
        return AppHarness.start(AppHarness.nextStarted(main));
    }

    private List<String> tablero(DetalleVehiculo d) {
        return Arrays.asList(texto(d, R.id.tvcantidadexcesos), texto(d, R.id.tvtiempomovimiento), texto(d, R.id.tvvelocidadpromedio),
                texto(d, R.id.tvtiempoparada), texto(d, R.id.tvdistancia));
    }

    /** Taps a header button and answers the ORIGEN (-1 without) of the MainActivity it opens. */
    private int origen(DetalleVehiculo d, int boton) {
        // Runs the pending looper work before each tap, as `confirmar` also does.
        ShadowLooper.idleMainLooper();
        d.findViewById(boton).performClick();
        Intent intent = AppHarness.startedActivity(d);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // -1 is the default returned when the intent has no ORIGEN extra.
        return intent.getIntExtra("ORIGEN", -1);
    }

    private String boton(DetalleVehiculo d) {
        return texto(d, R.id.btn_encendido_moto);
    }

    /** Taps the key button and confirms in its popup. */
    private Dialog confirmar(DetalleVehiculo d) {
        ShadowLooper.idleMainLooper();
        d.findViewById(R.id.btn_encendido_moto).performClick();
        // The latest dialog is the confirmation popup opened by the key button; it is returned so
        // callers can read its hint.
        Dialog confirmacion = ShadowDialog.getLatestDialog();
        confirmacion.findViewById(R.id.btn_bloqueo_si).performClick();
        return confirmacion;
    }

    /** Lets the 1 s status polls run, one second at a time, until the condition holds. */
    private void sondearHasta(BooleanSupplier condicion) {
        // At most 90 rounds, each advancing the looper clock by one second and sleeping 50 ms of
        // real time so background threads can answer. That is up to 90 simulated seconds, after
        // which `AppHarness.waitUntil` makes the final check.
        for (int i = 0; i < 90 && !condicion.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Turns an interrupt into an AssertionError, so the test fails without declaring a
                // checked exception.
                throw new AssertionError(e);
            }
        }
        AppHarness.waitUntil(condicion);
    }

    /** Whether a view of the screen (e.g. a snackbar) shows the text. */
    private boolean mostrado(Activity a, String texto) {
        return contiene(a.getWindow().getDecorView(), texto);
    }

    private boolean contiene(View v, String texto) {
        // A depth-first walk of the view tree that matches only a TextView whose whole text equals
        // the string.
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contiene(((ViewGroup) v).getChildAt(i), texto)) return true;
        }
        return false;
    }

    private static String texto(Activity a, int id) {
        // Throws ClassCastException if the id does not belong to a TextView, and
        // NullPointerException if no view has that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
