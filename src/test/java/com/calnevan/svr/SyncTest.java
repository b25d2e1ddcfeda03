/*
 * Robolectric tests that log in through AppHarness, run syncs against the `server` the base class
 * provides, and check what the content provider stores afterwards. The private helpers read the
 * provider through the application's content resolver, and each `AppHarness.sync` call is given a
 * condition on those reads that tells it when the sync has finished. The tests cover a first sync,
 * a second sync after the server's maps are changed, a database left at an older schema version,
 * an expired session, and the sync requests made by the main screen and its bound service.
 */
package com.calnevan.svr;

import android.accounts.Account;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.provider.Provider;
import com.calnevan.svr.sync.SynchronizerService;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.LoginActivity;
import com.calnevan.svr.view.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends BackendTestBase {

    /**
     * Passing a null projection returns every column; the caller owns the cursor and must close
     * it.
     */
    private static Cursor query(Uri uri, String selection) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, null, null);
    }

    static int count(Uri uri, String selection) {
        try (Cursor c = query(uri, selection)) {
            return c.getCount();
        }
    }

    /**
     * Reads one column of the first matching row. The result of `moveToFirst` is not checked, so
     * callers only pass selections that match at least one row.
     */
    private static long valor(Uri uri, String selection, String columna) {
        try (Cursor c = query(uri, selection)) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndexOrThrow(columna));
        }
    }

    /**
     * Builds the Account that sync requests are recorded under, so
     * `ShadowContentResolver.getStatus` can look them up together with the authority.
     */
    private static Account cuenta() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return new Account(app.getString(R.string.app_name), app.getString(R.string.account_type));
    }

    @Test
    public void aSyncStoresTheFleetsVehiclesDetailsAndNotificationsOfTheUser() throws Exception {
        AppHarness.loginAs("ANA", "clave123");
        // Empties the stored fleet ids first, so the ids checked after the sync can only have come
        // from the server.
        Configuration.getInstance().getPreferences().setFlotaIds(new java.util.ArrayList<>());

        // The 12 detail rows are 4 vehicles × 3 periods, which the per-period loop below confirms
        // with 4 rows for each of periods 1, 2 and 3.
        AppHarness.sync(() -> count(Contract.CONTENT_URI_VEHICULO, null) == 4
                && count(Contract.CONTENT_URI_VEHICULO_DETALLE, null) == 12
                && count(Contract.CONTENT_URI_NOTIFICACION, null) == 5);

        assertArrayEquals(new long[]{10, 11}, Configuration.getInstance().getPreferences().getFlotaIds());
        try (Cursor c = query(Contract.CONTENT_URI_VEHICULO, "vehiculoId=101")) {
            c.moveToFirst();
            assertEquals("ABC-123", c.getString(c.getColumnIndexOrThrow("placa")));
            assertEquals("EXT-101", c.getString(c.getColumnIndexOrThrow("codigoExterno")));
            // Compares the latitude with a tolerance of 1e-9 because it is read back as a double.
            assertEquals(-12.0464, c.getDouble(c.getColumnIndexOrThrow("latitud")), 1e-9);
        }
        for (int periodo = 1; periodo <= 3; periodo++) {
            assertEquals(4, count(Contract.CONTENT_URI_VEHICULO_DETALLE, "periodo=" + periodo));
        }
        // Vehicle 101 today: 2 excesses lasting 120 s, 85.4 km.
        String hoy101 = "vehiculoId=101 AND periodo=1";
        assertEquals(2, valor(Contract.CONTENT_URI_VEHICULO_DETALLE, hoy101, "cantidadExcesos"));
        assertEquals(120, valor(Contract.CONTENT_URI_VEHICULO_DETALLE, hoy101, "tiempoExcesos"));
        // Only notifications addressed to user 42 may be stored.
        assertEquals(0, count(Contract.CONTENT_URI_NOTIFICACION, "usuarioId<>42"));
    }

    /**
     * Suppresses the warning from the unchecked cast of the server's "dias" value to a list of
     * maps.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void aLaterSyncUpdatesAndDeletesRowsToMatchTheServer() throws Exception {
        AppHarness.loginAs("ANA", "clave123");
        // This first sync only sets the baseline that the server-side changes are then compared
        // against.
        AppHarness.sync(() -> count(Contract.CONTENT_URI_VEHICULO, null) == 4 && count(Contract.CONTENT_URI_NOTIFICACION, null) == 5
                && count(Contract.CONTENT_URI_VEHICULO_DETALLE, null) == 12);

        // On the server: ANA loses fleet 11, vehicle 101 moves on and has a longer excess today,
        // and notification 1 is no longer hers.
        server.getUsuario("ANA").put("flotaIds", Arrays.asList(10L));
        Map<String, Object> v101 = server.getVehiculo(101);
        v101.put("velocidad", 99L);
        for (Map<String, Object> dia : (List<Map<String, Object>>) v101.get("dias")) {
            // The day with `daysAgo` 0 is the one stored as `periodo=1`, which is why the later
            // wait reads `hoy101`.
            if (((Number) dia.get("daysAgo")).longValue() == 0) {
                dia.put("tiempoExcesos", 300L);
            }
        }
        for (Map<String, Object> n : server.getNotificaciones()) {
            if (((Number) n.get("notificacionId")).longValue() == 1) {
                n.put("usuarioId", 43L);
            }
        }

        String hoy101 = "vehiculoId=101 AND periodo=1";
        // Only fleet 10 remains, so 2 vehicles × 3 periods leaves 6 detail rows. The wait also
        // reads `tiempoExcesos`, because the row counts can already match before the updated value
        // has been written.
        AppHarness.sync(() -> count(Contract.CONTENT_URI_VEHICULO, null) == 2 && count(Contract.CONTENT_URI_NOTIFICACION, null) == 4
                && count(Contract.CONTENT_URI_VEHICULO_DETALLE, null) == 6
                && valor(Contract.CONTENT_URI_VEHICULO_DETALLE, hoy101, "tiempoExcesos") == 300);

        assertArrayEquals(new long[]{10}, Configuration.getInstance().getPreferences().getFlotaIds());
        assertEquals(99, valor(Contract.CONTENT_URI_VEHICULO, "vehiculoId=101", "velocidad"));
        assertEquals(0, count(Contract.CONTENT_URI_VEHICULO, "flotaId=11"));
        assertEquals(0, count(Contract.CONTENT_URI_VEHICULO_DETALLE, "vehiculoId IN (103, 104)"));
        assertEquals(0, count(Contract.CONTENT_URI_NOTIFICACION, "notificacionId=1"));
        // Exactly one row proves the changed day replaced the old row instead of being added next
        // to it.
        assertEquals(1, count(Contract.CONTENT_URI_VEHICULO_DETALLE, hoy101));
    }

    @Test
    public void aStoreFromAnOlderVersionWithoutTheRouteTableIsRebuiltAndTheSyncFillsIt() throws Exception {
        java.io.File archivo = RuntimeEnvironment.getApplication().getDatabasePath(Provider.DATABASE_NAME);
        // Creates the databases directory so that `openOrCreateDatabase` can create the file.
        archivo.getParentFile().mkdirs();
        SQLiteDatabase viejo = SQLiteDatabase.openOrCreateDatabase(archivo, null);
        // Each table gets only an `_id` column, and `setVersion(3)` stamps the file as older, so
        // the provider must rebuild the store when it opens it.
        for (String tabla : new String[]{"TB_VEHICULO", "TB_VEHICULO_DETALLE", "TB_CIA", "TB_PROMOCION", "TB_NOTIFICACION", "TB_PARQUEO"}) {
            viejo.execSQL("CREATE TABLE " + tabla + " (_id INTEGER PRIMARY KEY)");
        }
        viejo.setVersion(3);
        viejo.close();

        AppHarness.loginAs("ANA", "clave123");
        AppHarness.sync(() -> count(Contract.CONTENT_URI_VEHICULO, null) == 4 && count(Contract.CONTENT_URI_NOTIFICACION, null) == 5);
        // The query has to succeed on the rebuilt store, which means the table behind
        // `CONTENT_URI_HISTORICA` exists, even though it holds no rows yet.
        assertEquals(0, count(Contract.CONTENT_URI_HISTORICA, null));
    }

    @Test
    public void aSyncMoreThanSevenDaysAfterLoginClosesTheSessionAndShowsLogin() throws Exception {
        AppHarness.loginAs("ANA", "clave123");
        Preferences prefs = Configuration.getInstance().getPreferences();
        // Moves the session start back 8 days: 8·24·3600·1000 = 691,200,000 ms, more than 7 days
        // (604,800,000 ms). The `L` only widens the last factor, and the int product before it
        // (691,200) does not overflow.
        prefs.setFechaSession(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);

        // The sync is expected to clear the session flag, so the wait ends once `isSession()` is
        // false.
        AppHarness.sync(() -> !prefs.isSession());

        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging out must also drop the device's messaging topic.
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(Utils.obtenerTopic()));
    }

    @Test
    public void theMainScreenRequestsASyncAndItsBoundServiceRequestsMore() throws Exception {
        MainActivity main = AppHarness.loginAs("ANA", "clave123");
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(cuenta(), Contract.AUTHORITY);
        // Logging in alone makes one manual sync request for the account.
        assertEquals(1, status.syncRequests);
        assertTrue(status.syncExtras.getBoolean(android.content.ContentResolver.SYNC_EXTRAS_MANUAL));

        // The system's part of MainActivity's bindService: create the service and bind it.
        Intent bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SynchronizerService.class.getName(), bound.getComponent().getClassName());
        // `create().bind()` runs the service's `onCreate` and then `onBind` with the recorded
        // intent; binding is expected to raise the request count to 2.
        ServiceController<SynchronizerService> service = Robolectric.buildService(SynchronizerService.class, bound).create().bind();
        AppHarness.waitUntil(() -> status.syncRequests == 2);
        // Destroys the service so it does not outlive the test.
        service.destroy();
    }
}
