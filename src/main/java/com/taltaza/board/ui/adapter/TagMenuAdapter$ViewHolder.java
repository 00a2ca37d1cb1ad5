package com.taltaza.board.ui.adapter;

import android.widget.TextView;

/**
 * Holds the single label of a menu row.
 */
class TagMenuAdapter$ViewHolder {
    TextView label;

    TagMenuAdapter$ViewHolder() {
    }
}
