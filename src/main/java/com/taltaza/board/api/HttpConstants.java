package com.taltaza.board.api;

import com.taltaza.board.preference.BoardPreference;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpConstants {
    public static String imagesUrl = "https://auth.service.example:8082/images?";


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
