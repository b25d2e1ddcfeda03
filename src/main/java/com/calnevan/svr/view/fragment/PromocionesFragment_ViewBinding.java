/*
 * Connects PromocionesFragment to its layout by filling its three view fields and attaching
 * debouncing click listeners for the three navigation methods. Each clicked view is kept so that
 * unbind can detach its listener, and unbind then clears every field and throws if it is called
 * again.
 */
package com.calnevan.svr.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class PromocionesFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which uses that value to reject a second call.
   */
  private PromocionesFragment target;

  private View view2131361884;

  private View view2131361882;

  private View view2131361881;

  @UiThread
  public PromocionesFragment_ViewBinding(final PromocionesFragment target, View source) {
    this.target = target;

    View view;
    target.TituloBarra = Utils.findRequiredViewAsType(source, R.id.TituloBarra, "field 'TituloBarra'", TextView.class);
    target.rvPromocion = Utils.findRequiredViewAsType(source, R.id.rv_list_promociones, "field 'rvPromocion'", RecyclerView.class);
    // Looks up btnNotificaciones once and uses it as both the ImageView field and the click target
    // for miMetodo5; castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btnNotificaciones, "field 'btnNotificaciones' and method 'miMetodo5'");
    target.btnNotificaciones = Utils.castView(view, R.id.btnNotificaciones, "field 'btnNotificaciones'", ImageView.class);
    view2131361884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo5();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHome, "method 'miMetodo3'");
    view2131361882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo3();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEmergencia, "method 'miMetodo4'");
    view2131361881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo4();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromocionesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TituloBarra = null;
    target.rvPromocion = null;
    target.btnNotificaciones = null;

    // Clearing the listeners releases the references that the anonymous listeners hold to the
    // fragment.
    view2131361884.setOnClickListener(null);
    view2131361884 = null;
    view2131361882.setOnClickListener(null);
    view2131361882 = null;
    view2131361881.setOnClickListener(null);
    view2131361881 = null;
  }
}
