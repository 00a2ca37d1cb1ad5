/*
 * Reacts to page selection in MainActivity's tab layout. Selecting index 3, the notify tab in
 * tabTitleIds, clears stored notifications and refreshes the notification badge; scroll events are
 * ignored.
 */
package com.taltaza.board.ui.activity;

import android.support.v4.view.ViewPager;

import com.taltaza.board.preference.BoardPreference;

class MainPageChangeListener implements ViewPager.OnPageChangeListener
{
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override public void onPageScrolled(int position, float
            positionOffset, int
            positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position)
    {
        // Any other page leaves notifications untouched.
        if (position == 3)
        {
            BoardPreference.getInstance().clearNotify();
            activity.tabProvider.updateNotificationBadge();
        }
    }

    @Override public void onPageScrollStateChanged(int state)
    {}
}
