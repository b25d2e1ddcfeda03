/*
 * Connects ReporteConsolidadoFragment to its layout through ButterKnife. The constructor looks up
 * the three required buttons in the source view and stores the notification ImageView into the
 * fragment's field. It then attaches debounced click listeners that call miMetodo5, miMetodo3 and
 * miMetodo4 on the fragment. unbind reverses this once: it clears the field, removes the listeners
 * and drops its own references.
 */
package com.calnevan.svr.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class ReporteConsolidadoFragment_ViewBinding implements Unbinder {
    private ReporteConsolidadoFragment target;

    private View viewBtnNotificaciones;
    private View viewBtnHome;
    private View viewBtnEmergencia;

    public ReporteConsolidadoFragment_ViewBinding(ReporteConsolidadoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string goes
        // into that error message.
        view = Utils.findRequiredView(source, R.id.btnNotificaciones, "field 'btnNotificaciones' and method 'miMetodo5'");
        target.btnNotificaciones = Utils.castView(view, R.id.btnNotificaciones, "field 'btnNotificaciones'", ImageView.class);
        viewBtnNotificaciones = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // runs the fragment handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.miMetodo5();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnHome, "method 'miMetodo3'");
        viewBtnHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.miMetodo3();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnEmergencia, "method 'miMetodo4'");
        viewBtnEmergencia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.miMetodo4();
            }
        });
    }

    @Override
    public void unbind() {
        ReporteConsolidadoFragment target = this.target;
        // A second unbind call fails here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNotificaciones = null;

        // Removing the listeners keeps the views from holding on to the fragment after unbinding.
        viewBtnNotificaciones.setOnClickListener(null);
        viewBtnNotificaciones = null;
        viewBtnHome.setOnClickListener(null);
        viewBtnHome = null;
        viewBtnEmergencia.setOnClickListener(null);
        viewBtnEmergencia = null;
    }
}
