/*
 * Fills the four view fields of a NotificacionAdapter.ViewHolder from its item view by resource
 * id, and sets them back to null on unbind. findRequiredViewAsType throws an exception naming the
 * field when an id is missing or its view has another type. The row_notificacion layout must
 * therefore contain all four views with the expected types.
 */
package com.calnevan.svr.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnevan.svr.R;

public class NotificacionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificacionAdapter.ViewHolder target;

  public NotificacionAdapter$ViewHolder_ViewBinding(NotificacionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_date_notification = Utils.findRequiredViewAsType(source, R.id.tv_date_notification, "field 'tv_date_notification'", TextView.class);
    // text_asunto is bound to the txt_asunto_promo id, the same id the promotion row binds.
    target.text_asunto = Utils.findRequiredViewAsType(source, R.id.txt_asunto_promo, "field 'text_asunto'", TextView.class);
    target.tv_icon_favorite = Utils.findRequiredViewAsType(source, R.id.tv_icon_favorite, "field 'tv_icon_favorite'", ImageView.class);
    target.lLayout = Utils.findRequiredViewAsType(source, R.id.layout_content_noti, "field 'lLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificacionAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date_notification = null;
    target.text_asunto = null;
    target.tv_icon_favorite = null;
    target.lLayout = null;
  }
}
