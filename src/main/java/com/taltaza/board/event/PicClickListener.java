/*
 * Click listener that opens either the photo viewer or a user profile, choosing by the clicked
 * view's id. One constructor fills the photo fields and the other fills only the user id, so an
 * instance is meant for views whose ids match the constructor that built it.
 */
package com.taltaza.board.event;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.taltaza.board.R;
import com.taltaza.board.ui.activity.PhotoViewActivity;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.utils.UiUtil;

public class PicClickListener implements View.OnClickListener{

    private Context context;
    private String userId;
    /**
     * Defaults to 1 and is overwritten only by the photo constructor; a listener built with a user
     * id and then clicked on an image id opens the viewer with mode 1, position 0 and null URIs.
     */
    private int photoViewMode = 1;
    private int currentPosition;
    private String lowUri;
    private String highUri;
    private String photoUid;
    private boolean largePic;

    public PicClickListener(Context context,int photoViewMode,int currentPosition,String lowUri,String highUri,String photoUid,boolean largePic){
        this.context = context;
        this.photoViewMode = photoViewMode;
        this.currentPosition = currentPosition;
        this.lowUri = lowUri;
        this.highUri = highUri;
        this.photoUid = photoUid;
        this.largePic = largePic;
    }

    public PicClickListener(Context context,String userId){
        this.context = context;
        this.userId = userId;
    }

    public void openProfile(){
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        UiUtil.startActivity(context,ProfileActivity.class,bundle);
    }

    /**
     * The bundle keys, including "photoviewMode" with a lowercase v, are the same ones
     * ViewClickListener.openPhotoView sends.
     */
    public void openPhotoView(){
        Bundle bundle = new Bundle();
        bundle.putInt("photoviewMode",photoViewMode);
        bundle.putInt("currentPosition",currentPosition);
        bundle.putString("highUri",highUri);
        bundle.putString("lowUri",lowUri);
        bundle.putString("photoUid",photoUid);
        bundle.putBoolean("largePic",largePic);
        UiUtil.startActivity(context, PhotoViewActivity.class, bundle);
    }

    /**
     * Clicks on views whose ids are in neither group do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_threads_content_image:
            case R.id.message_image_left:
            case R.id.message_image_right:
            case R.id.item_photo_view:
                openPhotoView();
                break;
            case R.id.item_threads_user_avatar:
            case R.id.avatar_iv:
            case R.id.author_tv:
            case R.id.link_author_tv:
            case R.id.nickname_tv:
            case R.id.user_tv:
            case R.id.delete_false:
                openProfile();
                break;
        }
    }
}
