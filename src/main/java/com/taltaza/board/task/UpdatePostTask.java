/*
 * Copies one thread's votes and counts to its stored thread and post off the main thread, then
 * posts a TaskEvent carrying the construction code.
 */
package com.taltaza.board.task;

import com.taltaza.board.dao.PostDao;
import com.taltaza.board.dao.ThreadDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.utils.task.AsyncTask;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public class UpdatePostTask extends AsyncTask<Void, Void, Void> {

    private int type;
    private Threads thread;

    public UpdatePostTask(int type, Threads thread) {
        this.type = type;
        this.thread = thread;
    }

    @Override
    protected Void runTask(Void... params) {
        Realm mRealm = Realm.getDefaultInstance();

        try {
            ThreadDao threadDao = new ThreadDao(mRealm);
            PostDao postDao = new PostDao(mRealm);

            // Only code 101 writes anything: updateVotes runs before updateFromThreads on the same
            // Realm. For any other code both are skipped, yet onPostExecute still posts an event
            // for it.
            if (type == 101) {
                threadDao.updateVotes(thread);
                postDao.updateFromThreads(thread);
            }

        } finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        EventBus.getDefault().post(new TaskEvent(type));
    }
}
