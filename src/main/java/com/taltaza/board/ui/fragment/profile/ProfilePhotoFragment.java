/*
 * Shows in a grid the photo threads stored locally for one user, as returned by
 * ThreadDao.getProfilePhotoThreads. newInstance puts the user id in the fragment arguments, and
 * onCreate reads it back. onActivityCreated then binds a PhotoAdapter to the query over a Realm
 * that onDestroy closes. The fragment sends no request of its own, so an empty result just shows
 * the no-photo tip.
 */
package com.taltaza.board.ui.fragment.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taltaza.board.R;
import com.taltaza.board.dao.ThreadDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.ui.adapter.PhotoAdapter;
import com.taltaza.board.ui.base.RecyclerViewFragment;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

public class ProfilePhotoFragment extends RecyclerViewFragment {
    private String profileUserId;
    private PhotoAdapter photoAdapter;
    private Realm realm;
    private String lastId = "0";
    private int pageSize = 20;

    /**
     * Passes the id through arguments, which the framework restores when it recreates the
     * fragment.
     */
    public static ProfilePhotoFragment newInstance(String userId) {
        ProfilePhotoFragment fragment = new ProfilePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutType() {
        return TYPE_GRID;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onUserHidden() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoadMore() {

    }

    private void initAdapter() {
        // Opened here once, also when the view is made again, and closed in onDestroy. The
        // adapter holds this instance, so it must stay open while the list is shown.
        if (realm == null) realm = Realm.getDefaultInstance();

        ThreadDao dao = new ThreadDao(realm);
        // The adapter receives the query results together with the Realm and the user id.
        photoAdapter = new PhotoAdapter(getActivity(), dao.getProfilePhotoThreads(profileUserId), realm, profileUserId);
        recyclerview.setAdapter(photoAdapter);
        // Checked once when the adapter is built; later changes to the results do not bring this
        // tip back or remove it.
        if (photoAdapter.getItemCount() == 0) {
            showEmptyText(R.string.tip_no_photo);
        }
    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        super.handleTaskEvent(event, vibrate);
        switch (event.taskType) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Reads the id stored by newInstance.
        profileUserId = bundle.getString("userId");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProfilePhotoFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProfilePhotoFragment");
    }

}
