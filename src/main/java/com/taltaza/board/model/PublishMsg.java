package com.taltaza.board.model;

import com.taltaza.board.model.message.Origin;

/**
 * The payload of content published on "t/", "u/" and "th/": the media type t (1 text, 2 image,
 * 3 with an origin), the text, the image uri JSON (or ""), the shared origin if any, and the sid
 * that the server's s/receipt echoes as Sid.
 */
public class PublishMsg {
    private int t;
    private String text;
    private String uri;
    private Origin origin;
    private long sid;

    public PublishMsg(int type, String text, String docType, long time) {
        this.t = type;
        this.text = text;
        this.uri = docType;
        this.sid = time;
    }

    public PublishMsg(int type, String text, String docType, Origin origin, long time) {
        this(type, text, docType, time);
        this.origin = origin;
    }

    public Origin getOrigin() {
        return origin;
    }

    public long getSid() {
        return sid;
    }

    public int getT() {
        return t;
    }

    public String getText() {
        return text;
    }

    public String getUri() {
        return uri;
    }
}
