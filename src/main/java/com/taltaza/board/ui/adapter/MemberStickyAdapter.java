/*
 * Supplies sticky section headers for a member list, grouping rows by their permission level.
 * getHeaderId returns each member's permission, so consecutive members with the same value share
 * one header, and bindHeader turns that value into a title string. Positions index straight into
 * the RealmResults given here, so it needs the same order as the list the headers decorate.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltaza.board.R;
import com.taltaza.board.model.user.Member;
import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;

import io.realm.RealmResults;

public class MemberStickyAdapter implements StickyHeadersAdapter {
    private Context context;
    private RealmResults<Member> items;
    private Resources resources;

    public MemberStickyAdapter(Context context, RealmResults<Member> item) {
        this.context = context;
        this.items = item;
        this.resources = context.getResources();
    }

    public Member getItem(int position) {
        return items.get(position);
    }

    public MemberStickyAdapter.ViewHolder createViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_members_header, parent, false);
        return new MemberStickyAdapter.ViewHolder(view);
    }

    /**
     * Title example: permission 1 gives permission_admins and 2 gives permission_manager; 3, and
     * any other value, falls back to permission_member.
     */
    public void bindHeader(MemberStickyAdapter.ViewHolder itemHolder, int position) {
        final Member member = getItem(position);
        String title = resources.getString(R.string.permission_member);
        if (member.getPermission() == 1) title = resources.getString(R.string.permission_admins);
        else if (member.getPermission() == 2) title = resources.getString(R.string.permission_manager);
        else if (member.getPermission() == 3) title = resources.getString(R.string.permission_member);

        itemHolder.titleView.setText(title);
    }

    @Override
    public long getHeaderId(int position) {
        // The raw permission is used as the header id; for example, members with permissions 1, 1,
        // 2 produce two headers.
        return getItem(position).getPermission();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((MemberStickyAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_board_title);
        }
    }
}
