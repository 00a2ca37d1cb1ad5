/*
 * Describes the source a message quotes, stored by Realm and reached from Message through its
 * origin link: a type code plus tag id and tag text, uri, body text, author text and post id. Each
 * setter stores its argument as given, null included, and each getter returns the field unchanged.
 */
package com.taltaza.board.model.message;

import io.realm.RealmObject;

public class Origin extends RealmObject {
    // type的应该是 选项  1 是refer;
    private int t;
    private String tagId;
    private String uri;
    private String text;
    private String tagText;
    private String authorText;
    private String postId;

    public String getAuthorText() {
        return authorText;
    }

    public String getPostId() {
        return postId;
    }

    public int getT() {
        return t;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagText() {
        return tagText;
    }

    public String getText() {
        return text;
    }

    public String getUri() {
        return uri;
    }

    public void setAuthorText(String authorText) {
        this.authorText = authorText;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }


}
