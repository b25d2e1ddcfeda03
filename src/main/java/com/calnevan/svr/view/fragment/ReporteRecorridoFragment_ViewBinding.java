/*
 * Connects a ReporteRecorridoFragment to its inflated layout: the constructor looks up each
 * required view by ID in source and stores it on the fragment's fields. It also attaches listeners
 * that forward spinner selections and debounced clicks to fragment methods. Every view that gets a
 * listener is also kept in a private field here, so unbind can later detach the listener from that
 * same instance. The constructor must run once on a fully inflated layout before fragment code
 * reads these fields, and unbind may be called once afterwards, leaving every bound fragment field
 * null.
 */
package com.calnevan.svr.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

/**
 * Holds the fragment and the listener-bearing views between binding and unbind; implementing
 * Unbinder lets the fragment release its views through that interface without knowing this class.
 */
public class ReporteRecorridoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value here is how unbind detects a
   * second call.
   */
  private ReporteRecorridoFragment target;

  /**
   * Listener-bearing views are kept here rather than read back from the fragment, because unbind
   * nulls the fragment's fields before it detaches listeners, and because btnHome and
   * btnEmergencia have no fragment field at all.
   */
  private View spinnerViajeView;

  private View spinnerHorarioView;

  private View txtFechaView;

  private View btnBuscarVehiculoView;

  private View btnParadasView;

  private View btnFrenadasView;

  private View btnAceleracionesView;

  private View btnSaltosView;

  private View btnGirosView;

  private View btnExcesosView;

  private View reporteRecoView;

  private View btnNotificacionesView;

  private View btnHomeView;

  private View btnEmergenciaView;

  /**
   * Each lookup throws if the ID is missing from source, and castView and findRequiredViewAsType
   * also throw if the view is not of the expected class; the quoted description names the field
   * and methods in that error. Fields are assigned top to bottom, so a failure partway leaves the
   * earlier fields of target already set.
   */
  public ReporteRecorridoFragment_ViewBinding(final ReporteRecorridoFragment target,
      View source) {
    this.target = target;

    // Reused for each widget that needs both a fragment field and a listener; it is copied into
    // the matching private field before the next lookup overwrites it.
    View view;
    target.tituloBarra = Utils.findRequiredViewAsType(source, R.id.TituloBarra, "field 'tituloBarra'", TextView.class);
    // The trip spinner gets an OnItemSelectedListener, not a click listener: a selection passes
    // all four arguments straight to spinnerVieaje, while a cleared selection calls
    // onNothingSelectedViaje with no arguments.
    view = Utils.findRequiredView(source, R.id.spinner_viaje, "field 'spinner_viaje', method 'spinnerVieaje', and method 'onNothingSelectedViaje'");
    target.spinner_viaje = Utils.castView(view, R.id.spinner_viaje, "field 'spinner_viaje'", Spinner.class);
    spinnerViajeView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.spinnerVieaje(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
        target.onNothingSelectedViaje();
      }
    });
    // Same wiring as the trip spinner, routed to spinnerHorario and onNothingSelectedHorario.
    view = Utils.findRequiredView(source, R.id.spinner_horario, "field 'spinner_horario', method 'spinnerHorario', and method 'onNothingSelectedHorario'");
    target.spinner_horario = Utils.castView(view, R.id.spinner_horario, "field 'spinner_horario'", Spinner.class);
    spinnerHorarioView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.spinnerHorario(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
        target.onNothingSelectedHorario();
      }
    });
    // This field is filled from the view with ID sp_consoli_vehiculos and gets no listener;
    // renaming either that ID or the field means changing this line.
    target.txt_vehiculo_recorrido = Utils.findRequiredViewAsType(source, R.id.sp_consoli_vehiculos, "field 'txt_vehiculo_recorrido'", EditText.class);
    // The date field is an EditText that reacts to clicks rather than text input; a click calls
    // txtFecha with no arguments.
    view = Utils.findRequiredView(source, R.id.txt_fecha, "field 'txt_fecha' and method 'txtFecha'");
    target.txt_fecha = Utils.castView(view, R.id.txt_fecha, "field 'txt_fecha'", EditText.class);
    txtFechaView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
    // main-thread post, so a fast double tap reaches txtFecha once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtFecha();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buscar_vehiculo, "field 'btn_buscar_vehiculo' and method 'btnBuscarVehiculo'");
    target.btn_buscar_vehiculo = Utils.castView(view, R.id.btn_buscar_vehiculo, "field 'btn_buscar_vehiculo'", Button.class);
    btnBuscarVehiculoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBuscarVehiculo();
      }
    });
    // Display-only views for the result list and the route summary; they get no listeners, so
    // unbind only nulls them.
    target.lista_vehiculo = Utils.findRequiredViewAsType(source, R.id.lista_vehiculo, "field 'lista_vehiculo'", RecyclerView.class);
    target.txt_hora_reco = Utils.findRequiredViewAsType(source, R.id.txt_hora_reco, "field 'txt_hora_reco'", TextView.class);
    target.txt_velocidad_reco = Utils.findRequiredViewAsType(source, R.id.txt_velocidad_reco, "field 'txt_velocidad_reco'", TextView.class);
    target.txt_tiempo_detenido = Utils.findRequiredViewAsType(source, R.id.txt_tiempo_detenido, "field 'txt_tiempo_detenido'", TextView.class);
    target.txt_inicio1 = Utils.findRequiredViewAsType(source, R.id.txt_inicio1, "field 'txt_inicio1'", TextView.class);
    target.id_txt_hora1 = Utils.findRequiredViewAsType(source, R.id.id_txt_hora1, "field 'id_txt_hora1'", TextView.class);
    target.txt_destino = Utils.findRequiredViewAsType(source, R.id.txt_destino, "field 'txt_destino'", TextView.class);
    target.id_txt_hora2 = Utils.findRequiredViewAsType(source, R.id.id_txt_hora2, "field 'id_txt_hora2'", TextView.class);
    target.txt_tiempo_reco = Utils.findRequiredViewAsType(source, R.id.txt_tiempo_reco, "field 'txt_tiempo_reco'", TextView.class);
    target.txt_distancia_reco = Utils.findRequiredViewAsType(source, R.id.txt_distancia_reco, "field 'txt_distancia_reco'", TextView.class);
    // Each event icon below follows one pattern: cast to ImageView, keep the view for unbind, and
    // forward a debounced click to a no-argument fragment method.
    view = Utils.findRequiredView(source, R.id.btn_paradas, "field 'btn_paradas' and method 'imageStop'");
    target.btn_paradas = Utils.castView(view, R.id.btn_paradas, "field 'btn_paradas'", ImageView.class);
    btnParadasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageStop();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frenadas, "field 'btn_frenadas' and method 'imageFrenadas'");
    target.btn_frenadas = Utils.castView(view, R.id.btn_frenadas, "field 'btn_frenadas'", ImageView.class);
    btnFrenadasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageFrenadas();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_aceleraciones, "field 'btn_aceleraciones' and method 'imageAceleraciones'");
    target.btn_aceleraciones = Utils.castView(view, R.id.btn_aceleraciones, "field 'btn_aceleraciones'", ImageView.class);
    btnAceleracionesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageAceleraciones();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saltos, "field 'btn_saltos' and method 'imageSaltos'");
    target.btn_saltos = Utils.castView(view, R.id.btn_saltos, "field 'btn_saltos'", ImageView.class);
    btnSaltosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageSaltos();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_giros, "field 'btn_giros' and method 'imageGiros'");
    target.btn_giros = Utils.castView(view, R.id.btn_giros, "field 'btn_giros'", ImageView.class);
    btnGirosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageGiros();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_excesos, "field 'btn_excesos' and method 'imageExcesos'");
    target.btn_excesos = Utils.castView(view, R.id.btn_excesos, "field 'btn_excesos'", ImageView.class);
    btnExcesosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageExcesos();
      }
    });
    view = Utils.findRequiredView(source, R.id.reporte_reco, "field 'reporte_reco' and method 'btnReporteReco'");
    target.reporte_reco = Utils.castView(view, R.id.reporte_reco, "field 'reporte_reco'", ImageView.class);
    reporteRecoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnReporteReco();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNotificaciones, "field 'btnNotificaciones' and method 'miMetodo5'");
    target.btnNotificaciones = Utils.castView(view, R.id.btnNotificaciones, "field 'btnNotificaciones'", ImageView.class);
    btnNotificacionesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo5();
      }
    });
    // These separator views are bound as plain View with no cast, so a widget of any type with
    // these IDs is accepted.
    target.linea_aceleraciones = Utils.findRequiredView(source, R.id.linea_aceleraciones, "field 'linea_aceleraciones'");
    target.linea_frenada = Utils.findRequiredView(source, R.id.linea_frenada, "field 'linea_frenada'");
    target.linea_saltos = Utils.findRequiredView(source, R.id.linea_saltos, "field 'linea_saltos'");
    target.linea_giros = Utils.findRequiredView(source, R.id.linea_giros, "field 'linea_giros'");
    // btnHome and btnEmergencia are only listener targets: nothing is stored on the fragment, so
    // the private field is the only handle unbind has to detach them.
    view = Utils.findRequiredView(source, R.id.btnHome, "method 'miMetodo3'");
    btnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo3();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEmergencia, "method 'miMetodo4'");
    btnEmergenciaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo4();
      }
    });
  }

  /**
   * Clears in two passes: the fragment fields first, then the listeners on the retained views.
   * Removing listeners matters because each anonymous listener captures the final target
   * parameter, so a view left with its listener would still reach the fragment after this.target
   * is null.
   */
  @Override
  public void unbind() {
    ReporteRecorridoFragment target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so a later call still hits the guard even if one of
    // those steps throws.
    this.target = null;

    target.tituloBarra = null;
    target.spinner_viaje = null;
    target.spinner_horario = null;
    target.txt_vehiculo_recorrido = null;
    target.txt_fecha = null;
    target.btn_buscar_vehiculo = null;
    target.lista_vehiculo = null;
    target.txt_hora_reco = null;
    target.txt_velocidad_reco = null;
    target.txt_tiempo_detenido = null;
    target.txt_inicio1 = null;
    target.id_txt_hora1 = null;
    target.txt_destino = null;
    target.id_txt_hora2 = null;
    target.txt_tiempo_reco = null;
    target.txt_distancia_reco = null;
    target.btn_paradas = null;
    target.btn_frenadas = null;
    target.btn_aceleraciones = null;
    target.btn_saltos = null;
    target.btn_giros = null;
    target.btn_excesos = null;
    target.reporte_reco = null;
    target.btnNotificaciones = null;
    target.linea_aceleraciones = null;
    target.linea_frenada = null;
    target.linea_saltos = null;
    target.linea_giros = null;

    ((AdapterView<?>) spinnerViajeView).setOnItemSelectedListener(null);
    // Dropped only after its listener is removed on the line above, since that removal needs this
    // reference.
    spinnerViajeView = null;
    ((AdapterView<?>) spinnerHorarioView).setOnItemSelectedListener(null);
    spinnerHorarioView = null;
    // Click-bound views are detached with setOnClickListener(null) and then dropped, so neither
    // the view nor this binding keeps a path to the fragment.
    txtFechaView.setOnClickListener(null);
    txtFechaView = null;
    btnBuscarVehiculoView.setOnClickListener(null);
    btnBuscarVehiculoView = null;
    btnParadasView.setOnClickListener(null);
    btnParadasView = null;
    btnFrenadasView.setOnClickListener(null);
    btnFrenadasView = null;
    btnAceleracionesView.setOnClickListener(null);
    btnAceleracionesView = null;
    btnSaltosView.setOnClickListener(null);
    btnSaltosView = null;
    btnGirosView.setOnClickListener(null);
    btnGirosView = null;
    btnExcesosView.setOnClickListener(null);
    btnExcesosView = null;
    reporteRecoView.setOnClickListener(null);
    reporteRecoView = null;
    btnNotificacionesView.setOnClickListener(null);
    btnNotificacionesView = null;
    // The two toolbar buttons are detached here even though the fragment never held them as
    // fields.
    btnHomeView.setOnClickListener(null);
    btnHomeView = null;
    btnEmergenciaView.setOnClickListener(null);
    btnEmergenciaView = null;
  }
}
