/*
 * Tracks the last visible adapter position during scrolling and, once scrolling stops, tells
 * subclasses whether the list has reached its end or come near it. onScrolled detects the layout
 * manager type once, caches it, and updates lastVisiblePosition. onScrollStateChanged uses the
 * position stored by the latest onScrolled call.
 */
package com.taltaza.board.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener{

    private String tag = this.getClass().getSimpleName();

    /**
     * Detected on the first onScrolled and kept afterwards; because it is protected, a subclass
     * can set it in advance and skip detection.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;

    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    private int lastVisiblePosition;

    /**
     * Sized to the span count on first use and reused on later scrolls.
     */
    private int[] lastPositions;


    /**
     * 滑动到底部
     */
    public abstract void onReachBottom();

    /**
     * 滑动到底部的一个小范围
     */
    public abstract void onNearBottom();


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        this.scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        //计算未显示item的个数
        int leftItemCount = totalItemCount - lastVisiblePosition;
        //有子项且滑动停止时开始检测
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            //检测是否到达底部
            if (lastVisiblePosition >= totalItemCount - 1) {
                // With 100 items, a last visible position of 99 calls onReachBottom; 75 leaves 25
                // items, which is at most 30, so it calls onNearBottom; 50 calls neither.
                onReachBottom();
            } else if (leftItemCount <= 30) {
                onNearBottom();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                // Any other layout manager throws here, because no last-visible lookup is defined
                // for it.
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        switch (layoutManagerType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Staggered spans end at different positions, so the furthest one counts; spans
                // ending at 7, 9 and 8 give 9.
                lastVisiblePosition = findMaxPosition(lastPositions);
                break;

        }
    }

    private int findMaxPosition(int[] positions) {
        int max = positions[0];
        for (int i : positions) {
            max = i > max ? i : max;
        }
        return max;
    }

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR, GRID, STAGGERED_GRID
    }
}
