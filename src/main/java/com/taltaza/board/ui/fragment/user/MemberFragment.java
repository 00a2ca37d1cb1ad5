/*
 * Opens a Realm when the activity is created, builds both the adapter and the sticky-header
 * decoration over one live query of the tag's members, and closes the Realm in onDestroy.
 * requestMembers publishes a page request and sets loading; handleTaskEvent clears the flag when
 * the reply arrives and stores the next mark. The fragment itself never adds rows; after a notify,
 * the list shows whatever the Realm query holds.
 */
package com.taltaza.board.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.MemberDao;
import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.Member;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.adapter.MemberAdapter;
import com.taltaza.board.ui.adapter.MemberStickyAdapter;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.view.recyclerdivided.HorizontalDividerItemDecoration;
import com.taltaza.board.widget.EmptyView;
import com.taltaza.board.widget.OnRcvScrollListener;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Members of one tag, read live from Realm and grouped under sticky headers by permission (owner,
 * admins, members). Pages come from tagUsers (event 89 carries the next mark). The swipe actions
 * of each row follow the viewer's clearance in the tag: 40 owner, 30 admin.
 */
public class MemberFragment extends BaseFragment implements EmptyView.LoadingListener {

    @InjectView(R.id.recyclerview)
    RecyclerView recyclerView;
    @InjectView(R.id.empty_view)
    EmptyView empty_view;

    private Realm realm;
    private MemberAdapter adapter;

    private String tagId;
    /**
     * Sent as the limit with every page request.
     */
    private int pageSize = 20;
    /**
     * "0" asks for the first page; an empty mark in a reply means there is no further page.
     */
    private String nextMark = "0";
    /**
     * Set while a page request is pending, so scrolling cannot send it twice.
     */
    private boolean loading;

    public MemberFragment() {

    }

    public static MemberFragment newInstance(String tagId) {
        MemberFragment fragment = new MemberFragment();
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestMembers() {
        // Both guards are needed: loading stops a duplicate request while one is pending, and an
        // empty mark ends paging. For example, the first call sends "0" with limit 20; a reply
        // carrying "m1" lets the next scroll send "m1"; a reply carrying "" stops all further
        // requests.
        if (!loading && !TextUtils.isEmpty(nextMark)) {
            loading = true;
            CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "tagUsers",
                    Topic.buildTagMarkLimitTypeParams(tagId, nextMark, pageSize));
        }
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserHidden() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagId = getArguments().getString("tagId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_members, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        empty_view.setLoadingListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.common_row_divider)
                .size(1)
                .build());
        // Both callbacks ask for the next page; when both fire for one scroll, the loading flag
        // turns the second call into a no-op.
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onReachBottom() {
                requestMembers();
            }

            @Override
            public void onNearBottom() {
                requestMembers();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        realm = Realm.getDefaultInstance();
        // The same live results feed both the row adapter and the header adapter, so rows and
        // headers stay in step.
        RealmResults<Member> members = new MemberDao(realm).findMembersByTag(tagId);
        adapter = new MemberAdapter(getActivity(), members, realm);
        Tags tag = new TagsDao(realm).findTagById(tagId);
        if (tag != null) {
            // When the tag is not stored locally, the adapter keeps its default mode.
            adapter.setMode(tag.getClearance());
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyHeadersBuilder()
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setStickyHeadersAdapter(new MemberStickyAdapter(getActivity(), members))
                .build());
        // The spinner shows only when Realm has no cached members; cached rows appear at once
        // while a page is still fetched.
        if (adapter.getItemCount() == 0) {
            empty_view.startLoading();
        }
        // For a fresh fragment this sends mark "0", even when cached rows are already shown.
        requestMembers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before onActivityCreated ran.
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MemberFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MemberFragment");
    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        // The base class handles the event first; only the two codes below touch this list.
        super.handleTaskEvent(event, vibrate);
        switch (event.taskType) {
            case 89:
                nextMark = event.message;
                loading = false;
                // Stops the spinner started for an empty cache; the check skips stopping one that
                // never started.
                if (empty_view.isLoading()) {
                    empty_view.stopLoading();
                }
                adapter.notifyDataSetChanged();
                break;
            case 80:
                // Event 80 only redraws; it changes neither the mark nor the loading flag.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
