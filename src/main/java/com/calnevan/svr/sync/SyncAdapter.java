/*
 * Keeps the app's local content-provider tables for vehicles, per-period vehicle details and
 * notifications in step with a remote API, and ends the login session once it is seven days old.
 * onPerformSync sends a plain sync to realizarSincronizacionLocal, which enqueues Retrofit calls
 * whose callbacks feed the reconciliation methods. The vehicle requests are issued only after the
 * fleet-id request succeeds and stores its ids in Preferences, because they read those ids back
 * from there. Each reconciliation method compares server records with local rows by id and applies
 * the inserts, updates and deletes as one ContentProviderOperation batch, counting them in the
 * shared SyncResult. sincronizarAhora and obtenerCuentaASincronizar request syncs and make sure
 * the sync account exists.
 */
package com.calnevan.svr.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;

import com.calnevan.svr.R;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.CalnevanApi;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.exception.TransaccionException;
import com.calnevan.svr.model.Notificacion;
import com.calnevan.svr.model.Promocion;
import com.calnevan.svr.model.Vehiculo;
import com.calnevan.svr.model.VehiculoDetalle;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.C;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.LoginActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Framework sync adapter. The resolver and the Preferences and API clients are held in fields so
 * that every asynchronous callback started during a sync can reach them after onPerformSync has
 * returned.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    // Define a variable to contain a content resolver instance
    private ContentResolver resolver;
    /**
     * Sync period constants: 60 * 2 gives 120, and the flex time is a fifth of that, 24, in the
     * same unit.
     */
    public static final int SYNC_INTERVAL = 60 * 2;
    public static final int SYNC_FLEXTIME = SYNC_INTERVAL / 5;
    private static final String TAG = SyncAdapter.class.getSimpleName();

    /**
     * Taken from the Configuration singleton when the adapter is built and shared by every sync
     * run of this instance. It carries the user id, bearer token, fleet ids and session date
     * between the calls below.
     */
    private Preferences mPreferences = Configuration.getInstance().getPreferences();

    private CalnevanApi mCalnevanApi = Configuration.getInstance().getCalnevanApi();
    private CalnevanApi mUCWebCalnevanApi = Configuration.getInstance().getUCWebCalnevanApi();

    /**
     * The framework calls one of these constructors. Both cache the ContentResolver that every
     * reconciliation method queries and writes through.
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        resolver = context.getContentResolver();
    }

    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        resolver = context.getContentResolver();
    }

    /**
     * Called only for its side effect of making sure the sync account exists; the returned Account
     * is discarded.
     */
    public static void inicializarSyncAdapter(Context context) {
        obtenerCuentaASincronizar(context);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.i(TAG, "onPerformSync()...");
        // The "upload" extra is put only by sincronizarAhora(context, true). When it is absent it
        // defaults to false, so the download path runs.
        if (!extras.getBoolean("upload", false)) {
            try {
                // Returns as soon as the network calls are enqueued, so onPerformSync finishes
                // before any response arrives. All table updates happen later, inside the Retrofit
                // callbacks.
                realizarSincronizacionLocal(syncResult);
            } catch (JSONException e) {
                Log.e(TAG, "onPerformSync: ", e);
            }
        } else {
            realizarSincronizacionRemota();
        }
    }

    /**
     * Starts two independent requests, for fleets and for notifications, and then checks the
     * session age. Nothing here waits for the requests, so the session check always runs before
     * their callbacks.
     */
    private void realizarSincronizacionLocal(SyncResult syncResult) throws JSONException {
        Log.i(TAG, "Actualizando el cliente.");

        // Consulto las flotas asociadas al usuario
        HashMap<String, Object> body = new HashMap<>();
        body.put("usuarioId", mPreferences.getUser_id());
        // The fleet ids must reach Preferences before sincronizarVehiculos runs, because every
        // vehicle and detail request reads them back from there. That is why the vehicle sync is
        // chained from this callback rather than started alongside it.
        Call<ObjectResponse<ArrayList<Long>>> flotasCall = mCalnevanApi.flotasPorusuario(body, mPreferences.getBearer_token());
        flotasCall.enqueue(new Callback<ObjectResponse<ArrayList<Long>>>() {
            @Override
            public void onResponse(Call<ObjectResponse<ArrayList<Long>>> call, Response<ObjectResponse<ArrayList<Long>>> response) {
                // On a non-successful response nothing is stored and the vehicle sync is skipped
                // for this run; the fleet ids stored earlier stay as they were.
                if (response.isSuccessful()) {
                    ArrayList<Long> resultado = response.body().getResultado();
                    mPreferences.setFlotaIds(resultado);
                    sincronizarVehiculos(syncResult);
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ArrayList<Long>>> call, Throwable t) {
                Log.e(TAG, "onFailure Consultar flotas actualizadas: " + t.getMessage());
            }
        });

        /*Consulto las notificaciones asociadas*/
        HashMap<String, Object> bodyN = new HashMap<>();
        bodyN.put("usuarioId", (long) mPreferences.getUser_id());
        // Runs in parallel with the fleet request and does not depend on it. A null result list
        // leaves the local notification table untouched, while an empty list would delete every
        // local notification during reconciliation.
        Call<ObjectResponse<ArrayList<Notificacion>>> call = mCalnevanApi.consultarNotificacion(bodyN, mPreferences.getBearer_token());
        call.enqueue(new Callback<ObjectResponse<ArrayList<Notificacion>>>() {
            @Override
            public void onResponse(Call<ObjectResponse<ArrayList<Notificacion>>> call, Response<ObjectResponse<ArrayList<Notificacion>>> response) {
                // Exceptions from reading the body or from the batch work are caught and logged
                // here instead of propagating out of the callback.
                try {
                    if (response.isSuccessful()) {
                        ArrayList<Notificacion> notificacionArrayList = response.body().getResultado();
                        if (notificacionArrayList != null) {
                            actualizarDatosLocalesNotificacion(notificacionArrayList, syncResult);
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "onResponse: ", ex);
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ArrayList<Notificacion>>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
            }
        });

        // Validar la fecha de sessión
        long fechaSession = mPreferences.getFechaSession();
        // 7 * 24 * 60 * 60 * 1000 = 604800000 ms. For example, a session date of 1,000,000 ms
        // gives a limit of 605,800,000 ms, and once the clock passes that limit the session is
        // closed.
        long sieteDiasEnMilisegundos = 604800000;
        long resultado = fechaSession + sieteDiasEnMilisegundos;
        Log.d(TAG, "Fecha en milisegundos: " + resultado);
        // Checked on every download sync, independently of whether the network requests above
        // succeed.
        if ((new Date().getTime() > resultado)) {
            cerrarSession();
            Log.d(TAG, "Sesion cerrada, supera los 7 dias");
        }
    }

    /**
     * Issues four requests for the fleets now stored in Preferences: the vehicle list, plus daily,
     * weekly and monthly detail. The three detail calls share one callback, which tells them apart
     * by the last path segment of the response's servicioUrl rather than by the call that produced
     * the response.
     */
    private void sincronizarVehiculos(SyncResult syncResult) {
        Callback<ObjectResponse<ArrayList<VehiculoDetalle>>> callback =
                new Callback<ObjectResponse<ArrayList<VehiculoDetalle>>>() {
                    @Override
                    public void onResponse(Call<ObjectResponse<ArrayList<VehiculoDetalle>>> call, Response<ObjectResponse<ArrayList<VehiculoDetalle>>> response) {
                        try {
                            if (response.isSuccessful()) {
                                String servicioUrl = response.body().getServicioUrl();
                                // Takes the text after the last '/'; for example,
                                // ".../consulta/semanal" gives "semanal". Without any '/',
                                // lastIndexOf returns -1 and the whole string is used. A null
                                // servicioUrl throws here, and the generic catch logs it.
                                String periodo = servicioUrl.substring(servicioUrl.lastIndexOf("/") + 1);

                                ArrayList<VehiculoDetalle> resultado = response.body().getResultado();
                                // Each period is stored under its own C.RANGO_* value, so the
                                // three lists reconcile against separate slices of the detail
                                // table. A period that matches no case is dropped without any
                                // write.
                                switch (periodo) {
                                    case "diario":
                                        if (resultado != null) {
                                            actualizarDatosLocalesVehiculoDetalle(resultado, C.RANGO_DIARIO, syncResult);
                                        }
                                        break;
                                    case "semanal":
                                        if (resultado != null) {
                                            actualizarDatosLocalesVehiculoDetalle(resultado, C.RANGO_SEMANAL, syncResult);
                                        }
                                        break;
                                    case "mensual":
                                        if (resultado != null) {
                                            actualizarDatosLocalesVehiculoDetalle(resultado, C.RANGO_MENSUAL, syncResult);
                                        }
                                        break;
                                }
                            } else {
                                // lanzarError always throws, so the TransaccionException catch
                                // below receives the server's message and only logs it.
                                lanzarError(response);
                            }
                        } catch (TransaccionException ex) {
                            Log.e(TAG, "TransaccionException", ex);
                        } catch (Exception ex) {
                            Log.e(TAG, "Exception", ex);
                        }
                    }

                    @Override
                    public void onFailure(Call<ObjectResponse<ArrayList<VehiculoDetalle>>> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                    }
                };

        HashMap<String, Object> body = new HashMap<>();
        Log.e(TAG, "FLOTAS: " + Arrays.toString(mPreferences.getFlotaIds()));

        // The same stored fleet ids are sent for the vehicle list and for all three detail
        // periods.
        body.put("flotaIds", mPreferences.getFlotaIds());
        Call<ObjectResponse<ArrayList<Vehiculo>>> vCall = mCalnevanApi.consultarVehiculo(body, mPreferences.getBearer_token());
        vCall.enqueue(new Callback<ObjectResponse<ArrayList<Vehiculo>>>() {
            @Override
            public void onResponse(Call<ObjectResponse<ArrayList<Vehiculo>>> call, Response<ObjectResponse<ArrayList<Vehiculo>>> response) {
                try {
                    if (response.isSuccessful()) {
                        // A null result list makes the reconciliation loop throw, and the generic
                        // catch below logs the exception.
                        ArrayList<Vehiculo> resultado = response.body().getResultado();
                        actualizarDatosLocalesVehiculo(resultado, syncResult);

                    } else {
                        lanzarError(response);
                    }
                } catch (TransaccionException ex) {
                    Log.e(TAG, "TransaccionException", ex);
                } catch (Exception ex) {
                    Log.e(TAG, "Exception", ex);
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ArrayList<Vehiculo>>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
            }
        });

        /*Consulto el detalle diario*/
        Call<ObjectResponse<ArrayList<VehiculoDetalle>>> diarioCall = mCalnevanApi.consultarDetalle("diario", mPreferences.getFlotaIds(), mPreferences.getBearer_token());
        // Enqueued one after another with no ordering between responses; each response reconciles
        // only its own period, so the order in which they arrive does not matter.
        diarioCall.enqueue(callback);

        /*Consulto el detalle semanal*/
        Call<ObjectResponse<ArrayList<VehiculoDetalle>>> semanalCall = mCalnevanApi.consultarDetalle("semanal", mPreferences.getFlotaIds(), mPreferences.getBearer_token());
        semanalCall.enqueue(callback);

        /*Consulto el detalle mensual*/
        Call<ObjectResponse<ArrayList<VehiculoDetalle>>> mensualCall = mCalnevanApi.consultarDetalle("mensual", mPreferences.getFlotaIds(), mPreferences.getBearer_token());
        mensualCall.enqueue(callback);
    }

    /**
     * Signs the user out locally: it clears the alarm-icon and session flags, resets the
     * last-update date to 0, unsubscribes from the Firebase topic and opens LoginActivity.
     */
    private void cerrarSession() {
        mPreferences.seticonoAlarma(false);
        mPreferences.setSession(false);
        mPreferences.setLastupdatedate(0L);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(Utils.obtenerTopic());
        // FLAG_ACTIVITY_NEW_TASK is required because the adapter's context is not an Activity.
        // Together with CLEAR_TASK it removes the existing task, so back navigation cannot return
        // to the signed-in screens.
        getContext().startActivity(new Intent(getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Never returns normally. When the error body is JSON, it builds a TransaccionException from
     * that body's mensaje; otherwise it uses the HTTP reason phrase. If the error body has no
     * content type, a NullPointerException is thrown instead, and callers catch it as a plain
     * Exception.
     */
    private void lanzarError(Response response) throws TransaccionException {
        String mensaje;
        if (response.errorBody().contentType().subtype().equals("json")) {
            mensaje = ObjectResponse.fromResponseBody(response.errorBody()).getMensaje();
            Log.d("LoginActivity", "Proceso");
        } else {
            mensaje = response.message();
        }
        throw new TransaccionException(mensaje);
    }

    /**
     * Target of syncs requested with upload=true. It only writes a log line and sends nothing to
     * the server.
     */
    private void realizarSincronizacionRemota() {
        Log.i(TAG, "Actualizando el servidor...");
    }

    /**
     * Makes the local vehicle table mirror the server list. Incoming vehicles are indexed by
     * vehiculoId. Each local row is then matched and updated if it differs, or deleted if the
     * server no longer has it, and whatever is left in the index is inserted. For example,
     * incoming ids {1,2,3} against local ids {2,4} update 2 if it changed, delete 4 and insert 1
     * and 3.
     */
    private void actualizarDatosLocalesVehiculo(@NonNull List<Vehiculo> vehiculos, @NonNull final SyncResult syncResult) {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        Uri uri;
        // Build hash table of incoming entries
        LongSparseArray<Vehiculo> vehiculoMap = new LongSparseArray<>();
        for (Vehiculo e : vehiculos) {
            // If the server list contains duplicate ids, put keeps the last one.
            vehiculoMap.put(e.getVehiculoId(), e);
        }
        // Get list of all items
        String selection = "vehiculoId IS NOT NULL";
        Cursor c = resolver.query(Contract.CONTENT_URI_VEHICULO, null, selection,
                null, null);
        Log.i(TAG, "Se encontraron " + c.getCount() + " registros locales.");
        // Each local row counts toward numEntries. If two local rows share a vehiculoId, the first
        // one removes the match from the index, and the second is then treated as obsolete and
        // deleted.
        while (c.moveToNext()) {
            syncResult.stats.numEntries++;
            Vehiculo vehiculo = new Vehiculo(c);
            Vehiculo match = vehiculoMap.get(vehiculo.getVehiculoId());
            if (match != null) {
                // Vehiculo existe; elimina de lista de entradas entrantes, para evitar que sea insertado mas adelante.
                vehiculoMap.remove(vehiculo.getVehiculoId());
                // Verificar si es necesario actualizar el registro local.
                Uri existingUri = Contract.CONTENT_URI_VEHICULO.buildUpon().appendPath(String.valueOf(vehiculo.getVehiculoId())).build();

                // Equality is delegated to Vehiculo.equals. When it reports equal, no write is
                // scheduled, so the fields that equals compares decide when a changed row gets
                // updated.
                if (!match.equals(vehiculo)) {
                    Log.i(TAG, "Programando actualizaci\u00f3n de: " + existingUri);
                    // Rows are selected by vehiculoId, and every listed column except the id is
                    // overwritten with the server values.
                    batch.add(ContentProviderOperation.newUpdate(Contract.CONTENT_URI_VEHICULO)
                            .withSelection("vehiculoId=" + vehiculo.getVehiculoId(), null)
                            .withValue("codigoExterno", match.getCodigoExterno())
                            .withValue("direccion", match.getDireccion())
                            .withValue("estadoLocalizacion", match.getEstadoLocalizacion())
                            .withValue("fecha", match.getFecha())
                            .withValue("flotaId", match.getFlotaId())
                            .withValue("imagen", match.getImagen())
                            .withValue("parqueoActivo", match.getParqueoActivo())
                            .withValue("latitud", match.getLatitud())
                            .withValue("longitud", match.getLongitud())
                            .withValue("dispositivoId", match.getDispositivoId())
                            .withValue("tipoDispositivoId", match.getTipoDispositivoId())
                            .withValue("obc", match.getObc())
                            .withValue("telefono", match.getTelefono())
                            .withValue("marca", match.getMarca())
                            .withValue("modelo", match.getModelo())
                            .withValue("placa", match.getPlaca())
                            .withValue("radio", match.getRadio())
                            .withValue("velocidad", match.getVelocidad())
                            .build());
                    syncResult.stats.numUpdates++;
                } else {
                    Log.i(TAG, "No hay acciones para este registro: " + existingUri);
                }
            } else {
                // Registro obsoleto
                uri = Contract.CONTENT_URI_VEHICULO.buildUpon().appendPath(String.valueOf(vehiculo.getVehiculoId())).build();
                Log.i(TAG, "Programando eliminaci\u00f3n de: " + uri);
                batch.add(ContentProviderOperation.newDelete(Contract.CONTENT_URI_VEHICULO)
                        .withSelection("vehiculoId=" + vehiculo.getVehiculoId(), null)
                        .build());
                syncResult.stats.numDeletes++;
            }
        }
        // Closed before the inserts are built, because from here on only the remaining index is
        // needed.
        c.close();

        // Only server vehicles that no local row claimed remain in the index, so these inserts
        // cannot duplicate a row matched above.
        for (int i = 0; i < vehiculoMap.size(); i++) {
            Vehiculo vehiculo = vehiculoMap.valueAt(i);
            Log.i(TAG, "Programando inserci\u00f3n de: " + vehiculo.getVehiculoId());
            batch.add(ContentProviderOperation.newInsert(Contract.CONTENT_URI_VEHICULO)
                    .withValue("vehiculoId", vehiculo.getVehiculoId())
                    .withValue("codigoExterno", vehiculo.getCodigoExterno())
                    .withValue("direccion", vehiculo.getDireccion())
                    .withValue("estadoLocalizacion", vehiculo.getEstadoLocalizacion())
                    .withValue("fecha", vehiculo.getFecha())
                    .withValue("flotaId", vehiculo.getFlotaId())
                    .withValue("imagen", vehiculo.getImagen())
                    .withValue("parqueoActivo", vehiculo.getParqueoActivo())
                    .withValue("latitud", vehiculo.getLatitud())
                    .withValue("longitud", vehiculo.getLongitud())
                    .withValue("dispositivoId", vehiculo.getDispositivoId())
                    .withValue("tipoDispositivoId", vehiculo.getTipoDispositivoId())
                    .withValue("obc", vehiculo.getObc())
                    .withValue("telefono", vehiculo.getTelefono())
                    .withValue("marca", vehiculo.getMarca())
                    .withValue("modelo", vehiculo.getModelo())
                    .withValue("placa", vehiculo.getPlaca())
                    .withValue("radio", vehiculo.getRadio())
                    .withValue("velocidad", vehiculo.getVelocidad())
                    .build());
            syncResult.stats.numInserts++;
        }
        // These counters live in the SyncResult shared by every reconciliation of the same sync,
        // so this test checks the totals so far, not only this table's batch.
        if (syncResult.stats.numInserts > 0 ||
                syncResult.stats.numUpdates > 0 ||
                syncResult.stats.numDeletes > 0) {
            Log.i(TAG, "Aplicando operaciones...");
            try {
                // All operations run as one applyBatch against this authority. A failure is
                // logged, and notifyChange still runs below.
                resolver.applyBatch("com.calnevan.comsatelsvr.plus", batch);
            } catch (RemoteException | OperationApplicationException e) {
                Log.e(TAG, "onResponse: ", e);
            }
            // With syncToNetwork set to false, observers of the vehicle URI are told to reload
            // without asking the framework for another upload sync.
            resolver.notifyChange(Contract.CONTENT_URI_VEHICULO, null, false);
            Log.i(TAG, "Sincronizaci\u00f3n finalizada TB_VEHICULO.");
        } else {
            Log.i(TAG, "No se requiere sincronizaci\u00f3n TB_VEHICULO");
        }
    }

    /**
     * Uses the same compare-and-batch scheme as the vehicle table, restricted to one period. Only
     * local detail rows whose periodo equals the given value are loaded, so the daily, weekly and
     * monthly lists never delete each other's rows. Matching is by vehiculoId, but updates and
     * deletes target the local row's _id, and the period is written back on both updates and
     * inserts.
     */
    private void actualizarDatosLocalesVehiculoDetalle(@NonNull List<VehiculoDetalle> vehiculos, int periodo, @NonNull final SyncResult syncResult) {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        Uri uri;
        // Build hash table of incoming entries
        LongSparseArray<VehiculoDetalle> vehiculoMap = new LongSparseArray<>();
        for (VehiculoDetalle e : vehiculos) {
            vehiculoMap.put(e.getVehiculoId(), e);
        }
        // Get list of all items
        String selection = "vehiculoId IS NOT NULL AND periodo=" + periodo;
        Cursor c = resolver.query(Contract.CONTENT_URI_VEHICULO_DETALLE, null, selection,
                null, null);
        Log.i(TAG, "Se encontraron " + c.getCount() + " registros locales.");
        while (c.moveToNext()) {
            syncResult.stats.numEntries++;
            VehiculoDetalle vehiculo = new VehiculoDetalle(c);
            VehiculoDetalle match = vehiculoMap.get(vehiculo.getVehiculoId());
            if (match != null) {
                // Detalle existe; elimina de lista de entradas entrantes, para evitar que sea insertado mas adelante.
                vehiculoMap.remove(vehiculo.getVehiculoId());
                // Verificar si es necesario actualizar el registro local.
                Uri existingUri = Contract.CONTENT_URI_VEHICULO.buildUpon().appendPath(String.valueOf(vehiculo.getId())).build();

                if (!match.equals(vehiculo)) {
                    Log.i(TAG, "Programando actualizaci\u00f3n de: " + existingUri);
                    // Selecting by _id updates exactly the row read from the cursor, even if
                    // another row of the same period shares its vehiculoId.
                    batch.add(ContentProviderOperation.newUpdate(Contract.CONTENT_URI_VEHICULO_DETALLE)
                            .withSelection("_id=" + vehiculo.getId(), null)
                            .withValue("vehiculoId", match.getVehiculoId())
                            .withValue("aproxCombustible", match.getAproxCombustible())
                            .withValue("cantidadExcesos", match.getCantidadExcesos())
                            .withValue("distancia", match.getDistancia())
                            .withValue("limiteVelocidad", match.getLimiteVelocidad())
                            .withValue("periodo", periodo)
                            .withValue("velocidadPromedio", match.getVelocidadPromedio())
                            .withValue("tiempoExcesos", match.getTiempoExcesos())
                            .withValue("tiempoIgnitionOff", match.getTiempoIgnitionOff())
                            .withValue("tiempoIgnitionOn", match.getTiempoIgnitionOn())
                            .withValue("tiempoMovimiento", match.getTiempoMovimiento())
                            .withValue("tiempoParada", match.getTiempoParada())
                            .build());
                    syncResult.stats.numUpdates++;
                } else {
                    Log.i(TAG, "No hay acciones para este registro: " + existingUri);
                }
            } else {
                // Registro obsoleto
                uri = Contract.CONTENT_URI_VEHICULO_DETALLE.buildUpon().appendPath(String.valueOf(vehiculo.getId())).build();
                Log.i(TAG, "Programando eliminaci\u00f3n de: " + uri);
                // Obsolete detail rows are removed by _id, which touches only this period's row
                // and leaves the other periods' rows for the same vehicle alone.
                batch.add(ContentProviderOperation.newDelete(Contract.CONTENT_URI_VEHICULO_DETALLE)
                        .withSelection("_id=" + vehiculo.getId(), null)
                        .build());
                syncResult.stats.numDeletes++;
            }
        }
        c.close();

        for (int i = 0; i < vehiculoMap.size(); i++) {
            VehiculoDetalle vehiculo = vehiculoMap.valueAt(i);
            Log.i(TAG, "Programando inserci\u00f3n de: " + vehiculo.getVehiculoId());
            // Every insert is tagged with the period being reconciled, so the next sync of that
            // period finds the row through the periodo filter.
            batch.add(ContentProviderOperation.newInsert(Contract.CONTENT_URI_VEHICULO_DETALLE)
                    .withValue("vehiculoId", vehiculo.getVehiculoId())
                    .withValue("aproxCombustible", vehiculo.getAproxCombustible())
                    .withValue("cantidadExcesos", vehiculo.getCantidadExcesos())
                    .withValue("distancia", vehiculo.getDistancia())
                    .withValue("limiteVelocidad", vehiculo.getLimiteVelocidad())
                    .withValue("periodo", periodo)
                    .withValue("velocidadPromedio", vehiculo.getVelocidadPromedio())
                    .withValue("tiempoExcesos", vehiculo.getTiempoExcesos())
                    .withValue("tiempoIgnitionOff", vehiculo.getTiempoIgnitionOff())
                    .withValue("tiempoIgnitionOn", vehiculo.getTiempoIgnitionOn())
                    .withValue("tiempoMovimiento", vehiculo.getTiempoMovimiento())
                    .withValue("tiempoParada", vehiculo.getTiempoParada())
                    .build());
            syncResult.stats.numInserts++;
        }
        // As in the vehicle method, these are running totals for the whole sync, not counts for
        // this batch alone.
        if (syncResult.stats.numInserts > 0 ||
                syncResult.stats.numUpdates > 0 ||
                syncResult.stats.numDeletes > 0) {
            Log.i(TAG, "Aplicando operaciones...");
            try {
                resolver.applyBatch("com.calnevan.comsatelsvr.plus", batch);
            } catch (RemoteException | OperationApplicationException e) {
                Log.e(TAG, "onResponse: ", e);
            }
            // Observers of the detail URI are notified after the batch, even if applyBatch failed
            // and was only logged.
            resolver.notifyChange(Contract.CONTENT_URI_VEHICULO_DETALLE, null, false);
            Log.i(TAG, "Sincronizaci\u00f3n finalizada TB_VEHICULO_DETALLE.");
        } else {
            Log.i(TAG, "No se requiere sincronizaci\u00f3n TB_VEHICULO_DETALLE");
        }
    }

    /**
     * Same reconciliation applied to promotions, keyed by promocionId. An update rewrites only
     * imagen and url, and an insert writes those two columns plus the id.
     */
    private void actualizarDatosLocalesPromocion(@NonNull List<Promocion> promociones, @NonNull final SyncResult syncResult) {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        Uri uri;
        // Build hash table of incoming entries
        LongSparseArray<Promocion> promocionMap = new LongSparseArray<>();
        for (Promocion e : promociones) {
            promocionMap.put(e.getPromocionId(), e);
        }
        // Get list of all items
        String selection = "promocionId IS NOT NULL";
        Cursor c = resolver.query(Contract.CONTENT_URI_PROMOCION, null, selection,
                null, null);
        Log.i(TAG, "Se encontraron " + c.getCount() + " registros locales.");
        while (c.moveToNext()) {
            syncResult.stats.numEntries++;
            Promocion promocion = new Promocion(c);
            Promocion match = promocionMap.get(promocion.getPromocionId());
            if (match != null) {
                // Promocion existe; elimina de lista de entradas entrantes, para evitar que sea insertado mas adelante.
                promocionMap.remove(promocion.getPromocionId());
                // Verificar si es necesario actualizar el registro local.
                Uri existingUri = Contract.CONTENT_URI_PROMOCION.buildUpon().appendPath(String.valueOf(promocion.getPromocionId())).build();

                if (!match.equals(promocion)) {
                    Log.i(TAG, "Programando actualizaci\u00f3n de: " + existingUri);
                    // Rows are selected by promocionId, so duplicate local rows sharing an id are
                    // all rewritten by one update.
                    batch.add(ContentProviderOperation.newUpdate(Contract.CONTENT_URI_PROMOCION)
                            .withSelection("promocionId=" + promocion.getPromocionId(), null)
                            .withValue("imagen", match.getImagen())
                            .withValue("url", match.getUrl())
                            .build());
                    syncResult.stats.numUpdates++;
                } else {
                    Log.i(TAG, "No hay acciones para este registro: " + existingUri);
                }
            } else {
                // Registro obsoleto
                uri = Contract.CONTENT_URI_PROMOCION.buildUpon().appendPath(String.valueOf(promocion.getPromocionId())).build();
                Log.i(TAG, "Programando eliminaci\u00f3n de: " + uri);
                batch.add(ContentProviderOperation.newDelete(Contract.CONTENT_URI_PROMOCION)
                        .withSelection("promocionId=" + promocion.getPromocionId(), null)
                        .build());
                syncResult.stats.numDeletes++;
            }
        }
        c.close();

        for (int i = 0; i < promocionMap.size(); i++) {
            Promocion promocion = promocionMap.valueAt(i);
            Log.i(TAG, "Programando inserci\u00f3n de: " + promocion.getPromocionId());
            batch.add(ContentProviderOperation.newInsert(Contract.CONTENT_URI_PROMOCION)
                    .withValue("promocionId", promocion.getPromocionId())
                    .withValue("imagen", promocion.getImagen())
                    .withValue("url", promocion.getUrl())
                    .build());
            syncResult.stats.numInserts++;
        }
        if (syncResult.stats.numInserts > 0 ||
                syncResult.stats.numUpdates > 0 ||
                syncResult.stats.numDeletes > 0) {
            Log.i(TAG, "Aplicando operaciones...");
            try {
                resolver.applyBatch("com.calnevan.comsatelsvr.plus", batch);
            } catch (RemoteException | OperationApplicationException e) {
                Log.e(TAG, "onResponse: ", e);
            }
            resolver.notifyChange(Contract.CONTENT_URI_PROMOCION, null, false);
            Log.i(TAG, "Sincronizaci\u00f3n finalizada TB_PROMCOCION.");
        } else {
            Log.i(TAG, "No se requiere sincronizaci\u00f3n TB_PROMCOCION");
        }
    }

    /**
     * Same reconciliation applied to notifications, keyed by notificacionId. It is only called
     * with a non-null list, so an empty server list deletes every local notification.
     */
    private void actualizarDatosLocalesNotificacion(@NonNull List<Notificacion> notificaciones, @NonNull final SyncResult syncResult) {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        Uri uri;
        // Build hash table of incoming entries
        LongSparseArray<Notificacion> notificacionMap = new LongSparseArray<>();
        for (Notificacion e : notificaciones) {
            notificacionMap.put(e.getNotificacionId(), e);
        }
        // Get list of all items
        String selection = "notificacionId IS NOT NULL";
        Cursor c = resolver.query(Contract.CONTENT_URI_NOTIFICACION, null, selection,
                null, null);
        Log.i(TAG, "Se encontraron " + c.getCount() + " registros locales.");
        while (c.moveToNext()) {
            syncResult.stats.numEntries++;
            Notificacion notificacion = new Notificacion(c);
            Notificacion match = notificacionMap.get(notificacion.getNotificacionId());
            if (match != null) {
                // Notificacion existe; elimina de lista de entradas entrantes, para evitar que sea insertado mas adelante.
                notificacionMap.remove(notificacion.getNotificacionId());
                // Verificar si es necesario actualizar el registro local.
                Uri existingUri = Contract.CONTENT_URI_PROMOCION.buildUpon().appendPath(String.valueOf(notificacion.getNotificacionId())).build();

                if (!match.equals(notificacion)) {
                    Log.i(TAG, "Programando actualizaci\u00f3n de: " + existingUri);
                    // An update rewrites every column except notificacionId with the server
                    // values.
                    batch.add(ContentProviderOperation.newUpdate(Contract.CONTENT_URI_NOTIFICACION)
                            .withSelection("notificacionId=" + notificacion.getNotificacionId(), null)
                            .withValue("usuarioId", match.getUsuarioId())
                            .withValue("tipo", match.getTipo())
                            .withValue("asunto", match.getAsunto())
                            .withValue("contenido", match.getContenido())
                            .withValue("fechaEnvio", match.getFechaEnvio())
                            .withValue("estado", match.getEstado())
                            .build());
                    syncResult.stats.numUpdates++;
                } else {
                    Log.i(TAG, "No hay acciones para este registro: " + existingUri);
                }
            } else {
                // Registro obsoleto
                uri = Contract.CONTENT_URI_NOTIFICACION.buildUpon().appendPath(String.valueOf(notificacion.getNotificacionId())).build();
                Log.i(TAG, "Programando eliminaci\u00f3n de: " + uri);
                batch.add(ContentProviderOperation.newDelete(Contract.CONTENT_URI_NOTIFICACION)
                        .withSelection("notificacionId=" + notificacion.getNotificacionId(), null)
                        .build());
                syncResult.stats.numDeletes++;
            }
        }
        c.close();

        for (int i = 0; i < notificacionMap.size(); i++) {
            Notificacion notificacion = notificacionMap.valueAt(i);
            Log.i(TAG, "Programando inserci\u00f3n de: " + notificacion.getNotificacionId());
            // Inserts carry the server's notificacionId, so the next run matches these rows
            // instead of inserting them again.
            batch.add(ContentProviderOperation.newInsert(Contract.CONTENT_URI_NOTIFICACION)
                    .withValue("notificacionId", notificacion.getNotificacionId())
                    .withValue("usuarioId", notificacion.getUsuarioId())
                    .withValue("tipo", notificacion.getTipo())
                    .withValue("asunto", notificacion.getAsunto())
                    .withValue("contenido", notificacion.getContenido())
                    .withValue("fechaEnvio", notificacion.getFechaEnvio())
                    .withValue("estado", notificacion.getEstado())
                    .build());
            syncResult.stats.numInserts++;
        }
        if (syncResult.stats.numInserts > 0 ||
                syncResult.stats.numUpdates > 0 ||
                syncResult.stats.numDeletes > 0) {
            Log.i(TAG, "Aplicando operaciones...");
            try {
                // Applied as a single batch; on RemoteException or OperationApplicationException
                // the error is logged and the change notification below is still sent.
                resolver.applyBatch("com.calnevan.comsatelsvr.plus", batch);
            } catch (RemoteException | OperationApplicationException e) {
                Log.e(TAG, "onResponse: ", e);
            }
            resolver.notifyChange(Contract.CONTENT_URI_NOTIFICACION, null, false);
            Log.i(TAG, "Sincronizaci\u00f3n finalizada TB_NOTIFICAION.");
        } else {
            Log.i(TAG, "No se requiere sincronizaci\u00f3n TB_NOTIFICAION");
        }
    }

    /**
     * Requests an immediate sync of the app's provider for the sync account. SYNC_EXTRAS_EXPEDITED
     * and SYNC_EXTRAS_MANUAL ask the framework to run it promptly and to ignore the user's
     * auto-sync settings. upload=true adds the flag that onPerformSync checks.
     */
    public static void sincronizarAhora(Context context, boolean upload) {
        Log.i(TAG, "Realizando petici\u00f3n de sincronizaci\u00f3n manual.");
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        if (upload) {
            bundle.putBoolean("upload", true);
        }
        // obtenerCuentaASincronizar can return null, and that value is passed to requestSync as
        // is.
        ContentResolver.requestSync(obtenerCuentaASincronizar(context),
                context.getString(R.string.provider_authority),
                bundle);
    }

    /**
     * Builds the app's sync account from the app-name and account-type strings. A null password is
     * taken to mean the account is not registered, and only then is addAccountExplicitly tried,
     * with an empty password. Null is returned only when that add fails; otherwise the same
     * Account object is returned.
     */
    @SuppressLint("MissingPermission")
    private static Account obtenerCuentaASincronizar(Context context) {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account newAccount = new Account(context.getString(R.string.app_name), context.getString(R.string.account_type));
        // Si el password no existe, la cuenta no existe:
        if (accountManager.getPassword(newAccount) == null && !accountManager.addAccountExplicitly(newAccount, "", null)) {
            return null;
        }
        Log.i(TAG, "Cuenta de usuario obtenida.");
        return newAccount;
    }
}
