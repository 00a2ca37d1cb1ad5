/*
 * A RelativeLayout row for a chat list: each constructor inflates holder_chat_view into itself and
 * injects the view fields, and bindChatList then fills them from a ChatList. Binding shows an
 * unread badge from the message count, the nickname and avatar, and, when there is a last message,
 * its relative time, a content line and an optional origin tag. Each widget the binding touches is
 * set in both outcomes (visible or gone, text or empty), so a reused row is fully overwritten by
 * the next bind.
 */
package com.taltaza.board.ui.adapter.holderview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.RelativeDateFormat;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatItemView extends RelativeLayout {

    /**
     * Holds the result of inflate; because the layout is attached to this view, inflate returns
     * this view itself.
     */
    private View rootView;

    @InjectView(R.id.item_chat_user_nickname)
    TextView item_chat_user_nickname;
    @InjectView(R.id.item_chat_last_conetent)
    TextView item_chat_last_conetent;
    @InjectView(R.id.item_chat_user_avatar_img)
    SimpleDraweeView item_chat_user_avatar_img;
    @InjectView(R.id.item_chat_last_time)
    TextView item_chat_last_time;
    @InjectView(R.id.item_dot_count)
    TextView item_dot_count;
    @InjectView(R.id.item_chat_last_content_from_tag)
    TextView item_chat_last_content_from_tag;


    public ChatItemView(Context context) {
        super(context);
        initView(context);
    }

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        // Using this as the root attaches the layout's children to this view, so the injector can
        // find them inside rootView.
        rootView = inflate(context, R.layout.holder_chat_view, this);
        // Must run after inflate, because the injector requires every annotated id to be present
        // in rootView.
        ButterKnife.inject(this, rootView);
    }

    /**
     * 绑定chatlist数据
     */
    public void bindChatList(ChatList chatList){
        try{
            Message message = chatList.getLastMsg();
            // A conversation may have no last message, so origin is null in that case and the
            // time, content and tag rows are cleared below.
            Origin origin = message != null ? message.getOrigin() : null;

            int msgCount = chatList.getCount();

            // A count of 0 hides the badge. Any other count below 10 uses ic_red_dot_cycle and 10
            // or more uses ic_red_dot; for example, 7 gets ic_red_dot_cycle and 12 gets
            // ic_red_dot.
            if(msgCount==0){
                item_dot_count.setVisibility(GONE);
            }else{
                item_dot_count.setVisibility(VISIBLE);
                if(msgCount<10){
                    item_dot_count.setBackgroundResource(R.mipmap.ic_red_dot_cycle);
                }else{
                    item_dot_count.setBackgroundResource(R.mipmap.ic_red_dot);
                }
                item_dot_count.setText(String.valueOf(msgCount)+"");
            }

            item_chat_user_nickname.setText(chatList.getNickname());
            // A null or empty portrait falls back to the bundled image, so no load is attempted
            // without a URL.
            if (TextUtils.isEmpty(chatList.getPortrait())) {
                // 默认头像
                DisplayImage.setResourceImage(R.mipmap.ic_smile, item_chat_user_avatar_img);
            } else {
                DisplayImage.loadSized(chatList.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.mediumSize, item_chat_user_avatar_img);
            }

            // With no last message, the time and content are emptied and the tag hidden, so a
            // recycled row does not show the previous conversation's values.
            if(message!=null){

                // The time comes from the last message's uid through DateUtil.formatIdTime, not
                // from a separate timestamp field.
                RelativeDateFormat.formatRelativeTime(DateUtil.convertStringToDate(DateUtil.formatIdTime(chatList.getLastMsg().getUid())), item_chat_last_time);

                // 内容
                if (message.getT() == 2) {// 媒体类型
                    // Type 2 shows the fixed picture string in place of the message text; every
                    // other type shows getText().
                    item_chat_last_conetent.setText(R.string.message_pic);
                } else {// 文字类型
                    item_chat_last_conetent.setText(chatList.getLastMsg().getText());
                }

                // 原始标签
                if(origin!=null && !TextUtils.isEmpty(origin.getTagText())){
                    item_chat_last_content_from_tag.setVisibility(VISIBLE);
                    item_chat_last_content_from_tag.setText(origin.getTagText());
                }else{
                    item_chat_last_content_from_tag.setVisibility(GONE);
                }

            }else{
                item_chat_last_time.setText("");
                item_chat_last_conetent.setText("");
                item_chat_last_content_from_tag.setVisibility(GONE);
            }
        }catch (Exception e){
            // Any exception, such as from a null chatList, is printed and swallowed. Widgets set
            // before the failure keep their new values.
            e.printStackTrace();
        }
    }
}
