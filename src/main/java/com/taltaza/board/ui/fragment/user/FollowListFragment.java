/*
 * Shows a paged list of the users the current user follows, or of their followers, read from Realm
 * and refreshed as server pages arrive. The "from" argument chooses the list in initAdapter, which
 * opens the realm, picks the request name and the query, and attaches the adapter. requestUsers
 * then asks for the page after lastId. A reply event moves lastId forward, hides the loading view
 * and redraws the list, and scrolling to the bottom asks for the next page.
 */
package com.taltaza.board.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.user.User;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.adapter.FollowListAdapter;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.view.recyclerdivided.HorizontalDividerItemDecoration;
import com.taltaza.board.widget.EmptyView;
import com.taltaza.board.widget.OnRcvScrollListener;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmResults;

public class FollowListFragment extends BaseFragment implements EmptyView.LoadingListener {

	@InjectView(R.id.recyclerView)
	RecyclerView recyclerView;
	@InjectView(R.id.empty_view)
	EmptyView empty_view;

	private Realm realm;
	private LinearLayoutManager layoutManager;
	private FollowListAdapter adapter;

	private RealmResults<User> users;
	private int pageSize = 20;
	/**
	 * This cursor is sent with each request: "0" for the first page, then the id carried by the
	 * last reply.
	 */
	private String lastId = "0";

	private String fromType;
	private String requestName;

	public FollowListFragment() {

	}

	public static FollowListFragment newInstance(String from) {
		FollowListFragment fragment = new FollowListFragment();
		Bundle args = new Bundle();
		args.putString("from",from);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onUserVisible() {

	}

	@Override
	public void onUserHidden() {

	}

	public void requestUsers() {
		Logger.log("from:" + fromType);
		Logger.log(requestName);
		// requestName is set in initAdapter, so that must run first or the request
		// name is null.
		CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), requestName, Topic.buildUserMarkLimitParamsFollow(userId, lastId, pageSize));
	}

	// Opens the realm and shows the stored users of the list type
	private void initAdapter() {
		// Opened here once, also when the view is made again, and closed in onDestroy; the
		// adapter's results stay valid only while it is open.
		if (realm == null) realm = Realm.getDefaultInstance();

		// fromType comes from the "from" argument read in onCreate; "following" and "follower"
		// each pair a request name with the matching stored query.
		if(this.fromType.equals("following")){
			requestName = "followeeList";
			users = new UserDao(realm).getFollowingUsers();
		}else if(this.fromType.equals("follower")){
			requestName = "followerList";
			users = new UserDao(realm).getFollowerUsers();
		}
		// The adapter is built on the realm results, so it shows what is already stored before any
		// reply arrives; only an empty list starts the loading view.
		adapter = new FollowListAdapter(getActivity(), users,realm);
		recyclerView.setAdapter(adapter);
		if (adapter.getItemCount() == 0) {
			empty_view.startLoading();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onViewCreated, so the recycler view already has its layout manager when
		// the adapter is attached.
		initAdapter();
		requestUsers();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument is read before any view exists, so initAdapter can branch on it.
		this.fromType = getArguments().getString("from");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_members, container, false);
		ButterKnife.inject(this, view);
		return view;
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
		MobclickAgent.onPageEnd("FollowListFragment");

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FollowListFragment");

	}

	@Override
	public void handleTaskEvent(TaskEvent event, boolean vibrate) {
		super.handleTaskEvent(event,vibrate);
		switch (event.taskType) {
			case 82:
				// An empty message keeps the old cursor, so the next scroll asks again for the
				// page after the same id. A message of "120" makes the next request start after
				// 120.
				if (!TextUtils.isEmpty(event.message)) {
					lastId = event.message;
				}
				if (empty_view.isLoading()) {
					empty_view.stopLoading();
				}
				recyclerView.setVisibility(View.VISIBLE);
				// No rows come with the event; the adapter redraws from its realm results.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		empty_view.setVisibility(View.VISIBLE);
		empty_view.setLoadingListener(this);

		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// The list stays hidden, with the empty view in front, until the first reply makes it
		// visible.
		recyclerView.setVisibility(View.GONE);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.divider_gray).size(1).build());
		// Both bottom signals send a request with the current lastId, so each scroll near the end
		// can publish another page request.
		recyclerView.addOnScrollListener(new OnRcvScrollListener() {
			@Override
			public void onReachBottom() {
				requestUsers();
			}

			@Override
			public void onNearBottom() {
				requestUsers();
			}
		});
	}
}
