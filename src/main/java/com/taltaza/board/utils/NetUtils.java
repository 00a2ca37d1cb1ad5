/*
 * Checks through the system ConnectivityManager whether the device has a connected active network,
 * and defines string labels for network states.
 */
package com.taltaza.board.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /**
     * 网络状态
     */
    public enum NetWorkSate {

        /**
         * Each constant carries a lowercase label, which getType returns.
         */
        NOT_CONNECT("not_connect"), NET_WIFI("net_wifi"), NET_2G("net_2g"), NET_3G("net_3g"), NET_4G("net_4g");

        private NetWorkSate(String type) {
            this.type = type;
        }

        private String type;

        public String getType() {
            return type;
        }

    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // not connected, as does a network that exists but is not connected yet.
        NetworkInfo activeNetwork = getConnectivityManager(context).getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }
}
