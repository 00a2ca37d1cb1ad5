/*
 * Writes a new thread in one tag: text and pictures from the picture picker. The host
 * (ThreadListActivity) shows it from its post button with the tagId argument, passes the picker
 * result on through onActivityResult, and is told through OnCloseListener when the editor goes
 * away. Post hands the thread to ContentDelegate: text alone is one thread; each picture is a
 * thread of its own, and the text goes with the first one. Closing without posting keeps what was
 * written as the user's Drafts record for the tag, which the editor reads back when opened again.
 */
package com.taltaza.board.ui.fragment.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taltaza.board.R;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.Drafts;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.ContentDelegate;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.multiple.bean.Image;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ThreadEditFragment extends DialogFragment {

    /**
     * The host's side: both are called once the editor has gone, posted or not.
     */
    public interface OnCloseListener {
        void onEditClosed();

        void showFab();
    }

    /** Request code of the picture picker, the one the host passes back. */
    private static final int REQUEST_IMAGE = 2;
    /** How many pictures one post may carry. */
    private static final int MAX_IMAGES = 9;

    @InjectView(R.id.edit_thread_content)
    EditText edit_thread_content;
    @InjectView(R.id.edit_thread_images)
    LinearLayout edit_thread_images;

    private Dialog dialog;
    private OnCloseListener closeListener;

    private String tagId;
    private String userId;
    private Realm realm;
    /** Paths of the pictures picked so far, in the order they will be posted. */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /** Set once the thread went out, so closing keeps no draft. */
    private boolean sent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCloseListener) {
            closeListener = (OnCloseListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagId = getArguments().getString("tagId");
        userId = BoardPreference.getInstance().getUser().getId();
        realm = Realm.getDefaultInstance();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.CustomDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_thread_edit, null);
        ButterKnife.inject(this, dialogView);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        loadDraft();
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ThreadEditFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ThreadEditFragment");
    }

    /**
     * Runs for Post, the close button and Back alike, and when the screen closes under the
     * dialog: what was not posted stays as a draft. The Realm is closed here, after the draft.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (!sent) {
            saveDraft();
        }
        realm.close();
        if (closeListener != null) {
            closeListener.onEditClosed();
            closeListener.showFab();
        }
    }

    @OnClick(R.id.edit_thread_close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.edit_thread_image_select)
    public void selectImages() {
        // Started from the activity, so the request code comes back unchanged and the host hands
        // the result to onActivityResult here.
        BitmapUtil.startImageSelector(getActivity(), true, MAX_IMAGES, 1, REQUEST_IMAGE, selectedImages);
    }

    @OnClick(R.id.edit_thread_send)
    public void send() {
        String text = edit_thread_content.getText().toString().trim();
        if (TextUtils.isEmpty(text) && selectedImages.isEmpty()) {
            Toast.makeText(getActivity(), R.string.post_not_null, Toast.LENGTH_SHORT).show();
            return;
        }
        User author = copyCurrentUser();
        long sid = DateUtil.currentSnowflakeBase();
        ContentDelegate delegate = ContentDelegate.getInstance();
        // The fifth and seventh arguments land in the thread's uri and size, which a new thread
        // does not have yet; the tag goes both as the current tag and as the tag list.
        if (selectedImages.isEmpty()) {
            delegate.sendThread(sid, text, tagId, tagId, "", "", "", BoardDataType.MediaType.MediaTypeText, author);
        } else {
            // One thread per picture; sids one apart, as ids made in the same millisecond are.
            for (int i = 0; i < selectedImages.size(); i++) {
                delegate.sendThread(sid + i, i == 0 ? text : "", tagId, tagId, "", selectedImages.get(i), "",
                        BoardDataType.MediaType.MediaTypeImage, author);
            }
        }
        sent = true;
        deleteDraft();
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // A photo just taken comes as a path and is added; a pick from the album is the whole
            // selection, since the picker started with the current one.
            if ("camera".equals(data.getStringExtra("select_mode"))) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                if (paths != null) {
                    for (String path : paths) {
                        if (selectedImages.size() < MAX_IMAGES && !selectedImages.contains(path)) {
                            selectedImages.add(path);
                        }
                    }
                }
            } else {
                ArrayList<Image> images = data.getParcelableArrayListExtra("select_result");
                if (images != null) {
                    selectedImages.clear();
                    for (Image image : images) {
                        selectedImages.add(image.path);
                    }
                }
            }
            showImages();
        }
    }

    /**
     * One thumbnail per picked picture; a tap on one takes it out again.
     */
    private void showImages() {
        if (edit_thread_images == null) {
            return;
        }
        edit_thread_images.removeAllViews();
        int size = UiUtil.dip2px(getActivity(), 72);
        int margin = UiUtil.dip2px(getActivity(), 4);
        for (final String path : selectedImages) {
            SimpleDraweeView image = new SimpleDraweeView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = margin;
            image.setLayoutParams(params);
            DisplayImage.loadUriWithFlag(path, false, image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImages.remove(path);
                    showImages();
                }
            });
            edit_thread_images.addView(image);
        }
    }

    /**
     * The author as sent with the thread: a plain copy of the stored user's id, names and
     * portrait.
     */
    private User copyCurrentUser() {
        User currentUser = new UserDao(realm).getUserById(userId);
        User author = new User();
        author.setId(userId);
        if (currentUser != null) {
            author.setName(currentUser.getName());
            author.setNickname(currentUser.getNickname());
            author.setPortrait(currentUser.getPortrait());
        }
        return author;
    }

    private Drafts findDraft() {
        return realm.where(Drafts.class).equalTo("tagId", tagId).equalTo("userId", userId).findFirst();
    }

    private void loadDraft() {
        Drafts draft = findDraft();
        if (draft != null) {
            edit_thread_content.setText(draft.getContent());
            edit_thread_content.setSelection(edit_thread_content.length());
            if (!TextUtils.isEmpty(draft.getFileList())) {
                List<String> paths = JSON.parseArray(draft.getFileList(), String.class);
                selectedImages.clear();
                selectedImages.addAll(paths);
            }
            showImages();
        }
    }

    /**
     * Keeps the text and pictures for this tag (fileUrl holds the first picture, fileList all of
     * them); an empty editor keeps nothing.
     */
    private void saveDraft() {
        String text = edit_thread_content == null ? "" : edit_thread_content.getText().toString();
        if (TextUtils.isEmpty(text.trim()) && selectedImages.isEmpty()) {
            deleteDraft();
            return;
        }
        Drafts stored = findDraft();
        Drafts draft = new Drafts();
        draft.setId(stored != null ? stored.getId() : DateUtil.currentSnowflakeBase());
        draft.setTagId(tagId);
        draft.setUserId(userId);
        draft.setContent(text);
        draft.setFileUrl(selectedImages.isEmpty() ? "" : selectedImages.get(0));
        draft.setFileList(JSON.toJSONString(selectedImages));
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(draft);
        realm.commitTransaction();
    }

    private void deleteDraft() {
        Drafts draft = findDraft();
        if (draft != null) {
            realm.beginTransaction();
            draft.removeFromRealm();
            realm.commitTransaction();
        }
    }
}
