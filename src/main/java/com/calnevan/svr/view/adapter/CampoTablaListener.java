/*
 * Receives CampoFilterAdapter clicks on the background or the text, each with the row index and
 * its Tabla.
 */
package com.calnevan.svr.view.adapter;

import com.calnevan.svr.model.Tabla;

public interface CampoTablaListener {
    void onFondoClickedCampo(int index, Tabla model);

    void onDatoClickedCampo(int index, Tabla model);
}
