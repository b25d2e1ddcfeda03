/*
 * Connects MainFragment to its inflated layout: it looks up each view by id, stores it in the
 * fragment's fields, and attaches click listeners that call the fragment's handler methods. The
 * constructor does all the lookups at bind time, so every id must exist in the layout or binding
 * fails at once. Each view that gets a listener is also kept in a field here so that unbind can
 * later detach it. unbind clears the fragment's view fields and these listeners, and can run only
 * once.
 */
package com.calnevan.svr.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private MainFragment target;

    /**
     * Views that carry click listeners, kept only so unbind can remove them.
     */
    private View diaClick;
    private View semanaClick;
    private View mesClick;
    private View notificacionesClick;
    private View filtrarClick;
    private View monitoreadoClick;
    private View circulandoClick;
    private View detenidoClick;
    private View sinActualizarClick;
    private View velocidadClick;
    private View fullscreenClick;
    private View emergenciaClick;

    /**
     * Must run on the UI thread against the inflated fragment view, before any of the fragment's
     * view fields are used.
     */
    @UiThread
    public MainFragment_ViewBinding(MainFragment target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type; the text
        // passed in names the field in that error.
        target.TituloBarra = Utils.findRequiredViewAsType(view, R.id.TituloBarra, "field 'TituloBarra'", TextView.class);
        target.tvDetenido = Utils.findRequiredViewAsType(view, R.id.Cant_detenido, "field 'tvDetenido'", TextView.class);
        target.tvMonitoreado = Utils.findRequiredViewAsType(view, R.id.Cant_monitoriado, "field 'tvMonitoreado'", TextView.class);
        target.tvSinActualizar = Utils.findRequiredViewAsType(view, R.id.Cant_sinActualizar, "field 'tvSinActualizar'", TextView.class);
        target.tvOperando = Utils.findRequiredViewAsType(view, R.id.Cant_operando, "field 'tvOperando'", TextView.class);
        target.tvdistanciaRTotal = Utils.findRequiredViewAsType(view, R.id.tvdistanciaRTotal, "field 'tvdistanciaRTotal'", TextView.class);
        target.tvexcesoVelTotal = Utils.findRequiredViewAsType(view, R.id.tvexcesoVelTotal, "field 'tvexcesoVelTotal'", TextView.class);

        // Views that are both fields and click targets are found once, cast for the field, and
        // then saved for listener removal.
        View tvDia = Utils.findRequiredView(view, R.id.tvDia, "field 'tvDia' and method 'Dia'");
        target.tvDia = Utils.castView(tvDia, R.id.tvDia, "field 'tvDia'", TextView.class);
        diaClick = tvDia;
        // The debouncing listener ignores a click that arrives while a previous click is still
        // being handled, so a double tap runs Dia only once.
        tvDia.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Dia();
            }
        });

        View tvSemana = Utils.findRequiredView(view, R.id.tvSemana, "field 'tvSemana' and method 'Semana'");
        target.tvSemana = Utils.castView(tvSemana, R.id.tvSemana, "field 'tvSemana'", TextView.class);
        semanaClick = tvSemana;
        tvSemana.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Semana();
            }
        });

        View tvMes = Utils.findRequiredView(view, R.id.tvMes, "field 'tvMes' and method 'Mes'");
        target.tvMes = Utils.castView(tvMes, R.id.tvMes, "field 'tvMes'", TextView.class);
        mesClick = tvMes;
        tvMes.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Mes();
            }
        });

        // The notification button is stored as a field so pintarNotificacion can change its image,
        // and it also opens notifications through miMetodo5.
        View btnNotificaciones = Utils.findRequiredView(view, R.id.btnNotificaciones, "field 'btnNotificaciones' and method 'miMetodo5'");
        target.btnNotificaciones = Utils.castView(btnNotificaciones, R.id.btnNotificaciones, "field 'btnNotificaciones'", ImageView.class);
        notificacionesClick = btnNotificaciones;
        btnNotificaciones.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.miMetodo5();
            }
        });

        target.img_motos_monitoreados = Utils.findRequiredViewAsType(view, R.id.img_motos_monitoreados, "field 'img_motos_monitoreados'", ImageView.class);
        target.img_detenidos = Utils.findRequiredViewAsType(view, R.id.img_detenidos, "field 'img_detenidos'", ImageView.class);
        target.img_operando = Utils.findRequiredViewAsType(view, R.id.img_operando, "field 'img_operando'", ImageView.class);
        target.img_sin_actu = Utils.findRequiredViewAsType(view, R.id.img_sin_actu, "field 'img_sin_actu'", ImageView.class);
        target.img_motos_recorrido = Utils.findRequiredViewAsType(view, R.id.img_motos_recorrido, "field 'img_motos_recorrido'", ImageView.class);

        // Views bound only for clicks, with no matching fragment field, such as the filter card,
        // are stored only here.
        filtrarClick = Utils.findRequiredView(view, R.id.card_filtro, "method 'Filtrar'");
        filtrarClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Filtrar();
            }
        });

        monitoreadoClick = Utils.findRequiredView(view, R.id.btnVehiculoMonitoreado, "method 'Monitoreado'");
        monitoreadoClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Monitoreado();
            }
        });

        circulandoClick = Utils.findRequiredView(view, R.id.btnVehiculoCirculando, "method 'Circulando'");
        circulandoClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Circulando();
            }
        });

        detenidoClick = Utils.findRequiredView(view, R.id.btnVehiculoDetenido, "method 'Detenido'");
        detenidoClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Detenido();
            }
        });

        sinActualizarClick = Utils.findRequiredView(view, R.id.btnVehiculoSinActualizacion, "method 'SinActualizar'");
        sinActualizarClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SinActualizar();
            }
        });

        velocidadClick = Utils.findRequiredView(view, R.id.btnVehiculoVelocidad, "method 'Velocidad'");
        velocidadClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Velocidad();
            }
        });

        fullscreenClick = Utils.findRequiredView(view, R.id.btnfullscreen, "method 'mapfullscreen'");
        fullscreenClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mapfullscreen();
            }
        });

        // The emergency button calls miMetodo4, which hands the action to MainActivity.
        emergenciaClick = Utils.findRequiredView(view, R.id.btnEmergencia, "method 'miMetodo4'");
        emergenciaClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.miMetodo4();
            }
        });
    }

    /**
     * Subclasses that override unbind must call this version so the bindings here are cleared as
     * well.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        // A second call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means the listeners already attached cannot be detached twice
        // through a later call.
        this.target = null;

        // Setting the fragment's view fields to null stops the fragment from holding views after
        // its layout is gone.
        target.TituloBarra = null;
        target.tvDetenido = null;
        target.tvMonitoreado = null;
        target.tvSinActualizar = null;
        target.tvOperando = null;
        target.tvdistanciaRTotal = null;
        target.tvexcesoVelTotal = null;
        target.tvDia = null;
        target.tvSemana = null;
        target.tvMes = null;
        target.btnNotificaciones = null;
        target.img_motos_monitoreados = null;
        target.img_detenidos = null;
        target.img_operando = null;
        target.img_sin_actu = null;
        target.img_motos_recorrido = null;

        // Each listener is an inner class that keeps a reference to this binding and, through
        // target, to the fragment, so removing it from the view breaks that link before the view
        // field is cleared.
        diaClick.setOnClickListener(null);
        diaClick = null;
        semanaClick.setOnClickListener(null);
        semanaClick = null;
        mesClick.setOnClickListener(null);
        mesClick = null;
        notificacionesClick.setOnClickListener(null);
        notificacionesClick = null;
        filtrarClick.setOnClickListener(null);
        filtrarClick = null;
        monitoreadoClick.setOnClickListener(null);
        monitoreadoClick = null;
        circulandoClick.setOnClickListener(null);
        circulandoClick = null;
        detenidoClick.setOnClickListener(null);
        detenidoClick = null;
        sinActualizarClick.setOnClickListener(null);
        sinActualizarClick = null;
        velocidadClick.setOnClickListener(null);
        velocidadClick = null;
        fullscreenClick.setOnClickListener(null);
        fullscreenClick = null;
        emergenciaClick.setOnClickListener(null);
        emergenciaClick = null;
    }
}
