/*
 * Robolectric tests of the route report screen, driven as a user reaches it: each test logs in,
 * waits for the vehicles to sync, opens the screen from the drawer and obtains the Google map
 * through its async callback. Most tests then search a plate and a day and check the historic rows
 * stored through the content provider, the trip and time-range spinners, the polylines and markers
 * on the map, and the summary texts. The fields pantalla and mapa are set only by abrirRecorrido,
 * so it must run before any helper that reads them. Every step that posts work goes through
 * esperar or idles the main looper, because otherwise listeners, filtering and network callbacks
 * would not have run when the assertions read the screen.
 */
package com.calnevan.svr;

import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.fragment.ReporteRecorridoFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The route report (issue 7), from the app's start: login, sync, the drawer's Recorrido item. The sample
 * route is ABC-123's of yesterday: trip 1 (points 0-5, 11:30-12:21) and trip 2 (points 6-9, 12:21-12:48).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es-rPE")
public class ReporteRecorridoTest extends BackendTestBase {

    /**
     * The report fragment found in the main container; vista and texto look up views inside its
     * view, so they fail until abrirRecorrido sets it.
     */
    private Fragment pantalla;
    /**
     * Filled by the getMapAsync callback, which arrives on a later looper turn; abrirRecorrido
     * waits until it is non-null.
     */
    private GoogleMap mapa;

    @Test
    public void eligeUnaPlacaDeLaListaFiltradaYUnDia() throws Exception {
        abrirRecorrido();
        EditText placa = vista(R.id.sp_consoli_vehiculos);
        RecyclerView lista = vista(R.id.lista_vehiculo);
        // Only a touch release at the origin is sent, and the assertion shows that this alone
        // makes the plate list visible with all four plates.
        placa.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, lista.getVisibility());
        assertArrayEquals(new String[]{"ABC-123", "BCD-234", "CDE-345", "DEF-456"}, placasListadas());

        // Typing a lowercase "c" keeps the three plates that contain an uppercase C and drops
        // DEF-456, so the filter ignores case.
        placa.setText("c");
        // The filter result is not ready right after setText, so the test polls until three rows
        // are listed.
        esperar(() -> placasListadas().length == 3);
        assertArrayEquals(new String[]{"ABC-123", "BCD-234", "CDE-345"}, placasListadas());
        tocarPlaca("BCD-234");
        assertEquals("BCD-234", placa.getText().toString());
        // Picking a plate writes it into the field and hides the list as INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, lista.getVisibility());

        tocar(R.id.txt_fecha);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar month constants are zero-based, so MARCH is passed rather than 3; the field
        // then shows two-digit day and month followed by the year.
        picker.updateDate(2026, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's listener runs on the looper, so the field is updated only after
        // idling.
        ShadowLooper.idleMainLooper();
        assertEquals("05/03/2026", texto(R.id.txt_fecha));
    }

    @Test
    public void buscarGuardaLosPuntosLlenaLosSelectoresYDibujaLaRuta() throws Exception {
        abrirRecorrido();
        // One day back is yesterday, the day that holds the sample route.
        buscar("ABC-123", 1);

        // A null selection counts every stored row, and the route's points 0 to 9 give ten rows.
        assertEquals(10, filasHistorica(null));
        assertEquals(List.of("Todos los viajes", "VIAJE 1 (A - B)", "VIAJE 2 (B - C)"), opciones(vista(R.id.spinner_viaje)));
        assertEquals(List.of("Todos los horarios", "08:00 - 12:00", "12:00 - 16:00"), opciones(vista(R.id.spinner_horario)));
        assertFalse(mapa.getPolylines().isEmpty());
        // With all trips shown, only two markers are drawn, at the route's first point and its
        // last.
        assertEquals(2, mapa.getMarkers().size());
        assertEquals(punto(0), mapa.getMarkers().get(0).getPosition());
        assertEquals(punto(9), mapa.getMarkers().get(1).getPosition());
    }

