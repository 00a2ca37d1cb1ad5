/*
 * Binds RecyclerViewFragment's three view fields to views found by resource id in the given
 * source, and sets them back to null in reset. findRequiredView receives each field's name as the
 * description it uses to report a missing view.
 */
package com.taltaza.board.ui.base;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class RecyclerViewFragment$$ViewInjector<T extends RecyclerViewFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.swipe_refresh = finder.castView((View) finder.findRequiredView(source, 2131624300, "field 'swipe_refresh'"), 2131624300, "field 'swipe_refresh'");
    target.empty_view = finder.castView((View) finder.findRequiredView(source, 2131623970, "field 'empty_view'"), 2131623970, "field 'empty_view'");
    target.recyclerview = finder.castView((View) finder.findRequiredView(source, 2131624099, "field 'recyclerview'"), 2131624099, "field 'recyclerview'");
  }

  @Override public void reset(T target) {
    target.swipe_refresh = null;
    target.empty_view = null;
    target.recyclerview = null;
  }
}
