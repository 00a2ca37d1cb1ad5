/*
 * Binds the view with id listview into the fragment's listView field, failing if the layout lacks
 * it, and clears that field again in reset.
 */
package com.taltaza.board.ui.fragment.mainpage;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

public class PageFindFragment$$ViewInjector<T extends PageFindFragment> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        target.listView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
    }

    @Override public void reset(T target) {
        target.listView = null;
    }
}
