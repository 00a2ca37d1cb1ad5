/*
 * Holds the six widgets of a thread row for a Threads item, which its ThreadHolder$$ViewInjector
 * fills in.
 */
package com.taltaza.board.ui.adapter.viewholder;

import android.widget.TextView;

import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.ui.customerview.PostOperateSmallView;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ThreadHolder extends RecyclerHolder<Threads> {

    @InjectView(R.id.item_threads_user_avatar) SimpleDraweeView item_threads_user_avatar;
    @InjectView(R.id.item_threads_content_image) SimpleDraweeView item_threads_content_image;
    @InjectView(R.id.item_threads_user_nick) TextView item_threads_user_nick;
    @InjectView(R.id.item_threads_content_time) TextView item_threads_content_time;
    @InjectView(R.id.item_threads_content) TextView item_threads_content;
    @InjectView(R.id.item_threads_operation) PostOperateSmallView item_threads_operation;

    /**
     * This constructor passes RecyclerHolder a null view and never injects, so the widget fields
     * stay null until the injector is run on the holder.
     */
    protected ThreadHolder() {
        super(null);
    }

}
