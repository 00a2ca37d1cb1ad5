package com.taltaza.board.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.ui.adapter.holderview.UserTagView;
import com.taltaza.board.view.adapter.RecyclerHolder;

/**
 * Holder for one user tag row, built on RecyclerHolder.
 */
class UserTagsAdapter$UserTagHolder extends RecyclerHolder<Tags> {
    final UserTagsAdapter adapter;
    @InjectView(R.id.user_tag_view)
    UserTagView userTagView;
    private View itemView;

    public UserTagsAdapter$UserTagHolder( UserTagsAdapter adapter ,View itemView) {
        super(itemView);
        this.adapter=adapter;
        ButterKnife.inject(this, itemView);
        this.itemView = itemView;
    }

    public void bind(int position, final Tags... args) {
        final Tags tags = args[0];
        // A null tag leaves the row as it was, including any earlier click listener.
        if (tags == null) return;
        this.itemView.setOnClickListener(new UserTagsAdapter$UserTagHolder$1(this,tags));
        userTagView.bindTag(tags, adapter.showDetails);
    }
}
