/*
 * Shows notifications from Realm in a linear recycler view with swipe refresh and paging, fetching
 * them with getNotifs requests built from lastId, page and pageSize. onActivityCreated opens
 * Realm, registers a listener that redraws the list and builds the adapter, so it must run before
 * onUserVisible or onLoadMore touch the adapter. The first visibility requests a page, loadData
 * restarts with lastId "0", and onLoadMore asks for rows after the last one shown. Task events and
 * connection loss end the refresh, paging and loading states; onDestroy releases the Realm.
 */
package com.taltaza.board.ui.fragment.mainpage;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.NotifyDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.service.CoreService.ConnectionStatus;
import com.taltaza.board.ui.adapter.NotifyAdapter;
import com.taltaza.board.ui.base.RecyclerViewFragment;
import com.taltaza.board.utils.DateUtil;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class PageNotifyFragment extends RecyclerViewFragment {

    /**
     * Sent as the cursor of each request: "0" on the first and refreshed loads, the id of the last
     * shown row when paging.
     */
    private String lastId = "0";
    private int page = 0, pageSize = 20;
    /**
     * loadingMore blocks duplicate page requests until task type 99 clears it; loading is set on
     * first visibility and not cleared here.
     */
    private boolean loadingMore, loading;
    NotifyAdapter adapter;
    private Realm realm;
    private RealmChangeListener realmListener;


    public static PageNotifyFragment newInstance() {
        PageNotifyFragment fragment = new PageNotifyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestNotifications() {
        CoreDelegate.publish(getActivity(),
                DateUtil.currentSnowflakeBase(),
                "getNotifs",
                Topic.buildMarkTypeLimitParams(lastId, page, pageSize)
        );
    }

    @Override
    public void onUserVisible() {
        if (!loading) {
            loading = true;
            requestNotifications();
            if (adapter.getItemCount() == 0) {
                startEmptyLoading();
            }
        }
    }

    @Override
    public void onResponseError(int errorCode, String method, boolean networkRetry) {
        super.onResponseError(errorCode, method, false);
        // Any error ends the refresh and the loading view.
        stopRefreshing();
        stopEmptyLoading();
    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        // Unlike the chat page, vibrate is passed on unchanged.
        super.handleTaskEvent(event, vibrate);

        switch (event.taskType) {
            // Task type 99 ends paging and the refresh, and redraws. Task type 100 only redraws.
            // Task type 115 shows the notify empty screen if no rows remain.
            case 99:
                loadingMore = false;
                stopRefreshing();
                stopEmptyLoading();
                adapter.notifyDataSetChanged();
                break;
            case 100:
                adapter.notifyDataSetChanged();
                break;
            case 115:
                stopEmptyLoading();
                if (adapter.getItemCount() == 0) {
                    empty_view.showNotifyLayout();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStatusChanged(ConnectionStatus status, String extraMsg) {
        super.onStatusChanged(status, extraMsg);
        // Checks the shared CoreService.connected flag rather than the status argument.
        if (!CoreService.connected) {
            stopRefreshing();
            stopEmptyLoading();
        }
    }

    @Override
    public int getLayoutType() {
        return TYPE_LINEAR;
    }

    @Override
    public void onLoadMore() {
        if (!loadingMore) {
            loadingMore = true;
            page = 1;
            // Example: with 20 rows shown, lastId becomes the id of the row at index 19 and page
            // becomes 1, and the request asks for up to 20 more. Needs at least one row in the
            // adapter.
            lastId = adapter.getItem(adapter.getItemCount() - 1).getId();
            requestNotifications();
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void loadData() {
        // Resets the cursor to "0" so the request starts again from the first rows.
        lastId = "0";
        requestNotifications();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        realm = Realm.getDefaultInstance();
        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() > 0) {
                    hideEmptyView();
                }
            }
        };
        realm.addChangeListener(realmListener);
        NotifyDao dao = new NotifyDao(realm);
        // dao.findAllNotifs() supplies the rows; the adapter keeps the Realm, which stays open
        // until onDestroy.
        adapter = new NotifyAdapter(getActivity(), dao.findAllNotifs(), realm);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener before closing; realm stays null if onActivityCreated never ran.
        if (realm != null) {
            realm.removeChangeListener(realmListener);
            realm.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PageNotifyFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PageNotifyFragment");
    }


}
