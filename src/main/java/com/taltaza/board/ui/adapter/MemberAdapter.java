/*
 * Shows board members in a swipeable list backed by RealmResults, and decides per row from the
 * adapter's mode whether the row offers a follow button or a pull handle that opens a right swipe.
 * onCreateViewHolder inflates item_user into a MemberViewHolder that keeps a reference back to the
 * adapter, and onBindViewHolder passes the position and its Member to bind. bind reads mode
 * through that reference, so a mode change only shows after a rebind, which setMode triggers. A
 * follow click publishes a followUser request through CoreDelegate and does not change the row
 * itself.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.event.ViewClickListener;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.user.Member;
import com.taltaza.board.model.user.User;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.customerview.MemberSwipeView;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.taltaza.board.widget.BoardButton;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.Realm;
import io.realm.RealmResults;

public class MemberAdapter extends RealmRecyclerSwipeAdapter<Member> {

    /**
     * Clearance value that bind compares with OWNER and ADMIN; any other value, including the
     * default before setMode is called, gives the follow-button layout.
     */
    int mode;

    public MemberAdapter(Context context, RealmResults<Member> members, Realm realm) {
        super(context, members, realm);
        setHasStableIds(true);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position reports the same R.id.swipe id.
        return R.id.swipe;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // A full refresh is needed because each visible row's button and swipe setup depends on
        // mode, not on the item data.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((MemberAdapter.MemberViewHolder)viewHolder).bind(i, getItem(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
        return new MemberAdapter.MemberViewHolder(this, itemView);
    }

    static class MemberViewHolder extends RecyclerHolder<Member> {
        @InjectView(R.id.member_following_button)
        BoardButton member_following_button;
        @InjectView(R.id.member_list_pull)
        ImageView member_list_pull;
        @InjectView(R.id.member_swipe_view)
        MemberSwipeView member_swipe_view;
        @InjectView(R.id.member_user_name)
        TextView member_user_name;
        @InjectView(R.id.member_user_nickname)
        TextView member_user_nickname;
        @InjectView(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;
        @InjectView(R.id.boardSwipeLayout)
        SwipeLayout swipeLayout;
        final MemberAdapter adapter;
        private Context context;
        private View rootView;

        public MemberViewHolder(MemberAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.inject(this, itemView);
            this.context = itemView.getContext();
            this.rootView = itemView;
        }

        /**
         * Reads only value[0]. Any exception, such as one from a missing user, is printed, and
         * whatever was set on the row before the failure stays.
         */
        public void bind(final int i, Member... value) {
            try {
                Member member = value[0];
                User user = member.getUser();
                String userIdStr = user.getId();
                long permission = member.getPermission();
                DisplayImage.loadSized(user.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, this.simpleDraweeView);
                this.member_user_nickname.setText(user.getNickname());
                this.member_user_name.setText("@" + user.getName());
                setClickListener(this.simpleDraweeView, new ViewClickListener(this.context, user.getId()));
                // The show mode and the right drag view, found by the tag dragview, are set again
                // on every bind because holders are reused across rows.
                this.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                this.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, this.swipeLayout.findViewWithTag("dragview"));
                // Owner and admin modes show the pull handle and enable right swipe instead of the
                // follow button.
                if (this.adapter.mode == BoardDataType.Clearance.OWNER.getClearance()
                        || this.adapter.mode == BoardDataType.Clearance.ADMIN.getClearance()) {
                    this.member_following_button.setVisibility(View.GONE);
                    this.member_list_pull.setVisibility(View.VISIBLE);
                    // The current user's own row gets neither the pull handle nor a right swipe,
                    // even in owner or admin mode.
                    if (userIdStr.equals(currentUserId)) {
                        this.member_list_pull.setVisibility(View.GONE);
                        this.swipeLayout.setRightSwipeEnabled(false);
                    } else {
                        this.swipeLayout.setRightSwipeEnabled(true);
                    }
                } else {
                    this.swipeLayout.setRightSwipeEnabled(false);
                    this.member_list_pull.setVisibility(View.GONE);
                    // Outside owner and admin mode the swipe is always off. A follow button
                    // appears only on other users' rows, and its status and text come from
                    // isFollowing.
                    if (userIdStr.equals(currentUserId)) {
                        this.member_following_button.setVisibility(View.GONE);
                    } else {
                        this.member_following_button.setVisibility(View.VISIBLE);
                        this.member_following_button.setButtonStatus(user.isFollowing());
                        if (user.isFollowing()) {
                            this.member_following_button.setText(this.holderContext.getResources().getString(R.string.friend_button_following));
                        } else {
                            this.member_following_button.setText(this.holderContext.getResources().getString(R.string.friend_button_follow));
                        }
                    }
                }
                // The swipe view receives this layout plus the same mode, ids, permission and
                // follow state, so its actions match what this row shows.
                this.member_swipe_view.setSwipeLayout(this.swipeLayout);
                this.member_swipe_view.bind(member.getTagId(), this.adapter.mode, userIdStr, currentUserId, permission, user.isFollowing());
                this.member_following_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Requests the opposite of the current follow state; for example, a
                        // followed user yields false. This handler does not update the button
                        // text, which only changes when a later bind sees the updated user.
                        CoreDelegate.publish(holderContext, DateUtil.currentSnowflakeBase(), "followUser",
                                Topic.buildUserFollowParams(userIdStr, member.getTagId(), !user.isFollowing()));
                    }
                });
                this.member_list_pull.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The pull handle opens the same swipe that a right drag reveals.
                        MemberViewHolder.this.swipeLayout.open();
                    }
                });
                // Hands the root view and position to the adapter's swipeItemManager last, after
                // the swipe layout and its listeners are configured.
                this.adapter.swipeItemManager.bindView(this.rootView, i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
