/*
 * Changes RecyclerView's upward scroll check so that a first child whose top edge lies above the
 * view still counts as scrollable; downward checks use the base class.
 */
package com.taltaza.board.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FixedRecyclerView extends RecyclerView {

    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    /**
     * @return 如果返回true则代表可以响应垂直方向的滑动事件，返回false则反之
     */
    @Override
    public boolean canScrollVertically(int direction) {
        //direction<1时，除基类方法外，第一个元素顶部超出时也视为可以滑动
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            // If the base returns false and the first child's top is -12, this returns true; with
            // no children, it returns the base result.
            return !original && getChildAt(0) != null && getChildAt(0).getTop() < 0
                || original;

        }
        // 其余方向使用基类的方法
        else {
            return super.canScrollVertically(direction);
        }
    }
}
