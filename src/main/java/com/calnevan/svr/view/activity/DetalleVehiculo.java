/*
 * Shows one vehicle's dashboard and lets the user lock or unlock it remotely. The vehicle id comes
 * from the launching intent. That vehicle's row in the local provider supplies the header and the
 * stored lock state, while a cursor loader fetches the period figures that mostrarDashboard
 * renders each time a day, week or month tab restarts it. The lock button's label acts as the
 * state machine: btn_encendido compares that text to choose verification, blocking or unlocking,
 * and the design methods repaint the key and, except for the verification and pending looks, write
 * the matching state to the provider. A block or unlock request logs the command, marks the state
 * pending and calls the server. Once the server accepts, run() polls the last reported state about
 * once a second until a newer matching answer arrives or about sixty passes have run.
 */
package com.calnevan.svr.view.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.chaos.view.PinView;
import com.calnevan.svr.R;
import com.calnevan.svr.application.BaseActivity;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.model.CodigoAutentificacion;
import com.calnevan.svr.model.ComandoLog;
import com.calnevan.svr.model.LogInmovilizador;
import com.calnevan.svr.model.Respuesta;
import com.calnevan.svr.model.Vehiculo;
import com.calnevan.svr.model.VehiculoDetalle;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.C;
import com.calnevan.svr.util.ConnectionBroadcastReceiver;
import com.calnevan.svr.util.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Actividad informativa de detalle de vehiculo.
 */
public class DetalleVehiculo extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, Runnable {
    private static final String TAG = "DetalleVehiculo";

    /**
     * Counts poll passes of run(). It starts at 1 and is reset to 1 each time a service call
     * starts polling, so the first pass raises it to 2.
     */
    private int contadorConsultas = 1;//Se usa para contar el tiempo que daría el resultado de la función.
    @BindView(R.id.pb_carga)
    ProgressBar pbCarga;

    @BindView(R.id.tvcantidadexcesos)
    TextView tvcantidadexcesos;

    @BindView(R.id.tvtiempomovimiento)
    TextView tvtiempomovimiento;

    @BindView(R.id.tvvelocidadpromedio)
    TextView tvvelocidadpromedio;

    @BindView(R.id.tvtiempoparada)
    TextView tvtiempoparada;

    @BindView(R.id.tvdistancia)
    TextView tvdistancia;

    @BindView(R.id.tvdetalledia)
    TextView tvdetalledia;

    @BindView(R.id.tvdetallesemana)
    TextView tvdetallesemana;

    @BindView(R.id.tvdetallemes)
    TextView tvdetallemes;

    @BindView(R.id.TituloBarra)
    TextView TituloBarra;

    @BindView(R.id.VehiDetalleDireccion)
    TextView VehiDetalleDireccion;

    @BindView(R.id.VehiDetalleFecha)
    TextView VehiDetalleFecha;

    @BindView(R.id.score_conduccion)
    LinearLayout score_conduccion;

    @BindView(R.id.btn_encendido_moto)
    Button btn_encendido_moto;

    @BindView(R.id.img_motos_unitario_reco)
    ImageView img_motos_unitario_reco;
    @BindView(R.id.img_motos_unitario_detenido)
    ImageView img_motos_unitario_detenido;
    @BindView(R.id.img_motos_unitario_operando)
    ImageView img_motos_unitario_operando;

    @BindView(R.id.img_btn_llave)
    ImageView img_btn_llave;

    @BindView(R.id.fondo_btn_llave)
    LinearLayout fondo_btn_llave;
    @BindView(R.id.opcion_encendido)
    LinearLayout opcion_encendido;

    @BindView(R.id.btnNotificaciones)
    ImageView btnNotificaciones;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    /**
     * Set in onCreate before any query or update, so it must not be read before that.
     */
    private ContentResolver contentResolver;
    private Resources resources;
    /**
     * Vehicle row loaded by mostrarOtrosDatos. It is refreshed on every dashboard load and
     * supplies the ids and phone used by the services, the log and actualizarEstado.
     */
    private Vehiculo datosVehiculo;

    /**
     * Created when the activity is constructed, so it belongs to the main thread and every repeat
     * of run() posted through it runs there. Each removeCallbacksAndMessages(null) call on it
     * drops all pending repeats, which is how polling is stopped.
     */
    private final Handler mHandler = new Handler();

    /**
     * Each flag is true when nothing is waited for. The service callback sets it to false when
     * polling starts, and it goes back to true when a matching state arrives or the poll times
     * out.
     */
    private boolean validaBloqueo;    //Ya se realizo el bloqueo y aparece el mensaje en la vista.
    private boolean validaDesbloqueo; //Ya se realizo el desbloqueo y aparece el mensaje en la vista.

    /**
     * Command record returned by the server for the last accepted request. Its getFecha value is
     * the threshold a reported state must pass. While it is null, requestUltimoEstado ignores
     * every answer.
     */
    private ComandoLog respuestaComandoLog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any bound view is touched below.
        setContentView(R.layout.detalle_vehiculo);

        setToolbar(this, toolbar, true);

        // Both start true so that run() reports no timeout until a service call actually starts
        // waiting.
        validaBloqueo = true;
        validaDesbloqueo = true;

        respuestaComandoLog = null;

        resources = getResources();
        contentResolver = getApplicationContext().getContentResolver();

        // Must run before validarEstadoInterno because it fills datosVehiculo, which that method
        // receives. resources and contentResolver must already be set for both calls.
        mostrarOtrosDatos();
        // An unverified user only gets the verification look; the lock state is neither read nor
        // requested.
        if (getAppPreferences().isVerificacion()) validarEstadoInterno(datosVehiculo);
        else disenioAutentificar();

