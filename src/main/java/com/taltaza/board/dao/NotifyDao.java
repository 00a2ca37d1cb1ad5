/*
 * Caches notifications in a Realm and lists them newest first by a localDate parsed from each
 * numeric id. saveAllNotifs opens one transaction for a whole list and saves each item as read
 * through saveNotifs. saveNotifs writes without a transaction and only inserts: a notification
 * whose id is already stored is left unchanged.
 */
package com.taltaza.board.dao;

import com.taltaza.board.model.notify.Notifs;
import com.alibaba.fastjson.JSON;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class NotifyDao {

    private Realm realm;

    public NotifyDao(Realm realm) {
        this.realm = realm;
    }

    public Notifs findNotifs(String id) {
        return realm.where(Notifs.class).equalTo("id", id).findFirst();
    }

    public RealmResults<Notifs> findAllNotifs() {
        return realm.where(Notifs.class).findAllSorted("localDate", false);
    }

    public synchronized void saveNotifs(Notifs notifs, boolean isRead) {

        Notifs copyOrUpdate = findNotifs(notifs.getId());

        if (copyOrUpdate == null) {
            copyOrUpdate = realm.createOrUpdateObjectFromJson(Notifs.class, JSON.toJSONString(notifs));
            copyOrUpdate.setLocalDate(Long.parseLong(notifs.getId()));
            if (isRead) {
                copyOrUpdate.setStatus(1);
            } else {
                copyOrUpdate.setStatus(0);
            }
        }
    }

    public void saveAllNotifs(ArrayList<Notifs> notifses) {

        realm.beginTransaction();
        for (Notifs notifs : notifses) {
            saveNotifs(notifs, true);
        }
        realm.commitTransaction();
    }
}
