/*
 * Changes member or follow state in the local Realm database for a given tid and user, choosing
 * the operation by task type. Each constructor fills only the fields its types read.
 * doInBackground closes its Realm in finally and returns null. onResult posts an event only for
 * types 80 and 89.
 */
package com.taltaza.board.task;

import com.taltaza.board.dao.MemberDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.user.UserData;
import com.taltaza.board.utils.task.AsyncTask;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

/**
 * 处理更新成员状态任务
 *
 */

public class MemberTask extends AsyncTask<String, Void, String> {

    private int taskType;
    private String tid;
    private String uid;
    private UserData user;
    private boolean isAdmin;

    /**
     * Used for types 80 and 96, which read both uid and tid.
     */
    public MemberTask(int type, String uid, String tid) {
        this.taskType = type;
        this.tid = tid;
        this.uid = uid;
    }

    /**
     * Used for type 97, which needs only tid.
     */
    public MemberTask(int type, String tid) {
        this.taskType = type;
        this.tid = tid;
    }

    /**
     * Used for type 98, which also reads isAdmin.
     */
    public MemberTask(int type, String uid, String tid, boolean isAdmin) {
        this.taskType = type;
        this.tid = tid;
        this.uid = uid;
        this.isAdmin = isAdmin;
    }

    /**
     * Used for type 89, which stores user under tid.
     */
    public MemberTask(int type, String tid, UserData user) {
        this.user = user;
        this.taskType = type;
        this.tid = tid;
    }
    @Override
    protected String doInBackground(String... values) {
        Realm r = Realm.getDefaultInstance();
        try {
            MemberDao dao = new MemberDao(r);
            switch (taskType) {
                //用户信息为本地的，更新用户关注 / 取消关注 状态
                case 80:
                    dao.toggleFollowing(uid, tid);
                    break;
                //删除 tid 中用户为 uid 的成员
                case 96:
                    dao.removeMember(tid, uid);
                    break;
                //删除 tid 中的所有成员
                case 97:
                    dao.removeMembers(tid);
                    break;
                //更新 tid 中的成员为用户管理员状态
                case 98:
                    dao.setAdmin(tid, uid, isAdmin);
                    break;
                case 89:
                    dao.saveUserData(tid, user);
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
    protected void onResult(String flag) {
        super.onResult(flag);
        // Type 89's event carries user.getNextMark(), so user must be set; types 96, 97 and 98
        // post nothing.
        if (taskType == 89)
            EventBus.getDefault().post(new TaskEvent(taskType, user.getNextMark()));
        else if (taskType == 80)
            EventBus.getDefault().post(new TaskEvent(taskType));
    }

}
