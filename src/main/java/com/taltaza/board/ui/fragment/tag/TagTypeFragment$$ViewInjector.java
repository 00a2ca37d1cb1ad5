/*
 * Binds TagTypeFragment's views for ButterKnife. inject finds each required view by id in the
 * source, casts it into the matching field, and wires the public and private check icons to the
 * fragment's isPublicTag and isPrivateTag handlers. reset sets those five fields back to null.
 */
package com.taltaza.board.ui.fragment.tag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class TagTypeFragment$$ViewInjector<T extends TagTypeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is missing from the source, so
    // binding stops at the first absent view.
    view = finder.findRequiredView(source, 2131624117, "field 'tag_type_image'");
    target.tag_type_image = finder.castView(view, 2131624117, "field 'tag_type_image'");
    view = finder.findRequiredView(source, 2131624116, "field 'tag_type_desc'");
    target.tag_type_desc = finder.castView(view, 2131624116, "field 'tag_type_desc'");
    view = finder.findRequiredView(source, 2131624120, "field 'tag_type_title'");
    target.tag_type_title = finder.castView(view, 2131624120, "field 'tag_type_title'");
    view = finder.findRequiredView(source, 2131624119, "field 'tag_type_is_public' and method 'isPublicTag'");
    target.tag_type_is_public = finder.castView(view, 2131624119, "field 'tag_type_is_public'");
    // The debouncing listener ignores clicks that arrive before it re-enables, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.isPublicTag();
        }
      });
    view = finder.findRequiredView(source, 2131624118, "field 'tag_type_is_private' and method 'isPrivateTag'");
    target.tag_type_is_private = finder.castView(view, 2131624118, "field 'tag_type_is_private'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.isPrivateTag();
        }
      });
  }

  @Override public void reset(T target) {
    target.tag_type_image = null;
    target.tag_type_desc = null;
    target.tag_type_title = null;
    target.tag_type_is_public = null;
    target.tag_type_is_private = null;
  }
}
