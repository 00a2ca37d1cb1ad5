/*
 * Shows the chat list for userId in a linear recycler view fed by a Realm query, and publishes a
 * chatList request on the first visibility and on each onRefresh. onActivityCreated calls
 * setupAdapter, which opens a Realm with a change listener that redraws the list; onDestroy
 * removes that listener and closes the Realm. Task events and connection changes only end the
 * empty-view loading state or switch the empty view to its chat layout. Paging and swipe are off.
 */
package com.taltaza.board.ui.fragment.mainpage;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taltaza.board.constants.Constants;
import com.taltaza.board.dao.ChatListDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.CoreService.ConnectionStatus;
import com.taltaza.board.ui.adapter.ChatListAdapter;
import com.taltaza.board.ui.base.RecyclerViewFragment;
import com.taltaza.board.utils.DateUtil;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class PageChatFragment extends RecyclerViewFragment {
    ChatListAdapter adapter;
    /**
     * Set on the first onUserVisible and never cleared here, so later visits send no request;
     * onRefresh still sends one.
     */
    private boolean loading;
    private RealmChangeListener realmListener;
    private Realm realm;


    /**
     * Factory with an empty argument bundle.
     */
    public static PageChatFragment newInstance() {
        PageChatFragment fragment = new PageChatFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onUserVisible() {
        if (!loading) {
            loading = true;
            requestChatList();
            // The loading state only shows when no rows are cached yet, so a stored list appears
            // without it.
            if (adapter.getItemCount() == 0) {
                startEmptyLoading();
            }
        }
    }

    @Override
    public void onResponseError(int errorCode, String method, boolean networkRetry) {
        // The error is forwarded with networkRetry forced to false, whatever the caller passed.
        super.onResponseError(errorCode, method, false);
        stopEmptyLoading();
    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        // The vibrate flag is always passed on as false for this page, whatever the caller asked.
        super.handleTaskEvent(event, false);
        switch (event.taskType) {
            // Type 19 only ends the loading state; type 112 also swaps the empty view to its chat
            // layout. Other types do nothing more here.
            case 19:
                stopEmptyLoading();
                break;
            case 112:
                stopEmptyLoading();
                empty_view.showChatLayout();
                break;
        }
    }

    @Override
    public void onStatusChanged(ConnectionStatus status, String extraMsg) {
        super.onStatusChanged(status, extraMsg);
        if (status != ConnectionStatus.CONNECTED) {
            stopEmptyLoading();
        }
    }

    @Override
    public void onUserHidden() {

    }

    @Override
    public void onRefresh() {
        requestChatList();
    }

    @Override
    public int getLayoutType() {
        return TYPE_LINEAR;
    }

    @Override
    public void onLoadMore() {
        // the chat list has no paging
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void loadData() {
    }

    public void setupAdapter() {
        realm = Realm.getDefaultInstance();
        // Fires on any commit to this Realm, not only to chat rows, so every write redraws the
        // list; the empty view is hidden once a row exists.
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
        ChatListDao dao = new ChatListDao(realm);
        adapter = new ChatListAdapter(getActivity(), dao.findChatLists(userId), realm);
        recyclerview.setAdapter(adapter);
    }


    public void requestChatList() {
        // Publishes a chatList request with an empty JSON body, keyed by
        // DateUtil.currentSnowflakeBase(). Nothing here reads the reply; the view changes through
        // the Realm listener and task events.
        CoreDelegate.publish(getActivity(),
                DateUtil.currentSnowflakeBase(),
                "chatList",
                "{}");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm stays null if setupAdapter never ran; the listener is removed before the instance
        // is closed.
        if (realm != null) {
            realm.removeChangeListener(realmListener);
            realm.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PageChatFragment");
        Constants.inForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PageChatFragment");
        // Paired with onPause: the analytics page timer and the shared Constants.inForeground flag
        // follow whether this page is resumed.
        Constants.inForeground = true;
    }


}
