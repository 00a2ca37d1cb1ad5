package com.taltaza.board.view.photoview;

import android.view.View;

/**
 * Told of a single tap on the photo of a PhotoDraweeView.
 */
public interface OnPhotoTapListener {

    /**
     * x and y are relative to the shown photo, from 0 at its left or top edge to 1 at its right or
     * bottom edge. Before the photo's size is known they are relative to the view.
     */
    void onPhotoTap(View view, float x, float y);
}
