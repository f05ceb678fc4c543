/*
 * Holds a flat table of named int constants in the form Android uses for id resources, the kind of
 * value passed to calls such as View.findViewById. Each field is a static final int set from a
 * literal, which makes it a compile-time constant: javac copies the number into every class that
 * reads it, and the field is not read at run time. The class has no state that changes and no
 * behavior. It is final and its only constructor is private and empty, so it works purely as a
 * namespace for these values.
 */
package com.dratetia.libraries.clinfo;

/**
 * Final and never instantiated, so subclassing and instances are both ruled out by the language
 * and the static fields are the class's whole use. Fields are read as R$id.NAME with no object
 * involved.
 */
public final class R$id {

  /**
   * The upper-case names come first because the fields are ordered by character code, where
   * capital letters sort before lower-case ones. Their values are also the smallest in the table:
   * BOTTOM_END is 2131296257, while accelerate is 2131296279.
   */
  public static final int BOTTOM_END = 2131296257;

  /**
   * Because the value is a constant expression, any class compiled against this field holds its
   * own copy of 2131296258. If the number here changes, classes compiled against the old number
   * keep using it until they are recompiled.
   */
  public static final int BOTTOM_START = 2131296258;

  public static final int NO_DEBUG = 2131296262;

  /**
   * These fields are constant expressions, so they are legal case labels in a switch on an int,
   * such as a switch over the result of View.getId(). A switch that used two fields with equal
   * values as labels would fail to compile.
   */
  public static final int SHOW_ALL = 2131296266;

  public static final int SHOW_PATH = 2131296267;

  public static final int SHOW_PROGRESS = 2131296268;

  public static final int TOP_END = 2131296270;

  public static final int TOP_START = 2131296271;

  public static final int accelerate = 2131296279;

  public static final int accessibility_action_clickable_span = 2131296280;

  /**
   * The numbered accessibility_custom_action fields follow string order, not numeric order. _0 is
   * 2131296281 and _1 is 2131296282; then _10 through _19 take 2131296283 to 2131296292, and _2
   * only comes at 2131296293. The id for action N therefore cannot be found by adding N to _0. For
   * N = 2 that sum gives 2131296283, which is the value of _10.
   */
  public static final int accessibility_custom_action_0 = 2131296281;

  public static final int accessibility_custom_action_1 = 2131296282;

  public static final int accessibility_custom_action_10 = 2131296283;

  public static final int accessibility_custom_action_11 = 2131296284;

  public static final int accessibility_custom_action_12 = 2131296285;

  public static final int accessibility_custom_action_13 = 2131296286;

  public static final int accessibility_custom_action_14 = 2131296287;

  public static final int accessibility_custom_action_15 = 2131296288;

  public static final int accessibility_custom_action_16 = 2131296289;

  public static final int accessibility_custom_action_17 = 2131296290;

  public static final int accessibility_custom_action_18 = 2131296291;

  public static final int accessibility_custom_action_19 = 2131296292;

  /**
   * This field sits after _19 in both name and value. _20 to _29 follow it, running from
   * 2131296294 to 2131296303, before _3 appears.
   */
  public static final int accessibility_custom_action_2 = 2131296293;

  public static final int accessibility_custom_action_20 = 2131296294;

  public static final int accessibility_custom_action_21 = 2131296295;

  public static final int accessibility_custom_action_22 = 2131296296;

  public static final int accessibility_custom_action_23 = 2131296297;

  public static final int accessibility_custom_action_24 = 2131296298;

  public static final int accessibility_custom_action_25 = 2131296299;

  public static final int accessibility_custom_action_26 = 2131296300;

  public static final int accessibility_custom_action_27 = 2131296301;

  public static final int accessibility_custom_action_28 = 2131296302;

  public static final int accessibility_custom_action_29 = 2131296303;

  /**
   * _30 and _31 come next, at 2131296305 and 2131296306. After them, _4 to _9 run one apart from
   * 2131296307 to 2131296312, so _9 holds the largest value in the set even though _31 has the
   * largest suffix.
   */
  public static final int accessibility_custom_action_3 = 2131296304;

  public static final int accessibility_custom_action_30 = 2131296305;

  public static final int accessibility_custom_action_31 = 2131296306;

  public static final int accessibility_custom_action_4 = 2131296307;

  public static final int accessibility_custom_action_5 = 2131296308;

  public static final int accessibility_custom_action_6 = 2131296309;

  public static final int accessibility_custom_action_7 = 2131296310;

  public static final int accessibility_custom_action_8 = 2131296311;

  public static final int accessibility_custom_action_9 = 2131296312;

  public static final int action = 2131296313;

  /**
   * action0 (2131296314) and action (2131296313) are separate ids one apart. Using one name in
   * place of the other still compiles, but it points a lookup at a different view.
   */
  public static final int action0 = 2131296314;

  public static final int actionView = 2131296315;

  public static final int action_bar = 2131296316;

  public static final int action_bar_activity_content = 2131296317;

  public static final int action_bar_container = 2131296318;

  public static final int action_bar_root = 2131296319;

  public static final int action_bar_spinner = 2131296320;

  public static final int action_bar_subtitle = 2131296321;

  public static final int action_bar_title = 2131296322;

  public static final int action_container = 2131296323;

  public static final int action_context_bar = 2131296324;

  public static final int action_divider = 2131296325;

  public static final int action_image = 2131296326;

  public static final int action_menu_divider = 2131296327;

  public static final int action_menu_presenter = 2131296328;

  public static final int action_mode_bar = 2131296329;

  public static final int action_mode_bar_stub = 2131296330;

  public static final int action_mode_close_button = 2131296331;

  public static final int action_text = 2131296333;

  public static final int actions = 2131296335;

  public static final int activity_award_group = 2131296336;

  public static final int activity_chooser_view_content = 2131296337;

  public static final int activity_content = 2131296338;

  public static final int activity_detail = 2131296339;

  public static final int activity_detail_group = 2131296340;

  public static final int activity_detail_title = 2131296341;

  public static final int activity_img = 2131296342;

  public static final int activity_list_title = 2131296343;

  public static final int activity_send_topic = 2131296344;

  public static final int activity_title = 2131296345;

  public static final int activity_user = 2131296346;

  /**
   * adBannerView (2131296347) and ad_banner_view (2131296351) differ only in how the name is
   * written. They carry different values, so a layout that declares one is not found through the
   * other.
   */
  public static final int adBannerView = 2131296347;

  public static final int adFirst = 2131296348;

  public static final int adImage = 2131296349;

  /**
   * This value is distinct from adBannerView, which is 2131296347. A lookup succeeds only if it
   * uses the same spelling the layout declared.
   */
  public static final int ad_banner_view = 2131296351;

  public static final int ad_custom_view = 2131296353;

  public static final int ad_logo = 2131296355;

  public static final int ad_marquee_indicator = 2131296356;

  public static final int ad_marquee_view = 2131296357;

  public static final int ad_marquee_viewpager = 2131296358;

  public static final int ad_source_icon = 2131296359;

  public static final int ad_source_tv = 2131296360;

  /**
   * A field here only names a number. View.findViewById with that number returns null when the
   * searched hierarchy has no view carrying it, so any caller that dereferences the result relies
   * on the inflated layout defining this id.
   */
  public static final int ad_view = 2131296361;

  public static final int add = 2131296362;

  public static final int addImageView = 2131296363;

  public static final int admire = 2131296364;

  public static final int alert = 2131296365;

  public static final int alertTitle = 2131296366;

  public static final int alert_empty = 2131296368;

  public static final int alert_layout = 2131296370;

  public static final int alertview = 2131296372;

  public static final int aligned = 2131296373;

  public static final int all = 2131296374;

  public static final int allPosts = 2131296375;

  public static final int all_time = 2131296376;

  public static final int altasView = 2131296377;

  public static final int always = 2131296378;

  public static final int animateToEnd = 2131296379;

  public static final int animateToStart = 2131296380;

  public static final int app_bar_layout = 2131296382;

  public static final int app_check = 2131296383;

  public static final int app_desc = 2131296384;

  public static final int app_name = 2131296386;

  public static final int appdownloader_action = 2131296389;

  public static final int appdownloader_desc = 2131296390;

  public static final int appdownloader_download_progress = 2131296391;

  public static final int appdownloader_download_size = 2131296393;

  public static final int appdownloader_download_status = 2131296394;

  public static final int appdownloader_download_success = 2131296395;

  public static final int appdownloader_download_success_size = 2131296396;

  public static final int appdownloader_download_success_status = 2131296397;

  public static final int appdownloader_download_text = 2131296398;

  public static final int appdownloader_icon = 2131296399;

  public static final int appdownloader_root = 2131296400;

  public static final int arrow = 2131296402;

  public static final int asConfigured = 2131296403;

  public static final int assets = 2131296408;

  public static final int async = 2131296409;

  public static final int attention = 2131296410;

  public static final int attention_btn_top = 2131296411;

  public static final int author = 2131296414;

  public static final int author_logo = 2131296415;

  public static final int auto = 2131296416;

  public static final int autoComplete = 2131296417;

  public static final int autoCompleteToEnd = 2131296418;

  public static final int autoCompleteToStart = 2131296419;

  public static final int award_icon = 2131296420;

  public static final int award_list = 2131296421;

  public static final int backgroundView = 2131296422;

  public static final int banner_ad_wrapper = 2131296425;

  public static final int banner_image = 2131296426;

  public static final int bar_desc = 2131296434;

  public static final int bar_image = 2131296435;

  public static final int bar_list = 2131296436;

  public static final int bar_member_count = 2131296437;

  public static final int bar_title = 2131296438;

  public static final int bar_topic_count = 2131296439;

  public static final int barrier2 = 2131296441;

  public static final int baseline = 2131296442;

  public static final int bazhu_icon = 2131296443;

  public static final int best_answer_img_view = 2131296447;

  public static final int best_answer_iv = 2131296448;

  public static final int best_answer_layout = 2131296449;

  public static final int best_answer_media = 2131296450;

  public static final int best_answer_title = 2131296451;

  public static final int bgImage = 2131296453;

  public static final int blocking = 2131296673;

  public static final int bottom = 2131296674;

  public static final int bottomViewTip = 2131296675;

  public static final int bottom_left = 2131296677;

  public static final int bottom_line = 2131296678;

  public static final int bottom_space = 2131296679;

  public static final int bounce = 2131296680;

  public static final int btCancel = 2131296686;

  public static final int btConfirm = 2131296688;

  public static final int bt_record = 2131296692;

  public static final int bt_reversal = 2131296693;

  public static final int buttonPanel = 2131296699;

  public static final int c_admire = 2131296705;

  /**
   * c_ctime (2131296706), c_time (2131296707) and ctime (2131297362) are three unrelated values
   * despite their similar names.
   */
  public static final int c_ctime = 2131296706;

  public static final int c_time = 2131296707;

  public static final int camara_view = 2131296710;

  /**
   * cance_btn (2131296715), cancel_btn (2131296717), cancel_button (2131296718) and
   * dialog_cance_btn (2131297395) are four separate ids. Each name must match, as spelled, the one
   * used where the view is declared.
   */
  public static final int cance_btn = 2131296715;

  public static final int cancel_action = 2131296716;

  public static final int cancel_btn = 2131296717;

  public static final int cancel_button = 2131296718;

  public static final int carGuide = 2131296721;

  public static final int carMask = 2131296722;

  public static final int card_view = 2131296745;

  public static final int cd_divider_line = 2131296756;

  public static final int center = 2131296757;

  public static final int centerCrop = 2131296758;

  public static final int centerInside = 2131296759;

  public static final int center_appbar_layout = 2131296760;

  public static final int chain = 2131296763;

  public static final int chains = 2131296764;

  public static final int che_icon = 2131296766;

  public static final int checkbox = 2131296768;

  public static final int checked = 2131296779;

  public static final int dratetia_loading_view = 2131296780;

  public static final int chelunhui_badge = 2131296781;

  public static final int chelunhui_banner = 2131296782;

  public static final int chelunhui_category_in_bottom_scroll = 2131296783;

  public static final int chelunhui_category_in_top_scroll = 2131296784;

  public static final int chelunhui_category_title_in_top_scroll = 2131296785;

  /**
   * chip (2131296786) and chip1 to chip3 (2131296787 to 2131296789) are consecutive, and
   * chip_group follows at 2131296790. Single-digit suffixes keep string order and numeric order
   * the same here, unlike the accessibility_custom_action set.
   */
  public static final int chip = 2131296786;

  public static final int chip1 = 2131296787;

  public static final int chip2 = 2131296788;

  public static final int chip3 = 2131296789;

  public static final int chip_group = 2131296790;

  public static final int chronometer = 2131296791;

  public static final int ci_ad_title = 2131296792;

  public static final int ci_attention_btn = 2131296793;

