/*
 * Task event carrying a task type plus one payload group chosen by the constructor: a count, a
 * time with name and path, update info, a Realm object, a message, or a user list. Fields that the
 * chosen constructor does not set keep their Java defaults of zero, false or null.
 */
package com.taltaza.board.event;

import com.taltaza.board.model.UpdateInfo;
import com.taltaza.board.model.user.User;

import io.realm.RealmObject;

import java.util.ArrayList;

/**
 * 任务相关事件
 */
public class TaskEvent {

    public int taskType;
    public int count;
    public long taskTime;
    public String taskName;
    public String taskPath;
    public UpdateInfo updateInfo;
    public RealmObject realmObject;
    public ArrayList<User> users;
    public String message;

    public TaskEvent(){

    }

    public TaskEvent(int taskType){
        this.taskType = taskType;
    }

    public TaskEvent(int taskType,int count){
        this.taskType = taskType;
        this.count = count;
    }

    public TaskEvent(int taskType, long taskTime, String taskName, String taskPath) {
        this.taskType = taskType;
        this.taskTime = taskTime;
        this.taskName = taskName;
        this.taskPath = taskPath;
    }

    public TaskEvent(int taskType, UpdateInfo updateInfo) {
        this.taskType = taskType;
        this.updateInfo = updateInfo;
    }

    public TaskEvent(int taskType, RealmObject realmObject) {
        this.taskType = taskType;
        this.realmObject = realmObject;
    }

    public TaskEvent(int taskType, String message) {
        this.taskType = taskType;
        this.message = message;
    }

    /**
     * The roomId argument is stored in message, so receivers of this variant read the room id from
     * that field.
     */
    public TaskEvent(int taskType, ArrayList<User> users, String roomId) {
        this.taskType = taskType;
        this.users = users;
        this.message = roomId;
    }
}
