/*
 * Shows chat lists from Realm results in a RecyclerView: onCreateViewHolder inflates item_message
 * into a ChatListHolder, and onBindViewHolder hands that holder the item at the position. On bind,
 * the holder fills its ChatItemView and sets a row click. For a chat with a positive count, the
 * click starts a ChatListTask. It then opens MessageActivity with the chat's nickname, buddy id,
 * portrait and id.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.task.ChatListTask;
import com.taltaza.board.ui.activity.MessageActivity;
import com.taltaza.board.ui.adapter.holderview.ChatItemView;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;

import io.realm.Realm;
import io.realm.RealmResults;

public class ChatListAdapter extends RealmRecyclerAdapter<ChatList> {

    public ChatListAdapter(Context context, RealmResults<ChatList> realmResults, Realm realm) {
        super(context, realmResults, realm);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChatListHolder) holder).bind(position, getItem(position));
    }


 @Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Each row is a fresh item_message view, and the holder constructor injects chatItemView from
    // it, so the layout must contain item_message_layout.
    View view = View.inflate(parent.getContext(), R.layout.item_message, null);
    return new ChatListHolder(view);
}

    class ChatListHolder extends RecyclerHolder<ChatList> {
        @InjectView(R.id.item_message_layout)
        ChatItemView chatItemView;

        private View rootView;

        public ChatListHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            rootView = view;
        }

        @Override
        public void bind(final int position, final ChatList... objects) {
            final ChatList list = objects[0];
            // A null item sets no listener and binds nothing, so a reused holder keeps whatever
            // its previous item set.
            if (list != null) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task runs only for a count above zero, while the activity opens
                        // either way.
                        if (list.getCount() > 0) {
                            new ChatListTask(20).start(new String[]{list.getId()});
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("to_nickname", list.getNickname());
                        // A chat list without a last message yet is keyed by its buddy's id.
                        bundle.putString("to_uid", list.getLastMsg() != null ? list.getLastMsg().getBuddy() : list.getId());
                        bundle.putString("to_Portraint", list.getPortrait());
                        bundle.putString("chat_id", list.getId());
                        UiUtil.startActivity(context, MessageActivity.class, bundle);
                    }
                });
                chatItemView.bindChatList(list);
            }
        }
    }
}
