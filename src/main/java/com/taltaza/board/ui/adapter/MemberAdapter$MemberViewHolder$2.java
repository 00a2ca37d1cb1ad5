package com.taltaza.board.ui.adapter;

import android.view.View;

/**
 * Pull handle handler that reveals the swipe actions.
 */
class MemberAdapter$MemberViewHolder$2 implements View.OnClickListener {
    final MemberAdapter$MemberViewHolder holder;

    MemberAdapter$MemberViewHolder$2(MemberAdapter$MemberViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.swipeLayout.open();
    }
}