  public static final int ci_detail_head = 2131296794;

  public static final int ci_detail_name = 2131296795;

  public static final int ci_detail_title = 2131296796;

  public static final int ci_detail_user_info = 2131296797;

  public static final int ci_topic_share = 2131296798;

  public static final int city_tv = 2131296804;

  public static final int clContent = 2131296805;

  public static final int clHead = 2131296806;

  public static final int clMulti_main_ptr_frame = 2131296807;

  public static final int clRefresh = 2131296808;

  public static final int cl_img = 2131296813;

  public static final int cl_msg_cotent = 2131296814;

  public static final int cl_msg_info_arrow = 2131296815;

  public static final int cl_msg_source = 2131296816;

  public static final int cl_msg_title = 2131296817;

  public static final int cl_msg_wrapper = 2131296818;

  public static final int clad_ad_view = 2131296823;

  public static final int clad_ad_wrapper = 2131296824;

  public static final int clad_app_desc = 2131296825;

  public static final int clad_app_icon = 2131296826;

  public static final int clad_app_name = 2131296827;

  public static final int clad_baidu_single_ad_item_root = 2131296828;

  public static final int clad_download_reward_active = 2131296829;

  public static final int clad_download_reward_download = 2131296830;

  public static final int clad_download_reward_receive = 2131296831;

  public static final int clad_download_reward_steps = 2131296832;

  public static final int clad_fake_transparent_view = 2131296833;

  public static final int clad_gdt_ad_content = 2131296834;

  public static final int clad_gdt_ad_image = 2131296835;

  public static final int clad_gdt_ad_title = 2131296836;

  public static final int clad_gdt_container = 2131296837;

  public static final int clad_gdt_right_arrow = 2131296838;

  public static final int clad_gdt_single_ad_item_root = 2131296839;

  public static final int clad_reward_barrier = 2131296840;

  public static final int clad_reward_content = 2131296841;

  public static final int clad_single_view_stub = 2131296842;

  public static final int clad_splash_image = 2131296843;

  public static final int clad_splash_image_wrapper = 2131296844;

  public static final int clad_splash_stub = 2131296845;

  public static final int clad_splash_surface = 2131296846;

  public static final int clad_title_divider = 2131296847;

  public static final int clad_title_label = 2131296848;

  public static final int clad_tool_bar = 2131296849;

  public static final int clad_transparent_show_image = 2131296850;

  public static final int clamp = 2131296851;

  public static final int clbase_alert_view = 2131296852;

  public static final int clbase_handle_horizontal_scroll = 2131296853;

  public static final int clbase_loading_view = 2131296854;

  public static final int clbase_navigation_bar = 2131296855;

  public static final int clcom_act_num = 2131296859;

  public static final int clcom_act_status = 2131296860;

  public static final int clcom_act_time = 2131296861;

  public static final int clcom_ad_action = 2131296862;

  public static final int clcom_ad_content = 2131296863;

  public static final int clcom_ad_ctime = 2131296864;

  public static final int clcom_ad_head = 2131296865;

  public static final int clcom_ad_img = 2131296866;

  public static final int clcom_ad_name = 2131296867;

  public static final int clcom_ad_src = 2131296868;

  public static final int clcom_ad_text = 2131296869;

  public static final int clcom_ad_title = 2131296870;

  public static final int clcom_ad_uimg = 2131296871;

  public static final int clcom_ad_wrapper_view = 2131296872;

  public static final int clcom_alertview = 2131296873;

  public static final int clcom_ask_comment = 2131296874;

  public static final int clcom_banner_bg_2 = 2131296875;

  public static final int clcom_banner_group_2 = 2131296876;

  public static final int clcom_banner_pic1 = 2131296877;

  public static final int clcom_banner_pic2 = 2131296878;

  public static final int clcom_banner_recycler = 2131296879;

  public static final int clcom_banner_title1 = 2131296880;

  public static final int clcom_banner_title2 = 2131296881;

  public static final int clcom_bottom_layout = 2131296882;

  public static final int clcom_draft_delete = 2131296883;

  public static final int clcom_draft_line = 2131296884;

  public static final int clcom_draft_select = 2131296885;

  public static final int clcom_exercise_img = 2131296886;

  public static final int clcom_exercise_tag = 2131296887;

  public static final int clcom_exercise_title = 2131296888;

  public static final int clcom_feature_cover = 2131296889;

  public static final int clcom_feature_head_img = 2131296890;

  public static final int clcom_feature_head_name = 2131296891;

  public static final int clcom_feature_head_topics = 2131296892;

  public static final int clcom_feature_head_view = 2131296893;

  public static final int clcom_feature_img = 2131296894;

  public static final int clcom_feature_line = 2131296895;

  public static final int clcom_feature_list = 2131296896;

  public static final int clcom_feature_live_action = 2131296897;

  public static final int clcom_feature_time = 2131296898;

  public static final int clcom_feature_title = 2131296899;

  public static final int clcom_feature_user_name = 2131296900;

  public static final int clcom_feature_video = 2131296901;

  public static final int clcom_feature_view = 2131296902;

  public static final int clcom_hot_post_content = 2131296903;

  public static final int clcom_hot_post_icon = 2131296904;

  public static final int clcom_id_no_divider = 2131296905;

  public static final int clcom_live_comment = 2131296906;

  public static final int clcom_live_comment_num = 2131296907;

  public static final int clcom_live_hot_layout = 2131296908;

  public static final int clcom_live_hot_num = 2131296909;

  public static final int clcom_live_name = 2131296910;

  public static final int clcom_live_status = 2131296911;

  public static final int clcom_main_viewpager = 2131296912;

  public static final int clcom_name_layout = 2131296913;

  public static final int clcom_operate_btn = 2131296914;

  public static final int clcom_operate_close = 2131296915;

  public static final int clcom_operate_description = 2131296916;

  public static final int clcom_operate_img = 2131296917;

  public static final int clcom_operate_sub_title = 2131296918;

  public static final int clcom_operate_title = 2131296919;

  public static final int clcom_pk_center_view = 2131296920;

  public static final int clcom_pk_comment = 2131296921;

  public static final int clcom_pk_group = 2131296922;

  public static final int clcom_pk_history = 2131296923;

  public static final int clcom_pk_layout = 2131296924;

  public static final int clcom_pk_left_desc = 2131296925;

  public static final int clcom_pk_left_group = 2131296926;

  public static final int clcom_pk_left_progress_text = 2131296927;

  public static final int clcom_pk_left_title = 2131296928;

  public static final int clcom_pk_left_user = 2131296929;

  public static final int clcom_pk_left_vote = 2131296930;

  public static final int clcom_pk_right_desc = 2131296931;

  public static final int clcom_pk_right_group = 2131296932;

  public static final int clcom_pk_right_progress_text = 2131296933;

  public static final int clcom_pk_right_title = 2131296934;

  public static final int clcom_pk_right_user = 2131296935;

  public static final int clcom_pk_right_vote = 2131296936;

  public static final int clcom_pk_title = 2131296937;

  public static final int clcom_pk_vote_progress = 2131296938;

  public static final int clcom_post_content = 2131296939;

  public static final int clcom_preview = 2131296940;

  public static final int clcom_question_reply_sort_default = 2131296941;

  public static final int clcom_question_reply_sort_latest = 2131296942;

  public static final int clcom_question_reply_title_count = 2131296943;

  public static final int clcom_recommend_img = 2131296944;

  public static final int clcom_recommend_text = 2131296945;

  public static final int clcom_recommend_video = 2131296946;

  public static final int clcom_root_view = 2131296947;

  public static final int clcom_row_small_video_recycler = 2131296948;

  public static final int clcom_small_video_img = 2131296949;

  public static final int clcom_small_video_title = 2131296950;

  /**
   * container_0 to container_4 run one apart, from 2131296951 to 2131296955. Their suffixes are
   * single digits, so name order matches numeric order.
   */
  public static final int clcom_tab_chelunhui_container_0 = 2131296951;

  public static final int clcom_tab_chelunhui_container_1 = 2131296952;

  public static final int clcom_tab_chelunhui_container_2 = 2131296953;

  public static final int clcom_tab_chelunhui_container_3 = 2131296954;

  public static final int clcom_tab_chelunhui_container_4 = 2131296955;

  public static final int clcom_top_link_divider = 2131296956;

  public static final int clcom_top_link_end_flag = 2131296957;

  public static final int clcom_top_link_flag = 2131296958;

  public static final int clcom_top_link_title = 2131296959;

  public static final int clcom_topic_share = 2131296960;

  public static final int clcom_type_img = 2131296961;

  public static final int clcom_user_img = 2131296962;

  public static final int clcom_wrapper_view = 2131296963;

  public static final int clear_text = 2131296964;

  public static final int click_dismiss_bg = 2131296982;

  public static final int clinfo_ad = 2131296984;

  public static final int clinfo_flkey = 2131296985;

  public static final int clinfo_id_no_divider = 2131296986;

  public static final int clinfo_iv_tag = 2131296987;

  public static final int clinfo_navigationBar = 2131296988;

  public static final int clinfo_second_category_container = 2131296989;

  public static final int clinfo_web_js = 2131296990;

  public static final int clmsg_iv = 2131297052;

  public static final int cloperation_disable_ad = 2131297053;

  public static final int cloperation_disable_checkbox = 2131297054;

  public static final int cloperation_disable_text = 2131297055;

  public static final int close = 2131297056;

  public static final int close_view = 2131297057;

  public static final int clpm_album_cover_iv = 2131297074;

  public static final int clpm_album_name_tv = 2131297075;

  public static final int clpm_album_tv = 2131297076;

  public static final int clpm_alert_view = 2131297077;

  public static final int clpm_bottom_buttons_rl = 2131297078;

  public static final int clpm_bottom_desc_tv = 2131297079;

  public static final int clpm_camera_content_rl = 2131297080;

  public static final int clpm_camera_mask = 2131297081;

  public static final int clpm_camera_surface_container = 2131297082;

  public static final int clpm_camera_surface_view = 2131297083;

  public static final int clpm_camera_sv = 2131297084;

  public static final int clpm_complete_btn = 2131297085;

  public static final int clpm_crop_bottom_ll = 2131297086;

  public static final int clpm_crop_fl = 2131297087;

  public static final int clpm_crop_negative_tv = 2131297088;

  public static final int clpm_crop_positive_tv = 2131297089;

  public static final int clpm_crop_root = 2131297090;

  public static final int clpm_crop_view = 2131297091;

  public static final int clpm_gesture_crop_image_view = 2131297092;

  public static final int clpm_hint_bar = 2131297093;

  public static final int clpm_hint_bar_message_tv = 2131297094;

  public static final int clpm_image_iv = 2131297095;

  public static final int clpm_loading_tv = 2131297096;

  public static final int clpm_mask_iv = 2131297097;

  public static final int clpm_menu_sure = 2131297098;

  public static final int clpm_multi_photo_rv = 2131297099;

  public static final int clpm_overlay_view = 2131297100;

  public static final int clpm_photo_view_vp = 2131297101;

  public static final int clpm_pick_photo_photos_rv = 2131297102;

  public static final int clpm_pick_photo_photos_selected = 2131297103;

  public static final int clpm_retake_btn = 2131297104;

  public static final int clpm_selected_complete_tv = 2131297105;

  public static final int clpm_selected_count_tv = 2131297106;

  public static final int clpm_selected_photos_rv = 2131297107;

  public static final int clpm_selector_iv = 2131297108;

  public static final int clpm_show_iv = 2131297109;

  public static final int clpm_show_ll = 2131297110;

  public static final int clpm_splash_view = 2131297111;

  public static final int clpm_take_btn_tv = 2131297112;

  public static final int clpm_title_bar = 2131297113;

  public static final int clui_alert_content = 2131297114;

  public static final int clui_alert_img = 2131297115;

  public static final int clui_alert_layout = 2131297116;

  public static final int clui_alert_loading_image = 2131297117;

  public static final int clui_alert_page_loading = 2131297118;

  public static final int clui_bg = 2131297119;

  public static final int clui_car = 2131297120;

  public static final int clui_date_picker_date_container = 2131297121;

  /**
   * The weekday fields are sorted by name, not by weekday. friday is 2131297122 and monday is
   * 2131297123; the two month fields take 2131297124 and 2131297125; then saturday, sunday,
   * thursday, tuesday and wednesday run from 2131297126 to 2131297130. Monday through Sunday
   * cannot be reached by stepping through the values in order.
   */
  public static final int clui_date_picker_friday = 2131297122;

  public static final int clui_date_picker_monday = 2131297123;

  public static final int clui_date_picker_month_container = 2131297124;

  public static final int clui_date_picker_month_title = 2131297125;

  public static final int clui_date_picker_saturday = 2131297126;

  public static final int clui_date_picker_sunday = 2131297127;

