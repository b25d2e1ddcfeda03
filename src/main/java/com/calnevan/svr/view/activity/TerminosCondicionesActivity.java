/*
 * Shows a terms-and-conditions HTML text fetched from the service and lets the user accept it,
 * which marks the session active and opens MainActivity. onCreate sets the layout and toolbar.
 * Only if the launching Intent carries "mytag" does it store that value as VersionAceptada and
 * load the text for that version. Ticking the checkbox only restyles the accept button; dologin
 * checks the box, then connectivity, then sends the acceptance. Each request shows a "Cargando..."
 * dialog, and its callbacks hide it and call connectionError on failures or thrown exceptions.
 * requestObtenerTyCFlotas and requestAceptarTyCFlotas follow the same shape against other
 * endpoints with different keys.
 */
package com.calnevan.svr.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calnevan.svr.R;
import com.calnevan.svr.application.BaseActivity;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.util.ConnectionBroadcastReceiver;
import com.calnevan.svr.util.Utils;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerminosCondicionesActivity extends BaseActivity {
    public static final String TAG = TerminosCondicionesActivity.class.getSimpleName();

    @BindView(R.id.webv_terminos)
    WebView webvTerminos;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.checkbox_cheese)
    CheckBox checkbox_cheese;
    @BindView(R.id.llTerminosyCondiciones)
    LinearLayout llTerminosyCondiciones;
    @BindView(R.id.btn_aceptar)
    Button btn_aceptar;

    /**
     * Terms version taken from the Intent's "mytag" extra. All four requests send it, and it stays
     * null when the extra is absent.
     */
    private String VersionAceptada;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminos_condiciones);
        setToolbar(this, toolbar, true);

        // Without the extra no request is made, so the WebView stays empty and VersionAceptada
        // stays null for any later acceptance.
        if (getIntent().hasExtra("mytag")) {
            VersionAceptada = getIntent().getStringExtra("mytag");
            // El texto de los TyC se pide al servicio con la versión recibida
            requestObtenerTyC();
        }
    }

    @OnClick({R.id.btn_aceptar})
    public void dologin() {
        // Validation runs before the connectivity check, so an unticked box shows the toast even
        // when offline; the acceptance goes out only when both pass.
        if (validateFields()) {
            if (ConnectionBroadcastReceiver.isConnect()) {
                requestAceptarTyC();
            } else {
                // Offline: a snackbar anchored on the root layout is shown and nothing is sent.
                ConnectionBroadcastReceiver.showSnack(llTerminosyCondiciones, this);
            }
        }
    }

    @OnCheckedChanged({R.id.checkbox_cheese})
    public void onCheckedChanged() {
        Log.d("check", "click");
        if (checkbox_cheese.isChecked()) {
            btn_aceptar.setBackgroundResource(R.drawable.rounded_red);
        } else {
            btn_aceptar.setBackgroundResource(R.drawable.rounded_gris);
        }
    }

    private void requestObtenerTyC() {
        // Connectivity is checked before the dialog is shown, so the offline branch never opens a
        // dialog that would need hiding.
        if (ConnectionBroadcastReceiver.isConnect()) {
            showDialog(this, "Cargando...");
            String bearer_token = Configuration.getInstance().getPreferences().getBearer_token();
            // The version and the stored bearer token are passed as separate arguments to
            // obtenerTyC.
            Call<ObjectResponse<HashMap>> call = Configuration.getInstance().getCalnevanApi().obtenerTyC(VersionAceptada, bearer_token);

            // enqueue sends the request asynchronously; on Android, Retrofit delivers these
            // callbacks on the main thread, which lets them update the WebView and dialog
            // directly.
            call.enqueue(
                    new Callback<ObjectResponse<HashMap>>() {
                        @Override
                        public void onResponse(@NonNull Call<ObjectResponse<HashMap>> call, @NonNull Response<ObjectResponse<HashMap>> response) {
                            try {
                                // "texto" is read before the message is checked. A null body, a
                                // null resultado or a missing key throws into the catch, which
                                // hides the dialog and shows the error.
                                String terminosyCondicionesHtml = response.body().getResultado().get("texto").toString();

                                // Only a message exactly equal to "Ok" loads the HTML. Any other
                                // message just hides the dialog, with no error shown and the
                                // WebView left as it was.
                                if (response.body().getMensaje().equals("Ok")) {
                                    webvTerminos.loadData(terminosyCondicionesHtml, "text/html", "utf-8");
                                    webvTerminos.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //requerido para renderizar bordes como circuloras
                                    hideDialog();
                                } else {
                                    hideDialog();
                                }
                            } catch (Exception e) {
                                hideDialog();
                                connectionError(TerminosCondicionesActivity.this, false);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ObjectResponse<HashMap>> call, @NonNull Throwable t) {
                            Log.e(TAG, "onFailure: ", t);
                            t.printStackTrace();
                            hideDialog();
                            connectionError(TerminosCondicionesActivity.this, false);
                        }
                    }
            );

        } else {
            // Unlike dologin, this snackbar is anchored on the currently focused view rather than
            // the root layout.
            ConnectionBroadcastReceiver.showSnack(getCurrentFocus(), this);
        }
    }

    /**
     * Same flow as requestObtenerTyC, but it sends no bearer token and reads the HTML from the
     * "textoTC" key instead of "texto".
     */
    private void requestObtenerTyCFlotas() {
        if (ConnectionBroadcastReceiver.isConnect()) {
            showDialog(this, "Cargando...");
            Call<ObjectResponse<HashMap>> call = Configuration.getInstance().getCalnevanApi().obtenerTyCFlotas(VersionAceptada);

            call.enqueue(
                    new Callback<ObjectResponse<HashMap>>() {
                        @Override
                        public void onResponse(@NonNull Call<ObjectResponse<HashMap>> call, @NonNull Response<ObjectResponse<HashMap>> response) {
                            // Checks the HTTP status first: a non-2xx response only hides the
                            // dialog, and the body is read only after a success.
                            if (response.isSuccessful()) {
                                if (response.body().getMensaje().equals("Ok")) {
                                    String terminosyCondicionesHtml = response.body().getResultado().get("textoTC").toString();
                                    webvTerminos.loadData(terminosyCondicionesHtml, "text/html", "utf-8");
                                    webvTerminos.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //requerido para renderizar bordes como circuloras
                                    hideDialog();
                                } else {
                                    hideDialog();
                                }
                            } else {
                                hideDialog();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ObjectResponse<HashMap>> call, @NonNull Throwable t) {
                            Log.e(TAG, "onFailure: ", t);
                            t.printStackTrace();
                            hideDialog();
                            connectionError(TerminosCondicionesActivity.this, false);
                        }
                    }
            );
        } else {
            ConnectionBroadcastReceiver.showSnack(getCurrentFocus(), this);
        }
    }

    /**
     * The checkbox is the only rule. When it is unchecked, a short toast explains why and false
     * stops dologin.
     */
    private boolean validateFields() {
        if (!checkbox_cheese.isChecked()) {
            Toast.makeText(this, "Debe aceptar los Términos y Condiciones", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void requestAceptarTyC() {

        if (ConnectionBroadcastReceiver.isConnect()) {
            showDialog(this, "Cargando...");
            // The parameters form a string map; String.valueOf turns a numeric user id such as 42
            // into "42". The "llave" key always carries the same fixed value.
            HashMap<String, String> parameters = new HashMap<>();
            // An exception while reading preferences is only printed, and the request still goes
            // out with whatever keys were put before it.
            try {
                parameters.put("usuarioId", String.valueOf(getAppPreferences().getUser_id()));
                parameters.put("llave", "CALNEVAN_SVR_PLUS");
                parameters.put("versionAceptada", VersionAceptada);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String bearer_token = Configuration.getInstance().getPreferences().getBearer_token();
            Call<ObjectResponse<ArrayList<HashMap>>> call = Configuration.getInstance().getCalnevanApi().aceptarTyC(parameters, bearer_token);

            call.enqueue(
                    new Callback<ObjectResponse<ArrayList<HashMap>>>() {
                        @Override
                        public void onResponse(@NonNull Call<ObjectResponse<ArrayList<HashMap>>> call, @NonNull Response<ObjectResponse<ArrayList<HashMap>>> response) {
                            try {
                                // Success means the body's statusCode equals 200, not the HTTP
                                // status alone. A null body or status code throws into the catch
                                // below, which hides the dialog and reports the error.
                                if (response.body().getStatusCode().equals(200)) {
                                    // Stores the session flag, then starts MainActivity with
                                    // NEW_TASK and CLEAR_TASK, so the new task holds only
                                    // MainActivity and this screen leaves the back stack.
                                    getAppPreferences().setSession(true);
                                    startActivity(new Intent(TerminosCondicionesActivity.this, MainActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    // Subscribes this device to the Firebase Cloud Messaging topic
                                    // returned by Utils.obtenerTopic once acceptance succeeds.
                                    FirebaseMessaging.getInstance().subscribeToTopic(Utils.obtenerTopic());
                                } else {
                                    // Any other status code only hides the dialog; no message is
                                    // shown and the user stays on this screen.
                                    hideDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideDialog();
                                connectionError(TerminosCondicionesActivity.this, false);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ObjectResponse<ArrayList<HashMap>>> call, @NonNull Throwable t) {
                            t.printStackTrace();
                            hideDialog();
                            connectionError(TerminosCondicionesActivity.this, false);
                        }
                    }
            );
        } else {
            ConnectionBroadcastReceiver.showSnack(getCurrentFocus(), this);
        }
    }

    /**
     * Same flow as requestAceptarTyC, but it sends only usuarioId and versionTCAceptada (no
     * "llave"), expects an Integer result, and hides the dialog after starting MainActivity.
     */
    private void requestAceptarTyCFlotas() {

        if (ConnectionBroadcastReceiver.isConnect()) {
            showDialog(this, "Cargando...");
            HashMap<String, String> parameters = new HashMap<>();
            try {
                parameters.put("usuarioId", String.valueOf(getAppPreferences().getUser_id()));
                parameters.put("versionTCAceptada", VersionAceptada);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String bearer_token = Configuration.getInstance().getPreferences().getBearer_token();
            Call<ObjectResponse<Integer>> call = Configuration.getInstance().getCalnevanApi().aceptarTyCFlotas(parameters, bearer_token);

            call.enqueue(
                    new Callback<ObjectResponse<Integer>>() {
                        @Override
                        public void onResponse(@NonNull Call<ObjectResponse<Integer>> call, @NonNull Response<ObjectResponse<Integer>> response) {
                            try {
                                if (response.body().getStatusCode().equals(200)) {
                                    getAppPreferences().setSession(true);
                                    startActivity(new Intent(TerminosCondicionesActivity.this, MainActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    hideDialog();
                                    FirebaseMessaging.getInstance().subscribeToTopic(Utils.obtenerTopic());
                                } else {
                                    hideDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideDialog();
                                connectionError(TerminosCondicionesActivity.this, false);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ObjectResponse<Integer>> call, @NonNull Throwable t) {
                            t.printStackTrace();
                            hideDialog();
                            connectionError(TerminosCondicionesActivity.this, false);
                        }
                    }
            );
        } else {
            ConnectionBroadcastReceiver.showSnack(getCurrentFocus(), this);
        }
    }

}
