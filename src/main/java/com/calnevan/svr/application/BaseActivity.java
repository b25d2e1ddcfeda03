/*
 * Base for the app's activities. setContentView binds the ButterKnife views right after the layout
 * is set. The helpers add a toolbar with an optional back arrow, one blocking progress dialog kept
 * in a field between showDialog and hideDialog, the shared Preferences from Configuration, and a
 * long Toast for failed requests.
 */
package com.calnevan.svr.application;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calnevan.svr.R;
import com.calnevan.svr.util.Preferences;

import butterknife.ButterKnife;

/**
 * Actividad base: enlaza las vistas con ButterKnife y ofrece la barra, el dialogo de carga y las
 * preferencias.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set by showDialog and read by hideDialog; it stays null until the first showDialog.
     */
    private ProgressDialog pDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding needs the inflated views, so it must follow super.setContentView.
        ButterKnife.bind(this);
    }

    public Preferences getAppPreferences() {
        return Configuration.getInstance().getPreferences();
    }

    public void setToolbar(AppCompatActivity activity, Toolbar toolbar, boolean showBack) {
        activity.setSupportActionBar(toolbar);
        if (showBack && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }
    }

    public void showDialog(AppCompatActivity activity, String msg) {
        pDialog = new ProgressDialog(activity);
        pDialog.setCancelable(false);
        pDialog.setMessage(msg);
        pDialog.show();
    }

    public void hideDialog() {
        // Calling hideDialog before any showDialog, or twice, does nothing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    public void connectionError(AppCompatActivity activity, boolean cerrar) {
        Toast.makeText(activity, R.string.prompt_error_solicitud, Toast.LENGTH_LONG).show();
        if (cerrar) {
            activity.finish();
        }
    }
}
