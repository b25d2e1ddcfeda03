/*
 * Connects NotificacionesFragment to its inflated layout. The constructor looks up the four
 * annotated views, stores them in the fragment's fields, and attaches debouncing click listeners
 * that call the five @OnClick methods. Each clicked view is also kept in a field so that unbind
 * can detach its listener. unbind nulls the fragment's view fields and these listener fields, and
 * it refuses to run a second time.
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

public class NotificacionesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses the null value to detect a repeated call.
   */
  private NotificacionesFragment target;

  /**
   * The views that carry click listeners are kept only so that unbind can clear them.
   */
  private View view2131361882;

  private View view2131361881;

  private View view2131361884;

  private View view2131361900;

  private View view2131361908;

  @UiThread
  public NotificacionesFragment_ViewBinding(final NotificacionesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view has another type, so a
    // layout mismatch shows up here rather than as a null field later.
    target.rvNotificaciones = Utils.findRequiredViewAsType(source, R.id.rv_list_notificaciones, "field 'rvNotificaciones'", RecyclerView.class);
    target.TituloBarra = Utils.findRequiredViewAsType(source, R.id.TituloBarra, "field 'TituloBarra'", TextView.class);
    target.notificacion_campana = Utils.findRequiredViewAsType(source, R.id.notificacion_campana, "field 'notificacion_campana'", ImageView.class);
    target.notification_star = Utils.findRequiredViewAsType(source, R.id.notification_star, "field 'notification_star'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnHome, "method 'miMetodo3'");
    view2131361882 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls miMetodo3
    // only once.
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
    view = Utils.findRequiredView(source, R.id.btnNotificaciones, "method 'miMetodo5'");
    view2131361884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.miMetodo5();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_notification, "method 'showallNotification'");
    view2131361900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showallNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_favorite_notification, "method 'showFavoriteNotification'");
    view2131361908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFavoriteNotification();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificacionesFragment target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotificaciones = null;
    target.TituloBarra = null;
    target.notificacion_campana = null;
    target.notification_star = null;

    // Removing each listener drops the anonymous class's reference to target, so the views no
    // longer hold the fragment after unbinding.
    view2131361882.setOnClickListener(null);
    view2131361882 = null;
    view2131361881.setOnClickListener(null);
    view2131361881 = null;
    view2131361884.setOnClickListener(null);
    view2131361884 = null;
    view2131361900.setOnClickListener(null);
    view2131361900 = null;
    view2131361908.setOnClickListener(null);
    view2131361908 = null;
  }
}
