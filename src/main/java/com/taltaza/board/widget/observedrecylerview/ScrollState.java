package com.taltaza.board.widget.observedrecylerview;

/**
 * The scroll state of the view.
 */
public enum ScrollState {
    /**
     * Scroll was stopped.
     */
    STOP,
    /**
     * UP and DOWN give the scroll direction.
     */
    UP,
    DOWN
}
