package com.taltaza.board.model;

import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.notify.Notifs;

import java.util.ArrayList;

/**
 * The s/welcome payload sent after connecting: what was kept for the user while offline. Either
 * list may be null.
 */
public class Welcome {
    private ArrayList<Message> offlineMsg;
    private ArrayList<Notifs> offlineNotif;

    public ArrayList<Message> getOfflineMsg() {
        return offlineMsg;
    }

    public ArrayList<Notifs> getOfflineNotif() {
        return offlineNotif;
    }

    public void setOfflineMsg(ArrayList<Message> offlineMsg) {
        this.offlineMsg = offlineMsg;
    }

    public void setOfflineNotif(ArrayList<Notifs> offlineNotif) {
        this.offlineNotif = offlineNotif;
    }
}
