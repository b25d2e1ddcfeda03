/*
 * Shows promotions from a Cursor as rows of subject text and HTML content in a WebView, with no
 * click handling. Each cursor row is read into a Notificacion, and its contenido and asunto fill
 * the row. The cursor arrives through updateData, and until then the list is empty.
 */
package com.calnevan.svr.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnevan.svr.R;
import com.calnevan.svr.model.Notificacion;
import com.calnevan.svr.model.Promocion;

public class PromocionAdapter extends RecyclerView.Adapter<PromocionAdapter.ViewHolder> {

    private static final String TAG = PromocionAdapter.class.getSimpleName();


    private Context context;
    private Cursor data;


    public PromocionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PromocionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_promocion, parent, false);
        return new PromocionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PromocionAdapter.ViewHolder holder, int position) {
        // The shared cursor is moved for each bind and its row read at once, since getItemId also
        // moves it.
        data.moveToPosition(position);
        Notificacion notificacion = new Notificacion(data);

        try{
            // Base64 spares loadData from escaping '#' or '%'. Failures are only logged.
            byte[] bytes = notificacion.getContenido().getBytes("UTF-8");
            String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            holder.webView.loadData(base64, "text/html; charset=utf-8", "base64");

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        holder.txtAsuntoPromo.setText(notificacion.getAsunto());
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

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_asunto_promo)
        TextView txtAsuntoPromo;

        @BindView(R.id.layout_content_pro)
        LinearLayout lLayout;

        WebView webView;

        public Promocion data;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The WebView is built in code with the application context and added to lLayout.
            // ViewHolder is an inner class so that it can reach the adapter's context.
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
        // Each position is its own view type. A holder and its WebView are never reused for
        // another position, and a new holder is created for each position shown.
        return  position;
    }

}
