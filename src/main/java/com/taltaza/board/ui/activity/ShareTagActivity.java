/*
 * Shows a tag's name and portrait from the local store and asks the server for an invitation code
 * for it; the code arrives later as an Invite event and fills the code field. onCreate registers
 * with the EventBus before it publishes the genInvi request, so the answer has a listener when it
 * comes, and onDestroy unregisters and closes the Realm opened in onCreate. The buttons act on
 * what was gathered along the way: copying needs inviteCode, and inviting followers passes tagId
 * and tagName on to CommonActivity.
 */
package com.taltaza.board.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.Invite;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.ui.customerview.CustomShareWindow;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.UiUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

/**
 * Shares a tag (bundle "tagId"): asks for an invitation code with genInvi and shows it once the
 * Invite arrives. The code can be copied, passed on through the share window, or people the user
 * follows can be invited one by one (CommonActivity "invite").
 */
public class ShareTagActivity extends BaseActivity {

    /**
     * Package-visible so that ShareTagActivity$$ViewInjector can assign these fields during
     * ButterKnife.inject.
     */
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.share_root)
    View share_root;
    @InjectView(R.id.share_tag_avatar)
    SimpleDraweeView share_tag_avatar;
    @InjectView(R.id.share_tag_name)
    TextView share_tag_name;
    @InjectView(R.id.share_invite_code)
    TextView share_invite_code;

    /**
     * Opened in onCreate and kept open until onDestroy closes it.
     */
    private Realm realm;
    private String tagId;
    /**
     * Stays null when the tag is not in the local store; it is then passed on as is, as the clip
     * label and as the tagName extra.
     */
    private String tagName;
    /**
     * Empty until the Invite arrives; copying does nothing before that.
     */
    private String inviteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_tag);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        mToolbar.setTitle(R.string.title_share_tag);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tagId = extractBundle(getIntent()).getString("tagId");
        realm = Realm.getDefaultInstance();
        Tags tag = new TagsDao(realm).findTagById(tagId);
        // A tag missing from the local store leaves the name and avatar empty, but the code
        // request below still goes out.
        if (tag != null) {
            tagName = tag.getDisplayName();
            share_tag_name.setText(tagName);
            DisplayImage.loadSized(tag.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, share_tag_avatar);
        }

        // Nothing comes back from this call; the answer reaches onEvent(Invite) through the
        // EventBus.
        CoreDelegate.publish(this, DateUtil.currentSnowflakeBase(), "genInvi", Topic.buildTagIdParams(tagId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once unregistered, a late Invite no longer reaches the views of this destroyed screen.
        EventBus.getDefault().unregister(this);
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Any Invite posted on the bus lands here, not only the answer to this screen's request; the
     * last one received wins.
     */
    public void onEvent(Invite invite) {
        inviteCode = invite.getCode();
        share_invite_code.setText(inviteCode);
    }

    @OnClick(R.id.share_copy_code)
    public void copyCode() {
        if (!TextUtils.isEmpty(inviteCode)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The tag name serves as the clip's label and the code as its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(tagName, inviteCode));
            Toast.makeText(this, R.string.share_code_copied, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.share_to_friends)
    public void shareToFriends() {
        // Anchored to the root view at the bottom edge, with no x or y offset.
        new CustomShareWindow(this).showAtLocation(share_root, Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.share_invite_followers)
    public void inviteFollowers() {
        Bundle bundle = new Bundle();
        // "invite" picks the screen CommonActivity shows; tagId and tagName tell it which tag the
        // invitations are for.
        bundle.putString("from", "invite");
        bundle.putString("tagId", tagId);
        bundle.putString("tagName", tagName);
        UiUtil.startActivity(this, CommonActivity.class, bundle);
    }
}
