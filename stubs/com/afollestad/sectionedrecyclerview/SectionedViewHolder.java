/* Stand-in for afollestad's sectioned-recyclerview SectionedViewHolder (the served 0.5.0 is built on the pre-AndroidX support library): an AndroidX ViewHolder. */
package com.afollestad.sectionedrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedViewHolder extends RecyclerView.ViewHolder {

    public SectionedViewHolder(View itemView) {
        super(itemView);
    }
}
