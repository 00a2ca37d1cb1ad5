/*
 * Pages through Realm results of Threads for PhotoViewActivity's mode 2, one picture per thread.
 * Each page parses the thread's uri field as JSON and takes its size and key. It decides from the
 * size whether the picture is tall enough for the scale view, then builds a thumbnail URL and a
 * full URL from the key with DisplayImage.
 */
package com.taltaza.board.ui.activity;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltaza.board.R;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.view.photoview.PhotoDraweeView;
import com.taltaza.board.view.subscaleview.SubsamplingScaleImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.realm.RealmResults;

class PostListPagerAdapter extends PagerAdapter {
    final PhotoViewActivity activity;

    private RealmResults<Threads> threads;
    public PostListPagerAdapter(PhotoViewActivity activity, RealmResults threads) {
        this.activity = activity;
        this.threads = threads;
    }

    @Override
    public int getCount() {
        // Read from the RealmResults on every call.
        return threads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photoview_iv, container, false);
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.iv);
        PhotoDraweeView iv = (PhotoDraweeView) view.findViewById(R.id.as);
        Threads t = threads.get(position);
        String uri = t.getUri();
        // The uri field must hold JSON with "size" and "key" entries.
        JSONObject mediaObject = JSON.parseObject(uri);
        String size = mediaObject.getString("size");
        String key = mediaObject.getString("key");
        float[] wh = DisplayImage.parseSize(size);
        int mode = DisplayImage.defaultViewMode;
        boolean largePic = false;
        // With wh of {1000, 4000} the ratio is 4.0, above 3, so the large view mode and the scale
        // view are used; {1000, 2000} gives 2.0 and keeps the default mode.
        if ((wh[1] / wh[0] > 3)) {
            largePic = true;
            mode = DisplayImage.largeViewMode;
        }
        String url = DisplayImage.buildUrl(key, mode);
        // The thumbnail always uses thumbViewMode with 0, 0, whatever mode the full URL uses.
        String lowUri = DisplayImage.buildImageUrl(key, DisplayImage.thumbViewMode, 0, 0);
        // Large pictures load the thumbnail into the drawee and the full URL into the scale view;
        // others use the drawee alone.
        if (largePic) {
            DisplayImage.loadPhoto(Uri.parse(lowUri), null, iv);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageUri2(url, iv);
        } else {
            iv.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            DisplayImage.loadPhoto(Uri.parse(lowUri), Uri.parse(url), iv);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as the key.
        container.removeView((View) object);
    }
}
