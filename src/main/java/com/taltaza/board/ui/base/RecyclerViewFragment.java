/*
 * Base for fragments that show a list with pull-to-refresh and an empty-state view. onCreateView
 * inflates fragment_rv and binds the views. onViewCreated then sets up the refresh spinner, the
 * layout manager chosen by getLayoutType, a one-pixel divider, and two scroll listeners: one gates
 * pull-to-refresh, the other asks for more data near the end. Pulling to refresh calls loadData,
 * and the helper methods let subclasses switch the empty view between loading, text, tip and
 * hidden.
 */
package com.taltaza.board.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.view.recyclerdivided.HorizontalDividerItemDecoration;
import com.taltaza.board.widget.EmptyView;
import com.taltaza.board.widget.OnRcvScrollListener;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public abstract class RecyclerViewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        EmptyView.LoadingListener {
    /**
     * Values for getLayoutType. TYPE_CUSTOM, or any other value, sets no layout manager here, so
     * the subclass has to provide one.
     */
    public static int TYPE_LINEAR = 1;
    public static int TYPE_GRID = 2;
    public static int TYPE_CUSTOM = 3;
    public abstract int getLayoutType();
    public abstract boolean isSwipeEnabled();
    public abstract void onLoadMore();
    public abstract void loadData();

    View rootView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Stays null unless the layout type is linear; the scroll listener checks this before using
     * it.
     */
    LinearLayoutManager linearLayoutManager;
    @InjectView(R.id.swipe_refresh) SwipeRefreshLayout swipe_refresh;
    @InjectView(R.id.empty_view) public EmptyView empty_view;
    @InjectView(R.id.recyclerview) public ObservableRecyclerView recyclerview;

    private void initSwipeRefresh() {
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipe_refresh.setOnRefreshListener(this);
        // The spinner shows at once, before any load starts; stopRefreshing turns it off.
        swipe_refresh.setRefreshing(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rv, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initSwipeRefresh();

        if (isSwipeEnabled()) enableSwipeRefresh();
        else disableSwipeRefresh();

        int layoutType = getLayoutType();
        if (layoutType == TYPE_LINEAR) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(linearLayoutManager);
        } else if (layoutType == TYPE_GRID) {
            // Three columns per row.
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(gridLayoutManager);
        }

        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.common_row_divider)
                .size(1)
                .build());

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 切换 SwipeRefresh 的可用状态
                if (isSwipeEnabled() && linearLayoutManager != null) {
                    int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    swipe_refresh.setEnabled(first == 0);
                }
            }
        });

        // RecyclerView 滚动回调
        recyclerview.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onReachBottom() {
                onLoadMore();
            }

            @Override
            public void onNearBottom() {
                onLoadMore();
            }
        });

        empty_view.setLoadingListener(this);
        empty_view.setActivity(getActivity());
    }

    @Override
    public void onUserVisible() {}

    @Override
    public void onUserHidden() {}

    /**
     * A count above zero hides every empty-view state; zero or a negative count shows the home
     * layout.
     */
    public void setEmptyVisible(int count) {
        if (count > 0) {
            empty_view.hideAll();
        } else {
            empty_view.showHomeLayout();
        }
    }

    public void showEmptyText(@StringRes int res) {
        empty_view.stopLoading();
        empty_view.setText(res);
    }

    public void showEmptyMessage(String token, String orgId) {
        empty_view.stopLoading();
        empty_view.showTipWithLink(token, orgId);
    }

    public void hideEmptyView() {
        empty_view.hideAll();
    }

    public void startEmptyLoading() {
        // The isLoading checks make repeated start and stop calls do nothing extra.
        if (!empty_view.isLoading()) empty_view.startLoading();
    }

    public void stopEmptyLoading() {
        if (empty_view.isLoading()) empty_view.stopLoading();
    }

    public void enableSwipeRefresh() {
        swipe_refresh.setEnabled(true);
    }

    public void disableSwipeRefresh() {
        swipe_refresh.setEnabled(false);
    }

    public void stopRefreshing() {
        if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);
    }

    /**
     * Nothing here clears the spinner; stopRefreshing has to be called when loadData's work ends.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

}
