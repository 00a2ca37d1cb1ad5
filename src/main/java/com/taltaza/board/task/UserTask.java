/*
 * Applies one user change to Realm in the background and reports it on EventBus. The constructor
 * sets the operation code plus a user, a user id, or a user list with a flag and token; code 73
 * instead takes its values as execute strings. runTask opens the default Realm, calls UserDao for
 * the code, always closes the Realm and returns the code. onPostExecute then posts events for
 * codes 71, 73, 80 and 82 only.
 */
package com.taltaza.board.task;

import com.taltaza.board.dao.UserDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.user.User;
import com.taltaza.board.utils.task.AsyncTask;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.ArrayList;

public class UserTask extends AsyncTask<String, Void, Integer> {

    private int type;
    private User user;
    private String userId;
    private boolean isFollowing;
    private String token;
    private ArrayList<User> users;

    public UserTask(int type) {
        this.type = type;
    }

    public UserTask(int type, User user) {
        this.type = type;
        this.user = user;
    }

    public UserTask(int type, String userId) {
        this.type = type;
        this.userId = userId;
    }

    public UserTask(int type, ArrayList<User> users, boolean isFollowing, String token) {
        this.type = type;
        this.users = users;
        this.isFollowing = isFollowing;
        this.token = token;
    }

    @Override
    protected Integer runTask(String... params) {
        Realm mRealm = Realm.getDefaultInstance();
        try {
            UserDao userDao = new UserDao(mRealm);

            switch (type) {
                case 71:
                    // A null user skips the insert, but onPostExecute still posts both events with
                    // that null user.
                    if (user != null) {
                        userDao.saveUser(user);
                    }
                    break;

                case 73:
                    // Needs nine params. The fifth is parsed with Integer.valueOf, so a
                    // non-numeric value throws NumberFormatException before updateUserProfile runs.
                    userDao.updateUserProfile(params[0], params[1], params[2], params[3], Integer.valueOf(params[4]), params[5], params[6], params[7], params[8]);
                    break;

                case 82:
                    userDao.saveUsers(users, isFollowing);
                    break;

                case 80:
                    userDao.toggleFollowing(userId);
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
        // Checks the field type, not taskType; the two are equal because runTask returns type.
        // Code 71 posts two events carrying the user, first with code 81 and then with 71. Code 73
        // posts its code alone (UpdateInfoFragment closes on it); unknown codes post nothing.
        if (type == 71) {
            EventBus.getDefault().post(new TaskEvent(81, user));
            EventBus.getDefault().post(new TaskEvent(taskType, user));
        } else if (type == 80 || type == 73) {
            EventBus.getDefault().post(new TaskEvent(taskType));
        } else if (type == 82) {
            // Code 82 forwards the token given at construction.
            EventBus.getDefault().post(new TaskEvent(taskType, token));
        }
    }
}
