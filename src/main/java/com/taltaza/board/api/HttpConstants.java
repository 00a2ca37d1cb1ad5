package com.taltaza.board.api;

import com.taltaza.board.preference.BoardPreference;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpConstants {
    public static String imagesUrl = "https://auth.service.example:8082/images?";

    /**
     * System property that points the app at a backend on this machine: "host:port" of its HTTP
     * side (RPC at /rpc, images at /images, the upload endpoint at /upload). Its MQTT side listens
     * on the same host at 1883. When unset, the stored magic number picks one of the fixed servers
     * below. CoreService reads the host once, when its class loads.
     */
    public static final String SERVER_PROPERTY = "board.server";

    private static String getServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? null : server;
    }

    /**
     * The URL the upload SDK posts to, or null for the SDK's own upload hosts.
     */
    public static String getUploadUrl() {
        return getServer() == null ? null : getBaseUrl() + "/upload";
    }


    public static URL getRpcUrl() {
        URL url = null;
        try {
            url = new URL(getBaseUrl() + "/rpc");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getImagesUrl() {
        return getBaseUrl() + "/images?";
    }

    // the stored preference value selects which server is used
    public static String getBaseUrl() {
        String baseUrl;
        if (getServer() != null) {
            return "http://" + getServer();
        }
        int magicNum = BoardPreference.getInstance().getMagicNum();
        if (magicNum == 0x400) { //1024
            baseUrl = "http://203.0.113.10:8081";
        } else if (magicNum == 0x7D68) { //32104
            baseUrl = "http://192.168.1.190:8081";
        } else {
            baseUrl = "https://auth.service.example:8082";
        }
        return baseUrl;
    }

    public static String getHost() {
        String host;
        String server = getServer();
        if (server != null) {
            int colon = server.lastIndexOf(':');
            return colon < 0 ? server : server.substring(0, colon);
        }
        int magicNum = BoardPreference.getInstance().getMagicNum();
        if (magicNum == 0x400) { //1024
            host = "203.0.113.10";
        } else if (magicNum == 0x7D68) { //32104
            host = "192.168.1.190";
        } else {
            host = "mobile.service.example";
        }
        return host;
    }
}
