/*
 * Attaches a ServiciosFragment to its inflated layout: the constructor finds each required view by
 * ID, stores it on the fragment, and wires debounced clicks and text-change callbacks to fragment
 * methods. Views with listeners, and the two TextWatcher instances, are kept in private fields so
 * that unbind can remove exactly what was added. The constructor runs once per inflated layout,
 * and unbind may run once afterwards, leaving every bound fragment field null.
 */
package com.calnevan.svr.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class ServiciosFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null here marks the binding as already
   * released.
   */
  private ServiciosFragment target;

  private View tvPlacaServiciosView;

  private View contactoView;

  /**
   * The watcher instance must be kept because removeTextChangedListener removes only the object
   * passed to it; creating a new watcher in unbind would leave this one attached.
   */
  private TextWatcher contactoTextWatcher;

  private View telefonoContactoView;

  private TextWatcher telefonoContactoTextWatcher;

  private View tvConcesionarioView;

  private View tvSeguroView;

  private View btnNotificacionesView;

  private View btnHomeView;

  private View btnEmergenciaView;

  public ServiciosFragment_ViewBinding(final ServiciosFragment target, View source) {
    this.target = target;

    View view;
    // Plain display views with no listeners; a missing ID or wrong type among these stops binding
    // before any listener is attached.
    target.TituloBarra = Utils.findRequiredViewAsType(source, R.id.TituloBarra, "field 'TituloBarra'", TextView.class);
    target.etproductoservicio = Utils.findRequiredViewAsType(source, R.id.etproductoservicio, "field 'etproductoservicio'", TextView.class);
    target.etfechavencimientoservicio = Utils.findRequiredViewAsType(source, R.id.etfechavencimientoservicio, "field 'etfechavencimientoservicio'", TextView.class);
    target.etultimomantenimiento = Utils.findRequiredViewAsType(source, R.id.etultimomantenimiento, "field 'etultimomantenimiento'", TextView.class);
    target.etcelularservicio = Utils.findRequiredViewAsType(source, R.id.etcelularservicio, "field 'etcelularservicio'", TextView.class);
    target.etemailservicio = Utils.findRequiredViewAsType(source, R.id.etemailservicio, "field 'etemailservicio'", TextView.class);
    target.etclienteservicio = Utils.findRequiredViewAsType(source, R.id.etclienteservicio, "field 'etclienteservicio'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvplacaservicios, "field 'tvplacaservicios' and method 'placasServicio'");
    target.tvplacaservicios = Utils.castView(view, R.id.tvplacaservicios, "field 'tvplacaservicios'", TextView.class);
    tvPlacaServiciosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.placasServicio();
      }
    });
    // The contact EditText uses a TextWatcher instead of a click listener; only onTextChanged
    // reaches the fragment, and it passes none of its four arguments, so contactoOnTextChanged has
    // to read the contacto field to see the new text.
    view = Utils.findRequiredView(source, R.id.contacto, "field 'contacto' and method 'contactoOnTextChanged'");
    target.contacto = Utils.castView(view, R.id.contacto, "field 'contacto'", EditText.class);
    contactoView = view;
    contactoTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.contactoOnTextChanged();
      }

      // Left empty: the fragment is notified only during a change, not before or after it.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(contactoTextWatcher);
    // Same watcher pattern for the phone field, routed to telefonoOnTextChanged.
    view = Utils.findRequiredView(source, R.id.telefonoContacto, "field 'telefonoContacto' and method 'telefonoOnTextChanged'");
    target.telefonoContacto = Utils.castView(view, R.id.telefonoContacto, "field 'telefonoContacto'", EditText.class);
    telefonoContactoView = view;
    telefonoContactoTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.telefonoOnTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(telefonoContactoTextWatcher);
    // The dealer and insurance labels are TextViews made clickable; each click goes to a
    // no-argument method.
    view = Utils.findRequiredView(source, R.id.tvconcecionario, "field 'tvconcecionario' and method 'concesionario'");
    target.tvconcecionario = Utils.castView(view, R.id.tvconcecionario, "field 'tvconcecionario'", TextView.class);
    tvConcesionarioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.concesionario();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvseguro, "field 'tvseguro' and method 'seguro'");
    target.tvseguro = Utils.castView(view, R.id.tvseguro, "field 'tvseguro'", TextView.class);
    tvSeguroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seguro();
      }
    });
    // The call labels are bound without listeners, so this binding adds no tap handling for them.
    target.tvcallseguro = Utils.findRequiredViewAsType(source, R.id.tvcallseguro, "field 'tvcallseguro'", TextView.class);
    target.tvcallconcesionario = Utils.findRequiredViewAsType(source, R.id.tvcallconcesionario, "field 'tvcallconcesionario'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNotificaciones, "field 'btnNotificaciones' and method 'miMetodo5'");
    target.btnNotificaciones = Utils.castView(view, R.id.btnNotificaciones, "field 'btnNotificaciones'", ImageView.class);
    btnNotificacionesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo5();
      }
    });
    // textConsumo is an EditText with no watcher, unlike contacto and telefonoContacto, so edits
    // to it raise no callback from this binding.
    target.textConsumo = Utils.findRequiredViewAsType(source, R.id.text_consumo, "field 'textConsumo'", EditText.class);
    target.contenidoFlotas = Utils.findRequiredViewAsType(source, R.id.contenido_flotas, "field 'contenidoFlotas'", ConstraintLayout.class);
    // btnHome and btnEmergencia have no fragment field; only the private fields here keep them for
    // unbind.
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
   * Nulls the fragment fields, then detaches each listener from the view it was added to. The
   * anonymous listeners capture the final target parameter, so skipping any removal would keep the
   * fragment reachable from that view.
   */
  @Override
  public void unbind() {
    ServiciosFragment target = this.target;
    // Throws on a second call before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TituloBarra = null;
    target.etproductoservicio = null;
    target.etfechavencimientoservicio = null;
    target.etultimomantenimiento = null;
    target.etcelularservicio = null;
    target.etemailservicio = null;
    target.etclienteservicio = null;
    target.tvplacaservicios = null;
    target.contacto = null;
    target.telefonoContacto = null;
    target.tvconcecionario = null;
    target.tvseguro = null;
    target.tvcallseguro = null;
    target.tvcallconcesionario = null;
    target.btnNotificaciones = null;
    target.textConsumo = null;
    target.contenidoFlotas = null;

    tvPlacaServiciosView.setOnClickListener(null);
    tvPlacaServiciosView = null;
    ((TextView) contactoView).removeTextChangedListener(contactoTextWatcher);
    // The watcher reference is cleared only after the removal above, because
    // removeTextChangedListener needs that same instance.
    contactoTextWatcher = null;
    contactoView = null;
    ((TextView) telefonoContactoView).removeTextChangedListener(telefonoContactoTextWatcher);
    telefonoContactoTextWatcher = null;
    telefonoContactoView = null;
    tvConcesionarioView.setOnClickListener(null);
    tvConcesionarioView = null;
    tvSeguroView.setOnClickListener(null);
    tvSeguroView = null;
    btnNotificacionesView.setOnClickListener(null);
    btnNotificacionesView = null;
    btnHomeView.setOnClickListener(null);
    btnHomeView = null;
    btnEmergenciaView.setOnClickListener(null);
    btnEmergenciaView = null;
  }
}
