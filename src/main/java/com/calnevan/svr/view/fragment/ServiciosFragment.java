/*
 * Shows the active service of a chosen vehicle and lets the user pick a plate, an insurer and a
 * dealership, keep an emergency contact, and edit the vehicle's consumption and two entity
 * switches. On creation it loads any stored contact from Realm and starts requestConcesionario,
 * which on success chains into requestSeguro, so both lists are cached in Realm for the pickers.
 * Choosing a plate fires requestActivos, which stores a Servicios row and renders it through
 * mostrarServicios, and requestVehiculo, which sets the switches and consumption. Switch changes
 * and debounced consumption edits send the vehicle back through updateVehiculo, but only once a
 * plate has been chosen. A receiver is registered in onResume and unregistered in onPause to
 * repaint the notification icon.
 */
package com.calnevan.svr.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calnevan.svr.R;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.CalnevanApi;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.model.Concesionario;
import com.calnevan.svr.model.EmergenciaContacto;
import com.calnevan.svr.model.Entidad;
import com.calnevan.svr.model.Seguro;
import com.calnevan.svr.model.Servicios;
import com.calnevan.svr.model.Usuario;
import com.calnevan.svr.model.Vehiculo;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.C;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.MainActivity;
import com.google.gson.internal.LinkedTreeMap;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnCheckedChangeListener so both switches route to onCheckedChanged, which looks at
 * the view id to tell them apart.
 */
public class ServiciosFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {


    private static final String TAG = "ServiciosFragment";

   /**
    * Holds the chosen dealership name; clicking it opens the dealership picker, and
    * mostrarServicios refills it from the EmergenciaContacto row of the shown plate.
    */
   @BindView(R.id.tvconcecionario)
    TextView tvconcecionario;

    @BindView(R.id.tvseguro)
    TextView tvseguro;

    /**
     * Holds the current plate. Its trimmed text is the key for EmergenciaContacto lookups, and
     * validateFields checks it before the insurer or dealership pickers open.
     */
    @BindView(R.id.tvplacaservicios)
    TextView tvplacaservicios;

    /**
     * Receives the phone of the dealership picked in the dialog; its text is what gets stored as
     * the dealership phone.
     */
    @BindView(R.id.tvcallconcesionario)
    TextView tvcallconcesionario;

    /**
     * Receives the phone of the insurer picked in the dialog; its text is what gets stored as the
     * insurer phone.
     */
    @BindView(R.id.tvcallseguro)
    TextView tvcallseguro;
    @BindView(R.id.TituloBarra)
    TextView TituloBarra;

    @BindView(R.id.etproductoservicio)
    TextView etproductoservicio;

    @BindView(R.id.etclienteservicio)
    TextView etclienteservicio;

    @BindView(R.id.etcelularservicio)
    TextView etcelularservicio;

    @BindView(R.id.etemailservicio)
    TextView etemailservicio;

    @BindView(R.id.etfechavencimientoservicio)
    TextView etfechavencimientoservicio;

    @BindView(R.id.etultimomantenimiento)
    TextView etultimomantenimiento;

    @BindView(R.id.contenido_flotas)
    ConstraintLayout contenidoFlotas;

    /**
     * Consumption value, edited by the user and also filled by requestVehiculo; either way the
     * TextWatcher in onCreateView schedules updateVehiculo.
     */
    @BindView(R.id.text_consumo)
    EditText textConsumo;

    /**
     * Looked up with findViewById rather than bound; requestVehiculo detaches its listener while
     * it applies the server state.
     */
    private Switch switchSutran;

    /**
     * Paired with switchSutran; validarEntidad reads both to build the entity id that is sent.
     */
    private Switch switchOsinergmin;



    /**
     * Taken from the Configuration singleton when the fragment object is constructed, before any
     * view exists.
     */
    private CalnevanApi mCalnevanApi = Configuration.getInstance().getCalnevanApi();
    /**
     * Vehicle id of the plate picked in placasServicio and the id passed to modificarVehiculo;
     * null until a plate has been chosen.
     */
    private Long selectVehiculoId;


    @BindView(R.id.btnNotificaciones)
    ImageView btnNotificaciones;

    /**
     * Replaced by a new instance on every onResume and unregistered in onPause.
     */
    private SynchronizerReciver mReciver;


    /**
     * Name read from the stored emergency contact in onCreateView.
     */
    String printContacto;

    /**
     * Phone read from the stored emergency contact in onCreateView.
     */
    String printTelefonoContacto;

    @BindView(R.id.contacto)
    EditText contacto;
    @BindView(R.id.telefonoContacto)
    EditText telefonoContacto;

    /**
     * Built in onCreateView; supplies the bearer token for serviciosActivos and the user id for
     * updateVehiculo.
     */
    private Preferences preferences;

