/*
 * Lists the tags a given user has joined, read live from Realm through UserTagsAdapter. It fills
 * that store by publishing "userTags", "userInfo" and "checkUpdate" requests over CoreDelegate.
 * Replies come back as TaskEvent callbacks in handleTaskEvent, and the Realm change listener
 * redraws the list whenever stored data changes. Paging state is kept in cursor and loading: the
 * first page starts from "0", and each later page starts from the cursor carried by a reply.
 * initAdapter must run before onResume and the event callbacks, since they all read tagsAdapter.
 */
package com.taltaza.board.ui.fragment.mainpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.UpdateInfo;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.adapter.UserTagsAdapter;
import com.taltaza.board.ui.base.RecyclerViewFragment;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.DialogUtil;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class PageTagFragment extends RecyclerViewFragment {
    private Realm realm;
    private RealmChangeListener realmListener;

    /**
     * Paging position sent with each tags request. "0" asks for the first page, and a tags reply
     * replaces it with the start of the next page.
     */
    private String cursor = "0";
    private int pageSize = 20;

    private String from;
    private String userId;

    /**
     * Set when a page request starts and cleared in the task branch that stores the next cursor
     * or when a request fails, so further scrolling cannot fire a second request for the same
     * page while one is pending.
     */
    private boolean loading;
    private boolean editable = true;
    private boolean updateChecked;

    UserTagsAdapter tagsAdapter;

    @Override
    public int getLayoutType() {
        return TYPE_LINEAR;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onLoadMore() {
        if (loading) return;
        loading = true;
        // An empty cursor falls back to the id of the last listed tag: with 20 rows, the id of row
        // 19 becomes the next start. This needs at least one row in the adapter.
        if (TextUtils.isEmpty(cursor)) {
            cursor = tagsAdapter.getItem(tagsAdapter.getItemCount() - 1).getId();
        }
        requestTags();
    }

    /**
     * Tags are requested only once the user's own record is stored. Otherwise user info is
     * requested first and the method returns without asking for tags.
     */
    public void loadUserTags() {
        UserDao userDao = new UserDao(realm);
        User user = userDao.getUserById(userId);

        if (user == null) {
            requestUserInfo();
            return;
        }
        requestTags();
    }

    @Override
    public void loadData() {
        // While connected, a refresh restarts paging from the first page; otherwise only
        // stopRefreshing runs.
        if (CoreService.connected) {
            cursor = "0";
            requestTags();
        } else {
            stopRefreshing();
        }
    }

    public void requestTags() {
        CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "userTags",
                Topic.buildUserMarkLimitParams(userId, cursor, pageSize));
    }

    private void requestUserInfo() {
        CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "userInfo",
                Topic.buildUserIdParams(userId));
    }

    private void requestUpdateCheck() {
        if (!updateChecked) {
            CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "checkUpdate",
                    Topic.buildClientInfoParams(getActivity()));
            updateChecked = true;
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

        if (getArguments() != null) {
            from = getArguments().getString("from");
            userId = getArguments().getString("userId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // toggleActive false is sent only while connected. The listener is removed before the
        // Realm is closed, so onChange cannot run against a closed instance.
        if (CoreService.connected) {
            CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "toggleActive",
                    Topic.buildActiveParams(false));
        }
        if (realm != null) {
            realm.removeChangeListener(realmListener);
            realm.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tagsAdapter.getItemCount() == 0 && CoreService.connected) {
            loadUserTags();
        }
        MobclickAgent.onPageStart("PageTagFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PageTagFragment"); //统计页面
    }

    private void initAdapter() {
        realm = Realm.getDefaultInstance();
        // Any write to the default Realm redraws the whole list and shows or hides the empty view
        // based on the new item count.
        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                tagsAdapter.notifyDataSetChanged();
                setEmptyVisible(tagsAdapter.getItemCount());
            }
        };
        realm.addChangeListener(realmListener);

        TagsDao tagsDao = new TagsDao(realm);
        tagsAdapter = new UserTagsAdapter(getActivity(), tagsDao.getJoinedTags(userId), realm, editable);
        recyclerview.setAdapter(tagsAdapter);

        if (tagsAdapter.getItemCount() == 0) {
            startEmptyLoading();
        }
    }

    public static PageTagFragment newInstance(String from, String userId) {
        PageTagFragment fragment = new PageTagFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        // Always passes true to the base handler, whatever the caller gave, then runs
        // stopRefreshing before acting on the task type.
        super.handleTaskEvent(event, true);
        stopRefreshing();

        switch (event.taskType) {
            case 71:
                requestTags();
                break;
            case 33:
                tagsAdapter.notifyDataSetChanged();
                break;
            case 25:
                // The reply's message becomes the next page cursor, and clearing loading lets
                // onLoadMore request again.
                cursor = event.message;
                tagsAdapter.notifyDataSetChanged();
                loading = false;
                hideEmptyView();
                recyclerview.setVisibility(View.VISIBLE);
                break;
            case 113:
                setEmptyVisible(tagsAdapter.getItemCount());
                break;
            case 116:
                showUpdateDialog(event.updateInfo);
                break;
            case 36:
                empty_view.setVisibility(View.GONE);
                tagsAdapter.notifyItemInserted(0);
                break;
        }
    }

    @Override
    public void onStatusChanged(CoreService.ConnectionStatus status, String errorExtra) {
        super.onStatusChanged(status, errorExtra);
        stopRefreshing();

        if (CoreService.connected) {
            loadUserTags();
            requestUpdateCheck();
        }
    }

    @Override
    public void onResponseError(int errorCode, String errorMessage, boolean switchOffTaskState) {
        super.onResponseError(errorCode, errorMessage, false);
        stopRefreshing();
        loading = false;

        // Shows a short alert with the error code, for example "not connected(500)", anchored to
        // the empty view; if the list is empty, the load is then retried.
        Crouton.makeText(getActivity(), "not connected(" + errorCode + ")", Style.ALERT, empty_view).show();
        if (tagsAdapter.getItemCount() == 0) loadUserTags();
    }

    private void showUpdateDialog(UpdateInfo updateInfo) {
        // The dialog appears only when the reply reports an update and the update dialog has not
        // been turned off in preferences.
        if (!BoardPreference.getInstance().isCloseUpdateDialog() && updateInfo.hasUpdate) {
            DialogUtil.showConfirmDialog(getActivity(),
                    updateInfo.whatsNew, updateInfo.url, true);
        }
    }
}
