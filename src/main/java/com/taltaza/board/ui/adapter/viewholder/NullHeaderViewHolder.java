/*
 * Holds a header row that displays no data. The constructor only wraps the view and runs
 * ButterKnife injection, which finds no annotated fields here.
 */
package com.taltaza.board.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class NullHeaderViewHolder extends RecyclerView.ViewHolder {
    public NullHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
