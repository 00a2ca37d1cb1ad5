/*
 * A plain Realm bean with three string fields, each with a getter and a setter and no checks, so
 * any field not set reads as null.
 */
package com.taltaza.board.model;

import io.realm.RealmObject;

/**
 * Realm-persisted picture, keyed by portrait, with its preview and full-size addresses.
 */
public class Portrait extends RealmObject {
    private String portrait;
    private String previewUrl;
    private String url;

    public String getPortrait() {
        return portrait;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * On a managed instance this setter needs a Realm write transaction, like the other two.
     */
    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
