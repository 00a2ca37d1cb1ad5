/*
 * Lists the threads under one tag from the local Realm store and asks the server for more through
 * published requests. onActivityCreated opens Realm, registers a change listener, and builds the
 * adapter at once if the stored tag has a portrait; otherwise it requests tag info and builds the
 * adapter when task type 24 arrives. Every setupAdapter call ends with an enterTag request, and
 * the same request is made again on connection status changes. Paging goes through onLoadMore,
 * guarded by the requesting flag that task type 41 clears. Scroll events are passed to the host
 * activity, which must implement ScrollCallBack.
 */
package com.taltaza.board.ui.fragment.post;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltaza.board.R;
import com.taltaza.board.api.ErrorCode;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.dao.ThreadDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.adapter.ThreadAdapter;
import com.taltaza.board.ui.base.RecyclerViewFragment;
import com.taltaza.board.utils.DateUtil;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class ThreadsFragment extends RecyclerViewFragment implements ObservableScrollViewCallbacks {

    private int type;
    private String tagId;
    private String tagName;
    /**
     * Paging cursor: the first item's attach id at setup, the last item's id on load more, and
     * event.message on task type 41.
     */
    private String startId = "0";
    private int pageSize = 20;

    /**
     * Blocks onLoadMore from publishing a second getThreads request until task type 41 arrives.
     */
    private boolean requesting;
    private ThreadsFragment.ScrollCallBack scrollCallBack;
    /**
     * Kept in a field so onDestroy can remove the same listener it added.
     */
    private RealmChangeListener realmListener;

    ThreadAdapter adapter;

    private Tags currentTag;
    private Realm realm;

    @Override
    public int getLayoutType() {
        return TYPE_LINEAR;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * fetch threads under current tag.
     */
    private void enterTag() {
        // currentTag must be non-null. A null or empty next mark is sent as "0" so the request
        // starts from the beginning.
        String lastMark = currentTag.getNextMark();
        if (TextUtils.isEmpty(lastMark)) {
            lastMark = "0";
        }
        CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "enterTag", Topic.buildTagMarkLimitParams(tagId, lastMark, pageSize));
    }

    /**
     * fetch tag info.
     */
    private void loadTagInfo() {
        Logger.d("获取标签信息");
        // The reply arrives as task type 24, which reloads currentTag and builds the adapter.
        CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "tagInfo", Topic.buildTagIdParams(tagId));
    }

    @Override
    public void onResponseError(int code, String message, boolean validateFailed) {
        super.onResponseError(code, message, false);
        // Errors are shown only when the tag is not type 5 with a "-" in its id. Devices before
        // Lollipop get a toast and later ones get a Crouton.
        if (!(type == 5 && tagId.contains("-"))) {
            String errorMsg = ErrorCode.messages.get(code) == null ? "error" : ErrorCode.messages.get(code);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            } else {
                Crouton.makeText(getActivity(), errorMsg, Style.ALERT).show();
            }
        }
    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        super.handleTaskEvent(event, vibrate);

        switch (event.taskType) {
            case 55:
            case 101:
                adapter.notifyDataSetChanged();
                break;
            case 41:
                requesting = false;
                stopEmptyLoading();
                // Task type 41 ends a page request: paging is allowed again and the cursor is
                // taken from event.message.
                startId = event.message;
                break;
            case 49:
                adapter.notifyDataSetChanged();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Toast.makeText(getActivity(), R.string.subscribe_failure, Toast.LENGTH_SHORT).show();
                } else {
                    Crouton.makeText(getActivity(), R.string.subscribe_failure, Style.ALERT).show();
                }
                break;
            case 48:
                adapter.notifyDataSetChanged();
                Crouton.makeText(getActivity(), R.string.subscribe_success, Style.CONFIRM).show();
                break;
            // Task type 24: the tag is read again now that its info is stored, and then the
            // adapter is built.
            case 24:
                currentTag = new TagsDao(realm).findTagById(tagId);
                setupAdapter();
                break;
            case 105:
                stopEmptyLoading();
                // adapter may still be null here if tag info never arrived, so the empty-list text
                // is checked only when an adapter exists.
                if (adapter != null && adapter.getItemCount() == 0) {
                    showEmptyText(R.string.internet_anomaly);
                }
                break;
        }
    }

    @Override
    public void onStatusChanged(CoreService.ConnectionStatus status, String message) {
        super.onStatusChanged(status, message);
        // On each status change while connected, the current tag page is requested again; before
        // the tag is known, its tagInfo reply (task 24) asks for the page.
        if (CoreService.connected && currentTag != null) {
            enterTag();
        }
    }

    public void setupAdapter() {
        ThreadDao threadDao = new ThreadDao(realm);
        // A new adapter replaces any earlier one, since this runs both from onActivityCreated and
        // from task type 24.
        adapter = new ThreadAdapter(getActivity(), threadDao.getTagThreads(tagId), realm, tagName, tagId);
        recyclerview.setAdapter(adapter);

        if (adapter.getItemCount() > 0) {
            // With stored threads, the cursor starts at the first item's attach id; with none, the
            // empty view loads instead.
            startId = adapter.getItem(0).getAttachId();
        } else {
            startEmptyLoading();
        }

        enterTag();
    }

    @Override
    public void loadData() {

    }

    /*************************For Toolbar Animation********************************************/
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // scrollCallBack is set in onAttach, so these forwards only work once the fragment is
        // attached.
        scrollCallBack.onScrollChanged(scrollY, firstScroll, dragging);
    }

    @Override
    public void onDownMotionEvent() {
        scrollCallBack.onTouchDown();
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        scrollCallBack.onScrollStateChanged(scrollState);
    }

    /********************************************************************************************/

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerview.setScrollViewCallbacks(this);

        realm = Realm.getDefaultInstance();
        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                if (adapter != null) {
                    if (adapter.getItemCount() > 0) {
                        hideEmptyView();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };
        realm.addChangeListener(realmListener);
        currentTag = new TagsDao(realm).findTagById(tagId);
        // A stored tag without a portrait is handled like a missing one, so tag info is fetched
        // first.
        if (currentTag != null && !TextUtils.isEmpty(currentTag.getPortrait())) {
            setupAdapter();
        } else {
            Logger.d("currentTag is null");
            loadTagInfo();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement ScrollCallBack; otherwise attaching fails with a
            // ClassCastException that names the activity.
            scrollCallBack = (ScrollCallBack) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ScrollCallBack");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments are optional here; without them tagId stays null.
        if (bundle != null) {
            tagId = bundle.getString("tagId");
            tagName = bundle.getString("tagName");
            type = bundle.getInt("type", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.removeChangeListener(realmListener);
            realm.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerview.requestFocus();
    }

    @Override
    public void onLoadMore() {
        if (!requesting) {
            // The last thread sets the cursor: its attach id when lastEditId is non-empty,
            // otherwise its own id. requesting stays true until task type 41 arrives.
            Threads threads = adapter.getItem(adapter.getItemCount() - 1);
            if (threads != null) {
                if (!TextUtils.isEmpty(threads.getLastEditId())) {
                    startId = threads.getAttachId();
                } else {
                    startId = threads.getId();
                }
                CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "getThreads", Topic.buildTagStartLimitParams(tagId, startId, pageSize));
                requesting = true;
            }
        }
    }

    /**
     * Three scroll callbacks that the fragment passes to the host activity unchanged.
     */
    public static interface ScrollCallBack {

        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

        public void onTouchDown();

        public void onScrollStateChanged(ScrollState scrollState);
    }
}
