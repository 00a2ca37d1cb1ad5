package com.taltaza.board.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.data.NotifyDataType;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.model.notify.NotifyLink;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.RelativeDateFormat;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.facebook.drawee.view.SimpleDraweeView;

class NotifyAdapter$NotifyHolder extends RecyclerHolder<Notifs> {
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

        public NotifyAdapter$NotifyHolder(NotifyAdapter notifyAdapter, View view) {
            super(view);
            this.adapter = notifyAdapter;
            ButterKnife.inject(this, view);
            this.rootView = view;
        }

        /**
         * Only value[0] is read; any failure is printed and leaves the row partly bound.
         */
        public void bind(int i, Notifs... value) {
            try {
                Notifs notifs = value[0];
                // The timestamp is derived from the notification id, not a separate date field.
                RelativeDateFormat.formatRelativeTime(DateUtil.idToDate(notifs.getId()), this.item_notify_time);
                NotifyLink notifyLink = notifs.getUser();
                // Without a user the name, avatar and listener keep the values of the previous row
                // bound to this recycled holder.
                if (notifyLink != null) {
                    this.item_notify_user.setText(notifyLink.getText());
                    DisplayImage.loadViewMode(notifyLink.getUri(), DisplayImage.smallSize, this.item_notify_avatar);
                    this.item_notify_avatar.setOnClickListener(new NotifyAdapter$NotifyHolder$1(this, notifs));
                }
                // A type missing from the table yields null, which shows as empty text.
                this.item_notify_operation.setText((CharSequence) NotifyDataType.notifyTypeTexts.get(notifs.getType()));
                NotifyLink link1 = notifs.getLink1();
                if (link1 != null) {
                    this.item_notify_origin.setText(link1.getText());
                } else {
                    // Cleared explicitly so a recycled row does not show the previous origin.
                    this.item_notify_origin.setText("");
                }
                link1 = notifs.getLink2();
                if (link1 != null) {
                    this.item_notify_content.setText(link1.getText());
                    this.item_notify_content.setVisibility(View.VISIBLE);
                } else {
                    this.item_notify_content.setText("");
                    // The content line collapses when there is no second link.
                    this.item_notify_content.setVisibility(View.GONE);
                }
                this.rootView.setOnClickListener(new NotifyAdapter$NotifyHolder$2(this, notifs));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
}
