/*
 * Stand-in for the Umeng social share SDK, written for this project. No share platform can be
 * reached from here, so a post is shared nowhere: the listener hears it start and then complete
 * with status 40000 (not sent).
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

    public static final int NOT_SENT = 40000;

    private final SocializeEntity entity;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public void postShare(Activity activity, SHARE_MEDIA platform,
                          SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, NOT_SENT, entity);
    }
}
