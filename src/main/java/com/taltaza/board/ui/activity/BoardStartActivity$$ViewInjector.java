/*
 * Looks up each id in source, casts the view to the field's type and stores it on target. For the
 * sign-in button, the forgotten-password link and the form switch, it also attaches a listener
 * that calls the matching activity method. reset clears only the field assignments.
 */
package com.taltaza.board.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.R;

/**
 * Binds BoardStartActivity's title, sign rows and links, and its three click handlers. All ids
 * are required.
 */
public class BoardStartActivity$$ViewInjector<T extends BoardStartActivity> implements Injector<T> {
  /**
   * target is final so that the anonymous listeners below can capture it and call its methods when
   * clicked.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the exception thrown when the id is missing from
    // source or the view cannot be cast.
    view = finder.findRequiredView(source, R.id.sign_title, "field 'sign_title'");
    target.sign_title = finder.castView(view, R.id.sign_title, "field 'sign_title'");
    view = finder.findRequiredView(source, R.id.sign_email, "field 'sign_email'");
    target.sign_email = finder.castView(view, R.id.sign_email, "field 'sign_email'");
    view = finder.findRequiredView(source, R.id.sign_password, "field 'sign_password'");
    target.sign_password = finder.castView(view, R.id.sign_password, "field 'sign_password'");
    view = finder.findRequiredView(source, R.id.sign_username, "field 'sign_username'");
    target.sign_username = finder.castView(view, R.id.sign_username, "field 'sign_username'");
    // The same view variable is reused: the view found here is both stored in btn_sign_in and
    // given the click listener below.
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'btn_sign_in' and method 'submit'");
    target.btn_sign_in = finder.castView(view, R.id.btn_sign_in, "field 'btn_sign_in'");
    // A debouncing listener ignores further clicks until its re-enable step runs on the main
    // thread, so a quick double tap calls submit once and sends one request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The listener holds no logic of its own; validation and the RPC call happen in the
          // activity's submit.
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forget_pwd' and method 'forgetPassword'");
    target.forget_pwd = finder.castView(view, R.id.forget_pwd, "field 'forget_pwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.forgetPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_switch, "field 'sign_switch' and method 'switchForm'");
    target.sign_switch = finder.castView(view, R.id.sign_switch, "field 'sign_switch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.switchForm();
        }
      });
  }

  /**
   * Clears bound views. The click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.sign_title = null;
    target.sign_email = null;
    target.sign_password = null;
    target.sign_username = null;
    target.btn_sign_in = null;
    target.forget_pwd = null;
    target.sign_switch = null;
  }
}
