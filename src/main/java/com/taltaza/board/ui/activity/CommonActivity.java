/*
 * Hosts one screen out of several (members, invites, follow lists, favourites, account edits) in a
 * single container. The fragment, its tag and the toolbar title are chosen from the "from" string
 * inside the intent's "bundle" extra. onCreate must call parseIntent before setupToolbar and
 * showFragment, because both read the fields that parseIntent fills. The window is also added to
 * ViewServer on create, marked focused on resume and removed on destroy.
 */
package com.taltaza.board.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.ViewServer.ViewServer;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.ui.fragment.profile.ProfileThreadFragment;
import com.taltaza.board.ui.fragment.profile.UpdateInfoFragment;
import com.taltaza.board.ui.fragment.profile.UpdatePassFragment;
import com.taltaza.board.ui.fragment.user.FollowListFragment;
import com.taltaza.board.ui.fragment.user.InviteFragment;
import com.taltaza.board.ui.fragment.user.MemberFragment;

public class CommonActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    private String title;
    private String from;
    private String fragmentTag;
    /**
     * Set only by parseIntent; showFragment adds whatever it holds.
     */
    private BaseFragment fragment;

    private String tagId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);
        ViewServer.get(this).addWindow(this);
        // ADJUST_RESIZE shrinks the layout while the keyboard is up, and STATE_HIDDEN keeps the
        // keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        parseIntent();
        setupToolbar();
        showFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewServer.get(this).removeWindow(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewServer.get(this).setFocusedWindow(this);
    }

    private void showFragment() {
        // commitAllowingStateLoss lets the add go through even if the activity's state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, fragmentTag).commitAllowingStateLoss();
    }

    private void parseIntent() {
        Bundle args = getIntent().getBundleExtra("bundle");
        from = args.getString("from");
        // The members and invite screens read both title and tagId from the bundle. All other
        // cases take the title from a string resource.
        switch (from) {
            case "Members":
                title = args.getString("tagName");
                tagId = args.getString("tagId");
                fragmentTag = "MemberFragment";
                fragment = MemberFragment.newInstance(tagId);
                break;

            case "invite":
                fragmentTag = "InviteFragment";
                title = args.getString("tagName");
                tagId = args.getString("tagId");
                fragment = InviteFragment.newInstance(tagId);
                break;

            case "following":
                fragmentTag = "FollowListFragment";
                title = getResources().getString(R.string.filter_following);
                // Both follow cases pass the from value itself ("following" or "follower") to
                // FollowListFragment and share one fragment tag.
                fragment = FollowListFragment.newInstance(from);
                break;

            case "follower":
                fragmentTag = "FollowListFragment";
                title = getResources().getString(R.string.filter_follower);
                fragment = FollowListFragment.newInstance(from);
                break;

            case "favorite":
                fragmentTag = "FavFragmtnt";
                title = getResources().getString(R.string.filter_favorite);
                fragment = ProfileThreadFragment.newInstance(userId, true);
                break;

            case "edie_name":
                fragmentTag = "UpdateInfoFragment";
                title = getResources().getString(R.string.label_edit_username);
                // UpdateInfoFragment gets a mode number: 1 for the name screen, 2 for mail and 4
                // for forgot password. Only mode 4 also receives the bundle's "email".
                fragment = UpdateInfoFragment.newInstance(1, null);
                break;

            case "edie_mail":
                fragmentTag = "UpdateInfoFragment";
                title = getResources().getString(R.string.label_edit_mail);
                fragment = UpdateInfoFragment.newInstance(2, null);
                break;

            case "edie_password":
                fragmentTag = "UpdatePassFragment";
                title = getResources().getString(R.string.title_edit_pass);
                fragment = new UpdatePassFragment();
                break;

            case "forgot_pass":
                fragmentTag = "UpdateInfoFragment";
                title = getResources().getString(R.string.label_forget_pass);
                fragment = UpdateInfoFragment.newInstance(4, args.getString("email"));
            break;

        }
    }

    private void setupToolbar() {
        // The title is set on the Toolbar before setSupportActionBar, and getSupportActionBar is
        // used only after that call, once the toolbar is installed.
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
