package com.taltaza.board.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Turns web addresses, email addresses or given words in a TextView's text into links. Each
 * method works on the text already set, so call it after setText.
 */
public class LinkUtil {

    /**
     * Makes web and email addresses in the text clickable; they open in the browser or mail app.
     */
    public static void addLinks(Context context, TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }

    /**
     * Shows every occurrence of the given word or number in the link colour, underlined.
     */
    public static void linkify(String text, TextView textView) {
        highlight(text, textView);
    }

    /**
     * Shows every occurrence of the link text in the link colour, underlined. The spans take no
     * touches, so a click on the view still reaches its own OnClickListener.
     */
    public static void setLink(String link, TextView textView) {
        highlight(link, textView);
    }

    private static void highlight(String word, TextView textView) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(text)) {
            return;
        }
        Spannable spannable = new SpannableString(text);
        ColorStateList linkColors = textView.getLinkTextColors();
        int color = linkColors != null ? linkColors.getDefaultColor() : textView.getCurrentTextColor();
        String content = text.toString();
        int start = content.indexOf(word);
        while (start >= 0) {
            int end = start + word.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = content.indexOf(word, end);
        }
        textView.setText(spannable);
    }
}