  public static final int clui_date_picker_thursday = 2131297128;

  public static final int clui_date_picker_tuesday = 2131297129;

  public static final int clui_date_picker_wednesday = 2131297130;

  public static final int clui_dialog_common_button_divider = 2131297131;

  public static final int clui_dialog_common_content = 2131297132;

  public static final int clui_dialog_common_content_divider = 2131297133;

  public static final int clui_dialog_common_negative_button = 2131297134;

  public static final int clui_dialog_common_positive_button = 2131297135;

  public static final int clui_dialog_common_title = 2131297136;

  public static final int clui_dialog_date_picker = 2131297137;

  public static final int clui_dialog_date_picker_confirm = 2131297138;

  public static final int clui_dialog_date_picker_title = 2131297139;

  public static final int clui_loading_layout = 2131297140;

  public static final int clui_loading_tips_tv = 2131297141;

  public static final int clui_menu_text_text = 2131297142;

  public static final int clui_moreProgress = 2131297143;

  public static final int clui_moreTextView = 2131297144;

  public static final int clui_noMoreText = 2131297145;

  public static final int clui_normal_layout = 2131297146;

  public static final int clui_side_bar_list = 2131297147;

  public static final int clui_side_bar_tip = 2131297148;

  public static final int clui_sroll_bg = 2131297149;

  /**
   * clui_swtich_tag (2131297150), switch_tag (2131298755) and swtich_text (2131298756) are three
   * distinct ids. Use each name exactly as it stands.
   */
  public static final int clui_swtich_tag = 2131297150;

  public static final int clui_swtich_text = 2131297151;

  public static final int clui_tab_badge = 2131297152;

  public static final int clui_tab_button = 2131297153;

  public static final int clui_tab_title = 2131297154;

  public static final int clui_tab_view_bottom_line = 2131297155;

  public static final int clui_tab_view_container = 2131297156;

  public static final int clui_tab_view_right_button = 2131297157;

  public static final int clui_tab_view_tabs = 2131297158;

  public static final int clui_tips_img = 2131297159;

  public static final int clui_tips_img_text = 2131297160;

  /**
   * clui_wheel1 and clui_wheel2 are 2131297165 and 2131297166, one apart.
   */
  public static final int clui_wheel1 = 2131297165;

  public static final int clui_wheel2 = 2131297166;

  public static final int clwelfare_time_limited_buy_goods_cprice_view = 2131297169;

  public static final int cn_issue_big_ = 2131297177;

  public static final int cn_root = 2131297178;

  public static final int collapseToolbar = 2131297180;

  public static final int column = 2131297181;

  public static final int column_reverse = 2131297182;

  public static final int comment_icon_iv = 2131297184;

  public static final int comment_icon_layout = 2131297185;

  public static final int comment_text = 2131297186;

  public static final int commonAction = 2131297187;

  public static final int community_blocked_dialog_cancel_btn = 2131297193;

  public static final int community_blocked_dialog_confirm_btn = 2131297194;

  public static final int community_blocked_dialog_content = 2131297195;

  public static final int component = 2131297196;

  public static final int confirm_button = 2131297202;

  public static final int container = 2131297204;

  public static final int content = 2131297205;

  public static final int contentGuide = 2131297206;

  public static final int contentPanel = 2131297207;

  public static final int coordinator = 2131297209;

  public static final int copy = 2131297210;

  public static final int cos = 2131297211;

  public static final int count = 2131297212;

  public static final int count_down = 2131297213;

  public static final int create_forum_btn = 2131297214;

  public static final int create_forum_btn1 = 2131297215;

  public static final int cs_add_img = 2131297218;

  public static final int cs_add_name = 2131297219;

  public static final int cs_album_back = 2131297220;

  public static final int cs_album_center = 2131297221;

  public static final int cs_album_count = 2131297222;

  public static final int cs_album_dot = 2131297223;

  public static final int cs_album_main = 2131297224;

  public static final int cs_album_name = 2131297225;

  public static final int cs_at_layout = 2131297226;

  public static final int cs_at_num = 2131297227;

  public static final int cs_close_btn = 2131297228;

  public static final int cs_common_edit_clear_btn = 2131297229;

  public static final int cs_common_edit_hint = 2131297230;

  public static final int cs_common_edit_input = 2131297231;

  public static final int cs_common_edit_limit_text = 2131297232;

  public static final int cs_component = 2131297233;

  public static final int cs_container = 2131297234;

  public static final int cs_day = 2131297235;

  public static final int cs_delete_voice_icon = 2131297236;

  public static final int cs_edit_rank_view = 2131297237;

  public static final int cs_emotion_icon_container = 2131297238;

  public static final int cs_emotion_layout = 2131297239;

  public static final int cs_emotion_num = 2131297240;

  public static final int cs_emotion_view = 2131297241;

  /**
   * cs_etContent (2131297242) and cs_etContent_layout (2131297243) are adjacent but separate ids.
   * The longer name is not derived from the shorter one at run time.
   */
  public static final int cs_etContent = 2131297242;

  public static final int cs_etContent_layout = 2131297243;

  public static final int cs_filter_image = 2131297244;

  public static final int cs_filter_name = 2131297245;

  public static final int cs_filter_tip = 2131297246;

  public static final int cs_forum_gridview = 2131297247;

  public static final int cs_forum_icon = 2131297248;

  public static final int cs_forum_name = 2131297249;

  public static final int cs_forum_send_view_car_content = 2131297250;

  public static final int cs_forum_send_view_car_del = 2131297251;

  public static final int cs_forum_send_view_car_icon = 2131297252;

  public static final int cs_forum_send_view_car_title = 2131297253;

  public static final int cs_forum_send_view_content = 2131297254;

  public static final int cs_forum_send_view_del = 2131297255;

  public static final int cs_forum_send_view_title = 2131297256;

  public static final int cs_go_draft = 2131297257;

  public static final int cs_image = 2131297258;

  public static final int cs_item_del = 2131297259;

  public static final int cs_item_img = 2131297260;

  public static final int cs_item_img_layout = 2131297261;

  public static final int cs_item_time = 2131297262;

  public static final int cs_item_tips = 2131297263;

  public static final int cs_ivDelete = 2131297264;

  public static final int cs_ivImage = 2131297265;

  public static final int cs_layout_extra_info = 2131297266;

  public static final int cs_left_view = 2131297267;

  public static final int cs_line_bottom = 2131297268;

  public static final int cs_llContent = 2131297269;

  public static final int cs_menu_ok_btn = 2131297270;

  public static final int cs_middle_view = 2131297271;

  public static final int cs_month = 2131297272;

  public static final int cs_navigationBar = 2131297273;

  public static final int cs_other_forum_view = 2131297274;

  public static final int cs_photo_filter = 2131297275;

  public static final int cs_photo_image = 2131297276;

  public static final int cs_photo_indicator = 2131297277;

  public static final int cs_photo_pager = 2131297278;

  public static final int cs_photo_select = 2131297279;

  public static final int cs_player_surface = 2131297280;

  public static final int cs_preview = 2131297281;

  public static final int cs_rank_layout = 2131297282;

  public static final int cs_rank_num = 2131297283;

  public static final int cs_rank_view = 2131297284;

  public static final int cs_record_time_tv = 2131297285;

  public static final int cs_record_voice_icon = 2131297286;

  public static final int cs_recyclerEmotion = 2131297287;

  public static final int cs_recyclerImgs = 2131297288;

  public static final int cs_right_delete_view = 2131297289;

  public static final int cs_right_view = 2131297290;

  public static final int cs_rlAddImage = 2131297291;

  public static final int cs_scrollContent = 2131297292;

  public static final int cs_search_list = 2131297293;

  public static final int cs_search_name = 2131297294;

  public static final int cs_search_title = 2131297295;

  public static final int cs_select_bar_tv = 2131297296;

  public static final int cs_send_at_iv = 2131297297;

  public static final int cs_send_car_type = 2131297298;

  public static final int cs_send_emotion_iv = 2131297299;

  public static final int cs_send_first_layout = 2131297300;

  public static final int cs_send_first_line = 2131297301;

  public static final int cs_send_msg_view = 2131297302;

  public static final int cs_send_normal = 2131297303;

  public static final int cs_send_rank_iv = 2131297304;

  public static final int cs_send_second_layout = 2131297305;

  public static final int cs_send_second_line = 2131297306;

  public static final int cs_send_tag_view = 2131297307;

  public static final int cs_send_video_add = 2131297308;

  public static final int cs_send_video_layout = 2131297309;

  public static final int cs_send_video_trans_progress = 2131297310;

  public static final int cs_send_video_view_layout = 2131297311;

  public static final int cs_send_view_add_car = 2131297312;

  public static final int cs_send_view_car_list = 2131297313;

  public static final int cs_send_view_rank_list = 2131297314;

  public static final int cs_send_voice_iv = 2131297315;

  public static final int cs_tag_content = 2131297316;

  public static final int cs_tag_del = 2131297317;

  public static final int cs_tag_go = 2131297318;

  public static final int cs_tag_img = 2131297319;

  public static final int cs_tag_list = 2131297320;

  public static final int cs_tag_name = 2131297321;

  public static final int cs_tag_tips = 2131297322;

  public static final int cs_take_cate_list = 2131297323;

  public static final int cs_take_photo_list = 2131297324;

  public static final int cs_time_monthday = 2131297325;

  public static final int cs_topic_title = 2131297326;

  public static final int cs_tvAddImg = 2131297327;

  public static final int cs_tvLocation = 2131297328;

  public static final int cs_video_cancel = 2131297329;

  public static final int cs_video_change_camera = 2131297330;

  public static final int cs_video_close = 2131297331;

  public static final int cs_video_drag_bar = 2131297332;

  public static final int cs_video_focus_view = 2131297333;

  public static final int cs_video_history = 2131297334;

  public static final int cs_video_history_bottom_tip = 2131297335;

  public static final int cs_video_history_close = 2131297336;

  public static final int cs_video_history_edit = 2131297337;

  public static final int cs_video_history_img = 2131297338;

  public static final int cs_video_history_layout = 2131297339;

  public static final int cs_video_history_title_layout = 2131297340;

  public static final int cs_video_layout_bottom = 2131297341;

  public static final int cs_video_layout_progress = 2131297342;

  public static final int cs_video_layout_surface = 2131297343;

  public static final int cs_video_layout_surface_layout = 2131297344;

  public static final int cs_video_list = 2131297345;

  public static final int cs_video_loading = 2131297346;

  public static final int cs_video_loading_layout = 2131297347;

  public static final int cs_video_loading_tips = 2131297348;

  public static final int cs_video_logo = 2131297349;

  public static final int cs_video_preview_surface = 2131297350;

  public static final int cs_video_record_btn = 2131297351;

  public static final int cs_video_record_time = 2131297352;

  public static final int cs_video_record_time_layout = 2131297353;

  public static final int cs_video_record_tip = 2131297354;

  public static final int cs_video_record_view = 2131297355;

  public static final int cs_video_tips = 2131297356;

  public static final int cs_video_up_cancel = 2131297357;

  public static final int cs_voice_bg = 2131297358;

  public static final int cs_voice_layout = 2131297359;

  public static final int cs_voice_num = 2131297360;

  public static final int cs_voice_view = 2131297361;

  /**
   * ctime here is 2131297362, far from c_ctime and c_time near the start of the table. Similar
   * names do not imply nearby values.
   */
  public static final int ctime = 2131297362;

  public static final int ctime_layout = 2131297363;

  public static final int custom = 2131297364;

  public static final int customPanel = 2131297365;

  public static final int cut = 2131297369;

  public static final int date_picker_actions = 2131297370;

  public static final int decelerate = 2131297377;

  public static final int decelerateAndComplete = 2131297378;

  public static final int decor_content_parent = 2131297380;

  public static final int default_activity_button = 2131297381;

  public static final int delete_iv = 2131297382;

  public static final int deltaRelative = 2131297383;

  public static final int design_bottom_sheet = 2131297388;

  public static final int design_menu_item_action_area = 2131297389;

  public static final int design_menu_item_action_area_stub = 2131297390;

  public static final int design_menu_item_text = 2131297391;

  public static final int design_navigation_view = 2131297392;

  public static final int dialog_btn_box = 2131297393;

  public static final int dialog_button = 2131297394;

  public static final int dialog_cance_btn = 2131297395;

  public static final int dialog_content = 2131297402;

  public static final int dialog_search_back = 2131297405;

  public static final int dialog_search_bg = 2131297406;

  public static final int dialog_search_cancel = 2131297407;

  public static final int dialog_search_clear = 2131297408;

  public static final int dialog_search_content = 2131297409;

  public static final int dialog_search_input = 2131297410;

  public static final int dialog_search_keyword = 2131297411;

  public static final int dialog_search_keyword_tip_layout = 2131297412;

