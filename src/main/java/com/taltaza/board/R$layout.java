package com.taltaza.board;

/**
 * Each field is an int resource ID for one XML layout, used with calls such as setContentView or
 * LayoutInflater.inflate. IDs here follow the Android 0xPPTTEEEE form: package byte 0x7f, type
 * byte 0x04 for this class, and a 16-bit entry index.
 */
public final class R$layout {
    /**
     * IDs in this class are consecutive from 0x7f040000 in alphabetical order of the layout names.
     * Adding or removing a layout file can shift every later value, so code must refer to these
     * constants by name and never store the raw number across builds.
     */
    public static final int abc_action_bar_title_item=0x7f040000;
    public static final int abc_action_bar_up_container=0x7f040001;
    public static final int abc_action_bar_view_list_nav_layout=0x7f040002;
    public static final int abc_action_menu_item_layout=0x7f040003;
    public static final int abc_action_menu_layout=0x7f040004;
    public static final int abc_action_mode_bar=0x7f040005;
    public static final int abc_action_mode_close_item_material=0x7f040006;
    public static final int abc_activity_chooser_view=0x7f040007;
    public static final int abc_activity_chooser_view_list_item=0x7f040008;
    public static final int abc_alert_dialog_material=0x7f040009;
    public static final int abc_dialog_title_material=0x7f04000a;
    public static final int abc_expanded_menu_layout=0x7f04000b;
    public static final int abc_list_menu_item_checkbox=0x7f04000c;
    public static final int abc_list_menu_item_icon=0x7f04000d;
    public static final int abc_list_menu_item_layout=0x7f04000e;
    public static final int abc_list_menu_item_radio=0x7f04000f;
    public static final int abc_popup_menu_item_layout=0x7f040010;
    public static final int abc_screen_content_include=0x7f040011;
    public static final int abc_screen_simple=0x7f040012;
    public static final int abc_screen_simple_overlay_action_mode=0x7f040013;
    public static final int abc_screen_toolbar=0x7f040014;
    public static final int abc_search_dropdown_item_icons_2line=0x7f040015;
    public static final int abc_search_view=0x7f040016;
    public static final int abc_select_dialog_material=0x7f040017;
    public static final int abc_simple_dropdown_hint=0x7f040018;
    public static final int activity_board_sign=0x7f040019;
    public static final int activity_browser=0x7f04001a;
    public static final int activity_crop=0x7f04001b;
    public static final int activity_default=0x7f04001c;
    public static final int activity_edit_profile=0x7f04001d;
    public static final int activity_main=0x7f04001e;
    public static final int activity_panel=0x7f04001f;
    public static final int activity_photoview=0x7f040020;
    public static final int activity_profile=0x7f040021;
    public static final int activity_reg=0x7f040022;
    public static final int activity_search=0x7f040023;
    public static final int activity_share_tag=0x7f040024;
    public static final int activity_sign=0x7f040025;
    public static final int activity_tag_detail=0x7f040026;
    public static final int activity_tag_details=0x7f040027;
    public static final int activity_temp=0x7f040028;
    public static final int activity_test=0x7f040029;
    /**
     * Entry index 0x2a is 42, the 43rd layout counting from zero. This shows that the low 16 bits
     * are only a position in the sorted list, with no meaning of their own.
     */
    public static final int base_recycler_fragment=0x7f04002a;
    public static final int cmp_customer_actionbar=0x7f04002b;
    public static final int custom_share_board=0x7f04002c;
    public static final int customer_edittext=0x7f04002d;
    public static final int customer_empty_view=0x7f04002e;
    public static final int customer_md_pref_category=0x7f04002f;
    public static final int customer_profile_edit=0x7f040030;
    public static final int customer_profile_tab_view=0x7f040031;
    public static final int customer_tab_view=0x7f040032;
    public static final int customer_tag_user_group_avatar=0x7f040033;
    /**
     * The design_ layouts come from the design support library, and they are merged into the same
     * type space as the app's layouts.
     */
    public static final int design_navigation_item=0x7f040034;
    public static final int design_navigation_item_header=0x7f040035;
    public static final int design_navigation_item_separator=0x7f040036;
    public static final int design_navigation_item_subheader=0x7f040037;
    public static final int design_navigation_menu=0x7f040038;
    public static final int dialog_edit_fragment=0x7f040039;
    public static final int dialog_fragment_intro=0x7f04003a;
    public static final int dialog_fragment_invite=0x7f04003b;
    public static final int dialog_update=0x7f04003c;
    public static final int fragment_blank=0x7f04003d;
    public static final int fragment_change_password=0x7f04003e;
    public static final int fragment_create_tag_finish=0x7f04003f;
    public static final int fragment_create_taginfo=0x7f040040;
    public static final int fragment_main=0x7f040041;
    public static final int fragment_members=0x7f040042;
    public static final int fragment_message=0x7f040043;
    public static final int fragment_multi_image=0x7f040044;
    public static final int fragment_page_chat=0x7f040045;
    public static final int fragment_page_find=0x7f040046;
    public static final int fragment_page_notify=0x7f040047;
    public static final int fragment_page_profile=0x7f040048;
    public static final int fragment_page_tag=0x7f040049;
    public static final int fragment_profile_threads=0x7f04004a;
    public static final int fragment_search=0x7f04004b;
    public static final int fragment_tag_desc=0x7f04004c;
    public static final int fragment_tag_details_list=0x7f04004d;
    public static final int fragment_tag_setting=0x7f04004e;
    public static final int fragment_tagtype=0x7f04004f;
    public static final int fragment_temp=0x7f040050;
    public static final int fragment_test=0x7f040051;
    public static final int fragment_thread_detail=0x7f040052;
    public static final int fragment_thread_edit=0x7f040053;
    public static final int fragment_update_user=0x7f040054;
    public static final int holder_chat_view=0x7f040055;
    public static final int holder_thread_view=0x7f040056;
    public static final int holder_user_tag=0x7f040057;
    public static final int item_chat_history_list=0x7f040058;
    public static final int item_follow=0x7f040059;
    public static final int item_member=0x7f04005a;
    public static final int item_member_stickyheader=0x7f04005b;
    public static final int item_message_image=0x7f04005c;
    public static final int item_message_text=0x7f04005d;
    public static final int item_notifs=0x7f04005e;
    public static final int item_page_profile=0x7f04005f;
    public static final int item_post=0x7f040060;
    public static final int item_profile_photo=0x7f040061;
    public static final int item_profile_post=0x7f040062;
    public static final int item_search_tag=0x7f040063;
    public static final int item_tag_threads=0x7f040064;
    public static final int item_thread_header_view=0x7f040065;
    public static final int item_user_tag_list=0x7f040066;
    public static final int layout_avatar=0x7f040067;
    public static final int layout_avatar_border=0x7f040068;
    public static final int layout_empty_view=0x7f040069;
    public static final int layout_find_header=0x7f04006a;
    public static final int layout_listview=0x7f04006b;
    public static final int layout_member_swipe=0x7f04006c;
    public static final int layout_message_origin=0x7f04006d;
    public static final int layout_photoview=0x7f04006e;
    public static final int layout_post_operate=0x7f04006f;
    public static final int layout_profile_header_view=0x7f040070;
    public static final int layout_recyclerview=0x7f040071;
    public static final int layout_snackbar=0x7f040072;
    public static final int layout_snackbar_include=0x7f040073;
    public static final int layout_tab_icon=0x7f040074;
    public static final int layout_tab_text=0x7f040075;
    public static final int layout_tag_details_header=0x7f040076;
    public static final int layout_textview=0x7f040077;
    public static final int layout_thread_operate=0x7f040078;
    public static final int layout_toolbar=0x7f040079;
    public static final int list_item_camera=0x7f04007a;
    public static final int list_item_folder=0x7f04007b;
    public static final int list_item_image=0x7f04007c;
    /**
     * The md_ and mp_ layouts belong to a dialog and preference library. They get IDs here because
     * all merged library resources share the app's package byte 0x7f.
     */
    public static final int md_dialog_basic=0x7f04007d;
    public static final int md_dialog_custom=0x7f04007e;
    public static final int md_dialog_input=0x7f04007f;
    public static final int md_dialog_list=0x7f040080;
    public static final int md_dialog_progress=0x7f040081;
    public static final int md_dialog_progress_indeterminate=0x7f040082;
    public static final int md_listitem=0x7f040083;
    public static final int md_listitem_multichoice=0x7f040084;
    public static final int md_listitem_singlechoice=0x7f040085;
    public static final int md_simplelist_item=0x7f040086;
    public static final int md_stub_actionbuttons=0x7f040087;
    public static final int md_stub_inputpref=0x7f040088;
    public static final int md_stub_progress=0x7f040089;
    public static final int md_stub_progress_indeterminate=0x7f04008a;
    public static final int md_stub_titleframe=0x7f04008b;
    public static final int mp_preference=0x7f04008c;
    public static final int mp_preference_button=0x7f04008d;
    /**
     * The notification_ layouts back media notification templates. Their IDs are assigned the same
     * way as those of app layouts.
     */
    public static final int notification_media_action=0x7f04008e;
    public static final int notification_media_cancel_action=0x7f04008f;
    public static final int notification_template_big_media=0x7f040090;
    public static final int notification_template_big_media_narrow=0x7f040091;
    public static final int notification_template_lines=0x7f040092;
    public static final int notification_template_media=0x7f040093;
    public static final int notification_template_part_chronometer=0x7f040094;
    public static final int notification_template_part_time=0x7f040095;
    public static final int padding=0x7f040096;
    public static final int recycler_header=0x7f040097;
    public static final int select_dialog_item_material=0x7f040098;
    public static final int select_dialog_multichoice_material=0x7f040099;
    public static final int select_dialog_singlechoice_material=0x7f04009a;
    public static final int support_simple_spinner_dropdown_item=0x7f04009b;
    public static final int view_send_comment_button=0x7f04009c;
    /**
     * The last entry is 0x9d, which is 157 and means 158 layouts in total. The entry index is 16
     * bits wide, so it allows at most 65,536 entries in this type.
     */
    public static final int widget_signview=0x7f04009d;
  }
