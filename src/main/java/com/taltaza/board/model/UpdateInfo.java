package com.taltaza.board.model;

/**
 * The checkUpdate answer: whether a newer build exists, what it brings, and where to download it.
 */
public class UpdateInfo {
    public boolean hasUpdate;
    public String whatsNew;
    public String url;
}
