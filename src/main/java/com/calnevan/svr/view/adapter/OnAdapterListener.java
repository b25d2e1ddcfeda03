/*
 * Receives PlacaVehiculoAdapter clicks on the background or the plate text, with the row index and
 * its Vehiculo.
 */
package com.calnevan.svr.view.adapter;

import com.calnevan.svr.model.Vehiculo;

public interface OnAdapterListener {
    void onFondoClickedPlaca(int index, Vehiculo model);

    void onDatoClickedPlaca(int index, Vehiculo model);
}
