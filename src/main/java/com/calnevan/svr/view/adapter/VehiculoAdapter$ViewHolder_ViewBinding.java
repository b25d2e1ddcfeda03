/*
 * Wires each view field of VehiculoAdapter.ViewHolder to its view in a row layout, found by
 * resource id, and later clears those fields again. The constructor fills all eight fields from
 * the source view. unbind sets the same eight fields back to null and drops the stored holder.
 */
package com.calnevan.svr.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class VehiculoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VehiculoAdapter.ViewHolder target;

  /**
   * Each lookup is required: Butter Knife fails with the quoted field description if the id is
   * absent from source or the view is not of the given class.
   */
  public VehiculoAdapter$ViewHolder_ViewBinding(VehiculoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_estado_vehiculo = Utils.findRequiredViewAsType(source, R.id.iv_estado_vehiculo, "field 'iv_estado_vehiculo'", ImageView.class);
    target.iv_modelo_vehiculo = Utils.findRequiredViewAsType(source, R.id.iv_modelo_vehiculo, "field 'iv_modelo_vehiculo'", ImageView.class);
    target.tv_modelo_vehiculo = Utils.findRequiredViewAsType(source, R.id.tv_modelo_vehiculo, "field 'tv_modelo_vehiculo'", TextView.class);
    target.tv_placa_vehiculo = Utils.findRequiredViewAsType(source, R.id.tv_placa_vehiculo, "field 'tv_placa_vehiculo'", TextView.class);
    target.llVehiculo = Utils.findRequiredViewAsType(source, R.id.llVehiculo, "field 'llVehiculo'", LinearLayout.class);
    target.btnVehiculoDetalle = Utils.findRequiredViewAsType(source, R.id.btnVehiculoDetalle, "field 'btnVehiculoDetalle'", ImageView.class);
    target.btnVehiculoMap = Utils.findRequiredViewAsType(source, R.id.btnVehiculoMap, "field 'btnVehiculoMap'", ImageView.class);
    target.btnParqueoSafe = Utils.findRequiredViewAsType(source, R.id.btnParqueoSafe, "field 'btnParqueoSafe'", ImageView.class);
  }

  @Override
  public void unbind() {
    VehiculoAdapter.ViewHolder target = this.target;
    // Unbinding works only once; target is set to null just below, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_estado_vehiculo = null;
    target.iv_modelo_vehiculo = null;
    target.tv_modelo_vehiculo = null;
    target.tv_placa_vehiculo = null;
    target.llVehiculo = null;
    target.btnVehiculoDetalle = null;
    target.btnVehiculoMap = null;
    target.btnParqueoSafe = null;
  }
}
