/*
 * Shows a list of Tabla records as rows of their descripcion text and reports clicks back to a
 * CampoTablaListener. Each view holder sends its clicks to the adapter through OnDatoListener as a
 * bare position. One click target is the row background and the other is the text. The adapter
 * turns that position into the Tabla at that index before calling the listener. filterList swaps
 * the backing list and redraws every row, so positions reported after a filter index into the
 * filtered list.
 */
package com.calnevan.svr.view.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevan.svr.R;
import com.calnevan.svr.model.Tabla;

import java.util.ArrayList;

public class CampoFilterAdapter extends RecyclerView.Adapter<CampoFilterAdapter.CampoViewHolder>
        implements OnDatoListener {

    private ArrayList<Tabla> mTablaList;

    /**
     * Must be set through setOnAdapterListener before any row is clicked, because both click
     * callbacks call it without a null check.
     */
    private CampoTablaListener onAdapterListener;

    public void setOnAdapterListener(CampoTablaListener onAdapterListener) {
        this.onAdapterListener = onAdapterListener;
    }


    @Override
    public void onFondoClick(int position) {
        onAdapterListener.onFondoClickedCampo(position, mTablaList.get(position));
    }

    @Override
    public void onDatoClick(int position) {
        onAdapterListener.onDatoClickedCampo(position, mTablaList.get(position));
    }


    public static class CampoViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextCampo;


        public CampoViewHolder(@NonNull View itemView, OnDatoListener listener) {
            super(itemView);
            mTextCampo = itemView.findViewById(R.id.tv_campo_filter);

            // The row and its text view get separate listeners. A tap on the text is taken by the
            // text view and goes to onDatoClick, while a tap elsewhere on the row goes to
            // onFondoClick.
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION while the holder is being removed or
                // right after the data was reset. Such clicks are dropped instead of indexing the
                // list with -1.
                int position = getAdapterPosition();
                if (position !=  RecyclerView.NO_POSITION) {
                    Log.d("LogDialogRecycler", "click a: " + getAdapterPosition());
                    listener.onFondoClick(position);
                }

            });

            mTextCampo.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position !=  RecyclerView.NO_POSITION) {
                    Log.d("LogDialogRecycler", "click a: " + getAdapterPosition());
                    listener.onDatoClick(position);
                }

            });
        }
    }

    public CampoFilterAdapter(ArrayList<Tabla> tablaList) {
        mTablaList = tablaList;
    }

    @NonNull
    @Override
    public CampoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_campo_filtrado, parent, false);
        return new CampoViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull CampoViewHolder holder, int position) {

        Tabla tabla = mTablaList.get(position);
        holder.mTextCampo.setText(tabla.getDescripcion());
    }

    @Override
    public int getItemCount() {
        return mTablaList.size();
    }


    /**
     * The given list is kept by reference, not copied. notifyDataSetChanged rebinds every row
     * because no finer-grained change is reported.
     */
    public void filterList(ArrayList<Tabla> filterlist) {

        mTablaList = filterlist;
        notifyDataSetChanged();
    }


}
