/*
 * Connects a ThreadHolder to its layout. inject looks up six widgets by numeric id and stores each
 * in the holder field of the same name, and reset returns all six fields to null. The first five
 * ids match those the ThreadHeaderViewHolder injector uses for its item_threads fields.
 */
package com.taltaza.board.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class ThreadHolder$$ViewInjector<T extends ThreadHolder> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field name. castView gives each view
   * its field's type, so item_threads_operation becomes a PostOperateSmallView.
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
    view = finder.findRequiredView(source, 2131624031, "field 'item_threads_operation'");
    target.item_threads_operation = finder.castView(view, 2131624031, "field 'item_threads_operation'");
  }

  /**
   * Once reset, the holder must be injected again before any of its widget fields are used.
   */
  @Override public void reset(T target) {
    target.item_threads_user_avatar = null;
    target.item_threads_content_image = null;
    target.item_threads_user_nick = null;
    target.item_threads_content_time = null;
    target.item_threads_content = null;
    target.item_threads_operation = null;
  }
}
