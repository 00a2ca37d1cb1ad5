package com.taltaza.board;

/**
 * Integer handles for the app's string resources, one constant per string entry; callers pass
 * these to resource lookups rather than holding text themselves. Every value is a compile-time
 * constant, so javac copies it into any class that reads it, and a class compiled against an older
 * copy of this file keeps the old number until it is rebuilt.
 */
public final class R$string {
    /**
     * The values are packed resource ids: top byte 0x7f (the app's own package), next byte 0x0e
     * (the string type, which is 14 here), low 16 bits the entry index. For example 2131296256 is
     * 0x7f0e0000, entry 0, and 2131296563 is 0x7f0e0133, entry 307. Only the low half differs
     * between strings, so two names must never share a value.
     */
    public static final int abc_action_bar_home_description = 2131296256;
    /**
     * Ids are not in name order: this one is 0x7f0e0135 (entry 309), far past its neighbours at
     * entries 0 and 1. Entries 308 and up sit after the alphabetical run, so lookups must go by
     * the constant, never by position in this list or by arithmetic on neighbouring ids.
     */
    public static final int abc_action_bar_home_description_format = 2131296565;
    public static final int abc_action_bar_home_subtitle_description_format = 2131296566;
    public static final int abc_action_bar_up_description = 2131296257;
    public static final int abc_action_menu_overflow_description = 2131296258;
    public static final int abc_action_mode_done = 2131296259;
    public static final int abc_activity_chooser_view_see_all = 2131296260;
    public static final int abc_activitychooserview_choose_application = 2131296261;
    /**
     * Another late entry (0x7f0e0137, index 311) sitting among early ids; its number says nothing
     * about its place beside the other search strings.
     */
    public static final int abc_search_hint = 2131296567;
    public static final int abc_searchview_description_clear = 2131296262;
    public static final int abc_searchview_description_query = 2131296263;
    public static final int abc_searchview_description_search = 2131296264;
    public static final int abc_searchview_description_submit = 2131296265;
    public static final int abc_searchview_description_voice = 2131296266;
    public static final int abc_shareactionprovider_share_with = 2131296267;
    public static final int abc_shareactionprovider_share_with_application = 2131296268;
    public static final int abc_toolbar_collapse_description = 2131296568;
    public static final int action_about = 2131296269;
    public static final int action_create_tag = 2131296270;
    public static final int action_finish = 2131296271;
    public static final int action_follow = 2131296272;
    public static final int action_more = 2131296273;
    public static final int action_notification = 2131296274;
    public static final int action_profile = 2131296275;
    public static final int action_report = 2131296276;
    public static final int action_search = 2131296277;
    public static final int action_settings = 2131296278;
    public static final int action_share = 2131296279;
    public static final int action_unfollow = 2131296280;
    public static final int added_at = 2131296281;
    public static final int another_login = 2131296282;
    public static final int app_name = 2131296283;
    public static final int app_name_title = 2131296284;
    public static final int app_version_name = 2131296285;
    /**
     * Id 2131296569 (0x7f0e0139, entry 313) belongs to the tail block of entries starting at 308,
     * not to the alphabetical run around it.
     */
    public static final int appbar_scrolling_view_behavior = 2131296569;
    public static final int avatar_setting = 2131296286;
    public static final int background_setting = 2131296287;
    public static final int board_service = 2131296288;
    public static final int board_setting = 2131296289;
    public static final int board_updates = 2131296290;
    public static final int board_version = 2131296291;
    public static final int btn_set_username = 2131296292;
    public static final int cancel = 2131296293;
    public static final int choose = 2131296294;
    public static final int click_resend = 2131296295;
    public static final int comment = 2131296296;
    public static final int comment_deleted = 2131296297;
    public static final int commented_on = 2131296298;
    public static final int comments = 2131296299;
    public static final int complete_profile = 2131296300;
    public static final int content_not_null = 2131296301;
    public static final int copied_to_clipboard = 2131296302;
    public static final int copy_invitation_link = 2131296303;
    public static final int create_invitation_code = 2131296304;
    public static final int create_private_tag_tip = 2131296305;
    public static final int create_private_tag_title = 2131296306;
    public static final int create_public_tag_tips = 2131296307;
    public static final int create_public_tag_title = 2131296308;
    public static final int create_tag_choose_type = 2131296309;
    public static final int create_tag_desc = 2131296310;
    public static final int create_tag_finish = 2131296311;
    public static final int create_tag_information = 2131296312;
    public static final int create_tag_success = 2131296313;
    /**
     * Part of the tail block (entry 314, 0x7f0e013a) that also holds the
     * library_FloatingActionButton strings below.
     */
    public static final int define_FloatingActionButton = 2131296570;
    public static final int delete = 2131296314;
    public static final int delete_content = 2131296315;
    public static final int details = 2131296316;
    public static final int dialog_title_tag_intro = 2131296317;
    public static final int dialog_title_tag_name = 2131296318;
    public static final int digits = 2131296319;
    public static final int discover_new_tag = 2131296320;
    public static final int dislike = 2131296321;
    public static final int dislikes = 2131296322;
    public static final int down = 2131296323;
    public static final int download_progress = 2131296324;
    public static final int download_success = 2131296325;
    public static final int edit_user_name_tip = 2131296326;
    public static final int email = 2131296327;
    public static final int empty_home_no_tag = 2131296328;
    public static final int empty_no_fav = 2131296329;
    public static final int empty_no_message = 2131296330;
    public static final int empty_no_message_tip = 2131296331;
    public static final int empty_no_notify = 2131296332;
    public static final int empty_no_photo = 2131296333;
    public static final int empty_no_post = 2131296334;
    public static final int empty_no_tag = 2131296335;
    public static final int enter_keyword = 2131296336;
    public static final int enter_verify_code = 2131296337;
    public static final int error_3rd_login = 2131296338;
    public static final int error_access__denied = 2131296339;
    public static final int error_admin_count_limit = 2131296340;
    public static final int error_already_in_tag = 2131296341;
    public static final int error_bad_password = 2131296342;
    public static final int error_bad_request = 2131296343;
    public static final int error_bad_request_name = 2131296344;
    public static final int error_bad_rpcfun = 2131296345;
    public static final int error_bad_vcode = 2131296346;
    public static final int error_comment_delete = 2131296347;
    public static final int error_email_conflict = 2131296348;
    public static final int error_email_not_found = 2131296349;
    public static final int error_fail_send_email = 2131296350;
    public static final int error_internal = 2131296351;
    public static final int error_invalid_code = 2131296352;
    public static final int error_invalid_email = 2131296353;
    public static final int error_invalid_expired = 2131296354;
    public static final int error_invalid_tagname = 2131296355;
    public static final int error_invalid_user_name = 2131296356;
    public static final int error_move_tag_faild = 2131296357;
    public static final int error_not_found = 2131296358;
    public static final int error_not_support = 2131296359;
    public static final int error_ok = 2131296360;
    public static final int error_tag_access_define = 2131296361;
    public static final int error_tagname_used = 2131296362;
    public static final int error_thread_delete = 2131296363;
    public static final int error_thread_remove = 2131296364;
    public static final int error_unkown_reason = 2131296365;
    public static final int error_user_conflict = 2131296366;
    public static final int error_user_exit = 2131296367;
    public static final int exit_board = 2131296368;
    public static final int exit_tag = 2131296369;
    public static final int expire_time = 2131296370;
    public static final int feedback = 2131296371;
    public static final int followed_you = 2131296372;
    public static final int friday = 2131296373;
    public static final int from_everyone = 2131296374;
    public static final int from_off = 2131296375;
    public static final int from_people = 2131296376;
    public static final int general_setting = 2131296377;
    public static final int hello_blank_fragment = 2131296378;
    public static final int hello_world = 2131296379;
    /**
     * This field's name begins with non-ASCII letters, which Java identifiers allow; it must be
     * referenced by exactly these characters. Its id 2131296564 (0x7f0e0134, entry 308) is the
     * first of the tail block.
     */
    public static final int 个人_setting = 2131296564;
    public static final int intro_setting = 2131296380;
    public static final int invalid_mail = 2131296381;
    public static final int invalid_password = 2131296382;
    public static final int invalid_user_name = 2131296383;
    public static final int invitation_code = 2131296384;
    public static final int invite = 2131296385;
    public static final int invite_finish = 2131296386;
    public static final int invite_friends = 2131296387;
    public static final int invite_not_now = 2131296388;
    public static final int invite_ok = 2131296389;
    public static final int invite_wechat_friends = 2131296390;
    public static final int invite_you_to_join = 2131296391;
    public static final int join = 2131296392;
    public static final int justnow = 2131296393;
    public static final int language_setting = 2131296394;
    public static final int laste_version = 2131296395;
    /**
     * The library_FloatingActionButton entries run in one unbroken sequence, 2131296571 through
     * 2131296579 (entries 315 to 323), each one above the last.
     */
    public static final int library_FloatingActionButton_author = 2131296571;
    public static final int library_FloatingActionButton_authorWebsite = 2131296572;
    public static final int library_FloatingActionButton_isOpenSource = 2131296573;
    public static final int library_FloatingActionButton_libraryDescription = 2131296574;
    public static final int library_FloatingActionButton_libraryName = 2131296575;
    public static final int library_FloatingActionButton_libraryVersion = 2131296576;
    public static final int library_FloatingActionButton_libraryWebsite = 2131296577;
    public static final int library_FloatingActionButton_licenseId = 2131296578;
    public static final int library_FloatingActionButton_repositoryLink = 2131296579;
    public static final int like = 2131296396;
    public static final int liked = 2131296397;
    public static final int likes = 2131296398;
    public static final int member = 2131296399;
    public static final int member_admin = 2131296400;
    public static final int member_owner = 2131296401;
    public static final int member_promote = 2131296402;
    public static final int member_promote_tip = 2131296403;
    public static final int member_remove = 2131296404;
    public static final int member_remove_tip = 2131296405;
    public static final int member_revoke = 2131296406;
    public static final int member_revoke_tip = 2131296407;
    public static final int member_user = 2131296408;
    public static final int message_new = 2131296409;
    public static final int message_not_null = 2131296410;
    public static final int message_pic = 2131296411;
    public static final int mins_ago = 2131296412;
    public static final int mode_board = 2131296413;
    public static final int mode_dev = 2131296414;
    public static final int mode_local = 2131296415;
    public static final int mode_online = 2131296416;
    public static final int monday = 2131296417;
    public static final int net_not_connect = 2131296418;
    public static final int new_member = 2131296419;
    public static final int new_post = 2131296420;
    public static final int new_tag = 2131296421;
    public static final int new_version = 2131296422;
    public static final int nickname_not_null = 2131296423;
    public static final int no_show = 2131296424;
    public static final int not_conenct = 2131296425;
    public static final int not_set = 2131296426;
    public static final int notify_commented_post = 2131296427;
    public static final int notify_fav_post_commented = 2131296428;
    public static final int notify_follow_user_post = 2131296429;
    public static final int notify_followed_you = 2131296430;
    public static final int notify_invite_join = 2131296431;
    public static final int notify_invite_success = 2131296432;
    public static final int notify_join_success = 2131296433;
    public static final int notify_joined_tag = 2131296434;
    public static final int notify_liked_post = 2131296435;
    public static final int notify_new_post = 2131296436;
    public static final int notify_promote_admin = 2131296437;
    public static final int notify_receive_message = 2131296438;
    public static final int notify_receive_message_from_newuser = 2131296439;
    public static final int notify_reply_post = 2131296440;
    public static final int ok = 2131296441;
    public static final int page_profile_account = 2131296442;
    public static final int page_profile_edit = 2131296443;
    public static final int page_profile_title = 2131296444;
    public static final int page_setting_edit = 2131296445;
    public static final int password_current = 2131296446;
    public static final int password_failed = 2131296447;
    public static final int password_forget = 2131296448;
    public static final int password_new = 2131296449;
    public static final int password_not_match = 2131296450;
    public static final int password_re_new = 2131296451;
    public static final int password_success = 2131296452;
    public static final int permission_setting = 2131296453;
    public static final int please_input = 2131296454;
    public static final int please_wait = 2131296455;
    public static final int post_admin_only = 2131296456;
    public static final int post_all_user = 2131296457;
    public static final int post_delete = 2131296458;
    public static final int post_delete_tip = 2131296459;
    public static final int post_not_null = 2131296460;
    public static final int post_requried_review = 2131296461;
    public static final int preferences_basic = 2131296462;
    public static final int preferences_category = 2131296463;
    public static final int privacy_rule = 2131296464;
    public static final int privacy_setting = 2131296465;
    public static final int private_tag = 2131296466;
    public static final int profile_account_setting = 2131296467;
    public static final int profile_avatar = 2131296468;
    public static final int profile_bg = 2131296469;
    public static final int profile_chat = 2131296470;
    public static final int profile_complete_email = 2131296471;
    public static final int profile_complete_username = 2131296472;
    public static final int profile_email = 2131296473;
    public static final int profile_favorites = 2131296474;
    public static final int profile_follow = 2131296475;
    public static final int profile_followed = 2131296476;
    public static final int profile_followers = 2131296477;
    public static final int profile_following = 2131296478;
    public static final int profile_following_status = 2131296479;
    public static final int profile_intro_setting = 2131296480;
    public static final int profile_nick = 2131296481;
    public static final int profile_password = 2131296482;
    public static final int profile_sex = 2131296483;
    public static final int profile_tab_photos = 2131296484;
    public static final int profile_tab_posts = 2131296485;
    public static final int profile_tab_tags = 2131296486;
    public static final int profile_tab_users = 2131296487;
    public static final int profile_username = 2131296488;
    public static final int public_tag = 2131296489;
    public static final int push_setting = 2131296490;
    public static final int quit = 2131296491;
    public static final int quit_tag = 2131296492;
    public static final int reg_back = 2131296493;
    public static final int reg_next = 2131296494;
    public static final int reg_nickname = 2131296495;
    public static final int reg_password = 2131296496;
    public static final int register_error = 2131296497;
    public static final int replied = 2131296498;
    public static final int reply = 2131296499;
    public static final int required = 2131296500;
    public static final int saturday = 2131296501;
    public static final int save = 2131296502;
    public static final int saves = 2131296503;
    public static final int send = 2131296504;
    public static final int sent = 2131296505;
    public static final int sent_complete = 2131296506;
    public static final int sent_error = 2131296507;
    public static final int set_email = 2131296508;
    public static final int set_password = 2131296509;
    public static final int set_tag_name = 2131296510;
    public static final int set_tag_photo = 2131296511;
    public static final int set_username = 2131296512;
    public static final int sex_female = 2131296513;
    public static final int sex_male = 2131296514;
    public static final int share_board = 2131296515;
    public static final int share_moment = 2131296516;
    public static final int share_setting = 2131296517;
    public static final int share_wechat = 2131296518;
    public static final int share_weibo = 2131296519;
    public static final int sign_in_up = 2131296520;
    /**
     * Highest string id in this class, 2131296580 (0x7f0e0144, entry 324); the string entries
     * therefore run from index 0 to 324 with no gaps, 325 in all.
     */
    public static final int status_bar_notification_info_overflow = 2131296580;
    public static final int sunday = 2131296521;
    public static final int support_setting = 2131296522;
    public static final int tab_page_chat = 2131296523;
    public static final int tab_page_mytag = 2131296524;
    public static final int tab_page_notify = 2131296525;
    public static final int tab_page_search = 2131296526;
    public static final int tab_page_user = 2131296527;
    public static final int tag_desc_defalut = 2131296528;
    public static final int tag_desc_not_null = 2131296529;
    public static final int tag_name_not_null = 2131296530;
    public static final int tag_not_found = 2131296531;
    public static final int tag_photo_not_null = 2131296532;
    public static final int tag_setting = 2131296533;
    public static final int tagname_setting = 2131296534;
    public static final int thread_chat = 2131296535;
    public static final int thread_delete = 2131296536;
    public static final int thread_edit = 2131296537;
    public static final int thread_remove = 2131296538;
    public static final int thread_report = 2131296539;
    public static final int thread_share = 2131296540;
    public static final int thursday = 2131296541;
    public static final int title_activity_share_tag = 2131296542;
    public static final int title_activity_sign = 2131296543;
    public static final int title_activity_test = 2131296544;
    public static final int tuesday = 2131296545;
    public static final int umeng_socialize_text_waitting = 2131296546;
    public static final int umeng_socialize_text_waitting_share = 2131296547;
    public static final int umeng_socialize_text_waitting_weixin = 2131296548;
    public static final int umeng_socialize_text_waitting_weixin_circle = 2131296549;
    public static final int up = 2131296550;
    public static final int update_completed = 2131296551;
    public static final int upload_pic_success = 2131296552;
    public static final int user_exits = 2131296553;
    public static final int username = 2131296554;
    public static final int username_not_null = 2131296555;
    public static final int username_rule = 2131296556;
    public static final int verify_code = 2131296557;
    public static final int verify_code_not_null = 2131296558;
    public static final int verify_code_sent = 2131296559;
    public static final int version_code = 2131296560;
    public static final int wechat_login = 2131296561;
    public static final int wednesday = 2131296562;
    /**
     * Last of the alphabetical run, entry 307 (0x7f0e0133); the tail block resumes at entry 308
     * with the non-ASCII-named field above.
     */
    public static final int yesterday = 2131296563;
}
