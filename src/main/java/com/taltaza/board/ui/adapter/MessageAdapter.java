/*
 * Lists chat messages from RealmResults using two row layouts, text and image, chosen per message
 * from its type and uri. getItemViewType maps the message type to 1 or 2. onCreateViewHolder
 * inflates the matching holder and gives it both avatars. onBindViewHolder hands each holder the
 * message and the one before it.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltaza.board.R;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.ui.adapter.viewholder.MessageImageHolder;
import com.taltaza.board.ui.adapter.viewholder.MessageTextHolder;
import com.taltaza.board.view.adapter.RecyclerHolder;

import io.realm.Realm;
import io.realm.RealmResults;

public class MessageAdapter extends RealmRecyclerAdapter<Message> {

    private Context context;
    /**
     * Both avatar values are passed unchanged to every holder this adapter creates.
     */
    private String leftAvatar;
    private String rightAvatar;

    public MessageAdapter(Context context, RealmResults<Message> messages,
                          Realm realm, String leftAvatar, String rightAvatar) {
        super(context, messages, realm);
        this.context = context;
        this.leftAvatar = leftAvatar;
        this.rightAvatar = rightAvatar;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getItem(position);
        int type = message.getT();
        // type 3 is shown with the image layout (2) when it has a uri, else with the text layout (1)
        if (type == 3) {
            // For example, type 3 with a null or empty uri becomes 1, and with a uri it becomes 2.
            // Any other type is returned unchanged.
            type = TextUtils.isEmpty(message.getUri()) ? 1 : 2;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Message message = getItem(i);
        // The first row has no predecessor, so it is paired with itself; every holder receives the
        // previous message alongside its own.
        Message preMessage = i == 0 ? message : getItem(i - 1);
        if (viewHolder instanceof MessageTextHolder) {

            ((MessageTextHolder)viewHolder).bindMessage(i, message, preMessage);

        } else if (viewHolder instanceof MessageImageHolder) {

            ((MessageImageHolder)viewHolder).bindMessage(i, message, preMessage);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder<Message> viewHolder;
        View itemView;
        switch (viewType) {
            case 2: {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_message_image, parent, false);
                viewHolder = new MessageImageHolder(itemView, leftAvatar, rightAvatar);
                break;
            }
            case 1: {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_message_text, parent, false);
                viewHolder = new MessageTextHolder(itemView, leftAvatar, rightAvatar);
                break;
            }
            // Any view type other than 1 or 2 also gets a text holder, so unknown message types
            // still render as text.
            default: {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_message_text, parent, false);
                viewHolder = new MessageTextHolder(itemView, leftAvatar, rightAvatar);
                break;
            }
        }
        return viewHolder;
    }
}
