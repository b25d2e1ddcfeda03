/*
 * Connects EmergenciaFragment's fields and click handlers to a root view, and later undoes that.
 * The constructor finds each required view by id, assigns the fragment's fields, and attaches
 * debouncing listeners that call miMetodo5 and miMetodo3. It keeps the two clicked views so unbind
 * can remove their listeners. unbind works once: it clears the target first, so a second call
 * throws IllegalStateException.
 */
package com.calnevan.svr.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class EmergenciaFragment_ViewBinding implements Unbinder {
  private EmergenciaFragment target;

  private View view7f0900cb;

  private View view7f0900c1;

  public EmergenciaFragment_ViewBinding(final EmergenciaFragment target, View source) {
    this.target = target;

    View view;
    target.TituloBarra = Utils.findRequiredViewAsType(source, R.id.TituloBarra, "field 'TituloBarra'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // btnNotificaciones is both a bound field and a click source, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.btnNotificaciones, "field 'btnNotificaciones' and method 'miMetodo5'");
    target.btnNotificaciones = Utils.castView(view, R.id.btnNotificaciones, "field 'btnNotificaciones'", ImageView.class);
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo5();
      }
    });
    // btnHome has no field; only its click listener is set.
    view = Utils.findRequiredView(source, R.id.btnHome, "method 'miMetodo3'");
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo3();
      }
    });
  }

  @Override
  public void unbind() {
    EmergenciaFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TituloBarra = null;
    target.list = null;
    target.btnNotificaciones = null;

    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
  }
}
