package com.taltaza.board;

/**
 * Handles for XML resources. Their ids carry type byte 0x0a (2131099648 is 0x7f0a0000), with
 * entries 0 to 5 in a row.
 */
public final class R$xml {
    public static final int nav_states = 2131099648;
    public static final int pre_board_settings = 2131099649;
    public static final int pre_profile_eidt_setting = 2131099650;
    public static final int pre_tag_normal_settings = 2131099651;
    public static final int pre_tag_notify_settings = 2131099652;
    public static final int pre_tag_owner_settings = 2131099653;
}
