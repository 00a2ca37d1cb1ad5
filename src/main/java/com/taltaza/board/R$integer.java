package com.taltaza.board;

/**
 * Integer resource ids. Each constant is a handle passed to Resources.getInteger, not the integer
 * value itself. Reading the constant directly gives the id, not the configured number.
 */
public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131230724;
    public static final int abc_config_activityShortDur = 2131230725;
    public static final int abc_max_action_buttons = 2131230722;
    public static final int app_version = 2131230726;
    public static final int blur_dialog_animation_duration = 2131230727;
    public static final int cancel_button_image_alpha = 2131230728;
    /**
     * The database version is read through this resource. Lowering the stored value triggers
     * downgrade handling in a SQLiteOpenHelper that passes it as the version.
     */
    public static final int db_version = 2131230729;
    public static final int image_rotio_param = 2131230720;
    public static final int snackbar_text_max_lines = 2131230723;
    public static final int status_bar_notification_info_maxnum = 2131230730;
    /**
     * The spelling "iamge" is the declared resource name, so lookups must use it as written.
     */
    public static final int thread_iamge_1080p = 2131230731;
    public static final int thread_iamge_2k = 2131230732;
    public static final int thread_iamge_720p = 2131230733;
    public static final int translation_input = 2131230721;
}
