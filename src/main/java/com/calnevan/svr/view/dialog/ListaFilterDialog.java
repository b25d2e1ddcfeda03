/*
 * Shows a searchable list of Tabla items in a dialog; tapping one writes its description into a
 * text view supplied by the caller and keeps its code. createDialogo sorts the list with
 * Utils.listTablaCampoOrder and hands it to a CampoFilterAdapter. It also attaches a TextWatcher
 * that runs filter on every edit, and filter passes a case-insensitive substring match list to the
 * adapter. Both adapter click callbacks make the same selection and dismiss the dialog, after
 * which onDismiss tells the listener.
 */
package com.calnevan.svr.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevan.svr.R;
import com.calnevan.svr.model.Tabla;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.adapter.CampoFilterAdapter;
import com.calnevan.svr.view.adapter.CampoTablaListener;

import java.util.ArrayList;
import java.util.Collections;

public class ListaFilterDialog extends DialogFragment {

    private static final String TAG = ListaFilterDialog.class.getSimpleName();
    private ArrayList<Tabla> mListTabla;
    private String mTitulo;
    /**
     * Starts as the caller's value and is replaced by the code of the tapped item.
     */
    private Long mVehiculoId;
    private CampoFilterAdapter mAdapter;
    private TextView mSpPlaca;
    private ListaFilterDialog.DismissListener mListener;
    private RecyclerView.LayoutManager mLayoutManager;


    public interface DismissListener {
        void dissmisDialog();
    }


    public ListaFilterDialog() {

    }

    /**
     * The list is kept by reference and sorted in place in createDialogo, so the caller's
     * ArrayList changes order too.
     */
    public ListaFilterDialog(ArrayList<Tabla> listTabla, String titulo,TextView spPlaca, ListaFilterDialog.DismissListener listener,Long vehiculoId) {
        mListTabla = listTabla;
        mTitulo = titulo;
        mSpPlaca = spPlaca;
        mVehiculoId = vehiculoId;
        mListener = listener;

    }

    /**
     * Recreated by the framework through the no-argument constructor, the dialog has none of the
     * caller's list, view and listener, so it is closed instead of shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createDialogo();
    }

    public AlertDialog createDialogo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_list_filter, null);
        builder.setView(view);

        EditText campoFiltro = view.findViewById(R.id.et_filter);
        TextView tv_titulo = view.findViewById(R.id.tv_titulo);
        RecyclerView recyclerItem = view.findViewById(R.id.recycler_items);
        recyclerItem.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());

        tv_titulo.setText(mTitulo);

        // Sorted before the adapter is built, so the full list first appears in
        // listTablaCampoOrder order.
        Collections.sort(mListTabla, new Utils.listTablaCampoOrder());
        mAdapter = new CampoFilterAdapter(mListTabla);
        recyclerItem.setLayoutManager(mLayoutManager);
        recyclerItem.setAdapter(mAdapter);

        // A background tap and a data tap act the same: the description goes to the filter field
        // and to the caller's view, the code goes to mVehiculoId, and the dialog closes.
        mAdapter.setOnAdapterListener(new CampoTablaListener() {
            @Override
            public void onFondoClickedCampo(int position, Tabla tabla) {

                // Setting the field's text fires the TextWatcher below, so filter runs once more
                // with this description before dismiss.
                campoFiltro.setText(tabla.getDescripcion());
                mSpPlaca.setText(tabla.getDescripcion());
                mVehiculoId = tabla.getCodigo();
                dismiss();

            }

            @Override
            public void onDatoClickedCampo(int position, Tabla tabla) {
                campoFiltro.setText(tabla.getDescripcion());
                mSpPlaca.setText(tabla.getDescripcion());
                mVehiculoId = tabla.getCodigo();
                dismiss();

            }
        });

        campoFiltro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change to the field, including text set from code.
                filter(editable.toString());
            }
        });

        return builder.create();

    }

    /**
     * Keeps, in mListTabla's current order, the items whose lowercased description contains the
     * lowercased text; for "ab", an item "XABZ" matches. An empty text matches every item, because
     * contains of an empty string is true.
     */
    private void filter(String text) {
        ArrayList<Tabla> filteredList = new ArrayList<>();
        for (Tabla tabla : mListTabla) {
            if (tabla.getDescripcion().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(tabla);
            }
        }

        Collections.sort(mListTabla, new Utils.listTablaCampoOrder());
        // Only the adapter sees the reduced list; mListTabla stays complete, so deleting
        // characters brings items back.
        mAdapter.filterList(filteredList);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after every close, including the one triggered by a tap.
        mListener.dissmisDialog();
    }
}
