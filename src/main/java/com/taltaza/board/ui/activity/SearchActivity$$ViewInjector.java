/*
 * Looks up the toolbar, keyword field, result list and empty-text ids in source, casts each view
 * and stores it on the matching target field. No listeners are set here. reset nulls the same four
 * fields.
 */
package com.taltaza.board.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

/**
 * Binds SearchActivity's toolbar, keyword field, result list and empty text; every id is
 * required.
 */
public class SearchActivity$$ViewInjector<T extends SearchActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The lookup throws, quoting this description, when the id is absent or the view cannot be
    // cast to the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.search_empty, "field 'search_empty'");
    target.search_empty = finder.castView(view, R.id.search_empty, "field 'search_empty'");
  }

  /**
   * Only the field references are cleared; the views and their adapter are left untouched.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.search_edit = null;
    target.recyclerview = null;
    target.search_empty = null;
  }
}
