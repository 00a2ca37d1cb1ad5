/*
 * Stand-in for the Umeng social share SDK, written for this project: the platforms a post can be
 * shared to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
