/*
 * Writes chat messages to the local Realm database in the background and then tells the app. The
 * task type picks the change. Types 1 and 6 insert one message and refresh its conversation, type
 * 2 saves a batch, and types 3, 4, 5 and 17 act on ids passed to execute. After the write, types 1
 * and 6 show a notification when the app is in the background, or post a TaskEvent with the buddy
 * when it is in the foreground. Every other type posts a TaskEvent with just the type.
 */
package com.taltaza.board.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

import com.taltaza.board.R;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.dao.MessageDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.utils.DeviceUtil;
import com.taltaza.board.utils.task.AsyncTask;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * 异步任务处理消息
 */
public class MessageTask extends AsyncTask<String, Void, Integer> {

    private int taskType;
    private Message message;
    /**
     * Taken from the message at construction and sent with the foreground event in onResult.
     */
    private String buddy;
    private ArrayList<Message> messages;

    public MessageTask(int type) {
        this.taskType = type;
    }

    /**
     * message must be non-null, since its buddy is read here.
     */
    public MessageTask(int type, Message message) {
        this.taskType = type;
        this.message = message;
        this.buddy = message.getBuddy();
    }

    //用于 存储多条消息
    public MessageTask(int type, ArrayList<Message> message) {
        this.taskType = type;
        this.messages = message;
    }

    //更新数据库中数据
    @Override
    protected Integer doInBackground(String... values) {
        Realm r = Realm.getDefaultInstance();
        try {
            MessageDao dao = new MessageDao(r);
            switch (taskType) {
                // Types 6 and 1 do the same write; they differ only in the flag passed on.
                case 6:
                case 1:
                    dao.insertMessage(message);
                    //更新对话列表状态
                    dao.onNewMessage(message.getBuddy(), message.getUid());
                    break;
                case 2:
                    dao.saveMessages(messages);
                    break;
                case 3:
                    // Two values go to updateMessageUid in order; a single value marks values[0]
                    // failed, as type 17 does.
                    if (values.length > 1)
                        dao.updateMessageUid(values[0], values[1]);
                    else
                        dao.markFailed(values[0]);
                    break;
                case 4:
                    // Needs two values, buddy then uid, in the same order that types 1 and 6 pass
                    // from the message.
                    dao.onNewMessage(values[0], values[1]);
                    break;
                case 5:
                    dao.deleteMessage(values[0]);
                    break;
                case 17:
                    dao.markFailed(values[0]);
                    break;
            }
        } finally {
            if (r != null) {
                r.close();
            }
        }
        // The returned type becomes the flag that onResult switches on.
        return taskType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onResult(Integer flag){
        super.onResult(flag);
        switch (flag) {
            case 1:
            case 6:
                // Background gets only a notification and foreground only an event, never both.
                if (!DeviceUtil.isAppForeground(BoardApp.getAppContext())) {
                    showNotification(BoardApp.getAppContext(), message);
                } else {
                    EventBus.getDefault().post(new TaskEvent(flag, buddy));
                }
                break;
            default:
                EventBus.getDefault().post(new TaskEvent(flag));
        }
    }


    public void showNotification(Context context, Message msg) {
        Resources res = context.getResources();
        String str = res.getString(R.string.notify_new_message);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.icon_logo);
        mBuilder.setContentTitle("Board");
        mBuilder.setContentText(str);
        mBuilder.setLights(100, 10, 10);
        // Vibration pattern: wait 300 ms, vibrate 400 ms, then wait 500 ms.
        mBuilder.setVibrate(new long[]{300, 400, 500});
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setAutoCancel(true);
        Intent resultIntent = new Intent(context, MainActivity.class);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 10 makes each new message replace the previous notification instead of
        // adding another.
        mNotificationManager.notify(10, mBuilder.build());
    }
}
