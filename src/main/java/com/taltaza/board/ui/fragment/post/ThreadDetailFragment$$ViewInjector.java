/*
 * Binds the views of ThreadDetailFragment: each required view is looked up by id in the inflated
 * source, cast to its field type and assigned. reset nulls the same fields again.
 */
package com.taltaza.board.ui.fragment.post;

import android.view.View;

import butterknife.ButterKnife;

import com.taltaza.board.R;

public class ThreadDetailFragment$$ViewInjector<T extends ThreadDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the inflated layout, and the quoted field name
    // is used in that failure message.
    view = finder.findRequiredView(source, R.id.recyclerview_thread, "field 'recyclerview_thread'");
    target.recyclerview_thread = finder.castView(view, R.id.recyclerview_thread, "field 'recyclerview_thread'");
    view = finder.findRequiredView(source, R.id.editLayout, "field 'keyboardlayout'");
    target.keyboardlayout = finder.castView(view, R.id.editLayout, "field 'keyboardlayout'");
    view = finder.findRequiredView(source, R.id.edit_post_content, "field 'edit_post_content'");
    target.edit_post_content = finder.castView(view, R.id.edit_post_content, "field 'edit_post_content'");
    view = finder.findRequiredView(source, R.id.button_send, "field 'button_send'");
    target.button_send = finder.castView(view, R.id.button_send, "field 'button_send'");
    view = finder.findRequiredView(source, R.id.send_layout, "field 'send_layout'");
    target.send_layout = finder.castView(view, R.id.send_layout, "field 'send_layout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
  }

  /**
   * Drops every view reference so none is held after the view is released.
   */
  @Override public void reset(T target) {
    target.recyclerview_thread = null;
    target.keyboardlayout = null;
    target.edit_post_content = null;
    target.button_send = null;
    target.send_layout = null;
    target.empty_view = null;
  }
}