    // Debounce timer for the consumption field
    private Timer timer = new Timer();

    /**
     * Quiet period in milliseconds after the last consumption keystroke before updateVehiculo
     * runs.
     */
    private final long DELAY = 1000;


    /**
     * Inflates the layout, binds views, restores the stored emergency contact, starts the catalog
     * download and wires the consumption debounce and switch listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_servicios, container, false);

        preferences = new Preferences(getContext());

        // Must run before any bound field is touched; TituloBarra and the contact fields below are
        // null until then.
        ButterKnife.bind(this, view);

        TituloBarra.setText("Servicios");

        switchSutran = view.findViewById(R.id.switch_sutran);
        switchOsinergmin = view.findViewById(R.id.switch_osinergmin);


        Realm db = Realm.getDefaultInstance();

        // The fixed id 234567 is only looked up when at least one emergency-section record exists;
        // with none, the contact fields stay empty.
        if (db.where(Servicios.class).equalTo("section", C.SECTION_EMERGENCIA).findAll().size() == 0) {
            Log.d("SERVICIOS", "ENTRO A SERVICIOS DE TAMA\u00d1O 0");
        } else {


            Servicios serviciosVerificar = db.where(Servicios.class).equalTo("section", C.SECTION_EMERGENCIA).equalTo("id", 234567).findFirst();

            if (serviciosVerificar != null) {

                Log.d("SERVICIOS", "ENTRO A SERVICIOS DIFETRENTE DE NULL");

                printContacto = serviciosVerificar.getNombreContacto();
                printTelefonoContacto = serviciosVerificar.getNumeroContacto();

                // These setText calls also fire the @OnTextChanged handlers below, which write the
                // same name and phone back to Realm.
                contacto.setText(printContacto);
                telefonoContacto.setText(printTelefonoContacto);

            }


        }

        // Only the dealership request starts here; the insurer list is fetched from its success
        // callback.
        requestConcesionario();

        // Debounce: each change cancels the pending timer and a new Timer is created after the
        // change, because a cancelled Timer cannot schedule again. Typing "1" then "2" 300 ms
        // apart cancels the first task, so updateVehiculo runs once, 1000 ms after the "2".
        textConsumo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cancelling drops the task scheduled by the previous keystroke before
                // afterTextChanged schedules the next one.
                if(timer != null){
                    timer.cancel();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {

                timer = new Timer();

                timer.schedule(new TimerTask(){
                    @Override
                    public void run(){
                        // Runs on the Timer's own background thread, not the main thread.
                        updateVehiculo();
                        Log.i(TAG, "txt consumo change");
                    }
                },DELAY);
            }
        });

        // Attached last, once the layout and stored state are in place.
        switchSutran.setOnCheckedChangeListener(this);
        switchOsinergmin.setOnCheckedChangeListener(this);

        return view;
    }


    /**
     * Saves the contact name and phone into the Servicios record with id 234567 in the emergency
     * section. With exactly one emergency record, a record with id 234567 is created; with zero or
     * more than one, the existing 234567 record is updated if found, and nothing is written if it
     * is absent. placasServicio and requestActivos also call it directly, always before
     * telefonoOnTextChanged.
     */
    @OnTextChanged(R.id.contacto)
    public void contactoOnTextChanged() {

        if (contacto.getText().toString().trim() != "" && telefonoContacto.getText().toString() != "") {

            Realm db = Realm.getDefaultInstance();

            // Counts every record of the emergency section, not only the one with id 234567.
            if (db.where(Servicios.class).equalTo("section", C.SECTION_EMERGENCIA).findAll().size() == 1) {

                db.beginTransaction();

                Servicios servicios = db.createObject(Servicios.class, 234567);

                servicios.setNombreContacto(contacto.getText().toString().trim());
                servicios.setNumeroContacto(telefonoContacto.getText().toString().trim());
                servicios.setSection(C.SECTION_EMERGENCIA);

                db.copyToRealmOrUpdate(servicios);

                db.commitTransaction();

                db.close();

            } else {

                Servicios serviciosUpdate = db.where(Servicios.class).equalTo("section", C.SECTION_EMERGENCIA).equalTo("id", 234567).findFirst();

                if (serviciosUpdate != null) {

                    db.beginTransaction();

                    serviciosUpdate.setNombreContacto(contacto.getText().toString().trim());
                    serviciosUpdate.setNumeroContacto(telefonoContacto.getText().toString().trim());
                    serviciosUpdate.setSection(C.SECTION_EMERGENCIA);

                    db.copyToRealmOrUpdate(serviciosUpdate);

                    db.commitTransaction();

                    db.close();
                }
            }
        }
    }


