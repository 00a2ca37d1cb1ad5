package com.taltaza.board.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.taltaza.board.data.NotifyDataType;
import com.taltaza.board.model.notify.Notifs;

/**
 * Row click handler that opens whatever target the notification points to.
 */
class NotifyAdapter$NotifyHolder$2 implements View.OnClickListener {
    final NotifyAdapter$NotifyHolder holder;
    final Notifs notifs;

    NotifyAdapter$NotifyHolder$2(NotifyAdapter$NotifyHolder notifyHolder, Notifs notifs) {
        this.holder = notifyHolder;
        this.notifs = notifs;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from the adapter's context but started through the holder's context.
        Intent intent = NotifyDataType.createNotifyIntent(this.holder.adapter.context, this.notifs, false);
        this.holder.holderContext.startActivity(intent);
    }
}
