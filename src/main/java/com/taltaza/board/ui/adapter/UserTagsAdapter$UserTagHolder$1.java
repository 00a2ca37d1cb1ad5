package com.taltaza.board.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.utils.UiUtil;

/**
 * Opens the thread list for the clicked tag, passing its name and id.
 */
class UserTagsAdapter$UserTagHolder$1 implements View.OnClickListener {
    final UserTagsAdapter$UserTagHolder holder;
    final Tags tags;
    UserTagsAdapter$UserTagHolder$1(UserTagsAdapter$UserTagHolder holder, Tags tags) {
        this.holder = holder;
        this.tags = tags;
    }
    public void onClick(View view) {
        Bundle extras = new Bundle();
        extras.putString("tagName", this.tags.getDisplayName());
        extras.putString("tagId", this.tags.getId());
        UiUtil.startActivity(holder.context, ThreadListActivity.class, extras);
    }
}
