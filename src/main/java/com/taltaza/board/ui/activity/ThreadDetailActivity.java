package com.taltaza.board.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.event.PostEvent;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.adapter.ThreadMenuAdapter;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.ui.base.BasePanelActivity;
import com.taltaza.board.ui.fragment.post.ThreadDetailFragment;
import com.taltaza.board.utils.DateUtil;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

/**
 * Hosts ThreadDetailFragment for one thread. The "bundle" extra carries threadId and, depending on
 * the caller, tagId (thread lists, chat quotes), or toFloor, type, toAuthorId and from=notify (a
 * notification); all of it goes to the fragment, together with the tag's name when the tag is
 * stored. The menu replies to the thread, removes it from the tag, or deletes it; once the server
 * has done one of the last two (task 52) the screen closes.
 */
public class ThreadDetailActivity extends BasePanelActivity {

    @InjectView(R.id.toolbar) Toolbar mToolbar;

    private String threadId;
    private String tagId;
    private String tagName;
    /**
     * Set when this screen asked to delete or remove the thread, so that only the answer to that
     * request closes it.
     */
    private boolean closing;

    @Override
    protected String getFragmentTag() {
        return ThreadDetailFragment.class.getName();
    }

    @Override
    protected BaseFragment createFragment() {
        return new ThreadDetailFragment();
    }

    /**
     * The caller's bundle, with tagName added from the stored tag when the caller had none.
     */
    @Override
    protected Intent createFragmentArgs() {
        readBundleArgs();
        Bundle bundle = extractBundle(getIntent());
        if (!TextUtils.isEmpty(tagName)) {
            bundle.putString("tagName", tagName);
        }
        return new Intent().putExtra("bundle", bundle);
    }

    private void readBundleArgs() {
        Bundle bundle = extractBundle(getIntent());
        threadId = bundle.getString("threadId");
        tagId = bundle.getString("tagId");
        tagName = bundle.getString("tagName");
        if (TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tagId)) {
            Realm realm = Realm.getDefaultInstance();
            try {
                Tags tag = new TagsDao(realm).findTagById(tagId);
                if (tag != null) {
                    tagName = tag.getDisplayName();
                }
            } finally {
                realm.close();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        if (threadId == null) {
            readBundleArgs();
        }
        // "notify" counts the notification as read and makes Back go to the main screen when
        // nothing else is open.
        setSource(extractBundle(getIntent()).getString("from"));
        mToolbar.setTitle(TextUtils.isEmpty(tagName) ? getString(R.string.thread_title) : tagName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(TaskEvent event) {
        if (event.taskType == 52 && closing) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_thread, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateBack();
                return true;
            case R.id.action_thread_menu:
                showThreadMenu();
                return true;
        }
        return false;
    }

    private void showThreadMenu() {
        ListView popupListView = (ListView) LayoutInflater.from(this).inflate(R.layout.popup_tag_menu, null);
        final PopupWindow window = new PopupWindow(popupListView,
                getResources().getDimensionPixelOffset(R.dimen.popup_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key dismiss the popup.
        window.setBackgroundDrawable(new BitmapDrawable());
        popupListView.setAdapter(new ThreadMenuAdapter(this, getResources().getStringArray(R.array.thread_menu)));
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                switch (position) {
                    case 0:
                        // The same as a tap on the opening post: the reply goes to floor 1.
                        EventBus.getDefault().post(new PostEvent(0, null, 1));
                        break;
                    case 1:
                        // The thread's id in this tag; without a tag (opened from a
                        // notification) there is nothing to remove it from.
                        if (!TextUtils.isEmpty(tagId)) {
                            closing = true;
                            CoreDelegate.publish(ThreadDetailActivity.this, DateUtil.currentSnowflakeBase(), "removeFromTag",
                                    Topic.buildTagAttachParams(tagId, threadId));
                        }
                        break;
                    case 2:
                        showDeleteDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        window.showAtLocation(mToolbar, Gravity.RIGHT | Gravity.TOP, 25, mToolbar.getHeight());
    }

    private void showDeleteDialog() {
        new AlertDialogWrapper.Builder(this)
                .setMessage(R.string.thread_delete_tip)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        closing = true;
                        CoreDelegate.publish(ThreadDetailActivity.this, DateUtil.currentSnowflakeBase(), "deleteThread",
                                Topic.buildThreadIdParams(threadId));
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