    @Test
    public void laBusquedaSeRechazaSinPlacaOFueraDeFechaYAvisaDeUnDiaSinPuntos() throws Exception {
        abrirRecorrido();
        // Buscar tapped with no plate chosen is refused with a toast before any request is made.
        tocar(R.id.btn_buscar_vehiculo);
        assertEquals("Seleccione una placa.", ShadowToast.getTextOfLatestToast());

        // Minus one day gives tomorrow, which is rejected as a future date; 100 days back is
        // rejected as too old, and neither search stores rows.
        buscarSinEsperar("ABC-123", -1);
        assertEquals(pantalla.getString(R.string.reco_fecha_mayor), ShadowToast.getTextOfLatestToast());
        buscarSinEsperar("ABC-123", 100);
        assertEquals(pantalla.getString(R.string.reco_fecha_antigua), ShadowToast.getTextOfLatestToast());
        assertEquals(0, filasHistorica(null));

        // Three days back passes the date checks, but the server has no points for that day, so
        // the toast comes asynchronously and the progress dialog must still close.
        buscarSinEsperar("ABC-123", 3);
        esperar(() -> pantalla.getString(R.string.reco_no_recorridos).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, filasHistorica(null));
    }

    @Test
    public void recorrePorViajeYPorHorarioConSuResumen() throws Exception {
        abrirRecorrido();
        buscar("ABC-123", 1);

        // Position 0 is the all-trips option, so position 2 is the second trip; its line starts at
        // point 5, the last point of the first trip, and runs to point 9.
        elegir(R.id.spinner_viaje, 2);
        assertEquals(1, mapa.getPolylines().size());
        assertEquals(List.of(punto(5), punto(6), punto(7), punto(8), punto(9)), mapa.getPolylines().get(0).getPoints());
        assertEquals(2, mapa.getMarkers().size());
        assertEquals(punto(5), mapa.getMarkers().get(0).getPosition());
        assertEquals(punto(9), mapa.getMarkers().get(1).getPosition());
        assertEquals("Av. Javier Prado Este 1050, San Isidro", texto(R.id.txt_inicio1).trim());
        assertEquals("Av. José Larco 400, Miraflores", texto(R.id.txt_destino).trim());
        assertTrue(texto(R.id.id_txt_hora1).startsWith("12:21:00"));
        assertTrue(texto(R.id.id_txt_hora2).startsWith("12:38:00"));
        // 12:21 to 12:38 gives the 17 minutes shown as the trip time.
        assertEquals("17 min.", texto(R.id.txt_tiempo_reco));
        // The expected distance is rebuilt from the stored rows of that trip, summed the same way
        // the screen shows it.
        assertEquals(String.format(Locale.US, "%.2f km.", distancia("viaje=2")), texto(R.id.txt_distancia_reco));

        // Position 1 is the first time-range option; its line runs through points 0 to 5.
        elegir(R.id.spinner_horario, 1);
        assertEquals(List.of(punto(0), punto(1), punto(2), punto(3), punto(4), punto(5)), mapa.getPolylines().get(0).getPoints());
        assertEquals("Av. Abancay 123, Lima", texto(R.id.txt_inicio1).trim());
        assertEquals("Av. Javier Prado Este 1050, San Isidro", texto(R.id.txt_destino).trim());
        assertTrue(texto(R.id.id_txt_hora1).startsWith("11:35:00"));
        assertTrue(texto(R.id.id_txt_hora2).startsWith("11:56:00"));
        assertEquals("26 min.", texto(R.id.txt_tiempo_reco));
        // The rows are filtered by the stored horario column value that belongs to this time
        // range.
        assertEquals(String.format("%.2f km.", distancia("horario=3")), texto(R.id.txt_distancia_reco));
    }

