package com.taltaza.board.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.model.notify.NotifyLink;
import com.taltaza.board.ui.activity.ProfileActivity;

/**
 * Avatar click handler that opens the sending user's profile.
 */
class NotifyAdapter$NotifyHolder$1 implements View.OnClickListener {
    final NotifyAdapter$NotifyHolder holder;
    final Notifs notifs;

    NotifyAdapter$NotifyHolder$1(NotifyAdapter$NotifyHolder notifyHolder, Notifs notifs) {
        this.holder = notifyHolder;
        this.notifs = notifs;
    }

    @Override
    public void onClick(View view) {
        Notifs notifs = this.notifs;
        Intent intent = new Intent(this.holder.adapter.context, ProfileActivity.class);
        // Only attached when getUser() was non-null during bind.
        NotifyLink user = notifs.getUser();
        Bundle bundle = new Bundle();
        bundle.putString("userId", user.getId());
        bundle.putString("nickName", user.getText());
        bundle.putString("portrait", user.getUri());
        // The profile screen reads userId, nickName and portrait out of the extra named bundle.
        intent.putExtra("bundle", bundle);
        this.holder.adapter.context.startActivity(intent);
    }
}
