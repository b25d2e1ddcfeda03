/*
 * Robolectric tests for the consolidated report screen. Each test logs in as ANA, syncs her four
 * vehicles and opens the report from the drawer. It then picks a plate from the filtered list or a
 * range in the calendar dialog and checks the totals written into the screen's fields. Dates are
 * midnights counted back from today, so the expected values do not depend on the day the tests
 * run. The helpers advance the main looper after each step so posted UI work runs. They also find
 * calendar cells by reading each cell tag's date through reflection.
 */
package com.calnevan.svr;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.FechaUtils;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.fragment.ReporteConsolidadoFragment;
import com.google.android.material.navigation.NavigationView;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ReporteConsolidadoTest extends BackendTestBase {

    @Test
    public void eligeLaPlacaEnLaListaFiltradaDeLosVehiculosGuardados() throws Exception {
        View reporte = abrirReporte().getView();
        EditText placa = reporte.findViewById(R.id.sp_consoli_vehiculos);

        // A real touch is needed to open the list of the four stored plates.
        tocar(placa);
        assertEquals(View.VISIBLE, reporte.findViewById(R.id.linear_lista).getVisibility());
        assertEquals(Arrays.asList("ABC-123", "BCD-234", "CDE-345", "DEF-456"), filas(reporte));

        // Lowercase "bc" keeps ABC-123 and BCD-234, so the filter is expected to match anywhere in
        // the plate regardless of case.
        placa.setText("bc");
        assertEquals(Arrays.asList("ABC-123", "BCD-234"), filas(reporte));

        // Choosing a row fills the field, hides the list as INVISIBLE rather than GONE, and starts
        // the query whose answer sets tv_placa.
        tocarFila(reporte, "BCD-234");
        assertEquals("BCD-234", placa.getText().toString());
        assertEquals(View.INVISIBLE, reporte.findViewById(R.id.linear_lista).getVisibility());
        esperarTexto(reporte, R.id.tv_placa, "BCD-234");
    }

    @Test
    public void eligeElRangoEnElCalendarioYAlCerrarloConsulta() throws Exception {
        View reporte = abrirReporte().getView();
        ((EditText) reporte.findViewById(R.id.sp_consoli_vehiculos)).setText("ABC-123");

        // The dialog opens with today at both ends of the range.
        Dialog calendario = abrirCalendario(reporte);
        assertEquals(fecha(0), texto(calendario, R.id.tv_date_inicio));
        assertEquals(fecha(0), texto(calendario, R.id.tv_date_fin));
        // Tapping 3 days back and then today makes the earlier tap the start and the later one the
        // end.
        tocarDia(calendario, 3);
        tocarDia(calendario, 0);
        assertEquals(fecha(3), texto(calendario, R.id.tv_date_inicio));
        assertEquals(fecha(0), texto(calendario, R.id.tv_date_fin));
        aceptar(calendario);

        assertFalse(calendario.isShowing());
        assertEquals(fecha(3), texto(reporte, R.id.tv_date_inicio));
        assertEquals(fecha(0), texto(reporte, R.id.tv_date_fin));
        // ABC-123 over its days 0, 1 and 3 back: 85.4 + 120.2 + 64.0 km and 9.8 + 13.6 + 7.1 of fuel.
        esperarTexto(reporte, R.id.tv_distancia_recorrida, "270");
        // 9.8 + 13.6 + 7.1 = 30.5 is shown with two decimals, while the 269.6 km above is shown
        // rounded to the whole number 270.
        assertEquals("30.50", texto(reporte, R.id.tv_consumo_combustible));
    }

    @Test
    public void elReporteMuestraCadaTotalEnSuCampoYFormato() throws Exception {
        View reporte = abrirReporte().getView();
        tocar(reporte.findViewById(R.id.sp_consoli_vehiculos));
        tocarFila(reporte, "DEF-456");

        // With no range chosen, the query covers only today's data for DEF-456.
        esperarTexto(reporte, R.id.tv_placa, "DEF-456");
        assertEquals("EXT-104", texto(reporte, R.id.tv_cod_externo));
        assertEquals("133", texto(reporte, R.id.tv_distancia_recorrida));
        assertEquals("0 00:25:00", texto(reporte, R.id.tv_tiempo_parada));
        // Durations read days, then hh:mm:ss. Ignition on (9800 s) plus off (400 s) gives 10200 s,
        // that is 2 h 50 min.
        assertEquals("0 02:43:20", texto(reporte, R.id.tv_ignition_on));
        assertEquals("0 00:06:40", texto(reporte, R.id.tv_ignition_off));
        assertEquals("1", texto(reporte, R.id.tv_num_excesos));
        assertEquals("0 00:00:35", texto(reporte, R.id.tv_tiempo_exceso_velocidad));
        assertEquals("90", texto(reporte, R.id.tv_limite_velocidad));
        assertEquals("18.50", texto(reporte, R.id.tv_consumo_combustible));
    }

    @Test
    public void sinPlacaAceptarSinElegirConservaHoyYPideUnVehiculo() throws Exception {
        View reporte = abrirReporte().getView();

        // Accepting without tapping any day keeps today as both ends.
        aceptar(abrirCalendario(reporte));

        assertEquals(fecha(0), texto(reporte, R.id.tv_date_inicio));
        assertEquals(fecha(0), texto(reporte, R.id.tv_date_fin));
        // With no plate chosen no query runs, so the toast asks for a vehicle and tv_placa keeps
        // "-".
        assertEquals(reporte.getContext().getString(R.string.prompt_selec_vehiculo), ShadowToast.getTextOfLatestToast());
        assertEquals("-", texto(reporte, R.id.tv_placa));
    }

    @Test
    public void unRangoSinDatosMuestraSuMensaje() throws Exception {
        View reporte = abrirReporte().getView();
        tocar(reporte.findViewById(R.id.sp_consoli_vehiculos));
        // CDE-345 has data 4 and 15 days back, none today.
        tocarFila(reporte, "CDE-345");

        String sinDatos = reporte.getContext().getString(R.string.prompt_no_dato);
        // The toast comes from the asynchronous answer, so the test waits for it.
        AppHarness.waitUntil(() -> sinDatos.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-", texto(reporte, R.id.tv_placa));
    }

    @Test
    public void unRangoDeMasDe31DiasSeRechazaYUnoDe31SeAcepta() throws Exception {
        View reporte = abrirReporte().getView();
        ((EditText) reporte.findViewById(R.id.sp_consoli_vehiculos)).setText("ABC-123");

        Dialog calendario = abrirCalendario(reporte);
        // From 31 days back through today spans 32 days counting both ends. That range is refused
        // and the start stays at today.
        tocarDia(calendario, 31);
        tocarDia(calendario, 0);
        aceptar(calendario);
        assertEquals(reporte.getContext().getString(R.string.prompt_fecha_31), ShadowToast.getTextOfLatestToast());
        assertEquals(fecha(0), texto(reporte, R.id.tv_date_inicio));
        // After the refusal the query still runs for today only: 85.4 km rounds to 85.
        esperarTexto(reporte, R.id.tv_distancia_recorrida, "85");

        calendario = abrirCalendario(reporte);
        // From 30 days back through today spans exactly 31 days, so it is accepted.
        tocarDia(calendario, 30);
        tocarDia(calendario, 0);
        aceptar(calendario);
        assertEquals(fecha(30), texto(reporte, R.id.tv_date_inicio));
        // All of ABC-123's days: 85.4 + 120.2 + 64.0 + 98.7 + 150.3 + 77.5 km.
        esperarTexto(reporte, R.id.tv_distancia_recorrida, "596");
    }

    @Test
    public void dejarLaPantallaAntesDeUnaRespuestaVaciaNoRompeLaApp() throws Exception {
        // Keeps the fragment so the test can check afterwards that it was removed.
        ReporteConsolidadoFragment fragment = abrirReporte();
        View reporte = fragment.getView();
        tocar(reporte.findViewById(R.id.sp_consoli_vehiculos));
        // CDE-345 has no data today, and Inicio is tapped before the answer arrives.
        RecyclerView lista = reporte.findViewById(R.id.lista_vehiculo);
        // Clicks the row directly instead of through tocarFila, so the looper is not idled and
        // Inicio is tapped before the answer is handled.
        lista.getChildAt(filas(reporte).indexOf("CDE-345")).findViewById(R.id.tv_campo_filter).performClick();
        reporte.findViewById(R.id.btnHome).performClick();

        // Waits until the fragment logs that the query returned. By then the empty answer has been
        // handled after leaving the screen, and the test passes if that did not crash.
        AppHarness.waitUntil(() -> ShadowLog.getLogsForTag("ReporteConsolidadoFragment").stream()
                .anyMatch(l -> "consultar consolidado OK".equals(l.msg)));
        assertFalse(fragment.isAdded());
    }

    @Test
    public void elCalendarioRecreadoConLaPantallaSeCierra() throws Exception {
        View reporte = abrirReporte().getView();
        // The calendar dialog is left open before the activity is recreated.
        abrirCalendario(reporte);

        // Recreated without the screen's date fields, the calendar is not shown again.
        ((Activity) reporte.getContext()).recreate();
        // Runs the recreation posted on the main looper before the dialog is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Logs in as ANA, runs the sync that stores her four vehicles and opens the report from the drawer. */
    private static ReporteConsolidadoFragment abrirReporte() throws Exception {
        MainActivity main = AppHarness.loginAs("ANA", "clave123");
        // Waits until the sync has stored exactly four vehicles, the plates the list tests expect.
        AppHarness.sync(() -> vehiculosGuardados() == 4);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Runs the drawer item's action as if it were selected. Idling then lets the fragment
        // transaction commit before the lookup.
        nav.getMenu().performIdentifierAction(R.id.nav_reporte_consolidado, 0);
        ShadowLooper.idleMainLooper();
        ReporteConsolidadoFragment reporte =
                (ReporteConsolidadoFragment) main.getSupportFragmentManager().findFragmentById(R.id.contenedor);
        assertNotNull(reporte);
        return reporte;
    }

    private static int vehiculosGuardados() {
        // try-with-resources closes the cursor even if getCount throws.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Contract.CONTENT_URI_VEHICULO, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** A finger's tap: down and up on the view, then a frame. */
    private static void tocar(View view) {
        // Down and up share one timestamp at (1,1) inside the view. dispatchTouchEvent goes
        // through the view's touch handling, which performClick skips.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Advancing the clock 100 ms also runs work posted with a short delay.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The plates the list shows, after a frame. */
    private static List<String> filas(View reporte) {
        // Lets the filter results bind before the rows are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView lista = reporte.findViewById(R.id.lista_vehiculo);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            r.add(((TextView) lista.getChildAt(i).findViewById(R.id.tv_campo_filter)).getText().toString());
        }
        return r;
    }

    private static void tocarFila(View reporte, String placa) {
        RecyclerView lista = reporte.findViewById(R.id.lista_vehiculo);
        // A plate that is not shown gives -1, getChildAt returns null, and the click then fails
        // the test.
        int fila = filas(reporte).indexOf(placa);
        lista.getChildAt(fila).findViewById(R.id.tv_campo_filter).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Dialog abrirCalendario(View reporte) {
        // Tapping the calendar field opens the dialog that becomes the latest one.
        reporte.findViewById(R.id.cv_calendar).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return ShadowDialog.getLatestDialog();
    }

    private static void aceptar(Dialog calendario) {
        calendario.findViewById(R.id.btn_aceptar_calendar).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the calendar to the day that many days before today and taps its cell. */
    private static void tocarDia(Dialog calendario, int diasAtras) throws Exception {
        Date dia = dia(diasAtras);
        CalendarPickerView calendar = calendario.findViewById(R.id.calendar_view);
        // Scrolling first makes the target month's cells exist as views before the search.
        calendar.scrollToDate(dia);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        CalendarCellView celda = celda(calendar, dia);
        assertNotNull("no cell for " + dia, celda);
        celda.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The cell of the day within its own month; each cell's tag is its day's descriptor. */
    private static CalendarCellView celda(View v, Date dia) throws Exception {
        if (v instanceof CalendarCellView) {
            // The tag's getDate is reached by reflection, and setAccessible allows the call
            // whatever the tag class's access.
            Method getDate = v.getTag().getClass().getMethod("getDate");
            getDate.setAccessible(true);
            CalendarCellView c = (CalendarCellView) v;
            // isCurrentMonth skips the same date drawn as filler in a neighbouring month's grid.
            // equals needs the exact midnight that dia() builds.
            return c.isCurrentMonth() && dia.equals(getDate.invoke(v.getTag())) ? c : null;
        }
        // Depth-first search through the view tree. It stops at the first matching cell and
        // returns null when none matches.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CalendarCellView c = celda(((ViewGroup) v).getChildAt(i), dia);
                if (c != null) return c;
            }
        }
        return null;
    }

    private static Date dia(int diasAtras) {
        Calendar c = Calendar.getInstance();
        // Subtracting days rolls across month and year boundaries. For example, 3 days back from
        // March 2 is February 27 or 28.
        c.add(Calendar.DAY_OF_MONTH, -diasAtras);
        // Zeroing the time gives local midnight, matching the calendar's cell dates.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static String fecha(int diasAtras) {
        // Formatted with the same FechaUtils as the screen, so the strings compare directly.
        return FechaUtils.DateToString(dia(diasAtras));
    }

    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    /**
     * Overload for dialogs, which are not Views.
     */
    private static String texto(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void esperarTexto(View raiz, int id, String esperado) {
        // The report fills in asynchronously, so this polls until the field holds the expected
        // text.
        AppHarness.waitUntil(() -> esperado.equals(texto(raiz, id)));
    }
}
