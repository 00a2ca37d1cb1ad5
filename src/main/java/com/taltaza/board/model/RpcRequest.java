package com.taltaza.board.model;

/**
 * A request still waiting for its answer, kept in memory by RpcManager under its sid. For an RPC
 * call, operate is the method name; for content published on a channel, operate is the channel
 * ("t/", "u/" or "th/") and topic the target after it. content is the params or payload JSON.
 */
public class RpcRequest {
    private long sid;
    private String operate;
    private String topic;
    private String content;

    public RpcRequest(long sid, String type, String content) {
        this.sid = sid;
        this.operate = type;
        this.content = content;
    }

    public RpcRequest(long sid, String channel, String topic, String content) {
        this.sid = sid;
        this.operate = channel;
        this.topic = topic;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getOperate() {
        return operate;
    }

    public long getSid() {
        return sid;
    }

    public String getTopic() {
        return topic;
    }
}
