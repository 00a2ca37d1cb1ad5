/*
 * Assigns the six annotated view fields of a UserTagView from its inflated layout, and clears
 * them. inject finds each view by numeric id with the ButterKnife Finder, naming the field for the
 * failure report. It casts each view to the field's type, including TagUserGroupView and
 * ImageView. reset sets the same six fields to null. UserTagView.initView reaches inject through
 * ButterKnife.inject.
 */
package com.taltaza.board.ui.adapter.holderview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class UserTagView$$ViewInjector<T extends com.taltaza.board.ui.adapter.holderview.UserTagView> implements Injector<T> {
  /**
   * A missing id throws at that lookup, after the earlier fields are already set.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624026, "field 'item_tag_user_group'");
    target.item_tag_user_group = finder.castView(view, 2131624026, "field 'item_tag_user_group'");
    view = finder.findRequiredView(source, 2131624017, "field 'item_tag_list_avatar'");
    target.item_tag_list_avatar = finder.castView(view, 2131624017, "field 'item_tag_list_avatar'");
    view = finder.findRequiredView(source, 2131624018, "field 'item_tag_list_content'");
    target.item_tag_list_content = finder.castView(view, 2131624018, "field 'item_tag_list_content'");
    view = finder.findRequiredView(source, 2131624021, "field 'item_tag_list_name'");
    target.item_tag_list_name = finder.castView(view, 2131624021, "field 'item_tag_list_name'");
    view = finder.findRequiredView(source, 2131624020, "field 'item_tag_list_lock'");
    target.item_tag_list_lock = finder.castView(view, 2131624020, "field 'item_tag_list_lock'");
    view = finder.findRequiredView(source, 2131624022, "field 'item_tag_list_new_post_count'");
    target.item_tag_list_new_post_count = finder.castView(view, 2131624022, "field 'item_tag_list_new_post_count'");
  }

  /**
   * Clears the same six fields inject assigns; both lists must stay in step.
   */
  @Override public void reset(T target) {
    target.item_tag_user_group = null;
    target.item_tag_list_avatar = null;
    target.item_tag_list_content = null;
    target.item_tag_list_name = null;
    target.item_tag_list_lock = null;
    target.item_tag_list_new_post_count = null;
  }
}
