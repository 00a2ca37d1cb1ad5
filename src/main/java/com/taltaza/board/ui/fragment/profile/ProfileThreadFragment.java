/*
 * Shows one user's posted threads, or the saved threads when the "isFav" argument is true, and
 * fetches more pages from the server. onActivityCreated opens a Realm, picks the matching
 * ThreadDao query, binds it to ProfileThreadAdapter and always sends the first "userPosts"
 * request. A Realm change listener redraws the list after any database write. Reply TaskEvents
 * update lastId, the paging cursor, and clear isLoading so onLoadMore can ask for the next page;
 * onDestroy removes the listener and closes the Realm.
 */
package com.taltaza.board.ui.fragment.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.ThreadDao;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.adapter.ProfileThreadAdapter;
import com.taltaza.board.ui.base.RecyclerViewFragment;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.widget.EmptyView;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class ProfileThreadFragment extends RecyclerViewFragment implements EmptyView.LoadingListener {
    private String profileUserId;
    private RealmResults<Threads> threads;
    /**
     * Chooses the local query, the request type and which empty tip is shown.
     */
    private boolean isFavorite;
    private RealmChangeListener realmListener;
    private Realm realm;
    ProfileThreadAdapter threadAdapter;
    private boolean isLoading;
    /**
     * Paging cursor: "0" asks for the first page, and each reply replaces it with the value
     * carried in its message.
     */
    private String lastId = "0";
    private int pageSize = 20;

    /**
     * Stores the user id under "userId" and the flag under "isFav", which onCreate reads back.
     */
    public static ProfileThreadFragment newInstance(String userId, boolean isFavorite) {
        ProfileThreadFragment fragment = new ProfileThreadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("isFav", isFavorite);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutType() {
        return TYPE_LINEAR;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Sends one page request. isFavorite selects saved threads rather than
     * text posts.
     */
    private void requestPosts() {
        BoardDataType.UserPostType type;
        if (isFavorite) {
            type = BoardDataType.UserPostType.SAVES;
        } else {
            type = BoardDataType.UserPostType.TEXT;
        }
        CoreDelegate.publish(getActivity(),
                DateUtil.currentSnowflakeBase(),
                "userPosts",
                Topic.buildUserPostParams(profileUserId, lastId, type, pageSize));
    }

    @Override
    public void onLoadMore() {
        // Skipped while an earlier page request has not been answered.
        if (!isLoading) {
            isLoading = true;
            if (TextUtils.isEmpty(lastId)) {
                // If the cursor is empty, the id of the last shown thread is used; with 40 rows,
                // that is the item at index 39.
                lastId = threadAdapter.getItem(threadAdapter.getItemCount() - 1).getId();
            }
            requestPosts();
        }
    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        super.handleTaskEvent(event, vibrate);
        switch (event.taskType) {
            // These three reply types are all handled the same way; the message becomes the cursor
            // for the next page.
            case 84:
            case 85:
            case 86:
                isLoading = false;
                lastId = event.message;
                stopEmptyLoading();
                threadAdapter.notifyDataSetChanged();
                break;
            case 105:
                // The empty tip appears only when the reply still leaves the list empty;
                // isFavorite picks which text.
                if (threadAdapter.getItemCount() == 0) {
                    showEmptyText(isFavorite ? R.string.tip_no_fav: R.string.tip_no_thread);
                }
                break;
            case 55:
            case 101:
                // These two types redraw the whole list.
                threadAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        realm = Realm.getDefaultInstance();

        //Realm data changed listener
        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                // Fires for any write to this Realm, not only writes to these threads.
                threadAdapter.notifyDataSetChanged();
            }
        };
        realm.addChangeListener(realmListener);

        if (isFavorite) {
            threads = new ThreadDao(realm).getSavedThreads(profileUserId);
        } else {
            threads = new ThreadDao(realm).getProfileThreads(profileUserId);
        }

        threadAdapter = new ProfileThreadAdapter(getActivity(), threads, realm);
        recyclerview.setAdapter(threadAdapter);
        // The loading view shows only when nothing is stored locally, but the request below is
        // sent in either case.
        if (threadAdapter.getItemCount() == 0) {
            startEmptyLoading();
        }
        // On the first run lastId is still "0", so this asks for the first page.
        requestPosts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        profileUserId = bundle.getString("userId");
        isFavorite = bundle.getBoolean("isFav");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            // The listener is detached before the Realm it is registered on is closed.
            realm.removeChangeListener(realmListener);
        }
        realm.close();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProfileThreadFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProfileThreadFragment");
    }
}
