/*
 * Runs one tag write against Realm off the main thread, then announces that it finished over
 * EventBus. The constructor chosen fixes the operation code and whatever that code needs: a Tags
 * object, a flag, a key, or a user id with tags and a next mark. Extra strings passed to execute
 * supply the rest. runTask opens the default Realm, hands the work to a TagsDao method picked by
 * the code, closes the Realm in all cases and returns the code. onPostExecute then posts a
 * TaskEvent for that code, with a payload for some codes.
 */
package com.taltaza.board.task;

import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.utils.task.AsyncTask;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.List;

public class TagsTask extends AsyncTask<String, Void, Integer> {

    /**
     * Operation code. runTask returns it unchanged, so onPostExecute's taskType always equals it.
     */
    private int type;
    private Tags tag;
    private String nextMark;
    private List<Tags> tags;
    private String tagsUserId;
    private boolean flag;
    private String key;

    public TagsTask(int type) {
        this.type = type;
    }

    public TagsTask(int type, Tags tag) {
        this.type = type;
        this.tag = tag;
    }

    public TagsTask(int type, Tags tag, boolean flag) {
        this.type = type;
        this.tag = tag;
        this.flag = flag;
    }

    public TagsTask(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public TagsTask(int type, String tagsUserId, List<Tags> tags, String nextMark) {
        this.type = type;
        this.tagsUserId = tagsUserId;
        this.tags = tags;
        this.nextMark = nextMark;
    }

    @Override
    protected Integer runTask(String... params) {
        Realm mRealm = Realm.getDefaultInstance();
        // The signed-in user's id is passed to insertTag, updateTag, removeTag and followTag;
        // codes 39, 38 and 25 do not use it.
        String userId = BoardPreference.getInstance().getUser().getId();
        try {
            TagsDao tagsDao = new TagsDao(mRealm);

            switch (type) {
                case 24:
                    tagsDao.insertTag(userId, tag, flag);
                    break;

                case 37:
                    // With a Tags object the whole tag is written. Without one, params must hold
                    // at least eight strings in updateTagProfile's order: id, portrait,
                    // background, name, nickname, desc, local portrait, local background, and
                    // optionally post control; an empty string (or post control "0") keeps the
                    // stored value.
                    if (tag != null) {
                        tagsDao.updateTag(userId, tag);
                    } else {
                        String id = params[0];
                        String portrait = params[1];
                        String background = params[2];
                        String name = params[3];
                        String nickname = params[4];
                        String desc = params[5];
                        String localPortrait = params[6];
                        String localBackground = params[7];
                        tagsDao.updateTagProfile(id, portrait, background, name, nickname, desc, localPortrait, localBackground,
                                params.length > 8 ? params[8] : "");
                    }
                    break;

                case 33:
                    tagsDao.removeTag(key, userId);
                    break;

                case 36:
                    tagsDao.followTag(key, userId);
                    break;

                case 39:
                    tagsDao.markFirstOpen(params[0]);
                    break;

                case 38:
                    tagsDao.clearUnreadCount(params[0]);
                    break;

                case 25:
                    tagsDao.saveTagsForUser(tagsUserId, tags);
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
        // Only 24 and 25 attach a payload: 24 the Tags given at construction, 25 the next mark. All
        // other codes, unknown ones included, post an event with the code alone.
        switch (taskType) {
            case 24:
                EventBus.getDefault().post(new TaskEvent(taskType, tag));
                break;

            case 25:
                EventBus.getDefault().post(new TaskEvent(taskType, nextMark));
                break;

            case 37:
            case 33:
            case 38:
            case 36:
                EventBus.getDefault().post(new TaskEvent(taskType));
                break;

            default:
                EventBus.getDefault().post(new TaskEvent(taskType));
                break;
        }
    }
}
