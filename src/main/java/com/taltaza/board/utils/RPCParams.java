/*
 * Collects named call parameters in a HashMap through chained addParam calls. A repeated key
 * replaces the earlier value, and getParams returns the live map itself.
 */
package com.taltaza.board.utils;

import java.util.HashMap;
import java.util.Map;

public class RPCParams {
    private final Map<String, Object> params = new HashMap<>();

    public RPCParams addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
