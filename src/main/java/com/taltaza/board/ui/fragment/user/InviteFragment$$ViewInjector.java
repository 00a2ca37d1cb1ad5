/*
 * Binds InviteFragment's recycler view and empty view for ButterKnife with the same ids as the
 * follow-list injector, because both fragments inflate fragment_members.
 */
package com.taltaza.board.ui.fragment.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class InviteFragment$$ViewInjector<T extends InviteFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624099, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131624099, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131623970, "field 'empty_view'");
    target.empty_view = finder.castView(view, 2131623970, "field 'empty_view'");
  }

  /**
   * Nulls both bound fields.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.empty_view = null;
  }
}
