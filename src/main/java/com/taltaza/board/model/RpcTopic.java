package com.taltaza.board.model;

/**
 * The JSON after "rpc/" in an MQTT topic: the method and the request id, on the request and on
 * its answer. On an answer a positive err is an ErrorCode code, and zip marks a gzipped payload.
 */
public class RpcTopic {
    public String func;
    public long id;
    public int err;
    public boolean zip;
}
