package com.taltaza.board.model;

/**
 * Holders for uploaded images: FilePut is the filePut request (what the image is for), Uri the
 * JSON stored in a thread's or message's uri (the storage key and the "{w,h}" size).
 */
public class PortraitUri {

    public static class FilePut {
        public String usage;
        public String category;
        public String forId;
    }

    public static class Uri {
        public String key;
        public String size;
    }
}
