/*
 * Applies one chat-list change to the local Realm database on a background thread, then posts a
 * TaskEvent carrying the task type. Type 18 updates one chat item and type 19 saves a list, both
 * under the current user's id. Type 20 clears or sets a buddy's count from arguments passed to
 * execute. Each run opens its own Realm and closes it in finally.
 */
package com.taltaza.board.task;

import com.taltaza.board.dao.ChatListDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.utils.task.AsyncTask;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.List;

public class ChatListTask extends AsyncTask<String, Void, Integer> {

    private List<ChatList> chatItems;
    private ChatList chatItem;
    private int taskType;

    public ChatListTask(int taskType) {
        this.taskType = taskType;
    }

    public ChatListTask(int taskType, ChatList item) {
        this.taskType = taskType;
        this.chatItem = item;
    }

    public ChatListTask(int taskType, List<ChatList> chatLists) {
        this.taskType = taskType;
        this.chatItems = chatLists;
    }

    @Override
    protected Integer doInBackground(String... values) {
        Realm r = Realm.getDefaultInstance();
        try {
            // The user's id is read for every type, though only 18 and 19 use it.
            String uid = BoardPreference.getInstance().getUser().getId();
            ChatListDao dao = new ChatListDao(r);
            switch (taskType) {
                case 18:
                    dao.updateChatListForUser(uid, chatItem);
                    break;
                case 19:
                    dao.saveChatListsForUser(uid, chatItems);
                    break;
                case 20:
                    Logger.d("TaskEvent.UPDATE_CHAT_COUNT", new Object[0]);
                    // One argument clears the buddy's count; two arguments set it, so ("b", "3")
                    // stores 3, and a non-numeric count throws NumberFormatException.
                    if (values.length == 1) {
                        String buddy = values[0];
                        dao.clearCount(buddy);
                    }
                    else {
                        String buddy = values[0];
                        String count = values[1];
                        dao.updateCount(buddy, Integer.valueOf(count));
                    }
                    break;
            }
        } finally {
            if (r != null) {
                r.close();
            }
        }
        // The type is returned so onResult can post it.
        return taskType;
    }

    @Override
    protected void onResult(Integer flag) {
        super.onResult(flag);
        // Every type, 20 included, is posted as a plain TaskEvent with the type.
        if (flag == 20) {
           EventBus.getDefault().post(new TaskEvent(flag));
        }
        else EventBus.getDefault().post(new TaskEvent(flag));
    }

}