    /**
     * Counterpart of contactoOnTextChanged, run when the phone field changes; together the two
     * keep one stored emergency contact in step with both fields.
     */
    @OnTextChanged(R.id.telefonoContacto)
    public void telefonoOnTextChanged() {

        // With no section-1 record, one is inserted under Servicios.getLastId(). Otherwise the
        // 234567 record, if found, gets the current name and phone.
        if (telefonoContacto.getText().toString() != "" && contacto.getText().toString().trim() != "") {

            Realm db = Realm.getDefaultInstance();

            // Unlike contactoOnTextChanged, the insert branch here is taken when no emergency
            // record exists at all.
            RealmResults<Servicios> servicios = db.where(Servicios.class).equalTo("section", C.SECTION_EMERGENCIA).findAll();

            if (servicios.size() == 0) {

                db.beginTransaction();

                Servicios serviciosInsert = db.createObject(Servicios.class, Servicios.getLastId());

                serviciosInsert.setNombreContacto(contacto.getText().toString().trim());
                serviciosInsert.setNumeroContacto(telefonoContacto.getText().toString().trim());
                serviciosInsert.setSection(C.SECTION_EMERGENCIA);

                db.copyToRealmOrUpdate(serviciosInsert);

                db.commitTransaction();

                db.close();
            } else {

                Servicios serviciosUpdate = db.where(Servicios.class).equalTo("section", C.SECTION_EMERGENCIA).equalTo("id", 234567).findFirst();

                if (serviciosUpdate != null) {

                    db.beginTransaction();

                    serviciosUpdate.setNombreContacto(contacto.getText().toString().trim());
                    serviciosUpdate.setNumeroContacto(telefonoContacto.getText().toString().trim());
                    serviciosUpdate.setSection(C.SECTION_EMERGENCIA);

                    db.copyToRealmOrUpdate(serviciosUpdate);

                    db.commitTransaction();

                    db.close();
                }

            }
        }
    }


    /**
     * Becomes true after a plate is picked; until then updateVehiculo sends nothing, so switch or
     * consumption changes made first are not sent.
     */
    private boolean campoSeleccionado = false;

    /**
     * Index preselected in the plate dialog; -1 shows no item checked.
     */
    private int checkItemPlaca = -1;
    /**
     * Preselected dealership index; placasServicio resets it to -1 because the choice belonged to
     * the previous plate.
     */
    private int checkItemConcesionario = -1;
    /**
     * Preselected insurer index, reset to -1 on each plate change for the same reason.
     */
    private int checkItemCompaniaSeguro = -1;


