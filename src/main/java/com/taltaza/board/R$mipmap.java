package com.taltaza.board;

/**
 * Launcher and drawable-style images in mipmap folders carry type byte 0x03. At runtime the ID
 * resolves to the density bucket that best matches the device.
 */
public final class R$mipmap {
    /**
     * Values run in alphabetical order of file names starting from 0x7f030000. Renaming an icon
     * can change its ID and the IDs of the icons after it, so refer to them by field and never
     * persist the integer.
     */
    public static final int ic_app_follower_invite=0x7f030000;
    public static final int ic_arrow_back=0x7f030001;
    public static final int ic_avatar_default=0x7f030002;
    public static final int ic_back=0x7f030003;
    public static final int ic_board_friends=0x7f030004;
    public static final int ic_board_home_empty=0x7f030005;
    public static final int ic_board_icon=0x7f030006;
    public static final int ic_board_title=0x7f030007;
    public static final int ic_cancel=0x7f030008;
    public static final int ic_cancel_page=0x7f030009;
    public static final int ic_check_off=0x7f03000a;
    public static final int ic_check_on=0x7f03000b;
    public static final int ic_copy_link=0x7f03000c;
    public static final int ic_create=0x7f03000d;
    public static final int ic_default_round_mask=0x7f03000e;
    public static final int ic_default_tag_bg=0x7f03000f;
    public static final int ic_input_right=0x7f030010;
    public static final int ic_input_warn=0x7f030011;
    public static final int ic_invitation_code_invite=0x7f030012;
    /**
     * ic_launcher gets an ordinary ID like every other entry. Its role as the launcher icon comes
     * from the manifest reference, not from its position here.
     */
    public static final int ic_launcher=0x7f030013;
    public static final int ic_logo_sign=0x7f030014;
    public static final int ic_logo_title_icon=0x7f030015;
    public static final int ic_menu_moreoverflow_mtrl_alpha=0x7f030016;
    public static final int ic_moment=0x7f030017;
    public static final int ic_next_page=0x7f030018;
    public static final int ic_notification_icon=0x7f030019;
    public static final int ic_notification_ring_icon=0x7f03001a;
    public static final int ic_overflow=0x7f03001b;
    public static final int ic_private_tag_icon=0x7f03001c;
    public static final int ic_profile_bg=0x7f03001d;
    public static final int ic_public_tag_icon=0x7f03001e;
    public static final int ic_red_dot=0x7f03001f;
    public static final int ic_red_dot_bg=0x7f030020;
    public static final int ic_red_dot_bg_normal=0x7f030021;
    public static final int ic_red_dot_cycle=0x7f030022;
    public static final int ic_search_icon=0x7f030023;
    public static final int ic_search_tag=0x7f030024;
    public static final int ic_select_image=0x7f030025;
    public static final int ic_share_moment=0x7f030026;
    public static final int ic_share_wechat=0x7f030027;
    public static final int ic_share_weibo=0x7f030028;
    public static final int ic_small_chat=0x7f030029;
    public static final int ic_smile=0x7f03002a;
    public static final int ic_ticket=0x7f03002b;
    public static final int ic_upload_avatar=0x7f03002c;
    public static final int ic_upload_image=0x7f03002d;
    public static final int ic_user_big_icon=0x7f03002e;
    public static final int ic_user_icon=0x7f03002f;
    public static final int ic_user_icon_list=0x7f030030;
    public static final int ic_warning=0x7f030031;
    public static final int ic_wechat=0x7f030032;
    public static final int ic_wechat_invite=0x7f030033;
    public static final int ic_wechat_sign=0x7f030034;
    public static final int ic_weibo_sign=0x7f030035;
    public static final int tabs_pattern=0x7f030036;
    /**
     * The last entry is 0x37, which is 55 and means 56 mipmap images in total.
     */
    public static final int wechat_sign_in=0x7f030037;
  }
