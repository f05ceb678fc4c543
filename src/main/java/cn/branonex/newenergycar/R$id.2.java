package cn.branonex.newenergycar;

// This file is one section of the resource id class R$id. It declares the view id
// constants for dialogs, exposure details, feedback pages, forum pages and the
// ivXxx and iv_xxx image views. The other sections hold the remaining ids.
public final class R$id {
    /**
     * Each value follows the Android resource id layout 0xPPTTEEEE: package byte 0x7f (the app's
     * own package), type byte 0x09 (shared by every id in this class), then a 16-bit entry index.
     * For 0x7f090479 the entry is 0x0479, which is 1145. The numbers come from the resource table,
     * not from this source, so they can shift whenever an id is added or removed anywhere in the
     * app. Never store them in a database, file or server payload that must survive an app update.
     */
    public static final int dialog_common_title = 0x7f090479;
    /**
     * Each field is a static final int with a constant initializer, so Java copies the number into
     * every class that reads it at compile time. A caller compiled against an old value keeps that
     * value until it is recompiled. Editing a number here by hand therefore desynchronises callers
     * from the layouts.
     */
    public static final int dialog_content = 0x7f09047a;
    public static final int dialog_loading_pb = 0x7f09047b;
    public static final int dialog_loading_title = 0x7f09047c;
    public static final int dialog_search_back = 0x7f09047d;
    public static final int dialog_search_bg = 0x7f09047e;
    public static final int dialog_search_cancel = 0x7f09047f;
    public static final int dialog_search_clear = 0x7f090480;
    public static final int dialog_search_content = 0x7f090481;
    public static final int dialog_search_input = 0x7f090482;
    public static final int dialog_search_keyword = 0x7f090483;
    public static final int dialog_search_keyword_tip_layout = 0x7f090484;
    public static final int dialog_title_tv = 0x7f090485;
    public static final int dialog_top_view = 0x7f090486;
    /**
     * Names are sorted by plain character code, not by word or case. Because 'i' sorts before 'o',
     * dimensions comes right after dialog_top_view and before direct.
     */
    public static final int dimensions = 0x7f090487;
    public static final int direct = 0x7f090488;
    public static final int disableHome = 0x7f090489;
    public static final int disablePostScroll = 0x7f09048a;
    public static final int disableScroll = 0x7f09048b;
    public static final int dismissView = 0x7f09048c;
    public static final int divider = 0x7f09048d;
    public static final int dot = 0x7f09048e;
    public static final int dots_indicator = 0x7f09048f;
    public static final int download_dratetia_btn = 0x7f090490;
    public static final int draft_check = 0x7f090491;
    public static final int draft_content = 0x7f090492;
    public static final int draft_image = 0x7f090493;
    public static final int draft_time = 0x7f090494;
    public static final int draft_video_icon = 0x7f090495;
    public static final int dragDown = 0x7f090496;
    public static final int dragEnd = 0x7f090497;
    public static final int dragLeft = 0x7f090498;
    public static final int dragRight = 0x7f090499;
    public static final int dragScrollView = 0x7f09049a;
    public static final int dragStart = 0x7f09049b;
    public static final int dragTableLayout = 0x7f09049c;
    /**
     * dragTableLayout_parent sits between dragTableLayout and dragUp. A name that extends another
     * name sorts after it, and 'T' sorts before 'U' regardless of any suffix.
     */
    public static final int dragTableLayout_parent = 0x7f09049d;
    public static final int dragUp = 0x7f09049e;
    public static final int drawer_layout = 0x7f09049f;
    public static final int dropdown_menu = 0x7f0904a0;
    public static final int easeIn = 0x7f0904a1;
    public static final int easeInOut = 0x7f0904a2;
    public static final int easeOut = 0x7f0904a3;
    public static final int easy_car_layout = 0x7f0904a4;
    public static final int editView = 0x7f0904a5;
    public static final int edit_cmbinput = 0x7f0904a6;
    public static final int edit_query = 0x7f0904a7;
    public static final int edittext_captcha = 0x7f0904a8;
    public static final int edittext_naked_car_price = 0x7f0904a9;
    public static final int emotion_layout = 0x7f0904aa;
    public static final int emotion_view = 0x7f0904ab;
    public static final int end = 0x7f0904ac;
    public static final int end_padder = 0x7f0904ad;
    public static final int end_space = 0x7f0904ae;
    public static final int energy_type = 0x7f0904af;
    public static final int enterAlways = 0x7f0904b0;
    public static final int enterAlwaysCollapsed = 0x7f0904b1;
    public static final int error = 0x7f0904b2;
    public static final int error_layout = 0x7f0904b3;
    public static final int error_reload_btn = 0x7f0904b4;
    public static final int etContent = 0x7f0904b5;
    public static final int etInput = 0x7f0904b6;
    public static final int etNum = 0x7f0904b7;
    public static final int etSearch = 0x7f0904b8;
    /**
     * et_four_content follows etSearch because an uppercase letter (0x41 to 0x5A) sorts before the
     * underscore (0x5F). Both styles share one namespace, and each name keeps its own value.
     */
    public static final int et_four_content = 0x7f0904b9;
    public static final int et_input = 0x7f0904ba;
    public static final int et_input_name = 0x7f0904bb;
    public static final int et_input_phone = 0x7f0904bc;
    public static final int et_input_vercode = 0x7f0904bd;
    public static final int et_input_vercode_name = 0x7f0904be;
    public static final int exitUntilCollapsed = 0x7f0904bf;
    /**
     * The exo_ ids belong to the ExoPlayer UI library, whose player views find their child
     * controls by these ids. A custom player layout must reuse these exact names, or the matching
     * control is not wired up.
     */
    public static final int exo_ad_overlay = 0x7f0904c0;
    public static final int exo_artwork = 0x7f0904c1;
    public static final int exo_buffering = 0x7f0904c2;
    public static final int exo_content_frame = 0x7f0904c3;
    public static final int exo_controller = 0x7f0904c4;
    public static final int exo_controller_placeholder = 0x7f0904c5;
    public static final int exo_duration = 0x7f0904c6;
    public static final int exo_error_message = 0x7f0904c7;
    public static final int exo_ffwd = 0x7f0904c8;
    public static final int exo_next = 0x7f0904c9;
    public static final int exo_overlay = 0x7f0904ca;
    public static final int exo_pause = 0x7f0904cb;
    public static final int exo_play = 0x7f0904cc;
    public static final int exo_position = 0x7f0904cd;
    public static final int exo_prev = 0x7f0904ce;
    public static final int exo_progress = 0x7f0904cf;
    public static final int exo_repeat_toggle = 0x7f0904d0;
    public static final int exo_rew = 0x7f0904d1;
    public static final int exo_shuffle = 0x7f0904d2;
    public static final int exo_shutter = 0x7f0904d3;
    public static final int exo_subtitles = 0x7f0904d4;
    public static final int exo_track_selection_view = 0x7f0904d5;
    public static final int exo_vr = 0x7f0904d6;
    public static final int expand_activities_button = 0x7f0904d7;
    public static final int expanded_menu = 0x7f0904d8;
    public static final int exposure_detail = 0x7f0904d9;
    public static final int f_loading = 0x7f0904da;
    public static final int fade = 0x7f0904db;
    public static final int fade_iv = 0x7f0904dc;
    public static final int fans_listview = 0x7f0904dd;
    public static final int fb_alert = 0x7f0904de;
    public static final int fb_feedback_add_photo_iv = 0x7f0904df;
    public static final int fb_feedback_car_number = 0x7f0904e0;
    public static final int fb_feedback_car_number_indicator = 0x7f0904e1;
    public static final int fb_feedback_car_number_rl = 0x7f0904e2;
    public static final int fb_feedback_contact_et = 0x7f0904e3;
    public static final int fb_feedback_contact_rl = 0x7f0904e4;
    public static final int fb_feedback_content = 0x7f0904e5;
    public static final int fb_feedback_content_count = 0x7f0904e6;
    public static final int fb_feedback_issue_category_indicator = 0x7f0904e7;
    public static final int fb_feedback_issue_category_rl = 0x7f0904e8;
    public static final int fb_feedback_issue_category_text = 0x7f0904e9;
    public static final int fb_feedback_photo_item_add_rl = 0x7f0904ea;
    public static final int fb_feedback_photo_item_delete = 0x7f0904eb;
    public static final int fb_feedback_photo_item_rl = 0x7f0904ec;
    public static final int fb_feedback_photo_review_iv = 0x7f0904ed;
    public static final int fb_feedback_photo_review_ll = 0x7f0904ee;
    public static final int fb_feedback_photo_view_iv = 0x7f0904ef;
    public static final int fb_feedback_photo_view_rl = 0x7f0904f0;
    public static final int fb_feedback_photos = 0x7f0904f1;
    public static final int fb_feedback_record_photo_iv = 0x7f0904f2;
    public static final int fb_feedback_record_photo_ll = 0x7f0904f3;
    public static final int fb_feedback_records_rv = 0x7f0904f4;
    public static final int fb_feedback_root_ll = 0x7f0904f5;
    public static final int fb_issue_category_fl = 0x7f0904f6;
    public static final int fb_issue_category_ll = 0x7f0904f7;
    public static final int fb_issue_category_name = 0x7f0904f8;
    public static final int fb_issue_category_rl = 0x7f0904f9;
    public static final int fb_issue_category_rv = 0x7f0904fa;
    public static final int fb_issue_category_selector = 0x7f0904fb;
    public static final int fb_issue_subcategory_arrow = 0x7f0904fc;
    public static final int fb_pull_refresh_header_arrow = 0x7f0904fd;
    public static final int fb_qa_loading_pb = 0x7f0904fe;
    public static final int fb_qa_webview = 0x7f0904ff;
    public static final int fb_record_car_no_tv = 0x7f090500;
    public static final int fb_record_category_tv = 0x7f090501;
    public static final int fb_record_content_tv = 0x7f090502;
    public static final int fb_record_date_tv = 0x7f090503;
    public static final int fb_record_imgs_rv = 0x7f090504;
    public static final int fb_record_item_ll = 0x7f090505;
    public static final int fb_submit_feedback_tv = 0x7f090506;
    public static final int fblayout = 0x7f090507;
    public static final int feature_send_topic = 0x7f090508;
    public static final int fill = 0x7f090509;
    public static final int fill_horizontal = 0x7f09050a;
    public static final int fill_info_tv = 0x7f09050b;
    public static final int fill_vertical = 0x7f09050c;
    public static final int filled = 0x7f09050d;
    public static final int filluser_cartype_layout = 0x7f09050e;
    public static final int filluser_cartype_tv = 0x7f09050f;
    public static final int filluser_city_layout = 0x7f090510;
    public static final int filluser_city_tv = 0x7f090511;
    public static final int filluser_jialing_layout = 0x7f090512;
    public static final int filluser_jialing_tv = 0x7f090513;
    public static final int first_pay_price = 0x7f090514;
    public static final int fit = 0x7f090515;
    public static final int fitBottomStart = 0x7f090516;
    public static final int fitCenter = 0x7f090517;
    public static final int fitEnd = 0x7f090518;
    public static final int fitStart = 0x7f090519;
    public static final int fitToContents = 0x7f09051a;
    public static final int fitXY = 0x7f09051b;
    public static final int fixed = 0x7f09051c;
    public static final int fixed_height = 0x7f09051d;
    public static final int fixed_width = 0x7f09051e;
    /**
     * fl and the fl-prefixed names that follow are separate ids. Sharing a prefix gives no
     * grouping and no relation between the numbers beyond sort order.
     */
    public static final int fl = 0x7f09051f;
    /**
     * flContent (0x7f090520) and fl_content (0x7f090525) are different ids. Choosing the wrong
     * spelling still compiles, but the lookup then targets a different view and can return null if
     * that layout lacks it.
     */
    public static final int flContent = 0x7f090520;
    public static final int flHotSearch = 0x7f090521;
    public static final int flMotor = 0x7f090522;
    public static final int flTitle = 0x7f090523;
    public static final int fl_brand = 0x7f090524;
    /**
     * One number serves every layout that declares this name, so all layouts that use fl_content
     * share 0x7f090525. When several views in one hierarchy carry the same id, findViewById
     * returns the first match it reaches in the searched subtree. To avoid that ambiguity, search
     * from a narrower parent. The entry 0x0525 is 1317, which is 172 entries past the first value
     * in this section.
     */
    public static final int fl_content = 0x7f090525;
    public static final int fl_extra_layout = 0x7f090526;
    public static final int fl_guide_container = 0x7f090527;
    public static final int fl_init = 0x7f090528;
    public static final int fl_init_p = 0x7f090529;
    public static final int fl_pause_play = 0x7f09052a;
    public static final int fl_preView = 0x7f09052b;
    public static final int fl_tag = 0x7f09052c;
    public static final int fl_tag_content = 0x7f09052d;
    public static final int flex_end = 0x7f09052e;
    public static final int flex_start = 0x7f09052f;
    public static final int flip = 0x7f090530;
    public static final int floating = 0x7f090531;
    public static final int flow_layout = 0x7f090532;
    public static final int focusCrop = 0x7f090533;
    public static final int forever = 0x7f090534;
    public static final int forum_attention = 0x7f090535;
    public static final int forum_be_big = 0x7f090536;
    public static final int forum_bg = 0x7f090537;
    public static final int forum_big_icon = 0x7f090538;
    public static final int forum_big_player = 0x7f090539;
    public static final int forum_head_big_player_bg = 0x7f09053a;
    public static final int forum_head_big_player_group = 0x7f09053b;
    public static final int forum_head_space = 0x7f09053c;
    public static final int forum_head_space2 = 0x7f09053d;
    public static final int forum_head_top_link_container = 0x7f09053e;
    public static final int forum_head_top_link_group = 0x7f09053f;
    public static final int forum_img = 0x7f090540;
    public static final int forum_name = 0x7f090541;
    public static final int forum_rank_car_price_name = 0x7f090542;
    public static final int forum_rank_car_series = 0x7f090543;
    public static final int forum_rank_car_type_name = 0x7f090544;
    public static final int forum_rank_car_vote = 0x7f090545;
    public static final int forum_rank_check = 0x7f090546;
    public static final int forum_rank_content = 0x7f090547;
    public static final int forum_rank_equals = 0x7f090548;
    public static final int forum_rank_icon = 0x7f090549;
    public static final int forum_rank_name = 0x7f09054a;
    public static final int forum_rank_progress = 0x7f09054b;
    public static final int forum_rank_progress_percent = 0x7f09054c;
    public static final int forum_rank_progress_person = 0x7f09054d;
    public static final int forum_rank_progress_text = 0x7f09054e;
    public static final int forum_rank_state = 0x7f09054f;
    public static final int forum_rank_statue = 0x7f090550;
    public static final int forum_rank_title = 0x7f090551;
    public static final int forum_rank_total_count = 0x7f090552;
    public static final int forum_recommend_list_layout = 0x7f090553;
    public static final int forum_recommend_more_button = 0x7f090554;
    public static final int forum_send_action = 0x7f090555;
    public static final int forum_title_holder = 0x7f090556;
    public static final int forum_topics = 0x7f090557;
    public static final int forum_type = 0x7f090558;
    /**
     * fragmentContainer, fragment_container and fragment_container_view_tag are three distinct
     * values. Code that adds a fragment to one container id will not find it under another, even
     * though the names look alike.
     */
    public static final int fragmentContainer = 0x7f090559;
    public static final int fragment_container = 0x7f09055a;
    public static final int fragment_container_view_tag = 0x7f09055b;
    public static final int framelayout = 0x7f09055c;
    public static final int friend_viewpager = 0x7f09055d;
    public static final int fullWebView = 0x7f09055e;
    public static final int full_screen_fl = 0x7f09055f;
    public static final int function_view = 0x7f090560;
    public static final int ghost_view = 0x7f090561;
    public static final int ghost_view_holder = 0x7f090562;
    public static final int gift = 0x7f090563;
    public static final int gift_group = 0x7f090564;
    public static final int gifts_layout = 0x7f090565;
    /**
     * When an id is used as a key for View.setTag(int, Object), the key must be an app resource
     * id. The platform rejects keys whose top byte is below 0x02, and 0x7f here meets that rule. A
     * hand-picked int in place of this constant could be refused or could collide with a real view
     * id.
     */
    public static final int glide_tag_id = 0x7f090566;
    public static final int go = 0x7f090567;
    public static final int go_look_tv = 0x7f090568;
    public static final int go_on = 0x7f090569;
    /**
     * Names such as gone, invisible, fill and home are ids in the same table as real view ids.
     * Renaming or removing one changes the index of every later entry, which is one more reason
     * callers must be rebuilt together.
     */
    public static final int gone = 0x7f09056a;
    public static final int good_point = 0x7f09056b;
    public static final int graph = 0x7f09056c;
    public static final int graph_wrap = 0x7f09056d;
    public static final int gridview = 0x7f09056e;
    public static final int group = 0x7f09056f;
    public static final int groupAdd = 0x7f090570;
    public static final int groupAsk = 0x7f090571;
    public static final int groupClose = 0x7f090572;
    public static final int groupHot = 0x7f090573;
    public static final int groupImage = 0x7f090574;
    public static final int groupShare = 0x7f090575;
    public static final int group_divider = 0x7f090576;
    public static final int grouping = 0x7f090577;
    public static final int groups = 0x7f090578;
    public static final int guideBottom = 0x7f090579;
    public static final int guideLeft = 0x7f09057a;
    public static final int guideRight = 0x7f09057b;
    public static final int guideTop = 0x7f09057c;
    public static final int h_action = 0x7f09057d;
    public static final int h_attention = 0x7f09057e;
    public static final int h_icon = 0x7f09057f;
    public static final int h_list_view = 0x7f090580;
    public static final int h_name = 0x7f090581;
    public static final int h_sign = 0x7f090582;
    public static final int headHolder = 0x7f090583;
    public static final int headStatus = 0x7f090584;
    public static final int head_navigationBar = 0x7f090585;
    public static final int head_space = 0x7f090586;
    public static final int head_top = 0x7f090587;
    public static final int header = 0x7f090588;
    public static final int height = 0x7f090589;
    public static final int hideable = 0x7f09058a;
    public static final int history_clear = 0x7f09058b;
    public static final int history_group = 0x7f09058c;
    public static final int history_list = 0x7f09058d;
    public static final int history_name = 0x7f09058e;
    public static final int history_title = 0x7f09058f;
    public static final int hold_sofa = 0x7f090590;
    public static final int home = 0x7f090591;
    public static final int homeAsUp = 0x7f090592;
    /**
     * The home_permission ids are ordinary entries, in sort order like the rest. Adding another
     * permission view shifts every later value by one, for example iv_three_go from 0x7f090637 to
     * 0x7f090638.
     */
    public static final int home_permission_calendar = 0x7f090593;
    public static final int home_permission_camera = 0x7f090594;
    public static final int home_permission_dialog_phone = 0x7f090595;
    public static final int home_permission_storage = 0x7f090596;
    public static final int home_permission_voice = 0x7f090597;
    public static final int home_permissions_dialog_go = 0x7f090598;
    public static final int home_permissions_dialog_location = 0x7f090599;
    public static final int home_permissions_dialog_top_bg = 0x7f09059a;
    public static final int honorRequest = 0x7f09059b;
    public static final int honor_layout = 0x7f09059c;
    public static final int horizontal_divider = 0x7f09059d;
    public static final int hot_View = 0x7f09059e;
    public static final int hot_desc = 0x7f09059f;
    public static final int hot_img = 0x7f0905a0;
    public static final int ht_view = 0x7f0905a1;
    public static final int icon = 0x7f0905a2;
    public static final int icon_group = 0x7f0905a3;
    public static final int icon_indicator = 0x7f0905a4;
    public static final int icon_iv = 0x7f0905a5;
    public static final int identity = 0x7f0905a6;
    public static final int ifRoom = 0x7f0905a7;
    public static final int ignore = 0x7f0905a8;
    public static final int ignoreRequest = 0x7f0905a9;
    public static final int image = 0x7f0905aa;
    public static final int image_content = 0x7f0905ab;
    public static final int imageview_function = 0x7f0905ac;
    public static final int imageview_indicator = 0x7f0905ad;
    public static final int imageview_red_point = 0x7f0905ae;
    public static final int img = 0x7f0905af;
    public static final int imgRichpushBtnBack = 0x7f0905b0;
    public static final int imgView = 0x7f0905b1;
    public static final int img_car = 0x7f0905b2;
    public static final int img_code = 0x7f0905b3;
    public static final int img_describe_tv = 0x7f0905b4;
    public static final int img_icon = 0x7f0905b5;
    public static final int img_iv = 0x7f0905b6;
    public static final int img_layout = 0x7f0905b7;
    public static final int img_package = 0x7f0905b8;
    public static final int img_wrapper_view = 0x7f0905b9;
    public static final int indicator_container = 0x7f0905ba;
    public static final int info = 0x7f0905bb;
    public static final int info_icon_layout = 0x7f0905bc;
    public static final int info_layout = 0x7f0905bd;
    public static final int info_listView = 0x7f0905be;
    public static final int information_reply_listview = 0x7f0905bf;
    public static final int input_paging_num_et = 0x7f0905c0;
    public static final int install_app_tv = 0x7f0905c1;
    public static final int install_dialog_click_layout = 0x7f0905c2;
    public static final int install_dialog_description = 0x7f0905c3;
    public static final int install_hijack_view = 0x7f0905c4;
    public static final int install_huawei_btn2 = 0x7f0905c5;
    public static final int install_kllk_btn1 = 0x7f0905c6;
    public static final int install_kllk_btn2 = 0x7f0905c7;
    public static final int introduce = 0x7f0905c8;
    public static final int invisible = 0x7f0905c9;
    public static final int is4s = 0x7f0905ca;
    public static final int isPromotion = 0x7f0905cb;
    public static final int isZonghe = 0x7f0905cc;
    public static final int is_auth_icon = 0x7f0905cd;
    public static final int italic = 0x7f0905ce;
    public static final int item_badge = 0x7f0905cf;
    public static final int item_forum_attention = 0x7f0905d0;
    public static final int item_text = 0x7f0905d1;
    /**
     * item_touch_helper_previous_elevation is used by name like any other id here. Its value has
     * no meaning beyond identity, so code must compare it only through this constant, never
     * through a literal.
     */
    public static final int item_touch_helper_previous_elevation = 0x7f0905d2;
    public static final int item_view = 0x7f0905d3;
    /**
     * iv1, iv2 and iv3 come before ivAd because digits (0x30 to 0x39) sort before uppercase
     * letters. ivTitle1 sits among the T names for the same reason.
     */
    public static final int iv1 = 0x7f0905d4;
    public static final int iv2 = 0x7f0905d5;
    public static final int iv3 = 0x7f0905d6;
    public static final int ivAd = 0x7f0905d7;
    public static final int ivAdd = 0x7f0905d8;
    public static final int ivAdmire = 0x7f0905d9;
    public static final int ivAlbum = 0x7f0905da;
    public static final int ivArrow = 0x7f0905db;
    public static final int ivAvatar = 0x7f0905dc;
    public static final int ivAvatarView = 0x7f0905dd;
    public static final int ivBack = 0x7f0905de;
    public static final int ivBanner = 0x7f0905df;
    public static final int ivBg = 0x7f0905e0;
    public static final int ivBig = 0x7f0905e1;
    public static final int ivBigPlayer = 0x7f0905e2;
    public static final int ivBlue = 0x7f0905e3;
    public static final int ivBottom = 0x7f0905e4;
    public static final int ivCancel = 0x7f0905e5;
    public static final int ivCar = 0x7f0905e6;
    public static final int ivCarLogo = 0x7f0905e7;
    public static final int ivCheck = 0x7f0905e8;
    public static final int ivClose = 0x7f0905e9;
    public static final int ivComment = 0x7f0905ea;
    public static final int ivContent = 0x7f0905eb;
    public static final int ivDelete = 0x7f0905ec;
    public static final int ivDetail = 0x7f0905ed;
    public static final int ivFocus = 0x7f0905ee;
    public static final int ivGuide = 0x7f0905ef;
    public static final int ivHead = 0x7f0905f0;
    public static final int ivIcon = 0x7f0905f1;
    public static final int ivImage = 0x7f0905f2;
    public static final int ivImg = 0x7f0905f3;
    public static final int ivLeft = 0x7f0905f4;
    public static final int ivLifeDown = 0x7f0905f5;
    public static final int ivLifeUp = 0x7f0905f6;
    public static final int ivLight = 0x7f0905f7;
    public static final int ivList = 0x7f0905f8;
    public static final int ivLogo = 0x7f0905f9;
    public static final int ivLoseLogo = 0x7f0905fa;
    public static final int ivMail = 0x7f0905fb;
    public static final int ivMailClose = 0x7f0905fc;
    public static final int ivMailOpen = 0x7f0905fd;
    public static final int ivMainCenter = 0x7f0905fe;
    public static final int ivMap = 0x7f0905ff;
    public static final int ivMedal = 0x7f090600;
    public static final int ivMore = 0x7f090601;
    public static final int ivMyHead = 0x7f090602;
    public static final int ivNavi = 0x7f090603;
    public static final int ivPayDown = 0x7f090604;
    public static final int ivPayUp = 0x7f090605;
    public static final int ivPic = 0x7f090606;
    /**
     * ivPic1 and ivPic2 follow ivPic directly because a longer name that starts with a shorter one
     * sorts after it. Their values are consecutive: 0x7f090606, 0x7f090607 and 0x7f090608.
     */
    public static final int ivPic1 = 0x7f090607;
    public static final int ivPic2 = 0x7f090608;
    public static final int ivPlay = 0x7f090609;
    public static final int ivPost = 0x7f09060a;
    public static final int ivPriceDown = 0x7f09060b;
    public static final int ivPriceUp = 0x7f09060c;
    public static final int ivQrCode = 0x7f09060d;
    public static final int ivRank = 0x7f09060e;
    public static final int ivRed = 0x7f09060f;
    public static final int ivRefresh = 0x7f090610;
    public static final int ivRight = 0x7f090611;
    public static final int ivSelect = 0x7f090612;
    public static final int ivSend = 0x7f090613;
    public static final int ivShare = 0x7f090614;
    public static final int ivSign = 0x7f090615;
    public static final int ivSingle = 0x7f090616;
    public static final int ivTag = 0x7f090617;
    /**
     * ivTag, ivTagGood, ivTagPublic and ivTagRecommend are four independent ids. Finding ivTag
     * never returns any of the longer names, and each layout must declare each one it uses.
     */
    public static final int ivTagGood = 0x7f090618;
    public static final int ivTagPublic = 0x7f090619;
    public static final int ivTagRecommend = 0x7f09061a;
    public static final int ivTitle1 = 0x7f09061b;
    public static final int ivTop = 0x7f09061c;
    public static final int ivVip = 0x7f09061d;
    public static final int ivVoice = 0x7f09061e;
    public static final int ivWinLogo = 0x7f09061f;
    /**
     * The iv_ names start here. Underscore sorts after every uppercase letter, so all ivXxx names
     * end before the first iv_xxx name.
     */
    public static final int iv_av = 0x7f090620;
    public static final int iv_balance = 0x7f090621;
    public static final int iv_bg = 0x7f090622;
    public static final int iv_close = 0x7f090623;
    public static final int iv_close_page = 0x7f090624;
    public static final int iv_commodity_img = 0x7f090625;
    public static final int iv_control_play = 0x7f090626;
    /**
     * The iv_*_go names sort by their spelled-out number word, not by numeric value: eight,
     * eleven, five, four, nine, one, seven, six, ten, three. Code that loops over these ids must
     * list them explicitly rather than step through consecutive values.
     */
    public static final int iv_eight_go = 0x7f090627;
    public static final int iv_eleven_go = 0x7f090628;
    public static final int iv_five_go = 0x7f090629;
    public static final int iv_four_go = 0x7f09062a;
    public static final int iv_logo = 0x7f09062b;
    public static final int iv_main_post = 0x7f09062c;
    public static final int iv_nine_go = 0x7f09062d;
    public static final int iv_one_go = 0x7f09062e;
    public static final int iv_pause_play = 0x7f09062f;
    public static final int iv_product = 0x7f090630;
    public static final int iv_right = 0x7f090631;
    public static final int iv_screen = 0x7f090632;
    public static final int iv_seven_go = 0x7f090633;
    public static final int iv_six_go = 0x7f090634;
    public static final int iv_start = 0x7f090635;
    public static final int iv_ten_go = 0x7f090636;
    /**
     * This is the last entry in this section. Entries run without gaps from 0x0479 to 0x0637,
     * which is 1145 to 1591, or 447 ids. Every value in this section is distinct and one greater
     * than the entry before it.
     */
    public static final int iv_three_go = 0x7f090637;
}
