/*
 * Binds TerminosCondicionesActivity's five view fields from a root view, routing checkbox changes
 * to onCheckedChanged and accept-button clicks to dologin, and undoes this in unbind. The checkbox
 * and the accept button are kept in their own fields so unbind can clear their listeners. unbind
 * nulls the target first, so calling it twice throws IllegalStateException.
 */
package com.calnevan.svr.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class TerminosCondicionesActivity_ViewBinding implements Unbinder {
  private TerminosCondicionesActivity target;

  /**
   * Stored as a plain View, so unbind must cast it back to CompoundButton to clear the
   * checked-change listener.
   */
  private View view7f0a0091;

  private View view7f0a0067;

  public TerminosCondicionesActivity_ViewBinding(TerminosCondicionesActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TerminosCondicionesActivity_ViewBinding(final TerminosCondicionesActivity target,
      View source) {
    this.target = target;

    View view;
    target.webvTerminos = Utils.findRequiredViewAsType(source, R.id.webv_terminos, "field 'webvTerminos'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.checkbox_cheese, "field 'checkbox_cheese' and method 'onCheckedChanged'");
    target.checkbox_cheese = Utils.castView(view, R.id.checkbox_cheese, "field 'checkbox_cheese'", CheckBox.class);
    // The checkbox gets a plain OnCheckedChangeListener, not a debounced one, and the listener
    // drops both arguments; onCheckedChanged reads isChecked itself.
    view7f0a0091 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged();
      }
    });
    target.llTerminosyCondiciones = Utils.findRequiredViewAsType(source, R.id.llTerminosyCondiciones, "field 'llTerminosyCondiciones'", LinearLayout.class);
    // This lookup serves both the btn_aceptar field and the dologin click, so the view is found
    // once and then cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_aceptar, "field 'btn_aceptar' and method 'dologin'");
    target.btn_aceptar = Utils.castView(view, R.id.btn_aceptar, "field 'btn_aceptar'", Button.class);
    view7f0a0067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dologin();
      }
    });
  }

  @Override
  public void unbind() {
    TerminosCondicionesActivity target = this.target;
    // A null target means bindings were already cleared, so a second unbind fails instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webvTerminos = null;
    target.toolbar = null;
    target.checkbox_cheese = null;
    target.llTerminosyCondiciones = null;
    target.btn_aceptar = null;

    ((CompoundButton) view7f0a0091).setOnCheckedChangeListener(null);
    view7f0a0091 = null;
    view7f0a0067.setOnClickListener(null);
    view7f0a0067 = null;
  }
}
