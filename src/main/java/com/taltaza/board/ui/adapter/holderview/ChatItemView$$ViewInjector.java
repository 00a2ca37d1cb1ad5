/*
 * Fills the six annotated view fields of a ChatItemView from its inflated view tree, and clears
 * them again. inject looks up each field's view by numeric id through the ButterKnife Finder and
 * casts it to the field's declared type. reset sets the same six fields back to null.
 * ChatItemView.initView reaches inject through ButterKnife.inject, and bindChatList relies on
 * every field being assigned first.
 */
package com.taltaza.board.ui.adapter.holderview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class ChatItemView$$ViewInjector<T extends com.taltaza.board.ui.adapter.holderview.ChatItemView> implements Injector<T> {
  /**
   * findRequiredView throws when an id is missing from source, and the quoted field name is what
   * that failure reports. Fields looked up before the missing one stay assigned.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624001, "field 'item_chat_user_nickname'");
    target.item_chat_user_nickname = finder.castView(view, 2131624001, "field 'item_chat_user_nickname'");
    view = finder.findRequiredView(source, 2131623991, "field 'item_chat_last_conetent'");
    target.item_chat_last_conetent = finder.castView(view, 2131623991, "field 'item_chat_last_conetent'");
    view = finder.findRequiredView(source, 2131624000, "field 'item_chat_user_avatar_img'");
    target.item_chat_user_avatar_img = finder.castView(view, 2131624000, "field 'item_chat_user_avatar_img'");
    view = finder.findRequiredView(source, 2131623994, "field 'item_chat_last_time'");
    target.item_chat_last_time = finder.castView(view, 2131623994, "field 'item_chat_last_time'");
    view = finder.findRequiredView(source, 2131624002, "field 'item_dot_count'");
    target.item_dot_count = finder.castView(view, 2131624002, "field 'item_dot_count'");
    view = finder.findRequiredView(source, 2131623992, "field 'item_chat_last_content_from_tag'");
    target.item_chat_last_content_from_tag = finder.castView(view, 2131623992, "field 'item_chat_last_content_from_tag'");
  }

  /**
   * Clears exactly the fields inject sets, so the two methods must change together. After this,
   * bindChatList would fail on its first field access and only print the error through its catch
   * block.
   */
  @Override public void reset(T target) {
    target.item_chat_user_nickname = null;
    target.item_chat_last_conetent = null;
    target.item_chat_user_avatar_img = null;
    target.item_chat_last_time = null;
    target.item_dot_count = null;
    target.item_chat_last_content_from_tag = null;
  }
}
