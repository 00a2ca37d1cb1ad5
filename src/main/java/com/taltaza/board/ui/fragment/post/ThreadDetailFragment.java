/*
 * Shows the posts of one thread, taken from the local Realm store, and lets the user reply from an
 * input bar. onCreate reads the thread and the reply target from the arguments. onActivityCreated
 * opens Realm, builds the adapter, wires the send button, keyboard and scroll listeners, and then
 * publishes a request for the first page. Results come back through handleTaskEvent, which
 * refreshes the list, clears the paging flag and shows the input bar; onEvent moves the reply
 * target when a post is chosen. toFloor, toUser and replyMode hold the reply target and are shared
 * by sendReply, refreshReplyHint and the keyboard callbacks.
 */
package com.taltaza.board.ui.fragment.post;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.api.ErrorCode;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.PostDao;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.event.PostEvent;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.user.User;
import com.taltaza.board.service.ContentDelegate;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.adapter.PostAdapter;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.recyclerdivided.HorizontalDividerItemDecoration;
import com.taltaza.board.widget.EmptyView;
import com.taltaza.board.widget.OnRcvScrollListener;
import com.taltaza.board.widget.SendCommentButton;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.taltaza.board.widget.keyboard.KeyBoardLayout;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

public class ThreadDetailFragment extends BaseFragment implements KeyBoardLayout.OnResizeListener {

    @InjectView(R.id.recyclerview_thread)
    RecyclerView recyclerview_thread;

    @InjectView(R.id.editLayout)
    KeyBoardLayout keyboardlayout;

    @InjectView(R.id.edit_post_content)
    EditText edit_post_content;

    @InjectView(R.id.button_send)
    SendCommentButton button_send;

    @InjectView(R.id.send_layout)
    RelativeLayout send_layout;

    @InjectView(R.id.empty_view)
    EmptyView empty_view;

    PostAdapter adapter;

    private String tagId;
    private String tagName;
    private String postKey;
    private String threadId;
    private String toAuthorId;
    /**
     * Read from the "type" argument. Values 1 and 2 are handled the same way, as a reply to floor
     * toFloor, and refreshReplyHint sets it back to 0 once the hint has been applied.
     */
    private int replyMode;

    /**
     * Sent unchanged with every enterThread request.
     */
    private String fromId = "0";
    /**
     * Paging cursor: 0 for the first page, then set by loadMore to the floor of the last loaded
     * post.
     */
    private int floor = 0;
    private int pageSize = 20;
    /**
     * Recomputed before each send as item count + 1, so with 12 posts loaded the new reply is
     * floor 13.
     */
    private int newFloor = 1;
    /**
     * One-based floor being replied to, so the adapter position is toFloor - 1; it defaults to 1.
     */
    private int toFloor = 1;

    private String hintText;
    private String replyHint;

    private Context activity;

    private LinearLayoutManager layoutManager;

    private Realm realm;

    /**
     * Separate User built by copyCurrentUser and passed to sendPost as the author.
     */
    private User selfUser;
    private User toUser;
    private User currentUser;

    /**
     * Stops loadMore from publishing another page request until task type 64 clears it.
     */
    private boolean loadingMore;
    private boolean hasBeenVisible;
    private boolean keyboardShown = false;

/******************************************************** init *****************************************************************/

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is attached at this point, so activity is non-null for the resource lookups
        // and for enterThread.
        activity = getActivity();
        hintText = activity.getResources().getString(R.string.editor_label);
        replyHint = activity.getResources().getString(R.string.reply_user_label);

