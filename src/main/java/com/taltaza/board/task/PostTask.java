/*
 * Writes posts to the local Realm database in the background and posts a TaskEvent with the task
 * type when done. Types 64 and 66 save a list of posts for a board id, type 57 updates one post
 * and type 65 updates a post's id and floor for a thread. Types 67 and 68 act on ids passed to
 * execute. Each constructor sets only the fields its types read.
 */
package com.taltaza.board.task;

import com.taltaza.board.dao.PostDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.utils.task.AsyncTask;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.ArrayList;

public class PostTask extends AsyncTask<String, Void, Integer> {

    private int taskType;
    private Post post;
    private String threadId;
    private String parentId;
    private int count;

    private String boardId;
    private ArrayList<Post> posts;

    public PostTask(int type, Post post) {
        this.post = post;
        this.taskType = type;
    }

    public PostTask(int type) {
        this.taskType = type;
    }

    public PostTask(int type, String tid, String pid, int count) {
        this.taskType = type;
        this.threadId = tid;
        this.parentId = pid;
        this.count = count;
    }

    public PostTask(int type, String boardId, ArrayList<Post> posts) {
        this.taskType = type;
        this.boardId = boardId;
        this.posts = posts;
    }

    @Override
    protected Integer doInBackground(String... values) {
        Realm r = Realm.getDefaultInstance();
        try {
            PostDao postDao = new PostDao(r);
            switch (taskType) {
                // Types 64 and 66 do the same write and differ only in the event posted.
                case 64:
                    postDao.savePosts(boardId, posts);
                    break;
                case 66:
                    postDao.savePosts(boardId,posts);
                    break;
                case 57:
                    postDao.updatePost(post);
                    break;
                case 65:
                    // Needs the four-argument constructor so parentId is set; a parentId of "0"
                    // skips the update.
                    if (!parentId.equals("0")) {
                        postDao.updatePostIdAndFloor(threadId, parentId, count);
                    }
                    break;
                case 67:
                    // Reads one value passed to execute, the id to mark deleted.
                    postDao.markPostDeleted(values[0]);
                    break;
                case 68:
                    // Reads two values in order, both passed to setDeleteId.
                    postDao.setDeleteId(values[0], values[1]);
                    break;
            }
        } finally {
            if (r != null) {
                r.close();
            }
        }
        return null;
    }

    @Override
    protected void onResult(Integer r){
        super.onResult(r);
        EventBus.getDefault().post(new TaskEvent(taskType));
    }

}
