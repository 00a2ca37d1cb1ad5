/*
 * A RelativeLayout row for a tag: constructors inflate holder_user_tag and inject its views, and
 * bindTag fills them from a Tags object. It shows the avatar, name, description and member
 * avatars, and colors the name by the tag's clearance value. It shows an unread-post count only
 * when isPost is true, and a lock icon for ids that contain a hyphen.
 */
package com.taltaza.board.ui.adapter.holderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.ui.customerview.TagUserGroupView;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserTagView extends RelativeLayout {

    private View rootView;

    @InjectView(R.id.item_tag_user_group)
    TagUserGroupView item_tag_user_group;
    @InjectView(R.id.item_tag_list_avatar)
    SimpleDraweeView item_tag_list_avatar;
    @InjectView(R.id.item_tag_list_content)
    TextView item_tag_list_content;
    @InjectView(R.id.item_tag_list_name)
    TextView item_tag_list_name;
    @InjectView(R.id.item_tag_list_lock)
    ImageView item_tag_list_lock;
    @InjectView(R.id.item_tag_list_new_post_count)
    TextView item_tag_list_new_post_count;

    public UserTagView(Context context) {
        super(context);
        initView(context);
    }

    public UserTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        // Attaches the layout to this view so the injector can find its ids in rootView.
        rootView = inflate(context, R.layout.holder_user_tag, this);
        ButterKnife.inject(this, rootView);
    }

    /**
     * 绑定标签数据
     * @param tag 标签
     * @param isPost 为true时显示未读帖子数
     */
    public void bindTag(Tags tag, boolean isPost) {
        // A null tag leaves the row untouched, so it keeps whatever an earlier bind showed.
        if (tag == null) {
            return;
        }
        try {
            // 标签头像
            DisplayImage.loadSized(tag.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, item_tag_list_avatar);
            // 标签名称
            item_tag_list_name.setText(tag.getDisplayName());
            // 标签描述
            item_tag_list_content.setText(tag.getFtWords());
            // 标签用户
            item_tag_user_group.setAvatarGroup(tag.getFtUsers(), tag.getUserCount());
            // 标签所有者和管理员使用不同的名称颜色
            if (tag.getClearance() != BoardDataType.Clearance.OWNER.getClearance()
                    && tag.getClearance() != BoardDataType.Clearance.ADMIN.getClearance()) {
                // Any clearance other than OWNER or ADMIN gets the normal color. Both branches set
                // a color, so a reused row never keeps the admin color.
                item_tag_list_name.setTextColor(getContext().getResources().getColor(R.color.tag_name_normal));
            } else {
                item_tag_list_name.setTextColor(getContext().getResources().getColor(R.color.tag_name_admin));
            }
            // 未读帖子数
            if (isPost) {
                item_tag_list_new_post_count.setVisibility(VISIBLE);
                // In post mode the count view stays visible even at zero, only with empty text;
                // for example, 5 shows "5" and 0 shows nothing.
                if (tag.getUnreadCount() > 0) {
                    item_tag_list_new_post_count.setText(String.valueOf(tag.getUnreadCount()) + "");
                } else {
                    item_tag_list_new_post_count.setText("");
                }
            } else {
                item_tag_list_new_post_count.setVisibility(GONE);
            }
            // 是否是私密标签
            if (!tag.getId().contains("-")) {
                item_tag_list_lock.setVisibility(GONE);
            } else {
                item_tag_list_lock.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and widgets set before the failure keep their
            // new values.
            e.printStackTrace();
        }
    }

}
