package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltaza.board.R;
import com.taltaza.board.model.user.Member;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Lists members with swipe-to-reveal rows; the row layout is chosen by the mode set through
 * setMode.
 */
public class MemberAdapter extends RealmRecyclerSwipeAdapter<Member> {

    int mode;

    public MemberAdapter(Context context, RealmResults<Member> members, Realm realm) {
        super(context, members, realm);
        // Stable ids let RecyclerView keep row state, including open swipe layouts, across data
        // changes.
        setHasStableIds(true);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.boardSwipeLayout;
    }

    /**
     * Every visible row reads mode while binding, so all rows are rebound after a change.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((MemberAdapter$MemberViewHolder)viewHolder).bind(i, getItem(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
        return new MemberAdapter$MemberViewHolder(this, itemView);
    }
}
