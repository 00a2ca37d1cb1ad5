/*
 * Generated view binding for the picture-and-name step. inject finds both views in the inflated
 * layout, failing at once if either id is missing, and wires the picture's click to chooseImage;
 * reset drops both references.
 */
package com.taltaza.board.ui.fragment.tag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.R;

/**
 * Binds the picture and name views of create-tag step 2 and routes a tap on the picture to
 * chooseImage.
 */
public class TagInfoFragment$$ViewInjector<T extends TagInfoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_info_image, "field 'tag_info_image' and method 'chooseImage'");
    target.tag_info_image = finder.castView(view, R.id.tag_info_image, "field 'tag_info_image'");
    // DebouncingOnClickListener ignores a second tap that arrives before the first has been
    // handled, so a double tap opens the picker only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.chooseImage();
        }
      });
    view = finder.findRequiredView(source, R.id.tag_info_name, "field 'tag_info_name'");
    target.tag_info_name = finder.castView(view, R.id.tag_info_name, "field 'tag_info_name'");
  }

  @Override public void reset(T target) {
    target.tag_info_image = null;
    target.tag_info_name = null;
  }
}
