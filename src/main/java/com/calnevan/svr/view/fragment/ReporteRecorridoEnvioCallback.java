/*
 * Handles the server's answer to sending a route report for ReporteRecorridoFragment. On a
 * successful response it clears the fragment's events, hides its progress dialog and closes the
 * export dialog. It then stores the returned resultado as the user's email and shows a
 * confirmation dialog whose accept and close buttons dismiss it. An HTTP error hides the progress
 * and closes the export dialog. An exception or a network failure only logs and hides the
 * progress, leaving the export dialog open.
 */
package com.calnevan.svr.view.fragment;

import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.calnevan.svr.data.ObjectResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReporteRecorridoEnvioCallback implements Callback<ObjectResponse> {

    /**
     * Every field is final and set only by the constructor. The callback reaches into the
     * fragment's package-visible members: TAG, preferences, limpiarEventos and hideDialog.
     */
    final ReporteRecorridoFragment fragment;
    final AlertDialog dialogExportar;
    final TextView txt_mail;
    final AlertDialog.Builder builderOk;
    final Button btnAceptarMail;
    final ImageView btnCerrar;

    ReporteRecorridoEnvioCallback(ReporteRecorridoFragment fragment, AlertDialog dialogExportar,TextView txt_mail, AlertDialog.Builder builderOk, Button btnAceptarMail, ImageView btnCerrar) {
        this.fragment = fragment;
        this.dialogExportar = dialogExportar;
        this.txt_mail = txt_mail;
        this.builderOk = builderOk;
        this.btnAceptarMail = btnAceptarMail;
        this.btnCerrar = btnCerrar;
    }

    @Override
    public void onResponse(@NonNull Call<ObjectResponse> call, @NonNull Response<ObjectResponse> response) {
        // Any exception in either branch, including a null body or resultado, is caught below,
        // where only hideDialog runs.
        try {
            if (response.isSuccessful()) {
                fragment.limpiarEventos();
                fragment.hideDialog();
                Log.d(ReporteRecorridoFragment.TAG, "El reporte fue enviado satisfactoriamente");
                dialogExportar.dismiss();
                //preferencia de correo a enviar.
                fragment.preferences.setUser_correo(response.body().getResultado().toString());
                txt_mail.setText(fragment.preferences.getUser_correo());
                // The listeners are attached after show so that each one dismisses this particular
                // dialog instance.
                final AlertDialog dialog = builderOk.show();
                btnAceptarMail.setOnClickListener(view -> dialog.dismiss());
                btnCerrar.setOnClickListener(view -> dialog.dismiss());

            } else {
                fragment.hideDialog();
                Log.d(ReporteRecorridoFragment.TAG, "Error al enviar reporte recorrido");
                dialogExportar.dismiss();
            }
        } catch (Exception ex) {
            Log.e(ReporteRecorridoFragment.TAG, ex.getMessage());
            fragment.hideDialog();
        }
    }

    @Override
    public void onFailure(@NonNull Call<ObjectResponse> call, @NonNull Throwable t) {
        // The failure is printed twice, once as a stack trace and once through Log with the
        // throwable.
        t.printStackTrace();
        Log.e(ReporteRecorridoFragment.TAG, "onFailure: ", t);
        fragment.hideDialog();
    }
}
