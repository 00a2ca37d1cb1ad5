package com.taltaza.board.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltaza.board.R;

/**
 * Holds only the title text of a header row.
 */
public class MemberStickyAdapter$ViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;

    public MemberStickyAdapter$ViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.item_board_title);
    }
}
