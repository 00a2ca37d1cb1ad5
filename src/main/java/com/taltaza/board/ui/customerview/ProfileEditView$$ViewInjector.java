/*
 * Binds the ProfileEditView's two image views and two buttons, and wires each button's click to
 * its method on the target view. inject looks up every id in the source view and fails when one is
 * absent. Clicks go through debouncing listeners, which drop a click that follows too closely
 * after another. reset nulls the four fields but leaves the listeners attached to the views.
 */
package com.taltaza.board.ui.customerview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.R;

public class ProfileEditView$$ViewInjector<T extends ProfileEditView> implements Injector<T> {
    @Override public void inject(final Finder finder, final T target, Object source) {
        target.profile_image_cover = finder.castView(finder.findRequiredView(source, R.id.profile_image_cover, "field 'profile_image_cover'"), R.id.profile_image_cover, "field 'profile_image_cover'");
        target.profile_user_avatar = finder.castView(finder.findRequiredView(source, R.id.profile_user_avatar, "field 'profile_user_avatar'"), R.id.profile_user_avatar, "field 'profile_user_avatar'");
        View view;
        // One lookup serves both the field and the click binding. The error text therefore names
        // the field and the method it would call.
        view = finder.findRequiredView(source, R.id.btn_background, "field 'btn_background' and method 'chooseBackground'");
        target.btn_background = finder.castView(view, R.id.btn_background, "field 'btn_background'");
        // doClick runs instead of onClick, after the debounce check, and forwards to
        // chooseBackground on the target.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.chooseBackground();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_avatar, "field 'btn_avatar' and method 'choosePhoto'");
        target.btn_avatar = finder.castView(view, R.id.btn_avatar, "field 'btn_avatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.choosePhoto();
            }
        });
    }

    /**
     * Only the field references are cleared here; the click listeners set in inject stay on their
     * views.
     */
    @Override public void reset(T target) {
        target.profile_image_cover = null;
        target.profile_user_avatar = null;
        target.btn_background = null;
        target.btn_avatar = null;
    }
}