  public static final int dialog_title_tv = 2131297413;

  public static final int dialog_top_view = 2131297414;

  public static final int dismissView = 2131297420;

  public static final int download_dratetia_btn = 2131297424;

  public static final int draft_check = 2131297425;

  public static final int draft_content = 2131297426;

  public static final int draft_image = 2131297427;

  public static final int draft_time = 2131297428;

  public static final int draft_video_icon = 2131297429;

  public static final int dragDown = 2131297430;

  public static final int dragEnd = 2131297431;

  public static final int dragLeft = 2131297432;

  public static final int dragRight = 2131297433;

  public static final int dragScrollView = 2131297434;

  public static final int dragStart = 2131297435;

  public static final int dragTableLayout = 2131297436;

  public static final int dragTableLayout_parent = 2131297437;

  public static final int dragUp = 2131297438;

  public static final int drawer_layout = 2131297439;

  public static final int dropdown_menu = 2131297440;

  public static final int easeIn = 2131297441;

  public static final int easeInOut = 2131297442;

  public static final int easeOut = 2131297443;

  public static final int edit_query = 2131297447;

  public static final int emotion_layout = 2131297450;

  public static final int emotion_view = 2131297451;

  public static final int end = 2131297452;

  public static final int end_padder = 2131297453;

  public static final int error = 2131297458;

  public static final int etNum = 2131297463;

  public static final int exo_ad_overlay = 2131297472;

  public static final int exo_artwork = 2131297473;

  public static final int exo_buffering = 2131297474;

  public static final int exo_content_frame = 2131297475;

  public static final int exo_controller = 2131297476;

  public static final int exo_controller_placeholder = 2131297477;

  public static final int exo_duration = 2131297478;

  public static final int exo_error_message = 2131297479;

  public static final int exo_ffwd = 2131297480;

  public static final int exo_next = 2131297481;

  public static final int exo_overlay = 2131297482;

  public static final int exo_pause = 2131297483;

  public static final int exo_play = 2131297484;

  public static final int exo_position = 2131297485;

  public static final int exo_prev = 2131297486;

  public static final int exo_progress = 2131297487;

  public static final int exo_repeat_toggle = 2131297488;

  public static final int exo_rew = 2131297489;

  public static final int exo_shuffle = 2131297490;

  public static final int exo_shutter = 2131297491;

  public static final int exo_subtitles = 2131297492;

  public static final int exo_track_selection_view = 2131297493;

  public static final int exo_vr = 2131297494;

  public static final int expand_activities_button = 2131297495;

  public static final int expanded_menu = 2131297496;

  public static final int exposure_detail = 2131297497;

  public static final int f_loading = 2131297498;

  public static final int fade = 2131297499;

  public static final int fade_iv = 2131297500;

  public static final int fill = 2131297545;

  public static final int filled = 2131297549;

  public static final int fit = 2131297557;

  public static final int fitBottomStart = 2131297558;

  public static final int fitCenter = 2131297559;

  public static final int fitEnd = 2131297560;

  public static final int fitStart = 2131297561;

  public static final int fitXY = 2131297563;

  public static final int fixed = 2131297564;

  public static final int fixed_height = 2131297565;

  public static final int fixed_width = 2131297566;

  /**
   * fl (2131297567), flContent (2131297568) and fl_content (2131297573) are three different ids.
   * The camel-case and underscore spellings are not interchangeable.
   */
  public static final int fl = 2131297567;

  public static final int flContent = 2131297568;

  public static final int fl_content = 2131297573;

  public static final int fl_extra_layout = 2131297574;

  public static final int fl_guide_container = 2131297575;

  public static final int fl_init = 2131297576;

  public static final int fl_init_p = 2131297577;

  public static final int fl_pause_play = 2131297578;

  public static final int fl_preView = 2131297579;

  public static final int flex_end = 2131297582;

  public static final int flex_start = 2131297583;

  public static final int flip = 2131297584;

  public static final int floating = 2131297585;

  public static final int flow_layout = 2131297586;

  public static final int focusCrop = 2131297587;

  public static final int forever = 2131297588;

  public static final int forum_attention = 2131297589;

  public static final int forum_be_big = 2131297590;

  public static final int forum_bg = 2131297591;

  public static final int forum_big_icon = 2131297592;

  public static final int forum_big_player = 2131297593;

  public static final int forum_head_big_player_bg = 2131297594;

  public static final int forum_head_big_player_group = 2131297595;

  public static final int forum_head_space = 2131297596;

  public static final int forum_head_space2 = 2131297597;

  public static final int forum_head_top_link_container = 2131297598;

  public static final int forum_head_top_link_group = 2131297599;

  public static final int forum_img = 2131297600;

  public static final int forum_name = 2131297601;

  public static final int forum_rank_car_price_name = 2131297602;

  public static final int forum_rank_car_series = 2131297603;

  public static final int forum_rank_car_type_name = 2131297604;

  public static final int forum_rank_car_vote = 2131297605;

  public static final int forum_rank_check = 2131297606;

  public static final int forum_rank_content = 2131297607;

  public static final int forum_rank_equals = 2131297608;

  public static final int forum_rank_icon = 2131297609;

  public static final int forum_rank_name = 2131297610;

  public static final int forum_rank_progress = 2131297611;

  public static final int forum_rank_progress_percent = 2131297612;

  public static final int forum_rank_progress_person = 2131297613;

  public static final int forum_rank_progress_text = 2131297614;

  public static final int forum_rank_state = 2131297615;

  public static final int forum_rank_statue = 2131297616;

  public static final int forum_rank_title = 2131297617;

  public static final int forum_rank_total_count = 2131297618;

  public static final int forum_recommend_list_layout = 2131297619;

  public static final int forum_recommend_more_button = 2131297620;

  public static final int forum_send_action = 2131297621;

  public static final int forum_title_holder = 2131297622;

  public static final int forum_topics = 2131297623;

  public static final int forum_type = 2131297624;

  public static final int fragment_container = 2131297626;

  public static final int fragment_container_view_tag = 2131297627;

  public static final int friend_viewpager = 2131297629;

  public static final int full_screen_fl = 2131297631;

  public static final int ghost_view = 2131297633;

  public static final int ghost_view_holder = 2131297634;

  public static final int go = 2131297639;

  public static final int go_on = 2131297641;

  public static final int gone = 2131297642;

  public static final int group = 2131297647;

  public static final int groupAdd = 2131297648;

  public static final int groupAsk = 2131297649;

  public static final int groupImage = 2131297652;

  public static final int groupShare = 2131297653;

  public static final int group_divider = 2131297654;

  public static final int guideBottom = 2131297657;

  public static final int guideLeft = 2131297658;

  public static final int guideRight = 2131297659;

  public static final int guideTop = 2131297660;

  public static final int h_action = 2131297661;

  public static final int h_attention = 2131297662;

  public static final int h_icon = 2131297663;

  public static final int h_list_view = 2131297664;

  public static final int h_name = 2131297665;

  public static final int h_sign = 2131297666;

  public static final int headHolder = 2131297667;

  public static final int headStatus = 2131297668;

  public static final int head_navigationBar = 2131297669;

  public static final int head_space = 2131297670;

  public static final int head_top = 2131297671;

  public static final int header = 2131297672;

  public static final int height = 2131297673;

  public static final int hold_sofa = 2131297680;

  public static final int home = 2131297681;

  public static final int honorRequest = 2131297691;

  public static final int honor_layout = 2131297692;

  public static final int horizontal_divider = 2131297693;

  public static final int hot_desc = 2131297695;

  public static final int hot_img = 2131297696;

  public static final int icon = 2131297698;

  public static final int icon_group = 2131297699;

  public static final int icon_indicator = 2131297700;

  public static final int identity = 2131297702;

  public static final int ignore = 2131297704;

  public static final int ignoreRequest = 2131297705;

  public static final int image = 2131297706;

  public static final int image_content = 2131297707;

  public static final int img_code = 2131297715;

  public static final int img_iv = 2131297718;

  public static final int img_wrapper_view = 2131297721;

  public static final int indicator_container = 2131297722;

  public static final int info = 2131297723;

  public static final int info_layout = 2131297725;

  public static final int info_listView = 2131297726;

  public static final int information_reply_listview = 2131297727;

  public static final int input_paging_num_et = 2131297728;

  public static final int introduce = 2131297736;

  public static final int invisible = 2131297737;

  public static final int is_auth_icon = 2131297741;

  public static final int italic = 2131297742;

  public static final int item_badge = 2131297743;

  public static final int item_forum_attention = 2131297744;

  public static final int item_text = 2131297745;

  public static final int item_touch_helper_previous_elevation = 2131297746;

  /**
   * iv1 to iv3 are consecutive, 2131297748 to 2131297750.
   */
  public static final int iv1 = 2131297748;

  public static final int iv2 = 2131297749;

  public static final int iv3 = 2131297750;

  public static final int ivAd = 2131297751;

  public static final int ivAdd = 2131297752;

  public static final int ivArrow = 2131297755;

  public static final int ivAvatar = 2131297756;

  public static final int ivAvatarView = 2131297757;

  public static final int ivBanner = 2131297759;

  public static final int ivBg = 2131297760;

  public static final int ivBig = 2131297761;

  public static final int ivBigPlayer = 2131297762;

  public static final int ivBlue = 2131297763;

  public static final int ivCancel = 2131297765;

  /**
   * ivClose (2131297769) and iv_close (2131297827) carry different values, so code and layout have
   * to agree on one spelling.
   */
  public static final int ivClose = 2131297769;

  public static final int ivComment = 2131297770;

  public static final int ivContent = 2131297771;

  public static final int ivDelete = 2131297772;

  public static final int ivFocus = 2131297774;

  public static final int ivGuide = 2131297775;

  public static final int ivHead = 2131297776;

  public static final int ivIcon = 2131297777;

  public static final int ivImage = 2131297778;

  public static final int ivLeft = 2131297780;

  public static final int ivLight = 2131297783;

  public static final int ivLogo = 2131297785;

  public static final int ivMail = 2131297787;

  public static final int ivMailClose = 2131297788;

  public static final int ivMailOpen = 2131297789;

  public static final int ivMainCenter = 2131297790;

  public static final int ivMore = 2131297793;

  public static final int ivMyHead = 2131297794;

  /**
   * ivPic (2131297798), ivPic1 (2131297799) and ivPic2 (2131297800) are consecutive.
   */
  public static final int ivPic = 2131297798;

  public static final int ivPic1 = 2131297799;

  public static final int ivPic2 = 2131297800;

  public static final int ivPlay = 2131297801;

  public static final int ivRed = 2131297807;

  public static final int ivRight = 2131297809;

  public static final int ivSelect = 2131297810;

  public static final int ivShare = 2131297812;

  public static final int ivSingle = 2131297814;

  public static final int ivTag = 2131297815;

  public static final int ivTagGood = 2131297816;

  public static final int ivTagPublic = 2131297817;

  public static final int ivTagRecommend = 2131297818;

  public static final int ivVip = 2131297821;

  public static final int ivVoice = 2131297822;

  public static final int iv_av = 2131297824;

  public static final int iv_bg = 2131297826;

  /**
   * iv_close is 2131297827, distinct from ivClose at 2131297769 and from close at 2131297056.
   */
  public static final int iv_close = 2131297827;

  public static final int iv_close_page = 2131297828;

  public static final int iv_commodity_img = 2131297829;

  public static final int iv_control_play = 2131297830;

  public static final int iv_main_post = 2131297836;

  public static final int iv_pause_play = 2131297839;

  public static final int iv_product = 2131297840;

  public static final int iv_right = 2131297841;

  public static final int iv_screen = 2131297842;

  public static final int iv_start = 2131297845;

  public static final int jubao = 2131297849;

  public static final int jumpToEnd = 2131297850;

  public static final int jumpToStart = 2131297851;

  public static final int ksad_actionbar_black_style_h5 = 2131297853;

  public static final int ksad_actionbar_landscape_vertical = 2131297854;

  public static final int ksad_actionbar_portrait_horizontal = 2131297856;

  public static final int ksad_ad_desc = 2131297857;

  public static final int ksad_ad_dislike = 2131297858;

  public static final int ksad_ad_download_container = 2131297860;

  public static final int ksad_ad_h5_container = 2131297861;

  public static final int ksad_ad_image = 2131297862;

  public static final int ksad_ad_image_left = 2131297863;

  public static final int ksad_ad_image_mid = 2131297864;

  public static final int ksad_ad_image_right = 2131297865;

  public static final int ksad_ad_label_play_bar = 2131297866;

  public static final int ksad_ad_light_convert_btn = 2131297867;

  public static final int ksad_ad_normal_container = 2131297868;

  public static final int ksad_ad_normal_convert_btn = 2131297869;

  public static final int ksad_ad_normal_des = 2131297870;

