package com.taltaza.board.ui.adapter;

import android.widget.TextView;

/**
 * Holds the single label of a thread menu row.
 */
class ThreadMenuAdapter$ViewHolder {
    TextView label;

    ThreadMenuAdapter$ViewHolder() {
    }
}
