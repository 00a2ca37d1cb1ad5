package com.taltaza.board.ui.customerview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the avatar button; the debouncing base class ignores rapid repeat taps.
 */
class ProfileEditView$$ViewInjector$2 extends DebouncingOnClickListener {
  final ProfileEditView$$ViewInjector injector;
  final ProfileEditView target;

  ProfileEditView$$ViewInjector$2(ProfileEditView$$ViewInjector injector, ProfileEditView target) {
    this.injector = injector;
    this.target = target;
  }

  public void doClick(View view) {
    this.target.choosePhoto();
  }
}
