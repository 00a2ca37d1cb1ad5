/*
 * Binds the registration screen's six views onto a RegActivity's fields and wires the portrait
 * image's click to target.uploadImg(). Each id is found as a required view and cast to its field's
 * type. reset nulls the six fields but leaves the click listener on the view.
 */
package com.taltaza.board.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.R;

public class RegActivity$$ViewInjector<T extends RegActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // One lookup serves both the field and the click method, so the description names both.
    view = finder.findRequiredView(source, R.id.upload_img, "field 'uploadImg' and method 'uploadImg'");
    target.uploadImg = finder.castView(view, R.id.upload_img, "field 'uploadImg'");
    // A debouncing listener drops clicks that arrive before the main thread has run again after
    // the previous one, so a quick double tap opens the picker once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is final so the anonymous listener can call it.
          target.uploadImg();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_nick_name, "field 'edit_nick_name'");
    target.edit_nick_name = finder.castView(view, R.id.edit_nick_name, "field 'edit_nick_name'");
    view = finder.findRequiredView(source, R.id.edit_verify_code, "field 'edit_verify_code'");
    target.edit_verify_code = finder.castView(view, R.id.edit_verify_code, "field 'edit_verify_code'");
    view = finder.findRequiredView(source, R.id.txt_mail_address, "field 'txt_mail_address'");
    target.txt_mail_address = finder.castView(view, R.id.txt_mail_address, "field 'txt_mail_address'");
    view = finder.findRequiredView(source, R.id.progress_pv_circular_inout_colors, "field 'progress_pv_circular_inout_colors'");
    target.progress_pv_circular_inout_colors = finder.castView(view, R.id.progress_pv_circular_inout_colors, "field 'progress_pv_circular_inout_colors'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.uploadImg = null;
    target.edit_nick_name = null;
    target.edit_verify_code = null;
    target.txt_mail_address = null;
    target.progress_pv_circular_inout_colors = null;
  }
}
