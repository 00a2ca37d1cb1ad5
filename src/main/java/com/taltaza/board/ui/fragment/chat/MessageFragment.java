/*
 * Shows and sends one-to-one chat messages with the user named in the fragment arguments. onCreate
 * reads the arguments, and onCreateView and onViewCreated bind the views and set up scrolling and
 * pull-to-refresh. onActivityCreated opens a Realm, loads the current user and builds the adapter
 * over the stored messages, fetching a page from the server when none are stored. Text and picked
 * images go out through ContentDelegate, and results come back as task events in handleTaskEvent,
 * which stops the refresh spinner and then scrolls or vibrates by task type. The Realm and its
 * change listener live from onActivityCreated until onDestroy.
 */
package com.taltaza.board.ui.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.MessageDao;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.model.user.User;
import com.taltaza.board.service.ContentDelegate;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.task.ChatListTask;
import com.taltaza.board.ui.adapter.MessageAdapter;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.VibratorHelper;
import com.taltaza.board.view.multiple.bean.Image;
import com.taltaza.board.widget.SendCommentButton;
import com.taltaza.board.widget.keyboard.KeyBoardLayout;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;

public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        KeyBoardLayout.OnResizeListener {

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.image_select)
    ImageView image_select;

    @InjectView(R.id.button_send)
    SendCommentButton button_send;

    @InjectView(R.id.edit_chat_content)
    EditText edit_chat_content;

    @InjectView(R.id.keyboardlayout)
    KeyBoardLayout keyboardlayout;


    /**
     * Kept as a field because the scroll listener asks it for the first fully visible item.
     */
    LinearLayoutManager layoutManager;
    private String toNickname,portrait,toPortrait;
    /**
     * lastUid stays "0" until the adapter has items; fetchMessages then replaces it with the first
     * shown message's uid.
     */
    private String toName, lastUid = "0";
    private String toUid;
    /**
     * Empty until a chat list exists. Both send paths check it to decide whether to create one,
     * and the type 18 task event sets it to toUid.
     */
    private String chatId;
    private String selectedImage;
    /**
     * origin rides along with only the next outgoing message and is then blanked.
     */
    private String origin, tagId;
    private User user;
    private int pageSize = 30;
    /**
     * The item count before the latest page load, which handleTaskEvent uses to keep the
     * previously top message in view.
     */
    private int previousItemCount;
    private MessageDao messageDao;
    private ArrayList<String> selectedImages;
    MessageAdapter adapter;
    private Realm realm;
    private RealmChangeListener realmListener;

    /**
     * Must run before the adapter is built, because the adapter is given the current user's
     * portrait set here.
     */
    private void loadUser() {
        user = new UserDao(realm).getUserById(userId);
        portrait = user.getPortrait();
    }

    private void createChatList() {
        // Started as task type 18, the same type that handleTaskEvent handles by recording chatId.
        ChatList chatList = Topic.buildChatList(toUid, toName,toNickname,toPortrait ,user);
        new ChatListTask(18, chatList).start();
    }

    // Requests messages older than the first one currently shown
    private void fetchMessages() {
        if (adapter.getItemCount() > 0) {
            // With an empty adapter, lastUid keeps its last value, which is "0" on first use.
            lastUid = adapter.getItem(0).getUid();
        }
        CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "getMsgs", Topic.buildGetMsgParams(lastUid, toUid, pageSize));
    }

    @Override
    public void onUserHidden() {

    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {

    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // Keeps the newest message in view when the keyboard shrinks the list.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onKeyboardResized(int keyboardHeight) {

    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        // Always passes false upward, whatever vibrate value came in.
        super.handleTaskEvent(event, false);

        // Any task event ends a pending pull-to-refresh, whether or not it carried a message page.
        if (swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }

        switch (event.taskType) {
            case 1:
            case 6:
                // Recorded here so that a following page load (case 2) measures its growth from
                // this count.
                previousItemCount = adapter.getItemCount();
                // Messages for another conversation only vibrate
                if (toUid.equals(event.message) == false) {
                    VibratorHelper.vibrate(getActivity(), 500L);
                } else {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                break;

            // Worked example: 30 messages are shown and a page of 30 older ones arrives, so
            // itemCount becomes 60 and the list scrolls to 60 - 30 = 30, the message that was on
            // top before. With no earlier count, the list jumps to the newest item instead.
            case 2:
                adapter.notifyDataSetChanged();
                int itemCount = adapter.getItemCount();
                if (previousItemCount != 0) {
                    recyclerView.scrollToPosition(itemCount - previousItemCount);
                } else {
                    recyclerView.scrollToPosition(itemCount - 1);
                }
                // Stored so that the next page load measures its growth from this size.
                previousItemCount = itemCount;
                break;

            case 3:
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                break;
            // Matches the type given to ChatListTask in createChatList; from here on, sends skip
            // creating a chat list.
            case 18:
                chatId = toUid;
                break;
            // Every other task type just shows the newest message.
            default:
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void sendMessage(String message, BoardDataType.MediaType mediaType) {
        long cellId = DateUtil.currentSnowflakeBase();

        // Until the type 18 event sets chatId, each send finds it empty and requests a chat list.
        if (TextUtils.isEmpty(chatId)) {
            createChatList();
        }

        edit_chat_content.setText("");

        // Text sends pass empty strings in the positions where onActivityResult passes the image
        // path.
        ContentDelegate.getInstance().sendMessage(cellId, toUid, message, mediaType, "", "", "", origin);
        // Blanking origin after the first send means only that one message carries it.
        if (!TextUtils.isEmpty(origin))
            origin = "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        button_send.setOnSendClickListener(new SendCommentButton.OnSendClickListener() {
            @Override
            public void onSendClick(View v) {

                String content = edit_chat_content.getText().toString();
                // TextUtils.isEmpty checks length only, so empty input shows a hint toast and
                // sends nothing, while whitespace-only text is sent.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), R.string.hint_comment_null, Toast.LENGTH_SHORT).show();
                } else {
                    sendMessage(content, BoardDataType.MediaType.MediaTypeText);
                }
            }
        });

        // Opened here and closed in onDestroy, where the change listener below is also removed.
        realm = Realm.getDefaultInstance();

        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                // Any write to this Realm redraws the whole list, not only writes to this
                // conversation's messages.
                adapter.notifyDataSetChanged();
            }
        };
        realm.addChangeListener(realmListener);

        loadUser();

        messageDao = new MessageDao(realm);
        // Built only after loadUser has set portrait; the messages come from the Realm query for
        // this conversation and the current userId.
        adapter = new MessageAdapter(getActivity(), messageDao.findMessages(this.toUid, userId), realm,toPortrait,portrait);
        recyclerView.setAdapter(adapter);

        // Stored messages are shown from the bottom, and an empty store triggers the first server
        // fetch instead.
        if (adapter.getItemCount() > 0) {
            previousItemCount = adapter.getItemCount();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            fetchMessages();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 is handled here; every other code gets just the superclass handling
        // above.
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                String select_mode = data.getStringExtra("select_mode");
                // Camera results carry file paths as strings, while gallery results carry Image
                // objects; either way, only the first selection is sent.
                if (select_mode.equals("camera")) {
                    selectedImages = data.getStringArrayListExtra("select_result");
                    selectedImage = selectedImages.get(0);
                } else {
                    ArrayList<Image> images = data.getParcelableArrayListExtra("select_result");
                    selectedImage = images.get(0).path;
                }

                long cellId = DateUtil.currentSnowflakeBase();

                if (TextUtils.isEmpty(chatId)) {
                    createChatList();
                }

                // Sends empty text, with the selected image path as the sixth argument.
                ContentDelegate.getInstance().sendMessage(cellId, toUid, "", BoardDataType.MediaType.MediaTypeImage, "", selectedImage, "", origin);
                if (!TextUtils.isEmpty(origin))
                    origin = "";
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, all of these fields stay null.
        if (bundle != null) {

            toUid = bundle.getString("to_uid");
            toNickname =bundle.getString("to_nickname");
            toPortrait=bundle.getString("to_Portraint");
            chatId = bundle.getString("chat_id");
            toName = bundle.getString("to_name");

            // A missing origin gives null, which TextUtils.isEmpty treats as empty when sending.
            origin = bundle.getString("origin", null);
            tagId = bundle.getString("tagId");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // realm is null when onActivityCreated never ran, in which case there is nothing to
        // release.
        if (realm != null) {
            realm.removeChangeListener(realmListener);
            realm.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd("MessageFragment");
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh loads the next older page, and the next task event stops the spinner.
        fetchMessages();

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageFragment");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyboardlayout.setOnResizeListener(this);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipe_refresh.setOnRefreshListener(this);
        // Starts disabled; the scroll listener enables it only once the list comes to rest at its
        // top.
        swipe_refresh.setEnabled(false);

        image_select.setBackgroundResource(R.drawable.ic_image_selector);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs only when the scroll state changes. findFirstCompletelyVisibleItemPosition
            // returns -1 when no item is fully visible, and that case also enables refresh.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Pull-to-refresh is only available at the top of the list
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                    swipe_refresh.setEnabled(false);
                } else {
                    swipe_refresh.setEnabled(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    @OnClick(R.id.image_select)
    public void uploadImg() {

        // Opens the image picker, whose result returns through onActivityResult; the previous
        // camera selection is passed back in.
        BitmapUtil.startImageSelector(getActivity(), true,
                1,
                0,
                2,
                selectedImages);
    }
}
