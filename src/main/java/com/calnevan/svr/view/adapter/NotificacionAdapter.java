/*
 * Shows notifications read from a Cursor, one row each with date, subject, favorite star and HTML
 * content in a WebView, and passes user actions to an IAdapter. Nothing shows until updateData
 * supplies a cursor. Each bind moves the cursor to its position and builds a Notificacion from
 * that row. Tapping the star flips the favorito column through the content resolver and then calls
 * reloadData, and a long press calls deleteNotification. The adapter's own cursor changes only
 * when updateData is called again.
 */
package com.calnevan.svr.view.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnevan.svr.R;
import com.calnevan.svr.model.Notificacion;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.IAdapter;

public class NotificacionAdapter extends RecyclerView.Adapter<NotificacionAdapter.ViewHolder> {

    public static final String TAG = NotificacionAdapter.class.getSimpleName();
    private Context context;
    private Cursor data;
    private IAdapter listener;

    public NotificacionAdapter(Context context, IAdapter listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public NotificacionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notificacion, parent, false);
        return new NotificacionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificacionAdapter.ViewHolder holder, int position) {
        // The cursor is shared and getItemId also moves it, so the Notificacion is built right
        // after this move.
        data.moveToPosition(position);
        Notificacion notificacion = new Notificacion(data);

        holder.tv_date_notification.setText(Utils.formatDate(notificacion.getFechaEnvio()));

        mostrarNotificacion(holder, notificacion);

    }

    private void mostrarNotificacion(ViewHolder holder, Notificacion notificacion) {
        // The boxed value is compared with equals, so only 0 shows the disabled star and any other
        // value shows the added star.
        if (notificacion.getFavorito().equals(0)) {
            holder.tv_icon_favorite.setImageResource(R.drawable.icon_estrella_disable);
        } else {
            holder.tv_icon_favorite.setImageResource(R.drawable.icon_estrella_add);
        }

        try {
            byte[] bytes = notificacion.getContenido().getBytes("UTF-8");
            // Base64 lets loadData take the HTML without escaping characters. Any failure here is
            // caught and only printed, including a missing contenido.
            String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            holder.webView.loadData(base64, "text/html; charset=utf-8", "base64");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        holder.text_asunto.setText(notificacion.getAsunto());

        holder.tv_icon_favorite.setOnClickListener(view -> {

            ContentValues values = new ContentValues();
            // The toggle tests for 1 while the display tests for 0. A stored 2, for example, shows
            // the added star and is set to 1 on tap.
            if (notificacion.getFavorito().equals(1)) {
                values.put("favorito", 0);
            } else {
                values.put("favorito", 1);
            }

            // The row is chosen by a where clause built from notificacionId. The captured
            // notificacion keeps its old favorito, so this adapter shows the change only after a
            // new cursor arrives through updateData.
            context.getContentResolver().update(Contract.CONTENT_URI_NOTIFICACION, values, "notificacionId=" + notificacion.getNotificacionId(), null);
            listener.reloadData();
        });

        holder.itemView.setOnLongClickListener(view -> {
            listener.deleteNotification(notificacion.getNotificacionId());
            // Returning true consumes the long press, so no regular click follows it.
            return true;
        });

    }
    @Override
    public int getItemCount() {

        // Zero until updateData is called, so no bind reads a null cursor.
        return data != null ? data.getCount() : 0;
    }

    @Override
     public long getItemId(int position) {

        if (this.data != null) {
            data.moveToPosition(position);
            // The row id comes from the cursor's _id column.
            return data.getLong(data.getColumnIndex("_id"));
        }
        return super.getItemId(position);
    }

    public void updateData(Cursor data) {
        this.data = data;
        // The previous cursor is not closed here.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_date_notification)
        TextView tv_date_notification;

        @BindView(R.id.txt_asunto_promo)
        TextView text_asunto;

        @BindView(R.id.tv_icon_favorite)
        ImageView tv_icon_favorite;

        @BindView(R.id.layout_content_noti)
        LinearLayout lLayout;
        /**
         * Not bound by id. It is created in code and added to lLayout.
         */
        WebView webView;
        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The WebView is built with the application context. ViewHolder is an inner class so
            // that it can reach the adapter's context.
            webView = new WebView(context.getApplicationContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);

            lLayout.addView(webView);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. A holder, with its WebView and loaded page, is never
        // reused for another position, and a new holder is created for each position shown.
        return  position;
    }
}
