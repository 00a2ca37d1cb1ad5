package com.taltaza.board.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.ui.adapter.holderview.ThreadItemView;
import com.taltaza.board.view.adapter.RecyclerHolder;

/**
 * Holder for one thread row; the drawing is left to ThreadItemView.
 */
class ThreadAdapter$ThreadHolder extends RecyclerHolder<Threads> {

    @InjectView(R.id.thread_item_view)
    ThreadItemView threadItemView;

    final ThreadAdapter adapter;
    private View itemView;

    public ThreadAdapter$ThreadHolder( ThreadAdapter adapter,View itemView) {
        super(itemView);
        this.adapter=adapter;
        ButterKnife.inject(this, itemView);
        this.itemView = itemView;
    }

    @Override
    public void bind(int position, final Threads... args) {
        // Only the first vararg is used; a null thread leaves the row untouched, keeping its old
        // listener and content.
        final Threads threads = args[0];
        if (threads == null) return;
        this.itemView.setOnClickListener(new ThreadAdapter$ThreadHolder$1(this,threads));
        threadItemView.bindThread(threads,adapter.tagId);

    }
}
