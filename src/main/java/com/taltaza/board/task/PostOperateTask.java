/*
 * Toggles a vote or the saved state for a thread id in the local Realm database, applying the same
 * toggle to both the thread and the post records. Type 55 toggles the upvote when enable is true
 * and the downvote otherwise; type 56 toggles save and ignores enable. The TaskEvent posted
 * afterwards carries only the type.
 */
package com.taltaza.board.task;

import com.taltaza.board.dao.PostDao;
import com.taltaza.board.dao.ThreadDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.utils.task.AsyncTask;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public class PostOperateTask extends AsyncTask<String, Void, Integer> {

    private int taskType;
    private String threadId;
    private boolean enable;

    public PostOperateTask(int type, boolean up, String tid) {
        this.taskType = type;
        this.threadId = tid;
        this.enable = up;
    }

    @Override
    protected Integer doInBackground(String... values) {
        Realm r = Realm.getDefaultInstance();
        try {
            ThreadDao threadDao = new ThreadDao(r);
            PostDao postDao = new PostDao(r);

            if (taskType == 55) {
                // These are toggles, not sets: running the same task twice restores the first
                // state.
                if (enable) {
                    threadDao.toggleUpvote(threadId);
                    postDao.toggleUpvote(threadId);
                } else {
                    threadDao.toggleDownvote(threadId);
                    postDao.toggleDownvote(threadId);
                }
            } else if (taskType == 56) {
                threadDao.toggleSave(threadId);
                postDao.toggleSave(threadId);
            }
        } finally {
            if (r != null) {
                r.close();
            }
        }
        // The result is unused; onResult posts the taskType field instead.
        return null;
    }

    @Override
    protected void onResult(Integer r){
        super.onResult(r);
        EventBus.getDefault().post(new TaskEvent(taskType));
    }

}
