/*
 * Plain, unstored record of the signed-in account: identifiers, credentials, two profile strings
 * and a first-logon flag, all kept exactly as set.
 */
package com.taltaza.board.model.user;

public class BaseUser {
    private String id;
    /**
     * NotificationReceiver uses this value as the key for Board.decryptData and
     * Board.decryptBytes, and drops every incoming message when it is null or empty.
     */
    private String secret;
    private String password;
    private String assage;
    private String portraint;
    private boolean firstLogon;

    public String getAssage() {
        return assage;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getPortraint() {
        return portraint;
    }

    public String getSecret() {
        return secret;
    }

    public boolean isFirstLogon() {
        return firstLogon;
    }

    public void setAssage(String assage) {
        this.assage = assage;
    }

    public void setFirstLogon(boolean firstLogon) {
        this.firstLogon = firstLogon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPortraint(String portraint) {
        this.portraint = portraint;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
