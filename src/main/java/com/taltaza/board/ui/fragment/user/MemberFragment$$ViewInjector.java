/*
 * Generated view binding: inject finds the recyclerview and empty_view ids in the inflated layout
 * and assigns them to the fragment's fields, failing at once if either is missing. reset sets both
 * to null, so the fragment holds no views once they are gone.
 */
package com.taltaza.board.ui.fragment.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.taltaza.board.R;

/**
 * Binds the list and empty view of the shared list layout to the member fragment.
 */
public class MemberFragment$$ViewInjector<T extends MemberFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.empty_view = null;
  }
}
