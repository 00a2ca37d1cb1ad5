/*
 * Forwards every Realm change notification to MainActivity.refreshTabs, so the chat and
 * notification badges follow stored data.
 */
package com.taltaza.board.ui.activity;

import io.realm.RealmChangeListener;

class MainRealmListener implements RealmChangeListener
{
    final MainActivity activity;

    MainRealmListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onChange()
    {
        activity.refreshTabs();
    }
}
