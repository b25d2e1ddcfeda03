/*
 * Binds a DetalleVehiculo activity's view fields and click handlers to views found in a layout,
 * and undoes that binding in unbind. The constructor looks up each required view under a root view
 * and casts it to the field's type. For clickable views it installs a DebouncingOnClickListener
 * that calls a method on the activity. Views that carry listeners are also kept in private fields
 * so unbind can detach those listeners later. unbind clears the activity's view fields and
 * listeners once, and any later call throws.
 */
package com.calnevan.svr.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class DetalleVehiculo_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets this to null, and that null is how a repeated unbind
     * call is detected.
     */
    private DetalleVehiculo target;

    /**
     * These view fields are kept only so unbind can remove the click listener from each one. Where
     * the activity also has a field for the view, both refer to the same object.
     */
    private View view7f0a01f9;

    private View view7f0a01fb;

    private View view7f0a01fa;

    private View view7f0a005c;

    private View view7f0a0072;

    private View view7f0a0065;

    private View view7f0a005a;

    private View view7f0a0059;

    /**
     * Uses the activity's window decor view as the search root, so the content view must already
     * be set. Otherwise the required lookups below throw.
     */
    public DetalleVehiculo_ViewBinding(DetalleVehiculo target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each Utils.findRequiredView call throws if the id is absent under source, so a layout that
     * lacks any of these ids fails here rather than later through a null field. The description
     * string only feeds that error message.
     */
    public DetalleVehiculo_ViewBinding(final DetalleVehiculo target, View source) {
        this.target = target;

        View view;
        target.TituloBarra = Utils.findRequiredViewAsType(source, R.id.TituloBarra, "field 'TituloBarra'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.VehiDetalleDireccion = Utils.findRequiredViewAsType(source, R.id.VehiDetalleDireccion, "field 'VehiDetalleDireccion'", TextView.class);
        target.VehiDetalleFecha = Utils.findRequiredViewAsType(source, R.id.VehiDetalleFecha, "field 'VehiDetalleFecha'", TextView.class);
        // For a view with both a field and a handler, the view is fetched once, cast for the
        // field, kept for unbind, and then given its listener.
        view = Utils.findRequiredView(source, R.id.tvdetalledia, "field 'tvdetalledia' and method 'Dia'");
        target.tvdetalledia = Utils.castView(view, R.id.tvdetalledia, "field 'tvdetalledia'", TextView.class);
        view7f0a01f9 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
        // double tap calls Dia only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.Dia();
            }
        });
        // Same pattern as the day view: the field and the click target are one view, and Semana
        // runs on click.
        view = Utils.findRequiredView(source, R.id.tvdetallesemana, "field 'tvdetallesemana' and method 'Semana'");
        target.tvdetallesemana = Utils.castView(view, R.id.tvdetallesemana, "field 'tvdetallesemana'", TextView.class);
        view7f0a01fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.Semana();
            }
        });
        // Same pattern again, calling Mes on click.
        view = Utils.findRequiredView(source, R.id.tvdetallemes, "field 'tvdetallemes' and method 'Mes'");
        target.tvdetallemes = Utils.castView(view, R.id.tvdetallemes, "field 'tvdetallemes'", TextView.class);
        view7f0a01fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.Mes();
            }
        });
        target.tvcantidadexcesos = Utils.findRequiredViewAsType(source, R.id.tvcantidadexcesos, "field 'tvcantidadexcesos'", TextView.class);
        target.tvtiempomovimiento = Utils.findRequiredViewAsType(source, R.id.tvtiempomovimiento, "field 'tvtiempomovimiento'", TextView.class);
        target.tvvelocidadpromedio = Utils.findRequiredViewAsType(source, R.id.tvvelocidadpromedio, "field 'tvvelocidadpromedio'", TextView.class);
        target.tvtiempoparada = Utils.findRequiredViewAsType(source, R.id.tvtiempoparada, "field 'tvtiempoparada'", TextView.class);
        target.tvdistancia = Utils.findRequiredViewAsType(source, R.id.tvdistancia, "field 'tvdistancia'", TextView.class);
        // An ImageView serves as both a field and a click target here, with its handler calling
        // miMetodo5.
        view = Utils.findRequiredView(source, R.id.btnNotificaciones, "field 'btnNotificaciones' and method 'miMetodo5'");
        target.btnNotificaciones = Utils.castView(view, R.id.btnNotificaciones, "field 'btnNotificaciones'", ImageView.class);
        view7f0a005c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.miMetodo5();
            }
        });
        target.score_conduccion = Utils.findRequiredViewAsType(source, R.id.score_conduccion, "field 'score_conduccion'", LinearLayout.class);
        target.img_motos_unitario_reco = Utils.findRequiredViewAsType(source, R.id.img_motos_unitario_reco, "field 'img_motos_unitario_reco'", ImageView.class);
        target.img_motos_unitario_operando = Utils.findRequiredViewAsType(source, R.id.img_motos_unitario_operando, "field 'img_motos_unitario_operando'", ImageView.class);
        target.img_motos_unitario_detenido = Utils.findRequiredViewAsType(source, R.id.img_motos_unitario_detenido, "field 'img_motos_unitario_detenido'", ImageView.class);
        // The cast to Button throws if the view with this id is some other type.
        view = Utils.findRequiredView(source, R.id.btn_encendido_moto, "field 'btn_encendido_moto' and method 'btn_encendido'");
        target.btn_encendido_moto = Utils.castView(view, R.id.btn_encendido_moto, "field 'btn_encendido_moto'", Button.class);
        view7f0a0072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btn_encendido();
            }
        });
        target.fondo_btn_llave = Utils.findRequiredViewAsType(source, R.id.fondo_btn_llave, "field 'fondo_btn_llave'", LinearLayout.class);
        target.img_btn_llave = Utils.findRequiredViewAsType(source, R.id.img_btn_llave, "field 'img_btn_llave'", ImageView.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        target.opcion_encendido = Utils.findRequiredViewAsType(source, R.id.opcion_encendido, "field 'opcion_encendido'", LinearLayout.class);
        target.pbCarga = Utils.findRequiredViewAsType(source, R.id.pb_carga, "field 'pbCarga'", ProgressBar.class);
        // These last three views are click targets only, with no activity field. The kept view is
        // then the only reference this class has for clearing the listener.
        view = Utils.findRequiredView(source, R.id.btnVermas, "method 'showMyCustomPopup'");
        view7f0a0065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showMyCustomPopup();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnHome, "method 'miMetodo3'");
        view7f0a005a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.miMetodo3();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnEmergencia, "method 'miMetodo4'");
        view7f0a0059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.miMetodo4();
            }
        });
    }

    /**
     * Not idempotent: the first call nulls target, and any later call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        DetalleVehiculo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a later call is rejected even if this call
        // stops partway.
        this.target = null;

        // Nulling these fields drops the activity's references to the views, so the views are not
        // reachable through the activity after unbinding.
        target.TituloBarra = null;
        target.toolbar = null;
        target.VehiDetalleDireccion = null;
        target.VehiDetalleFecha = null;
        target.tvdetalledia = null;
        target.tvdetallesemana = null;
        target.tvdetallemes = null;
        target.tvcantidadexcesos = null;
        target.tvtiempomovimiento = null;
        target.tvvelocidadpromedio = null;
        target.tvtiempoparada = null;
        target.tvdistancia = null;
        target.btnNotificaciones = null;
        target.score_conduccion = null;
        target.img_motos_unitario_reco = null;
        target.img_motos_unitario_operando = null;
        target.img_motos_unitario_detenido = null;
        target.btn_encendido_moto = null;
        target.fondo_btn_llave = null;
        target.img_btn_llave = null;
        target.constraintLayout = null;
        target.opcion_encendido = null;
        target.pbCarga = null;

        // Each listener captures the activity through target, so removing it cuts the link from
        // view to activity. The kept view fields are then nulled as well.
        view7f0a01f9.setOnClickListener(null);
        view7f0a01f9 = null;
        view7f0a01fb.setOnClickListener(null);
        view7f0a01fb = null;
        view7f0a01fa.setOnClickListener(null);
        view7f0a01fa = null;
        view7f0a005c.setOnClickListener(null);
        view7f0a005c = null;
        view7f0a0072.setOnClickListener(null);
        view7f0a0072 = null;
        view7f0a0065.setOnClickListener(null);
        view7f0a0065 = null;
        view7f0a005a.setOnClickListener(null);
        view7f0a005a = null;
        view7f0a0059.setOnClickListener(null);
        view7f0a0059 = null;
    }
}
