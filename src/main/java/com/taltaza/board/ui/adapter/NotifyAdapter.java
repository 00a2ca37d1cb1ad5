/*
 * Shows notifications from RealmResults as rows with an avatar, actor name, action text, origin,
 * optional content and relative time. onCreateViewHolder inflates item_notify into a NotifyHolder
 * that keeps the adapter, and onBindViewHolder passes each Notifs to bind. bind fills every field
 * on each call and clears any the notification lacks, because holders are recycled between rows.
 * Tapping the avatar opens the actor's profile, and tapping the row starts the intent that
 * NotifyDataType builds for the notification.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.data.NotifyDataType;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.model.notify.NotifyLink;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.RelativeDateFormat;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.Realm;
import io.realm.RealmResults;

public class NotifyAdapter extends RealmRecyclerAdapter<Notifs> {

    /**
     * Used to inflate rows and, through each holder's adapter reference, to build and start
     * intents.
     */
    Context context;

    public NotifyAdapter(Context context, RealmResults<Notifs> notifs, Realm realm) {
        super(context, notifs, realm);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates NotifyAdapter.NotifyHolder.
        Notifs notifs = getItem(i);
        ((NotifyAdapter.NotifyHolder)viewHolder).bind(i, notifs);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_notify, parent, false);
        return new NotifyAdapter.NotifyHolder(this, itemView);
    }

    static class NotifyHolder extends RecyclerHolder<Notifs> {
        @InjectView(R.id.item_notify_avatar)
        SimpleDraweeView item_notify_avatar;
        @InjectView(R.id.item_notify_content)
        TextView item_notify_content;
        @InjectView(R.id.item_notify_operation)
        TextView item_notify_operation;
        @InjectView(R.id.item_notify_origin)
        TextView item_notify_origin;
        @InjectView(R.id.item_notify_time)
        TextView item_notify_time;
        @InjectView(R.id.item_notify_user)
        TextView item_notify_user;
        final NotifyAdapter adapter;
        private View rootView;

        public NotifyHolder(NotifyAdapter notifyAdapter, View view) {
            super(view);
            this.adapter = notifyAdapter;
            ButterKnife.inject(this, view);
            this.rootView = view;
        }

        /**
         * Reads only value[0]. An exception is printed and leaves the row with whatever was set
         * before it.
         */
        public void bind(int i, Notifs... value) {
            try {
                Notifs notifs = value[0];
                // The time shown is derived from the notification id through DateUtil.idToDate; no
                // separate timestamp field is read.
                RelativeDateFormat.formatRelativeTime(DateUtil.idToDate(notifs.getId()), this.item_notify_time);
                NotifyLink notifyLink = notifs.getUser();
                // Without a user the name is cleared, the default avatar shown and its click
                // removed, so a recycled holder shows nothing of the previous row.
                if (notifyLink != null) {
                    this.item_notify_user.setText(notifyLink.getText());
                    DisplayImage.loadViewMode(notifyLink.getUri(), DisplayImage.smallSize, this.item_notify_avatar);
                    this.item_notify_avatar.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The user is read again from notifs when the click happens.
                            Intent intent = new Intent(adapter.context, ProfileActivity.class);
                            NotifyLink user = notifs.getUser();
                            Bundle bundle = new Bundle();
                            // ProfileActivity receives userId, nickName and portrait inside a
                            // Bundle stored under the extra key bundle.
                            bundle.putString("userId", user.getId());
                            bundle.putString("nickName", user.getText());
                            bundle.putString("portrait", user.getUri());
                            intent.putExtra("bundle", bundle);
                            adapter.context.startActivity(intent);
                        }
                    });
                } else {
                    this.item_notify_user.setText("");
                    DisplayImage.setResourceImage(R.mipmap.ic_smile, this.item_notify_avatar);
                    this.item_notify_avatar.setOnClickListener(null);
                }
                // The action text is looked up by the notification type in
                // NotifyDataType.notifyTypeTexts.
                this.item_notify_operation.setText(NotifyDataType.notifyTypeTexts.get(notifs.getType()));
                NotifyLink link1 = notifs.getLink1();
                if (link1 != null) {
                    this.item_notify_origin.setText(link1.getText());
                } else {
                    this.item_notify_origin.setText("");
                }
                // The link1 variable is reused for the second link. A missing second link hides
                // the content view entirely, while a missing first link only blanks the origin
                // text.
                link1 = notifs.getLink2();
                if (link1 != null) {
                    this.item_notify_content.setText(link1.getText());
                    this.item_notify_content.setVisibility(View.VISIBLE);
                } else {
                    this.item_notify_content.setText("");
                    this.item_notify_content.setVisibility(View.GONE);
                }
                this.rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The intent is built with adapter.context and false as its last argument,
                        // but it is started from holderContext.
                        Intent intent = NotifyDataType.createNotifyIntent(adapter.context, notifs, false);
                        holderContext.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
