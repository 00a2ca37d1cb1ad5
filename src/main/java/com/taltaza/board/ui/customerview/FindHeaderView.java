/*
 * Renders a header with three tappable rows: search, create a tag, and enter an invitation code.
 * init inflates the layout into this LinearLayout, binds the rows with ButterKnife, and gives each
 * row a left icon and an indented label. The click handlers open SearchActivity or
 * CreateTagActivity, or build a modal dialog whose verify button publishes a "useInvi" request
 * with the typed code through CoreDelegate. The dialog's text field is only looked up after the
 * dialog is built, so onPositive relies on showInviteDialog having assigned it.
 */
package com.taltaza.board.ui.customerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.activity.CreateTagActivity;
import com.taltaza.board.ui.activity.SearchActivity;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.UiUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FindHeaderView extends LinearLayout {
    @InjectView(R.id.text_new_tag)
    TextView text_new_tag;
    @InjectView(R.id.text_invitation_tag)
    TextView text_invitation_tag;
    @InjectView(R.id.text_search_tag)
    TextView text_search_tag;

    /**
     * This field is not injected; showInviteDialog assigns it from the dialog's custom view, so it
     * stays null until the dialog is first shown.
     */
    EditText inputEditText;

    private View contentView;
    /**
     * Four tab characters are put in front of each label to push the text away from its left
     * drawable.
     */
    private String indent = "\t\t\t\t";

    private MaterialDialog dialog;

    private Resources resources;

    public FindHeaderView(Context context) {
        super(context);
        init(context);
    }

    public FindHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FindHeaderView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this view itself.
        contentView = inflate(context, R.layout.view_find_header_layout, this);
        // Injection must run before the setDrawableLeft and setText calls below, or the injected
        // TextViews are still null.
        ButterKnife.inject(this, contentView);

        resources = context.getResources();

        setDrawableLeft(text_search_tag, R.drawable.board_icon_find_search);
        setDrawableLeft(text_new_tag, R.drawable.board_icon_find_create);
        setDrawableLeft(text_invitation_tag, R.drawable.board_icon_invite_card);

        // Only the search label gets the "...." suffix after its hint text.
        text_search_tag.setText(indent + resources.getString(R.string.board_find_search_hint) + "....");
        text_new_tag.setText(indent + resources.getString(R.string.board_find_new_tag_hint));
        text_invitation_tag.setText(indent + resources.getString(R.string.board_find_add_person_by_invitation_code));

    }

    @OnClick(R.id.text_new_tag)
    public void newTag() {
        UiUtil.startActivity(getContext(), CreateTagActivity.class);
    }

    @OnClick(R.id.text_search_tag)
    public void search() {
        UiUtil.startActivity(getContext(), SearchActivity.class);
    }

    public void setDrawableLeft(TextView tv, int drawableId) {
        Drawable leftDrawable = getResources().getDrawable(drawableId);
        // setCompoundDrawables draws the drawable with its current bounds and does not size it, so
        // the bounds are set here from the drawable's minimum size; without them the icon would
        // not show.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        tv.setCompoundDrawables(leftDrawable, null, null, null);
    }

    @OnClick(R.id.text_invitation_tag)
    public void verifyCode() {
        showInviteDialog();
    }

    private void showInviteDialog() {
        // Each tap builds a new dialog and overwrites the previous reference.
        dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.board_find_add_person_by_invitation_code)
                .customView(R.layout.view_input_invitation_code_layout, false)
                .positiveText(R.string.board_operation_verify)
                .negativeText(R.string.board_operation_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Empty input only shows a toast, and nothing is published.
                        if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                            Toast.makeText(getContext(), R.string.board_find_no_input, Toast.LENGTH_SHORT).show();
                        } else {
                            CoreDelegate.publish(getContext(), DateUtil.currentSnowflakeBase(), "useInvi",
                                    Topic.buildCodeParams(inputEditText.getText().toString()));
                        }
                    }
                })
                .build();

        // The text field lives inside the custom view, so it can only be found once build() has
        // created the dialog.
        inputEditText = (MaterialEditText) dialog.findViewById(R.id.input_edit);
        inputEditText.requestFocus();
        // Back presses and outside touches are both turned off, so the dialog can only be closed
        // through its buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
