/*
 * Connects LoginActivity's view fields to views found under a root view, attaches debounced click
 * handlers that call dologin and showMyCustomPopup, and later undoes both in unbind. The
 * constructor fills every field and listener at once, and unbind clears the same set. Lookups use
 * ButterKnife's required-view helpers, which fail when a view is missing or of another type.
 */
package com.calnevan.svr.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept apart from target.btnLogin so unbind can still remove this view's listener after the
   * activity field has been nulled.
   */
  private View viewBtnLogin;

  private View viewLblRecuperar;

  /**
   * Searches the whole activity window from its decor view, so the layout must already be set when
   * this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.ivGifExtra = Utils.findRequiredViewAsType(source, R.id.ivGifExtra, "field 'ivGifExtra'", LinearLayout.class);
    target.comPassword = Utils.findRequiredViewAsType(source, R.id.comPassword, "field 'comPassword'", EditText.class);
    target.txtUsuario = Utils.findRequiredViewAsType(source, R.id.txt_usuario, "field 'txtUsuario'", EditText.class);
    target.ivlogocomsatel = Utils.findRequiredViewAsType(source, R.id.ivlogocomsatel, "field 'ivlogocomsatel'", ImageView.class);
    // The view is found once and used for both the field and the listener. The description names
    // both so a lookup error reports each use.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'dologin'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // ButterKnife's debouncing listener ignores clicks that come in before its last click has been
    // handled, so a quick double tap calls dologin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dologin();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbl_recuperar, "field 'lblRecuperar' and method 'showMyCustomPopup'");
    target.lblRecuperar = Utils.castView(view, R.id.lbl_recuperar, "field 'lblRecuperar'", TextView.class);
    viewLblRecuperar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMyCustomPopup();
      }
    });
    target.checkbox_user = Utils.findRequiredViewAsType(source, R.id.checkbox_user, "field 'checkbox_user'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGifExtra = null;
    target.comPassword = null;
    target.txtUsuario = null;
    target.ivlogocomsatel = null;
    target.btnLogin = null;
    target.lblRecuperar = null;
    target.checkbox_user = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer point back at the activity.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewLblRecuperar.setOnClickListener(null);
    viewLblRecuperar = null;
  }
}
