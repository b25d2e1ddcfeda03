/*
 * Runs the login screen: it restores the remembered user, checks the entered fields, and sends the
 * credentials as a Basic Authorization header to the login service. A successful reply wipes the
 * local content-provider tables, fills Preferences with the bearer token, user data and fleet ids,
 * registers the device, and opens either the terms screen or MainActivity. onCreate first expires
 * sessions older than seven days and then starts a version check, whose callback can close the
 * session and force an update dialog. After a 3-second intro animation, the screen jumps straight
 * to MainActivity if a session flag is still set. registerDispositivo sends the Firebase token
 * that makeGooglePlayServicesAvailable stores in token_device, so a login that finishes before
 * that fetch completes sends the initial empty string.
 */
package com.calnevan.svr.view.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnevan.svr.R;
import com.calnevan.svr.application.BaseActivity;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.model.Dispositivo;
import com.calnevan.svr.model.DispositivoAplicacionUsuario;
import com.calnevan.svr.model.Funcionalidad;
import com.calnevan.svr.model.Servicios;
import com.calnevan.svr.model.Usuario;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.sync.AppVersionNameLoaderService;
import com.calnevan.svr.sync.WSCallerVersionListener;
import com.calnevan.svr.util.C;
import com.calnevan.svr.util.ConnectionBroadcastReceiver;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnFocusChangeListener to normalise the user field when it loses focus, and
 * WSCallerVersionListener to receive the result of the version check started in onCreate.
 */
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, WSCallerVersionListener {

    public static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.txt_usuario)
    EditText txtUsuario;
    @BindView(R.id.comPassword)
    EditText comPassword;
    @BindView(R.id.ivlogocomsatel)
    ImageView ivlogocomsatel;
    @BindView(R.id.ivGifExtra)
    LinearLayout ivGifExtra;
    @BindView(R.id.checkbox_user)
    CheckBox checkbox_user;

    @BindView(R.id.lbl_recuperar)
    TextView lblRecuperar;

    /**
     * Assigned in onCreate before any network callback can run. The login callbacks write the user
     * id, name, mail, bearer token and fleet ids through this instance, while session flags mostly
     * go through getAppPreferences().
     */
    private Preferences preferences;

    private final String[] PERMISSIONS_READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Request code 0 identifies this permission request when the system reports the user's answer.
     */
    private final int REQUEST_READ_PHONE_STATE = 0;

    /**
     * Filled from the recovery popup only when the user presses accept, and read by
     * requestSendRecovery to build its payload.
     */
    private String strCorreo = "";

    private String strUsuario = "";

    /**
     * dologin sets usu_login and pass_login just before requestLogin reads them. token_device
     * stays empty until the Firebase instance-id task in makeGooglePlayServicesAvailable succeeds.
     */
    private String usu_login = "", pass_login = "", token_device = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate()");
        setContentView(R.layout.activity_login);
        // Preferences has to exist before any callback runs, because the login and
        // device-registration callbacks use it.
        preferences= new Preferences(this);
        makeGooglePlayServicesAvailable();

        // Only the user field gets the focus listener, so only that field is uppercased and
        // trimmed.
        txtUsuario.setOnFocusChangeListener(this);

        txtUsuario.setText(getAppPreferences().getUser_recordar());
        // Runs before the 3-second delayed check in InicioAnimacion, so a session that has expired
        // is already cleared when that check reads isSession().
        validarFechaSession();

        // The version check runs asynchronously. A true result reaches onGetResponse and can clear
        // the session before the delayed redirect fires.
        new AppVersionNameLoaderService(getApplicationContext(), this).execute();

        InicioAnimacion();

        // Without a session, the default Realm is wiped and reseeded with the fixed emergency
        // contact.
        if (!getAppPreferences().isSession()) { //no hay sesion
            crearContactoEstatico();
        }

        requestPermissionsPhoneState();

    }

    /**
     * Adds 604800000 ms (7 × 24 × 3600 × 1000) to the timestamp saved by registrarFechaSession.
     * For example, a login at T stays valid up to T + 7 days, and a check one millisecond later
     * closes the session.
     */
    private void validarFechaSession(){
        // 7 días en milisegundos
        long time = getAppPreferences().getFechaSession() + 604800000L;
        Log.d(TAG, "Fecha en milisegundos: "+time);
        long fechaActual = new Date().getTime();
        // The comparison is strict, so a check at exactly seven days still keeps the session open.
        if (fechaActual > time){
            cerrarSession();
            Log.d(TAG, "Sesion cerrada, supera los 7 dias");
        }
    }

    @Override
    public void onGetResponse(boolean result) {
        Log.e("ResultAPPMAIN", String.valueOf(result));
        if (result) {
            cerrarSession();
            showUpdateDialog();
        }
    }

    /**
     * Clears the alarm-icon flag and the session flag, resets the last update date to 0, and
     * leaves the Firebase topic that requestLogin subscribes to. The stored user data and bearer
     * token are kept.
     */
    private void cerrarSession() {
        getAppPreferences().seticonoAlarma(false);
        getAppPreferences().setSession(false);
        getAppPreferences().setLastupdatedate(0L);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(Utils.obtenerTopic());
    }

    /**
     * Builds the dialog from popup_actualizacion_app with setCancelable(false), so Back cannot
     * close it and the only action left is the update button.
     */
    public void showUpdateDialog() {
        Context context = LoginActivity.this;
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.popup_actualizacion_app, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setView(subView);
        Button btnActualizarApp = subView.findViewById(R.id.btn_actualizar_app);
        builder.setCancelable(false);
        builder.create();
        builder.show();

        // The listener is attached after show() but still applies, because it is set on the same
        // inflated view that the dialog displays.
        btnActualizarApp.setOnClickListener(view -> startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated here so the token fetch is retried whenever the screen returns to the
        // foreground, for example after the user deals with a Play services prompt.
        makeGooglePlayServicesAvailable();
    }

    private void makeGooglePlayServicesAvailable() {
        // Chains two tasks: once Play services are available, the Firebase instance id is
        // requested, and its token goes into token_device for registerDispositivo.
        GoogleApiAvailability
                .getInstance()
                .makeGooglePlayServicesAvailable(LoginActivity.this)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                    } else {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task1 -> {
                            if (!task1.isSuccessful()) {
                                Log.w(TAG, "getInstanceId failed", task1.getException());
                            } else {
                                // requireNonNull throws inside the listener if the task succeeds
                                // without a result. token_device then keeps its previous value.
                                token_device = Objects.requireNonNull(task1.getResult()).getToken();
                                String msg = getString(R.string.msg_token_fmt, token_device);
                                Log.d(TAG, msg);
                            }
                        });
                    }
                });
    }

    /**
     * Works inside one Realm transaction. deleteAll empties every table, so the following query
     * finds nothing and the branch creates the Servicios row with primary key 123456 in the
     * emergency section.
     */
    private void crearContactoEstatico() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        Servicios servicios = realm.where(Servicios.class).equalTo("id", 123456).findFirst();
        if (servicios == null) {
            servicios = realm.createObject(Servicios.class, 123456);
            servicios.setNombreContacto("Central de Emergencias Ejemplo");
            servicios.setNumeroContacto("015550100");
            servicios.setSection(C.SECTION_EMERGENCIA);
            realm.copyToRealmOrUpdate(servicios);
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Starts the intro animations right away. The form fields stay hidden until the delayed
     * runnable shows them after 3000 ms.
     */
    private void InicioAnimacion() {
        final Animation myAnimGif = AnimationUtils.loadAnimation(this, R.anim.animation1);

        ivGifExtra.startAnimation(myAnimGif);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        ivlogocomsatel.startAnimation(animation);


        // The Handler is created on the main thread in onCreate, so the runnable runs on the UI
        // thread and can touch the views directly.
        new Handler().postDelayed(() -> {
            ivGifExtra.setVisibility(View.VISIBLE);
            txtUsuario.setVisibility(View.VISIBLE);
            comPassword.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            checkbox_user.setVisibility(View.VISIBLE);
            lblRecuperar.setVisibility(View.VISIBLE);

            // The box starts checked whenever a remembered user name exists, so logging in again
            // without unticking it keeps that name.
            if (getAppPreferences().getUser_recordar().equalsIgnoreCase("")) {
                checkbox_user.setChecked(false);
            } else {
                checkbox_user.setChecked(true);
            }


            // The session flag is read only after the delay. By then validarFechaSession, or a
            // true version result in onGetResponse, may already have cleared it.
            boolean session = getAppPreferences().isSession();
            if (session) {
                // The flags clear the task, so Back from MainActivity does not return to the login
                // screen. The fields are hidden so the form does not flash while the switch
                // happens.
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                txtUsuario.setVisibility(View.INVISIBLE);
                comPassword.setVisibility(View.INVISIBLE);
                btnLogin.setVisibility(View.INVISIBLE);
                lblRecuperar.setVisibility(View.INVISIBLE);
            }
            //else se queda en login
        }, 3000);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Acts only when focus leaves. For example, " juan " becomes "JUAN". The cast assumes the
        // listener is attached only to EditText views.
        if (!hasFocus) {
            EditText editText = (EditText) view;
            editText.setText(editText.getText().toString().trim().toUpperCase());
        }
    }

    @OnClick(R.id.btnLogin)
    public void dologin() {
        // Nothing is sent unless both fields pass validation. Both values are trimmed, so leading
        // and trailing spaces in the password are dropped before it is encoded.
        if (validateFields()) {
            Utils.hideSoftKeyboard(LoginActivity.this);
            usu_login = txtUsuario.getText().toString().trim();
            pass_login = comPassword.getText().toString().trim();
            requestLogin();
        }
    }

    /**
     * Sends the IMEI, the ACTIVO state and the OS name together with the user id and Firebase
     * token. The user id comes from preferences, so requestLogin stores it before calling this.
     */
    private void registerDispositivo(){
        Dispositivo dispositivo = new Dispositivo();
        dispositivo.setImei(Utils.getImei(this));
        dispositivo.setEstado(Dispositivo.Estado.ACTIVO.value());
        dispositivo.setSo("android");

        DispositivoAplicacionUsuario dispApp = new DispositivoAplicacionUsuario();
        dispApp.setUsuarioId((long) preferences.getUser_id());
        dispApp.setToken(token_device);

        Map<String, Object> payload = new HashMap<>();
        payload.put("dispositivo", dispositivo);
        payload.put("dispositivoAplicacionUsuario", dispApp);

        Call<ObjectResponse<Map<String, Object>>> call = Configuration.getInstance().getCalnevanApi().registrarDispositivo(payload);
        call.enqueue(new Callback<ObjectResponse<Map<String, Object>>>() {
            @Override
            public void onResponse(Call<ObjectResponse<Map<String, Object>>> call, Response<ObjectResponse<Map<String, Object>>> response) {
                // The result does not affect navigation. A non-2xx reply shows a toast, and a
                // transport failure only prints the stack trace.
                if (response.isSuccessful()) {
                    Log.d("registerDispositivo", "Code: " + response.code() + "Message: " + response.message());
                } else {
                    Toast.makeText(LoginActivity.this, "Fallo al registrar dispositivo",Toast.LENGTH_LONG).show();
                    Log.e("registerDispositivo", "Code: " + response.code() + "Message: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<Map<String, Object>>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void requestLoginFlotas() {
        // This variant uppercases the password before Base64-encoding "user:PASSWORD" into the
        // Basic header.
        String dataLogin = usu_login + ":" + pass_login.toUpperCase();
        String cadenabase64 = "Basic " + Base64.encodeToString(dataLogin.getBytes(), Base64.NO_WRAP);
        Call<ObjectResponse<Usuario>> call = Configuration.getInstance().getCalnevanApi().loginCL(cadenabase64);

        call.enqueue(new Callback<ObjectResponse<Usuario>>() {
            @Override
            public void onResponse(Call<ObjectResponse<Usuario>> call,
                                   Response<ObjectResponse<Usuario>> response) {
                if (!response.isSuccessful()) {
                    try{
                        String mensajeError;
                        // The reply's message is shown only for a JSON error body. Any other error
                        // body is only logged, and a null content type throws into the catch
                        // below, which also only logs.
                        if (response.errorBody().contentType().subtype().equals("json")) {
                            ObjectResponse<Map<String, String>> error = ObjectResponse.fromResponseBody(response.errorBody());
                            mensajeError = error.getMensaje();
                            showLoginError(mensajeError);
                            Log.d("LoginActivity", "Proceso");
                        } else {
                            mensajeError = response.message();
                        }
                        Log.e(TAG, "onResponse: " + mensajeError);
                    }catch (Exception e){
                        Log.e(TAG, e.getMessage());
                    }
                    return;
                }
                try{
                    ObjectResponse<Usuario> respuesta = response.body();
                    Usuario usuario = respuesta.getResultado();
                    // Only users whose functionality list contains FUNCIONALIDAD_FLOTAS get past
                    // this point. Everyone else sees prompt_sin_funcionalidad.
                    if (validarFuncionalidad(usuario.getFuncionalidades())) {
                        guardarUsuario();
                        registrarFechaSession();

                        preferences.setUser_id(usuario.getUsuarioId().intValue());
                        preferences.setPrefVersionVigente(usuario.getVersionTCVigente());
                        preferences.setUser_nombre(usuario.getNombre());
                        preferences.setUser(usuario.getUsuario());
                        preferences.setUser_correo(usuario.getCorreo());
                        Log.d(TAG, "nombre: " + usuario.getNombre());

                        // When the current terms version differs from the accepted one, the terms
                        // screen opens with that version under "mytag" and no session flag is set.
                        // Otherwise the session is set and MainActivity opens on a cleared task.
                        if (usuario.getVersionTCVigente() != null && !usuario.getVersionTCVigente().equals(usuario.getVersionTCAceptada())) {
                            startActivity(new Intent(LoginActivity.this, TerminosCondicionesActivity.class)
                                    .putExtra("mytag", usuario.getVersionTCVigente()));
                        } else {
                            getAppPreferences().setSession(true);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class).
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            preferences.setSession(true);
                        }
                    } else {
                        showLoginError(getString(R.string.prompt_sin_funcionalidad));
                    }
                }catch(Exception exc){
                    exc.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<Usuario>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                showLoginError(getString(R.string.prompt_error_service));
            }
        });
    }

    private void requestLoginSVR() {
        String dataLogin = "SERVICE_USER:SERVICE_PASSWORD";
        String auth_credencialBase64 = "Basic " + Base64.encodeToString(dataLogin.getBytes(), Base64.NO_WRAP);
        Map<String, String> headersLogin = new HashMap<>();
        headersLogin.put("Authorization", auth_credencialBase64);
        headersLogin.put("Aplicacion", "SEGURIDAD_WEB");
        // Logs in with a fixed credential under the SEGURIDAD_WEB application header. On success
        // it keeps only the Authorization response header as the bearer token.
        Call<ObjectResponse> call = Configuration.getInstance().getCalnevanApi().login(headersLogin);

        call.enqueue(new Callback<ObjectResponse>() {
            @Override
            public void onResponse(Call<ObjectResponse> call,
                                   Response<ObjectResponse> response) {
                if (!response.isSuccessful()) {
                    String mensajeError;
                    if (response.errorBody().contentType() != null && response.errorBody().contentType().subtype().equals("json")) {
                        ObjectResponse<Map<String, String>> error = ObjectResponse.fromResponseBody(response.errorBody());
                        mensajeError = error.getMensaje();
                        Log.d(TAG, "Proceso");
                    } else {
                        mensajeError = response.message();
                    }
                    Log.e(TAG, "Login SVR: " + mensajeError);
                } else {
                    try {
                        Headers headers = response.headers();
                        String reposeToken = headers.get("Authorization");
                        preferences.setBearer_token(reposeToken);
                    }catch (Exception e){
                        Log.e(TAG, "Login SVR: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse> call, final Throwable t) {
                Log.e(TAG, "Login SVR: " + t.getMessage());
            }
        });
    }

    /**
     * Returns false for a null list or when no entry matches. getFuncionalidadId() is compared
     * with equals, so an entry with a null id throws.
     */
    private boolean validarFuncionalidad(ArrayList<Funcionalidad> funcionalidades) {
        if (funcionalidades != null) {
            for (Funcionalidad funcionalidad : funcionalidades) {
                if (funcionalidad.getFuncionalidadId().equals(C.FUNCIONALIDAD_FLOTAS)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void guardarUsuario() {
        // Stores the field's current text, which the focus handler may already have uppercased. An
        // empty string clears the remembered user, and InicioAnimacion then leaves the box
        // unchecked.
        if (checkbox_user.isChecked()) {
            getAppPreferences().setUser_recordar(txtUsuario.getText().toString());
        } else {
            getAppPreferences().setUser_recordar("");
        }
    }

    private void requestLogin() {
        // Without a connection, only a snackbar is shown and the loading dialog is never opened.
        if(ConnectionBroadcastReceiver.isConnect()){
            showDialog(this, "Cargando...");
            String dataLogin = usu_login+":"+pass_login;
            // Basic credentials are the Base64 of "user:password" with no line breaks. For
            // example, "ANA:x1" becomes "Basic QU5BOngx".
            String auth_credencialBase64 = "Basic " + Base64.encodeToString(dataLogin.getBytes(), Base64.NO_WRAP);

            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", auth_credencialBase64);
            // The Aplicacion header tells the service which application is logging in.
            // requestLoginSVR uses a different value against the same endpoint.
            headers.put("Aplicacion", "CALNEVAN_SVR_PLUS");
            Call<ObjectResponse> call = Configuration.getInstance().getCalnevanApi().login(headers);
            call.enqueue(new Callback<ObjectResponse>() {
                @Override
                public void onResponse(Call<ObjectResponse> call,
                                       Response<ObjectResponse> response) {
                    if (!response.isSuccessful()) {
                        String mensajeError;
                        // The contentType() null check keeps an untyped error body from throwing.
                        // In that case the HTTP reason phrase is shown instead.
                        if (response.errorBody().contentType() != null && response.errorBody().contentType().subtype().equals("json")) {
                            ObjectResponse<Map<String, String>> error = ObjectResponse.fromResponseBody(response.errorBody());
                            mensajeError = error.getMensaje();
                            Log.d(TAG, "Proceso");
                        } else {
                            mensajeError = response.message();
                        }
                        showLoginError(mensajeError);
                        return;
                    }
                    try {
                        // The local tables are wiped before the reply is parsed, so they are
                        // emptied even if reading the map fails further down.
                        limpiarBDLocal();
                        ObjectResponse respuesta = response.body();
                        // The body is an untyped ObjectResponse, so Gson returns nested
                        // LinkedTreeMap objects and turns every JSON number into a Double, which
                        // explains the Double casts below.
                        LinkedTreeMap resultado = (LinkedTreeMap) respuesta.getResultado();

                        Headers headers = response.headers();
                        // The bearer token is taken from the Authorization response header. If the
                        // header is absent, null is stored.
                        String bearerToken = headers.get("Authorization");
                        preferences.setBearer_token(bearerToken);

                        String versionAceptada = (String) resultado.get("versionAceptada");
                        String versionActual = (String) resultado.get("versionActual");

                        LinkedTreeMap usuario = (LinkedTreeMap)resultado.get("usuario");
                        preferences.setUser_correo((String) usuario.get("correo"));
                        preferences.setUser((String) usuario.get("usuario"));
                        // The user id arrives as a Double and is truncated by intValue. For
                        // example, 1234.0 is stored as 1234.
                        final Double userid = (Double) usuario.get("usuarioId");
                        preferences.setUser_id(userid.intValue());
                        preferences.setUser_nombre((String) usuario.get("nombres"));


                        //todo validate flotas
                        ArrayList listaFlotaId = (ArrayList) resultado.get("listaFlotaId");

                        Double flotaIds[] = new Double[listaFlotaId.size()];

                        ArrayList<Long> longArrayList = new ArrayList<>();

                        for (int j = 0; j < listaFlotaId.size(); j++) {

                            flotaIds[j] = (Double) listaFlotaId.get(j);
                            longArrayList.add(Long.valueOf(flotaIds[j].intValue()));

                            Log.d("num" + j, String.valueOf(flotaIds[j]));
                        }

                        if (longArrayList.isEmpty()) {
                            //no tiene flotas
                        }
                        preferences.setFlotaIds(longArrayList);

                        // Order matters: registerDispositivo reads the user id stored above, and
                        // registrarFechaSession starts the seven-day window checked in
                        // validarFechaSession.
                        hideDialog();
                        guardarUsuario();
                        registrarFechaSession();
                        registerDispositivo();

                        // A null versionActual skips the terms screen. On the terms path the
                        // session flag stays false and the topic is not subscribed, so that screen
                        // has to finish the login.
                        if (versionActual != null && !versionActual.equals(versionAceptada)) {
                            startActivity(new Intent(LoginActivity.this, TerminosCondicionesActivity.class)
                                    .putExtra("mytag", versionActual));
                        } else {
                            getAppPreferences().setSession(true);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class).
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            // The subscription is undone by cerrarSession, which leaves the same
                            // topic.
                            FirebaseMessaging.getInstance().subscribeToTopic(Utils.obtenerTopic());
                        }
                    }catch (Exception e){
                        // Any cast or null error while reading the map ends here: the dialog is
                        // hidden and the error shown.
                        e.printStackTrace();
                        showLoginError(getString(R.string.prompt_error_service));
                    }
                }

                @Override
                public void onFailure(Call<ObjectResponse> call, final Throwable t) {
                    // Covers transport failures and body conversion errors. The loading dialog is
                    // closed before the generic toast.
                    hideDialog();
                    Toast.makeText(getApplicationContext(), R.string.prompt_error_solicitud, Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            ConnectionBroadcastReceiver.showSnack(getCurrentFocus(), this);
        }
    }

    /**
     * Saves the current time in milliseconds. validarFechaSession later adds seven days to it.
     */
    private void registrarFechaSession(){
        long time = new Date().getTime();
        getAppPreferences().setFechaSession(time);
    }

    private void showLoginError(String mensaje) {
        // Closing the loading dialog here means every error path that calls this method also ends
        // the spinner.
        hideDialog();
        Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG).show();
    }

    private boolean validateFields() {
        // Fields are checked in order and the method stops at the first failure, so at most one
        // field error is reported per press.
        if (!Utils.isValidInput(txtUsuario, getString(R.string.e_login_user))) {
            return false;
        }
        if (!Utils.isValidInput(comPassword, getString(R.string.e_login_password))) {
            return false;
        }
        return true;
    }

    @OnClick(R.id.lbl_recuperar)
    public void showMyCustomPopup() {
        Context context = LoginActivity.this;
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.popup_olvidarpassword, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setView(subView);
        Button cancelarpassword = subView.findViewById(R.id.cancelar_password);
        Button btnAceptarPassword = subView.findViewById(R.id.btnAceptarPassword);

        final EditText etCorreo = subView.findViewById(R.id.etForgetPassword);
        final EditText etUsuario = subView.findViewById(R.id.etForgetUsuario);
        builder.create();
        final AlertDialog dialogRecuperar = builder.show();
        cancelarpassword.setOnClickListener(view -> {
            Log.d("Test", "click 2");

            dialogRecuperar.dismiss();
        });
        btnAceptarPassword.setOnClickListener(view -> {
            strCorreo = etCorreo.getText().toString().trim();
            strUsuario = etUsuario.getText().toString().trim();
            // Because && short-circuits, the mail is checked only when the user field is valid. On
            // failure the popup stays open for correction.
            boolean inputIsValid = Utils.isValidInput(etUsuario, "Ingrese su usuario")
                    && Utils.isValidEmail(etCorreo, "Ingrese un correo electronico válido");

            if(inputIsValid)
            {
                requestSendRecovery(dialogRecuperar);
            }

        });
    }

    /**
     * Sends the mail and user name. The popup is dismissed only on success, so the user can retry
     * after an error.
     */
    private void requestSendRecovery(final AlertDialog dialogRecuperar){

        if(ConnectionBroadcastReceiver.isConnect()){
            showDialog(this, "Cargando...");
            final HashMap payload = new HashMap<>();
            payload.put("correo", strCorreo);
            payload.put("usuario", strUsuario);

            Call<ObjectResponse<HashMap>> call = Configuration.getInstance()
                    .getCalnevanApi().solicitarCambioContrasenia(payload);
            call.enqueue(new Callback<ObjectResponse<HashMap>>() {
                @Override
                public void onResponse(Call<ObjectResponse<HashMap>> call,
                                       Response<ObjectResponse<HashMap>> response) {
                    hideDialog();
                    if (response.isSuccessful()) {
                        dialogRecuperar.dismiss();
                        Toast.makeText(LoginActivity.this, "Solicitud enviada con éxito.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        try{
                            Gson gson = new Gson();
                            // errorBody().string() consumes the stream, so the body can be read
                            // only once. A missing or non-JSON body throws and ends in the generic
                            // "no fue completada" toast.
                            String jsonString = response.errorBody().string();
                            ObjectResponse<HashMap> responseRecovery = gson.fromJson(jsonString, ObjectResponse.class);
                            String mensaje = responseRecovery.getMensaje();
                            Toast.makeText(LoginActivity.this, mensaje, Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            Log.e(TAG, "onResponse: ", e);
                            Toast.makeText(getApplicationContext(), "Su solicitud no fue completada", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                @Override
                public void onFailure(Call<ObjectResponse<HashMap>> call, Throwable t) {
                    hideDialog();
                    Toast.makeText(getApplicationContext(), "Su solicitud no fue completada", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            ConnectionBroadcastReceiver.showSnack(getCurrentFocus(), this);

        }
    }


    /**
     * Returns true below Android M or when the permission is already granted. Otherwise it starts
     * the system prompt and returns false, and the answer arrives asynchronously.
     */
    private boolean requestPermissionsPhoneState(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (shouldShowRequestPermissionRationale( Manifest.permission.READ_PHONE_STATE)) {
            this.requestPermissions(PERMISSIONS_READ_PHONE_STATE, REQUEST_READ_PHONE_STATE);
        } else {
            this.requestPermissions(PERMISSIONS_READ_PHONE_STATE, REQUEST_READ_PHONE_STATE);
        }
        return false;
    }

    /**
     * Deletes every row, using a null selection, from seven content-provider tables. All the
     * deletes share one try block, so an exception stops the remaining deletes and is only logged
     * as a warning.
     */
    private void limpiarBDLocal() {
        try {
            ContentResolver manager = getContentResolver();
            manager.delete(Contract.CONTENT_URI_VEHICULO, null, null);
            manager.delete(Contract.CONTENT_URI_VEHICULO_DETALLE, null, null);
            manager.delete(Contract.CONTENT_URI_CIA, null, null);
            manager.delete(Contract.CONTENT_URI_PROMOCION, null, null);
            manager.delete(Contract.CONTENT_URI_NOTIFICACION, null, null);
            manager.delete(Contract.CONTENT_URI_HISTORICA, null, null);
            manager.delete(Contract.CONTENT_URI_PARQUEO, null, null);
        } catch (Exception exc) {
            Log.w(TAG, "limpiarBDLocal: ", exc);
        }
    }
}
