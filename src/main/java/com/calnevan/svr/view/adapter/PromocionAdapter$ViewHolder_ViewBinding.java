/*
 * Fills the subject text view and content layout of a PromocionAdapter.ViewHolder by resource id,
 * and sets them back to null on unbind. findRequiredViewAsType throws, naming the field, if
 * row_promocion lacks either id or the view has the wrong type.
 */
package com.calnevan.svr.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class PromocionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PromocionAdapter.ViewHolder target;

  public PromocionAdapter$ViewHolder_ViewBinding(PromocionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtAsuntoPromo = Utils.findRequiredViewAsType(source, R.id.txt_asunto_promo, "field 'txtAsuntoPromo'", TextView.class);
    target.lLayout = Utils.findRequiredViewAsType(source, R.id.layout_content_pro, "field 'lLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromocionAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAsuntoPromo = null;
    target.lLayout = null;
  }
}
