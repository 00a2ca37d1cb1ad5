/*
 * Chat screen for one peer, hosting a MessageFragment through BasePanelActivity. The launch
 * intent's "bundle" extra gives the peer uid and nickname. The uid is published in
 * Constants.chatUid and Constants.isInChat is set while the activity exists, and both are reset in
 * onDestroy. Activity results are forwarded to the fragment found by its class-name tag.
 */
package com.taltaza.board.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.constants.Constants;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.ui.base.BasePanelActivity;
import com.taltaza.board.ui.fragment.chat.MessageFragment;

public class MessageActivity extends BasePanelActivity {
    private Bundle messageBundle;
    private String toUid;
    private String toNickname;

    @InjectView(R.id.toolbar) Toolbar mToolbar;

    private void readBundleArgs() {
        messageBundle = getIntent().getBundleExtra("bundle");
        // Requires the "bundle" extra to be present on the launch intent.
        toUid = messageBundle.getString("to_uid");
        Constants.chatUid = toUid;
        toNickname = messageBundle.getString("to_nickname");
        mToolbar.setTitle(toNickname);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected String getFragmentTag() {
        // onActivityResult looks the fragment up by this same tag, so the two must stay in sync.
        return MessageFragment.class.getName();
    }

    @Override
    protected BaseFragment createFragment() {
        return new MessageFragment();
    }

    @Override
    protected Intent createFragmentArgs() {
        // The fragment receives the whole launch intent, bundle included.
        return getIntent();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName())
                .onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection must precede readBundleArgs, which sets the toolbar title.
        ButterKnife.inject(this);
        readBundleArgs();
        Constants.isInChat = true;
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        Constants.isInChat = false;
        Constants.chatUid = "";
    }
}
