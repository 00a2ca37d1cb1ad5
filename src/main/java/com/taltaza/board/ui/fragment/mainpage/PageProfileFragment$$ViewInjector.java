/*
 * Looks up the five bound views of PageProfileFragment by id in the inflated layout and casts each
 * to its field's type; findRequiredView fails if an id is missing.
 */
package com.taltaza.board.ui.fragment.mainpage;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

public class PageProfileFragment$$ViewInjector<T extends PageProfileFragment> implements Injector<T> {
    /**
     * Each lookup passes the field name, so the error for a missing id names the field it was
     * meant for.
     */
    @Override public void inject(Finder finder, final T target, Object source) {
        target.profile_user_avatar = finder.castView(finder.findRequiredView(source, R.id.profile_user_avatar, "field 'profile_user_avatar'"), R.id.profile_user_avatar, "field 'profile_user_avatar'");
        target.profile_user_at = finder.castView(finder.findRequiredView(source, R.id.profile_user_at, "field 'profile_user_at'"), R.id.profile_user_at, "field 'profile_user_at'");
        target.profile_user_nick = finder.castView(finder.findRequiredView(source, R.id.profile_user_nick, "field 'profile_user_nick'"), R.id.profile_user_nick, "field 'profile_user_nick'");
        target.listView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
        target.layout_user_info = finder.castView(finder.findRequiredView(source, R.id.layout_user_info, "field 'layout_user_info'"), R.id.layout_user_info, "field 'layout_user_info'");
    }

    /**
     * Nulls the same five fields so the fragment holds no view references after reset.
     */
    @Override public void reset(T target) {
        target.profile_user_avatar = null;
        target.profile_user_at = null;
        target.profile_user_nick = null;
        target.listView = null;
        target.layout_user_info = null;
    }
}
