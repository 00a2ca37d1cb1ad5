/*
 * Saves notifications to the local Realm database in the background, then posts a TaskEvent with
 * the task type. Type 99 saves a whole list through saveAllNotifs. Type 100 increments the notify
 * counter in preferences and saves one notification inside a transaction opened here. Other types
 * write nothing but still post the event.
 */
package com.taltaza.board.task;

import com.taltaza.board.dao.NotifyDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.utils.task.AsyncTask;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.ArrayList;

public class NotifyTask extends AsyncTask<Void, Void, Void> {

    private int taskType;
    private Notifs notif;
    private ArrayList<Notifs> notifs;

    public NotifyTask(int type, Notifs notif) {
        this.taskType = type;
        this.notif = notif;
    }

    public NotifyTask(int type, ArrayList<Notifs> notis) {
        this.taskType = type;
        this.notifs = notis;
    }


    @Override
    protected Void doInBackground(Void... values) {
        Realm r = Realm.getDefaultInstance();
        try {
            NotifyDao notifyDao = new NotifyDao(r);
            if (taskType == 99) {
                notifyDao.saveAllNotifs(notifs);
            }
            else if (taskType == 100) {
                BoardPreference p = BoardPreference.getInstance();
                // The counter is incremented before the save, so it stays incremented if the save
                // throws.
                p.incrementNotify();
                // Only type 100 opens a transaction in this task; saveNotifs runs inside it with
                // false.
                r.beginTransaction();
                notifyDao.saveNotifs(notif, false);
                r.commitTransaction();
            }
        } finally {
            if (r != null) {
                r.close();
            }
        }
        return null;
    }

    @Override
    protected void onResult(Void r){
        super.onResult(r);
        EventBus.getDefault().post(new TaskEvent(taskType));
    }

}
