package com.taltaza.board.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.taltaza.board.model.post.Threads;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.utils.UiUtil;

/**
 * Opens thread detail, but only for threads whose status is 1; clicks on any other status do
 * nothing.
 */
class ThreadAdapter$ThreadHolder$1 implements View.OnClickListener {
    final ThreadAdapter$ThreadHolder holder;
    final Threads threads;
    ThreadAdapter$ThreadHolder$1(ThreadAdapter$ThreadHolder holder, Threads threads) {
        this.holder = holder;
        this.threads = threads;
    }
    public void onClick(View view) {
        if (this.threads.getStatus() == 1) {
            Bundle extras = new Bundle();
            extras.putString("threadId", this.threads.getId());
            // The tag id comes from the adapter, so every row in one list passes the same tag.
            extras.putString("tagId",  holder.adapter.tagId);
            UiUtil.startActivity(holder.context, ThreadDetailActivity.class, extras);
        }
    }
}
