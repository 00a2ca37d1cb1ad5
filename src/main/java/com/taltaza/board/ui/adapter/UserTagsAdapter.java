/*
 * Shows a user's tags from Realm query results in a RecyclerView, each row drawn by a UserTagView.
 * The showDetails flag given at construction reaches every row through its holder. A tapped row
 * starts ThreadListActivity with that tag's name and id.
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
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.adapter.holderview.UserTagView;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;

import io.realm.Realm;
import io.realm.RealmResults;

public class UserTagsAdapter extends RealmRecyclerAdapter<Tags> {

    /**
     * Fixed at construction and passed unchanged to each bindTag call.
     */
    boolean showDetails;

    public UserTagsAdapter(Context context, RealmResults<Tags> results, Realm realm, boolean showDetails) {
        super(context, results, realm);
        this.showDetails = showDetails;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserTagsAdapter.UserTagHolder) holder).bind(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the list without attaching, so the layout's root params are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_tags, parent, false);
        return new UserTagsAdapter.UserTagHolder(this, view);
    }

    static class UserTagHolder extends RecyclerHolder<Tags> {
        final UserTagsAdapter adapter;
        @InjectView(R.id.user_tag_view)
        UserTagView userTagView;
        private View itemView;

        public UserTagHolder( UserTagsAdapter adapter ,View itemView) {
            super(itemView);
            this.adapter=adapter;
            ButterKnife.inject(this, itemView);
            this.itemView = itemView;
        }

        public void bind(int position, final Tags... args) {
            final Tags tags = args[0];
            // A null tag returns early, before a listener or view data is set.
            if (tags == null) return;
            // The listener captures this tag, so rebinding a recycled holder points its click at
            // the new tag.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Bundle extras = new Bundle();
                    extras.putString("tagName", tags.getDisplayName());
                    extras.putString("tagId", tags.getId());
                    UiUtil.startActivity(context, ThreadListActivity.class, extras);
                }
            });
            // bindTag receives the adapter's showDetails flag, so all rows share one detail
            // setting.
            userTagView.bindTag(tags, adapter.showDetails);
        }
    }
}
