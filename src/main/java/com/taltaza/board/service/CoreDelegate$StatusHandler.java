package com.taltaza.board.service;

/**
 * Callbacks for connection status changes and for error replies from the service.
 */
public interface CoreDelegate$StatusHandler {
        void onStatusChanged(CoreService$ConnectionStatus status, String statusMsg);

        void onResponseError(int errorCode, String errorTopic, boolean hasRPCRequest);
    }
