/*
 * Binds the seven member-row view fields of MemberAdapter.MemberViewHolder to views found under a
 * source object, and clears them again. inject looks up each view by its numeric id as a required
 * view and casts it to the field's type. reset sets the same seven fields back to null, so the
 * holder no longer references those views.
 */
package com.taltaza.board.ui.adapter;

import butterknife.ButterKnife;

public class MemberAdapter$MemberViewHolder$$ViewInjector<T extends MemberAdapter.MemberViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes the same id to findRequiredView and to castView, and the quoted field
    // name labels the field in any error raised.
    target.simpleDraweeView = finder.castView(finder.findRequiredView(source, 2131624059, "field 'simpleDraweeView'"), 2131624059, "field 'simpleDraweeView'");
    target.member_user_nickname = finder.castView(finder.findRequiredView(source, 2131624061, "field 'member_user_nickname'"), 2131624061, "field 'member_user_nickname'");
    target.member_user_name = finder.castView(finder.findRequiredView(source, 2131624060, "field 'member_user_name'"), 2131624060, "field 'member_user_name'");
    target.member_following_button = finder.castView(finder.findRequiredView(source, 2131624047, "field 'member_following_button'"), 2131624047, "field 'member_following_button'");
    target.swipeLayout = finder.castView(finder.findRequiredView(source, 2131624339, "field 'swipeLayout'"), 2131624339, "field 'swipeLayout'");
    target.member_swipe_view = finder.castView(finder.findRequiredView(source, 2131624055, "field 'member_swipe_view'"), 2131624055, "field 'member_swipe_view'");
    target.member_list_pull = finder.castView(finder.findRequiredView(source, 2131624054, "field 'member_list_pull'"), 2131624054, "field 'member_list_pull'");
  }

  @Override
  public void reset(T target) {
    target.simpleDraweeView = null;
    target.member_user_nickname = null;
    target.member_user_name = null;
    target.member_following_button = null;
    target.swipeLayout = null;
    target.member_swipe_view = null;
    target.member_list_pull = null;
  }
}
