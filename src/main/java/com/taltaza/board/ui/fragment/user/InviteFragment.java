/*
 * Lists invitation candidates for one tag, page by page, in a recycler view backed by an
 * InviteAdapter. newInstance stores the tag id and onCreate reads it. onViewCreated hides the list
 * behind the loading view and adds the scroll listener, and onActivityCreated builds the adapter
 * and asks for the first page. Each reply appends its users, moves lastId on and clears loading,
 * so the next scroll can ask again.
 */
package com.taltaza.board.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.adapter.InviteAdapter;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.view.recyclerdivided.HorizontalDividerItemDecoration;
import com.taltaza.board.widget.EmptyView;
import com.taltaza.board.widget.OnRcvScrollListener;
import com.umeng.analytics.MobclickAgent;

public class InviteFragment extends BaseFragment implements EmptyView.LoadingListener{


    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.empty_view)
    EmptyView empty_view;

    private LinearLayoutManager layoutManager;
    private InviteAdapter adapter;

    private int pageSize = 20;
    private String lastId = "0";
    private String tagId;
    /**
     * This is true from a request until its reply, so only one candidates request is out at a
     * time.
     */
    private boolean loading;

    public InviteFragment() {

    }

    public static InviteFragment newInstance(String tagId) {
        InviteFragment fragment = new InviteFragment();
        Bundle args = new Bundle();
        args.putString("tagId",tagId);
        fragment.setArguments(args);
        return fragment;
    }

    final void requestCandidates(){
        // While a request is pending, every further call, such as repeated scroll signals, returns
        // without publishing.
        if(!loading) {
            loading = true;
            // Sends the tag id, the cursor and the page size; the first call uses lastId "0" and a
            // page size of 20.
            CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "inviCandidates", Topic.buildTagMarkLimitParams(tagId, lastId, pageSize));
        }
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserHidden() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new adapter is made each time the activity is created; the loading view starts only
        // when the adapter reports no items.
        adapter = new InviteAdapter(getActivity(), userId, hashedSecret,tagId);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            empty_view.startLoading();
        }
        // The first request is sent after the adapter exists, because the reply handler appends to
        // it.
        requestCandidates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tagId is read in onCreate so it is set before onActivityCreated sends the first request.
        this.tagId = getArguments().getString("tagId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_members, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InviteFragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InviteFragment");

    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        super.handleTaskEvent(event,vibrate);
        switch (event.taskType) {
            case 103:
                // The reply's message becomes the next cursor as it is, so a reply with "57" makes
                // the next request start after 57.
                lastId = event.message;
                // The rows arrive in the event and are appended, so earlier pages stay on the
                // list.
                adapter.addUsers(event.users);
                // loading is cleared only here; until a reply of this type arrives, no further
                // page is asked for.
                loading = false;
                if (empty_view.isLoading()) {
                    empty_view.stopLoading();
                }
                recyclerView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        empty_view.setVisibility(View.VISIBLE);
        empty_view.setLoadingListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.divider_gray).size(1).build());
        // Both bottom signals may fire during one scroll; the loading flag lets only the first one
        // publish.
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onReachBottom() {
                requestCandidates();
            }

            @Override
            public void onNearBottom() {
                requestCandidates();
            }
        });
    }
}
