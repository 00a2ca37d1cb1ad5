/*
 * Connects a PostViewHolder to its row layout. inject finds each of the six widgets by its numeric
 * id in the given source and stores it in the holder field of the same name. reset sets those same
 * six fields back to null.
 */
package com.taltaza.board.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class PostViewHolder$$ViewInjector<T extends PostViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error quoting the field when the source has no view with that
   * id, and castView converts the view to the field's declared type. So a layout lacking any one
   * of these widgets stops the injection at that point.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624014, "field 'item_post_user_avatar'");
    target.item_post_user_avatar = finder.castView(view, 2131624014, "field 'item_post_user_avatar'");
    view = finder.findRequiredView(source, 2131624015, "field 'item_post_user_nickname'");
    target.item_post_user_nickname = finder.castView(view, 2131624015, "field 'item_post_user_nickname'");
    view = finder.findRequiredView(source, 2131624009, "field 'item_post_content'");
    target.item_post_content = finder.castView(view, 2131624009, "field 'item_post_content'");
    view = finder.findRequiredView(source, 2131624011, "field 'item_post_content_time'");
    target.item_post_content_time = finder.castView(view, 2131624011, "field 'item_post_content_time'");
    view = finder.findRequiredView(source, 2131624012, "field 'item_post_floor'");
    target.item_post_floor = finder.castView(view, 2131624012, "field 'item_post_floor'");
    view = finder.findRequiredView(source, 2131624010, "field 'item_post_content_delete'");
    target.item_post_content_delete = finder.castView(view, 2131624010, "field 'item_post_content_delete'");
  }

  /**
   * After reset the holder's widget fields cannot be used until inject runs again.
   */
  @Override public void reset(T target) {
    target.item_post_user_avatar = null;
    target.item_post_user_nickname = null;
    target.item_post_content = null;
    target.item_post_content_time = null;
    target.item_post_floor = null;
    target.item_post_content_delete = null;
  }
}
