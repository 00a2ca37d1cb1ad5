/*
 * Shows the signed-in user's profile for editing, as a header view with the user's info above a
 * preference fragment. onCreate binds the views, gives the header this activity and sets up the
 * toolbar. It then adds the form unless one was restored, and opens Realm last. A Realm change
 * listener refreshes the header on every change; onDestroy removes it before closing Realm.
 * Activity results are handed on to the header view.
 */
package com.taltaza.board.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.model.user.User;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.ui.customerview.ProfileEditView;
import com.taltaza.board.ui.fragment.profile.ProfileEditFragment;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class ProfileEditActivity extends BaseActivity {


    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;

    @InjectView(R.id.profile_header_view)
    ProfileEditView profile_header_view;



    /**
     * The framework manager, not the support one, because ProfileEditFragment is an
     * android.preference.PreferenceFragment.
     */
    private FragmentManager fragmentManager;

    private Realm realm;
    private RealmChangeListener realmListener;


    private void initRealm(){
        realm = Realm.getDefaultInstance();


        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                refreshUserInfo();
            }

        };
        realm.addChangeListener(realmListener);

        // The first refresh shows the stored data without waiting for a change.
        refreshUserInfo();
    }


    private void initToolbar(){

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsing_toolbar.setTitle(getResources().getString(R.string.edit_profile_title));

        collapsing_toolbar.setExpandedTitleTextAppearance(R.style.PlayfairTextView);
        collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.PlayfairTextView_Small);

    }

    public void refreshUserInfo(){
        // userId is the base class's signed-in id, so this screen always edits the current user.
        User user = new UserDao(realm).getUserById(userId);
        profile_header_view.setUserInfo(user);
    }



    public void addProfileFragment(){
        PreferenceFragment newFragment = new ProfileEditFragment();
        // The form receives the same "bundle" extras the activity was started with.
        newFragment.setArguments(getIntent().getBundleExtra("bundle"));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, newFragment, "ProfileEditFragment");
        // Committing this way does not throw if the activity's state was already saved; the
        // addition may then be lost on restore.
        transaction.commitAllowingStateLoss();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The header got this activity through setActivity in onCreate, so results of activities
        // it starts come back here and are forwarded.
        profile_header_view.handleActivityResult(requestCode, resultCode, data);

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);

        ButterKnife.inject(this);

        fragmentManager = getFragmentManager();

        profile_header_view.setActivity(this);


        initToolbar();
        // A form restored with the activity's saved state stays instead of a second one.
        if (fragmentManager.findFragmentByTag("ProfileEditFragment") == null) {
            addProfileFragment();
        }

        // Comes after view injection because refreshUserInfo writes to profile_header_view right
        // away.
        initRealm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before close, so no change callback reaches refreshUserInfo
        // afterwards.
        realm.removeChangeListener(realmListener);
        realm.close();
    }
}
