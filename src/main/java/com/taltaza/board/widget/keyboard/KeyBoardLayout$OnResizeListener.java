package com.taltaza.board.widget.keyboard;

/**
 * Delta is the full height minus the last offered height.
 */
public interface KeyBoardLayout$OnResizeListener {
        void onKeyboardHidden(int delta);

        void onKeyboardShown(int delta);

        void onKeyboardResized(int delta);
    }
