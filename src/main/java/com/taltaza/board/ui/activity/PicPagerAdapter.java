/*
 * Shows PhotoViewActivity's single picture on one page, choosing between a subsampling scale view
 * and a drawee by the activity's largePic flag. A click on the scale view reaches
 * PhotoViewActivity.onClick, and a tap on the drawee reaches PicPagerTapListener; both close the
 * activity.
 */
package com.taltaza.board.ui.activity;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltaza.board.R;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.view.photoview.PhotoDraweeView;
import com.taltaza.board.view.subscaleview.SubsamplingScaleImageView;

class PicPagerAdapter extends PagerAdapter {
    final PhotoViewActivity activity ;
    PicPagerAdapter(PhotoViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photoview_iv, container, false);
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.iv);
        PhotoDraweeView iv = (PhotoDraweeView) view.findViewById(R.id.as);
        imageView.setOnClickListener(activity);
        iv.setOnPhotoTapListener(new PicPagerTapListener(this));
        // Large pictures show the low URI in the drawee and give the high URI, with the drawee, to
        // the scale view; otherwise the drawee alone gets both URIs and the scale view is hidden.
        if (activity.largePic) {
            imageView.setVisibility(View.VISIBLE);
            DisplayImage.loadPhoto(Uri.parse(activity.lowUri), null, iv);
            imageView.setImageUri2(activity.highUri, iv);
        } else {
            iv.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            DisplayImage.loadPhoto(Uri.parse(activity.lowUri), Uri.parse(activity.highUri), iv);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
