package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taltaza.board.R;
import com.taltaza.board.model.tag.Tags;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Realm-backed list of tags; showDetails is passed on to every row view.
 */
public class UserTagsAdapter extends RealmRecyclerAdapter<Tags> {

    boolean showDetails;

    public UserTagsAdapter(Context context, RealmResults<Tags> results, Realm realm, boolean showDetails) {
        super(context, results, realm);
        this.showDetails = showDetails;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserTagsAdapter$UserTagHolder) holder).bind(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root params are dropped.
        View view = View.inflate(parent.getContext(), R.layout.item_user_tags, null);
        UserTagsAdapter$UserTagHolder userTagHolder = new UserTagsAdapter$UserTagHolder(this, view);
        return userTagHolder;
    }
}
