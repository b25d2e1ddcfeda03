/*
 * Lists contact phone numbers from the default Realm in titled sections, and opens the dialer with
 * a number when its row's caret is tapped. Three query results back three sections. The emergency
 * section uses Servicios rows, and the dealer and insurance sections use EmergenciaContacto rows,
 * each de-duplicated by name. Every query skips rows with an empty name or number. The section
 * library asks for counts and bindings by section index, which the code maps to those results
 * through the C section constants. The Realm is closed on detach, after which the results must not
 * be read.
 */
package com.calnevan.svr.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.calnevan.svr.R;
import com.calnevan.svr.model.EmergenciaContacto;
import com.calnevan.svr.model.Servicios;
import com.calnevan.svr.util.C;

import io.realm.Realm;
import io.realm.RealmResults;

public class EmergenciaAdapter extends SectionedRecyclerViewAdapter<EmergenciaAdapter.MainVH> {

    private Context context;

    /**
     * Field initializers run before the constructor, so the Realm and all three queries open on
     * the constructing thread. That thread must be the one using the adapter. The Realm is closed
     * when the adapter is taken off its RecyclerView.
     */
    private Realm realm = Realm.getDefaultInstance();

    /**
     * Keeps only rows whose section equals C.SECTION_EMERGENCIA and whose name and number are both
     * non-empty.
     */
    private RealmResults<Servicios> contactos = realm.where(Servicios.class)
            .equalTo("section", C.SECTION_EMERGENCIA)
            .isNotEmpty("nombreContacto")
            .isNotEmpty("numeroContacto")
            .findAll();
    /**
     * distinct on nameConcesionario keeps one row per dealer name. Two records with the same name
     * but different phones therefore show once, with the phone of the row Realm keeps.
     */
    private RealmResults<EmergenciaContacto> concesionarios = realm.where(EmergenciaContacto.class)
            .equalTo("sectionConcesionario", C.SECTION_CONCESIONARIO)
            .isNotEmpty("nameConcesionario")
            .isNotEmpty("telConcesionario")
            .distinct("nameConcesionario")
            .findAll();
    /**
     * Same filtering as concesionarios, applied to the insurance fields and de-duplicated by
     * nameSeguro.
     */
    private RealmResults<EmergenciaContacto> seguros = realm.where(EmergenciaContacto.class)
            .equalTo("sectionSeguro", C.SECTION_SEGURO)
            .isNotEmpty("nameSeguro")
            .isNotEmpty("telSeguro")
            .distinct("nameSeguro")
            .findAll();

    public EmergenciaAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getSectionCount() {
        // Four sections are reported, while getItemCount and the bind methods match only the three
        // C section constants. An index that matches none of them has zero items, and its header
        // title is not set here.
        return 4;
    }

    @Override
    public int getItemCount(int section) {
        // The case labels are C constants, so which section index shows which list depends on
        // their values, not on the order of the cases.
        switch (section) {
            case C.SECTION_EMERGENCIA:
                return contactos.size();
            case C.SECTION_SEGURO:
                return seguros.size();
            case C.SECTION_CONCESIONARIO:
                return concesionarios.size();
        }
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section, boolean expanded) {
        switch (section) {
            case C.SECTION_EMERGENCIA:
                holder.title.setText("Contacto de Emergencia");
                break;
            case C.SECTION_SEGURO:
                holder.title.setText("Compañías de Seguros");
                break;
            case C.SECTION_CONCESIONARIO:
                holder.title.setText("Concesionarios");
                break;

        }

    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {


    }

    @Override
    public void onBindViewHolder(MainVH holder, int section, int relativePosition, int absolutPosition) {
        switch (section) {
            case C.SECTION_EMERGENCIA:
                // The size check keeps get from being called past the end of the results.
                if (contactos.size() > relativePosition) {
                    // The leading two spaces in the format string indent item names under their
                    // header.
                    holder.title.setText(String.format("  %s", contactos.get(relativePosition).getNombreContacto()));
                    // The listener reads the number when the click happens, from whatever row sits
                    // at relativePosition at that moment. ACTION_DIAL only fills in the dialer and
                    // places no call, so it needs no call permission.
                    holder.caret.setOnClickListener(v -> {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactos.get(relativePosition).getNumeroContacto()));
                        context.startActivity(intent);
                    });
                }
                break;
            case C.SECTION_CONCESIONARIO:
                if (concesionarios.size() > relativePosition) {
                    holder.title.setText(String.format("  %s", concesionarios.get(relativePosition).getNameConcesionario()));
                    holder.caret.setOnClickListener(v -> {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + concesionarios.get(relativePosition).getTelConcesionario()));
                        context.startActivity(intent);
                    });
                }
                break;
            case C.SECTION_SEGURO:
                if (seguros.size() > relativePosition) {
                    holder.title.setText(String.format("  %s", seguros.get(relativePosition).getNameSeguro()));
                    holder.caret.setOnClickListener(v -> {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + seguros.get(relativePosition).getTelSeguro()));
                        context.startActivity(intent);
                    });
                }
                break;
        }

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After this close, reading contactos, concesionarios or seguros throws, since Realm
        // results become invalid once their Realm is closed. That includes reads after the adapter
        // is attached again.
        realm.close();
    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Headers and items get their own layouts. Every other view type, footers included, falls
        // to the bold item layout.
        switch(viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.list_item_header;
                break;
            case VIEW_TYPE_ITEM:
                layout = R.layout.list_item_main;
                break;
            case VIEW_TYPE_FOOTER:
            default:
                layout = R.layout.list_item_main_bold;
                break;
        }

        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(layout, parent, false);
        // Every layout needs a title view, which the bind methods use without a null check. Item
        // layouts also need a caret.
        return new MainVH(v, this);
    }

    static class MainVH extends SectionedViewHolder implements View.OnClickListener {
        final TextView title;
        final ImageView caret;
        final EmergenciaAdapter adapter;

        MainVH(View v, EmergenciaAdapter adapter) {
            super(v);
            title = v.findViewById(R.id.title);
            caret = v.findViewById(R.id.caret);
            this.adapter = adapter;
            // Row clicks land in onClick, which does nothing, so only the caret listener set
            // during binding starts a dial.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
