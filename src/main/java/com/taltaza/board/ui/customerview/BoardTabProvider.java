/*
 * Builds the icon-and-badge views for a five-tab strip and later refreshes the unread counts shown
 * on two of those tabs. createTabView inflates each tab, picks its selector icon by position, and
 * stores the tab's badge TextView in a SparseArray keyed by position. updateNotificationBadge
 * reads the badge at position 3 with a count from BoardPreference, and updateChatBadge reads the
 * badge at position 2 with a count from ChatListDao. Both update methods do nothing until the
 * matching tab has been created, so they only take effect after the tab strip has built its tabs.
 */
package com.taltaza.board.ui.customerview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaza.board.R;
import com.taltaza.board.dao.ChatListDao;
import com.taltaza.board.preference.BoardPreference;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.realm.Realm;

public class BoardTabProvider implements SmartTabLayout.TabProvider {

    private Context context;
    /**
     * These three references are overwritten by every createTabView call, so they always point at
     * the most recently created tab; only badgeViews keeps a view for each position.
     */
    private ImageView iconView;
    private View tabView;
    private TextView badgeView;
    /**
     * Keys are pager positions, so the update methods can find a tab's badge without holding the
     * tab view itself.
     */
    private SparseArray<TextView> badgeViews = new SparseArray<>();

    private String userId;

    private Resources resources;

    public BoardTabProvider(Context context) {
        this.context = context;
        this.resources = context.getResources();
        // The user id is read once here, so updateChatBadge keeps counting for this id for the
        // provider's whole lifetime.
        this.userId = BoardPreference.getInstance().getUser().getId();
    }

    private void setTabIcon(int position) {
        // Positions outside 0 to 4 match no case and leave whatever image the inflated layout
        // already has.
        switch (position) {
            case 0:
                iconView.setImageDrawable(resources.getDrawable(R.drawable.board_icon_tab_board_selector));
                break;
            case 1:
                iconView.setImageDrawable(resources.getDrawable(R.drawable.board_icon_tab_find_selector));
                break;
            case 2:
                iconView.setImageDrawable(resources.getDrawable(R.drawable.board_icon_tab_chat_selector));
                break;
            case 3:
                iconView.setImageDrawable(resources.getDrawable(R.drawable.board_icon_tab_notify_selector));
                break;
            case 4:
                iconView.setImageDrawable(resources.getDrawable(R.drawable.board_icon_tab_me_selector));
                break;
        }
    }

    /**
     * Create tab and return tabView
     *
     * @param container Parent the tab view is inflated against
     * @param position  The position in viewPager
     * @param adapter   The adapter of viewPager
     */
    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        tabView = LayoutInflater.from(context).inflate(R.layout.view_tab_layout, container, false);
        iconView = (ImageView) tabView.findViewById(R.id.tab_image);
        badgeView = (TextView) tabView.findViewById(R.id.text_badge);

        // put replaces any badge already stored for this position, so if tabs are recreated the
        // updates reach the newest view.
        badgeViews.put(position, badgeView);

        // setTabIcon writes to the iconView field assigned just above, so it must run after that
        // lookup.
        setTabIcon(position);

        return tabView;
    }

    public void updateNotificationBadge() {
        TextView badgeView = badgeViews.get(3);
        if (badgeView != null) {
            int badge = BoardPreference.getInstance().getNotify();
            // A count of zero removes the badge with GONE, so it also takes no space in the tab
            // layout.
            if (badge == 0) {
                badgeView.setVisibility(View.GONE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBackgroundResource(R.drawable.board_shape_red_circle);
                // Counts above 99 collapse to "N": 100 shows "N", while 99 shows "99", so the
                // circle never holds more than two characters.
                if (badge > 99) {
                    badgeView.setText("N");
                } else {
                    badgeView.setText(String.valueOf(badge));
                }
            }
        }
    }

    public void updateChatBadge(Realm realm) {
        TextView badgeView = badgeViews.get(2);
        if (badgeView != null) {
            // The unread count is queried on every call through a new ChatListDao on the caller's
            // Realm, so the caller must pass an open Realm on a thread where it may be used.
            int badge = new ChatListDao(realm).getUnreadCount(userId);
            if (badge == 0) {
                badgeView.setVisibility(View.GONE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBackgroundResource(R.drawable.board_shape_red_circle);
                if (badge > 99) {
                    badgeView.setText("N");
                } else {
                    badgeView.setText(String.valueOf(badge));
                }
            }
        }
    }
}
