/*
 * Stand-in for afollestad's sectioned-recyclerview SectionedRecyclerViewAdapter (the served 0.5.0 is
 * built on the pre-AndroidX support library): an AndroidX adapter that lays the sections out as one
 * flat list, each section as a header then its items. Footers are off, as the app never turns them on.
 */
package com.afollestad.sectionedrecyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_FOOTER = -3;
    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    private boolean mostrarHeadersVacios;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    /** With false (the default) a section without items shows no header. */
    public void shouldShowHeadersForEmptySections(boolean show) {
        mostrarHeadersVacios = show;
        notifyDataSetChanged();
    }

    /** Headers take the whole row of the grid, items one span each. */
    public void setLayoutManager(GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == VIEW_TYPE_ITEM ? 1 : layoutManager.getSpanCount();
            }
        });
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            total += filasDeSeccion(section);
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        return ubicar(position)[0];
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] ubicacion = ubicar(position);
        if (ubicacion[0] == VIEW_TYPE_HEADER) {
            // Sections are never collapsed here, so every header is bound as expanded.
            onBindHeaderViewHolder(holder, ubicacion[1], true);
        } else {
            onBindViewHolder(holder, ubicacion[1], ubicacion[2], position);
        }
    }

    private boolean seccionVisible(int section) {
        return getItemCount(section) > 0 || mostrarHeadersVacios;
    }

    private int filasDeSeccion(int section) {
        if (!seccionVisible(section)) {
            return 0;
        }
        return 1 + getItemCount(section);
    }

    /** The view type, section and position inside the section of an adapter position. */
    private int[] ubicar(int position) {
        int inicio = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int filas = filasDeSeccion(section);
            if (position < inicio + filas) {
                int relativa = position - inicio;
                if (relativa == 0) {
                    return new int[]{VIEW_TYPE_HEADER, section, -1};
                }
                return new int[]{VIEW_TYPE_ITEM, section, relativa - 1};
            }
            inicio += filas;
        }
        throw new IndexOutOfBoundsException("Position " + position + " is past the last of " + getItemCount());
    }
}
