/*
 * Holds a flat table of named int constants for the cn.branonex.newenergycar package, with no
 * methods, no mutable state and no call order to keep. Every value shares the top two bytes
 * 0x7f09, so the value is 0x7f090000 plus a 16-bit entry number. Names are sorted by character
 * code, and within each contiguous run the values rise by exactly one per line, so any value can
 * be checked against its neighbours. The fields are static final and set from literals, so Java
 * treats them as compile-time constants and copies their values into any class that reads them.
 */
package cn.branonex.newenergycar;

/**
 * The class is final and declares only static fields, so there is nothing to gain from subclassing
 * or creating it. Java still supplies the implicit public no-argument constructor because none is
 * declared. Callers read the fields directly as R$id.NAME. Each of the 812 fields below is a
 * compile-time constant, so javac copies the value into every class that uses it. Changing a value
 * here therefore leaves stale copies in any class that is not recompiled with this one.
 */
public final class R$id {
    /**
     * Entry 0 of the first run, because the low 16 bits of 0x7f090000 are zero. In decimal the
     * value is 2131296256: 0x7f000000 is 2130706432, and adding 0x00090000, which is 589824, gives
     * the total. Debuggers and logs show this decimal form. The high byte 0x7f leaves the sign bit
     * clear, so every value in this class is a positive int and numeric order matches hex order.
     */
    public static final int ALT = 0x7f090000;
    /**
     * Each later line adds one to the low 16 bits, so BOTTOM_END is entry 1 and BOTTOM_START is
     * entry 2. The entry number is the value minus 0x7f090000. Within a run, each value must be
     * exactly one more than the value on the line above, which makes a misplaced or repeated value
     * easy to spot.
     */
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    public static final int CTRL = 0x7f090003;
    public static final int FUNCTION = 0x7f090004;
    public static final int META = 0x7f090005;
    public static final int NO_DEBUG = 0x7f090006;
    /**
     * Normal follows NO_DEBUG because names are ordered by character code, not case-insensitively.
     * Both names start with N, and uppercase O (0x4F) is lower than lowercase o (0x6F). Number
     * then follows Normal because o precedes u. A name inserted by hand must keep this order, or
     * the one-step increments between neighbours stop lining up.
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
     * WebEngine is the last name that starts with an uppercase letter. It comes before
     * about_bis_mail because every uppercase letter (0x41 to 0x5A) has a lower code than any
     * lowercase letter. Its entry number is 0x10, which is 16, making it the seventeenth constant
     * counted from ALT.
     */
    public static final int WebEngine = 0x7f090010;
    /**
     * The lowercase names start here. about_bis_mail takes entry 0x11 (17), directly after
     * WebEngine, which shows that the run neither restarts nor skips at the change of case.
     */
    public static final int about_bis_mail = 0x7f090011;
    public static final int about_chanel_mail = 0x7f090012;
    public static final int about_channel = 0x7f090013;
    public static final int about_recruitment = 0x7f090014;
    public static final int about_version = 0x7f090015;
    public static final int about_website_link = 0x7f090016;
    public static final int accelerate = 0x7f090017;
    /**
     * accessibility_action_clickable_span sorts ahead of the accessibility_custom_action_ family
     * because the first characters that differ are a and c. It takes entry 0x18 (24).
     */
    public static final int accessibility_action_clickable_span = 0x7f090018;
    /**
     * The numbered custom action names run from suffix 0 to suffix 31: thirty-two constants in
     * entries 0x19 to 0x38. The suffixes are compared as text, not as numbers, so the list reads
     * 0, 1, 10, 11 through 19, then 2, 20 and so on. The constant for a given number therefore
     * cannot be found by adding that number to the value of suffix 0.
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
     * Suffix 2 lands after suffix 19 because the character 2 is compared with the leading 1 of 19
     * and is larger. Worked through: suffix 19 is 0x7f090024, so suffix 2 is 0x7f090025. Suffix 3
     * is 0x7f090030, eleven entries further on, with suffixes 20 to 29 in between.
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
     * Suffix 3 is entry 0x30 (48). Suffixes 30 and 31 follow it, and suffix 4 comes only at 0x33,
     * for the same text-ordering reason that places suffix 2 after suffix 19.
     */
    public static final int accessibility_custom_action_3 = 0x7f090030;
    public static final int accessibility_custom_action_30 = 0x7f090031;
    public static final int accessibility_custom_action_31 = 0x7f090032;
    public static final int accessibility_custom_action_4 = 0x7f090033;
    public static final int accessibility_custom_action_5 = 0x7f090034;
    public static final int accessibility_custom_action_6 = 0x7f090035;
    public static final int accessibility_custom_action_7 = 0x7f090036;
    public static final int accessibility_custom_action_8 = 0x7f090037;
    /**
     * Suffix 9 closes the family at 0x7f090038, eight suffixes below the largest number in the
     * family, 31. It comes last only because the character 9 is greater than the first character
     * of every other suffix, not because of its numeric size.
     */
    public static final int accessibility_custom_action_9 = 0x7f090038;
    /**
     * The bare name action sorts before every longer name that starts with it, because a name that
     * is a prefix of another always compares lower. The next three lines show the code order of
     * the following character: digit 0 (0x30) comes before uppercase V (0x56), which comes before
     * underscore (0x5F).
     */
    public static final int action = 0x7f090039;
    public static final int action0 = 0x7f09003a;
    public static final int actionView = 0x7f09003b;
    /**
     * action_bar comes after actionView because underscore (0x5F) is greater than V (0x56). For
     * the same reason the whole action_ group ends before actionbarLayoutId, since underscore is
     * lower than lowercase b (0x62).
     */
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
     * actionbarLayoutId, entry 0x4e (78), sits between action_text and actions. It follows action_
     * because b is greater than underscore, and it precedes actions because b comes before s.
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
     * adBannerView and the other camel-case ad names come before ad_banner_view because uppercase
     * letters sort below underscore. Within them, adImage precedes adImageView because it is a
     * prefix of it.
     */
    public static final int adBannerView = 0x7f09005b;
    public static final int adFirst = 0x7f09005c;
    public static final int adImage = 0x7f09005d;
    public static final int adImageView = 0x7f09005e;
    /**
     * ad_banner_view is entry 0x5f (95). The ad_ names form a block of eleven constants from here
     * to ad_view at 0x69, all placed after every camel-case ad name.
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
    /**
     * alertTitle, entry 0x6e (110), precedes alert_content because uppercase T sorts below
     * underscore. alertview, six lines further down, sorts after alert_view because underscore
     * sorts below lowercase v.
     */
    public static final int alertTitle = 0x7f09006e;
    public static final int alert_content = 0x7f09006f;
    public static final int alert_empty = 0x7f090070;
    public static final int alert_img = 0x7f090071;
    public static final int alert_layout = 0x7f090072;
    public static final int alert_view = 0x7f090073;
    public static final int alertview = 0x7f090074;
    public static final int aligned = 0x7f090075;
    /**
     * all, allPosts and all_time show three ordering rules at once: the bare prefix comes first,
     * then the uppercase continuation, then the underscore one. altasView follows all_time because
     * at the third character l precedes t.
     */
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
    /**
     * The appdownloader_ names form a contiguous block of twelve constants, 0x85 to 0x90.
     * download_progress_new directly follows download_progress because the shorter name is its
     * prefix. download_success_size and download_success_status follow download_success for the
     * same reason.
     */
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
    /**
     * The baojia_ group, entries 0xab to 0xb1, is ordered on the text after the prefix.
     * p_condition_tv precedes progressBar because underscore sorts below r, even though both start
     * with p.
     */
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
     * barrier2 directly follows barrier because the shorter name is its prefix. baseline then
     * follows because at the fourth character r precedes s. These three names take entries 0xb8,
     * 0xb9 and 0xba.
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
    public static final int bg = 0x7f0900c4;
    public static final int bgImage = 0x7f0900c5;
    /**
     * The bj_ names start here at entry 0xc6 (198) and continue to the end of the first run at
     * 0x16c. They are ordered on the full remaining text, so bj_abs_toolbar, bj_alert and
     * bj_ask_price_phone_button are separated by their second letter after bj_a.
     */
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
    /**
     * The bj_car_config_detail_head_ family, 0xd4 to 0xdb, shows that ordering continues character
     * by character past long shared prefixes. img comes before img_count and img_layout by the
     * prefix rule, and all three sit between guide_price and reference_price.
     */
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
    /**
     * bj_car_praise_detail_cata_btn opens the bj_car_praise_ names, which fill entries 0xe2
     * through 0x113. That is 0x113 minus 0xe2 plus one, or 50 constants on consecutive lines.
     */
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
    /**
     * main_list_head_three_party_title_leftline follows main_list_head_party_title_name because,
     * at the first character that differs, t of three is greater than p of party. The words after
     * that point play no part in the ordering.
     */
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
     * img1_layout to img6_layout sit between img and img_count because digits (0x30 to 0x39) sort
     * below underscore. The numbers here are single digits, so text order and numeric order agree,
     * unlike the accessibility custom action family. They take entries 0x135 to 0x13a.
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
     * piccate1 to piccate6 take entries 0x140 to 0x145 and come before piccate_count,
     * piccate_layout and piccate_name, by the same digit-before-underscore rule.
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
    /**
     * The bj_cartype_ names follow every bj_carinfo_ name because, after bj_car, i precedes t. The
     * group takes entries 0x14d to 0x156, and tag_layout comes before tag_new because l precedes
     * n.
     */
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
    /**
     * Inside the tryout names, large and its suffixed forms come before long because a precedes o.
     * Each bare word also precedes its _name and _pic forms by the prefix rule.
     */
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
     * bj_find_car_content_rv is entry 0x16c, which is 364. It closes a run whose 365 constants
     * fill entries 0 to 364 with no gap. That count matches the 365 declarations from ALT onward,
     * which gives a quick check after any edit.
     */
    public static final int bj_find_car_content_rv = 0x7f09016c;

