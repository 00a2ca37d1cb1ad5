/*
 * Shows a modal update prompt. Its confirm button starts DownloadService with the update URL under
 * the "app_update_url" extra, and its optional check box flips a stored preference about closing
 * the update dialog. The dialog is built first. The custom view's check box visibility, message
 * and click listener are set next, and the dialog is then shown with outside touches disabled.
 */
package com.taltaza.board.utils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.R;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.DownloadService;

public class DialogUtil {

    public static void showConfirmDialog(final Context context, String message, final String updateUrl, boolean showCheckBox) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        TextView messageTextView = (TextView) view.findViewById(R.id.message);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_title_update)
                .customView(view, true)
                .negativeText(R.string.dialog_btn_cancel)
                .positiveText(R.string.dialog_btn_confirm)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Cancel only cancels the dialog; nothing is stored or started.
                        dialog.cancel();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Intent intent = new Intent(context, DownloadService.class);
                        intent.putExtra("app_update_url", updateUrl);
                        // The service receives the URL exactly as it was passed in; nothing is
                        // checked here.
                        context.startService(intent);
                    }
                })
                .build();

        if (showCheckBox) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        messageTextView.setText(message);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored flag on every click instead of reading the box's checked
                // state, so the flag and the box stay in step only if they start in step.
                if (BoardPreference.getInstance().isCloseUpdateDialog()) {
                    BoardPreference.getInstance().setCloseUpdateDialog(false);
                } else {
                    BoardPreference.getInstance().setCloseUpdateDialog(true);
                }
            }
        });

        // The user has to press a button, because touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
