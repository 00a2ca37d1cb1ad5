package com.taltaza.board;

/**
 * Resource ID constants for views and for the enum and flag values of layout attributes. The build
 * tool assigns each value, so a value here must never be edited or hard-coded elsewhere. Code
 * refers to an entry by name, and the number may change whenever the resources change.
 */
public final class R$id {
    /**
     * Values are not ordered by name. Entries from about 2131623936 to 2131624142 are a contiguous
     * block, and the later ones start at 2131624143. Nothing may depend on the numeric order or on
     * gaps between values.
     */
    public static final int action0 = 2131624378;
    public static final int action_bar = 2131624274;
    /**
     * Every value is positive and shares the high byte 0x7f, the package byte of an application's
     * own resources. Values sit well inside int range, so comparing or hashing them cannot
     * overflow.
     */
    public static final int action_bar_activity_content = 2131623936;
    public static final int action_bar_container = 2131624273;
    public static final int action_bar_root = 2131624269;
    public static final int action_bar_spinner = 2131623937;
    public static final int action_bar_subtitle = 2131624246;
    public static final int action_bar_title = 2131624245;
    public static final int action_context_bar = 2131624275;
    public static final int action_create_tag = 2131624398;
    public static final int action_divider = 2131624382;
    public static final int action_finish = 2131623938;
    public static final int action_icon = 2131624342;
    public static final int action_menu_divider = 2131623939;
    public static final int action_menu_presenter = 2131623940;
    public static final int action_mode_bar = 2131624271;
    public static final int action_mode_bar_stub = 2131624270;
    public static final int action_mode_close_button = 2131624247;
    public static final int action_more_tag_operate = 2131623941;
    public static final int action_notification = 2131623942;
    public static final int action_profile = 2131623943;
    public static final int action_search = 2131623944;
    public static final int action_settings = 2131624399;
    public static final int action_title = 2131624343;
    public static final int activity_chooser_view_content = 2131624248;
    /**
     * Names such as this, always, never and ifRoom are id values behind attribute enums. They are
     * not view ids. Two constants never share a value, so a switch over view ids cannot collide
     * with them.
     */
    public static final int afterRelease = 2131624226;
    public static final int alertTitle = 2131624258;
    public static final int always = 2131624216;
    public static final int appbar = 2131624295;
    public static final int avatar_icon = 2131624332;
    public static final int back_view = 2131623945;
    public static final int background_icon = 2131624334;
    public static final int beginning = 2131624214;
    public static final int bevel = 2131624212;
    public static final int board_sign_view = 2131624393;
    public static final int bold = 2131624143;
    public static final int bold_italic = 2131624144;
    public static final int bottom = 2131624169;
    public static final int bottom_layout = 2131624322;
    public static final int btn_avatar = 2131624311;
    public static final int btn_back = 2131624301;
    public static final int btn_background = 2131624310;
    public static final int btn_chat = 2131624346;
    public static final int btn_following = 2131624352;
    public static final int btn_member = 2131624356;
    public static final int btn_save_setting = 2131623946;
    public static final int btn_send = 2131624321;
    public static final int btn_sign_in = 2131623947;
    public static final int btn_wechat_sign = 2131623948;
    public static final int buffer = 2131624150;
    public static final int butt = 2131624209;
    public static final int buttonDefaultNegative = 2131624371;
    public static final int buttonDefaultNeutral = 2131624370;
    public static final int buttonDefaultPositive = 2131624372;
    public static final int buttonPanel = 2131624264;
    public static final int button_send = 2131623949;
    public static final int cancel = 2131623950;
    public static final int cancel_action = 2131624379;
    public static final int card_password = 2131623951;
    public static final int category_btn = 2131624327;
    public static final int center = 2131624147;
    public static final int centerCrop = 2131624202;
    public static final int centerInside = 2131624203;
    public static final int center_horizontal = 2131624170;
    public static final int center_vertical = 2131624171;
    /**
     * The entries from here to mini break the alphabetical order of the rest of the class. Their
     * values run consecutively from 2131624196 to 2131624201. Lookups go by name, so the position
     * in the file does not matter.
     */
    public static final int charCounter = 2131624196;
    public static final int helper = 2131624197;
    public static final int helperWithError = 2131624198;
    public static final int multi = 2131624199;
    public static final int single = 2131624200;
    public static final int mini = 2131624201;
    public static final int chat_item_view = 2131624338;
    public static final int checkbox = 2131624266;
    public static final int checkmark = 2131624361;
    public static final int chronometer = 2131624385;
    public static final int clip_horizontal = 2131624172;
    public static final int clip_vertical = 2131624173;
    public static final int collapseActionView = 2131624217;
    public static final int collapsing_toolbar = 2131624296;
    public static final int commit = 2131624302;
    public static final int container = 2131623952;
    public static final int content = 2131624363;
    /**
     * contentListView and contentListViewFrame are separate ids. A lookup with the wrong one finds
     * a different view or returns null instead of failing at compile time.
     */
    public static final int contentListView = 2131624368;
    public static final int contentListViewFrame = 2131624367;
    public static final int contentPanel = 2131624259;
    public static final int contentScrollView = 2131624362;
    public static final int control = 2131624369;
    public static final int cover = 2131624357;
    public static final int crop_image = 2131624292;
    public static final int custom = 2131624263;
    public static final int customPanel = 2131624262;
    public static final int customViewFrame = 2131624365;
    public static final int decor_content_parent = 2131624272;
    public static final int default_activity_button = 2131624251;
    public static final int determinate = 2131624151;
    public static final int dialog = 2131624230;
    public static final int disableHome = 2131624156;
    public static final int dropdown = 2131624231;
    public static final int edit_chat_content = 2131623953;
    public static final int edit_email = 2131623954;
    /**
     * edit_nick_name and edit_nickname are distinct ids with different values. A layout that
     * declares one cannot be found with the other, so each lookup must use the exact name the
     * layout declares.
     */
    public static final int edit_nick_name = 2131623955;
    public static final int edit_nickname = 2131623956;
    public static final int edit_password = 2131623957;
    public static final int edit_post_content = 2131623958;
    public static final int edit_query = 2131624276;
    public static final int edit_tag_desc = 2131623959;
    public static final int edit_tag_name = 2131623960;
    public static final int edit_text = 2131624309;
    public static final int edit_username = 2131623961;
    public static final int edit_verify_code = 2131623962;
    public static final int empty_chat_layout = 2131623963;
    public static final int empty_discover = 2131623964;
    public static final int empty_home_layout = 2131623965;
    public static final int empty_notify_layout = 2131623966;
    public static final int empty_progressbar = 2131623967;
    public static final int empty_retry_tip = 2131623968;
    public static final int empty_text_tip = 2131623969;
    public static final int empty_view = 2131623970;
    public static final int end = 2131624148;
    public static final int end_padder = 2131624390;
    public static final int enterAlways = 2131624163;
    public static final int enterAlwaysCollapsed = 2131624164;
    public static final int exitUntilCollapsed = 2131624165;
    public static final int expand_activities_button = 2131624249;
    public static final int expanded_menu = 2131624265;
    public static final int fab = 2131624298;
    public static final int fill = 2131624174;
    public static final int fill_horizontal = 2131624175;
    public static final int fill_vertical = 2131624176;
    public static final int fitCenter = 2131624204;
    public static final int fitEnd = 2131624205;
    public static final int fitStart = 2131624206;
    public static final int fitXY = 2131624207;
    public static final int fixed = 2131624234;
    public static final int focusCrop = 2131624208;
    public static final int footer = 2131624326;
    public static final int forget_pwd = 2131623971;
    public static final int form_layout = 2131623972;
    public static final int fragment = 2131624299;
    public static final int grid = 2131624324;
    public static final int highlight = 2131624215;
    public static final int home = 2131623973;
    public static final int homeAsUp = 2131624157;
    public static final int hour = 2131624236;
    public static final int icon = 2131624253;
    public static final int icon_frame = 2131624375;
    public static final int ifRoom = 2131624218;
    public static final int image = 2131624250;
    public static final int image_cover = 2131623974;
    public static final int image_grid = 2131624293;
    public static final int image_select = 2131623975;
    public static final int img_degree_line = 2131624396;
    public static final int img_error = 2131624394;
    public static final int img_line = 2131624318;
    public static final int img_logo_sign = 2131623976;
    public static final int img_tag_avatar = 2131623977;
    public static final int img_tag_backgroud = 2131623978;
    public static final int img_tag_name = 2131623979;
    public static final int img_thread_content = 2131624317;
    public static final int img_upload_avatar = 2131623980;
    public static final int img_wechat_sign = 2131623981;
    public static final int img_weibo_sign = 2131623982;
    public static final int indeterminate = 2131624152;
    public static final int indicator = 2131624360;
    public static final int info = 2131624389;
    public static final int input_layout = 2131623983;
    public static final int invite_tag_bg = 2131623984;
    public static final int invite_tag_info = 2131623985;
    public static final int invite_tag_info_layout = 2131623986;
    public static final int invite_tag_name = 2131623987;
    public static final int invite_tag_owner = 2131623988;
    public static final int invite_user_avatar = 2131623989;
    public static final int invite_user_nick = 2131623990;
    public static final int italic = 2131624145;
    /**
     * The misspelled name is the identifier the layouts declare. Renaming the constant alone would
     * break every lookup that uses it.
     */
    public static final int item_chat_last_conetent = 2131623991;
    public static final int item_chat_last_content_from_tag = 2131623992;
    public static final int item_chat_last_content_type = 2131623993;
    public static final int item_chat_last_time = 2131623994;
    public static final int item_chat_new_msg_count = 2131623995;
    public static final int item_chat_origin_content = 2131623996;
    public static final int item_chat_origin_image = 2131623997;
    public static final int item_chat_origin_nickname = 2131623998;
    public static final int item_chat_origin_tag = 2131623999;
    public static final int item_chat_user_avatar_img = 2131624000;
    public static final int item_chat_user_nickname = 2131624001;
    public static final int item_dot_count = 2131624002;
    public static final int item_notify_avatar = 2131624003;
    public static final int item_notify_content = 2131624004;
    public static final int item_notify_operation = 2131624005;
    public static final int item_notify_origin = 2131624006;
    public static final int item_notify_time = 2131624007;
    public static final int item_notify_user = 2131624008;
    public static final int item_photo_view = 2131624344;
    public static final int item_post_content = 2131624009;
    public static final int item_post_content_delete = 2131624010;
    public static final int item_post_content_time = 2131624011;
    public static final int item_post_floor = 2131624012;
    public static final int item_post_operate_view = 2131624013;
    public static final int item_post_user_avatar = 2131624014;
    public static final int item_post_user_nickname = 2131624015;
    public static final int item_rippleView = 2131624016;
    public static final int item_tag_list_avatar = 2131624017;
    public static final int item_tag_list_content = 2131624018;
    public static final int item_tag_list_group_user_size = 2131624019;
    public static final int item_tag_list_lock = 2131624020;
    public static final int item_tag_list_name = 2131624021;
    public static final int item_tag_list_new_post_count = 2131624022;
    public static final int item_tag_list_user_group_image = 2131624023;
    public static final int item_tag_list_user_group_view = 2131624024;
    public static final int item_tag_name = 2131624025;
    public static final int item_tag_user_group = 2131624026;
    public static final int item_threads_click_view = 2131624027;
    public static final int item_threads_content = 2131624028;
    public static final int item_threads_content_image = 2131624029;
    public static final int item_threads_content_time = 2131624030;
    public static final int item_threads_operation = 2131624031;
    public static final int item_threads_user_avatar = 2131624032;
    public static final int item_threads_user_nick = 2131624033;
    /**
     * Used as a key for storing view tags. A key of this kind must be a resource id like this one,
     * not an arbitrary int, or setTag rejects it.
     */
    public static final int item_touch_helper_previous_elevation = 2131624034;
    public static final int item_user_avatar = 2131624348;
    public static final int keyboardlayout = 2131624035;
    public static final int label = 2131624373;
    public static final int lay_down = 2131624232;
    public static final int layout_content = 2131624316;
    public static final int layout_name_status = 2131624351;
    public static final int layout_origin = 2131624340;
    public static final int layout_status = 2131624341;
    public static final int layout_tab = 2131624313;
    public static final int layout_tag_details_header = 2131624036;
    public static final int layout_tag_info = 2131624355;
    public static final int layout_user_info = 2131624329;
    public static final int left = 2131624177;
    public static final int line1 = 2131624383;
    public static final int line3 = 2131624387;
    public static final int linear = 2131624243;
    public static final int listMode = 2131624154;
    public static final int list_item = 2131624252;
    public static final int listview = 2131624037;
    public static final int locale = 2131624191;
    public static final int ltr = 2131624192;
    public static final int main_content = 2131624294;
    public static final int main_tpi = 2131624038;
    public static final int marquee = 2131624194;
    public static final int match_parent = 2131624228;
    public static final int match_view = 2131624221;
    /**
     * The "meassge" spelling must match the layout declarations exactly. Correcting it in one
     * place only makes lookups return null.
     */
    public static final int meassge_avatar_left = 2131624039;
    public static final int meassge_avatar_right = 2131624040;
    public static final int meassge_content_error = 2131624041;
    public static final int meassge_content_left = 2131624042;
    public static final int meassge_content_right = 2131624043;
    public static final int meassge_content_time = 2131624044;
    public static final int meassge_layout_left = 2131624045;
    public static final int meassge_layout_right = 2131624046;
    public static final int media_actions = 2131624381;
    public static final int member_following_button = 2131624047;
    public static final int member_image_follow = 2131624048;
    public static final int member_image_promote = 2131624049;
    public static final int member_image_remove = 2131624050;
    public static final int member_layout_follow = 2131624051;
    public static final int member_layout_promote = 2131624052;
    public static final int member_layout_remove = 2131624053;
    public static final int member_list_pull = 2131624054;
    public static final int member_swipe_view = 2131624055;
    public static final int member_text_follow = 2131624056;
    public static final int member_text_promote = 2131624057;
    public static final int member_text_remove = 2131624058;
    public static final int member_user_avatar = 2131624059;
    public static final int member_user_name = 2131624060;
    public static final int member_user_nickname = 2131624061;
    public static final int message_image_layout_left = 2131624062;
    public static final int message_image_layout_right = 2131624063;
    public static final int message_image_left = 2131624064;
    public static final int message_image_mask_left = 2131624065;
    public static final int message_image_mask_right = 2131624066;
    public static final int message_image_right = 2131624067;
    public static final int message_progress_left = 2131624068;
    public static final int message_progress_right = 2131624069;
    public static final int middle = 2131624195;
    public static final int minMax = 2131624366;
    public static final int minute = 2131624237;
    public static final int miter = 2131624213;
    public static final int multiply = 2131624238;
    public static final int name = 2131624358;
    public static final int never = 2131624219;
    public static final int next_view = 2131624070;
    public static final int none = 2131624158;
    public static final int normal = 2131624146;
    public static final int not_show = 2131624188;
    public static final int ok = 2131624071;
    public static final int oval = 2131624222;
    public static final int pager = 2131624072;
    public static final int parallax = 2131624167;
    public static final int parentPanel = 2131624255;
    public static final int pass_current = 2131624073;
    public static final int pass_new = 2131624074;
    public static final int pass_new_repeat = 2131624075;
    public static final int photo_drawee_view = 2131624349;
    public static final int pin = 2131624168;
    public static final int post_operate_downvotes = 2131624076;
    public static final int post_operate_replies = 2131624077;
    public static final int post_operate_saves = 2131624078;
    public static final int post_operate_upvotes = 2131624079;
    public static final int post_text_comment_num = 2131624080;
    public static final int post_text_dislike_num = 2131624081;
    public static final int post_text_like_num = 2131624082;
    public static final int post_text_save_num = 2131624083;
    public static final int preview = 2131624328;
    public static final int profile_button_follow = 2131624084;
    public static final int profile_follow_status = 2131624085;
    /**
     * profile_folowing_status and profile_follow_status are separate ids. Both spellings are live
     * names, so neither can stand in for the other.
     */
    public static final int profile_folowing_status = 2131624086;
    public static final int profile_header_view = 2131624087;
    public static final int profile_image_cover = 2131624088;
    public static final int profile_layout_num = 2131624089;
    public static final int profile_user_at = 2131624090;
    public static final int profile_user_avatar = 2131624091;
    public static final int profile_user_favorite_num = 2131624092;
    public static final int profile_user_followed_num = 2131624093;
    public static final int profile_user_following_num = 2131624094;
    public static final int profile_user_nick = 2131624095;
    public static final int progress = 2131624395;
    public static final int progress_circular = 2131624096;
    public static final int progress_horizontal = 2131624097;
    public static final int progress_pv_circular_inout_colors = 2131624297;
    public static final int progress_validate_email = 2131624098;
    public static final int pull_out = 2131624233;
    public static final int query = 2131624153;
    public static final int radio = 2131624268;
    /**
     * The ratio_* ids stand for fixed aspect choices. ratio_custom, ratio_fit_image and ratio_free
     * sit next to them in the sequence 2131624180 to 2131624187, so code that iterates them by
     * value would depend on this contiguity.
     */
    public static final int ratio_16_9 = 2131624180;
    public static final int ratio_1_1 = 2131624181;
    public static final int ratio_3_4 = 2131624182;
    public static final int ratio_4_3 = 2131624183;
    public static final int ratio_9_16 = 2131624184;
    public static final int ratio_custom = 2131624185;
    public static final int ratio_fit_image = 2131624186;
    public static final int ratio_free = 2131624187;
    public static final int rectangle = 2131624223;
    public static final int recyclerview = 2131624099;
    public static final int right = 2131624178;
    public static final int rippleView = 2131624100;
    public static final int root = 2131624364;
    public static final int root_container = 2131624101;
    public static final int round = 2131624210;
    public static final int rtl = 2131624193;
    public static final int screen = 2131624239;
    public static final int scroll = 2131624166;
    public static final int scrollView = 2131624260;
    public static final int scrollable = 2131624235;
    public static final int search_badge = 2131624278;
    public static final int search_bar = 2131624277;
    public static final int search_button = 2131624279;
    public static final int search_close_btn = 2131624284;
    public static final int search_edit_frame = 2131624280;
    public static final int search_go_btn = 2131624286;
    public static final int search_mag_icon = 2131624281;
    public static final int search_plate = 2131624282;
    public static final int search_src_text = 2131624283;
    public static final int search_voice_btn = 2131624287;
    public static final int select_dialog_listview = 2131624288;
    public static final int send_layout = 2131624102;
    public static final int share_moment = 2131624303;
    public static final int share_moment_image = 2131624304;
    public static final int share_wechat = 2131624305;
    public static final int share_wechat_image = 2131624306;
    public static final int share_weibo = 2131624307;
    public static final int share_weibo_image = 2131624308;
    public static final int shortcut = 2131624267;
    public static final int showCustom = 2131624159;
    public static final int showHome = 2131624160;
    public static final int showTitle = 2131624161;
    public static final int show_always = 2131624189;
    public static final int show_on_touch = 2131624190;
    public static final int show_update = 2131624320;
    public static final int sign_btn_layout = 2131624103;
    public static final int sign_cover = 2131624104;
    public static final int sign_layout = 2131624105;
    public static final int size = 2131624359;
    public static final int slidable_content = 2131624106;
    public static final int slidable_panel = 2131624107;
    public static final int smart = 2131624244;
    public static final int snackbar_action = 2131624354;
    public static final int snackbar_text = 2131624353;
    /**
     * Unlike the other action bar ids, split_action_bar falls in the low block at 2131624108,
     * which shows that grouping by meaning gives no numeric order.
     */
    public static final int split_action_bar = 2131624108;
    public static final int square = 2131624211;
    public static final int src_atop = 2131624240;
    public static final int src_in = 2131624241;
    public static final int src_over = 2131624242;
    public static final int start = 2131624149;
    public static final int status_bar_latest_event_content = 2131624380;
    public static final int sub_title_avatar = 2131624331;
    /**
     * The "backgroud" and "pemission" spellings are the declared names and must be kept wherever
     * they are referenced.
     */
    public static final int sub_title_backgroud = 2131624333;
    public static final int sub_title_pemission = 2131624336;
    public static final int sub_title_push = 2131624337;
    public static final int submit_area = 2131624285;
    public static final int subscaleview_drawee_view = 2131624350;
    public static final int summary = 2131624376;
    public static final int swipe = 2131624339;
    public static final int swipe_refresh = 2131624300;
    public static final int tabMode = 2131624155;
    public static final int tab_icon = 2131624314;
    public static final int tab_num = 2131624315;
    public static final int tag_board_friends = 2131624109;
    public static final int tag_copy_link = 2131624110;
    public static final int tag_desc = 2131624111;
    public static final int tag_moment_invite = 2131624112;
    public static final int tag_name = 2131624113;
    public static final int tag_owner = 2131624114;
    public static final int tag_photo = 2131624115;
    public static final int tag_type_desc = 2131624116;
    public static final int tag_type_image = 2131624117;
    public static final int tag_type_is_private = 2131624118;
    public static final int tag_type_is_public = 2131624119;
    public static final int tag_type_title = 2131624120;
    public static final int tag_wechat_invite = 2131624121;
    public static final int text = 2131624388;
    public static final int text2 = 2131624386;
    public static final int textSpacerNoButtons = 2131624261;
    public static final int text_error_tips = 2131624397;
    public static final int text_invitation_tag = 2131624122;
    public static final int text_line = 2131624323;
    public static final int text_new_tag = 2131624123;
    public static final int text_search_tag = 2131624124;
    public static final int text_tab_name = 2131624312;
    public static final int textview = 2131624125;
    public static final int thread_edit_close = 2131624126;
    public static final int thread_edit_content = 2131624127;
    public static final int thread_edit_select_image = 2131624128;
    public static final int thread_edit_send = 2131624129;
    public static final int thread_operate_downvotes = 2131624130;
    public static final int thread_operate_replies = 2131624131;
    public static final int thread_operate_saves = 2131624132;
    public static final int thread_operate_upvotes = 2131624133;
    /**
     * The "mum" spelling is the declared identifier. Lookups have to use it as written.
     */
    public static final int thread_text_up_post_mum = 2131624134;
    public static final int time = 2131624384;
    public static final int timeline_area = 2131624325;
    public static final int title = 2131624254;
    public static final int titleFrame = 2131624374;
    public static final int title_general = 2131624330;
    /**
     * The "pravacy" spelling must be kept, because the layout declares this exact name.
     */
    public static final int title_pravacy = 2131624335;
    public static final int title_template = 2131624257;
    public static final int toolbar = 2131624135;
    public static final int top = 2131624179;
    public static final int topPanel = 2131624256;
    public static final int touch = 2131624224;
    public static final int tvDone = 2131624392;
    public static final int tvSend = 2131624391;
    public static final int txt_mail_address = 2131624136;
    public static final int txt_nick_name = 2131624137;
    public static final int txt_send_tips = 2131624138;
    public static final int txt_verify_code = 2131624139;
    public static final int untilRelease = 2131624227;
    public static final int up = 2131624140;
    public static final int update_info = 2131624319;
    public static final int useLogo = 2131624162;
    public static final int view_offset_helper = 2131624141;
    public static final int view_threads_item = 2131624345;
    public static final int view_user_tag = 2131624347;
    public static final int viewpager_photoview = 2131624142;
    public static final int wave = 2131624225;
    public static final int web_pb_bar = 2131624290;
    public static final int webview = 2131624291;
    public static final int wechatprogress = 2131624289;
    public static final int widget_frame = 2131624377;
    public static final int withText = 2131624220;
    public static final int wrap_content = 2131624229;
}