        // Loader id 1 is the one restarted by the period tabs; its result arrives in
        // onLoadFinished.
        getSupportLoaderManager().initLoader(1, null, this);

    }

    /**
     * Decides the first look from the stored state. A pending state ("PB" or "PD") is shown as
     * pending and its service call is sent again when the network is up; any other value asks the
     * server through mostrarDisenioValidado.
     */
    private void validarEstadoInterno(Vehiculo vehiculo) {
        Vehiculo vehiculoGuardado = null;
        Cursor cursor = contentResolver.query(Contract.CONTENT_URI_VEHICULO, null, "vehiculoId=" + vehiculo.getVehiculoId(), null, null);
        try {
            // If several rows match, the last one wins. With no rows, vehiculoGuardado stays null.
            while (cursor.moveToNext()) {
                vehiculoGuardado = new Vehiculo(cursor);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            cursor.close();
        }
        // equalsIgnoreCase lets "pb" match too. These are the values that bloquearVehiculo and
        // desbloquearVehiculo store while waiting.
        if (vehiculoGuardado.getEstadoInmovilizacion().equalsIgnoreCase("PB")) {
            disenioPendiente(resources.getString(R.string.lbl_pendiente_btn));
            if (ConnectionBroadcastReceiver.isOnlineNet()) //Si tiene acceso a la red, consumir servicio para saber el estado del vehiculo
                consumesServiceBloqueo();
        } else if (vehiculoGuardado.getEstadoInmovilizacion().equalsIgnoreCase("PD")) {
            disenioPendiente(resources.getString(R.string.lbl_pendiente_btn_desbloqueo));
            if (ConnectionBroadcastReceiver.isOnlineNet()) //Si tiene acceso a la red, consumir servicio para saber el estado del vehiculo
                consumesServiceDesbloqueo();
        } else {
            mostrarDisenioValidado(vehiculo);
        }
    }

    /**
     * Asks the server for the device's last reported state and paints the key from it. The button
     * is hidden and the spinner shown until a response or failure arrives.
     */
    private void mostrarDisenioValidado(Vehiculo vehiculo) {
        btn_encendido_moto.setVisibility(View.GONE);
        pbCarga.setVisibility(View.VISIBLE);
        Respuesta respuesta = new Respuesta();
        respuesta.setDispositivoId(vehiculo.getDispositivoId());
        Configuration.getInstance().getCalnevanApi().ultimoEstado(respuesta).enqueue(new Callback<ObjectResponse<Respuesta>>() {
            @Override
            public void onResponse(Call<ObjectResponse<Respuesta>> call, Response<ObjectResponse<Respuesta>> response) {
                btn_encendido_moto.setVisibility(View.VISIBLE);
                pbCarga.setVisibility(View.GONE);
                // A non-successful HTTP answer only restores the button and spinner, leaving the
                // key look as it was.
                if (response.isSuccessful()) {
                    Respuesta resultado = response.body().getResultado();
                    Log.d(TAG, " Ultimo estado: " + resultado);
                    if (resultado != null) {
                        // Only "bloqueado" gives the locked look. "desbloqueado", any other text
                        // and a null result all take disenioDesbloqueo, which also stores "D".
                        if (resultado.getRespuesta().equalsIgnoreCase("bloqueado")) {
                            inicializarBloqueado();
                        } else if (resultado.getRespuesta().equalsIgnoreCase("desbloqueado")) {
                            disenioDesbloqueo();
                        } else {
                            disenioDesbloqueo();
                        }
                    } else {
                        disenioDesbloqueo();
                    }
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<Respuesta>> call, Throwable t) {
                btn_encendido_moto.setVisibility(View.VISIBLE);
                pbCarga.setVisibility(View.GONE);

                // Without a server answer, the state stored locally decides instead: "B" gives the
                // locked look and anything else the unlocked one.
                Vehiculo vehiculoGuardado = null;
                Cursor cursor = contentResolver.query(Contract.CONTENT_URI_VEHICULO, null, "vehiculoId=" + vehiculo.getVehiculoId(), null, null);
                try {
                    while (cursor.moveToNext()) {
                        vehiculoGuardado = new Vehiculo(cursor);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                } finally {
                    cursor.close();
                }

                if (vehiculoGuardado.getEstadoInmovilizacion().equalsIgnoreCase("B")) {
                    inicializarBloqueado();
                } else {
                    disenioDesbloqueo();
                }
                Log.e(TAG, "onFailure mostrarDisenioValidado: " + t.getMessage());
            }
        });
    }

    /**
     * Paints the locked look and stores "B" without a message. bloqueoExitoso does the same and
     * adds the success snackbar.
     */
    private void inicializarBloqueado() {
        actualizarEstado("B");
        fondo_btn_llave.setBackground(resources.getDrawable(R.drawable.moto_btn_fondo_rojo));
        img_btn_llave.setImageDrawable(resources.getDrawable(R.drawable.ic_llave_bloqueado));
        img_btn_llave.setColorFilter(resources.getColor(R.color.white));
        // This label makes the next tap on the button take the unlock branch of btn_encendido.
        btn_encendido_moto.setText(resources.getString(R.string.lbl_desbloqueo_btn));
    }

    @OnClick(R.id.btnNotificaciones)
    public void showMyCustomPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popup_vermas, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(popupView);

        TextView idcerrar = popupView.findViewById(R.id.id_cerrar);

        AlertDialog dialog = dialogBuilder.create();
        // The builder's show() creates and shows its own dialog, so the dialog from create() is
        // replaced. The shown one is kept in a final copy because the lambda can only capture
        // effectively final locals.
        dialog = dialogBuilder.show();

        final AlertDialog finalDialog = dialog;

        idcerrar.setOnClickListener(v -> finalDialog.dismiss());

    }

    @OnClick(R.id.opcion_localizar_alerta)
    public void miMetodo3() {
        // NEW_TASK with CLEAR_TASK starts MainActivity as the only activity of a fresh task, so
        // this screen does not stay behind it. The three navigation buttons differ only in the
        // ORIGEN extra: none, 123 or 321.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @OnClick(R.id.ver_eventos_vehiculo)
    public void miMetodo4() {
        startActivity(new Intent(this, MainActivity.class).putExtra("ORIGEN", 123).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @OnClick(R.id.ver_historial_ultimo_recorrido)
    public void miMetodo5() {
        startActivity(new Intent(this, MainActivity.class).putExtra("ORIGEN", 321).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Fills the period figures from the first row of the loader cursor. With a null or empty
     * cursor every figure stays zero, and the distance shows as "0.00".
     */
    private void mostrarDashboard(Cursor data) {
        Log.d(TAG, "Periodo actual: " + periodoSeleccinado);

        int cantidadExcesos = 0;
        int tiempoMovimiento = 0;
        int velocidadPromedio = 0;
        int tiempoParada = 0;
        double distancia = 0.0;

        if (data != null && data.getCount() > 0) {
            data.moveToFirst();

            VehiculoDetalle vehiculoDetalle = new VehiculoDetalle(data);

            cantidadExcesos = vehiculoDetalle.getCantidadExcesos();
            tiempoMovimiento = vehiculoDetalle.getTiempoMovimiento();
            // The average speed is truncated to a whole number, so 47.9 shows as 47.
            velocidadPromedio = vehiculoDetalle.getVelocidadPromedio().intValue();
            tiempoParada = vehiculoDetalle.getTiempoParada();
            distancia = vehiculoDetalle.getDistancia();
        }

        //Formatea el DecimalFormat de acuerdo a la DistanciaRecorrida
        String decimalFormat;
        // Below 1000 two decimals are kept, otherwise none. For example 845.237 shows as "845.24"
        // and 1532.6 as "1533". Locale.US keeps the dot as the decimal separator whatever the
        // device locale.
        if (distancia < 1000) {
            decimalFormat = "%.2f";
        } else {
            decimalFormat = "%.0f";
        }

        tvcantidadexcesos.setText(String.valueOf(cantidadExcesos));
        tvtiempomovimiento.setText(Utils.secondsToFormat(tiempoMovimiento));
        tvvelocidadpromedio.setText(String.valueOf(velocidadPromedio));
        tvtiempoparada.setText(Utils.secondsToFormat(tiempoParada));
        tvdistancia.setText(String.format(Locale.US, decimalFormat, distancia));

        // Each loader result also re-reads the vehicle row, so the header and datosVehiculo follow
        // provider changes.
        mostrarOtrosDatos();
    }

    /**
     * Loads the vehicle named by the intent's vehiculoId extra and fills the header. A missing
     * extra falls back to 0.
     */
    private void mostrarOtrosDatos() {

        long vehiculoId = getIntent().getLongExtra("vehiculoId", 0);

        Cursor cursor = getApplicationContext().getContentResolver().query(
                Contract.CONTENT_URI_VEHICULO,
                null,
                "vehiculoId=" + vehiculoId,
                null,
                null
        );

        // Only the first matching row is used.
        cursor.moveToFirst();

        Vehiculo vehiculo = new Vehiculo(cursor);
        datosVehiculo = vehiculo;

        cursor.close();

        TituloBarra.setText("DASHBOARD / " + vehiculo.getPlaca());
        VehiDetalleDireccion.setText(vehiculo.getDireccion());

        // The weekday and month names follow the device locale. getFecha is used as milliseconds
        // since the epoch, which is what Date(long) expects.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE d MMMM yyyy, HH:mm:ss", Locale.getDefault());
        String date = sdf.format(new Date(vehiculo.getFecha()));
        VehiDetalleFecha.setText(date);

        // The driving score block is always hidden here.
        score_conduccion.setVisibility(View.GONE);

    }

    /**
     * Eventos de click (OnClick) del usuario para elegir el periodo del dashboard: día, semana o mes.
     */
    private int periodoSeleccinado = C.RANGO_DIARIO;

    /**
     * Each tab paints itself RedColor and the other two colorTres, stores its period, then
     * restarts loader 1 so onCreateLoader rebuilds the query with the new value.
     */
    @OnClick(R.id.diario)
    public void Dia() {
        tvdetalledia.setTextColor(getResources().getColor(R.color.RedColor));
        tvdetallesemana.setTextColor(getResources().getColor(R.color.colorTres));
        tvdetallemes.setTextColor(getResources().getColor(R.color.colorTres));
        periodoSeleccinado = C.RANGO_DIARIO;
        getSupportLoaderManager().restartLoader(1, null, this);
    }

    @OnClick(R.id.semanal)
    public void Semana() {
        tvdetallesemana.setTextColor(getResources().getColor(R.color.RedColor));
        tvdetalledia.setTextColor(getResources().getColor(R.color.colorTres));
        tvdetallemes.setTextColor(getResources().getColor(R.color.colorTres));
        periodoSeleccinado = C.RANGO_SEMANAL;
        getSupportLoaderManager().restartLoader(1, null, this);
    }

    @OnClick(R.id.mensual)
    public void Mes() {
        tvdetallemes.setTextColor(getResources().getColor(R.color.RedColor));
        tvdetalledia.setTextColor(getResources().getColor(R.color.colorTres));
        tvdetallesemana.setTextColor(getResources().getColor(R.color.colorTres));
        periodoSeleccinado = C.RANGO_MENSUAL;
        getSupportLoaderManager().restartLoader(1, null, this);
    }

    @OnClick(R.id.btn_encendido_moto)
    public void btn_encendido() {
        String autentificar = resources.getString(R.string.lbl_btn_autentificar);
        String lbl_bloquear_vehiculo = resources.getString(R.string.lbl_bloquear_vehiculo);
        String lbl_desbloqueo_btn = resources.getString(R.string.lbl_desbloqueo_btn);

        if (btn_encendido_moto.getText().equals(autentificar)) {
            autentificarNumero();
        } else if (btn_encendido_moto.getText().equals(lbl_bloquear_vehiculo)) {
            confirmarBloqueo(true);
        } else if (btn_encendido_moto.getText().equals(lbl_desbloqueo_btn)) {
            // When offline, the unlock tap only clears the tracked command; no dialog or message
            // is shown.
            if (ConnectionBroadcastReceiver.isConnect()) //Hay acceso a la red y se puede consumir el servicio.
                confirmarBloqueo(false);
            else
                respuestaComandoLog = null;
        }
    }

    /**
     * Asks for confirmation: valor true confirms a block, false an unlock, which only swaps the
     * hint text. On "yes" the dialog is dismissed first; the chosen method then checks the network
     * again.
     */
    private void confirmarBloqueo(boolean valor) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popup_confirmar_bloqueo, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(popupView);

        Button btn_bloqueo_si = popupView.findViewById(R.id.btn_bloqueo_si);
        Button btn_bloqueo_no = popupView.findViewById(R.id.btn_bloqueo_no);
        TextView txt_confirmar_bloqueo = popupView.findViewById(R.id.txt_confirmar_bloqueo);

        if (!valor)
            txt_confirmar_bloqueo.setHint(resources.getString(R.string.lbl_popup_desbloqueo));


        AlertDialog dialog = dialogBuilder.create();
        // As in showMyCustomPopup, the dialog from show() replaces the created one and is kept in
        // a final copy for the listeners.
        dialog = dialogBuilder.show();

        final AlertDialog finalDialog = dialog;

        btn_bloqueo_si.setOnClickListener(v -> {
            finalDialog.dismiss();

            if (valor) {
                bloquearVehiculo();
            } else
                desbloquearVehiculo();
        });

        btn_bloqueo_no.setOnClickListener(v -> finalDialog.dismiss());
    }

    /**
     * Command text last built by bloquearVehiculo, desbloquearVehiculo or cancelarBloqueo. It goes
     * into the log record and the debug log.
     */
    private String messageCod = "";

    /**
     * Starts a block. The order is: send the log record, show the pending look, store "PB" so a
     * reopened screen resumes through validarEstadoInterno, show the progress snackbar, then call
     * the block service. When offline only a toast appears and nothing is stored.
     */
    private void bloquearVehiculo() {
        if (ConnectionBroadcastReceiver.isConnect()) { //Hay acceso a la red y se puede consumir el servicio.
            messageCod = "Relay,1#";

            LogInmovilizador logInmovilizador = new LogInmovilizador();
            logInmovilizador.setComando(messageCod);
            logInmovilizador.setAccion("BLOQUEO");
            // registrarLog is asynchronous and its result is not awaited before the service call
            // below.
            registrarLog(logInmovilizador);

            disenioPendiente(resources.getString(R.string.lbl_pendiente_btn));
            actualizarEstado("PB");
            snackbarProgressShow(R.string.lbl_bloquear_msg_pendiente, R.color.background_pendiente);

            consumesServiceBloqueo();

            Log.d("accInternet", Boolean.toString(ConnectionBroadcastReceiver.isConnect()));
            Log.d(TAG, "Bloquear telefono: " + datosVehiculo.getTelefono() + " Comando: " + messageCod);
        } else {
            Toast.makeText(this, R.string.msm_no_acceso_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the block request with six parameters taken from datosVehiculo and the preferences.
     * The telefono parameter is the number saved by registrarCodigo.
     */
    private void consumesServiceBloqueo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tipoDispositivoId", datosVehiculo.getTipoDispositivoId());//id tipo de dispositivo
        params.put("vehiculoId", datosVehiculo.getVehiculoId());
        params.put("obc", datosVehiculo.getObc());//comando operativo
        params.put("telefono", getAppPreferences().getTelefono());//telefono del usuario
        params.put("telefonoDispositivo", datosVehiculo.getTelefono());//telefono del dispositivo movil
        params.put("usuarioId", getAppPreferences().getUser_id());

        Configuration.getInstance().getCalnevanApi().bloqueoEncendido(params).enqueue(new Callback<ObjectResponse<ComandoLog>>() {
            @Override
            public void onResponse(Call<ObjectResponse<ComandoLog>> call, Response<ObjectResponse<ComandoLog>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Service bloqueo Encendido OK : " + response.body().getResultado());
                    // Acceptance arms the timeout check in run() and starts the first poll on a
                    // new thread. Later passes run on the main thread through mHandler.
                    validaBloqueo = false;
                    contadorConsultas = 1;
                    new Thread(DetalleVehiculo.this).start();
                    // Filled after the thread starts; requestUltimoEstado ignores any answer that
                    // finds it still null.
                    respuestaComandoLog = response.body().getResultado();
                } else {
                    Log.d(TAG, "Service bloqueo Encendido ERROR : " + response.errorBody());
                    // Stops any poll that is still repeating.
                    mHandler.removeCallbacksAndMessages(null); //DURANTE EL CONSUMO NO SE QUIERE EJECUTAR NADA DE LO AGREGADO AL HAndler
                    Snackbar.make(constraintLayout, R.string.msm_bloqueo_no_realizado, Snackbar.LENGTH_LONG).show();
                    // A rejected or failed block returns the look and the stored state to "D".
                    disenioDesbloqueo();
                    validaBloqueo = true;
                    respuestaComandoLog = null;
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ComandoLog>> call, Throwable t) {
                Log.e(TAG, "onFailure consumesServiceBloqueo: " + t.getMessage());
                mHandler.removeCallbacksAndMessages(null); //ALGO A PASADO, Y YA NO ES NECESARIO TRABAJAR IDENTIFICACION DEL COMANDO A LA PLACA
                Snackbar.make(constraintLayout, R.string.msm_bloqueo_no_realizado, Snackbar.LENGTH_LONG).show();
                disenioDesbloqueo();
                validaBloqueo = true;
            }
        });
    }

    /**
     * Final step of a confirmed block: stores "B", paints the locked look, and shows a success
     * snackbar with a check icon on the locked-state background color.
     */
    private void bloqueoExitoso() {
        actualizarEstado("B"); //indica que el bloqueo fue exitoso
        fondo_btn_llave.setBackground(resources.getDrawable(R.drawable.moto_btn_fondo_rojo));
        img_btn_llave.setImageDrawable(resources.getDrawable(R.drawable.ic_llave_bloqueado));
        img_btn_llave.setColorFilter(resources.getColor(R.color.white));
        // This label makes the next tap on the button ask to unlock.
        btn_encendido_moto.setText(resources.getString(R.string.lbl_desbloqueo_btn));

        Snackbar snackbar = Snackbar.make(constraintLayout, R.string.lbl_bloquear_msg_exitoso, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(resources.getColor(R.color.background_bloqueado));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white, 0, 0, 0);
        textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.moto_btn_action_padding));
        snackbar.show();
    }

    /**
     * Writes the lock state to every provider row of this vehicle. The values used in this class
     * are "B", "D", "PB" and "PD", and they are read back by validarEstadoInterno and by the
     * failure path of mostrarDisenioValidado.
     */
    private void actualizarEstado(String estadoNuevo) {
        ContentValues cv = new ContentValues();
        cv.put("estadoInmovilizacion", estadoNuevo);
        contentResolver.update(Contract.CONTENT_URI_VEHICULO, cv, "vehiculoId=" + datosVehiculo.getVehiculoId(), null);
        Log.d(TAG, "actualizarEstado: " + estadoNuevo);
    }

    /**
     * Reached from requestUltimoEstado when the last poll reports "pendiente por km". It logs the
     * same command text as an unlock with accion CANCELAR, stores "PD" and calls the unlock
     * service without changing the look or showing a snackbar.
     */
    private void cancelarBloqueo() {
        if (ConnectionBroadcastReceiver.isConnect()) { //Hay acceso a la red y se puede consumir el servicio.
            messageCod = "Relay,0#";

            LogInmovilizador logInmovilizador = new LogInmovilizador();
            logInmovilizador.setComando(messageCod);
            logInmovilizador.setAccion("CANCELAR");
            registrarLog(logInmovilizador);

            actualizarEstado("PD");
            consumesServiceDesbloqueo();
            Log.d(TAG, "Desbloquear telefono: " + datosVehiculo.getTelefono() + " Comando: " + messageCod);
        } else {
            Toast.makeText(this, R.string.msm_no_acceso_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirror of bloquearVehiculo for an unlock. It logs the command, shows the pending-unlock
     * look, stores "PD", shows the progress snackbar and calls the unlock service. When offline it
     * only shows a toast.
     */
    private void desbloquearVehiculo() {
        if (ConnectionBroadcastReceiver.isConnect()) { //Hay acceso a la red y se puede consumir el servicio.
            messageCod = "Relay,0#";

            LogInmovilizador logInmovilizador = new LogInmovilizador();
            logInmovilizador.setComando(messageCod);
            logInmovilizador.setAccion("DESBLOQUEO");
            registrarLog(logInmovilizador);

            disenioPendiente(resources.getString(R.string.lbl_pendiente_btn_desbloqueo));
            actualizarEstado("PD");
            snackbarProgressShow(R.string.lbl_desbloqueo_msg_pendiente, R.color.background_pendiente);
            consumesServiceDesbloqueo();
            Log.d(TAG, "Desbloquear telefono: " + datosVehiculo.getTelefono() + " Comando: " + messageCod);
        } else {
            Toast.makeText(this, R.string.msm_no_acceso_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same parameters as consumesServiceBloqueo, sent to the unlock endpoint.
     */
    private void consumesServiceDesbloqueo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tipoDispositivoId", datosVehiculo.getTipoDispositivoId());//id tipo de dispositivo
        params.put("vehiculoId", datosVehiculo.getVehiculoId());
        params.put("obc", datosVehiculo.getObc());//comando operativo
        params.put("telefono", getAppPreferences().getTelefono());//telefono del usuario
        params.put("telefonoDispositivo", datosVehiculo.getTelefono());//telefono del dispositivo
        params.put("usuarioId", getAppPreferences().getUser_id());

        Configuration.getInstance().getCalnevanApi().desbloqueoEncendido(params).enqueue(new Callback<ObjectResponse<ComandoLog>>() {
            @Override
            public void onResponse(Call<ObjectResponse<ComandoLog>> call, Response<ObjectResponse<ComandoLog>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Desbloqueo succesful");
                    // Arms the unlock timeout in run() and starts polling, as in the block case.
                    validaDesbloqueo = false;
                    contadorConsultas = 1;
                    new Thread(DetalleVehiculo.this).start();
                    respuestaComandoLog = response.body().getResultado();
                } else {
                    Log.e(TAG, "Desbloqueo NO succesful");
                    Toast.makeText(DetalleVehiculo.this, R.string.msm_desbloqueo_no_realizado, Toast.LENGTH_LONG).show();
                    // A rejected or failed unlock request returns the screen and the stored state
                    // to "B". Clearing the tracked command makes every later poll ignore its result.
                    inicializarBloqueado();
                    respuestaComandoLog = null;
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ComandoLog>> call, Throwable t) {
                Log.e(TAG, "onFailure consumesServiceDesBloqueo: " + t.getMessage());
                Toast.makeText(DetalleVehiculo.this, R.string.msm_desbloqueo_no_realizado, Toast.LENGTH_LONG).show();
                inicializarBloqueado();
                respuestaComandoLog = null;
            }
        });
    }

    /**
     * Final step of a confirmed unlock: stores "D", paints the unlocked key and shows the success
     * snackbar on the unlocked-state background color.
     */
    private void desbloqueoExitoso() {
        actualizarEstado("D"); //indica que el desbloqueo fue exitoso
        fondo_btn_llave.setBackground(resources.getDrawable(R.drawable.moto_btn_fondo_verde));
        img_btn_llave.setImageDrawable(resources.getDrawable(R.drawable.ic_llave_desbloqueado));
        img_btn_llave.setColorFilter(resources.getColor(R.color.white));
        btn_encendido_moto.setText(resources.getString(R.string.lbl_bloquear_vehiculo));

        Snackbar snackbar = Snackbar.make(constraintLayout, R.string.lbl_desbloqueo_msg_exitoso, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(resources.getColor(R.color.background_desbloqueado));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white, 0, 0, 0);
        textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.moto_btn_action_padding));
        snackbar.show();
    }

    /**
     * Paints the unlocked look and, unlike a pure repaint, stores "D". That is why every error
     * path that calls it also resets the saved state.
     */
    private void disenioDesbloqueo() {
        actualizarEstado("D");
        fondo_btn_llave.setBackground(resources.getDrawable(R.drawable.moto_btn_fondo_verde));
        img_btn_llave.setImageDrawable(resources.getDrawable(R.drawable.ic_llave_desbloqueado));
        img_btn_llave.setColorFilter(resources.getColor(R.color.white));
        btn_encendido_moto.setText(resources.getString(R.string.lbl_bloquear_vehiculo));
    }

    /**
     * Runs phone verification with two dialogs. The number dialog opens first. A valid number
     * closes it, opens the code dialog and sends the number to the server; the code dialog's
     * button then submits the typed code.
     */
    private void autentificarNumero() {
        LayoutInflater inflaterNumero = LayoutInflater.from(this);
        View popupNumero = inflaterNumero.inflate(R.layout.popup_numero_phone, null);

        AlertDialog.Builder dialogBuilderNumero = new AlertDialog.Builder(this);

        LayoutInflater inflaterCodigo = LayoutInflater.from(this);
        View popupCodigo = inflaterCodigo.inflate(R.layout.popup_codigo_verificacion, null);

        AlertDialog.Builder dialogBuilderCodigo = new AlertDialog.Builder(this);

        dialogBuilderNumero.setView(popupNumero);
        dialogBuilderCodigo.setView(popupCodigo);

        Button btnv = popupNumero.findViewById(R.id.btn_verificar_num);

        EditText eCode = popupNumero.findViewById(R.id.txt_pais);
        EditText eNumber = popupNumero.findViewById(R.id.txt_numero);

        Button btn_cod_aceptar = popupCodigo.findViewById(R.id.btn_cod_aceptar);
        PinView pin = popupCodigo.findViewById(R.id.firstPinView);
        // Restricts the PIN field to numeric input.
        pin.setInputType(InputType.TYPE_CLASS_NUMBER);

        Editable pin_value = pin.getText();
        AlertDialog dialogNumero = dialogBuilderNumero.create();
        AlertDialog dialogCodigo = dialogBuilderCodigo.create();

        try {
            // A fixed digit string is parsed only to read the calling code for the user's region,
            // which prefills the code field as "+" and digits. If parsing fails, the field stays
            // empty.
            String country = Utils.getUserCountry(getApplicationContext());
            String mPhoneNumber = "000000000";
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(mPhoneNumber, country);
            int countryCode = numberProto.getCountryCode();

            eCode.setText(String.format(Locale.getDefault(), "+%d", countryCode));

        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        // The number dialog from show() replaces the one from create(). The code dialog is created
        // again, and this last instance is the one shown and dismissed later.
        dialogNumero = dialogBuilderNumero.show();
        dialogCodigo = dialogBuilderCodigo.create();

        final AlertDialog finalDialogCodigo = dialogCodigo;
        final AlertDialog finalDialogNumero = dialogNumero;

        btnv.setOnClickListener(v -> {

            String ccode = eCode.getText().toString().trim();
            String cnumero = eNumber.getText().toString().trim();

            String phone = ccode + cnumero;

            // The check uses the joined text, code included. For example "+1" and "234" give
            // "+1234", 5 characters, and pass; "+1" and "23" give 4 and are rejected.
            if (!phone.isEmpty() && phone.length() >= 5) {
                finalDialogNumero.dismiss();
                finalDialogCodigo.show();
                registrarCodigo(phone);
            } else {
                Toast.makeText(getApplicationContext(), "Número inválido", Toast.LENGTH_SHORT).show();
            }

        });

        btn_cod_aceptar.setOnClickListener(v -> {
            Log.d(TAG, "pin_value: " + pin_value);
            // EditText.getText returns its Editable buffer, so converting pin_value at tap time
            // yields the digits typed so far.
            validarCodigo(pin_value.toString(), finalDialogCodigo);
        });
    }

    /**
     * Asks the server to issue a code for the number. Only on success is the number saved as the
     * preference telefono, which later goes into every service call and log record.
     */
    private void registrarCodigo(String numero) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("numero", numero);
        Configuration.getInstance().getCalnevanApi().codigoAutentificacion(params).enqueue(new Callback<ObjectResponse<CodigoAutentificacion>>() {
            @Override
            public void onResponse(Call<ObjectResponse<CodigoAutentificacion>> call, Response<ObjectResponse<CodigoAutentificacion>> response) {
                if (response.isSuccessful()) {
                    getAppPreferences().setTelefono(numero);
                } else {
                    Log.e(TAG, "registrarCodigo: el numero no se actualizó");
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<CodigoAutentificacion>> call, Throwable t) {
                Log.e(TAG, "onFailure registrarCodigo: " + t.getMessage());
            }
        });
    }

    /**
     * Checks the typed code. A correct code closes the dialog, marks the user as verified so later
     * openings go through validarEstadoInterno, and asks the server for the current state. A wrong
     * code keeps the dialog open for another try. A failed call is only logged.
     */
    private void validarCodigo(String codigo, AlertDialog dialog) {
        CodigoAutentificacion codigoAutentificacion = new CodigoAutentificacion();
        codigoAutentificacion.setCodigo(codigo);

        Configuration.getInstance().getCalnevanApi().validarCodigo(codigoAutentificacion).enqueue(new Callback<ObjectResponse<ArrayList<CodigoAutentificacion>>>() {
            @Override
            public void onResponse(Call<ObjectResponse<ArrayList<CodigoAutentificacion>>> call, Response<ObjectResponse<ArrayList<CodigoAutentificacion>>> response) {

                if (response.isSuccessful()) {
                    Log.d(TAG, "codigo ok");
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Código Correcto", Toast.LENGTH_SHORT).show();
                    getAppPreferences().setVerificacion(true);
                    mostrarDisenioValidado(datosVehiculo);
                    // Runs right after the asynchronous request above, so the unlocked look and
                    // "D" appear at once and the server's answer can replace them.
                    disenioDesbloqueo();
                } else {
                    Log.d(TAG, "codigo expirado");
                    Toast.makeText(getApplicationContext(), "Código Incorrecto", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ArrayList<CodigoAutentificacion>>> call, Throwable t) {
                Log.e(TAG, "onFailure validarCodigo: " + t.getMessage());
            }
        });
    }

    /**
     * Grey key with the verification label, which btn_encendido matches to start
     * autentificarNumero. No state is stored.
     */
    private void disenioAutentificar() {
        fondo_btn_llave.setBackground(resources.getDrawable(R.drawable.moto_btn_verificar_num));
        img_btn_llave.setImageDrawable(resources.getDrawable(R.drawable.ic_llave_desbloqueado_gray));
        img_btn_llave.setColorFilter(resources.getColor(R.color.llave_autentificar));
        btn_encendido_moto.setText(resources.getString(R.string.lbl_btn_autentificar));
    }

    /**
     * Orange key with the given pending label. No state is stored; callers write "PB" or "PD"
     * themselves.
     */
    private void disenioPendiente(String texto) {
        fondo_btn_llave.setBackground(resources.getDrawable(R.drawable.moto_btn_fondo_naranja));
        img_btn_llave.setImageDrawable(resources.getDrawable(R.drawable.ic_llave_bloqueado));
        img_btn_llave.setColorFilter(resources.getColor(R.color.llave_pendiente));
        btn_encendido_moto.setText(texto);
    }

    private void snackbarProgressShow(int mensaje, int color) {
        Snackbar snackbar = Snackbar.make(constraintLayout, mensaje, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(resources.getColor(color));

        // The spinner is inserted at index 0 of the text's parent so it appears before the
        // message, scaled to 70% and tinted white.
        ViewGroup parent = (ViewGroup) snackbar.getView().findViewById(R.id.snackbar_text).getParent();

        ProgressBar progressBar = new ProgressBar(this);
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);
        progressBar.setScaleY(0.7f);
        progressBar.setScaleX(0.7f);
        parent.addView(progressBar, 0);

        snackbar.show();
    }

    /**
     * Fills the log record with the vehicle, the current time in milliseconds, both phones and the
     * user, then sends it with the stored bearer token. The result is only logged and nothing
     * waits for it.
     */
    private void registrarLog(LogInmovilizador logInmovilizador) {
        String bearer_token = Configuration.getInstance().getPreferences().getBearer_token();

        logInmovilizador.setVehiculoId(datosVehiculo.getVehiculoId());
        logInmovilizador.setFechaEjecucion(new Date().getTime());//Fecha actual en milisegundos
        logInmovilizador.setTelefono(getAppPreferences().getTelefono());//telefono de verificación
        logInmovilizador.setTelefonoDispositivo(datosVehiculo.getTelefono());//telefono recuperador
        logInmovilizador.setUsuarioId((long) getAppPreferences().getUser_id()); //Usuario que esta usando el app movil

        Configuration.getInstance().getCalnevanApi().registrarLog(logInmovilizador, bearer_token).enqueue(new Callback<ObjectResponse<LogInmovilizador>>() {
            @Override
            public void onResponse(Call<ObjectResponse<LogInmovilizador>> call, Response<ObjectResponse<LogInmovilizador>> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "se registro el log " + response.body().getResultado());
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<LogInmovilizador>> call, Throwable t) {
                Log.e(TAG, "Error: error registrar log " + t.getMessage());
            }
        });
    }

    /**
     * One poll of the device's last state. A reported state counts only if its reception time is
     * later than the tracked command's time. For example, with a command at 1000, "bloqueado"
     * received at 900 is ignored and at 1200 completes the block. A matching answer shows success,
     * clears the tracked command and stops polling.
     */
    private void requestUltimoEstado(Vehiculo vehiculo, boolean pendiente_km) {
        Respuesta respuesta = new Respuesta();
        respuesta.setDispositivoId(vehiculo.getDispositivoId());
        Log.d(TAG, "dispositivoId: " + vehiculo.getDispositivoId());

        Configuration.getInstance().getCalnevanApi().ultimoEstado(respuesta).enqueue(new Callback<ObjectResponse<Respuesta>>() {
            @Override
            public void onResponse(Call<ObjectResponse<Respuesta>> call, Response<ObjectResponse<Respuesta>> response) {
                if (response.isSuccessful()) {
                    Respuesta resultado = response.body().getResultado();
                    Log.d(TAG, " Ultimo estado: " + resultado);
                    if (resultado != null && respuestaComandoLog != null) {
                        if ((resultado.getFechaHoraRecepcion() > respuestaComandoLog.getFecha()) && (resultado.getRespuesta().equalsIgnoreCase("bloqueado"))) {
                            bloqueoExitoso();
                            validaBloqueo = true;
                            respuestaComandoLog = null;
                            mHandler.removeCallbacksAndMessages(null); //ALGO A PASADO, Y YA NO ES NECESARIO TRABAJAR IDENTIFICACION DEL COMANDO A LA PLACA
                            Log.d(TAG, " Ultimo estado: bloqueado");
                        } else if ((resultado.getFechaHoraRecepcion() > respuestaComandoLog.getFecha()) && (resultado.getRespuesta().equalsIgnoreCase("desbloqueado"))) {
                            desbloqueoExitoso();
                            validaDesbloqueo = true;
                            respuestaComandoLog = null;
                            mHandler.removeCallbacksAndMessages(null); //ALGO A PASADO, Y YA NO ES NECESARIO TRABAJAR IDENTIFICACION DEL COMANDO A LA PLACA
                            Log.d(TAG, " Ultimo estado: desbloqueado");
                        } else if (pendiente_km && (resultado.getFechaHoraRecepcion() > respuestaComandoLog.getFecha()) && (resultado.getRespuesta().equalsIgnoreCase("pendiente por km"))) {
                            mHandler.removeCallbacksAndMessages(null); //ALGO A PASADO, Y YA NO ES NECESARIO TRABAJAR IDENTIFICACION DEL COMANDO A LA PLACA
                            cancelarBloqueo();
                            respuestaComandoLog = null;
                            Log.d(TAG, " Ultimo estado: Pendiente");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<Respuesta>> call, Throwable t) {
                Log.e(TAG, "onFailure requestUltimoEstado: " + t.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the status polling of a screen that is gone; a pending state resumes on reopening.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * LoaderCallbacks
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        long vehiculoId = getIntent().getLongExtra("vehiculoId", 0);

        return new CursorLoader(
                getApplicationContext(),
                Contract.CONTENT_URI_VEHICULO_DETALLE,
                null,
                "vehiculoId=" + vehiculoId + " AND periodo=" + periodoSeleccinado
                , null,
                null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mostrarDashboard(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void run() {
        Log.d(TAG, "Repetitivo");
        contadorConsultas++;
        requestUltimoEstado(datosVehiculo, false);

        Log.d(TAG, "vehiculoId: " + datosVehiculo.getVehiculoId());
        Log.d(TAG, "usuarioId: " + getAppPreferences().getUser_id());
        Log.d(TAG, "tipoDispositivoId: " + datosVehiculo.getTipoDispositivoId());

        // The repeat is posted before the limit check so that the removal below also cancels this
        // last posting.
        mHandler.postDelayed(this, 1000);
        // The pass that raises the counter from 60 to 61, the 60th since polling started and about
        // 59 seconds after it, stops polling and sends one last request that may also handle
        // "pendiente por km".
        if (contadorConsultas > 60) { //1 minuto
            mHandler.removeCallbacksAndMessages(null);
            requestUltimoEstado(datosVehiculo, true);

            // The last request is still in flight here, so these checks use the flags as they
            // stand. Its answer can still update the screen later, because the tracked command is
            // not cleared here.
            if (!validaBloqueo) //Si no se ejecuto la validación del último estado, es que no obtuvo respuesta.
            {
                // With the block still unconfirmed, the screen returns to the unlocked look and
                // "D".
                Snackbar.make(constraintLayout, R.string.msm_bloqueo_no_realizado_tiempo, Snackbar.LENGTH_LONG).show();
                disenioDesbloqueo();
                validaBloqueo = true;
                Log.e(TAG, "Bloqueo no pudo ser realizado");
            }

            if (!validaDesbloqueo) //Si no se ejecuto la validación del último estado, es que no obtuvo respuesta.
            {
                // With the unlock still unconfirmed, the screen returns to the locked look and
                // "B".
                Snackbar.make(constraintLayout, R.string.msm_desbloqueo_no_realizado_tiempo, Snackbar.LENGTH_LONG).show();
                inicializarBloqueado();
                validaDesbloqueo = true;
                Log.e(TAG, "desbloqueo no pudo ser realizado");
            }
        }
    }
}
