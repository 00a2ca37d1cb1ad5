/*
 * Keeps an in-memory list of users to invite to a tag and shows them in item_follow rows with an
 * invite button. Callers append pages through addUsers, which redraws the whole list. Each bind
 * reads selectedMap at the row's position to show either an enabled invite button or a disabled
 * invited one. A button click records the position as invited, redraws, and publishes an invite
 * for the tag and the row's user through CoreDelegate.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.user.User;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.widget.BoardButton;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain list adapter for inviting users to a tag; it reuses the item_follow row layout.
 */
public class InviteAdapter extends RecyclerView.Adapter {
    private ArrayList<User> users = new ArrayList<User>();
    private String userId;
    private String hashedSecret;

    String tagId;
    Context context;
    /**
     * Invite state by adapter position: no entry means not yet invited, and true means invited.
     * Because addUsers only appends, earlier positions and their entries keep pointing at the same
     * users.
     */
    Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

    public InviteAdapter(Context context, String userId, String hashedSecret, String tagId) {
        this.context = context;
        this.userId = userId;
        this.hashedSecret = hashedSecret;
        this.tagId = tagId;
    }

    /**
     * Positions come straight from the list, so one outside 0 to getItemCount minus one throws
     * IndexOutOfBoundsException.
     */
    public User getItem(int position) {
        return users.get(position);
    }

    /**
     * Appends after the existing users, so previously invited positions stay valid; for example,
     * 20 users followed by 20 more puts the new ones at positions 20 to 39.
     */
    public void addUsers(ArrayList<User> newUsers) {
        users.addAll(newUsers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((InviteViewHolder) holder).bind(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
        return new InviteViewHolder(view);
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.member_user_head)
        SimpleDraweeView simpleDraweeView;

        @InjectView(R.id.member_user_nickname)
        TextView member_user_nickname;

        @InjectView(R.id.member_user_name)
        TextView member_user_name;

        @InjectView(R.id.member_following_button)
        BoardButton member_following_button;

        public InviteViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        public void bind(final int position, final User user) {
            DisplayImage.loadSized(user.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, simpleDraweeView);
            member_user_nickname.setText(user.getNickname());
            member_user_name.setText("@" + user.getName());
            // The button is made visible and set in every branch because holders are reused
            // between rows.
            member_following_button.setVisibility(View.VISIBLE);
            // A missing entry and a false entry both show the enabled invite button; only true
            // shows invited and disables the button, which blocks a second invite from the same
            // row.
            if (selectedMap.get(position) == null) {
                member_following_button.setText(R.string.board_button_invite);
                member_following_button.setButtonStatus(false);
                member_following_button.setEnabled(true);
            } else {
                if (selectedMap.get(position)) {
                    member_following_button.setText(R.string.board_button_invited);
                    member_following_button.setButtonStatus(true);
                    member_following_button.setEnabled(false);
                } else {
                    member_following_button.setText(R.string.board_button_invite);
                    member_following_button.setButtonStatus(false);
                    member_following_button.setEnabled(true);
                }
            }

            member_following_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is marked first, so the redraw that
                    // notifyDataSetChanged schedules shows this row as invited.
                    selectedMap.put(position, true);
                    notifyDataSetChanged();
                    // Publishes the invite for this tag and user through CoreDelegate, with a
                    // snowflake-based id from DateUtil.
                    CoreDelegate.publish(context, DateUtil.currentSnowflakeBase(), "sendInvi", Topic.buildTagUserParams(tagId, user.getId()));
                }
            });
        }
    }
}
