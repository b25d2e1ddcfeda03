/*
 * Binds VehiculosFragment's annotated fields and handlers to the views of its inflated layout
 * through ButterKnife, and undoes those bindings in unbind. The constructor finds each required
 * view in source, casts and assigns it to the fragment, and attaches a text watcher and click
 * listeners that call back into the fragment. It keeps its own references to the listened views so
 * unbind can detach exactly those listeners later. unbind works once: it clears target first, so a
 * second call throws IllegalStateException.
 */
package com.calnevan.svr.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class VehiculosFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private VehiculosFragment target;

  /**
   * Kept only so unbind can remove listeners; btnHome and btnEmergencia have no fragment field, so
   * the fields for them are their only references here.
   */
  private View view7f0a0007;
  private TextWatcher view7f0a0007TextWatcher;
  private View view7f0a007f;
  private View view7f0a005c;
  private View view7f0a005a;
  private View view7f0a0059;

  public VehiculosFragment_ViewBinding(final VehiculosFragment target, View source) {
    this.target = target;

    View view;
    target.TituloBarra = Utils.findRequiredViewAsType(source, R.id.TituloBarra, "field 'TituloBarra'", TextView.class);
    target.rvListVehiculo = Utils.findRequiredViewAsType(source, R.id.rv_list_fragment_vehiculos, "field 'rvListVehiculo'", RecyclerView.class);
    // findRequiredView throws when the id is missing from the layout, using this text in its
    // message.
    view = Utils.findRequiredView(source, R.id.Fragment_VehiBuscador, "field 'Fragment_VehiBuscador' and method 'buscarVehiculos'");
    target.Fragment_VehiBuscador = Utils.castView(view, R.id.Fragment_VehiBuscador, "field 'Fragment_VehiBuscador'", TextView.class);
    view7f0a0007 = view;
    // Only onTextChanged forwards to the fragment, so each character change runs buscarVehiculos
    // and restarts the loader.
    view7f0a0007TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.buscarVehiculos();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0007TextWatcher);
    view = Utils.findRequiredView(source, R.id.btnultimaposicion, "field 'btnultimaposicion' and method 'ultimaPosition'");
    target.btnultimaposicion = Utils.castView(view, R.id.btnultimaposicion, "field 'btnultimaposicion'", ImageView.class);
    view7f0a007f = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before doClick reaches
    // ultimaPosition.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ultimaPosition();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNotificaciones, "field 'btnNotificaciones' and method 'miMetodo5'");
    target.btnNotificaciones = Utils.castView(view, R.id.btnNotificaciones, "field 'btnNotificaciones'", ImageView.class);
    view7f0a005c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo5();
      }
    });
    // Bound only for its click handler; nothing is assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.btnHome, "method 'miMetodo3'");
    view7f0a005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo3();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEmergencia, "method 'miMetodo4'");
    view7f0a0059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo4();
      }
    });
  }

  @Override
  public void unbind() {
    VehiculosFragment target = this.target;
    // Guards against a second unbind after the bindings are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.TituloBarra = null;
    target.rvListVehiculo = null;
    target.Fragment_VehiBuscador = null;
    target.btnultimaposicion = null;
    target.btnNotificaciones = null;

    ((TextView) view7f0a0007).removeTextChangedListener(view7f0a0007TextWatcher);
    view7f0a0007TextWatcher = null;
    view7f0a0007 = null;
    view7f0a007f.setOnClickListener(null);
    view7f0a007f = null;
    view7f0a005c.setOnClickListener(null);
    view7f0a005c = null;
    view7f0a005a.setOnClickListener(null);
    view7f0a005a = null;
    view7f0a0059.setOnClickListener(null);
    view7f0a0059 = null;
  }
}