  public static final int ksad_ad_normal_title = 2131297872;

  public static final int ksad_app_ad_desc = 2131297873;

  public static final int ksad_app_container = 2131297874;

  public static final int ksad_app_desc = 2131297875;

  public static final int ksad_app_download = 2131297876;

  public static final int ksad_app_download_before = 2131297877;

  public static final int ksad_app_download_btn = 2131297878;

  public static final int ksad_app_download_btn_cover = 2131297879;

  public static final int ksad_app_download_count = 2131297880;

  public static final int ksad_app_download_cover = 2131297881;

  public static final int ksad_app_icon = 2131297882;

  public static final int ksad_app_introduce = 2131297883;

  public static final int ksad_app_name = 2131297884;

  public static final int ksad_app_score = 2131297885;

  public static final int ksad_app_title = 2131297886;

  public static final int ksad_bottom_container = 2131297888;

  public static final int ksad_card_ad_desc = 2131297889;

  public static final int ksad_card_app_close = 2131297890;

  public static final int ksad_card_app_container = 2131297891;

  public static final int ksad_card_app_desc = 2131297892;

  public static final int ksad_card_app_download_btn = 2131297893;

  public static final int ksad_card_app_download_count = 2131297894;

  public static final int ksad_card_app_icon = 2131297895;

  public static final int ksad_card_app_name = 2131297896;

  public static final int ksad_card_app_score = 2131297897;

  public static final int ksad_card_app_score_container = 2131297898;

  public static final int ksad_card_close = 2131297899;

  public static final int ksad_card_h5_container = 2131297900;

  public static final int ksad_card_h5_open_btn = 2131297901;

  public static final int ksad_click_mask = 2131297903;

  public static final int ksad_close_btn = 2131297904;

  public static final int ksad_container = 2131297905;

  public static final int ksad_continue_btn = 2131297906;

  public static final int ksad_data_flow_container = 2131297907;

  public static final int ksad_data_flow_play_btn = 2131297908;

  public static final int ksad_data_flow_play_tip = 2131297909;

  public static final int ksad_detail_call_btn = 2131297910;

  public static final int ksad_detail_close_btn = 2131297911;

  public static final int ksad_detail_reward_icon = 2131297912;

  public static final int ksad_detail_reward_icon_new = 2131297913;

  public static final int ksad_detail_reward_tip_new = 2131297914;

  public static final int ksad_download_bar = 2131297915;

  public static final int ksad_download_bar_cover = 2131297916;

  public static final int ksad_download_container = 2131297917;

  public static final int ksad_download_icon = 2131297918;

  public static final int ksad_download_install = 2131297919;

  public static final int ksad_download_name = 2131297920;

  public static final int ksad_download_percent_num = 2131297921;

  public static final int ksad_download_progress = 2131297922;

  public static final int ksad_download_progress_cover = 2131297923;

  public static final int ksad_download_size = 2131297924;

  public static final int ksad_download_status = 2131297925;

  public static final int ksad_download_tips_web_card_webView = 2131297926;

  public static final int ksad_end_close_btn = 2131297929;

  public static final int ksad_end_left_call_btn = 2131297930;

  public static final int ksad_end_reward_icon = 2131297931;

  public static final int ksad_end_reward_icon_layout = 2131297932;

  public static final int ksad_end_reward_icon_new_left = 2131297933;

  public static final int ksad_end_reward_icon_new_right = 2131297934;

  public static final int ksad_end_right_call_btn = 2131297935;

  public static final int ksad_feed_video_container = 2131297937;

  public static final int ksad_h5_ad_desc = 2131297938;

  public static final int ksad_h5_container = 2131297939;

  public static final int ksad_h5_desc = 2131297940;

  public static final int ksad_h5_open = 2131297941;

  public static final int ksad_h5_open_btn = 2131297942;

  public static final int ksad_h5_open_cover = 2131297943;

  public static final int ksad_image_container = 2131297944;

  public static final int ksad_item_touch_helper_previous_elevation = 2131297945;

  public static final int ksad_kwad_titlebar_title = 2131297946;

  public static final int ksad_kwad_web_navi_back = 2131297947;

  public static final int ksad_kwad_web_navi_close = 2131297948;

  public static final int ksad_kwad_web_title_bar = 2131297949;

  public static final int ksad_kwad_web_titlebar = 2131297950;

  public static final int ksad_message_toast_txt = 2131297954;

  public static final int ksad_mini_web_card_container = 2131297958;

  public static final int ksad_mini_web_card_webView = 2131297959;

  public static final int ksad_play_detail_top_toolbar = 2131297960;

  public static final int ksad_play_end_top_toolbar = 2131297961;

  public static final int ksad_play_end_web_card_container = 2131297962;

  public static final int ksad_play_web_card_webView = 2131297963;

  public static final int ksad_preload_container = 2131297964;

  public static final int ksad_product_name = 2131297965;

  public static final int ksad_progress_bg = 2131297966;

  public static final int ksad_recycler_container = 2131297967;

  public static final int ksad_recycler_view = 2131297968;

  public static final int ksad_reward_container_new = 2131297969;

  public static final int ksad_reward_mini_card_close = 2131297970;

  public static final int ksad_root_container = 2131297971;

  /**
   * ksad_score_fifth (2131297972) precedes ksad_score_fourth (2131297973) because the fields sort
   * by name. The value order does not follow the ordinal words.
   */
  public static final int ksad_score_fifth = 2131297972;

  public static final int ksad_score_fourth = 2131297973;

  public static final int ksad_skip_icon = 2131297974;

  public static final int ksad_splash_background = 2131297975;

  public static final int ksad_splash_foreground = 2131297976;

  public static final int ksad_splash_logo_container = 2131297977;

  public static final int ksad_splash_preload_tips = 2131297978;

  public static final int ksad_splash_root_container = 2131297979;

  public static final int ksad_splash_skip_time = 2131297980;

  public static final int ksad_splash_sound = 2131297981;

  public static final int ksad_splash_video_player = 2131297982;

  public static final int ksad_splash_web_card_webView = 2131297983;

  public static final int ksad_status_tv = 2131297984;

  public static final int ksad_tf_h5_ad_desc = 2131297985;

  public static final int ksad_tf_h5_open_btn = 2131297986;

  public static final int ksad_title = 2131297987;

  public static final int ksad_top_container = 2131297988;

  public static final int ksad_top_container_product = 2131297989;

  public static final int ksad_top_outer = 2131297990;

  public static final int ksad_video_app_tail_frame = 2131297991;

  public static final int ksad_video_complete_app_container = 2131297992;

  public static final int ksad_video_complete_h5_container = 2131297993;

  public static final int ksad_video_container = 2131297994;

  public static final int ksad_video_control_container = 2131297995;

  public static final int ksad_video_control_fullscreen = 2131297996;

  public static final int ksad_video_control_fullscreen_container = 2131297997;

  public static final int ksad_video_control_fullscreen_title = 2131297998;

  public static final int ksad_video_control_play_button = 2131297999;

  public static final int ksad_video_control_play_duration = 2131298000;

  public static final int ksad_video_control_play_status = 2131298001;

  public static final int ksad_video_control_play_total = 2131298002;

  public static final int ksad_video_count_down = 2131298003;

  public static final int ksad_video_count_down_new = 2131298004;

  public static final int ksad_video_cover = 2131298005;

  public static final int ksad_video_cover_image = 2131298006;

  public static final int ksad_video_error_container = 2131298007;

  public static final int ksad_video_fail_tip = 2131298008;

  public static final int ksad_video_first_frame = 2131298009;

  public static final int ksad_video_first_frame_container = 2131298010;

  public static final int ksad_video_h5_tail_frame = 2131298011;

  public static final int ksad_video_landscape_horizontal = 2131298012;

  public static final int ksad_video_landscape_vertical = 2131298013;

  public static final int ksad_video_network_unavailable = 2131298014;

  public static final int ksad_video_place_holder = 2131298015;

  public static final int ksad_video_play_bar_app_landscape = 2131298016;

  public static final int ksad_video_play_bar_app_portrait = 2131298017;

  public static final int ksad_video_play_bar_h5 = 2131298018;

  public static final int ksad_video_player = 2131298019;

  public static final int ksad_video_portrait_horizontal = 2131298020;

  public static final int ksad_video_portrait_vertical = 2131298021;

  public static final int ksad_video_progress = 2131298022;

  public static final int ksad_video_sound_switch = 2131298023;

  public static final int ksad_video_tail_frame = 2131298024;

  public static final int ksad_video_tail_frame_container = 2131298025;

  public static final int ksad_video_text_below = 2131298026;

  public static final int ksad_video_thumb_container = 2131298028;

  public static final int ksad_video_thumb_image = 2131298029;

  public static final int ksad_video_thumb_img = 2131298030;

  public static final int ksad_video_thumb_left = 2131298031;

  public static final int ksad_video_thumb_mid = 2131298032;

  public static final int ksad_video_thumb_right = 2131298033;

  /**
   * ksad_video_webView (2131298034) and the next field, ksad_video_webview (2131298035), differ
   * only by the case of one letter. Java names are case-sensitive, so these are two separate
   * constants with two values.
   */
  public static final int ksad_video_webView = 2131298034;

  public static final int ksad_video_webview = 2131298035;

  public static final int ksad_web_card_container = 2131298036;

  public static final int ksad_web_card_frame = 2131298037;

  public static final int ksad_web_card_webView = 2131298038;

  public static final int ksad_web_download_container = 2131298039;

  public static final int ksad_web_download_progress = 2131298040;

  public static final int ksad_web_tip_bar = 2131298041;

  public static final int ksad_web_tip_bar_textview = 2131298042;

  public static final int ksad_web_tip_close_btn = 2131298043;

  public static final int ksad_web_video_seek_bar = 2131298044;

  public static final int labeled = 2131298045;

  public static final int largeLabel = 2131298047;

  public static final int layout = 2131298050;

  public static final int layout_bg = 2131298055;

  public static final int lc_layout = 2131298069;

  public static final int left = 2131298070;

  public static final int left_one_tv = 2131298073;

  public static final int left_tv = 2131298074;

  public static final int left_two_tv = 2131298075;

  /**
   * line (2131298079), line1 (2131298080) and line3 (2131298081) run one apart. A suffix here is
   * part of the name and is not an offset from line.
   */
  public static final int line = 2131298079;

  public static final int line1 = 2131298080;

  public static final int line3 = 2131298081;

  public static final int line_view = 2131298082;

  public static final int linear = 2131298083;

  public static final int listMode = 2131298092;

  public static final int list_item = 2131298093;

  public static final int llCommentBg = 2131298100;

  public static final int llContent = 2131298102;

  public static final int llFirst = 2131298104;

  public static final int llMulti = 2131298114;

  public static final int llRoot = 2131298121;

  public static final int llSecond = 2131298123;

  public static final int llVote = 2131298130;

  public static final int ll_coupon = 2131298136;

  public static final int ll_root = 2131298142;

  public static final int loadItem = 2131298145;

  /**
   * loading (2131298147), loadingView (2131298148) and loading_view (2131298153) are distinct.
   * They are also separate from clbase_loading_view and dratetia_loading_view.
   */
  public static final int loading = 2131298147;

  public static final int loadingView = 2131298148;

  public static final int loading_view = 2131298153;

  public static final int loading_voice = 2131298154;

  public static final int lock_layout = 2131298159;

  public static final int logo = 2131298161;

  public static final int look_award_all = 2131298162;

  public static final int ltr = 2131298163;

  public static final int mClInfoPtrRefresh = 2131298165;

  public static final int mSeekbar = 2131298167;

  public static final int mSelectTagView = 2131298168;

  public static final int m_recyclerView = 2131298181;

  public static final int m_send = 2131298182;

  public static final int mainTopicView = 2131298183;

  public static final int mainView = 2131298184;

  public static final int main_banner_title = 2131298186;

  public static final int main_friend_hui_recyclerView = 2131298187;

  public static final int main_friend_topic_content = 2131298188;

  public static final int main_head_title = 2131298189;

  public static final int main_head_title_more = 2131298190;

  public static final int main_info_img_container = 2131298192;

  public static final int main_info_reply_tv = 2131298197;

  public static final int main_info_src_icon = 2131298198;

  public static final int main_info_src_tv = 2131298199;

  public static final int main_info_title = 2131298200;

  public static final int main_info_video_container = 2131298201;

  public static final int main_info_video_icon = 2131298202;

  public static final int main_info_video_img = 2131298203;

  public static final int main_info_video_start = 2131298204;

  public static final int main_info_views_tv = 2131298205;

  public static final int main_item_friend_name = 2131298206;

  public static final int main_item_horizontal_recycler = 2131298207;

  public static final int main_item_recommend_content = 2131298208;

  public static final int main_item_title_content = 2131298209;

