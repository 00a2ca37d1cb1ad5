/*
 * Connects a ThreadHeaderViewHolder to its layout. inject finds seven widgets by numeric id and
 * stores each in the holder field of the same name, and reset clears all seven to null. The five
 * item_threads fields are looked up under the same ids as in the ThreadHolder injector.
 */
package com.taltaza.board.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class ThreadHeaderViewHolder$$ViewInjector<T extends ThreadHeaderViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView raises an error quoting the field when its id is absent, and castView gives
   * the result the field's type. That makes item_post_operate_view a PostOperateView and btn_chat
   * a BoardButton.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624032, "field 'item_threads_user_avatar'");
    target.item_threads_user_avatar = finder.castView(view, 2131624032, "field 'item_threads_user_avatar'");
    view = finder.findRequiredView(source, 2131624029, "field 'item_threads_content_image'");
    target.item_threads_content_image = finder.castView(view, 2131624029, "field 'item_threads_content_image'");
    view = finder.findRequiredView(source, 2131624033, "field 'item_threads_user_nick'");
    target.item_threads_user_nick = finder.castView(view, 2131624033, "field 'item_threads_user_nick'");
    view = finder.findRequiredView(source, 2131624030, "field 'item_threads_content_time'");
    target.item_threads_content_time = finder.castView(view, 2131624030, "field 'item_threads_content_time'");
    view = finder.findRequiredView(source, 2131624028, "field 'item_threads_content'");
    target.item_threads_content = finder.castView(view, 2131624028, "field 'item_threads_content'");
    view = finder.findRequiredView(source, 2131624013, "field 'item_post_operate_view'");
    target.item_post_operate_view = finder.castView(view, 2131624013, "field 'item_post_operate_view'");
    view = finder.findRequiredView(source, 2131624346, "field 'btn_chat'");
    target.btn_chat = finder.castView(view, 2131624346, "field 'btn_chat'");
  }

  /**
   * Once reset, the holder's widget fields stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.item_threads_user_avatar = null;
    target.item_threads_content_image = null;
    target.item_threads_user_nick = null;
    target.item_threads_content_time = null;
    target.item_threads_content = null;
    target.item_post_operate_view = null;
    target.btn_chat = null;
  }
}
