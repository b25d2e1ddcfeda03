/*
 * Shows a list of Vehiculo records as rows of their placa text and reports clicks back to an
 * OnAdapterListener. Each view holder sends its clicks to the adapter through OnDatoListener as a
 * bare position. One click target is the row background and the other is the plate text. The
 * adapter looks up the Vehiculo at that position before calling the listener. filterList replaces
 * the backing list and redraws every row, so later positions refer to the filtered list.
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
import com.calnevan.svr.model.Vehiculo;

import java.util.ArrayList;

public class PlacaVehiculoAdapter extends RecyclerView.Adapter<PlacaVehiculoAdapter.PlacaViewHolder>
        implements OnDatoListener{

    private ArrayList<Vehiculo> mVehiculoList;

    /**
     * Must be set before any row is clicked, because both click callbacks call it without a null
     * check.
     */
    private OnAdapterListener onAdapterListener;
    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.onAdapterListener = onAdapterListener;
    }


    @Override
    public void onFondoClick(int position) {
        onAdapterListener.onFondoClickedPlaca(position,  mVehiculoList.get(position));
    }

    @Override
    public void onDatoClick(int position) {
        onAdapterListener.onDatoClickedPlaca(position, mVehiculoList.get(position));
    }


    public static class PlacaViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextPlaca;


        public PlacaViewHolder(@NonNull View itemView, OnDatoListener listener) {
            super(itemView);
            mTextPlaca = itemView.findViewById(R.id.textView_placa);

            // The row and its plate text get separate listeners. A tap on the text is taken by the
            // text view and reaches onDatoClick, while the rest of the row reaches onFondoClick.
            itemView.setOnClickListener(v -> {
                // NO_POSITION shows up while the holder is being removed or just after a full data
                // reset. Those clicks are ignored instead of indexing the list with -1.
                int position = getAdapterPosition();
                if (position !=  RecyclerView.NO_POSITION) {
                    Log.d("LogDialogRecycler", "click a: " + getAdapterPosition());
                    listener.onFondoClick(position);
                }

            });

            mTextPlaca.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position !=  RecyclerView.NO_POSITION) {
                    Log.d("LogDialogRecycler", "click a: " + getAdapterPosition());
                    listener.onDatoClick(position);
                }

            });
        }
    }

    public PlacaVehiculoAdapter(ArrayList<Vehiculo> vehiculoList) {
        mVehiculoList = vehiculoList;
    }

    @NonNull
    @Override
    public PlacaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_placa_vehiculo, parent, false);
        return new PlacaViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull PlacaViewHolder holder, int position) {
        Vehiculo vehiculo = mVehiculoList.get(position);
        holder.mTextPlaca.setText(vehiculo.getPlaca());
    }

    @Override
    public int getItemCount() {
        return mVehiculoList.size();
    }


    /**
     * The given list is kept by reference, not copied. notifyDataSetChanged rebinds every row
     * because no finer-grained change is reported.
     */
    public void filterList(ArrayList<Vehiculo> filterlist) {

        mVehiculoList = filterlist;
        notifyDataSetChanged();
    }


}
