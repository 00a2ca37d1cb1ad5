/*
 * Same profile-or-photo launcher as PicClickListener, but reached through
 * RecyclerHolder.OnViewClickListener: the holder calls openProfile or openPhotoView directly
 * instead of this class choosing by view id. The constructor that built the instance decides which
 * fields hold data, so only the matching method gets meaningful values.
 */
package com.taltaza.board.event;

import android.content.Context;
import android.os.Bundle;

import com.taltaza.board.ui.activity.PhotoViewActivity;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;

public class ViewClickListener implements RecyclerHolder.OnViewClickListener{

    private Context context;
    private String userId;
    /**
     * Stays 1 unless the photo constructor sets it; after the user-id constructor, openPhotoView
     * sends mode 1, position 0 and null URIs.
     */
    private int photoviewMode = 1;
    private int currentPosition;
    private String lowUri;
    private String highUri;
    private String photoUid;
    private boolean largePic;

    public ViewClickListener(Context context,int photoviewMode,int currentPosition,String lowUri,String highUri,String photoUid,boolean largePic){
        this.context = context;
        this.photoviewMode = photoviewMode;
        this.currentPosition = currentPosition;
        this.lowUri = lowUri;
        this.highUri = highUri;
        this.photoUid = photoUid;
        this.largePic = largePic;
    }

    public ViewClickListener(Context context,String userId){
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void openProfile(){
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        UiUtil.startActivity(context,ProfileActivity.class,bundle);
    }

    @Override
    public void openPhotoView(){
        Bundle bundle = new Bundle();
        bundle.putInt("photoviewMode",photoviewMode);
        bundle.putInt("currentPosition",currentPosition);
        bundle.putString("highUri",highUri);
        bundle.putString("lowUri",lowUri);
        bundle.putString("photoUid",photoUid);
        bundle.putBoolean("largePic",largePic);
        UiUtil.startActivity(context, PhotoViewActivity.class, bundle);
    }

}
