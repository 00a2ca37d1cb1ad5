/*
 * Lists users from Realm results in a RecyclerView of item_follow rows. onCreateViewHolder builds
 * a FollowViewHolder whose fields are injected from the row, and onBindViewHolder passes it the
 * user at the position. bind shows the user's portrait, nickname and @name. It also sets a row
 * click that opens ProfileActivity with that user's id, portrait, nickname and name.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.user.User;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.taltaza.board.widget.BoardButton;
import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.Realm;
import io.realm.RealmResults;

public class FollowListAdapter extends RealmRecyclerAdapter<User> {

    public FollowListAdapter(Context context, RealmResults<User> realmResults, Realm realm) {
        super(context, realmResults, realm);
        // With stable ids declared, RecyclerView matches rows across data changes by getItemId,
        // which this class takes from the base adapter.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FollowViewHolder) holder).bind(position, getItem(position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the row's layout parameters and
        // leaves the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
        return new FollowViewHolder(view);
    }

    class FollowViewHolder extends RecyclerHolder<User> {
        @InjectView(R.id.member_user_head)
        SimpleDraweeView simpleDraweeView;

        @InjectView(R.id.member_user_nickname)
        TextView member_user_nickname;

        @InjectView(R.id.member_user_name)
        TextView member_user_name;

        @InjectView(R.id.member_following_button)
        BoardButton member_following_button;

        private View rootView;

        public FollowViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            rootView = view;
        }

        @Override
        public void bind(int position, final User... objects) {
            // Only the first vararg is used, and it must be non-null because its getters run at
            // once.
            final User user = objects[0];
            DisplayImage.loadSized(user.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, simpleDraweeView);
            member_user_nickname.setText(user.getNickname());
            // The handle is shown with an @ prefix, so a name of ab appears as @ab.
            member_user_name.setText("@" + user.getName());
            // The listener is replaced on each bind, so a recycled row always opens the profile of
            // the user bound last.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", user.getId());
                    bundle.putString("portrait", user.getPortrait());
                    bundle.putString("nickName", user.getNickname());
                    bundle.putString("name", user.getName());
                    UiUtil.startActivity(FollowListAdapter.this.context, ProfileActivity.class, bundle);
                }
            });
            member_following_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
