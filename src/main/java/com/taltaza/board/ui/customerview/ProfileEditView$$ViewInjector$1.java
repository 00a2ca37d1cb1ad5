package com.taltaza.board.ui.customerview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the background button; the debouncing base class ignores rapid repeat taps.
 */
class ProfileEditView$$ViewInjector$1 extends DebouncingOnClickListener {
  final ProfileEditView$$ViewInjector injector;
  final ProfileEditView target;

  ProfileEditView$$ViewInjector$1(ProfileEditView$$ViewInjector injector, ProfileEditView target) {
    this.injector = injector;
    this.target = target;
  }

  public void doClick(View view) {
    this.target.chooseBackground();
  }
}