  public static final int main_ptr_frame = 2131298212;

  public static final int main_question_avatar = 2131298213;

  public static final int main_question_content = 2131298214;

  public static final int main_question_icon = 2131298215;

  public static final int main_question_pager = 2131298216;

  public static final int main_right_img = 2131298217;

  public static final int main_tool_icon_1 = 2131298221;

  public static final int main_topic_answer = 2131298222;

  public static final int main_topic_comment = 2131298223;

  public static final int main_topic_hot = 2131298224;

  public static final int main_topic_img = 2131298225;

  public static final int main_topic_line = 2131298226;

  public static final int main_topic_subtitle = 2131298227;

  public static final int main_topic_tag = 2131298228;

  public static final int main_topic_time = 2131298229;

  public static final int main_topic_title = 2131298230;

  public static final int main_video_player = 2131298231;

  public static final int main_video_player_frame = 2131298232;

  public static final int main_video_time = 2131298233;

  public static final int manager_icon = 2131298235;

  public static final int masked = 2131298237;

  public static final int max = 2131298238;

  public static final int media_actions = 2131298240;

  public static final int media_view = 2131298241;

  public static final int menu_forum_main_draft = 2131298243;

  public static final int menu_manager = 2131298246;

  public static final int menu_more = 2131298247;

  public static final int menu_sure = 2131298248;

  public static final int message = 2131298249;

  public static final int middle = 2131298250;

  public static final int min = 2131298251;

  public static final int mini = 2131298252;

  public static final int mirror = 2131298253;

  public static final int month_grid = 2131298255;

  public static final int month_navigation_bar = 2131298256;

  public static final int month_navigation_fragment_toggle = 2131298257;

  public static final int month_navigation_next = 2131298258;

  public static final int month_navigation_previous = 2131298259;

  public static final int month_title = 2131298261;

  public static final int more = 2131298262;

  public static final int motion_base = 2131298268;

  public static final int mtrl_calendar_day_selector_frame = 2131298273;

  public static final int mtrl_calendar_days_of_week = 2131298274;

  public static final int mtrl_calendar_frame = 2131298275;

  public static final int mtrl_calendar_main_pane = 2131298276;

  public static final int mtrl_calendar_months = 2131298277;

  public static final int mtrl_calendar_selection_frame = 2131298278;

  public static final int mtrl_calendar_text_input_frame = 2131298279;

  public static final int mtrl_calendar_year_selector_frame = 2131298280;

  public static final int mtrl_card_checked_layer_id = 2131298281;

  public static final int mtrl_child_content_container = 2131298282;

  public static final int mtrl_internal_children_alpha_tag = 2131298283;

  public static final int mtrl_motion_snapshot_view = 2131298284;

  public static final int mtrl_picker_fullscreen = 2131298285;

  public static final int mtrl_picker_header = 2131298286;

  public static final int mtrl_picker_header_selection_text = 2131298287;

  public static final int mtrl_picker_header_title_and_selection = 2131298288;

  public static final int mtrl_picker_header_toggle = 2131298289;

  public static final int mtrl_picker_text_input_date = 2131298290;

  public static final int mtrl_picker_text_input_range_end = 2131298291;

  public static final int mtrl_picker_text_input_range_start = 2131298292;

  public static final int mtrl_picker_title_text = 2131298293;

  public static final int multiply = 2131298295;

  public static final int musicView = 2131298296;

  public static final int mutiRecyclerView = 2131298297;

  public static final int my_content = 2131298299;

  public static final int my_creating_layout = 2131298300;

  public static final int my_img_view = 2131298301;

  public static final int my_pk_view = 2131298302;

  public static final int my_video_view = 2131298303;

  public static final int my_voice_view = 2131298304;

  public static final int name = 2131298305;

  public static final int name_layout = 2131298306;

  public static final int name_top = 2131298307;

  public static final int navigationBar = 2131298308;

  public static final int navigation_header_container = 2131298310;

  public static final int never = 2131298313;

  public static final int news_switcher = 2131298314;

  public static final int nick_close = 2131298315;

  public static final int nick_edit = 2131298316;

  public static final int nick_ok = 2131298317;

  public static final int no_data_tip = 2131298319;

  public static final int none = 2131298320;

  public static final int normal = 2131298321;

  public static final int normal_rank_layout = 2131298323;

  public static final int notification_background = 2131298325;

  public static final int notification_main_column = 2131298326;

  public static final int notification_main_column_container = 2131298327;

  public static final int nowrap = 2131298332;

  public static final int off = 2131298333;

  public static final int official_answer_iv = 2131298334;

  public static final int on = 2131298337;

  public static final int other_voice_view = 2131298344;

  public static final int outline = 2131298345;

  public static final int oval = 2131298346;

  public static final int packed = 2131298347;

  public static final int page_indicator = 2131298348;

  public static final int paging_label = 2131298349;

  public static final int parallax = 2131298350;

  public static final int parent = 2131298352;

  public static final int parentPanel = 2131298353;

  public static final int parentRelative = 2131298354;

  public static final int parent_matrix = 2131298355;

  public static final int password_toggle = 2131298371;

  public static final int path = 2131298372;

  public static final int pathRelative = 2131298373;

  public static final int pb = 2131298374;

  public static final int pb_view = 2131298375;

  public static final int percent = 2131298377;

  public static final int personalIdentity = 2131298378;

  public static final int photo_view = 2131298379;

  public static final int photo_view_pager = 2131298380;

  public static final int pin = 2131298384;

  public static final int pk_type = 2131298385;

  public static final int placeholder = 2131298386;

  public static final int player_surface = 2131298388;

  public static final int player_video = 2131298389;

  public static final int player_view = 2131298390;

  public static final int position = 2131298393;

  public static final int postLayout = 2131298394;

  public static final int pr_refresh = 2131298396;

  public static final int productView = 2131298403;

  public static final int progress = 2131298417;

  public static final int progress_circular = 2131298418;

  public static final int progress_horizontal = 2131298419;

  public static final int progress_skip = 2131298420;

  public static final int prompt = 2131298421;

  public static final int ptr_classic_header_rotate_view = 2131298422;

  public static final int ptr_classic_header_rotate_view_header_last_update = 2131298423;

  public static final int ptr_classic_header_rotate_view_header_text = 2131298424;

  public static final int ptr_classic_header_rotate_view_header_title = 2131298425;

  public static final int ptr_classic_header_rotate_view_progressbar = 2131298426;

  public static final int ptr_frame_layout = 2131298427;

  public static final int publish_answer_iv = 2131298430;

  public static final int pushView = 2131298432;

  public static final int pv = 2131298433;

  public static final int pv_start = 2131298434;

  public static final int radio = 2131298436;

  /**
   * rank_car_list (2131298450), rank_car_list2 (2131298451) and rank_car_list_2 (2131298453) are
   * three ids. The last two differ only by an underscore and must not be mixed up.
   */
  public static final int rank_car_list = 2131298450;

  public static final int rank_car_list2 = 2131298451;

  public static final int rank_car_list_2 = 2131298453;

  public static final int rank_item_car_first = 2131298454;

  public static final int rank_item_car_second = 2131298455;

  public static final int rank_item_img_first = 2131298456;

  public static final int rank_item_img_second = 2131298457;

  public static final int rank_item_line1 = 2131298458;

  public static final int rank_item_line2 = 2131298459;

  public static final int rank_item_line3 = 2131298460;

  public static final int rank_item_price_first = 2131298461;

  public static final int rank_item_price_second = 2131298462;

  public static final int rank_item_type_first = 2131298463;

  public static final int rank_item_type_second = 2131298464;

  public static final int rank_item_vote_first = 2131298465;

  public static final int rank_item_vote_layout = 2131298466;

  public static final int rank_item_vote_second = 2131298467;

  public static final int rank_item_vs = 2131298468;

  public static final int rank_options_container = 2131298469;

  public static final int rank_submit_btn = 2131298470;

  public static final int rc_car_club = 2131298478;

  public static final int rect = 2131298484;

  public static final int rectangles = 2131298485;

  public static final int recyclerComment = 2131298486;

  public static final int recyclerContent = 2131298487;

  public static final int recyclerImg = 2131298490;

  public static final int recyclerSketch = 2131298494;

  /**
   * recyclerView (2131298495) and recycler_view (2131298496) are adjacent but separate. A layout
   * that declares one is not found through the other.
   */
  public static final int recyclerView = 2131298495;

  public static final int recycler_view = 2131298496;

  public static final int repeat = 2131298508;

  public static final int replyUserHead = 2131298509;

  public static final int reply_ad_content = 2131298510;

  public static final int reply_ad_head = 2131298511;

  public static final int reply_content_tv = 2131298512;

  public static final int reply_head_view = 2131298513;

  public static final int reply_msg_view = 2131298516;

  public static final int reply_other = 2131298517;

  public static final int reply_other_layout = 2131298518;

  public static final int reverseSawtooth = 2131298524;

  public static final int rfs_view = 2131298525;

  public static final int right = 2131298528;

  public static final int right_container = 2131298531;

  public static final int right_drawer_layout = 2131298532;

  public static final int right_icon = 2131298533;

  public static final int right_one_tv = 2131298534;

  public static final int right_side = 2131298535;

  public static final int right_tv = 2131298536;

  public static final int right_zero_tv = 2131298537;

  public static final int rlBigImage = 2131298540;

  /**
   * rlContent (2131298543) and rl_content (2131298564) are different ids with similar names.
   */
  public static final int rlContent = 2131298543;

  public static final int rlLogo = 2131298548;

  public static final int rlRoot = 2131298554;

  /**
   * rlTop (2131298559) and rl_top (2131298566) follow the same pattern: the spelling picks the
   * value.
   */
  public static final int rlTop = 2131298559;

  public static final int rl_ = 2131298562;

  public static final int rl_content = 2131298564;

  public static final int rl_mask = 2131298565;

  public static final int rl_top = 2131298566;

  /**
   * root, rootView and root_view are consecutive, 2131298567 to 2131298569. They are three
   * separate constants.
   */
  public static final int root = 2131298567;

  public static final int rootView = 2131298568;

  public static final int root_view = 2131298569;

  public static final int rotate = 2131298570;

  public static final int roundFrameLayout = 2131298571;

  public static final int rounded = 2131298572;

  public static final int row = 2131298573;

  public static final int rowItem = 2131298574;

  public static final int row_bar_is_official = 2131298590;

  public static final int row_bar_new_flag = 2131298591;

  public static final int row_chelunbar_barclass_forum_count = 2131298594;

  public static final int row_chelunbar_barclass_image = 2131298595;

  public static final int row_chelunbar_barclass_name = 2131298596;

  public static final int row_chelunbar_barclass_summary = 2131298597;

  public static final int row_chelunbar_barcreate_name = 2131298598;

  public static final int row_chelunbar_barcreate_support_count = 2131298599;

  public static final int row_index_key = 2131298605;

  public static final int row_reverse = 2131298608;

  public static final int row_tem = 2131298613;

  public static final int rtl = 2131298615;

  public static final int rv_page2 = 2131298616;

  public static final int save_non_transition_alpha = 2131298619;

  public static final int save_overlay_view = 2131298620;

  public static final int sawtooth = 2131298621;

  public static final int scale = 2131298623;

  public static final int screen = 2131298624;

  public static final int scrollIndicatorDown = 2131298626;

  public static final int scrollIndicatorUp = 2131298627;

  /**
   * scrollView (2131298628) and scroll_view (2131298630) carry different values.
   */
  public static final int scrollView = 2131298628;

  public static final int scrollViewContainer = 2131298629;

  public static final int scroll_view = 2131298630;

  public static final int scrollable = 2131298631;

  public static final int sd_file = 2131298632;

  public static final int sdv_img = 2131298633;

  public static final int search_badge = 2131298634;

  public static final int search_bar = 2131298635;

  public static final int search_button = 2131298636;

  public static final int search_close_btn = 2131298638;

  public static final int search_edit_frame = 2131298639;

  public static final int search_go_btn = 2131298641;

  public static final int search_mag_icon = 2131298642;

  public static final int search_plate = 2131298643;

  public static final int search_src_text = 2131298644;

  public static final int search_voice_btn = 2131298645;

  public static final int seekbar = 2131298648;

  public static final int select_dialog_listview = 2131298651;

  public static final int selected = 2131298654;

  public static final int sendTips = 2131298655;

  public static final int sendTopLine = 2131298656;

  /**
   * sendView (2131298657) and send_view (2131298662) are distinct ids.
   */
  public static final int sendView = 2131298657;

  public static final int send_emotion_iv = 2131298658;

  public static final int send_input_et = 2131298659;

  public static final int send_second_layout = 2131298660;

  public static final int send_second_line = 2131298661;

  public static final int send_view = 2131298662;

  public static final int shape_id = 2131298673;

