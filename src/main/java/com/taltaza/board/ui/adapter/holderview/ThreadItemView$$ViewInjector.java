/*
 * Assigns the seven annotated view fields of a ThreadItemView from its inflated layout, and clears
 * them again. inject resolves each field by numeric id through the ButterKnife Finder, pairing
 * each id with the field name that is reported if the lookup fails. It then casts the view to the
 * field's type, including the custom PostOperateSmallView. reset nulls the same seven fields.
 * ThreadItemView.initView reaches inject through ButterKnife.inject.
 */
package com.taltaza.board.ui.adapter.holderview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class ThreadItemView$$ViewInjector<T extends com.taltaza.board.ui.adapter.holderview.ThreadItemView> implements Injector<T> {
  /**
   * A missing id throws at that lookup, leaving the earlier fields assigned and the later ones
   * null. bindThread would then fail on the first null field and print the error.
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
    view = finder.findRequiredView(source, 2131624041, "field 'meassge_content_error'");
    target.meassge_content_error = finder.castView(view, 2131624041, "field 'meassge_content_error'");
  }

  /**
   * Mirrors inject field for field, so any field added to or removed from ThreadItemView has to be
   * changed in both methods.
   */
  @Override public void reset(T target) {
    target.item_threads_user_avatar = null;
    target.item_threads_content_image = null;
    target.item_threads_user_nick = null;
    target.item_threads_content_time = null;
    target.item_threads_content = null;
    target.item_threads_operation = null;
    target.meassge_content_error = null;
  }
}
