/*
 * Robolectric tests that drive MainActivity, logged in as ANA, through the notifications list, its
 * favourites filter, deletion, the promotions list and the push-message alarm. Each test compares
 * what the screen shows with the inherited `server` object's notification maps and with the rows
 * in the local notification provider. Every test starts from setUp, which leaves five local rows:
 * three in the notifications list and two in the promotions list. The helpers lay the list out so
 * its rows exist as views, decode the row content, read which drawable an icon was built from, and
 * count Robolectric's sync requests.
 */
package com.calnevan.svr;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.sync.NotificacionMessagingService;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest extends BackendTestBase {

    /**
     * Activity returned by the login. The promotions test replaces it, so the helpers always read
     * whichever screen is current.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = AppHarness.loginAs("ANA", "clave123");
        // The tests rely on exactly five local rows, while the server holds seven, as the
        // cancelling test asserts.
        AppHarness.sync(() -> filas() == 5);
    }

    @Test
    public void theNotificationsScreenListsTypeTwoNewestFirstAndMarksThemRead() {
        // Raise the alarm flag first so the test can see that opening the screen clears it.
        prefs().seticonoAlarma(true);
        // Baseline count, so only the sync requested by opening the screen is measured.
        int syncs = syncRequests();
        main.findViewById(R.id.btnNotificaciones).performClick();
        RecyclerView rv = lista(R.id.rv_list_notificaciones, 3);

        assertEquals(Arrays.asList("Exceso de velocidad", "Vehículo sin reportar", "Parqueo seguro"), asuntos(rv));
        View fila = rv.getChildAt(0);
        // The first row is notification 1, and its date is the server's fechaEnvio run through the
        // same Utils.formatDate.
        assertEquals(Utils.formatDate(((Number) servidor(1).get("fechaEnvio")).longValue()), ((TextView) fila.findViewById(R.id.tv_date_notification)).getText().toString());
        assertEquals("ABC-123 superó los 80 km/h en la Vía Expresa.", contenido(fila, R.id.layout_content_noti));
        // Marking rows read reaches the server asynchronously, so it polls until ids 1 and 2 carry
        // estado 5.
        AppHarness.waitUntil(() -> estado(1) == 5 && estado(2) == 5);
        assertEquals(5L, estado(3));
        assertFalse(prefs().isiconoAlarma());
        assertTrue(syncRequests() > syncs);
    }

    @Test
    public void theStarTogglesAFavouriteAndTheFilterButtonsShowFavouritesOrAll() {
        main.findViewById(R.id.btnNotificaciones).performClick();
        RecyclerView rv = lista(R.id.rv_list_notificaciones, 3);
        // Stars the second row, "Vehículo sin reportar".
        rv.getChildAt(1).findViewById(R.id.tv_icon_favorite).performClick();

        // With the favourites filter only the starred row is left. Its own star uses
        // icon_estrella_add while the header star is activated.
        main.findViewById(R.id.btn_favorite_notification).performClick();
        rv = lista(R.id.rv_list_notificaciones, 1);
        assertEquals(Arrays.asList("Vehículo sin reportar"), asuntos(rv));
        assertEquals(R.drawable.icon_estrella_add, icono(rv.getChildAt(0).findViewById(R.id.tv_icon_favorite)));
        assertEquals(R.drawable.icon_estrella_activated, icono(main.findViewById(R.id.notification_star)));

        // Unstarring inside the favourites view empties it. Switching back to all shows three rows
        // with that star disabled.
        rv.getChildAt(0).findViewById(R.id.tv_icon_favorite).performClick();
        lista(R.id.rv_list_notificaciones, 0);
        main.findViewById(R.id.btn_all_notification).performClick();
        rv = lista(R.id.rv_list_notificaciones, 3);
        assertEquals(R.drawable.icon_estrella_disable, icono(rv.getChildAt(1).findViewById(R.id.tv_icon_favorite)));
        assertEquals(R.drawable.icon_campana_activado, icono(main.findViewById(R.id.notificacion_campana)));
    }

    @Test
    public void deletingAsksFirstThenRemovesItOnTheServerAndFromTheList() {
        main.findViewById(R.id.btnNotificaciones).performClick();
        // performLongClick returns true only if a listener handled it; here it opens the
        // confirmation AlertDialog.
        assertTrue(lista(R.id.rv_list_notificaciones, 3).getChildAt(0).performLongClick());
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btn_eliminar_not).performClick();

        // The list is checked only after the server has dropped id 1, so the two remaining
        // subjects reflect the deletion.
        AppHarness.waitUntil(() -> servidor(1) == null);
        RecyclerView rv = lista(R.id.rv_list_notificaciones, 2);
        assertEquals(Arrays.asList("Vehículo sin reportar", "Parqueo seguro"), asuntos(rv));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aCursorOpenOnTheNotificationsHearsADelete() {
        main.findViewById(R.id.btnNotificaciones).performClick();
        View fila = lista(R.id.rv_list_notificaciones, 3).getChildAt(0);
        // The cursor is opened before the delete, so its observer only fires if the provider
        // notifies on removal.
        Cursor abierto = main.getContentResolver().query(Contract.CONTENT_URI_NOTIFICACION, null, null, null, null);
        // Single-element array because the anonymous observer can only capture effectively final
        // locals.
        boolean[] cambio = {false};
        // With a null Handler, onChange runs directly on the thread that dispatches the change.
        abierto.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                cambio[0] = true;
            }
        });
        fila.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_eliminar_not).performClick();

        // filas() dropping from five to four shows the local row went too, not just the server
        // entry.
        AppHarness.waitUntil(() -> servidor(1) == null && filas() == 4);
        assertTrue(cambio[0]);
        abierto.close();
    }

    @Test
    public void cancellingSendsNothingAndARefusalShowsItsMessage() {
        main.findViewById(R.id.btnNotificaciones).performClick();
        View fila = lista(R.id.rv_list_notificaciones, 3).getChildAt(1);
        fila.performLongClick();
        // Cancelling closes the dialog without a request, so the server still has all seven
        // notifications.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelar_notificacion).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, server.getNotificaciones().size());

        // Two long presses on the row before either delete is answered: the second is refused.
        fila.performLongClick();
        // Keep the first dialog; the second long press opens another, which becomes the latest.
        Dialog primero = ShadowDialog.getLatestDialog();
        fila.performLongClick();
        primero.findViewById(R.id.btn_eliminar_not).performClick();
        AppHarness.waitUntil(() -> servidor(2) == null && filas() == 4);
        // This second delete targets id 2, which is already gone. A refusal toast is expected, and
        // the server (6) and local (4) counts stay as they were.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_eliminar_not).performClick();
        AppHarness.waitUntil(() -> "No se pudo eliminar".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, server.getNotificaciones().size());
        assertEquals(4, filas());
    }

    @Test
    public void thePromotionsScreenListsTypeOneAndMarksThemRead() {
        // Restarts MainActivity with the ORIGEN extra; after it the promotions list is expected
        // instead of the main screen.
        main = AppHarness.start(new Intent(main, MainActivity.class).putExtra("ORIGEN", 147));
        RecyclerView rv = lista(R.id.rv_list_promociones, 2);

        assertEquals(Arrays.asList("Nuevo plan SVR Plus", "20% en mantenimiento"), asuntos(rv));
        assertEquals("Conoce el bloqueo remoto de encendido.", contenido(rv.getChildAt(0), R.id.layout_content_pro));
        // Ids 4 and 5 turn to estado 5 while id 6 stays at 4.
        AppHarness.waitUntil(() -> estado(4) == 5 && estado(5) == 5);
        assertEquals(4L, estado(6));
    }

    @Test
    public void aPushMessageTurnsOnTheAlarmOfTheOpenScreenAndRequestsASync() {
        // Exactly one service in this package must be registered for the Firebase messaging
        // action.
        List<?> servicios = main.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(main.getPackageName()), 0);
        assertEquals(1, servicios.size());
        ImageView boton = main.findViewById(R.id.btnNotificaciones);
        int syncs = syncRequests();

        // The service is built directly and handed a data-only RemoteMessage, so Firebase delivery
        // is not involved.
        NotificacionMessagingService servicio = Robolectric.buildService(NotificacionMessagingService.class).create().get();
        servicio.onMessageReceived(new RemoteMessage(Collections.singletonMap("titulo", "Exceso de velocidad")));
        // The button icon changes asynchronously. The message must also add exactly one sync
        // request.
        AppHarness.waitUntil(() -> icono(boton) == R.drawable.ic_alarma);
        assertTrue(prefs().isiconoAlarma());
        assertEquals(syncs + 1, syncRequests());

        // Opening the list clears both the stored flag and the alarm icon.
        boton.performClick();
        lista(R.id.rv_list_notificaciones, 3);
        assertFalse(prefs().isiconoAlarma());
        assertNotEquals(R.drawable.ic_alarma, icono(main.findViewById(R.id.btnNotificaciones)));
    }

    // ---- helpers ----

    private Preferences prefs() {
        // A fresh Preferences on each call, so every read sees the values stored at that moment.
        return new Preferences(main);
    }

    private int filas() {
        // Counts every local notification row, both the notification and the promotion type.
        Cursor c = main.getContentResolver().query(Contract.CONTENT_URI_NOTIFICACION, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Waits for the list to hold that many rows and lays it out so that its rows exist as views. */
    private RecyclerView lista(int id, int count) {
        // Waits on the adapter's count first, since rows load asynchronously and the view may not
        // exist yet.
        AppHarness.waitUntil(() -> {
            RecyclerView rv = main.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        RecyclerView rv = main.findViewById(id);
        // An exact 1080×20000 size makes the RecyclerView create a view for every item, so
        // getChildAt reaches all rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        // Fails if the adapter count and the laid-out children differ.
        assertEquals(count, rv.getChildCount());
        return rv;
    }

    /**
     * Both lists use txt_asunto_promo for the subject, so this serves either screen, in display
     * order.
     */
    private static List<String> asuntos(RecyclerView rv) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            r.add(((TextView) rv.getChildAt(i).findViewById(R.id.txt_asunto_promo)).getText().toString());
        }
        return r;
    }

    private static String contenido(View fila, int contenedor) {
        // The row's WebView is the first child of the content container.
        WebView web = (WebView) ((LinearLayout) fila.findViewById(contenedor)).getChildAt(0);
        // The shadow records the last loadData call. The tests expect its data to be base64, so it
        // is decoded as UTF-8.
        String base64 = shadowOf(web).getLastLoadData().data;
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    private static int icono(View imagen) {
        // Compares icons by the resource id the drawable was created from, not by drawable
        // identity.
        return shadowOf(((ImageView) imagen).getDrawable()).getCreatedFromResId();
    }

    private Map<String, Object> servidor(long notificacionId) {
        // Linear search by notificacionId. It returns null once the server has deleted that id,
        // which is how the delete tests detect removal.
        for (Map<String, Object> n : server.getNotificaciones()) {
            if (((Number) n.get("notificacionId")).longValue() == notificacionId) {
                return n;
            }
        }
        return null;
    }

    private long estado(long notificacionId) {
        // Throws NullPointerException if the id is not on the server, so call it only for ids that
        // still exist.
        return ((Number) servidor(notificacionId).get("estado")).longValue();
    }

    private int syncRequests() {
        // The sync account is built from the app_name and account_type strings, and the authority
        // from provider_authority.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(
                new Account(main.getString(R.string.app_name), main.getString(R.string.account_type)),
                main.getString(R.string.provider_authority));
        // No status recorded yet means no sync was requested, counted as 0.
        return status == null ? 0 : status.syncRequests;
    }
}
