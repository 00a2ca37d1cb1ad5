package com.taltaza.board.ui.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Caches the child views of one tag row so they are looked up only once.
 */
class TagListAdapter$SearchViewHolder {
    SimpleDraweeView avatar;
    TextView nameView;
    TextView countView;
    final TagListAdapter adapter;
    TagListAdapter$SearchViewHolder (TagListAdapter adapter) {
       this.adapter=adapter;

    }
}
