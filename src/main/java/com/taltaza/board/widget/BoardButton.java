package com.taltaza.board.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.taltaza.board.R;

/**
 * Text button with two looks: status false is the filled action look ("follow", "invite"),
 * status true the outlined look of an action already done ("following", "invited").
 */
public class BoardButton extends AppCompatTextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public BoardButton(Context context) {
        this(context, null);
    }

    public BoardButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BoardButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        setClickable(true);
        // A background given in the layout (the save buttons) is kept; every other button starts
        // with the filled look.
        if (getBackground() == null) {
            setButtonStatus(false);
        }
    }

    /**
     * true: outlined, primary-coloured text (done); false: filled primary with white text (to do).
     */
    public void setButtonStatus(boolean status) {
        int primary = getResources().getColor(R.color.colorPrimary);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(2 * density);
        if (status) {
            background.setColor(Color.WHITE);
            background.setStroke(Math.max(1, Math.round(density)), primary);
            setTextColor(primary);
        } else {
            background.setColor(primary);
            setTextColor(Color.WHITE);
        }
        setBackgroundDrawable(background);
        setSelected(status);
    }

    /**
     * Sets the text and puts the icon on its left.
     */
    public void setDrawableLeftText(@StringRes int text, @DrawableRes int drawable) {
        setText(text);
        setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        setCompoundDrawablePadding(Math.round(4 * getResources().getDisplayMetrics().density));
    }
}
