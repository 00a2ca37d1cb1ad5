/*
 * Connects ThreadEditFragment to its layout: inject keeps the text field and the picture row in
 * the fragment's fields and attaches debounced listeners to three buttons that call close,
 * selectImages and send. The buttons are not stored, so reset clears only the two fields, while
 * the listeners stay on the views and keep calling the fragment. inject must come before the
 * fragment reads either field, and a missing id fails during the call.
 */
package com.taltaza.board.ui.fragment.post;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.R;

/**
 * Binds the text field and the picture row of fragment_thread_edit, and sends clicks on close,
 * the picture button and post to close, selectImages and send.
 */
public class ThreadEditFragment$$ViewInjector<T extends ThreadEditFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_thread_content, "field 'edit_thread_content'");
    target.edit_thread_content = finder.castView(view, R.id.edit_thread_content, "field 'edit_thread_content'");
    view = finder.findRequiredView(source, R.id.edit_thread_images, "field 'edit_thread_images'");
    target.edit_thread_images = finder.castView(view, R.id.edit_thread_images, "field 'edit_thread_images'");
    // Only the method appears in the description because this button is never kept in a field.
    view = finder.findRequiredView(source, R.id.edit_thread_close, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_thread_image_select, "method 'selectImages'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.selectImages();
        }
      });
    // Debounced so a quick double tap posts the thread once.
    view = finder.findRequiredView(source, R.id.edit_thread_send, "method 'send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.send();
        }
      });
  }

  @Override public void reset(T target) {
    target.edit_thread_content = null;
    target.edit_thread_images = null;
  }
}
