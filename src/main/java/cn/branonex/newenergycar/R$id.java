package cn.branonex.newenergycar;

/**
 * Holds the integer ids that views and other resources are looked up by, one constant per name.
 * Every value shares the upper half 0x7f09 and differs only in the low 16 bits. Android ids are
 * laid out as package, type and entry, and 0x7f is the app's own package. Because each field is a
 * static final int set to a literal, it is a compile-time constant. Java copies it into every
 * class that reads it, so classes built against an older copy of this file keep the old numbers
 * until they are rebuilt too.
 */
public final class R$id {
    /**
     * Numbering starts at entry 0 and rises by exactly one per name, in name order. The position
     * of a name in the sorted list is therefore its id. Adding or removing one name shifts every
     * id after it, so code should refer to these constants, never to the hex literals.
     */
    public static final int ALT = 0x7f090000;
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    public static final int CTRL = 0x7f090003;
    public static final int FUNCTION = 0x7f090004;
    public static final int META = 0x7f090005;
    public static final int NO_DEBUG = 0x7f090006;
    /**
     * The order is plain character-code order, not case-insensitive. That is why NO_DEBUG ('O' is
     * 0x4F) comes before Normal ('o' is 0x6F), and both follow META.
     */
    public static final int Normal = 0x7f090007;
    public static final int Number = 0x7f090008;
    public static final int SHIFT = 0x7f090009;
    public static final int SHOW_ALL = 0x7f09000a;
    public static final int SHOW_PATH = 0x7f09000b;
    public static final int SHOW_PROGRESS = 0x7f09000c;
    public static final int SYM = 0x7f09000d;
    public static final int TOP_END = 0x7f09000e;
    public static final int TOP_START = 0x7f09000f;
    /**
     * Uppercase sorts before lowercase, so WebEngine ('W' is 0x57) still comes before every name
     * starting with a lowercase letter ('a' is 0x61). Entry 0x10 is 16, so it is the 17th name.
     */
    public static final int WebEngine = 0x7f090010;
    /**
     * The first lowercase name sits at entry 0x11, which is 17. That equals the count of names
     * above it that start with an uppercase letter.
     */
    public static final int about_bis_mail = 0x7f090011;
    public static final int about_chanel_mail = 0x7f090012;
    public static final int about_channel = 0x7f090013;
    public static final int about_recruitment = 0x7f090014;
    public static final int about_version = 0x7f090015;
    public static final int about_website_link = 0x7f090016;
    public static final int accelerate = 0x7f090017;
    public static final int accessibility_action_clickable_span = 0x7f090018;
    /**
     * Indexes are compared as text, not as numbers. After _0 and _1 come _10 through _19, and only
     * then _2.
     */
    public static final int accessibility_custom_action_0 = 0x7f090019;
    public static final int accessibility_custom_action_1 = 0x7f09001a;
    public static final int accessibility_custom_action_10 = 0x7f09001b;
    public static final int accessibility_custom_action_11 = 0x7f09001c;
    public static final int accessibility_custom_action_12 = 0x7f09001d;
    public static final int accessibility_custom_action_13 = 0x7f09001e;
    public static final int accessibility_custom_action_14 = 0x7f09001f;
    public static final int accessibility_custom_action_15 = 0x7f090020;
    public static final int accessibility_custom_action_16 = 0x7f090021;
    public static final int accessibility_custom_action_17 = 0x7f090022;
    public static final int accessibility_custom_action_18 = 0x7f090023;
    public static final int accessibility_custom_action_19 = 0x7f090024;
    /**
     * _2 lands at entry 0x25, which is 37. It follows _19 at 0x24, ten places after _1 at 0x1a,
     * because the ten two-digit names starting with '1' sort in between.
     */
    public static final int accessibility_custom_action_2 = 0x7f090025;
    public static final int accessibility_custom_action_20 = 0x7f090026;
    public static final int accessibility_custom_action_21 = 0x7f090027;
    public static final int accessibility_custom_action_22 = 0x7f090028;
    public static final int accessibility_custom_action_23 = 0x7f090029;
    public static final int accessibility_custom_action_24 = 0x7f09002a;
    public static final int accessibility_custom_action_25 = 0x7f09002b;
    public static final int accessibility_custom_action_26 = 0x7f09002c;
    public static final int accessibility_custom_action_27 = 0x7f09002d;
    public static final int accessibility_custom_action_28 = 0x7f09002e;
    public static final int accessibility_custom_action_29 = 0x7f09002f;
    /**
     * The same text order puts _3 after _29, and _30 and _31 right after _3, before _4.
     */
    public static final int accessibility_custom_action_3 = 0x7f090030;
    public static final int accessibility_custom_action_30 = 0x7f090031;
    public static final int accessibility_custom_action_31 = 0x7f090032;
    public static final int accessibility_custom_action_4 = 0x7f090033;
    public static final int accessibility_custom_action_5 = 0x7f090034;
    public static final int accessibility_custom_action_6 = 0x7f090035;
    public static final int accessibility_custom_action_7 = 0x7f090036;
    public static final int accessibility_custom_action_8 = 0x7f090037;
    public static final int accessibility_custom_action_9 = 0x7f090038;
    public static final int action = 0x7f090039;
    /**
     * A name that extends another sorts right after the shorter one. So action0 at 0x3a follows
     * action at 0x39.
     */
    public static final int action0 = 0x7f09003a;
    /**
     * 'V' (0x56) sorts before '_' (0x5F), so actionView comes before all the action_ names rather
     * than after them.
     */
    public static final int actionView = 0x7f09003b;
    public static final int action_bar = 0x7f09003c;
    public static final int action_bar_activity_content = 0x7f09003d;
    public static final int action_bar_container = 0x7f09003e;
    public static final int action_bar_root = 0x7f09003f;
    public static final int action_bar_spinner = 0x7f090040;
    public static final int action_bar_subtitle = 0x7f090041;
    public static final int action_bar_title = 0x7f090042;
    public static final int action_container = 0x7f090043;
    public static final int action_context_bar = 0x7f090044;
    public static final int action_divider = 0x7f090045;
    public static final int action_image = 0x7f090046;
    public static final int action_menu_divider = 0x7f090047;
    public static final int action_menu_presenter = 0x7f090048;
    public static final int action_mode_bar = 0x7f090049;
    public static final int action_mode_bar_stub = 0x7f09004a;
    public static final int action_mode_close_button = 0x7f09004b;
    public static final int action_submit = 0x7f09004c;
    public static final int action_text = 0x7f09004d;
    /**
     * 'b' (0x62) sorts after '_' (0x5F), so actionbarLayoutId follows the whole action_ run.
     * actionView does not.
     */
    public static final int actionbarLayoutId = 0x7f09004e;
    public static final int actions = 0x7f09004f;
    public static final int activity_award_group = 0x7f090050;
    public static final int activity_chooser_view_content = 0x7f090051;
    public static final int activity_content = 0x7f090052;
    public static final int activity_detail = 0x7f090053;
    public static final int activity_detail_group = 0x7f090054;
    public static final int activity_detail_title = 0x7f090055;
    public static final int activity_img = 0x7f090056;
    public static final int activity_list_title = 0x7f090057;
    public static final int activity_send_topic = 0x7f090058;
    public static final int activity_title = 0x7f090059;
    public static final int activity_user = 0x7f09005a;
    /**
     * An uppercase letter after a shared prefix sorts ahead of '_'. So adBannerView, adFirst,
     * adImage and adImageView all come before ad_banner_view.
     */
    public static final int adBannerView = 0x7f09005b;
    public static final int adFirst = 0x7f09005c;
    public static final int adImage = 0x7f09005d;
    public static final int adImageView = 0x7f09005e;
    /**
     * ad_banner_view and adBannerView are two separate ids, 0x5f and 0x5b. A view found under one
     * is not found under the other.
     */
    public static final int ad_banner_view = 0x7f09005f;
    public static final int ad_content = 0x7f090060;
    public static final int ad_custom_view = 0x7f090061;
    public static final int ad_info_view = 0x7f090062;
    public static final int ad_logo = 0x7f090063;
    public static final int ad_marquee_indicator = 0x7f090064;
    public static final int ad_marquee_view = 0x7f090065;
    public static final int ad_marquee_viewpager = 0x7f090066;
    public static final int ad_source_icon = 0x7f090067;
    public static final int ad_source_tv = 0x7f090068;
    public static final int ad_view = 0x7f090069;
    public static final int add = 0x7f09006a;
    public static final int addImageView = 0x7f09006b;
    public static final int admire = 0x7f09006c;
    public static final int alert = 0x7f09006d;
    public static final int alertTitle = 0x7f09006e;
    public static final int alert_content = 0x7f09006f;
    public static final int alert_empty = 0x7f090070;
    public static final int alert_img = 0x7f090071;
    public static final int alert_layout = 0x7f090072;
    public static final int alert_view = 0x7f090073;
    public static final int alertview = 0x7f090074;
    public static final int aligned = 0x7f090075;
    public static final int all = 0x7f090076;
    public static final int allPosts = 0x7f090077;
    public static final int all_time = 0x7f090078;
    public static final int altasView = 0x7f090079;
    public static final int always = 0x7f09007a;
    public static final int animateToEnd = 0x7f09007b;
    public static final int animateToStart = 0x7f09007c;
    public static final int app_bar = 0x7f09007d;
    public static final int app_bar_layout = 0x7f09007e;
    public static final int app_check = 0x7f09007f;
    public static final int app_desc = 0x7f090080;
    public static final int app_icon_iv = 0x7f090081;
    public static final int app_name = 0x7f090082;
    public static final int app_name_tv = 0x7f090083;
    public static final int app_store_tv = 0x7f090084;
    public static final int appdownloader_action = 0x7f090085;
    public static final int appdownloader_desc = 0x7f090086;
    public static final int appdownloader_download_progress = 0x7f090087;
    public static final int appdownloader_download_progress_new = 0x7f090088;
    public static final int appdownloader_download_size = 0x7f090089;
    public static final int appdownloader_download_status = 0x7f09008a;
    public static final int appdownloader_download_success = 0x7f09008b;
    public static final int appdownloader_download_success_size = 0x7f09008c;
    public static final int appdownloader_download_success_status = 0x7f09008d;
    public static final int appdownloader_download_text = 0x7f09008e;
    public static final int appdownloader_icon = 0x7f09008f;
    public static final int appdownloader_root = 0x7f090090;
    public static final int apply_list_view = 0x7f090091;
    public static final int arrow = 0x7f090092;
    public static final int asConfigured = 0x7f090093;
    public static final int asc = 0x7f090094;
    public static final int askLowPriceBtn = 0x7f090095;
    public static final int ask_lowest = 0x7f090096;
    public static final int ask_price_submit_button = 0x7f090097;
    public static final int assets = 0x7f090098;
    public static final int async = 0x7f090099;
    public static final int attention = 0x7f09009a;
    public static final int attention_btn_top = 0x7f09009b;
    public static final int attention_status = 0x7f09009c;
    public static final int attentive_listview = 0x7f09009d;
    public static final int author = 0x7f09009e;
    public static final int author_logo = 0x7f09009f;
    public static final int auto = 0x7f0900a0;
    public static final int autoComplete = 0x7f0900a1;
    public static final int autoCompleteToEnd = 0x7f0900a2;
    public static final int autoCompleteToStart = 0x7f0900a3;
    public static final int award_icon = 0x7f0900a4;
    public static final int award_list = 0x7f0900a5;
    public static final int backgroundView = 0x7f0900a6;
    public static final int bad_point = 0x7f0900a7;
    public static final int bannerView = 0x7f0900a8;
    public static final int banner_ad_wrapper = 0x7f0900a9;
    public static final int banner_image = 0x7f0900aa;
    public static final int baojia_condition = 0x7f0900ab;
    public static final int baojia_g_condition_tv = 0x7f0900ac;
    public static final int baojia_more_condition = 0x7f0900ad;
    public static final int baojia_p_condition_tv = 0x7f0900ae;
    public static final int baojia_progressBar = 0x7f0900af;
    public static final int baojia_tag_desc = 0x7f0900b0;
    public static final int baojia_type = 0x7f0900b1;
    public static final int bar_desc = 0x7f0900b2;
    public static final int bar_image = 0x7f0900b3;
    public static final int bar_list = 0x7f0900b4;
    public static final int bar_member_count = 0x7f0900b5;
    public static final int bar_title = 0x7f0900b6;
    public static final int bar_topic_count = 0x7f0900b7;
    /**
     * barrier2 follows barrier directly for the same prefix rule. The digit is part of the name,
     * not a separate counter.
     */
    public static final int barrier = 0x7f0900b8;
    public static final int barrier2 = 0x7f0900b9;
    public static final int baseline = 0x7f0900ba;
    public static final int bazhu_icon = 0x7f0900bb;
    public static final int beforePrice = 0x7f0900bc;
    public static final int beginOnFirstDraw = 0x7f0900bd;
    public static final int beginning = 0x7f0900be;
    public static final int best_answer_img_view = 0x7f0900bf;
    public static final int best_answer_iv = 0x7f0900c0;
    public static final int best_answer_layout = 0x7f0900c1;
    public static final int best_answer_media = 0x7f0900c2;
    public static final int best_answer_title = 0x7f0900c3;
    /**
     * bg and bgImage are distinct entries, 0xc4 and 0xc5. Finding a view by one never returns the
     * view tagged with the other.
     */
    public static final int bg = 0x7f0900c4;
    public static final int bgImage = 0x7f0900c5;
    public static final int bj_abs_toolbar = 0x7f0900c6;
    public static final int bj_alert = 0x7f0900c7;
    public static final int bj_ask_price_phone_button = 0x7f0900c8;
    public static final int bj_ask_price_right_detail = 0x7f0900c9;
    public static final int bj_car_color_item_layout = 0x7f0900ca;
    public static final int bj_car_color_list_all_button = 0x7f0900cb;
    public static final int bj_car_color_list_divider = 0x7f0900cc;
    public static final int bj_car_color_list_main_layout = 0x7f0900cd;
    public static final int bj_car_color_list_recyclerView = 0x7f0900ce;
    public static final int bj_car_color_list_year_container = 0x7f0900cf;
    public static final int bj_car_color_list_year_layout = 0x7f0900d0;
    public static final int bj_car_color_name = 0x7f0900d1;
    public static final int bj_car_color_value = 0x7f0900d2;
    public static final int bj_car_compare_anim_badge = 0x7f0900d3;
    public static final int bj_car_config_detail_head_ask_price = 0x7f0900d4;
    public static final int bj_car_config_detail_head_buy_car = 0x7f0900d5;
    public static final int bj_car_config_detail_head_compare = 0x7f0900d6;
    public static final int bj_car_config_detail_head_guide_price = 0x7f0900d7;
    public static final int bj_car_config_detail_head_img = 0x7f0900d8;
    public static final int bj_car_config_detail_head_img_count = 0x7f0900d9;
    public static final int bj_car_config_detail_head_img_layout = 0x7f0900da;
    public static final int bj_car_config_detail_head_reference_price = 0x7f0900db;
    public static final int bj_car_config_title_recyclerView = 0x7f0900dc;
    public static final int bj_car_detail = 0x7f0900dd;
    public static final int bj_car_group_title = 0x7f0900de;
    public static final int bj_car_pic_detail_list = 0x7f0900df;
    public static final int bj_car_pic_item = 0x7f0900e0;
    public static final int bj_car_pic_item_layout = 0x7f0900e1;
    public static final int bj_car_praise_detail_cata_btn = 0x7f0900e2;
    public static final int bj_car_praise_detail_chart_layout = 0x7f0900e3;
    public static final int bj_car_praise_detail_list = 0x7f0900e4;
    public static final int bj_car_praise_detail_owner_advantage = 0x7f0900e5;
    public static final int bj_car_praise_detail_owner_avatar = 0x7f0900e6;
    public static final int bj_car_praise_detail_owner_buy_time = 0x7f0900e7;
    public static final int bj_car_praise_detail_owner_car_from = 0x7f0900e8;
    public static final int bj_car_praise_detail_owner_car_name = 0x7f0900e9;
    public static final int bj_car_praise_detail_owner_car_price = 0x7f0900ea;
    public static final int bj_car_praise_detail_owner_disadvantage = 0x7f0900eb;
    public static final int bj_car_praise_detail_owner_fuel_consumption = 0x7f0900ec;
    public static final int bj_car_praise_detail_owner_nick = 0x7f0900ed;
    public static final int bj_car_praise_detail_owner_post_time = 0x7f0900ee;
    public static final int bj_car_praise_detail_owner_rating = 0x7f0900ef;
    public static final int bj_car_praise_detail_owner_score = 0x7f0900f0;
    public static final int bj_car_praise_detail_owner_travlled_distance = 0x7f0900f1;
    public static final int bj_car_praise_main_list_head_chart_layout = 0x7f0900f2;
    public static final int bj_car_praise_main_list_head_owner_title_layout = 0x7f0900f3;
    public static final int bj_car_praise_main_list_head_owner_title_leftline = 0x7f0900f4;
    public static final int bj_car_praise_main_list_head_party_point = 0x7f0900f5;
    public static final int bj_car_praise_main_list_head_party_praise_count = 0x7f0900f6;
    public static final int bj_car_praise_main_list_head_party_title_layout = 0x7f0900f7;
    public static final int bj_car_praise_main_list_head_party_title_leftline = 0x7f0900f8;
    public static final int bj_car_praise_main_list_head_party_title_name = 0x7f0900f9;
    public static final int bj_car_praise_main_list_head_three_party_title_leftline = 0x7f0900fa;
    public static final int bj_car_praise_main_owner_category_layout = 0x7f0900fb;
    public static final int bj_car_praise_main_owner_head_badcount = 0x7f0900fc;
    public static final int bj_car_praise_main_owner_head_goodcount = 0x7f0900fd;
    public static final int bj_car_praise_main_owner_head_lineview = 0x7f0900fe;
    public static final int bj_car_praise_main_owner_head_title_name = 0x7f0900ff;
    public static final int bj_car_praise_main_owner_item = 0x7f090100;
    public static final int bj_car_praise_main_owner_mainlayout = 0x7f090101;
    public static final int bj_car_praise_main_owner_more_button = 0x7f090102;
    public static final int bj_car_praise_main_owner_more_layout = 0x7f090103;
    public static final int bj_car_praise_main_owner_nodata_layout = 0x7f090104;
    public static final int bj_car_praise_main_owner_post_button = 0x7f090105;
    public static final int bj_car_praise_main_post_button = 0x7f090106;
    public static final int bj_car_praise_main_three_party_head_title_name = 0x7f090107;
    public static final int bj_car_praise_main_three_party_item = 0x7f090108;
    public static final int bj_car_praise_main_three_party_layout = 0x7f090109;
    public static final int bj_car_praise_main_three_party_more_button = 0x7f09010a;
    public static final int bj_car_praise_main_three_party_more_layout = 0x7f09010b;
    public static final int bj_car_praise_main_three_party_score = 0x7f09010c;
    public static final int bj_car_praise_main_view = 0x7f09010d;
    public static final int bj_car_praise_owner_list = 0x7f09010e;
    public static final int bj_car_praise_send_carname = 0x7f09010f;
    public static final int bj_car_praise_send_category_layout = 0x7f090110;
    public static final int bj_car_praise_send_content = 0x7f090111;
    public static final int bj_car_praise_send_main = 0x7f090112;
    public static final int bj_car_praise_three_party_list = 0x7f090113;
    public static final int bj_car_title_garage = 0x7f090114;
    public static final int bj_carinfo_ask_price = 0x7f090115;
    public static final int bj_carinfo_ask_price_subtitle = 0x7f090116;
    public static final int bj_carinfo_ask_price_title = 0x7f090117;
    public static final int bj_carinfo_compare_main_listview = 0x7f090118;
    public static final int bj_carinfo_compare_show_different = 0x7f090119;
    public static final int bj_carinfo_compare_show_img = 0x7f09011a;
    public static final int bj_carinfo_compare_show_text = 0x7f09011b;
    public static final int bj_carinfo_compare_top_scrollView = 0x7f09011c;
    public static final int bj_carinfo_container = 0x7f09011d;
    public static final int bj_carinfo_depreciate_filter_layout = 0x7f09011e;
    public static final int bj_carinfo_depreciate_list = 0x7f09011f;
    public static final int bj_carinfo_depreciate_list_item_askprice = 0x7f090120;
    public static final int bj_carinfo_depreciate_list_item_buycar = 0x7f090121;
    public static final int bj_carinfo_depreciate_list_item_carname = 0x7f090122;
    public static final int bj_carinfo_depreciate_list_item_dprice = 0x7f090123;
    public static final int bj_carinfo_depreciate_list_item_gprice = 0x7f090124;
    public static final int bj_carinfo_depreciate_list_item_rprice = 0x7f090125;
    public static final int bj_carinfo_depreciate_list_item_saleRegion = 0x7f090126;
    public static final int bj_carinfo_depreciate_list_item_store = 0x7f090127;
    public static final int bj_carinfo_help_choose_btn = 0x7f090128;
    public static final int bj_carinfo_introduce_list_foot_list = 0x7f090129;
    public static final int bj_carinfo_introduce_list_foot_title_leftline = 0x7f09012a;
    public static final int bj_carinfo_introduce_list_foot_title_morebtn = 0x7f09012b;
    public static final int bj_carinfo_introduce_list_foot_title_name = 0x7f09012c;
    public static final int bj_carinfo_introduction_button_layout = 0x7f09012d;
    public static final int bj_carinfo_introduction_car_name = 0x7f09012e;
    public static final int bj_carinfo_introduction_cate = 0x7f09012f;
    public static final int bj_carinfo_introduction_cc = 0x7f090130;
    public static final int bj_carinfo_introduction_guide_price = 0x7f090131;
    public static final int bj_carinfo_introduction_head_button_describe = 0x7f090132;
    public static final int bj_carinfo_introduction_head_button_name = 0x7f090133;
    public static final int bj_carinfo_introduction_img = 0x7f090134;
    /**
     * The numbered layouts img1 through img6 run consecutively from 0x135 to 0x13a. They stay
     * adjacent only while no other name sorts between them. Code that steps from one to the next
     * by adding 1 relies on that.
     */
    public static final int bj_carinfo_introduction_img1_layout = 0x7f090135;
    public static final int bj_carinfo_introduction_img2_layout = 0x7f090136;
    public static final int bj_carinfo_introduction_img3_layout = 0x7f090137;
    public static final int bj_carinfo_introduction_img4_layout = 0x7f090138;
    public static final int bj_carinfo_introduction_img5_layout = 0x7f090139;
    public static final int bj_carinfo_introduction_img6_layout = 0x7f09013a;
    public static final int bj_carinfo_introduction_img_count = 0x7f09013b;
    public static final int bj_carinfo_introduction_img_layout = 0x7f09013c;
    public static final int bj_carinfo_introduction_orgin = 0x7f09013d;
    public static final int bj_carinfo_introduction_reference_price = 0x7f09013e;
    public static final int bj_carinfo_main = 0x7f09013f;
    /**
     * piccate1 through piccate6 occupy 0x140 to 0x145 in order. Their being one apart follows from
     * the sort, not from any rule that keeps them together.
     */
    public static final int bj_carinfo_piccate1 = 0x7f090140;
    public static final int bj_carinfo_piccate2 = 0x7f090141;
    public static final int bj_carinfo_piccate3 = 0x7f090142;
    public static final int bj_carinfo_piccate4 = 0x7f090143;
    public static final int bj_carinfo_piccate5 = 0x7f090144;
    public static final int bj_carinfo_piccate6 = 0x7f090145;
    public static final int bj_carinfo_piccate_count = 0x7f090146;
    public static final int bj_carinfo_piccate_layout = 0x7f090147;
    public static final int bj_carinfo_piccate_name = 0x7f090148;
    public static final int bj_carinfo_picture_filter_layout = 0x7f090149;
    public static final int bj_carinfo_picture_group = 0x7f09014a;
    public static final int bj_carinfo_select_cate = 0x7f09014b;
    public static final int bj_carinfo_tabview = 0x7f09014c;
    public static final int bj_cartype_add_compare = 0x7f09014d;
    public static final int bj_cartype_ask_price = 0x7f09014e;
    public static final int bj_cartype_detail = 0x7f09014f;
    public static final int bj_cartype_guide_price = 0x7f090150;
    public static final int bj_cartype_item_layout = 0x7f090151;
    public static final int bj_cartype_name = 0x7f090152;
    public static final int bj_cartype_price_detail = 0x7f090153;
    public static final int bj_cartype_reference_price = 0x7f090154;
    public static final int bj_cartype_tag_layout = 0x7f090155;
    public static final int bj_cartype_tag_new = 0x7f090156;
    public static final int bj_commodity = 0x7f090157;
    public static final int bj_commodity_main_layout = 0x7f090158;
    public static final int bj_commodity_tryout_large = 0x7f090159;
    public static final int bj_commodity_tryout_large_name = 0x7f09015a;
    public static final int bj_commodity_tryout_large_phase = 0x7f09015b;
    public static final int bj_commodity_tryout_large_pic = 0x7f09015c;
    public static final int bj_commodity_tryout_long = 0x7f09015d;
    public static final int bj_commodity_tryout_long_describe = 0x7f09015e;
    public static final int bj_commodity_tryout_long_name = 0x7f09015f;
    public static final int bj_commodity_tryout_long_pic = 0x7f090160;
    public static final int bj_commodity_tryout_mainview = 0x7f090161;
    public static final int bj_commodity_tryout_normal1 = 0x7f090162;
    public static final int bj_commodity_tryout_normal1_name = 0x7f090163;
    public static final int bj_commodity_tryout_normal1_pic = 0x7f090164;
    public static final int bj_commodity_tryout_normal2 = 0x7f090165;
    public static final int bj_commodity_tryout_normal2_name = 0x7f090166;
    public static final int bj_commodity_tryout_normal2_pic = 0x7f090167;
    public static final int bj_compete_car_item_content = 0x7f090168;
    public static final int bj_compete_car_item_pic = 0x7f090169;
    public static final int bj_compete_car_item_price = 0x7f09016a;
    public static final int bj_find_car_content_item = 0x7f09016b;
    /**
     * This is the last name, at entry 0x16c, which is 364. That makes 365 ids in this group. The
     * low 16 bits allow entries up to 0xffff.
     */
    public static final int bj_find_car_content_rv = 0x7f09016c;
}