    /** The trip's times as the user's own clock shows them, in a 12-hour locale and a half-hour time zone. */
    @Test
    @Config(qualifiers = "en-rUS")
    public void lasHorasDelViajeNoDependenDelIdiomaNiDeLaZonaHoraria() throws Exception {
        // The default time zone is JVM-wide, so it is saved here and restored in finally to keep
        // it from leaking into later tests.
        TimeZone zona = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // The backend is restarted after the zone change so that it is created again under the
            // new default zone.
            AppHarness.stopServer(server);
            server = AppHarness.startServer();
            abrirRecorrido();
            buscar("ABC-123", 1);
            elegir(R.id.spinner_viaje, 2);
            // The same 12:21 and 12:38 as in the es-PE tests, now with a 12-hour pm suffix, so the
            // wall-clock times do not shift with the zone.
            assertEquals("12:21:00 pm", texto(R.id.id_txt_hora1).trim());
            assertEquals("12:38:00 pm", texto(R.id.id_txt_hora2).trim());
        } finally {
            TimeZone.setDefault(zona);
        }
    }

    @Test
    public void tocarUnPuntoMuestraSuHoraVelocidadYTiempo() throws Exception {
        abrirRecorrido();
        buscar("ABC-123", 1);
        elegir(R.id.spinner_viaje, 2);

        // A map tap at point 7 selects that route point and fills its time, speed and stopped
        // time.
        mapa.performMapClick(punto(7));
        assertTrue(texto(R.id.txt_hora_reco).startsWith("12:27"));
        assertEquals("47 km/h", texto(R.id.txt_velocidad_reco));
        assertEquals("6 min.", texto(R.id.txt_tiempo_detenido));

        // Marker 1 is the end marker at point 9, where the speed is 0.
        mapa.performMarkerClick(mapa.getMarkers().get(1));
        assertTrue(texto(R.id.txt_hora_reco).startsWith("12:38"));
        assertEquals("0 km/h", texto(R.id.txt_velocidad_reco));
        assertEquals("10 min.", texto(R.id.txt_tiempo_detenido));
    }

    @Test
    public void losEventosPonenYQuitanSusMarcadoresDelViajeMostrado() throws Exception {
        abrirRecorrido();
        buscar("ABC-123", 1);
        elegir(R.id.spinner_viaje, 1);

        // Each button toggles one kind of event; the matching entry of esperados lists the points
        // where that kind's markers go on the first trip, and two kinds have none.
        int[] botones = {R.id.btn_paradas, R.id.btn_frenadas, R.id.btn_aceleraciones, R.id.btn_saltos, R.id.btn_giros, R.id.btn_excesos};
        LatLng[][] esperados = {{punto(5)}, {punto(4)}, {punto(1)}, {}, {}, {punto(3)}};
        for (int i = 0; i < botones.length; i++) {
            tocar(botones[i]);
            List<LatLng> eventos = new ArrayList<>();
            // The first two markers are always the start and end markers, so event markers begin
            // at index 2.
            for (Marker m : mapa.getMarkers().subList(2, mapa.getMarkers().size())) eventos.add(m.getPosition());
            assertEquals("botón " + i, List.of(esperados[i]), eventos);
            // A second tap on the same button removes its markers, leaving only start and end.
            tocar(botones[i]);
            assertEquals(2, mapa.getMarkers().size());
        }

        // On the second trip the turns button adds two markers, so the jump marker added next
        // lands at index 4.
        elegir(R.id.spinner_viaje, 2);
        tocar(R.id.btn_giros);
        assertEquals(4, mapa.getMarkers().size());
        tocar(R.id.btn_saltos);
        Marker salto = mapa.getMarkers().get(4);
        assertEquals(punto(7), salto.getPosition());
        mapa.performMarkerClick(salto);
        // The jump marker shows 12:33, its own event time, while a map tap on the same point 7
        // shows 12:27.
        assertTrue(texto(R.id.txt_hora_reco).startsWith("12:33"));
        assertEquals("47 km/h", texto(R.id.txt_velocidad_reco));
        assertEquals("6 min.", texto(R.id.txt_tiempo_detenido));
    }

    @Test
    public void enviaElRecorridoPorCorreoConLaImagenDelMapa() throws Exception {
        abrirRecorrido();
        // Exporting with no trip searched only shows a toast.
        tocar(R.id.reporte_reco);
        assertEquals("Ningún recorrido seleccionado", ShadowToast.getTextOfLatestToast());

        buscar("ABC-123", 1);
        elegir(R.id.spinner_viaje, 1);
        tocar(R.id.reporte_reco);
        Dialog exportar = ShadowDialog.getLatestDialog();
        exportar.findViewById(R.id.popup_exportar_aceptar).performClick();
        // The email is sent after the export is accepted, and the test waits for the confirmation
        // dialog that holds the mail field.
        esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_mail) != null);

        Dialog ok = ShadowDialog.getLatestDialog();
        assertEquals("ana.torres@example.com", ((TextView) ok.findViewById(R.id.txt_mail)).getText().toString());
        assertFalse(exportar.isShowing());
        List<Map<String, Object>> correos = server.getCorreosEnviados();
        assertEquals(1, correos.size());
        assertEquals("ana.torres@example.com", correos.get(0).get("para"));
        assertEquals("Reporte de recorrido ABC-123", correos.get(0).get("asunto"));
        // The attachment arrives as Base64; bytes 1 to 3 of a PNG signature read "PNG", since byte
        // 0 is not ASCII.
        byte[] png = Base64.decode((String) correos.get(0).get("adjunto"), Base64.DEFAULT);
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        ok.findViewById(R.id.btn_aceptar_mail).performClick();
        assertFalse(ok.isShowing());
    }

    @Test
    public void unaPlacaEscritaConEspaciosSeBuscaSinEllos() throws Exception {
        abrirRecorrido();
        // The trailing space keeps buscarSinEsperar from tapping the list, so the search uses the
        // typed text and still stores all ten rows.
        buscar("ABC-123 ", 1);
        assertEquals(10, filasHistorica(null));
    }

    @Test
    public void sinServidorElDialogoBuscandoSeCierra() throws Exception {
        abrirRecorrido();
        // With the backend down the request fails, and the test only requires that the searching
        // dialog closes.
        server.stop();
        buscarSinEsperar("ABC-123", 1);
        ProgressDialog buscando = (ProgressDialog) ShadowDialog.getLatestDialog();
        esperar(() -> !buscando.isShowing());
    }

    // ---- the screen as a user reaches and uses it ----

    private void abrirRecorrido() throws Exception {
        MainActivity main = AppHarness.loginAs("ANA", "clave123");
        // The search needs the synced vehicles, so the test waits until all four are in the
        // provider.
        AppHarness.sync(() -> filas(Contract.CONTENT_URI_VEHICULO, null) == 4);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Acts like a tap on the drawer's route report item.
        nav.getMenu().performIdentifierAction(R.id.nav_reporte_recorrido, 0);
        esperar(() -> main.getSupportFragmentManager().findFragmentById(R.id.contenedor) instanceof ReporteRecorridoFragment);
        pantalla = main.getSupportFragmentManager().findFragmentById(R.id.contenedor);
        ((SupportMapFragment) pantalla.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa = m);
        esperar(() -> mapa != null);
    }

    /** Types the plate and taps it in the list (a plate typed with spaces is left as typed), sets the day (days ago) and taps Buscar. */
    private void buscarSinEsperar(String placa, int diasAtras) {
        EditText campo = vista(R.id.sp_consoli_vehiculos);
        campo.setText(placa);
        // A single looper step so that the filter applies the typed text before the list is read.
        esperar(() -> true);
        // A plate with spaces around it matches no listed row, and tocarPlaca would throw.
        if (placa.equals(placa.trim())) tocarPlaca(placa);
        Calendar dia = Calendar.getInstance();
        // A negative diasAtras moves the date into the future.
        dia.add(Calendar.DAY_OF_MONTH, -diasAtras);
        ((EditText) vista(R.id.txt_fecha)).setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(dia.getTime()));
        // Cleared so that the toast assertions see only toasts raised by this search.
        ShadowToast.reset();
        tocar(R.id.btn_buscar_vehiculo);
    }

    private void buscar(String placa, int diasAtras) {
        buscarSinEsperar(placa, diasAtras);
        // Done only when the trip spinner has its adapter, a polyline is drawn and the progress
        // dialog is closed.
        esperar(() -> ((Spinner) vista(R.id.spinner_viaje)).getAdapter() != null && !mapa.getPolylines().isEmpty()
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A tap on a view of the screen; ButterKnife takes one click per turn of the main looper. */
    private void tocar(int id) {
        vista(id).performClick();
        // Idling after each click lets ButterKnife accept the next one.
        ShadowLooper.idleMainLooper();
    }

    private void elegir(int spinner, int posicion) {
        ((Spinner) vista(spinner)).setSelection(posicion);
        // One looper step so that the spinner's selection listener runs.
        esperar(() -> true);

    }

    /** The plates the list holds, as its rows show them. */
    @SuppressWarnings("unchecked")
    private String[] placasListadas() {
        RecyclerView lista = vista(R.id.lista_vehiculo);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = lista.getAdapter();
        String[] placas = new String[adapter.getItemCount()];
        for (int i = 0; i < placas.length; i++) {
            // Each row is bound into a fresh holder instead of read from laid-out children, so
            // rows that are not on screen are read too.
            RecyclerView.ViewHolder fila = adapter.createViewHolder(lista, adapter.getItemViewType(i));
            adapter.bindViewHolder(fila, i);
            placas[i] = ((TextView) fila.itemView.findViewById(R.id.textView_placa)).getText().toString();
        }
        return placas;
    }

    private void tocarPlaca(String placa) {
        int posicion = java.util.Arrays.asList(placasListadas()).indexOf(placa);
        // A missing plate fails the test at once instead of clicking a wrong row.
        if (posicion < 0) throw new AssertionError("placa no listada: " + placa);
        RecyclerView lista = vista(R.id.lista_vehiculo);
        lista.scrollToPosition(posicion);
        // The holder exists only after scrolling and a layout pass, so the test polls for it.
        esperar(() -> lista.findViewHolderForAdapterPosition(posicion) != null);
        lista.findViewHolderForAdapterPosition(posicion).itemView.performClick();
    }

    private static List<String> opciones(Spinner spinner) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) r.add(spinner.getAdapter().getItem(i).toString());
        return r;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T vista(int id) {
        // The cast is unchecked; a wrong view type fails at the caller's assignment.
        return (T) pantalla.getView().findViewById(id);
    }

    private String texto(int id) {
        return ((TextView) vista(id)).getText().toString();
    }

    /** Runs the main looper, letting its clock move so that layout passes and short delays run. */
    private static void esperar(BooleanSupplier condicion) {
        // Each poll advances the looper's clock by 100 ms before checking, so delayed posts also
        // run.
        AppHarness.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condicion.getAsBoolean();
        });
    }

    // ---- the sample route, as stored ----

    private static final double[][] PUNTOS = {{-12.0464, -77.0428}, {-12.0540, -77.0370}, {-12.0655, -77.0335}, {-12.0760, -77.0300},
            {-12.0850, -77.0290}, {-12.0891, -77.0282}, {-12.0950, -77.0260}, {-12.1050, -77.0280}, {-12.1150, -77.0290}, {-12.1211, -77.0297}};

    private static LatLng punto(int i) {
        // Takes indexes 0 to 9 of the sample route.
        return new LatLng(PUNTOS[i][0], PUNTOS[i][1]);
    }

    private static int filasHistorica(String seleccion) {
        return filas(Contract.CONTENT_URI_HISTORICA, seleccion);
    }

    private static int filas(android.net.Uri uri, String seleccion) {
        // Try-with-resources closes the cursor; a null selection counts all rows.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, seleccion, null, null)) {
            return c.getCount();
        }
    }

    /** The stored distance of the moving points (not stops) of the rows selected. */
    private static double distancia(String seleccion) {
        double km = 0;
        // The given selection is joined with AND, so it must be a non-empty SQL condition.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Contract.CONTENT_URI_HISTORICA, null,
                seleccion + " AND tipoLocalizacion != 2", null, null)) {
            while (c.moveToNext()) km += c.getDouble(c.getColumnIndex("distancia"));
        }
        return km;
    }
}
