package com.taltaza.board.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row class declared in res/xml/profile_edit.xml and taggroup_setting.xml; the settings
 * fragments cast findPreference results to it and use the framework Preference API.
 */
public class Preference extends android.preference.Preference {

    public Preference(Context context) {
        super(context);
    }

    /**
     * Used by preference inflation.
     */
    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
