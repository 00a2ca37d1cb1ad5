/*
 * Binds the six view fields of NotifyAdapter.NotifyHolder to views found by numeric id under a
 * source object, and clears them again. inject requires each view to exist and casts it to its
 * field's type. reset nulls the same six fields, so the holder drops its view references.
 */
package com.taltaza.board.ui.adapter;

import butterknife.ButterKnife;

public class NotifyAdapter$NotifyHolder$$ViewInjector<T extends NotifyAdapter.NotifyHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The same id goes to both the lookup and the cast, and the quoted name labels the field in
    // any error raised.
    target.item_notify_avatar = finder.castView(finder.findRequiredView(source, 2131624003, "field 'item_notify_avatar'"), 2131624003, "field 'item_notify_avatar'");
    target.item_notify_user = finder.castView(finder.findRequiredView(source, 2131624008, "field 'item_notify_user'"), 2131624008, "field 'item_notify_user'");
    target.item_notify_operation = finder.castView(finder.findRequiredView(source, 2131624005, "field 'item_notify_operation'"), 2131624005, "field 'item_notify_operation'");
    target.item_notify_origin = finder.castView(finder.findRequiredView(source, 2131624006, "field 'item_notify_origin'"), 2131624006, "field 'item_notify_origin'");
    target.item_notify_content = finder.castView(finder.findRequiredView(source, 2131624004, "field 'item_notify_content'"), 2131624004, "field 'item_notify_content'");
    target.item_notify_time = finder.castView(finder.findRequiredView(source, 2131624007, "field 'item_notify_time'"), 2131624007, "field 'item_notify_time'");
  }

  @Override
  public void reset(T target) {
    target.item_notify_avatar = null;
    target.item_notify_user = null;
    target.item_notify_operation = null;
    target.item_notify_origin = null;
    target.item_notify_content = null;
    target.item_notify_time = null;
  }
}
