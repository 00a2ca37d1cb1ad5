/*
 * Supplies MainActivity's pages, one per entry in tabTitleIds, with the title taken from that
 * string resource and the fragment chosen by a switch on the same resource id. Each fragment is
 * created on first request and kept in an array indexed by position, so later getItem calls for
 * that position return the same instance.
 */
package com.taltaza.board.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taltaza.board.R;
import com.taltaza.board.constants.Constants;
import com.taltaza.board.ui.fragment.mainpage.PageChatFragment;
import com.taltaza.board.ui.fragment.mainpage.PageFindFragment;
import com.taltaza.board.ui.fragment.mainpage.PageNotifyFragment;
import com.taltaza.board.ui.fragment.mainpage.PageProfileFragment;
import com.taltaza.board.ui.fragment.mainpage.PageTagFragment;

class MainPagerAdapter extends FragmentStatePagerAdapter
{
    int[] tabTitles;
    /**
     * The initial two-element array is replaced in the constructor by one sized to the tab count.
     */
    Fragment[] fragments = new Fragment[2];

    Context context;
    final MainActivity mainActivity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm, Context context)
    {
        super(fm);
        this.mainActivity = activity;
        this.context = context;
        // Shares MainActivity's static array, so reordering tabTitleIds reorders pages and titles
        // together.
        this.tabTitles = mainActivity.tabTitleIds;
        fragments = new Fragment[tabTitles.length];
    }

    @Override
    public int getCount()
    {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position)
    {
        if (fragments[position] == null)
        {
            // A title id with no case here leaves the slot null.
            switch (tabTitles[position])
            {
                case R.string.main_page_tag:
                    // Uses the uid that MainActivity stored in Constants before creating this
                    // adapter.
                    fragments[position] = PageTagFragment.newInstance("taglist", Constants.currentUid);
                    break;
                case R.string.main_page_find:
                    fragments[position] = PageFindFragment.newInstance("", "");
                    break;
                case R.string.main_page_chat:
                    fragments[position] = PageChatFragment.newInstance();
                    break;
                case R.string.main_page_notify:
                    fragments[position] = PageNotifyFragment.newInstance();
                    break;
                case R.string.main_page_profile:
                    fragments[position] = PageProfileFragment.newInstance();
                    break;
            }
        }

        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return context.getResources().getString(tabTitles[position]);
    }
}
