/*
 * A centered text view in the primary color that listens to its own clicks and forwards each one
 * to an optional OnSendClickListener. The shorter constructors chain into the three-argument one,
 * so every creation path gets the same styling and wiring.
 */
package com.taltaza.board.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.taltaza.board.R;

/**
 * Send button under the message and reply editors; a click is handed to the
 * OnSendClickListener, if one is set.
 */
public class SendCommentButton extends AppCompatTextView implements View.OnClickListener {

    private OnSendClickListener onSendClickListener;

    public SendCommentButton(Context context) {
        this(context, null);
    }

    public SendCommentButton(Context context, AttributeSet attrs) {
        // Passing the platform text view style as the default keeps the normal text view look when
        // inflated from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SendCommentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.colorPrimary));
        // Registering itself here means another setOnClickListener call would replace this
        // forwarding, and sends would stop reaching the listener.
        setOnClickListener(this);
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onSendClickListener != null) {
            onSendClickListener.onSendClick(v);
        }
    }

    public interface OnSendClickListener {
        void onSendClick(View v);
    }
}