        edit_post_content.setHint(hintText);
        // hide the send_layout by default
        send_layout.setVisibility(View.GONE);
        // Vertical linear list; the one-pixel divider below separates the posts.
        layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerview_thread.setLayoutManager(layoutManager);
        recyclerview_thread.setItemAnimator(new DefaultItemAnimator());
        recyclerview_thread.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.char_divider_bottom).size(1).build());

        empty_view.setLoadingListener(new EmptyView.LoadingListener(){});
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thread_detail, container, false);
        // Fills the @InjectView fields through ThreadDetailFragment$$ViewInjector; onViewCreated
        // and later callbacks need them to be set.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked, so the fragment must be created with arguments.
        // toFloor defaults to 1 and type defaults to 0 when missing.
        Bundle bundle = getArguments();
        threadId = bundle.getString("threadId");
        tagName = bundle.getString("tagName");
        tagId = bundle.getString("tagId");
        toFloor = bundle.getInt("toFloor", 1);
        replyMode = bundle.getInt("type", 0);
        toAuthorId = bundle.getString("toAuthorId");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        button_send.setOnSendClickListener(new SendCommentButton.OnSendClickListener() {
            @Override
            public void onSendClick(View v) {
                String content = edit_post_content.getText().toString();
                // Sending is silently ignored while the list is empty, so no reply goes out before
                // any post is shown; empty text only brings up a toast.
                int count = adapter.getItemCount();
                if (count != 0) {
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(getActivity(), R.string.editor_hint_message, Toast.LENGTH_SHORT).show();
                    } else {
                        sendReply(content, BoardDataType.MediaType.MediaTypeText);
                    }
                }
            }
        });

        // One Realm instance is shared by the DAOs and the adapter and is closed in onDestroy.
        realm = Realm.getDefaultInstance();
        UserDao userDao = new UserDao(realm);
        PostDao postDao = new PostDao(realm);

        // userId comes from BaseFragment; copyCurrentUser reads fields from the result, so the
        // current user must exist in the store.
        currentUser = userDao.getUserById(userId);

        // toUser is looked up only when a reply author was passed in; otherwise it stays null
        // until onEvent sets it.
        if (!TextUtils.isEmpty(toAuthorId)) {
            toUser = userDao.getUserById(toAuthorId);
        }

        copyCurrentUser();
        
        // The adapter starts with whatever posts for this thread are already stored locally.
        adapter = new PostAdapter(activity, postDao.findPostsByThread(threadId), realm, tagId, tagName, threadId);

        recyclerview_thread.setAdapter(adapter);

        // Cached posts show the input bar at once; with none, the empty view loads until task type
        // 64 reports posts.
        if (adapter.getItemCount() > 0) {
            send_layout.setVisibility(View.VISIBLE);
        } else {
            empty_view.startLoading();
        }

        // Applies a pending reply target now if the cached posts already reach toFloor; otherwise
        // it is tried again after each page.
        refreshReplyHint();
        keyboardlayout.setOnResizeListener(this);

        // Both callbacks go to loadMore; the loadingMore flag turns repeated calls into a single
        // request.
        recyclerview_thread.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onReachBottom() {
                loadMore();
            }

            @Override
            public void onNearBottom() {
                loadMore();
            }
        });
        // enter thread detail;
        enterThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end and page-start analytics calls use the same name so each pause pairs with the
        // matching resume.
        MobclickAgent.onPageEnd("ThreadDetailFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ThreadDetailFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * enter the thread detail;
     * */
    public void enterThread() {
        // Publishes a request tagged "enterThread", keyed by a snowflake-based id, with the thread
        // id, fromId, floor and pageSize 20; with floor 0 this asks for the first page.
        CoreDelegate.publish(activity, DateUtil.currentSnowflakeBase(), "enterThread", Topic.buildEditFloorParams(threadId, fromId, floor, pageSize));
    }

    /**
     * copy currentUser to selfUser
     */

    private void copyCurrentUser() {
        // Carries over only id, name, nickname and portrait from currentUser.
        selfUser = new User();
        selfUser.setId(currentUser.getId());
        selfUser.setName(currentUser.getName());
        selfUser.setNickname(currentUser.getNickname());
        selfUser.setPortrait(currentUser.getPortrait());
    }
/******************************************************** send text****************************************************************/

    /**
     * send text or image post
     * @param content the text will be showed
     * @param mediaType media type
     */
    private void sendReply(String content, BoardDataType.MediaType mediaType) {
        // With 12 posts loaded, newFloor is 13; with threadId "t1" and toFloor 3, postKey is
        // "t1/3". Task type 57 later resets toFloor and clears the input.
        newFloor = adapter.getItemCount() + 1;
        postKey = threadId + "/" + toFloor;
        long sid = DateUtil.currentSnowflakeBase();
        ContentDelegate.getInstance().sendPost(postKey, sid, threadId, mediaType, content, "", "", newFloor, toFloor, selfUser, toUser);
    }

    /**
     * load more content
     */
    public void loadMore() {
        if (!loadingMore) {
            loadingMore = true;
            // Takes the floor of the last post in the adapter as the cursor for the next
            // enterThread page.
            floor = adapter.getItem(adapter.getItemCount() - 1).getFloor();
            enterThread();
        }
    }
/******************************************************** method **********************************************************************/

    @Override
    public void onKeyboardHidden(int h) {
        // keyboardShown is false after this callback and true after onKeyboardShown, and onEvent
        // and the home button read it in that sense.
        keyboardShown = false;
    }

    @Override
    public void onKeyboardResized(int h) {

    }

    @Override
    public void onKeyboardShown(int h) {
        keyboardShown = true;

        int size = adapter.getItemCount();

        // In reply modes 1 and 2 the list scrolls to the target floor only if it is loaded: with
        // toFloor 5 and 3 posts there is no scroll. Otherwise it scrolls to the last post.
        if (replyMode == 1 || replyMode == 2) {
            int offset = toFloor - 1;
            if (size >= toFloor) {
                recyclerview_thread.scrollToPosition(offset);
            }
        } else {
            recyclerview_thread.scrollToPosition(size - 1);
        }
    }

    /**
     * display user to reply
     */
    public void refreshReplyHint() {
        // Applies only in reply modes 1 and 2, and only once the target floor is loaded. The hint
        // and the keyboard also need toUser, looked up again now that the loaded posts have stored
        // their authors, and replyMode is reset so the target is applied just once.
        if ((replyMode == 1 || replyMode == 2) && adapter.getItemCount() >= toFloor) {
            if (adapter.getItem(toFloor - 1) != null) {
                if (toUser == null && !TextUtils.isEmpty(toAuthorId)) toUser = new UserDao(realm).getUserById(toAuthorId);
                if (toUser != null) {
                    edit_post_content.setHint(replyHint + "  " + toUser.getNickname() + ":");
                    UiUtil.showSoftInput(edit_post_content);
                }
            }
            replyMode = 0;
        }
    }

    @Override
    public void onUserVisible() {
        if (!hasBeenVisible) {
            hasBeenVisible = true;
        }
    }

    @Override
    public void onUserHidden() {

    }

    @Override
    public void onResponseError(int code, String message, boolean validateFailed) {
        // Always passes false for validateFailed, whatever value was received.
        super.onResponseError(code, message, false);

        empty_view.stopLoading();
        // Codes with no entry in ErrorCode.messages fall back to the text "error".
        String tip = ErrorCode.messages.get(code) == null ? "error" : ErrorCode.messages.get(code);
        Crouton.makeText(getActivity(), tip, Style.ALERT, R.id.crouton_handle).show();
    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        super.handleTaskEvent(event, vibrate);
        switch (event.taskType) {
            // Task types 55, 68 and 101 only redraw the list from the store.
            case 55:
            case 68:
            case 101:
                adapter.notifyDataSetChanged();
                break;
            case 57:
                // Task type 57: the reply target returns to floor 1 with no author and the plain
                // hint, the input is cleared, and the list scrolls to the newest post.
                toFloor = 1;
                toUser = null;
                edit_post_content.setHint(hintText);
                edit_post_content.setText("");
                adapter.notifyDataSetChanged();
                recyclerview_thread.scrollToPosition(adapter.getItemCount() - 1);
                break;
            case 64:
                // Task type 64 ends a page load: paging may start again, a pending reply hint is
                // retried, and the input bar appears once posts exist.
                loadingMore = false;
                refreshReplyHint();

                if (adapter.getItemCount() > 0) {
                    empty_view.stopLoading();
                    send_layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void onEvent(final PostEvent event) {
        // Initialized events are ignored; only later events move the reply target.
        if (event.initialized) {
            return;
        }
        Logger.d("-----------》");
        // event.type is used as the list position to scroll to, and event.position becomes the
        // target floor.
        int position = event.type;
        toUser = event.user;

        recyclerview_thread.scrollToPosition(position);

        // Position 0 targets floor 1 with the plain hint. Any other position needs a non-null
        // toUser for the nickname in the hint.
        if (position == 0) {
            toFloor = 1;
            edit_post_content.setHint(hintText);
        } else {
            toFloor = event.position;
            edit_post_content.setHint(replyHint + "  " + toUser.getNickname() + ":");
        }

        // The keyboard is opened only while keyboardShown is false.
        if (!keyboardShown) {
            UiUtil.showSoftInput(edit_post_content);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the fragment consumes all menu selections, not only
        // home.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (keyboardShown) {
                    UiUtil.showSoftInput(edit_post_content);
                }
                break;
        }
        return true;
    }

}