  public static final int share = 2131298674;

  public static final int share_cancel = 2131298675;

  public static final int share_icon = 2131298676;

  public static final int share_icon_iv = 2131298677;

  public static final int share_title = 2131298678;

  public static final int share_tv = 2131298679;

  public static final int short_video_control_img = 2131298680;

  public static final int short_video_control_loading = 2131298681;

  public static final int short_video_control_start = 2131298682;

  public static final int shortcut = 2131298683;

  public static final int show_img = 2131298689;

  public static final int show_iv = 2131298690;

  public static final int sidebar = 2131298691;

  public static final int sidebar_tip = 2131298692;

  public static final int sin = 2131298694;

  public static final int single_ad_view = 2131298695;

  public static final int single_iv = 2131298696;

  public static final int single_title = 2131298699;

  public static final int skeleton = 2131298700;

  public static final int sketchLoading = 2131298701;

  public static final int skip_layout = 2131298703;

  public static final int skip_tv = 2131298704;

  public static final int slide = 2131298705;

  public static final int smallLabel = 2131298706;

  public static final int snackbar_action = 2131298707;

  public static final int snackbar_text = 2131298708;

  public static final int sp_iv = 2131298711;

  public static final int space = 2131298712;

  public static final int space_around = 2131298713;

  public static final int space_between = 2131298714;

  public static final int space_evenly = 2131298715;

  public static final int spacer = 2131298716;

  public static final int spherical_view = 2131298717;

  public static final int spline = 2131298718;

  public static final int split_action_bar = 2131298719;

  public static final int spread = 2131298720;

  public static final int spread_inside = 2131298721;

  public static final int square = 2131298722;

  public static final int src = 2131298723;

  public static final int src_atop = 2131298724;

  public static final int src_in = 2131298725;

  public static final int src_over = 2131298727;

  public static final int stagger_container = 2131298728;

  public static final int standard = 2131298729;

  public static final int start = 2131298730;

  public static final int startHorizontal = 2131298731;

  public static final int startVertical = 2131298732;

  public static final int start_time = 2131298733;

  public static final int staticLayout = 2131298734;

  public static final int staticPostLayout = 2131298735;

  public static final int status_bar_latest_event_content = 2131298736;

  public static final int stop = 2131298737;

  public static final int stretch = 2131298738;

  public static final int sub_huiz_icon = 2131298741;

  public static final int submenuarrow = 2131298746;

  public static final int submit_area = 2131298748;

  public static final int success = 2131298749;

  public static final int sure_btn = 2131298751;

  public static final int surface_view = 2131298752;

  public static final int sv_controller = 2131298753;

  public static final int switch_tag = 2131298755;

  public static final int swtich_text = 2131298756;

  public static final int tabMode = 2131298764;

  public static final int tabs = 2131298768;

  public static final int tag_accessibility_actions = 2131298773;

  public static final int tag_accessibility_clickable_spans = 2131298774;

  public static final int tag_accessibility_heading = 2131298775;

  public static final int tag_accessibility_pane_title = 2131298776;

  public static final int tag_and_top = 2131298777;

  public static final int tag_ignore = 2131298778;

  public static final int tag_name = 2131298779;

  public static final int tag_pic = 2131298780;

  public static final int tag_screen_reader_focusable = 2131298781;

  public static final int tag_transition_group = 2131298782;

  public static final int tag_unhandled_key_event_manager = 2131298783;

  public static final int tag_unhandled_key_listeners = 2131298784;

  public static final int tag_view_name = 2131298785;

  public static final int tb_tabs = 2131298787;

  public static final int tc_Layout = 2131298788;

  public static final int test_checkbox_android_button_tint = 2131298790;

  public static final int test_checkbox_app_button_tint = 2131298791;

  public static final int test_radiobutton_android_button_tint = 2131298792;

  public static final int test_radiobutton_app_button_tint = 2131298793;

  public static final int text = 2131298794;

  public static final int text2 = 2131298795;

  public static final int textSpacerNoButtons = 2131298797;

  public static final int textSpacerNoTitle = 2131298798;

  /**
   * textView, textView2 and textView3 are consecutive, 2131298800 to 2131298802.
   */
  public static final int textView = 2131298800;

  public static final int textView2 = 2131298801;

  public static final int textView3 = 2131298802;

  public static final int text_input_end_icon = 2131298804;

  public static final int text_input_start_icon = 2131298805;

  public static final int textinput_counter = 2131298806;

  public static final int textinput_error = 2131298807;

  public static final int textinput_helper_text = 2131298808;

  public static final int textinput_placeholder = 2131298809;

  public static final int textinput_prefix_text = 2131298810;

  public static final int textinput_suffix_text = 2131298811;

  public static final int texture_view = 2131298813;

  public static final int tieba_single_listview = 2131298862;

  public static final int time = 2131298863;

  public static final int time2_monday = 2131298864;

  public static final int tips = 2131298873;

  public static final int title = 2131298877;

  public static final int titleDividerNoCustom = 2131298878;

  public static final int title_container = 2131298879;

  public static final int title_push_content_tv = 2131298880;

  public static final int title_push_icon = 2131298881;

  public static final int title_push_link_tv = 2131298882;

  public static final int title_push_rl = 2131298883;

  public static final int title_push_title_tv = 2131298884;

  public static final int title_template = 2131298885;

  public static final int toolbar = 2131298890;

  public static final int toolbar_title = 2131298891;

  public static final int top = 2131298892;

  public static final int topPanel = 2131298893;

  public static final int topViewTip = 2131298894;

  public static final int top_tag_img = 2131298897;

  public static final int topic_ad_uname = 2131298898;

  public static final int topic_comment = 2131298899;

  public static final int topic_content = 2131298900;

  public static final int topic_hui = 2131298901;

  public static final int topic_tag = 2131298902;

  public static final int topic_tags = 2131298903;

  public static final int topic_time = 2131298904;

  public static final int touch_outside = 2131298906;

  public static final int transition_current_scene = 2131298909;

  public static final int transition_layout_save = 2131298910;

  public static final int transition_position = 2131298911;

  public static final int transition_scene_layoutid_cache = 2131298912;

  public static final int transition_transform = 2131298913;

  public static final int triangle = 2131298914;

  public static final int tt_ad_logo = 2131298917;

  public static final int tt_backup_draw_bg = 2131298926;

  public static final int tt_battery_time_layout = 2131298927;

  public static final int tt_browser_download_btn = 2131298928;

  public static final int tt_browser_download_btn_stub = 2131298929;

  public static final int tt_browser_progress = 2131298930;

  public static final int tt_browser_titlebar_dark_view_stub = 2131298931;

  public static final int tt_browser_titlebar_view_stub = 2131298932;

  public static final int tt_browser_webview = 2131298933;

  public static final int tt_browser_webview_loading = 2131298934;

  public static final int tt_bu_close = 2131298935;

  public static final int tt_bu_desc = 2131298936;

  public static final int tt_bu_dislike = 2131298937;

  public static final int tt_bu_download = 2131298938;

  public static final int tt_bu_icon = 2131298939;

  /**
   * tt_bu_img (2131298940) and tt_bu_img_1 to tt_bu_img_3 (2131298941 to 2131298943) run one
   * apart.
   */
  public static final int tt_bu_img = 2131298940;

  public static final int tt_bu_img_1 = 2131298941;

  public static final int tt_bu_img_2 = 2131298942;

  public static final int tt_bu_img_3 = 2131298943;

  public static final int tt_bu_img_container = 2131298944;

  public static final int tt_bu_img_content = 2131298945;

  public static final int tt_bu_name = 2131298946;

  public static final int tt_bu_score = 2131298947;

  public static final int tt_bu_score_bar = 2131298948;

  public static final int tt_bu_title = 2131298949;

  public static final int tt_bu_video_container = 2131298950;

  public static final int tt_bu_video_container_inner = 2131298951;

  public static final int tt_bu_video_icon = 2131298952;

  public static final int tt_bu_video_name1 = 2131298953;

  public static final int tt_bu_video_name2 = 2131298954;

  public static final int tt_bu_video_score = 2131298955;

  public static final int tt_bu_video_score_bar = 2131298956;

  public static final int tt_click_lower_non_content_layout = 2131298957;

  public static final int tt_click_upper_non_content_layout = 2131298958;

  public static final int tt_column_line = 2131298959;

  public static final int tt_comment_backup = 2131298960;

  public static final int tt_comment_close = 2131298961;

  public static final int tt_comment_commit = 2131298962;

  public static final int tt_comment_content = 2131298963;

  public static final int tt_comment_number = 2131298964;

  public static final int tt_comment_vertical = 2131298965;

  public static final int tt_dislike_header_back = 2131298967;

  public static final int tt_dislike_header_tv = 2131298968;

  public static final int tt_dislike_line1 = 2131298969;

  public static final int tt_dislike_title_content = 2131298970;

  public static final int tt_edit_suggestion = 2131298981;

  public static final int tt_filer_words_lv = 2131298982;

  public static final int tt_filer_words_lv_second = 2131298983;

  public static final int tt_image = 2131298984;

  public static final int tt_insert_ad_img = 2131298985;

  public static final int tt_insert_ad_logo = 2131298986;

  public static final int tt_insert_ad_text = 2131298987;

  public static final int tt_insert_dislike_icon_img = 2131298988;

  public static final int tt_insert_express_ad_fl = 2131298989;

  public static final int tt_install_btn_no = 2131298990;

  public static final int tt_install_btn_yes = 2131298991;

  public static final int tt_install_content = 2131298992;

  public static final int tt_install_title = 2131298993;

  public static final int tt_item_tv = 2131298997;

  public static final int tt_item_tv_son = 2131298998;

  public static final int tt_message = 2131298999;

  public static final int tt_native_video_container = 2131299000;

  public static final int tt_native_video_frame = 2131299001;

  public static final int tt_native_video_img_cover = 2131299002;

  public static final int tt_native_video_img_cover_viewStub = 2131299003;

  public static final int tt_native_video_img_id = 2131299004;

  public static final int tt_native_video_layout = 2131299005;

  public static final int tt_native_video_play = 2131299006;

  public static final int tt_native_video_titlebar = 2131299007;

  public static final int tt_negtive = 2131299008;

  public static final int tt_playable_ad_close = 2131299010;

  public static final int tt_playable_ad_close_layout = 2131299011;

  public static final int tt_playable_loading = 2131299012;

  public static final int tt_playable_pb_view = 2131299013;

  public static final int tt_playable_play = 2131299014;

  public static final int tt_playable_progress_tip = 2131299015;

  public static final int tt_positive = 2131299017;

  public static final int tt_rb_score = 2131299021;

  public static final int tt_rb_score_backup = 2131299022;

  public static final int tt_reward_ad_appname = 2131299023;

  public static final int tt_reward_ad_appname_backup = 2131299024;

  public static final int tt_reward_ad_download = 2131299025;

  public static final int tt_reward_ad_download_backup = 2131299026;

  public static final int tt_reward_ad_download_layout = 2131299027;

  public static final int tt_reward_ad_icon = 2131299028;

  public static final int tt_reward_ad_icon_backup = 2131299029;

  public static final int tt_reward_browser_webview = 2131299030;

  public static final int tt_reward_full_endcard_backup = 2131299031;

  public static final int tt_reward_playable_loading = 2131299032;

  public static final int tt_reward_root = 2131299033;

  public static final int tt_rl_download = 2131299034;

  public static final int tt_root_view = 2131299035;

  public static final int tt_splash_ad_gif = 2131299037;

  public static final int tt_splash_express_container = 2131299038;

  public static final int tt_splash_skip_btn = 2131299039;

  public static final int tt_splash_video_ad_mute = 2131299040;

  public static final int tt_splash_video_container = 2131299041;

  public static final int tt_title = 2131299042;

  public static final int tt_titlebar_back = 2131299046;

  public static final int tt_titlebar_close = 2131299047;

  public static final int tt_titlebar_dislike = 2131299050;

  public static final int tt_titlebar_title = 2131299051;

  public static final int tt_top_countdown = 2131299052;

  public static final int tt_top_dislike = 2131299053;

  public static final int tt_top_layout_proxy = 2131299054;

  public static final int tt_top_mute = 2131299055;

  public static final int tt_top_skip = 2131299056;

  public static final int tt_video_ad_bottom_layout = 2131299057;

  public static final int tt_video_ad_button = 2131299058;

  public static final int tt_video_ad_button_draw = 2131299059;

  public static final int tt_video_ad_close = 2131299060;

  public static final int tt_video_ad_close_layout = 2131299061;

  public static final int tt_video_ad_cover = 2131299062;

  public static final int tt_video_ad_cover_center_layout = 2131299063;

  public static final int tt_video_ad_cover_center_layout_draw = 2131299064;

  public static final int tt_video_ad_covers = 2131299065;

