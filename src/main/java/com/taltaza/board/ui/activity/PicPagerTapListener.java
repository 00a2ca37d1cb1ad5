/*
 * Closes the PhotoViewActivity behind the given adapter on any photo tap, wherever the tap lands.
 */
package com.taltaza.board.ui.activity;

import android.view.View;

import com.taltaza.board.view.photoview.OnPhotoTapListener;

class PicPagerTapListener implements OnPhotoTapListener
{
    final PicPagerAdapter adapter;

    PicPagerTapListener(PicPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y)
    {
        adapter.activity.finish();
    }
}
