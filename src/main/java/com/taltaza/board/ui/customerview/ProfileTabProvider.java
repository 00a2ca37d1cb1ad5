/*
 * Builds each tab of a SmartTabLayout from the item_tab layout, labelling it with the string
 * resource at the same index in titles.
 */
package com.taltaza.board.ui.customerview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltaza.board.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ProfileTabProvider implements SmartTabLayout.TabProvider {
    private TextView titleView;
    private Context context;
    /**
     * String resource ids, one per tab; position indexes this array directly, so it needs at least
     * as many entries as the pager has pages.
     */
    private int[] titles;

    private View tabView;
    private Resources resources;

    public ProfileTabProvider(Context context, int[] titles) {
        this.context = context;
        this.titles = titles;
        resources = context.getResources();
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        // Each call inflates a fresh view and overwrites tabView and titleView, so these fields
        // hold only the last tab built.
        tabView = LayoutInflater.from(context).inflate(R.layout.item_tab, container, false);

        titleView = (TextView)tabView.findViewById(R.id.title);
        titleView.setText(titles[position]);
        return tabView;
    }
}
