/*
 * Shows a user's profile as a header, a collapsing toolbar titled with the nickname, and a tabbed
 * pager of posts, photos and tags fragments. onCreate binds the views, registers on EventBus and
 * calls loadProfile. loadProfile reads the user id from the intent's "bundle" extra and looks the
 * user up in Realm. It shows the profile at once only when a cached user has a background, and it
 * always publishes a "userInfo" request. A TaskEvent of type 80 or 81 reloads the user from the
 * same Realm and runs showProfile again. onDestroy unregisters from the bus and closes the Realm
 * opened in loadProfile.
 */
package com.taltaza.board.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.user.User;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.ui.customerview.ProfileHeaderView;
import com.taltaza.board.ui.customerview.ProfileTabProvider;
import com.taltaza.board.ui.fragment.profile.ProfilePhotoFragment;
import com.taltaza.board.ui.fragment.profile.ProfileTagFragment;
import com.taltaza.board.ui.fragment.profile.ProfileThreadFragment;
import com.taltaza.board.utils.DateUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public class ProfileActivity extends BaseActivity {


    /**
     * Tab orders as string resource ids. Each id serves as both the tab title and the key in
     * PagerAdapter.getItem's switch. Your own profile starts with posts, another user's with tags.
     */
    private static int[] selfTabIds ={R.string.title_posts, R.string.title_photos, R.string.title_tags};
    private static int[] otherTabIds={R.string.title_tags, R.string.title_posts, R.string.title_photos};

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;

    @InjectView(R.id.tpi)
    SmartTabLayout mTpi;

    @InjectView(R.id.pager)
    ViewPager pager;

    @InjectView(R.id.profile_header_view)
    ProfileHeaderView profile_header_view;

    private PagerAdapter pagerAdapter;

    private String nickname = "";
    private String profileUserId;

    private Realm realm;

    private User user;
    private String currentUserId;
    /**
     * Chosen by showProfile and shared with the adapter and the tab provider, so titles, tab views
     * and fragments follow one order.
     */
    private int[] tabIds;


    private void loadProfile(){

        realm = Realm.getDefaultInstance();

        // The launching intent must carry a Bundle extra named "bundle"; without it the next line
        // throws a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        profileUserId = bundle.getString("userId");

        user = new UserDao(realm).getUserById(profileUserId);

        setSource(bundle.getString("from"));

        // With no cached user, or one without a background, this request and the one below are
        // both published, and nothing is shown until a TaskEvent arrives.
        if(user == null || TextUtils.isEmpty(user.getBackground())){
            CoreDelegate.publish(BoardApp.getAppContext(), DateUtil.currentSnowflakeBase(), "userInfo", Topic.buildUserIdParams(profileUserId));
        }else {

            nickname = user.getNickname();
            showProfile();
        }
        currentUserId = userId;

        // the profile is always requested again from the server
        CoreDelegate.publish(BoardApp.getAppContext(), DateUtil.currentSnowflakeBase(), "userInfo", Topic.buildUserIdParams(profileUserId));

    }


    /**
     * Runs after a cached load and again on each matching TaskEvent. Every run rebuilds the
     * adapter and the custom tab views from the current user and tab order.
     */
    private void showProfile(){



        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsing_toolbar.setTitle(nickname);
        collapsing_toolbar.setExpandedTitleTextAppearance(R.style.PlayfairTextView);
        collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.PlayfairTextView_Small);

        // Comparing with the signed-in id chooses the tab order. profileUserId must be non-null here.
        if(profileUserId.equals(userId)){
            tabIds = selfTabIds;
        }else{
            tabIds = otherTabIds;
        }

        // A new adapter replaces the previous one on the pager, so an earlier adapter's cached
        // fragments are not reused.
        pagerAdapter = new PagerAdapter(this, getSupportFragmentManager(), this, profileUserId, tabIds);

        pager.setPageMargin(10);
        pager.setAdapter(pagerAdapter);
        // Keeps one page on each side alive. With three tabs, standing on the middle one keeps all
        // three.
        pager.setOffscreenPageLimit(1);
        mTpi.setCustomTabView(new ProfileTabProvider(this, tabIds));
        mTpi.setViewPager(pager);

        profile_header_view.setUser(user);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.inject(this);

        // Registering before loadProfile publishes its requests makes the activity a subscriber
        // before any resulting TaskEvent is posted.
        EventBus.getDefault().register(this);


        loadProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Closes the instance obtained in loadProfile, which onEvent also reads from.
        realm.close();
    }

    /**
     * Builds one fragment per tab id on first request and caches it in fragments, by position, for
     * later calls.
     */
    public static class PagerAdapter extends FragmentStatePagerAdapter {

        Context context;
        final ProfileActivity activity;
        private String userId;
        Fragment fragments[] = new Fragment[2];

        private int[] tabIds;


        public PagerAdapter(ProfileActivity activity, FragmentManager fm, Context context, String userId, int[] tabIds) {
            super(fm);
            this.activity = activity;
            this.context = context;
            this.userId = userId;
            this.tabIds = tabIds;
            // Replaces the two-slot array so that slot i lines up with tabIds[i]. For example,
            // three tab ids give three slots.
            this.fragments = new Fragment[tabIds.length];
        }

        @Override
        public int getCount() {
            return tabIds.length;
        }

        @Override
        public Fragment getItem(int i) {

            // A cached fragment is returned as is. A tab id that matches no case leaves the slot
            // null, and null is returned.
            if(fragments[i] == null){
                switch (tabIds[i]) {
                    case R.string.title_posts:
                        fragments[i] = ProfileThreadFragment.newInstance(this.userId, false);
                        break;
                    case R.string.title_photos:
                        fragments[i] = ProfilePhotoFragment.newInstance(this.userId);
                        break;
                    case R.string.title_tags:
                        fragments[i] = ProfileTagFragment.newInstance("profile", this.userId);
                        break;
                }
            }
            return fragments[i];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the string for the same id. For example, position 0 of selfTabIds
            // yields the title_posts text.
            return context.getResources().getString(tabIds[position]);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(TaskEvent event) {

        // Only task types 80 and 81 refresh the screen; any other event is ignored.
        if (event.taskType == 81 || event.taskType == 80) {


            // Re-reads the user from the activity's Realm, then rebuilds title, header and tabs
            // through showProfile.
            user = new UserDao(realm).getUserById(profileUserId);
            nickname = user.getNickname();


            showProfile();
        }

    }
}