    //Concesionario
    private void requestConcesionario() {

        // Fetches the dealership catalog with the stored bearer token. On a successful, non-null
        // result the cached Concesionario rows are replaced and requestSeguro runs; a null result
        // keeps the old cache and skips the insurer fetch.
        mCalnevanApi.consultarConcesionario(com.calnevan.svr.application.Configuration.getInstance().getPreferences().getBearer_token()).enqueue(new Callback<ObjectResponse<ArrayList<HashMap>>>() {

            @Override
            public void onResponse(Call<ObjectResponse<ArrayList<HashMap>>> call, Response<ObjectResponse<ArrayList<HashMap>>> response) {

                // Errors such as a null body or a non-String map value are caught and only logged.
                try {

                    if (response.isSuccessful()) {

                        ArrayList<HashMap> concesionarios = response.body().getResultado();

                        if (concesionarios != null) {

                            // The old rows are deleted in their own committed transaction before
                            // the new rows are written in a second one.
                            vaciarRealmsConcesionario();

                            Realm db = Realm.getDefaultInstance();

                            db.beginTransaction();

                            // Each map becomes one row, read from the keys "descripcion",
                            // "telefono" and "correoContacto"; each value is cast to String.
                            for (HashMap concesionarioMap : concesionarios) {

                                // Concesionario
                                Concesionario concesionario = db.createObject(Concesionario.class, Concesionario.getLastId());

                                String descripcion = (String) concesionarioMap.get("descripcion");
                                String telefono = (String) concesionarioMap.get("telefono");
                                String correo = (String) concesionarioMap.get("correoContacto");

                                concesionario.setDescripcion(descripcion);
                                concesionario.setTelefono(telefono);
                                concesionario.setCorreo(correo);

                                db.copyToRealmOrUpdate(concesionario);
                            }

                            db.commitTransaction();
                            db.close();

                            // Chained here so the insurer catalog is requested only after the
                            // dealership catalog has loaded.
                            requestSeguro();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ArrayList<HashMap>>> call, Throwable t) {
                // Transport failures are only logged; no retry is made and requestSeguro is not
                // called.
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }


    /**
     * Same flow as requestConcesionario for the insurer catalog, read from the same three map
     * keys; it ends the chain.
     */
    private void requestSeguro() {

        mCalnevanApi.consultarCiaSeguro(com.calnevan.svr.application.Configuration.getInstance().getPreferences().getBearer_token()).enqueue(new Callback<ObjectResponse<ArrayList<HashMap>>>() {

            @Override
            public void onResponse(Call<ObjectResponse<ArrayList<HashMap>>> call, Response<ObjectResponse<ArrayList<HashMap>>> response) {

                try {

                    if (response.isSuccessful()) {

                        ArrayList<HashMap> cia = response.body().getResultado();

                        if (cia != null) {

                            vaciarRealmsSeguro();

                            Realm db = Realm.getDefaultInstance();

                            db.beginTransaction();

                            for (HashMap seguroMap : cia) {

                                // Compania
                                Seguro ciaSeguro = db.createObject(Seguro.class, Seguro.getLastId());

                                String descripcion = (String) seguroMap.get("descripcion");
                                String telefono = (String) seguroMap.get("telefono");
                                String correo = (String) seguroMap.get("correoContacto");

                                ciaSeguro.setDescripcion(descripcion);
                                ciaSeguro.setTelefono(telefono);
                                ciaSeguro.setCorreo(correo);

                                db.copyToRealmOrUpdate(ciaSeguro);
                            }

                            db.commitTransaction();
                            db.close();

                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ArrayList<HashMap>>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }


    /**
     * Removes every cached Seguro row in one transaction so the catalog is rebuilt from the latest
     * response.
     */
    private void vaciarRealmsSeguro() {

        Realm db = Realm.getDefaultInstance();
        RealmResults<Seguro> seguros = db.where(Seguro.class).findAll();

        db.beginTransaction();
        seguros.deleteAllFromRealm();
        db.commitTransaction();
        db.close();
    }

    /**
     * Removes every cached Concesionario row in one transaction before the fresh list is written.
     */
    private void vaciarRealmsConcesionario() {

        Realm db = Realm.getDefaultInstance();
        RealmResults<Concesionario> concesionarios = db.where(Concesionario.class).findAll();

        db.beginTransaction();
        concesionarios.deleteAllFromRealm();
        db.commitTransaction();
        db.close();
    }


    /**
     * Shows the alarm icon when the stored preference flag is set; no branch here restores the
     * plain icon.
     */
    private void pintarNotificacion() {


        if (new Preferences(getContext()).isiconoAlarma()) {

            btnNotificaciones.setImageResource(R.drawable.ic_alarma);
        }
    }


    /**
     * Listens for the new-notification action through the host activity; onPause unregisters the
     * same instance.
     */
    private void registrarReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION");
        mReciver = new SynchronizerReciver();
        getActivity().registerReceiver(mReciver, filter);
        Log.e(TAG, "SynchronizerReciver => REGISTER");
    }


    /**
     * Navigation is delegated to the host, which must be a MainActivity or the cast throws.
     */
    @OnClick(R.id.btnServicios)
    public void miMetodo3() {
        ((MainActivity) getActivity()).HomeMetodo();
    }

    /**
     * Opens the emergency screen through the host activity.
     */
    @OnClick(R.id.btnEmergencia)
    public void miMetodo4() {
        ((MainActivity) getActivity()).EmergenciaMetodo();
    }

    /**
     * Opens the notifications screen through the host activity.
     */
    @OnClick(R.id.btnNotificaciones)
    public void miMetodo5() {
        ((MainActivity) getActivity()).NotificacionesMetodo();
    }


    /**
     * Reads all vehicles from the content provider sorted by "placa" and offers their plates in a
     * single-choice dialog. items and itemsId are filled in the same loop, so index i of the
     * dialog selects both the plate and its vehicle id.
     */
    @OnClick(R.id.tvplacaservicios)
    public void placasServicio() {

        Cursor mCursor = getContext().getContentResolver().query(Contract.CONTENT_URI_VEHICULO, null, null, null, "placa");

        List<String> items = new ArrayList<>();
        List<Long> itemsId = new ArrayList<>();

        // Places the cursor before the first row so the moveToNext loop visits every row.
        mCursor.moveToPosition(-1);

        while (mCursor.moveToNext()) {
            Vehiculo vehiculo = new Vehiculo(mCursor);
            items.add(vehiculo.getPlaca());
            itemsId.add(vehiculo.getVehiculoId());
        }
        mCursor.close();


        new AlertDialog.Builder(getActivity())
                .setTitle("Seleccione Placa ")
                .setCancelable(true)
                .setSingleChoiceItems(items.toArray(new String[items.size()]), checkItemPlaca, (di, i) -> {
                    // The dialog is closed first; the rest runs on the main thread.
                    di.dismiss();

                    String text = items.get(i);

                    // The contact is saved before the new plate's data arrives, so the values
                    // typed so far are kept.
                    contactoOnTextChanged();
                    telefonoOnTextChanged();

                    // Both requests are asynchronous; their callbacks run later on the main
                    // thread, after the state fields below have been set.
                    requestActivos(items.get(i));
                    requestVehiculo(text, itemsId.get(i));

                    // Setting the id, index and campoSeleccionado here means updateVehiculo is
                    // active by the time requestVehiculo's response applies the server values.
                    selectVehiculoId = itemsId.get(i);
                    checkItemPlaca = i;
                    campoSeleccionado = true;
                    // A new plate invalidates the previous insurer and dealership choices.
                    checkItemCompaniaSeguro = -1;
                    checkItemConcesionario = -1;

                }).show();
    }

    /**
     * Loads one vehicle by id and plate and mirrors its entity and consumption in the UI. Switch
     * listeners are detached first so setChecked does not send updateVehiculo, and they are
     * reattached only in the success branch.
     */
    private void requestVehiculo(String placa, Long vehiculoId){

        switchOsinergmin.setOnCheckedChangeListener(null);
        switchSutran.setOnCheckedChangeListener(null);

        Vehiculo vehiculo = new Vehiculo();

        vehiculo.setVehiculoId(vehiculoId);
        vehiculo.setPlaca(placa);

        mCalnevanApi.obtenerVehiculo(vehiculo).enqueue(new Callback<ObjectResponse<Vehiculo>>() {

            @Override
            public void onResponse(Call<ObjectResponse<Vehiculo>> call, Response<ObjectResponse<Vehiculo>> response) {
                if(response.isSuccessful()){

                    // Assumes a non-null body and result on a successful response; no try block
                    // guards this callback.
                    Vehiculo resultado = response.body().getResultado();

                    // entidad
                    if(resultado.getEntidad() != null && !C.NINGUNO.equals(resultado.getEntidad().getEntidadId())){

                        if(resultado.getEntidad().getEntidadId().equals(C.SUTRAN)){
                            switchSutran.setChecked(true);
                            switchOsinergmin.setChecked(false);
                        }else if(resultado.getEntidad().getEntidadId().equals(C.OSINERGMIN)){
                            switchSutran.setChecked(false);
                            switchOsinergmin.setChecked(true);
                        }else{
                            switchSutran.setChecked(true);
                            switchOsinergmin.setChecked(true);
                        }
                    }else{
                        switchSutran.setChecked(false);
                        switchOsinergmin.setChecked(false);
                    }

                    // consumo
                    if(resultado.getConsumo() != null){
                        // Two decimals in the default locale, so 12.5 shows as "12.50" or "12,50";
                        // updateVehiculo turns a comma back into a dot. This setText also starts
                        // the consumption debounce.
                        textConsumo.setText(String.format(Locale.getDefault(),"%.2f",resultado.getConsumo()));
                    }

                    // events
                    switchOsinergmin.setOnCheckedChangeListener(ServiciosFragment.this);
                    // Listeners return only after all programmatic changes, so later user toggles
                    // reach onCheckedChanged again.
                    switchSutran.setOnCheckedChangeListener(ServiciosFragment.this);
                }else {
                    // On an error code or a failure the switch listeners stay detached until a
                    // later successful load.
                    Log.e(TAG, "response requestVehiculo : " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<Vehiculo>> call, Throwable t) {
                Log.e(TAG, "onFailure requestVehiculo : " + t.getMessage());
            }
        });
    }

    /**
     * Opens the insurer picker once a plate is present, listing the cached Seguro rows in query
     * order. The picked name and phone are shown and stored in the EmergenciaContacto row for the
     * current plate.
     */
    @OnClick(R.id.tvseguro)
    public void seguro() {

        if (validateFields()) {

            Realm db = Realm.getDefaultInstance();
            RealmResults<Seguro> seguros = db.where(Seguro.class).findAll();

            List<String> items = new ArrayList<>();

            // items follows the order of seguros, so dialog index i matches seguros.get(i) for the
            // phone lookup.
            for (int i = 0; i < seguros.size(); i++) {
                Seguro seguro = seguros.get(i);
                items.add(seguro.getDescripcion());
            }

            new AlertDialog.Builder(getActivity())

                    .setTitle("Seleccionar Seguro ")
                    .setCancelable(true)
                    .setSingleChoiceItems(items.toArray(new String[items.size()]), checkItemCompaniaSeguro, (di, i) -> {
                        di.dismiss();

                        checkItemCompaniaSeguro = i;

                        String labelSeguro = items.get(i);
                        String telefonoSeguro = seguros.get(i).getTelefono();


                        tvseguro.setText(items.get(i));
                        tvcallseguro.setText(seguros.get(i).getTelefono());


                        if (tvseguro.getText().toString() != "") {

                            Realm db2 = Realm.getDefaultInstance();

                            // One contact row per plate is used: the first match is updated,
                            // otherwise a new row is created with EmergenciaContacto.getLastId().
                            // Only the insurer fields are written, so dealership fields already
                            // stored for the plate are kept.
                            RealmResults<EmergenciaContacto> emergenciaContactos = db2.where(EmergenciaContacto.class).equalTo("placaContacto", tvplacaservicios.getText().toString().trim()).findAll();

                            if (emergenciaContactos.size() == 0) {

                                db2.beginTransaction();

                                EmergenciaContacto emergenciaContacto = db2.createObject(EmergenciaContacto.class, EmergenciaContacto.getLastId());

                                emergenciaContacto.setNameSeguro(tvseguro.getText().toString().trim());
                                emergenciaContacto.setTelSeguro(tvcallseguro.getText().toString().trim());
                                emergenciaContacto.setPlacaContacto(tvplacaservicios.getText().toString().trim());
                                emergenciaContacto.setSectionSeguro(C.SECTION_SEGURO);

                                db2.copyToRealmOrUpdate(emergenciaContacto);

                                db2.commitTransaction();
                                db2.close();

                            } else {

                                EmergenciaContacto emergenciaContactoUpdate = emergenciaContactos.first();

                                if (emergenciaContactoUpdate != null) {

                                    db2.beginTransaction();

                                    emergenciaContactoUpdate.setNameSeguro(tvseguro.getText().toString().trim());
                                    emergenciaContactoUpdate.setTelSeguro(tvcallseguro.getText().toString().trim());
                                    emergenciaContactoUpdate.setPlacaContacto(tvplacaservicios.getText().toString().trim());
                                    emergenciaContactoUpdate.setSectionSeguro(C.SECTION_SEGURO);

                                    db2.copyToRealmOrUpdate(emergenciaContactoUpdate);

                                    db2.commitTransaction();
                                    db2.close();
                                }
                            }
                        }

                    }).show();
        }
    }

    /**
     * Same flow as seguro for dealerships: pick from the cached Concesionario rows, show the name
     * and phone, and store them in the plate's EmergenciaContacto row.
     */
    @OnClick(R.id.tvconcecionario)
    public void concesionario() {
        // Se trae informacion de Realm

        if (validateFields()) {

            Realm db = Realm.getDefaultInstance();
            RealmResults<Concesionario> concesionarios = db.where(Concesionario.class).findAll();

            List<String> items = new ArrayList<>();

            for (int i = 0; i < concesionarios.size(); i++) {
                Concesionario concesionario = concesionarios.get(i);
                items.add(concesionario.getDescripcion());
            }

            new AlertDialog.Builder(getActivity())

                    .setTitle("Seleccione Concesionario ")
                    .setCancelable(true)
                    .setSingleChoiceItems(items.toArray(new String[items.size()]), checkItemConcesionario, (di, i) -> {

                        di.dismiss();

                        checkItemConcesionario = i;

                        String label = items.get(i);
                        String telefono = concesionarios.get(i).getTelefono();

                        tvconcecionario.setText(items.get(i));
                        tvcallconcesionario.setText(concesionarios.get(i).getTelefono());

                        if (tvconcecionario.getText().toString() != "") {

                            Realm db2 = Realm.getDefaultInstance();

                            // Matches on the trimmed plate text, the same key mostrarServicios
                            // uses to read the names back.
                            RealmResults<EmergenciaContacto> emergenciaContactos = db2.where(EmergenciaContacto.class).equalTo("placaContacto", tvplacaservicios.getText().toString().trim()).findAll();

                            if (emergenciaContactos.size() == 0) {

                                db2.beginTransaction();

                                // A new row gets only the dealership fields; the insurer fields
                                // are filled when an insurer is picked later.
                                EmergenciaContacto emergenciaContacto = db2.createObject(EmergenciaContacto.class, EmergenciaContacto.getLastId());

                                emergenciaContacto.setNameConcesionario(tvconcecionario.getText().toString().trim());
                                emergenciaContacto.setTelConcesionario(tvcallconcesionario.getText().toString().trim());
                                emergenciaContacto.setPlacaContacto(tvplacaservicios.getText().toString().trim());
                                emergenciaContacto.setSectionConcesionario(C.SECTION_CONCESIONARIO);

                                db2.copyToRealmOrUpdate(emergenciaContacto);

                                db2.commitTransaction();
                                db2.close();

                            } else {

                                EmergenciaContacto emergenciaContactoUpdate = emergenciaContactos.first();

                                if (emergenciaContactoUpdate != null) {

                                    db2.beginTransaction();

                                    emergenciaContactoUpdate.setNameConcesionario(tvconcecionario.getText().toString().trim());
                                    emergenciaContactoUpdate.setTelConcesionario(tvcallconcesionario.getText().toString().trim());
                                    emergenciaContactoUpdate.setPlacaContacto(tvplacaservicios.getText().toString().trim());
                                    emergenciaContactoUpdate.setSectionConcesionario(C.SECTION_CONCESIONARIO);

                                    db2.copyToRealmOrUpdate(emergenciaContactoUpdate);

                                    db2.commitTransaction();
                                    db2.close();
                                }

                            }


                        }

                    }).show();
        }
    }

    //Activos
    private void requestActivos(String placa) {

        // The service query takes an array of plates; a single plate is sent here.
        String[] datos = new String[]{placa};

        mCalnevanApi.serviciosActivos(datos, preferences.getBearer_token()).enqueue(new Callback<ObjectResponse<ArrayList<HashMap>>>() {

            @Override
            public void onResponse(Call<ObjectResponse<ArrayList<HashMap>>> call, Response<ObjectResponse<ArrayList<HashMap>>> response) {

                try {
                    if (response.isSuccessful()) {

                        ArrayList<HashMap> servicios = response.body().getResultado();

                        // A null result stores a freshly constructed Servicios, refreshes the
                        // screen, saves the contact and shows a no-data toast.
                        if (servicios == null) {

                            Realm db = Realm.getDefaultInstance();

                            db.beginTransaction();
                            db.copyToRealmOrUpdate(new Servicios());
                            db.commitTransaction();

                            db.close();

                            mostrarServicios();

                            contactoOnTextChanged();
                            telefonoOnTextChanged();

                            Toast.makeText(getActivity(), "No se encontraron datos", Toast.LENGTH_SHORT).show();

                            // Set after mostrarServicios because that method overwrites the plate
                            // view with the stored records' plates.
                            tvplacaservicios.setText(placa);

                        } else {

                            // Servicios
                            HashMap servicio = servicios.get(0);

                            // Gson decodes nested JSON objects in these untyped maps as
                            // LinkedTreeMap. Only the first result entry and the first element of
                            // its "servicios" list are used.
                            LinkedTreeMap cliente = (LinkedTreeMap) servicio.get("cliente");
                            Servicios servicia = new Servicios();

                            servicia.setNombre((String) cliente.get("nombre"));
                            servicia.setTelefono((String) cliente.get("telefono"));
                            servicia.setCorreo((String) cliente.get("correo"));

                            ArrayList listaServicios = (ArrayList) servicio.get("servicios");
                            LinkedTreeMap servicioActivo = (LinkedTreeMap) listaServicios.get(0);
                            servicia.setDescripcion((String) servicioActivo.get("descripcion"));
                            // Numbers in these untyped maps arrive as Double and become long epoch
                            // milliseconds. fin and finContrato are unboxed without a null check,
                            // so a missing value throws and ends up in the catch below, before the
                            // transaction is opened.
                            servicia.setFin(((Double) servicioActivo.get("fin")).longValue());

                            servicia.setFinContrato(((Double) servicio.get("finContrato")).longValue());
                            // ultimoMantenimiento is optional; a missing value is stored as null,
                            // which mostrarServicios shows as an empty field.
                            servicia.setUltimoMantenimiento(servicio.get("ultimoMantenimiento") == null ? null : ((Double) servicio.get("ultimoMantenimiento")).longValue());
                            servicia.setPlaca(placa);

                            Realm db = Realm.getDefaultInstance();

                            db.beginTransaction();

                            db.copyToRealmOrUpdate(servicia);

                            // Commit
                            db.commitTransaction();
                            db.close();

                            // The screen is refreshed from Realm after the commit, then the
                            // contact is saved again.
                            mostrarServicios();

                            contactoOnTextChanged();
                            telefonoOnTextChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<ArrayList<HashMap>>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }


    /**
     * Registers the receiver and repaints the icon on every resume, because notifications sent
     * while paused were not received.
     */
    @Override
    public void onResume() {
        super.onResume();
        registrarReceiver();
        pintarNotificacion();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(mReciver);
    }


    /**
     * Sends the consumption, the entity id from validarEntidad and the stored user id to
     * modificarVehiculo for selectVehiculoId. Nothing is sent before a plate is chosen. Called
     * from onCheckedChanged on the main thread and from the debounce timer on its background
     * thread.
     */
    private void updateVehiculo(){

        if(campoSeleccionado){

            Entidad entidad = new Entidad();
            entidad.setEntidadId(validarEntidad());

            Usuario usuario = new Usuario();
            // The stored user id is widened to long for the request body.
            usuario.setUsuarioId((long)preferences.getUser_id());

            HashMap<String, Object> value = new HashMap<>();
            // Replacing the comma lets "12,50" parse as 12.5. Empty text sends no consumo (Gson
            // leaves nulls out); other non-numeric text makes parseDouble throw
            // NumberFormatException.
            String consumo = textConsumo.getText().toString().replace(",",".");
            value.put("consumo", consumo.isEmpty() ? null : Double.parseDouble(consumo));
            value.put("entidad",entidad);
            value.put("usuario",usuario);


            mCalnevanApi.modificarVehiculo(selectVehiculoId, value).enqueue(new Callback<ObjectResponse<Vehiculo>>() {
                @Override
                public void onResponse(Call<ObjectResponse<Vehiculo>> call, Response<ObjectResponse<Vehiculo>> response) {
                    if(response.isSuccessful()){
                        Log.i(TAG, "Vehiculo: modificaci\u00f3n exitosa. ");
                    }else {
                        Log.e(TAG, "response updateVehiculo: " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ObjectResponse<Vehiculo>> call, Throwable t) {
                    Log.e(TAG, "onFailure updateVehiculo: " + t.getMessage());
                }
            });

        }

    }

    /**
     * Both switches on gives C.AMBOS, only the first C.SUTRAN, only the second C.OSINERGMIN,
     * neither C.NINGUNO. requestVehiculo maps any other id back to both on, so C.AMBOS
     * round-trips.
     */
    private Long validarEntidad(){
        if(switchSutran.isChecked() && switchOsinergmin.isChecked()){
            return C.AMBOS;
        }else if(switchSutran.isChecked()){
            return C.SUTRAN;
        }else if(switchOsinergmin.isChecked()){
            return C.OSINERGMIN;
        }else{
            return C.NINGUNO;
        }
    }

    /**
     * Fills the client and contract fields from the stored service records, then the insurer and
     * dealership names from the contact row of the plate now shown.
     */
    private void mostrarServicios() {

        Realm db = Realm.getDefaultInstance();

        String cliente;
        String celular;
        String correo;
        String producto;

        RealmResults<Servicios> listServicios = db.where(Servicios.class).equalTo("section", 0).findAll();

        // Only service records (section 0) are read; the contact records of section 1 have no
        // client or plate. Every record writes the same views, so what stays on screen is the
        // last record in results order.
        for (Servicios servicios : listServicios) {

            // Dates are epoch milliseconds shown as dd/MM/yyyy in the default locale and time
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            cliente = servicios.getNombre();
            // A null phone becomes "", and the next line also blanks the literal text "null".
            celular = servicios.getTelefono() != null ? servicios.getTelefono() : "";
            correo = servicios.getCorreo();
            producto = servicios.getDescripcion();

            etclienteservicio.setText(cliente);
            etcelularservicio.setText(celular.equals("null") ? "" : celular);
            etemailservicio.setText(correo);
            etproductoservicio.setText(producto);
            tvplacaservicios.setText(servicios.getPlaca());

            // finContrato 0 is treated as no date and shown empty.
            if (servicios.getFinContrato() != 0) {
                etfechavencimientoservicio.setText(sdf.format(new Date(servicios.getFinContrato())));
            } else {
                etfechavencimientoservicio.setText("");
            }

            if (servicios.getUltimoMantenimiento() != null) {
                etultimomantenimiento.setText(sdf.format(new Date(servicios.getUltimoMantenimiento())));
            } else {
                etultimomantenimiento.setText("");
            }
        }



        // Uses the plate text set by the loop above, so the names shown belong to the last
        // displayed record's plate; with no match both labels are cleared.
        RealmResults<EmergenciaContacto> listContactoEmergencia = db.where(EmergenciaContacto.class).equalTo("placaContacto", tvplacaservicios.getText().toString().trim()).findAll();

        if (listContactoEmergencia.size() == 0) {
            tvseguro.setText("");
            tvconcecionario.setText("");
        } else {
            tvseguro.setText(listContactoEmergencia.first().getNameSeguro());
            tvconcecionario.setText(listContactoEmergencia.first().getNameConcesionario());
        }

    }

    /**
     * Passes the plate view and the need-plate message to Utils.isValidInput; its result decides
     * whether the insurer and dealership pickers open.
     */
    private boolean validateFields() {
        return Utils.isValidInput(tvplacaservicios, getString(R.string.need_placa_servicio));
    }

    /**
     * Either switch sends the full current state at once, with no debounce, because updateVehiculo
     * reads both switches together.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()){
            case R.id.switch_sutran:
                updateVehiculo();
                Log.i(TAG, "switch sutran change");
                break;
            case R.id.switch_osinergmin:
                updateVehiculo();
                Log.i(TAG, "switch osinergmin change");
                break;
        }
    }

    /**
     * Inner class so it can call pintarNotificacion on this fragment; it acts only on the
     * new-notification action it was registered for.
     */
    private class SynchronizerReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive");

            if ("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION".equals(intent.getAction())) {

                pintarNotificacion();

            }
        }
    }

}
