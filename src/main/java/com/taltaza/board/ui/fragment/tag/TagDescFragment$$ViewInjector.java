/*
 * Generated view binding: inject looks up tag_desc_edit in the inflated layout and assigns it to
 * the fragment, failing at once if the id is missing; reset clears the field again.
 */
package com.taltaza.board.ui.fragment.tag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.taltaza.board.R;

/**
 * Binds the description field of create-tag step 3.
 */
public class TagDescFragment$$ViewInjector<T extends TagDescFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_desc_edit, "field 'tag_desc_edit'");
    target.tag_desc_edit = finder.castView(view, R.id.tag_desc_edit, "field 'tag_desc_edit'");
  }

  @Override public void reset(T target) {
    target.tag_desc_edit = null;
  }
}
