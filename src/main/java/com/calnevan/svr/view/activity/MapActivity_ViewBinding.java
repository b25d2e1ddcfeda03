/*
 * Binds MapActivity's views from a given root into its fields and wires five clickable views to
 * its map methods, then undoes both in unbind. The constructor looks up each id under source and
 * casts it to the field's type. It keeps each clickable view in its own field so unbind can later
 * detach that view's listener. Views needed only for a click handler, such as the refresh and zoom
 * controls, get a listener but no field in the activity. unbind must follow the constructor and
 * works once: it nulls the target first, so a second call throws IllegalStateException.
 */
package com.calnevan.svr.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class MapActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. The constructor sets it and unbind clears it, and unbind treats a null
   * here as a sign that it has already run.
   */
  private MapActivity target;

  /**
   * Each of these view fields holds a view whose click listener the constructor set; it is kept
   * only so unbind can remove that listener.
   */
  private View view7f0a007d;

  private View view7f0a00fe;

  private View view7f0a0100;

  private View view7f0a0102;

  private View view7f0a0108;

  public MapActivity_ViewBinding(MapActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This view is both assigned to btntipomapa and given a listener, so it is found once and then
    // cast. The description string names both the field and the method in the error a failed
    // lookup raises.
    view = Utils.findRequiredView(source, R.id.btntipomapa, "field 'btntipomapa' and method 'showMyCustomPopup'");
    target.btntipomapa = Utils.castView(view, R.id.btntipomapa, "field 'btntipomapa'", Button.class);
    view7f0a007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click view p0 is ignored; every click on the button opens the popup through the
        // captured final target.
        target.showMyCustomPopup();
      }
    });
    target.ivstreetview = Utils.findRequiredViewAsType(source, R.id.ivstreetview, "field 'ivstreetview'", ImageView.class);
    target.img_safe_parking = Utils.findRequiredViewAsType(source, R.id.img_safe_parking, "field 'img_safe_parking'", ImageView.class);
    target.img_compartir = Utils.findRequiredViewAsType(source, R.id.img_compartir, "field 'img_compartir'", ImageView.class);
    target.linear_parqueo_activo = Utils.findRequiredViewAsType(source, R.id.linear_parqueo_activo, "field 'linear_parqueo_activo'", LinearLayout.class);
    target.txt_parqueo_direccion = Utils.findRequiredViewAsType(source, R.id.txt_parqueo_direccion, "field 'txt_parqueo_direccion'", TextView.class);
    target.spinner_hora = Utils.findRequiredViewAsType(source, R.id.spinner_hora, "field 'spinner_hora'", Spinner.class);
    target.spinner_radio = Utils.findRequiredViewAsType(source, R.id.spinner_radio, "field 'spinner_radio'", Spinner.class);
    target.btn_activar_parqueo = Utils.findRequiredViewAsType(source, R.id.btn_activar_parqueo, "field 'btn_activar_parqueo'", Button.class);
    // ivactualizar has no field in the activity; it is looked up only to attach the MapRefresh
    // click.
    view = Utils.findRequiredView(source, R.id.ivactualizar, "method 'MapRefresh'");
    view7f0a00fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MapRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivaumentar, "method 'Mapaumentar'");
    view7f0a0100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Mapaumentar();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivdisminuir, "method 'Mapdisminuir'");
    view7f0a0102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Mapdisminuir();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivubicar, "method 'MapUbicar'");
    view7f0a0108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MapUbicar();
      }
    });
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btntipomapa = null;
    target.ivstreetview = null;
    target.img_safe_parking = null;
    target.img_compartir = null;
    target.linear_parqueo_activo = null;
    target.txt_parqueo_direccion = null;
    target.spinner_hora = null;
    target.spinner_radio = null;
    target.btn_activar_parqueo = null;

    // Clearing each listener drops the anonymous class that captured the activity as final target,
    // so the views no longer hold a path back to it.
    view7f0a007d.setOnClickListener(null);
    view7f0a007d = null;
    view7f0a00fe.setOnClickListener(null);
    view7f0a00fe = null;
    view7f0a0100.setOnClickListener(null);
    view7f0a0100 = null;
    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
    view7f0a0108.setOnClickListener(null);
    view7f0a0108 = null;
  }
}
