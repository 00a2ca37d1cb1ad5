/*
 * Detects a soft keyboard showing, hiding or resizing by recording each measured height and
 * comparing them on the next layout. The reference is the first height the view takes, which
 * onSizeChanged stores once. onMeasure appends the height it is offered and keeps measuring at
 * that reference. onLayout reads the batch, reports the difference to the listener and clears the
 * list. No callback fires until a listener is set.
 */
package com.taltaza.board.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.taltaza.board.logger.Logger;

import java.util.ArrayList;

public class KeyBoardLayout extends RelativeLayout {

    private OnResizeListener resizeListener;
    /**
     * Stays zero until the first non-zero size arrives, then never changes.
     */
    private int fullHeight = 0;
    /**
     * Heights offered since the last layout; onLayout empties it every time.
     */
    private ArrayList<Integer> measuredHeights = new ArrayList<>();
    private Context context;

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * @param measureSpec A measureSpec packed into an int
     * @return The size from measureSpec for AT_MOST and EXACTLY, otherwise 0
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            // An UNSPECIFIED pass records 0, which matches the full height only while that height
            // is still unknown.
            default:
                result = 0;
                break;
        }

        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // With one measure pass there is nothing to compare, so the batch is dropped without a
        // callback.
        if (measuredHeights.size() >= 2) {

            int firstMeasuredHeight = measuredHeights.get(0);
            int lastMeasuredHeight = measuredHeights.get(measuredHeights.size() - 1);
            // Example: full 1000 and last 600 give delta 400 for a show; a hide ends at 1000 and
            // gives 0.
            int delta = fullHeight - lastMeasuredHeight;

            // A batch that ends at full height (an unchanged one too) is read as hidden; one that
            // starts there and ends smaller as shown.
            if (lastMeasuredHeight == fullHeight) {
                if (resizeListener != null) {
                    resizeListener.onKeyboardHidden(delta);
                }
            } else if (firstMeasuredHeight == fullHeight) {
                if (resizeListener != null) {
                    resizeListener.onKeyboardShown(delta);
                }
            } else {
                if (resizeListener != null) {
                    Logger.a("resize keyboard");
                    resizeListener.onKeyboardResized(delta);
                }
            }

            measuredHeights.clear();

        } else {
            measuredHeights.clear();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measuredHeight = measureHeight(heightMeasureSpec);
        measuredHeights.add(measuredHeight);

        if (fullHeight != 0) {

            // Keep measuring at the first known full height
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // Only the size is replaced and the mode is kept, so the view is still measured at
            // full height while the recorded value reflects the keyboard.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fullHeight, heightMode));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A size change while the keyboard is open cannot move the reference.
        if (this.fullHeight == 0) {
            this.fullHeight = h;
        }
    }

    public void setOnResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public interface OnResizeListener {
        void onKeyboardHidden(int delta);

        void onKeyboardShown(int delta);

        void onKeyboardResized(int delta);
    }
}
