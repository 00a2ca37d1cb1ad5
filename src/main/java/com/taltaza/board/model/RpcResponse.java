package com.taltaza.board.model;

/**
 * A JSON-RPC 2.0 reply as parsed from the whole envelope. result holds the result as JSON text
 * (an object result is turned into its text); error is null on success.
 */
public class RpcResponse {
    public String result;
    public RpcError error;

    /**
     * The error member of a reply; code is looked up in ErrorCode.
     */
    public static class RpcError {
        public int code;
    }
}
