/*
 * Lists one user's tags and fetches more pages from the server. initAdapter opens a Realm and
 * binds the user's tags, or the joined tags when profileUserId equals userId. When nothing is
 * stored yet, it shows the loading view and sends a "userTags" request. Replies arrive as
 * TaskEvents, and handleTaskEvent stores the next-page cursor in lastId, refreshes the adapter and
 * clears isLoading and the loading view. onLoadMore, onRefresh and onUserVisible all go through
 * requestTags, which sends the current lastId with a page size of 20.
 */
package com.taltaza.board.ui.fragment.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.event.TagEvent;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.adapter.UserTagsAdapter;
import com.taltaza.board.ui.base.RecyclerViewFragment;
import com.taltaza.board.utils.DateUtil;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmResults;

public class ProfileTagFragment extends RecyclerViewFragment {
    private String fromSource;
    private String profileUserId;
    private UserTagsAdapter tagsAdapter;
    private Realm realm;
    /**
     * isLoading blocks overlapping page requests until a reply event clears it. isLoaded, once set
     * by a reply, stops onUserVisible from fetching again.
     */
    private boolean isLoading, isLoaded;
    /**
     * Paging cursor: "0" asks for the first page, and each reply replaces it with the value
     * carried in the event message.
     */
    private String lastId = "0";
    private int pageSize = 20;

    /**
     * Stores the source and the user id under "from" and "userId", which onCreate reads back.
     */
    public static ProfileTagFragment newInstance(String source, String userId) {
        ProfileTagFragment fragment = new ProfileTagFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", source);
        bundle.putString("userId", userId);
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

    private void initAdapter() {
        // Opened on every initAdapter call and closed in onDestroy.
        realm = Realm.getDefaultInstance();

        TagsDao tagsDao = new TagsDao(realm);
        RealmResults<Tags> tags = tagsDao.getUserTags(profileUserId);
        // the own profile lists the joined tags instead
        if (profileUserId.equals(userId)) {
            tags = tagsDao.getJoinedTags(profileUserId);
        }
        tagsAdapter = new UserTagsAdapter(getActivity(), tags, realm, false);
        recyclerview.setAdapter(tagsAdapter);
        // A fetch starts here only when nothing is stored locally; stored tags are shown as they
        // are.
        if (tagsAdapter.getItemCount() == 0) {
            startEmptyLoading();
            requestTags();
        }
    }

    @Override
    public void onUserVisible() {
        // Fetches once on first visibility if no load has finished yet. The pager makes the first
        // tab visible before the fragment is attached; initAdapter asks for that one's tags.
        if (!isLoaded && isAdded()) {
            requestTags();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStatusChanged(CoreService.ConnectionStatus status, String msg) {
        super.onStatusChanged(status, msg);
        if (status == CoreService.ConnectionStatus.CONNECTED) {

        }
    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        // true is always passed to the superclass, whatever vibrate was.
        super.handleTaskEvent(event, true);
        // Stops the refresh indicator for every event, including types not handled below.
        stopRefreshing();
        switch (event.taskType) {
            case 25:
                isLoaded = true;
                // The reply message becomes the next cursor; if it carries "120", the next request
                // continues from "120".
                lastId = event.message;
                tagsAdapter.notifyDataSetChanged();
                isLoading = false;
                stopEmptyLoading();
                break;
            case 113:
                isLoading = false;
                isLoaded = true;
                // The empty tip appears only when the server reply still leaves nothing to show.
                if (tagsAdapter.getItemCount() == 0) {
                    showEmptyText(R.string.tip_no_tag);
                }
                break;
            case 33:
                tagsAdapter.notifyDataSetChanged();
                break;
            case 36:
                // Animates a single insert at the top instead of redrawing the whole list.
                tagsAdapter.notifyItemInserted(0);
                break;
        }
    }

    public void requestTags() {
        CoreDelegate.publish(getActivity(),
                DateUtil.currentSnowflakeBase(),
                "userTags",
                Topic.buildUserMarkLimitParams(profileUserId,
                        lastId,
                        pageSize));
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
        if (bundle != null) {
            fromSource = bundle.getString("from");
            profileUserId = bundle.getString("userId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    public void onEvent(TagEvent event) {
        Logger.log("hello tagEvent");
        // Only tag events of type 38 redraw the list; null or other types are ignored.
        if (event != null && event.tagType == 38) {
            tagsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Ignored while a page request is still waiting for its reply.
        if (!isLoading) {
            isLoading = true;
            // If a reply left the cursor empty, the id of the last shown tag is used instead; with
            // 20 tags, that is the item at index 19.
            if (TextUtils.isEmpty(lastId)) {
                lastId = tagsAdapter.getItem(tagsAdapter.getItemCount() - 1).getId();
            }
            requestTags();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProfileTagFragment");
    }

    @Override
    public void onRefresh() {
        // Resets the cursor so the request starts again from the first page.
        lastId = "0";
        requestTags();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProfileTagFragment");
    }
}
