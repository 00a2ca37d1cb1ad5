/*
 * Hosts the main screen: a pager of five tabs built by MainPagerAdapter, shown through a
 * SmartTabLayout whose tab views come from BoardTabProvider. Chat and notification badges are
 * refreshed once at creation and again whenever the default Realm reports a change, through
 * MainRealmListener calling refreshTabs. MainPageChangeListener clears notifications when the
 * fourth tab is selected. The Realm instance and its listener live from onCreate to onDestroy.
 */
package com.taltaza.board.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.ViewServer.ViewServer;
import com.taltaza.board.config.AppConfig;
import com.taltaza.board.constants.Constants;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.ui.customerview.BoardTabProvider;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class MainActivity extends BaseActivity
{
    public static String TAG = "MainActivity";
    @InjectView(R.id.mTpi) SmartTabLayout mTpi;
    @InjectView(R.id.pager)
    ViewPager pager;
    BoardTabProvider tabProvider;
    private MainPagerAdapter pagerAdapter;

    private Realm realm;
    private RealmChangeListener realmChangeListener;

    /**
     * The order sets the page order: index 1 is the find tab shown by showDefaultPage, and index 3
     * is the notify tab that MainPageChangeListener watches.
     */
    static int[] tabTitleIds = new int[] {
            R.string.main_page_tag, R.string.main_page_find, R.string.main_page_chat,
            R.string.main_page_notify, R.string.main_page_profile
    };

    public void refreshTabs()
    {
        // Must not be called before onCreate assigns realm.
        tabProvider.updateChatBadge(realm);
        tabProvider.updateNotificationBadge();
    }

    public void showDefaultPage()
    {
        pager.setCurrentItem(1);
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        ViewServer.get(this).addWindow(this);

        // Set before the adapter builds the tag page, which reads Constants.currentUid.
        Constants.currentUid = userId;
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), this);
        tabProvider = new BoardTabProvider(this);
        pager.setPageMargin(10);
        pager.setAdapter(pagerAdapter);
        // With five pages, a limit of five keeps every page alive once it is created.
        pager.setOffscreenPageLimit(5);
        // The custom tab view is set before setViewPager, which builds the tabs.
        mTpi.setCustomTabView(tabProvider);
        mTpi.setViewPager(pager);

        realm = Realm.getDefaultInstance();
        realmChangeListener = new MainRealmListener(this);
        realm.addChangeListener(realmChangeListener);
        refreshTabs();

        mTpi.setOnPageChangeListener(new MainPageChangeListener(this));

        Logger.a("cacheSize:"+AppConfig.cacheSize, new Object[0]);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        ViewServer.get(this).removeWindow(this);
        if (realm != null) {
            realm.removeChangeListener(realmChangeListener);
            realm.close();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume()
    {
        super.onResume();
        ViewServer.get(this).setFocusedWindow(this);
    }

    @Override protected void onStart()
    {
        super.onStart();
    }
}