    /**
     * dialog_common_title opens a second contiguous run at entry 0x479, which is 1145, with the
     * decimal value 2131296256 + 1145 = 2131297401. From here to the last line the values again
     * rise by exactly one per line.
     */
    public static final int dialog_common_title = 0x7f090479;
    public static final int dialog_content = 0x7f09047a;
    public static final int dialog_loading_pb = 0x7f09047b;
    public static final int dialog_loading_title = 0x7f09047c;
    /**
     * The dialog_search_ names run from back at 0x47d to keyword_tip_layout at 0x484. cancel
     * precedes clear because a is lower than l. keyword_tip_layout follows keyword as its prefix
     * extension.
     */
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
    /**
     * The drag names take nine entries, 0x496 to 0x49e. dragScrollView precedes dragStart because
     * c is lower than t. dragTableLayout_parent sits directly after dragTableLayout by the prefix
     * rule, and both come before dragUp.
     */
    public static final int dragDown = 0x7f090496;
    public static final int dragEnd = 0x7f090497;
    public static final int dragLeft = 0x7f090498;
    public static final int dragRight = 0x7f090499;
    public static final int dragScrollView = 0x7f09049a;
    public static final int dragStart = 0x7f09049b;
    public static final int dragTableLayout = 0x7f09049c;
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
    /**
     * The camel-case et names, etContent to etSearch, come before et_four_content and the other
     * et_ names because uppercase letters sort below underscore.
     */
    public static final int etContent = 0x7f0904b5;
    public static final int etInput = 0x7f0904b6;
    public static final int etNum = 0x7f0904b7;
    public static final int etSearch = 0x7f0904b8;
    public static final int et_four_content = 0x7f0904b9;
    public static final int et_input = 0x7f0904ba;
    public static final int et_input_name = 0x7f0904bb;
    public static final int et_input_phone = 0x7f0904bc;
    public static final int et_input_vercode = 0x7f0904bd;
    public static final int et_input_vercode_name = 0x7f0904be;
    public static final int exitUntilCollapsed = 0x7f0904bf;
    /**
     * The exo_ names take 23 consecutive entries, 0x4c0 to 0x4d6. exo_controller_placeholder
     * directly follows exo_controller as its prefix extension. exo_repeat_toggle precedes exo_rew
     * because p precedes w.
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
    /**
     * f_loading sorts before fade because underscore (0x5F) is lower than lowercase a (0x61). It
     * is entry 0x4da: 4 × 256 + 13 × 16 + 10 = 1242.
     */
    public static final int f_loading = 0x7f0904da;
    public static final int fade = 0x7f0904db;
    public static final int fade_iv = 0x7f0904dc;
    public static final int fans_listview = 0x7f0904dd;
    public static final int fb_alert = 0x7f0904de;
    /**
     * The fb_feedback_ names fill 23 entries, 0x4df to 0x4f5, after fb_alert. car_number is
     * followed directly by car_number_indicator and car_number_rl through the prefix rule.
     */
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
    /**
     * fill comes first, then fill_horizontal, fill_info_tv and fill_vertical. filled comes after
     * all of these because at the fifth character lowercase e is greater than underscore.
     */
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
    /**
     * After the bare name fit, the camel-case fit names follow their uppercase second word in code
     * order: B, C, E, S, T, then X, at entries 0x516 to 0x51b.
     */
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
    public static final int fl = 0x7f09051f;
    public static final int flContent = 0x7f090520;
    public static final int flHotSearch = 0x7f090521;
    public static final int flMotor = 0x7f090522;
    public static final int flTitle = 0x7f090523;
    public static final int fl_brand = 0x7f090524;
    public static final int fl_content = 0x7f090525;
    public static final int fl_extra_layout = 0x7f090526;
    public static final int fl_guide_container = 0x7f090527;
    public static final int fl_init = 0x7f090528;
    public static final int fl_init_p = 0x7f090529;
    public static final int fl_pause_play = 0x7f09052a;
    public static final int fl_preView = 0x7f09052b;
    public static final int fl_tag = 0x7f09052c;
    public static final int fl_tag_content = 0x7f09052d;
    /**
     * flex_end and flex_start come before flip, then floating and flow_layout. At the third
     * character e precedes i, which precedes o. Between floating and flow, a precedes w.
     */
    public static final int flex_end = 0x7f09052e;
    public static final int flex_start = 0x7f09052f;
    public static final int flip = 0x7f090530;
    public static final int floating = 0x7f090531;
    public static final int flow_layout = 0x7f090532;
    public static final int focusCrop = 0x7f090533;
    public static final int forever = 0x7f090534;
    /**
     * The forum_ names fill 36 consecutive entries, 0x535 to 0x558. forum_head_space2 directly
     * follows forum_head_space by the prefix rule.
     */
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
     * fragmentContainer precedes fragment_container because uppercase C sorts below underscore.
     * fragment_container_view_tag then follows as the longer form of fragment_container.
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
    public static final int glide_tag_id = 0x7f090566;
    public static final int go = 0x7f090567;
    public static final int go_look_tv = 0x7f090568;
    public static final int go_on = 0x7f090569;
    public static final int gone = 0x7f09056a;
    public static final int good_point = 0x7f09056b;
    public static final int graph = 0x7f09056c;
    public static final int graph_wrap = 0x7f09056d;
    public static final int gridview = 0x7f09056e;
    /**
     * The bare name group comes first, then the camel-case group names, then group_divider.
     * grouping and groups follow because underscore is lower than i, and i is lower than s.
     */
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
    /**
     * The h_ names come before headHolder and the other head names because underscore is lower
     * than lowercase e.
     */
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
     * home_permission_voice precedes home_permissions_dialog_go. Right after the shared text
     * permission, underscore is compared with s and is lower.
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
    /**
     * hot_View precedes hot_desc because uppercase V is lower than lowercase d. ht_view follows
     * hot_img because at the second character o precedes t.
     */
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
    /**
     * image comes first, then image_content, then imageview_function, because underscore sorts
     * below v. img then follows because at the third character a precedes g.
     */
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
    /**
     * is4s, isPromotion, isZonghe and is_auth_icon show the full order of next characters in one
     * group: digit first, then uppercase letters, then underscore.
     */
    public static final int is4s = 0x7f0905ca;
    public static final int isPromotion = 0x7f0905cb;
    public static final int isZonghe = 0x7f0905cc;
    public static final int is_auth_icon = 0x7f0905cd;
    public static final int italic = 0x7f0905ce;
    public static final int item_badge = 0x7f0905cf;
    public static final int item_forum_attention = 0x7f0905d0;
    public static final int item_text = 0x7f0905d1;
    public static final int item_touch_helper_previous_elevation = 0x7f0905d2;
    public static final int item_view = 0x7f0905d3;
    /**
     * iv1, iv2 and iv3 come before ivAd because digits sort below uppercase letters. The iv names
     * then run to the last line of the class.
     */
    public static final int iv1 = 0x7f0905d4;
    public static final int iv2 = 0x7f0905d5;
    public static final int iv3 = 0x7f0905d6;
    /**
     * The camel-case iv names run from ivAd to ivWinLogo: 0x5d7 to 0x61f, which is 0x48 plus one,
     * or 73 constants on consecutive lines.
     */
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
     * ivPic1 and ivPic2 follow ivPic by the prefix rule and come before ivPlay, because at the
     * fourth character i is lower than l.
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
    public static final int ivTagGood = 0x7f090618;
    public static final int ivTagPublic = 0x7f090619;
    public static final int ivTagRecommend = 0x7f09061a;
    public static final int ivTitle1 = 0x7f09061b;
    public static final int ivTop = 0x7f09061c;
    public static final int ivVip = 0x7f09061d;
    public static final int ivVoice = 0x7f09061e;
    public static final int ivWinLogo = 0x7f09061f;
    /**
     * iv_av directly follows ivWinLogo because uppercase letters sort below underscore. The iv_
     * names fill the final 24 entries, 0x620 to 0x637.
     */
    public static final int iv_av = 0x7f090620;
    public static final int iv_balance = 0x7f090621;
    public static final int iv_bg = 0x7f090622;
    public static final int iv_close = 0x7f090623;
    public static final int iv_close_page = 0x7f090624;
    public static final int iv_commodity_img = 0x7f090625;
    public static final int iv_control_play = 0x7f090626;
    /**
     * The iv_ names ending in go are ordered by the spelled-out word as text, not by the number it
     * names. eight precedes eleven, and five precedes four. Unrelated names such as iv_logo and
     * iv_main_post fall between them wherever their letters place them.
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
     * iv_three_go is the last constant, at entry 0x637, which is 1591, with the decimal value
     * 2131297847. Its run spans entries 1145 to 1591: 447 constants, matching the 447 declarations
     * from dialog_common_title onward.
     */
    public static final int iv_three_go = 0x7f090637;
}