  public static final int tt_video_ad_finish_cover_image = 2131299066;

  public static final int tt_video_ad_full_screen = 2131299067;

  public static final int tt_video_ad_logo_image = 2131299068;

  public static final int tt_video_ad_name = 2131299069;

  public static final int tt_video_ad_replay = 2131299070;

  public static final int tt_video_back = 2131299075;

  public static final int tt_video_btn_ad_image_tv = 2131299076;

  public static final int tt_video_close = 2131299077;

  public static final int tt_video_current_time = 2131299078;

  public static final int tt_video_draw_layout_viewStub = 2131299080;

  public static final int tt_video_fullscreen_back = 2131299081;

  public static final int tt_video_loading_cover_image = 2131299082;

  public static final int tt_video_loading_progress = 2131299083;

  public static final int tt_video_loading_retry = 2131299084;

  public static final int tt_video_loading_retry_layout = 2131299085;

  public static final int tt_video_play = 2131299086;

  public static final int tt_video_progress = 2131299087;

  public static final int tt_video_retry = 2131299088;

  public static final int tt_video_retry_des = 2131299089;

  public static final int tt_video_reward_bar = 2131299090;

  public static final int tt_video_reward_container = 2131299091;

  public static final int tt_video_seekbar = 2131299092;

  public static final int tt_video_time_left_time = 2131299093;

  public static final int tt_video_time_play = 2131299094;

  public static final int tt_video_title = 2131299095;

  public static final int tt_video_top_layout = 2131299096;

  public static final int tt_video_top_title = 2131299097;

  public static final int tt_video_traffic_continue_play_btn = 2131299098;

  public static final int tt_video_traffic_continue_play_tv = 2131299099;

  public static final int tt_video_traffic_tip_layout = 2131299100;

  public static final int tt_video_traffic_tip_layout_viewStub = 2131299101;

  public static final int tt_video_traffic_tip_tv = 2131299102;

  public static final int tv = 2131299103;

  public static final int tvActivityTitle = 2131299107;

  public static final int tvAdContent = 2131299108;

  public static final int tvAdd = 2131299109;

  public static final int tvAdmire = 2131299111;

  public static final int tvAdopt = 2131299112;

  public static final int tvAnswer = 2131299116;

  public static final int tvAnswerStatus = 2131299117;

  public static final int tvApply = 2131299118;

  public static final int tvAskName = 2131299119;

  public static final int tvAtlasTitle = 2131299120;

  public static final int tvChelunhui = 2131299130;

  public static final int tvCircle = 2131299131;

  /**
   * tvCity (2131299132), tv_city (2131299311) and city_tv (2131296804) are three unrelated values
   * for similar names.
   */
  public static final int tvCity = 2131299132;

  public static final int tvComment = 2131299138;

  /**
   * tvContent (2131299140), tvContent2, tvContentBlue and tvContentRed run consecutively up to
   * 2131299143. The suffixes sort by character, so 2 comes before the colour names.
   */
  public static final int tvContent = 2131299140;

  public static final int tvContent2 = 2131299141;

  public static final int tvContentBlue = 2131299142;

  public static final int tvContentRed = 2131299143;

  public static final int tvCount = 2131299144;

  public static final int tvDate = 2131299148;

  public static final int tvDes = 2131299149;

  public static final int tvEnd = 2131299156;

  public static final int tvForum = 2131299168;

  public static final int tvInfo = 2131299178;

  public static final int tvInput = 2131299179;

  public static final int tvItem = 2131299181;

  public static final int tvLike = 2131299187;

  public static final int tvLocation = 2131299189;

  public static final int tvManage = 2131299194;

  public static final int tvManager = 2131299195;

  public static final int tvMore = 2131299202;

  public static final int tvMyName = 2131299206;

  public static final int tvName = 2131299210;

  public static final int tvNameHead = 2131299211;

  public static final int tvNick = 2131299215;

  public static final int tvNum = 2131299217;

  public static final int tvNumBlue = 2131299218;

  public static final int tvNumRed = 2131299219;

  public static final int tvPercentage = 2131299224;

  public static final int tvPraise = 2131299240;

  public static final int tvPrice = 2131299241;

  public static final int tvPriceTitle = 2131299242;

  public static final int tvPv = 2131299243;

  public static final int tvReply = 2131299251;

  public static final int tvSearch = 2131299258;

  public static final int tvSeason = 2131299260;

  public static final int tvSelect = 2131299261;

  public static final int tvShare = 2131299262;

  public static final int tvShow = 2131299263;

  public static final int tvShrink = 2131299264;

  public static final int tvSingleTitle = 2131299265;

  public static final int tvSrc = 2131299271;

  public static final int tvStart = 2131299272;

  public static final int tvStatus = 2131299273;

  public static final int tvTag = 2131299275;

  /**
   * tvTime (2131299276) and tv_time (2131299364) are different ids, as are time and time2_monday
   * elsewhere in the table.
   */
  public static final int tvTime = 2131299276;

  public static final int tvTips = 2131299278;

  public static final int tvTitle = 2131299279;

  public static final int tvTitleBlue = 2131299280;

  public static final int tvTitleRed = 2131299281;

  public static final int tvUserName = 2131299286;

  public static final int tvVoice = 2131299289;

  public static final int tvVoiceHint = 2131299290;

  public static final int tvWechat = 2131299291;

  public static final int tv_anchor = 2131299299;

  public static final int tv_apply = 2131299300;

  public static final int tv_baoyou = 2131299306;

  public static final int tv_car_set = 2131299309;

  public static final int tv_city = 2131299311;

  public static final int tv_club_name = 2131299313;

  public static final int tv_coupon = 2131299315;

  public static final int tv_cprice = 2131299316;

  public static final int tv_des = 2131299317;

  public static final int tv_doNext = 2131299318;

  public static final int tv_double = 2131299319;

  public static final int tv_empty = 2131299324;

  public static final int tv_gen_text = 2131299329;

  public static final int tv_my_joined = 2131299335;

  public static final int tv_numbers = 2131299340;

  public static final int tv_oprice = 2131299343;

  public static final int tv_per = 2131299344;

  public static final int tv_pose = 2131299345;

  public static final int tv_record_time = 2131299347;

  public static final int tv_reset = 2131299348;

  public static final int tv_sub_title = 2131299356;

  public static final int tv_time = 2131299364;

  public static final int tv_title = 2131299365;

  public static final int tv_topic = 2131299366;

  public static final int tv_total_time = 2131299367;

  public static final int tv_video = 2131299371;

  public static final int uAttention = 2131299375;

  /**
   * uImg (2131299376) and uimg (2131299380) differ only in letter case and carry different values.
   */
  public static final int uImg = 2131299376;

  /**
   * uName (2131299377) and uname (2131299387) are likewise two separate constants despite matching
   * spelling apart from case.
   */
  public static final int uName = 2131299377;

  public static final int uhead_layout = 2131299379;

  public static final int uimg = 2131299380;

  public static final int ujialing = 2131299382;

  public static final int ulc = 2131299383;

  public static final int ulevel = 2131299384;

  public static final int ulz = 2131299385;

  public static final int uname = 2131299387;

  public static final int unchecked = 2131299388;

  public static final int underline = 2131299389;

  public static final int unick = 2131299390;

  public static final int uniform = 2131299391;

  public static final int unlabeled = 2131299392;

  public static final int up = 2131299393;

  public static final int user_identity = 2131299400;

  public static final int user_info = 2131299401;

  public static final int user_layout = 2131299402;

  public static final int user_level = 2131299403;

  public static final int user_title = 2131299404;

  public static final int usex = 2131299405;

  public static final int utips = 2131299407;

  public static final int vertical_divider = 2131299410;

  public static final int videoPlayer = 2131299411;

  public static final int videoView = 2131299412;

  public static final int video_ad_image = 2131299413;

  public static final int video_ad_image_wrapper = 2131299414;

  public static final int video_ad_title = 2131299415;

  public static final int video_ad_video = 2131299416;

  public static final int video_admire = 2131299417;

  public static final int video_alertView = 2131299418;

  public static final int video_avatar = 2131299419;

  public static final int video_back = 2131299420;

  public static final int video_comment = 2131299421;

  public static final int video_control_back = 2131299422;

  public static final int video_control_bottom_control = 2131299423;

  public static final int video_control_bottom_progressbar = 2131299424;

  public static final int video_control_current = 2131299425;

  public static final int video_control_fullscreen = 2131299426;

  public static final int video_control_loading = 2131299427;

  public static final int video_control_parentview = 2131299428;

  public static final int video_control_progress = 2131299429;

  public static final int video_control_start = 2131299430;

  public static final int video_control_thumb = 2131299431;

  public static final int video_control_title = 2131299432;

  public static final int video_control_title_container = 2131299433;

  public static final int video_control_total = 2131299434;

  public static final int video_control_video_view = 2131299435;

  public static final int video_cover = 2131299436;

  public static final int video_h_image = 2131299437;

  public static final int video_h_pv = 2131299438;

  public static final int video_image = 2131299439;

  public static final int video_img = 2131299440;

  public static final int video_lis = 2131299441;

  public static final int video_list = 2131299442;

  public static final int video_list_frame = 2131299443;

  public static final int video_manual_image = 2131299444;

  public static final int video_manual_item_list = 2131299445;

  public static final int video_manual_item_title = 2131299446;

  public static final int video_manual_list = 2131299447;

  public static final int video_manual_tabs = 2131299448;

  public static final int video_manual_title = 2131299449;

  public static final int video_name = 2131299450;

  public static final int video_reply_action = 2131299451;

  public static final int video_reply_close = 2131299452;

  public static final int video_reply_line = 2131299453;

  public static final int video_reply_list = 2131299454;

  public static final int video_reply_list_frame = 2131299455;

  public static final int video_reply_title = 2131299456;

  public static final int video_send_post = 2131299457;

  public static final int video_share = 2131299458;

  public static final int video_texture_view = 2131299459;

  public static final int video_time = 2131299460;

  public static final int video_title = 2131299461;

  public static final int viewBg = 2131299465;

  public static final int viewBg2 = 2131299466;

  public static final int viewBottom = 2131299467;

  public static final int viewChelunhui = 2131299468;

  /**
   * The view-ordinal fields sort by name. viewFirst, viewFive and viewFourth take 2131299469 to
   * 2131299471; viewSecond, viewSix and viewThird take 2131299481, 2131299483 and 2131299485.
   * Their value order therefore does not follow first, second, third.
   */
  public static final int viewFirst = 2131299469;

  public static final int viewFive = 2131299470;

  public static final int viewFourth = 2131299471;

  public static final int viewGuide = 2131299472;

  public static final int viewLine = 2131299476;

  public static final int viewLine2 = 2131299477;

  /**
   * viewPager (2131299479), view_pager (2131299491) and viewpager (2131299494) are three distinct
   * ids.
   */
  public static final int viewPager = 2131299479;

  public static final int viewSecond = 2131299481;

  public static final int viewSix = 2131299483;

  public static final int viewThird = 2131299485;

  public static final int viewTriangle = 2131299487;

  public static final int view_flipper = 2131299489;

  public static final int view_offset_helper = 2131299490;

  public static final int view_pager = 2131299491;

  public static final int view_privacy_tag = 2131299492;

  public static final int viewpager = 2131299494;

  public static final int visible = 2131299495;

  public static final int visible_removing_fragment_view_tag = 2131299496;

  public static final int voiceLayout = 2131299497;

  public static final int voiceView = 2131299498;

  public static final int voiceWave = 2131299499;

  public static final int voice_player = 2131299500;

  public static final int voice_time = 2131299501;

  public static final int volume = 2131299502;

  public static final int volume_and_close = 2131299503;

  public static final int vpContent = 2131299507;

  public static final int vp_fragments = 2131299508;

  public static final int vp_view = 2131299509;

  public static final int warning = 2131299521;

  /**
   * webView (2131299522) and web_view (2131299524) are separate ids with similar names.
   */
  public static final int webView = 2131299522;

  public static final int web_view = 2131299524;

  public static final int when_playing = 2131299526;

  public static final int width = 2131299527;

  public static final int withinBounds = 2131299529;

  public static final int wrap = 2131299531;

  public static final int wrap_content = 2131299532;

  public static final int wrap_reverse = 2131299533;

  public static final int wrapper_view = 2131299534;

  public static final int xlistview_header_arrow = 2131299536;

  public static final int zan_icon_iv = 2131299540;

  public static final int zan_layout = 2131299541;

  public static final int zero_corner_chip = 2131299542;

  /**
   * zoom is last by name and also has the largest value in the table, 2131299544.
   */
  public static final int zoom = 2131299544;

  /**
   * Private and empty, so no code outside this class can create an instance. Every field is
   * static, so none of them needs an object to be read.
   */
  private R$id() {
  }
}
