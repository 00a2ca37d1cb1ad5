package com.taltaza.board.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.utils.UiUtil;

/**
 * Click handler for a search result row; opens the thread list for the clicked tag.
 */
class SearchTagAdapter$TagHolder$1 implements View.OnClickListener {
    final SearchTagAdapter$TagHolder holder;
    final Tags tags;
    SearchTagAdapter$TagHolder$1(SearchTagAdapter$TagHolder holder, Tags tags) {
        this.holder = holder;
        this.tags = tags;
    }

    public void onClick(View view) {
        Bundle extras = new Bundle();
        // Both the display name and the id are passed, under the keys "tagName" and "tagId".
        extras.putString("tagName", this.tags.getDisplayName());
        extras.putString("tagId", this.tags.getId());
        // Starts the activity with the adapter's context, not the row view's context.
        UiUtil.startActivity(this.holder.adapter.context, ThreadListActivity.class, extras);
    }
}
