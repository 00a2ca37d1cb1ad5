package com.taltaza.board.widget.observedrecylerview;

public interface ObservableScrollViewCallbacks {
    /**
     * Called when the view is scrolled.
     *
     * @param scrollY        Current vertical scroll origin.
     * @param firstScroll    True if this is the first scroll event.
     * @param dragging       True if the user is dragging.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Receives STOP, UP or DOWN.
     */
    void onScrollStateChanged(ScrollState scrollState);

    void onTouchDown();
}
