/*
 * Binds MapParqueoActivity's views from a given root into its fields and routes clicks on seven
 * views to its map and location methods, then undoes both in unbind. Each lookup uses the id under
 * source and casts to the field's type. Three views are both fields and click sources: the
 * map-type button and the two location icons. The refresh, zoom-in, zoom-out and locate icons are
 * found only to attach listeners. Every clickable view is kept in its own field so unbind can
 * detach it. unbind nulls the target first, so a repeated call throws IllegalStateException.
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

public class MapParqueoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and uses that null to reject a second call.
   */
  private MapParqueoActivity target;

  /**
   * These seven fields hold the views given click listeners in the constructor, kept only so
   * unbind can clear those listeners.
   */
  private View view7f0a007e;

  private View view7f0a0104;

  private View view7f0a0105;

  private View view7f0a00ff;

  private View view7f0a0101;

  private View view7f0a0103;

  private View view7f0a0109;

  public MapParqueoActivity_ViewBinding(MapParqueoActivity target) {
    // Looks up views under the window's decor view, which needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public MapParqueoActivity_ViewBinding(final MapParqueoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This screen uses btntipomapa2 and the other ids ending in 2, not the ids in MapActivity's
    // binding. It still calls the same-named methods showMyCustomPopup, MapRefresh, Mapaumentar,
    // Mapdisminuir and MapUbicar on this activity.
    view = Utils.findRequiredView(source, R.id.btntipomapa2, "field 'btntipomapa2' and method 'showMyCustomPopup'");
    target.btntipomapa2 = Utils.castView(view, R.id.btntipomapa2, "field 'btntipomapa2'", Button.class);
    view7f0a007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMyCustomPopup();
      }
    });
    target.linear_parqueo_activo = Utils.findRequiredViewAsType(source, R.id.linear_parqueo_activo, "field 'linear_parqueo_activo'", LinearLayout.class);
    target.txt_parqueo_direccion = Utils.findRequiredViewAsType(source, R.id.txt_parqueo_direccion, "field 'txt_parqueo_direccion'", TextView.class);
    target.spinner_hora = Utils.findRequiredViewAsType(source, R.id.spinner_hora, "field 'spinner_hora'", Spinner.class);
    target.spinner_radio = Utils.findRequiredViewAsType(source, R.id.spinner_radio, "field 'spinner_radio'", Spinner.class);
    target.btn_activar_parqueo = Utils.findRequiredViewAsType(source, R.id.btn_activar_parqueo, "field 'btn_activar_parqueo'", Button.class);
    // The ivlocation view is stored in the img_location field, so the field name differs from the
    // id. The description string records both names for the lookup error.
    view = Utils.findRequiredView(source, R.id.ivlocation, "field 'img_location' and method 'MapUbicarLocation'");
    target.img_location = Utils.castView(view, R.id.ivlocation, "field 'img_location'", ImageView.class);
    view7f0a0104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MapUbicarLocation();
      }
    });
    // Same pattern for the vehicle icon: field img_location_vehiculo, id ivlocation_vehiculo,
    // click handler MapUbicarLocationVehiculo.
    view = Utils.findRequiredView(source, R.id.ivlocation_vehiculo, "field 'img_location_vehiculo' and method 'MapUbicarLocationVehiculo'");
    target.img_location_vehiculo = Utils.castView(view, R.id.ivlocation_vehiculo, "field 'img_location_vehiculo'", ImageView.class);
    view7f0a0105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MapUbicarLocationVehiculo();
      }
    });
    // ivactualizar2 has no activity field; only its click is wired, to MapRefresh.
    view = Utils.findRequiredView(source, R.id.ivactualizar2, "method 'MapRefresh'");
    view7f0a00ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MapRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivaumentar2, "method 'Mapaumentar'");
    view7f0a0101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Mapaumentar();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivdisminuir2, "method 'Mapdisminuir'");
    view7f0a0103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Mapdisminuir();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivubicar2, "method 'MapUbicar'");
    view7f0a0109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MapUbicar();
      }
    });
  }

  @Override
  public void unbind() {
    MapParqueoActivity target = this.target;
    // Fails on a repeated unbind instead of calling setOnClickListener on views whose fields were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btntipomapa2 = null;
    target.linear_parqueo_activo = null;
    target.txt_parqueo_direccion = null;
    target.spinner_hora = null;
    target.spinner_radio = null;
    target.btn_activar_parqueo = null;
    target.img_location = null;
    target.img_location_vehiculo = null;

    // Each listener is cleared before its field is nulled, since the view reference is needed to
    // make that call.
    view7f0a007e.setOnClickListener(null);
    view7f0a007e = null;
    view7f0a0104.setOnClickListener(null);
    view7f0a0104 = null;
    view7f0a0105.setOnClickListener(null);
    view7f0a0105 = null;
    view7f0a00ff.setOnClickListener(null);
    view7f0a00ff = null;
    view7f0a0101.setOnClickListener(null);
    view7f0a0101 = null;
    view7f0a0103.setOnClickListener(null);
    view7f0a0103 = null;
    view7f0a0109.setOnClickListener(null);
    view7f0a0109 = null;
  }
}
