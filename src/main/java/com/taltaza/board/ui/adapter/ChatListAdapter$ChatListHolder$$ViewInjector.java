/*
 * Connects ChatListHolder to its row layout: inject finds the required item_message_layout view in
 * the source, casts it and stores it in chatItemView, and reset clears that field back to null.
 */
package com.taltaza.board.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

public class ChatListAdapter$ChatListHolder$$ViewInjector<T extends ChatListAdapter.ChatListHolder> implements Injector<T> {

    @Override public void reset(T target) {
        target.chatItemView = null;
    }

    @Override public void inject(Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_message_layout, "field 'chatItemView'");
        target.chatItemView = finder.castView(view, R.id.item_message_layout, "field 'chatItemView'");
    }
}
