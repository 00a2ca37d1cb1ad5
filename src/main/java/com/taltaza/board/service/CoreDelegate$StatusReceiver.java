package com.taltaza.board.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends status broadcasts from the service to the registered handlers, in the order they were
 * registered.
 */
public class CoreDelegate$StatusReceiver extends BroadcastReceiver {

        private List<CoreDelegate$StatusHandler> handlers = new ArrayList<CoreDelegate$StatusHandler>();

        public CoreDelegate$StatusReceiver() {
        }

        /**
         * Duplicate registrations are ignored, so each handler is called at most once per
         * broadcast.
         */
        public void addHandler(CoreDelegate$StatusHandler statusHandler) {
            if (!handlers.contains(statusHandler))
                handlers.add(statusHandler);
        }

        public void removeHandler(CoreDelegate$StatusHandler statusHandler) {
            if (handlers.contains(statusHandler))
                handlers.remove(statusHandler);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Throws if the intent has no action; a missing statusAction extra also throws just
            // below.
            if (intent != null && intent.getAction().equals("com.taltaza.board.services.mqtt.STATUS")) {

                String statusAction = intent.getStringExtra("statusAction");

                if (statusAction.equals("com.taltaza.board.services.mqtt.CLIENT_STATUS")) {
                    // the status code is the ordinal of the connection status
                    CoreService$ConnectionStatus status = CoreService$ConnectionStatus.class.getEnumConstants()[intent.getIntExtra("com.taltaza.board.services.mqtt.STATUS_CODE", 0)];
                    String message = intent.getStringExtra("com.taltaza.board.services.mqtt.STATUS_MSG");
                    for (CoreDelegate$StatusHandler handler : handlers) {
                        handler.onStatusChanged(status, message);
                    }
                } else if (statusAction.equals("com.taltaza.board.services.mqtt.RESPONSE_ERROR")) {
                    int errorCode = intent.getIntExtra("errorCode", 0);
                    String errorTopic = intent.getStringExtra("errorTopic");
                    for (CoreDelegate$StatusHandler handler : handlers)
                        handler.onResponseError(errorCode, errorTopic, true);

                }

            }
        }
    }
