/*
 * Checks strings against fixed regular expressions and strips tabs and line feeds from text.
 */
package com.taltaza.board.utils;

import android.content.res.Resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static String tag = "StringUtil";

    private static final Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    /**
     * Lowercase ASCII letters, digits and underscore only, 3 to 15 characters; any uppercase
     * letter fails.
     */
    public static final Pattern usernamePattern = Pattern.compile("^[a-z0-9_]{3,15}$");
    public static final Pattern passwordPattern = Pattern.compile("^[a-z0-9_]{6,30}$");
    /**
     * Two to 25 characters drawn from digits, apostrophe, space and the Han, Latin, Hangul,
     * Katakana and Hiragana scripts.
     */
    public static final Pattern namePattern = Pattern.compile("^[0-9\\'\\ \\p{sc=Han}\\p{sc=Latin}\\p{sc=Hangul}\\p{sc=Katakana}\\p{sc=Hiragana}]{2,25}$"); // 2 ~ 25

    public static String getString(Resources res, int id) {
        return res.getString(id);
    }

    public static boolean isEmail(String email) {
        boolean isEmail;

        if (email == null || email.trim().length() == 0) {
            isEmail = false;
        } else {
            Matcher m = emailPattern.matcher(email);
            isEmail = m.matches();
        }

        return isEmail;
    }

    public static boolean isUsername(String username) {
        boolean isUsername;

        if (username == null || username.trim().length() == 0) {
            isUsername = false;
        } else {
            Matcher m = usernamePattern.matcher(username);
            isUsername = m.matches();
        }

        return isUsername;
    }

    public static String removeTabsAndNewlines(String s) {
        if (s == null) {
            return "";
        }

        // Removes tab and line feed characters only, so carriage returns stay. Null input gives an
        // empty string.
        Pattern p = Pattern.compile("\t|\n");
        Matcher m = p.matcher(s);

        return m.replaceAll("");
    }

    public static String removeNewlines(String s) {
        if (s == null) {
            return "";
        }

        Pattern p = Pattern.compile("\n");
        Matcher m = p.matcher(s);

        return m.replaceAll("");
    }
}
