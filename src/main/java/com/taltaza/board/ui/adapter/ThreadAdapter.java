/*
 * Shows threads from Realm query results in a RecyclerView, handing each row to a ThreadItemView
 * together with the adapter's tag id. The view type comes from each thread's T value: 0 gives a
 * NullHeaderViewHolder over headerView, and 1 or 2 gives a ThreadHolder over item_thread. A tapped
 * row starts ThreadDetailActivity with the thread and tag ids, but only for threads whose status
 * is 1.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.adapter.holderview.ThreadItemView;
import com.taltaza.board.ui.adapter.viewholder.NullHeaderViewHolder;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;

import io.realm.Realm;
import io.realm.RealmResults;

public class ThreadAdapter extends RealmRecyclerAdapter<Threads> {

    private final int type = 0;
    /**
     * Passed to every row's ThreadItemView and to ThreadDetailActivity, so one adapter serves one
     * tag id.
     */
    String tagId;
    private String title;

    public ThreadAdapter(Context context, RealmResults<Threads> results, Realm realm
            , String title, String tagId) {
        super(context, results, realm);
        this.title = title;
        this.tagId = tagId;
    }

    @Override
    public int getItemViewType(int i) {
        // headerView is never assigned, so every position takes its type from the thread's T
        // value.
        if (i == 0 && headerView != null) {
            return 0;
        } else {
            // getItem(i) must return a thread at this position. Its T value becomes the view type,
            // which onCreateViewHolder expects to be 0, 1 or 2.
            return getItem(i).getT();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Header rows are skipped, since only ThreadHolder has thread data to bind.
        if (viewHolder instanceof ThreadAdapter.ThreadHolder) {
            Threads thread = getItem(i);
            ThreadAdapter.ThreadHolder threadHolder = (ThreadAdapter.ThreadHolder) viewHolder;
            threadHolder.bind(i, thread);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than 0, 1 or 2.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new NullHeaderViewHolder(headerView);
                break;
            case 1:
            case 2:
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_thread, viewGroup, false);
                viewHolder = new ThreadAdapter.ThreadHolder(this, view);
                break;
        }
        return viewHolder;
    }

    static class ThreadHolder extends RecyclerHolder<Threads> {

        @InjectView(R.id.thread_item_view)
        ThreadItemView threadItemView;

        final ThreadAdapter adapter;
        private View itemView;

        public ThreadHolder( ThreadAdapter adapter,View itemView) {
            super(itemView);
            this.adapter=adapter;
            ButterKnife.inject(this, itemView);
            this.itemView = itemView;
        }

        @Override
        public void bind(int position, final Threads... args) {
            final Threads threads = args[0];
            // A null thread returns before the listener and the item view are set.
            if (threads == null) return;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Taps on threads with any other status do nothing.
                    if (threads.getStatus() == 1) {
                        Bundle extras = new Bundle();
                        extras.putString("threadId", threads.getId());
                        extras.putString("tagId",  adapter.tagId);
                        UiUtil.startActivity(context, ThreadDetailActivity.class, extras);
                    }
                }
            });
            // The item view draws the thread itself; the holder only adds the click handling.
            threadItemView.bindThread(threads,adapter.tagId);

        }
    }
}
