/*
 * Writes thread and post changes to Realm in the background and then reports completion on
 * EventBus. The constructor sets the operation code and its inputs: a single thread, a tag id and
 * next mark with a thread list, a flag, or a list of removals. Positional strings from execute carry
 * ids for deletes and updates. runTask opens the default Realm, calls ThreadDao (and TagsDao for
 * one code), closes the Realm and returns the code, which onPostExecute turns into a TaskEvent.
 */
package com.taltaza.board.task;

import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.dao.ThreadDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.Removals;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.utils.task.AsyncTask;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.ArrayList;

public class ThreadTask extends AsyncTask<String, Void, Integer> {

    /**
     * Operation code. It is also the value runTask returns, so onPostExecute sees the same number.
     */
    private int type;
    private boolean append;
    private Threads thread;
    private String tagId;
    private String nextMark;
    private ArrayList<Threads> threads;
    private ArrayList<Removals> removals;

    public ThreadTask(int type) {
        this.type = type;
    }

    public ThreadTask(int type, Threads thread) {
        this.type = type;
        this.thread = thread;
    }

    public ThreadTask(int type, String tagId, String nextMark, ArrayList<Threads> threads) {
        this.type = type;
        this.threads = threads;
        this.tagId = tagId;
        this.nextMark = nextMark;
    }

    public ThreadTask(int type, String tagId, String nextMark, boolean append, ArrayList<Threads> threads) {
        this.type = type;
        this.threads = threads;
        this.tagId = tagId;
        this.nextMark = nextMark;
        this.append = append;
    }

    public ThreadTask(int type, ArrayList<Removals> removals) {
        this.type = type;
        this.removals = removals;
    }

    @Override
    protected Integer runTask(String... params) {
        Realm mRealm = Realm.getDefaultInstance();

        try {
            ThreadDao threadDao = new ThreadDao(mRealm);

            switch (type) {
                case 40:
                    Logger.log("INSERT_THREAD");
                    threadDao.insertThread(thread);
                    break;

                case 41:
                    // Code 41 stores the tag's next mark before inserting threads in mode 1 with the
                    // tag id and append flag. Both DAOs share the one Realm instance opened above.
                    TagsDao tagsDao = new TagsDao(mRealm);
                    tagsDao.saveNextMark(tagId, nextMark);
                    threadDao.saveThreads(1, tagId, threads, append);
                    break;

                // 84 and 85 insert the same kind of list, with modes 2 and 4, no tag id and flag
                // false. What each mode number does is decided inside ThreadDao.
                case 84:
                    threadDao.saveThreads(2, null, threads, false);
                    break;

                case 85:
                    threadDao.saveThreads(4, null, threads, false);
                    break;

                case 52:
                    // A non-empty removals list takes priority. Otherwise one param deletes a
                    // single thread, e.g. execute(a) calls deleteThread(a), and two params call
                    // removeTagFromThread(a, b). A non-empty params array of any other length writes
                    // nothing.
                    if (removals != null && removals.size() > 0) {
                        threadDao.removeThreads(removals);
                    } else if (params != null && params.length == 1) {
                        threadDao.deleteThread(params[0]);

                    } else if (params.length == 2) {
                        threadDao.removeTagFromThread(params[0], params[1]);
                    }
                    break;

                case 51:
                    // 51 and 48 read two params and 49 reads one; fewer throws
                    // ArrayIndexOutOfBoundsException inside the try, after which the Realm is
                    // still closed.
                    threadDao.updateUri(params[0], params[1]);
                    break;

                case 49:
                    threadDao.markSendFailed(params[0]);
                    break;

                case 50:
                    threadDao.updateThreads(threads);
                    break;

                case 48:
                    Logger.log("更新帖子数据");
                    threadDao.updateThreadIds(params[0], params[1]);
                    break;

                default:
                    break;
            }
        } finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
        return type;
    }

    @Override
    protected void onPostExecute(Integer taskType) {
        super.onPostExecute(taskType);
        // Codes 84 and 41 carry the next mark from construction to listeners; every other code
        // posts a bare event.
        if (taskType == 84) {
            EventBus.getDefault().post(new TaskEvent(taskType, nextMark));
        } else if (taskType == 41){
            EventBus.getDefault().post(new TaskEvent(taskType, nextMark));
        } else {
            EventBus.getDefault().post(new TaskEvent(taskType));
        }

    }
}
