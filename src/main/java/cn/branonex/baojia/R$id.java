/*
 * Holds a fixed table of named int values: each public static final field maps one name to one
 * int, and callers read the fields straight from the class, which can be neither subclassed nor
 * instantiated. There is no behaviour, no changing state and no order of calls to respect. The one
 * rule the table keeps is that the values rise strictly from the first field to the last, so no
 * two names share a value and a lookup by name is never ambiguous. Because every field is a
 * compile-time constant, Java copies each value into the code that reads it, so an edit here
 * reaches other classes only when they are compiled again.
 */
package cn.branonex.baojia;

/**
 * The class is final and has only a private constructor, so nothing outside it can extend or
 * construct it. Each field is public static final int with a literal initializer, which makes it a
 * constant variable, so it can serve as a switch case label. Because all values are distinct, a
 * switch may combine any of these fields as labels without a duplicate-label compile error. A
 * class that read an old value keeps that number until it is recompiled, even after the value here
 * changes.
 */
public final class R$id {
    /**
     * The lowest value is this one, 2131296257, and the highest is zhihuan_submit_button at
     * 2131299543. The 1040 fields therefore fall within a span of 3287 possible numbers
     * (2131299543 - 2131296257 + 1), so gaps are common and no value can be worked out from a
     * field's position in the list. Every value is positive and below Integer.MAX_VALUE, so none
     * of them equals 0 or -1.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * The four upper-case names come first because upper-case letters have lower character codes
     * than lower-case ones, and the values follow the listing order. BOTTOM_START is 2131296258
     * but TOP_END jumps to 2131296270, so the eleven numbers between them belong to no field in
     * this class.
     */
    public static final int TOP_END = 2131296270;
    public static final int TOP_START = 2131296271;
    public static final int accessibility_action_clickable_span = 2131296280;
    /**
     * The 32 custom-action fields, with suffixes 0 through 31, fill the unbroken run 2131296281 to
     * 2131296312. They are listed in text order, not numeric order, so the suffix is not an offset
     * from the base. Worked case: 2131296281 + 2 gives 2131296283, which is
     * accessibility_custom_action_10, while accessibility_custom_action_2 is 2131296293. Code that
     * needs the value for index n has to pick the field by name or through a table written out
     * from these fields, not by adding n to the first value.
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
     * Text order puts "3" after "29" because '2' sorts before '3', and before "30" because a name
     * sorts ahead of every longer name it is a prefix of. That gives action_29 at 2131296303,
     * action_3 at 2131296304 and action_30 at 2131296305.
     */
    public static final int accessibility_custom_action_3 = 2131296304;
    public static final int accessibility_custom_action_30 = 2131296305;
    public static final int accessibility_custom_action_31 = 2131296306;
    public static final int accessibility_custom_action_4 = 2131296307;
    public static final int accessibility_custom_action_5 = 2131296308;
    public static final int accessibility_custom_action_6 = 2131296309;
    public static final int accessibility_custom_action_7 = 2131296310;
    public static final int accessibility_custom_action_8 = 2131296311;
    /**
     * The suffix 9 holds the top of the run, 2131296312, although 31 is the largest suffix. A loop
     * over suffixes 0 to 31 sees the values jump back and forth rather than rise.
     */
    public static final int accessibility_custom_action_9 = 2131296312;
    /**
     * action0 sits at 2131296314 and comes before action_bar because the digit '0' sorts before
     * '_'. No field holds 2131296313 or 2131296315, so this value is fenced off from both
     * neighbouring runs.
     */
    public static final int action0 = 2131296314;
    /**
     * The 18 fields from action_bar through action_text occupy 2131296316 to 2131296333 with no
     * gap. action_bar_activity_content and the other action_bar_ names follow action_bar because a
     * name sorts directly before the names it prefixes. actions then resumes at 2131296335.
     */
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
    public static final int action_submit = 2131296332;
    public static final int action_text = 2131296333;
    public static final int actions = 2131296335;
    public static final int activity_chooser_view_content = 2131296337;
    /**
     * adImageView (2131296350) comes before ad_content (2131296352) because upper-case 'I' has a
     * lower character code than '_'. Mixed camel-case and underscore names interleave this way all
     * through the table, which matters when searching for a field by eye.
     */
    public static final int adImageView = 2131296350;
    public static final int ad_content = 2131296352;
    public static final int ad_info_view = 2131296354;
    public static final int ad_marquee_indicator = 2131296356;
    public static final int ad_marquee_view = 2131296357;
    public static final int ad_marquee_viewpager = 2131296358;
    public static final int ad_source_icon = 2131296359;
    public static final int ad_source_tv = 2131296360;
    /**
     * add (2131296362) follows ad_source_tv (2131296360) because '_' sorts before 'd'. No field
     * here holds 2131296361.
     */
    public static final int add = 2131296362;
    /**
     * alertTitle (2131296366), the alert_ fields (2131296367 to 2131296370) and alertview
     * (2131296372) are three spellings of one stem with separate values. A view looked up under
     * one spelling is not found under another, and the compiler accepts any of them.
     */
    public static final int alertTitle = 2131296366;
    public static final int alert_content = 2131296367;
    public static final int alert_img = 2131296369;
    public static final int alert_layout = 2131296370;
    public static final int alertview = 2131296372;
    /**
     * always at 2131296378 and apply_list_view at 2131296401 are 23 apart. Neighbouring names are
     * often separated by gaps like this, so the distance between two fields says nothing about how
     * many names lie between them in the alphabet.
     */
    public static final int always = 2131296378;
    public static final int apply_list_view = 2131296401;
    public static final int arrow = 2131296402;
    public static final int asc = 2131296404;
    public static final int askLowPriceBtn = 2131296405;
    public static final int ask_lowest = 2131296406;
    public static final int ask_price_submit_button = 2131296407;
    public static final int assets = 2131296408;
    public static final int async = 2131296409;
    public static final int auto = 2131296416;
    /**
     * bad_point (2131296423) and good_point (2131297643) are far apart. Each one's place follows
     * its own name in the listing, not any pairing with the other.
     */
    public static final int bad_point = 2131296423;
    /**
     * The seven baojia_ fields fill 2131296427 to 2131296433 without a gap. baojia_g_condition_tv
     * and baojia_p_condition_tv sit two apart, with baojia_more_condition between them at
     * 2131296429.
     */
    public static final int baojia_condition = 2131296427;
    public static final int baojia_g_condition_tv = 2131296428;
    public static final int baojia_more_condition = 2131296429;
    public static final int baojia_p_condition_tv = 2131296430;
    public static final int baojia_progressBar = 2131296431;
    public static final int baojia_tag_desc = 2131296432;
    public static final int baojia_type = 2131296433;
    public static final int beforePrice = 2131296444;
    public static final int beginning = 2131296446;
    public static final int bg = 2131296452;
    /**
     * From bj_abs_toolbar at 2131296454 to bj_source_tip at 2131296671, the bj_ fields form one
     * unbroken run: 2131296671 - 2131296454 + 1 = 218, which equals the number of bj_ fields
     * listed. Every number in that range therefore names exactly one field here.
     */
    public static final int bj_abs_toolbar = 2131296454;
    public static final int bj_alert = 2131296455;
    public static final int bj_ask_price_phone_button = 2131296456;
    public static final int bj_ask_price_right_detail = 2131296457;
    public static final int bj_car_color_item_layout = 2131296458;
    public static final int bj_car_color_list_all_button = 2131296459;
    public static final int bj_car_color_list_divider = 2131296460;
    public static final int bj_car_color_list_main_layout = 2131296461;
    public static final int bj_car_color_list_recyclerView = 2131296462;
    public static final int bj_car_color_list_year_container = 2131296463;
    public static final int bj_car_color_list_year_layout = 2131296464;
    public static final int bj_car_color_name = 2131296465;
    public static final int bj_car_color_value = 2131296466;
    public static final int bj_car_compare_anim_badge = 2131296467;
    public static final int bj_car_config_detail_head_ask_price = 2131296468;
    public static final int bj_car_config_detail_head_buy_car = 2131296469;
    public static final int bj_car_config_detail_head_compare = 2131296470;
    public static final int bj_car_config_detail_head_guide_price = 2131296471;
    public static final int bj_car_config_detail_head_img = 2131296472;
    public static final int bj_car_config_detail_head_img_count = 2131296473;
    public static final int bj_car_config_detail_head_img_layout = 2131296474;
    public static final int bj_car_config_detail_head_reference_price = 2131296475;
    public static final int bj_car_config_title_recyclerView = 2131296476;
    public static final int bj_car_detail = 2131296477;
    public static final int bj_car_group_title = 2131296478;
    public static final int bj_car_pic_detail_list = 2131296479;
    public static final int bj_car_pic_item = 2131296480;
    public static final int bj_car_pic_item_layout = 2131296481;
    public static final int bj_car_praise_detail_cata_btn = 2131296482;
    public static final int bj_car_praise_detail_chart_layout = 2131296483;
    public static final int bj_car_praise_detail_list = 2131296484;
    public static final int bj_car_praise_detail_owner_advantage = 2131296485;
    public static final int bj_car_praise_detail_owner_avatar = 2131296486;
    public static final int bj_car_praise_detail_owner_buy_time = 2131296487;
    public static final int bj_car_praise_detail_owner_car_from = 2131296488;
    public static final int bj_car_praise_detail_owner_car_name = 2131296489;
    public static final int bj_car_praise_detail_owner_car_price = 2131296490;
    public static final int bj_car_praise_detail_owner_disadvantage = 2131296491;
    public static final int bj_car_praise_detail_owner_fuel_consumption = 2131296492;
    public static final int bj_car_praise_detail_owner_nick = 2131296493;
    public static final int bj_car_praise_detail_owner_post_time = 2131296494;
    public static final int bj_car_praise_detail_owner_rating = 2131296495;
    public static final int bj_car_praise_detail_owner_score = 2131296496;
    public static final int bj_car_praise_detail_owner_travlled_distance = 2131296497;
    public static final int bj_car_praise_main_list_head_chart_layout = 2131296498;
    public static final int bj_car_praise_main_list_head_owner_title_layout = 2131296499;
    public static final int bj_car_praise_main_list_head_owner_title_leftline = 2131296500;
    public static final int bj_car_praise_main_list_head_party_point = 2131296501;
    public static final int bj_car_praise_main_list_head_party_praise_count = 2131296502;
    public static final int bj_car_praise_main_list_head_party_title_layout = 2131296503;
    public static final int bj_car_praise_main_list_head_party_title_leftline = 2131296504;
    public static final int bj_car_praise_main_list_head_party_title_name = 2131296505;
    public static final int bj_car_praise_main_list_head_three_party_title_leftline = 2131296506;
    public static final int bj_car_praise_main_owner_category_layout = 2131296507;
    public static final int bj_car_praise_main_owner_head_badcount = 2131296508;
    public static final int bj_car_praise_main_owner_head_goodcount = 2131296509;
    public static final int bj_car_praise_main_owner_head_lineview = 2131296510;
    public static final int bj_car_praise_main_owner_head_title_name = 2131296511;
    public static final int bj_car_praise_main_owner_item = 2131296512;
    public static final int bj_car_praise_main_owner_mainlayout = 2131296513;
    public static final int bj_car_praise_main_owner_more_button = 2131296514;
    public static final int bj_car_praise_main_owner_more_layout = 2131296515;
    public static final int bj_car_praise_main_owner_nodata_layout = 2131296516;
    public static final int bj_car_praise_main_owner_post_button = 2131296517;
    public static final int bj_car_praise_main_post_button = 2131296518;
    public static final int bj_car_praise_main_three_party_head_title_name = 2131296519;
    public static final int bj_car_praise_main_three_party_item = 2131296520;
    public static final int bj_car_praise_main_three_party_layout = 2131296521;
    public static final int bj_car_praise_main_three_party_more_button = 2131296522;
    public static final int bj_car_praise_main_three_party_more_layout = 2131296523;
    public static final int bj_car_praise_main_three_party_score = 2131296524;
    public static final int bj_car_praise_main_view = 2131296525;
    public static final int bj_car_praise_owner_list = 2131296526;
    public static final int bj_car_praise_send_carname = 2131296527;
    public static final int bj_car_praise_send_category_layout = 2131296528;
    public static final int bj_car_praise_send_content = 2131296529;
    public static final int bj_car_praise_send_main = 2131296530;
    public static final int bj_car_praise_three_party_list = 2131296531;
    public static final int bj_car_title_garage = 2131296532;
    public static final int bj_carinfo_ask_price = 2131296533;
    public static final int bj_carinfo_ask_price_subtitle = 2131296534;
    public static final int bj_carinfo_ask_price_title = 2131296535;
    public static final int bj_carinfo_compare_main_listview = 2131296536;
    public static final int bj_carinfo_compare_show_different = 2131296537;
    public static final int bj_carinfo_compare_show_img = 2131296538;
    public static final int bj_carinfo_compare_show_text = 2131296539;
    public static final int bj_carinfo_compare_top_scrollView = 2131296540;
    public static final int bj_carinfo_container = 2131296541;
    public static final int bj_carinfo_depreciate_filter_layout = 2131296542;
    public static final int bj_carinfo_depreciate_list = 2131296543;
    public static final int bj_carinfo_depreciate_list_item_askprice = 2131296544;
    public static final int bj_carinfo_depreciate_list_item_buycar = 2131296545;
    public static final int bj_carinfo_depreciate_list_item_carname = 2131296546;
    public static final int bj_carinfo_depreciate_list_item_dprice = 2131296547;
    public static final int bj_carinfo_depreciate_list_item_gprice = 2131296548;
    public static final int bj_carinfo_depreciate_list_item_rprice = 2131296549;
    public static final int bj_carinfo_depreciate_list_item_saleRegion = 2131296550;
    public static final int bj_carinfo_depreciate_list_item_store = 2131296551;
    public static final int bj_carinfo_help_choose_btn = 2131296552;
    public static final int bj_carinfo_introduce_list_foot_list = 2131296553;
    public static final int bj_carinfo_introduce_list_foot_title_leftline = 2131296554;
    public static final int bj_carinfo_introduce_list_foot_title_morebtn = 2131296555;
    public static final int bj_carinfo_introduce_list_foot_title_name = 2131296556;
    public static final int bj_carinfo_introduction_button_layout = 2131296557;
    public static final int bj_carinfo_introduction_car_name = 2131296558;
    public static final int bj_carinfo_introduction_cate = 2131296559;
    public static final int bj_carinfo_introduction_cc = 2131296560;
    public static final int bj_carinfo_introduction_guide_price = 2131296561;
    public static final int bj_carinfo_introduction_head_button_describe = 2131296562;
    public static final int bj_carinfo_introduction_head_button_name = 2131296563;
    public static final int bj_carinfo_introduction_img = 2131296564;
    /**
     * The six image-layout fields numbered 1 to 6 take 2131296565 to 2131296570 in suffix order.
     * With single-digit suffixes, text order and numeric order agree; they do not agree for the
     * two-digit suffixes of the accessibility run above.
     */
    public static final int bj_carinfo_introduction_img1_layout = 2131296565;
    public static final int bj_carinfo_introduction_img2_layout = 2131296566;
    public static final int bj_carinfo_introduction_img3_layout = 2131296567;
    public static final int bj_carinfo_introduction_img4_layout = 2131296568;
    public static final int bj_carinfo_introduction_img5_layout = 2131296569;
    public static final int bj_carinfo_introduction_img6_layout = 2131296570;
    public static final int bj_carinfo_introduction_img_count = 2131296571;
    public static final int bj_carinfo_introduction_img_layout = 2131296572;
    public static final int bj_carinfo_introduction_orgin = 2131296573;
    public static final int bj_carinfo_introduction_reference_price = 2131296574;
    public static final int bj_carinfo_main = 2131296575;
    /**
     * bj_carinfo_piccate1 to piccate6 likewise run from 2131296576 to 2131296581.
     * bj_carinfo_piccate_count follows at 2131296582 because '_' has a higher character code than
     * any digit.
     */
    public static final int bj_carinfo_piccate1 = 2131296576;
    public static final int bj_carinfo_piccate2 = 2131296577;
    public static final int bj_carinfo_piccate3 = 2131296578;
    public static final int bj_carinfo_piccate4 = 2131296579;
    public static final int bj_carinfo_piccate5 = 2131296580;
    public static final int bj_carinfo_piccate6 = 2131296581;
    public static final int bj_carinfo_piccate_count = 2131296582;
    public static final int bj_carinfo_piccate_layout = 2131296583;
    public static final int bj_carinfo_piccate_name = 2131296584;
    public static final int bj_carinfo_picture_filter_layout = 2131296585;
    public static final int bj_carinfo_picture_group = 2131296586;
    public static final int bj_carinfo_select_cate = 2131296587;
    public static final int bj_carinfo_tabview = 2131296588;
    public static final int bj_cartype_add_compare = 2131296589;
    public static final int bj_cartype_ask_price = 2131296590;
    public static final int bj_cartype_detail = 2131296591;
    public static final int bj_cartype_guide_price = 2131296592;
    public static final int bj_cartype_item_layout = 2131296593;
    public static final int bj_cartype_name = 2131296594;
    public static final int bj_cartype_price_detail = 2131296595;
    public static final int bj_cartype_reference_price = 2131296596;
    public static final int bj_cartype_tag_layout = 2131296597;
    public static final int bj_cartype_tag_new = 2131296598;
    public static final int bj_commodity = 2131296599;
    public static final int bj_commodity_main_layout = 2131296600;
    /**
     * Each tryout slot takes a block of consecutive values. The large slot takes four, 2131296601
     * to 2131296604, and the long slot four more, 2131296605 to 2131296608.
     * bj_commodity_tryout_mainview sits between them and the normal slots at 2131296609. normal1
     * and normal2 each take three, starting at 2131296610 and 2131296613.
     */
    public static final int bj_commodity_tryout_large = 2131296601;
    public static final int bj_commodity_tryout_large_name = 2131296602;
    public static final int bj_commodity_tryout_large_phase = 2131296603;
    public static final int bj_commodity_tryout_large_pic = 2131296604;
    public static final int bj_commodity_tryout_long = 2131296605;
    public static final int bj_commodity_tryout_long_describe = 2131296606;
    public static final int bj_commodity_tryout_long_name = 2131296607;
    public static final int bj_commodity_tryout_long_pic = 2131296608;
    public static final int bj_commodity_tryout_mainview = 2131296609;
    public static final int bj_commodity_tryout_normal1 = 2131296610;
    public static final int bj_commodity_tryout_normal1_name = 2131296611;
    public static final int bj_commodity_tryout_normal1_pic = 2131296612;
    public static final int bj_commodity_tryout_normal2 = 2131296613;
    public static final int bj_commodity_tryout_normal2_name = 2131296614;
    public static final int bj_commodity_tryout_normal2_pic = 2131296615;
    public static final int bj_compete_car_item_content = 2131296616;
    public static final int bj_compete_car_item_pic = 2131296617;
    public static final int bj_compete_car_item_price = 2131296618;
    public static final int bj_find_car_content_item = 2131296619;
    public static final int bj_find_car_content_rv = 2131296620;
    public static final int bj_find_car_content_tv = 2131296621;
    public static final int bj_find_car_expandable = 2131296622;
    public static final int bj_find_car_expandable_iv = 2131296623;
    public static final int bj_find_car_expandable_tv = 2131296624;
    public static final int bj_find_car_grid_class_item = 2131296625;
    public static final int bj_find_car_grid_class_iv = 2131296626;
    public static final int bj_find_car_grid_class_tv = 2131296627;
    public static final int bj_find_car_number_ll = 2131296628;
    public static final int bj_find_car_price_rb = 2131296629;
    public static final int bj_find_car_price_tv = 2131296630;
    public static final int bj_find_car_recycler_view = 2131296631;
    public static final int bj_find_car_result_car_type_info = 2131296632;
    public static final int bj_find_car_result_car_type_rv = 2131296633;
    public static final int bj_find_car_result_car_type_title = 2131296634;
    public static final int bj_find_car_result_condition_tv = 2131296635;
    public static final int bj_find_car_result_count_tv = 2131296636;
    public static final int bj_find_car_result_detail = 2131296637;
    public static final int bj_find_car_result_item_layout = 2131296638;
    public static final int bj_find_car_result_num_tv = 2131296639;
    public static final int bj_find_car_result_rv = 2131296640;
    public static final int bj_find_car_title = 2131296641;
    public static final int bj_find_car_title_bar = 2131296642;
    public static final int bj_holder = 2131296643;
    public static final int bj_hot_content = 2131296644;
    public static final int bj_hot_tag = 2131296645;
    public static final int bj_loading_view = 2131296646;
    public static final int bj_praise_post_btn = 2131296647;
    public static final int bj_row_car_praise_category_title = 2131296648;
    public static final int bj_row_car_praise_detail_appraisement = 2131296649;
    public static final int bj_row_car_praise_detail_aspecte = 2131296650;
    public static final int bj_row_car_praise_owner_avatar = 2131296651;
    public static final int bj_row_car_praise_owner_carbrand_logo = 2131296652;
    public static final int bj_row_car_praise_owner_cartype_name = 2131296653;
    public static final int bj_row_car_praise_owner_category = 2131296654;
    public static final int bj_row_car_praise_owner_content = 2131296655;
    public static final int bj_row_car_praise_owner_content_expand_button = 2131296656;
    public static final int bj_row_car_praise_owner_list_header_category_layout = 2131296657;
    public static final int bj_row_car_praise_owner_list_header_explain = 2131296658;
    public static final int bj_row_car_praise_owner_list_header_nodata_tip = 2131296659;
    public static final int bj_row_car_praise_owner_nick = 2131296660;
    public static final int bj_row_car_praise_owner_posttime = 2131296661;
    public static final int bj_row_car_praise_three_party_advantage = 2131296662;
    public static final int bj_row_car_praise_three_party_avatar = 2131296663;
    public static final int bj_row_car_praise_three_party_cartype = 2131296664;
    public static final int bj_row_car_praise_three_party_disadvantage = 2131296665;
    public static final int bj_row_car_praise_three_party_from = 2131296666;
    public static final int bj_row_car_praise_three_party_nick = 2131296667;
    public static final int bj_row_car_praise_three_party_posttime = 2131296668;
    public static final int bj_row_car_praise_three_party_price = 2131296669;
    public static final int bj_row_car_praise_three_party_score = 2131296670;
    public static final int bj_source_tip = 2131296671;
    /**
     * The bj_ run ends at 2131296671 and blocking resumes at 2131296673, one number later. bottom
     * (2131296674) and bottom_button_layout (2131296676) are also separated by a single unused
     * number.
     */
    public static final int blocking = 2131296673;
    public static final int bottom = 2131296674;
    public static final int bottom_button_layout = 2131296676;
    public static final int brand_img = 2131296681;
    public static final int brand_layout = 2131296682;
    public static final int brand_name = 2131296683;
    public static final int btAskPrice = 2131296684;
    public static final int btPraiseRank = 2131296690;
    public static final int btn_back = 2131296696;
    public static final int btn_sure = 2131296698;
    public static final int buttonPanel = 2131296699;
    public static final int button_vercode = 2131296704;
    public static final int calculator = 2131296709;
    public static final int cancel_action = 2131296716;
    public static final int cancel_button = 2131296718;
    public static final int car_evaluation_tip_img = 2131296729;
    public static final int car_evaluation_title = 2131296730;
    public static final int car_img = 2131296731;
    public static final int car_layout = 2131296732;
    public static final int car_listView = 2131296733;
    public static final int car_name = 2131296734;
    public static final int car_price = 2131296735;
    public static final int car_sub_list = 2131296736;
    public static final int car_type_go = 2131296737;
    public static final int car_type_view = 2131296739;
    /**
     * cardViewAllPay and cardviewSelect differ in the case of one letter. Upper-case 'V' sorts
     * first, which gives 2131296744 and 2131296746, with 2131296745 unused between them.
     */
    public static final int cardViewAllPay = 2131296744;
    public static final int cardviewSelect = 2131296746;
    public static final int carlist_btn = 2131296747;
    public static final int carname = 2131296748;
    public static final int center = 2131296757;
    public static final int centerCrop = 2131296758;
    public static final int centerInside = 2131296759;
    /**
     * checkBox and checkbox differ only in case, yet they hold different values, 2131296767 and
     * 2131296768. Java treats them as unrelated fields, so a reference written with the wrong case
     * still compiles and yields the neighbouring value.
     */
    public static final int checkBox = 2131296767;
    public static final int checkbox = 2131296768;
    /**
     * The ten checkbox_ fields fill 2131296769 to 2131296778 without a gap. The five
     * relativelayout_ fields further down reuse five of these suffixes but have values of their
     * own, 2131298501 to 2131298505.
     */
    public static final int checkbox_bo_li_dan_du_po_sui_xian = 2131296769;
    public static final int checkbox_bu_ji_mian_pei_xian = 2131296770;
    public static final int checkbox_che_liang_sun_shi_xian = 2131296771;
    public static final int checkbox_che_shen_hua_hen_xian = 2131296772;
    public static final int checkbox_cheng_ke_ze_ren_xian = 2131296773;
    public static final int checkbox_di_san_zhe_ze_ren_xian = 2131296774;
    public static final int checkbox_quan_che_dao_qiang_xian = 2131296775;
    public static final int checkbox_she_shui_xian = 2131296776;
    public static final int checkbox_si_ji_ze_ren_xian = 2131296777;
    public static final int checkbox_zi_ran_sun_shi_xian = 2131296778;
    public static final int checked = 2131296779;
    /**
     * dratetia_loading_view stands out of alphabetical place. It sits between checked (2131296779)
     * and chip (2131296786) with the value 2131296780, which shows the listing follows the values
     * rather than the names. Someone scanning alphabetically among the d names will not find it
     * there.
     */
    public static final int dratetia_loading_view = 2131296780;
    /**
     * chip, chip1, chip2, chip3 and chip_group run unbroken from 2131296786 to 2131296790. The
     * digit suffixes 1 to 3 match their offsets from chip, but only because they are single digits
     * listed in order.
     */
    public static final int chip = 2131296786;
    public static final int chip1 = 2131296787;
    public static final int chip2 = 2131296788;
    public static final int chip3 = 2131296789;
    public static final int chip_group = 2131296790;
    public static final int chronometer = 2131296791;
    public static final int city_bar = 2131296799;
    public static final int city_layout = 2131296800;
    public static final int city_listview = 2131296801;
    public static final int city_name = 2131296802;
    public static final int city_sub_list = 2131296803;
    /**
     * clMulti_main_ptr_frame (2131296807) and clTabsView (2131296810) come before the cl_msg_
     * fields (2131296814 to 2131296818) because upper-case letters sort before '_'.
     */
    public static final int clMulti_main_ptr_frame = 2131296807;
    public static final int clTabsView = 2131296810;
    public static final int cl_msg_cotent = 2131296814;
    public static final int cl_msg_info_arrow = 2131296815;
    public static final int cl_msg_source = 2131296816;
    public static final int cl_msg_title = 2131296817;
    public static final int cl_msg_wrapper = 2131296818;
    /**
     * clamp at 2131296851 is 33 above cl_msg_wrapper, and clear_text at 2131296964 is another 113
     * above clamp. These are some of the widest gaps between neighbouring fields in the table.
     */
    public static final int clamp = 2131296851;
    public static final int clear_text = 2131296964;
    public static final int clg_intro_view = 2131296969;
    public static final int clg_intro_view_btn = 2131296970;
    public static final int clg_intro_view_doll = 2131296971;
    public static final int clg_intro_view_first_step_btn = 2131296972;
    public static final int clg_intro_view_ll = 2131296973;
    public static final int clg_intro_view_message = 2131296974;
    public static final int clg_intro_view_stub_ll = 2131296975;
    public static final int clg_prompt_view_doll = 2131296976;
    public static final int clg_prompt_view_message = 2131296977;
    public static final int clg_prompt_view_negative_btn = 2131296978;
    public static final int clg_prompt_view_positive_btn = 2131296979;
    public static final int clg_prompt_view_root = 2131296980;
    public static final int clg_prompt_view_texts_ll = 2131296981;
    /**
     * clmsg_iv (2131297052) and the three cloperation_disable_ fields (2131297053 to 2131297055)
     * form a run of four. The clui_ run starts 59 numbers later.
     */
    public static final int clmsg_iv = 2131297052;
    public static final int cloperation_disable_ad = 2131297053;
    public static final int cloperation_disable_checkbox = 2131297054;
    public static final int cloperation_disable_text = 2131297055;
    /**
     * From clui_alert_content at 2131297114 to clui_tips_img_text at 2131297160, the 47 clui_
     * fields leave no gap; clui_wheel1 then skips to 2131297165. Several of these mirror names
     * found elsewhere: clui_alert_content versus alert_content (2131296367), and clui_tips_img
     * versus tips_img (2131298874). Dropping the prefix selects a different value.
     */
    public static final int clui_alert_content = 2131297114;
    public static final int clui_alert_img = 2131297115;
    public static final int clui_alert_layout = 2131297116;
    public static final int clui_alert_loading_image = 2131297117;
    public static final int clui_alert_page_loading = 2131297118;
    public static final int clui_bg = 2131297119;
    public static final int clui_car = 2131297120;
    /**
     * The weekday fields follow the alphabet, not the week: friday 2131297122, monday 2131297123,
     * saturday 2131297126, sunday 2131297127, thursday 2131297128, tuesday 2131297129, wednesday
     * 2131297130. The container and title fields fall between them at 2131297124 and 2131297125. A
     * weekday index therefore cannot be turned into one of these values by arithmetic; a mapping
     * from day to field has to name each field.
     */
    public static final int clui_date_picker_date_container = 2131297121;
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
     * clui_wheel1 and clui_wheel2 take 2131297165 and 2131297166, and clwelfare_main_container
     * directly follows at 2131297167.
     */
    public static final int clui_wheel1 = 2131297165;
    public static final int clui_wheel2 = 2131297166;
    public static final int clwelfare_main_container = 2131297167;
    public static final int collapseActionView = 2131297179;
    public static final int comment = 2131297183;
    public static final int condition_layout = 2131297198;
    public static final int condition_more_close = 2131297199;
    public static final int condition_more_title = 2131297200;
    public static final int condition_recyclerview = 2131297201;
    public static final int confirm_button = 2131297202;
    public static final int container = 2131297204;
    public static final int content = 2131297205;
    public static final int contentPanel = 2131297207;
    public static final int coordinator = 2131297209;
    /**
     * custom at 2131297364 comes 155 above coordinator (2131297209), the widest gap so far in the
     * table. It starts a run of thirteen that ends with dealer_list_prompt at 2131297376.
     */
    public static final int custom = 2131297364;
    public static final int customPanel = 2131297365;
    public static final int customer_group = 2131297366;
    public static final int customer_img = 2131297367;
    public static final int customer_name = 2131297368;
    public static final int cut = 2131297369;
    public static final int date_picker_actions = 2131297370;
    public static final int dealerLayout = 2131297371;
    public static final int dealerName = 2131297372;
    public static final int dealer_address = 2131297373;
    public static final int dealer_company = 2131297374;
    public static final int dealer_distance = 2131297375;
    public static final int dealer_list_prompt = 2131297376;
    public static final int decor_content_parent = 2131297380;
    public static final int default_activity_button = 2131297381;
    public static final int depPrice = 2131297384;
    public static final int depreciatelist_layout = 2131297386;
    public static final int desc = 2131297387;
    public static final int design_bottom_sheet = 2131297388;
    public static final int design_menu_item_action_area = 2131297389;
    public static final int design_menu_item_action_area_stub = 2131297390;
    public static final int design_menu_item_text = 2131297391;
    public static final int design_navigation_view = 2131297392;
    public static final int dialog_btn_box = 2131297393;
    public static final int dialog_button = 2131297394;
    public static final int dialog_cance_btn = 2131297395;
    public static final int dialog_loading_title = 2131297404;
    public static final int dialog_title_tv = 2131297413;
    public static final int disableHome = 2131297417;
    public static final int drawer_layout = 2131297439;
    public static final int dropdown_menu = 2131297440;
    public static final int easy_car_layout = 2131297444;
    public static final int edit_query = 2131297447;
    public static final int edittext_naked_car_price = 2131297449;
    public static final int end = 2131297452;
    public static final int end_padder = 2131297453;
    public static final int etSearch = 2131297464;
    /**
     * et_input_vercode (2131297469) and et_input_vercode_name (2131297470) are adjacent because a
     * name sorts directly before the names it prefixes. etSearch (2131297464) precedes every et_
     * field because 'S' sorts before '_'.
     */
    public static final int et_four_content = 2131297465;
    public static final int et_input_name = 2131297467;
    public static final int et_input_phone = 2131297468;
    public static final int et_input_vercode = 2131297469;
    public static final int et_input_vercode_name = 2131297470;
    public static final int expand_activities_button = 2131297495;
    public static final int expanded_menu = 2131297496;
    public static final int fade = 2131297499;
    public static final int fade_iv = 2131297500;
    public static final int fill = 2131297545;
    public static final int fill_info_tv = 2131297547;
    public static final int filled = 2131297549;
    public static final int first_pay_price = 2131297556;
    /**
     * The five fit values run from 2131297558 to 2131297563, but fitXY skips 2131297562, so this
     * run is not unbroken.
     */
    public static final int fitBottomStart = 2131297558;
    public static final int fitCenter = 2131297559;
    public static final int fitEnd = 2131297560;
    public static final int fitStart = 2131297561;
    public static final int fitXY = 2131297563;
    public static final int fixed = 2131297564;
    /**
     * flContent through flTitle take 2131297568 to 2131297571 in camel-case order, and fl_tag
     * comes later at 2131297580 because '_' sorts after upper-case letters.
     */
    public static final int flContent = 2131297568;
    public static final int flHotSearch = 2131297569;
    public static final int flMotor = 2131297570;
    public static final int flTitle = 2131297571;
    public static final int fl_tag = 2131297580;
    public static final int floating = 2131297585;
    public static final int focusCrop = 2131297587;
    public static final int forever = 2131297588;
    public static final int fragment_container = 2131297626;
    public static final int fragment_container_view_tag = 2131297627;
    public static final int framelayout = 2131297628;
    public static final int ghost_view = 2131297633;
    public static final int ghost_view_holder = 2131297634;
    public static final int gift = 2131297635;
    public static final int gift_group = 2131297636;
    public static final int gifts_layout = 2131297637;
    public static final int go_look_tv = 2131297640;
    public static final int gone = 2131297642;
    public static final int good_point = 2131297643;
    public static final int gridview = 2131297646;
    public static final int group_divider = 2131297654;
    public static final int header = 2131297672;
    public static final int height = 2131297673;
    public static final int home = 2131297681;
    public static final int homeAsUp = 2131297682;
    public static final int hot_View = 2131297694;
    public static final int ht_view = 2131297697;
    public static final int icon = 2131297698;
    public static final int icon_group = 2131297699;
    public static final int icon_iv = 2131297701;
    public static final int ifRoom = 2131297703;
    public static final int image = 2131297706;
    public static final int imageview_function = 2131297708;
    public static final int imageview_indicator = 2131297709;
    public static final int imageview_red_point = 2131297710;
    public static final int img_layout = 2131297719;
    public static final int img_wrapper_view = 2131297721;
    public static final int indicator_container = 2131297722;
    public static final int info = 2131297723;
    public static final int invisible = 2131297737;
    public static final int is4s = 2131297738;
    public static final int isPromotion = 2131297739;
    public static final int isZonghe = 2131297740;
    public static final int italic = 2131297742;
    public static final int item_touch_helper_previous_elevation = 2131297746;
    public static final int item_view = 2131297747;
    /**
     * ivAd through ivWinLogo, from 2131297751 to 2131297823, all come before the iv_ fields for
     * the same upper-case-before-underscore reason. ivLoseLogo (2131297786) and ivWinLogo
     * (2131297823) end up 37 apart.
     */
    public static final int ivAd = 2131297751;
    public static final int ivAvatarView = 2131297757;
    public static final int ivBanner = 2131297759;
    public static final int ivCancel = 2131297765;
    public static final int ivClose = 2131297769;
    public static final int ivImg = 2131297779;
    public static final int ivLogo = 2131297785;
    public static final int ivLoseLogo = 2131297786;
    public static final int ivVip = 2131297821;
    public static final int ivWinLogo = 2131297823;
    /**
     * The iv_ ..._go fields are ordered by the spelling of the number word, not its value: eight
     * 2131297831, eleven 2131297832, five 2131297833, four 2131297834, nine 2131297837, one
     * 2131297838, seven 2131297843, six 2131297844, ten 2131297846, three 2131297847, two
     * 2131297848. iv_logo falls between them at 2131297835. So iv_one_go is neither the lowest nor
     * a fixed distance from iv_two_go.
     */
    public static final int iv_eight_go = 2131297831;
    public static final int iv_eleven_go = 2131297832;
    public static final int iv_five_go = 2131297833;
    public static final int iv_four_go = 2131297834;
    public static final int iv_logo = 2131297835;
    public static final int iv_nine_go = 2131297837;
    public static final int iv_one_go = 2131297838;
    public static final int iv_seven_go = 2131297843;
    public static final int iv_six_go = 2131297844;
    public static final int iv_ten_go = 2131297846;
    public static final int iv_three_go = 2131297847;
    public static final int iv_two_go = 2131297848;
    public static final int labeled = 2131298045;
    public static final int lable = 2131298046;
    public static final int largeLabel = 2131298047;
    public static final int lastAskedPrice = 2131298048;
    public static final int lastAskedTime = 2131298049;
    /**
     * The layout_ fields follow the same word order: eight 2131298056, eleven 2131298057, five
     * 2131298058, four 2131298059, nine 2131298060, one 2131298061, then seven 2131298064 through
     * two 2131298068. The numbers 2131298062 and 2131298063 belong to no field here.
     */
    public static final int layout_eight = 2131298056;
    public static final int layout_eleven = 2131298057;
    public static final int layout_five = 2131298058;
    public static final int layout_four = 2131298059;
    public static final int layout_nine = 2131298060;
    public static final int layout_one = 2131298061;
    public static final int layout_seven = 2131298064;
    public static final int layout_six = 2131298065;
    public static final int layout_ten = 2131298066;
    public static final int layout_three = 2131298067;
    public static final int layout_two = 2131298068;
    public static final int left = 2131298070;
    public static final int line = 2131298079;
    /**
     * line1 (2131298080) and line3 (2131298081) hold adjacent values, so a digit at the end of a
     * name does not predict how far apart two values are.
     */
    public static final int line1 = 2131298080;
    public static final int line3 = 2131298081;
    public static final int linearlayout_ad_text_link = 2131298085;
    public static final int linearlayout_buy_car_with_loan_total_expense = 2131298086;
    public static final int linearlayout_floor_price = 2131298088;
    public static final int linearlayout_loan_advertisement = 2131298089;
    public static final int linearlayout_loan_option = 2131298090;
    public static final int linearlayout_select_car_model = 2131298091;
    public static final int listMode = 2131298092;
    public static final int list_item = 2131298093;
    public static final int list_layout = 2131298094;
    public static final int llComment = 2131298099;
    public static final int llFoot = 2131298105;
    public static final int llImgTag = 2131298108;
    public static final int llLoanInfo = 2131298112;
    public static final int llPk = 2131298116;
    public static final int llPkResult = 2131298117;
    public static final int llPosition = 2131298118;
    public static final int llPraise = 2131298119;
    public static final int llSearchHistory = 2131298122;
    public static final int ll_car_type = 2131298132;
    public static final int ll_count = 2131298135;
    public static final int ll_loan = 2131298138;
    public static final int ll_more = 2131298140;
    public static final int ll_rate = 2131298141;
    public static final int ll_root = 2131298142;
    public static final int ll_tip = 2131298144;
    public static final int load_content = 2131298146;
    public static final int loading_layout = 2131298150;
    public static final int loading_pb = 2131298151;
    public static final int loading_tips_tv = 2131298152;
    public static final int loan_layout = 2131298155;
    public static final int location_city = 2131298157;
    public static final int ltr = 2131298163;
    public static final int luo_che_price = 2131298164;
    /**
     * mListView (2131298166) sorts ahead of the m_ct_ fields because 'L' comes before '_'. The
     * twelve m_ct_ fields then run unbroken from 2131298169 to 2131298180.
     */
    public static final int mListView = 2131298166;
    public static final int m_ct_car_config_color_view = 2131298169;
    public static final int m_ct_car_config_detail = 2131298170;
    public static final int m_ct_car_config_title = 2131298171;
    public static final int m_ct_carbarn_item_img = 2131298172;
    public static final int m_ct_carbarn_item_text = 2131298173;
    public static final int m_ct_carname_textview = 2131298174;
    public static final int m_ct_compare_askprice = 2131298175;
    public static final int m_ct_compare_config_detail = 2131298176;
    public static final int m_ct_config_explain_layout = 2131298177;
    public static final int m_ct_delete_car_item_button = 2131298178;
    public static final int m_ct_maintable_left_title = 2131298179;
    public static final int m_ct_maintable_scrollView = 2131298180;
    public static final int main_apply_view = 2131298185;
    public static final int main_layout = 2131298210;
    public static final int main_nomal_view = 2131298211;
    public static final int main_shop_container = 2131298219;
    public static final int main_tips_person = 2131298220;
    public static final int main_view = 2131298234;
    public static final int masked = 2131298237;
    public static final int max = 2131298238;
    public static final int media_actions = 2131298240;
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
    public static final int month_price = 2131298260;
    public static final int month_title = 2131298261;
    /**
     * moreProgress (2131298263) and moreTextView (2131298264) share their suffix with
     * clui_moreProgress (2131297143) and clui_moreTextView (2131297144). The values are unrelated,
     * so the prefix decides which one a caller gets.
     */
    public static final int moreProgress = 2131298263;
    public static final int moreTextView = 2131298264;
    public static final int mortgage_apply_button = 2131298265;
    public static final int mortgage_content = 2131298266;
    public static final int mortgage_layout = 2131298267;
    /**
     * The mtrl_ fields, 21 of them, occupy 2131298273 to 2131298293 without a gap.
     * multi_label_group and multiply extend the same run to 2131298295.
     */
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
    public static final int multi_label_group = 2131298294;
    public static final int multiply = 2131298295;
    public static final int mutiRecyclerView = 2131298297;
    public static final int my_car_collection_layout = 2131298298;
    public static final int navigationBar = 2131298308;
    public static final int navigation_header_container = 2131298310;
    public static final int nearby_tip_title_text = 2131298311;
    public static final int nearby_tip_title_view = 2131298312;
    public static final int never = 2131298313;
    public static final int none = 2131298320;
    public static final int normal = 2131298321;
    public static final int normal_layout = 2131298322;
    public static final int notification_background = 2131298325;
    public static final int notification_main_column = 2131298326;
    public static final int notification_main_column_container = 2131298327;
    public static final int notify_go_view = 2131298328;
    /**
     * nowPrice, nowPrice1 and nowPrice2 take 2131298329 to 2131298331. price_layout, price_layout1
     * and price_layout2 likewise take 2131298399 to 2131298401 further down.
     */
    public static final int nowPrice = 2131298329;
    public static final int nowPrice1 = 2131298330;
    public static final int nowPrice2 = 2131298331;
    public static final int off = 2131298333;
    public static final int old_car = 2131298335;
    public static final int old_car_layout = 2131298336;
    public static final int on = 2131298337;
    public static final int order_menu = 2131298343;
    public static final int outline = 2131298345;
    public static final int oval = 2131298346;
    public static final int packed = 2131298347;
    public static final int parallax = 2131298350;
    public static final int parent = 2131298352;
    public static final int parentPanel = 2131298353;
    public static final int parent_matrix = 2131298355;
    public static final int password_toggle = 2131298371;
    public static final int percent = 2131298377;
    public static final int photo_view_pager = 2131298380;
    public static final int pick_car_result_listview = 2131298382;
    public static final int pin = 2131298384;
    public static final int placeholder = 2131298386;
    public static final int point_choose_layout = 2131298391;
    public static final int present = 2131298397;
    public static final int price = 2131298398;
    public static final int price_layout = 2131298399;
    public static final int price_layout1 = 2131298400;
    public static final int price_layout2 = 2131298401;
    public static final int price_region = 2131298402;
    public static final int product_img = 2131298404;
    public static final int product_name = 2131298405;
    public static final int progress_circular = 2131298418;
    public static final int progress_horizontal = 2131298419;
    /**
     * The five ptr_classic_header_ fields run 2131298422 to 2131298426. ptr_frame_layout
     * (2131298427) and ptrframelayout (2131298429) differ only by underscores yet are two values
     * apart, so the two spellings are not interchangeable.
     */
    public static final int ptr_classic_header_rotate_view = 2131298422;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131298423;
    public static final int ptr_classic_header_rotate_view_header_text = 2131298424;
    public static final int ptr_classic_header_rotate_view_header_title = 2131298425;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131298426;
    public static final int ptr_frame_layout = 2131298427;
    public static final int ptrframelayout = 2131298429;
    public static final int radarView = 2131298435;
    public static final int radio = 2131298436;
    public static final int radioGroup = 2131298437;
    /**
     * The eleven radiobutton_ fields run unbroken from 2131298438 to 2131298448. Here text order
     * matches numeric order: downpayment ratios 30, 40, 50, 60 map to 2131298440 through
     * 2131298443, and repayment terms 1 to 5 map to 2131298444 through 2131298448, because every
     * suffix in each group has the same number of digits.
     */
    public static final int radiobutton_buy_car_pay_whole_price = 2131298438;
    public static final int radiobutton_buy_car_with_loan = 2131298439;
    public static final int radiobutton_downpayment_ratio_30 = 2131298440;
    public static final int radiobutton_downpayment_ratio_40 = 2131298441;
    public static final int radiobutton_downpayment_ratio_50 = 2131298442;
    public static final int radiobutton_downpayment_ratio_60 = 2131298443;
    public static final int radiobutton_repayment_term_1 = 2131298444;
    public static final int radiobutton_repayment_term_2 = 2131298445;
    public static final int radiobutton_repayment_term_3 = 2131298446;
    public static final int radiobutton_repayment_term_4 = 2131298447;
    public static final int radiobutton_repayment_term_5 = 2131298448;
    public static final int rank = 2131298449;
    public static final int rate = 2131298471;
    public static final int rate_group = 2131298472;
    public static final int rbStar = 2131298475;
    public static final int rec_result_list = 2131298480;
    public static final int rect = 2131298484;
    public static final int recyclerview = 2131298497;
    public static final int recyclerview_extra_function = 2131298498;
    public static final int redPointView = 2131298499;
    /**
     * The five relativelayout_ fields fill 2131298501 to 2131298505, and remainDay1 and remainDay2
     * follow directly at 2131298506 and 2131298507.
     */
    public static final int relativelayout_bo_li_dan_du_po_sui_xian = 2131298501;
    public static final int relativelayout_che_shen_hua_hen_xian = 2131298502;
    public static final int relativelayout_cheng_ke_ze_ren_xian = 2131298503;
    public static final int relativelayout_di_san_zhe_ze_ren_xian = 2131298504;
    public static final int relativelayout_si_ji_ze_ren_xian = 2131298505;
    public static final int remainDay1 = 2131298506;
    public static final int remainDay2 = 2131298507;
    public static final int repeat = 2131298508;
    public static final int requirement_type = 2131298520;
    public static final int result_content = 2131298521;
    public static final int result_describe = 2131298522;
    public static final int right = 2131298528;
    public static final int rightLayout = 2131298529;
    public static final int right_drawer_layout = 2131298532;
    public static final int right_icon = 2131298533;
    public static final int right_side = 2131298535;
    public static final int rlContent = 2131298543;
    public static final int rlHistory = 2131298546;
    public static final int rlTop = 2131298559;
    public static final int root_view = 2131298569;
    public static final int rounded = 2131298572;
    public static final int row = 2131298573;
    public static final int row_index_key = 2131298605;
    public static final int rtl = 2131298615;
    public static final int saleRegion = 2131298617;
    public static final int saleTime = 2131298618;
    public static final int save_non_transition_alpha = 2131298619;
    public static final int save_overlay_view = 2131298620;
    public static final int scale = 2131298623;
    public static final int screen = 2131298624;
    public static final int scrollIndicatorDown = 2131298626;
    public static final int scrollIndicatorUp = 2131298627;
    /**
     * scrollView (2131298628) and scroll_view (2131298630) are another near-identical pair with
     * distinct values; recyclerview (2131298497) and mutiRecyclerView (2131298297) are likewise
     * separate.
     */
    public static final int scrollView = 2131298628;
    public static final int scroll_view = 2131298630;
    public static final int scrollable = 2131298631;
    public static final int sd_file = 2131298632;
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
    public static final int secondhand_img = 2131298646;
    public static final int secondhand_layout = 2131298647;
    public static final int select_car = 2131298650;
    public static final int select_dialog_listview = 2131298651;
    public static final int select_menu_view = 2131298652;
    public static final int selected = 2131298654;
    public static final int serial_name = 2131298663;
    public static final int series1 = 2131298664;
    public static final int series2 = 2131298665;
    public static final int series3 = 2131298666;
    public static final int series4 = 2131298667;
    public static final int shortcut = 2131298683;
    public static final int showCustom = 2131298684;
    public static final int showHome = 2131298685;
    public static final int showList = 2131298686;
    public static final int showTitle = 2131298687;
    public static final int showTv = 2131298688;
    public static final int show_iv = 2131298690;
    public static final int sidebar = 2131298691;
    public static final int slide = 2131298705;
    public static final int smallLabel = 2131298706;
    public static final int snackbar_action = 2131298707;
    public static final int snackbar_text = 2131298708;
    public static final int spacer = 2131298716;
    public static final int split_action_bar = 2131298719;
    public static final int spread = 2131298720;
    public static final int spread_inside = 2131298721;
    public static final int src_atop = 2131298724;
    public static final int src_in = 2131298725;
    public static final int src_over = 2131298727;
    public static final int start = 2131298730;
    public static final int status_bar_latest_event_content = 2131298736;
    public static final int stretch = 2131298738;
    public static final int subAlert = 2131298739;
    public static final int sub_ad = 2131298740;
    public static final int submenuarrow = 2131298746;
    public static final int submit = 2131298747;
    public static final int submit_area = 2131298748;
    public static final int success_logo = 2131298750;
    public static final int sv_view = 2131298754;
    public static final int tabMode = 2131298764;
    public static final int tab_default = 2131298765;
    public static final int tab_distance = 2131298766;
    public static final int tab_main_tips = 2131298767;
    public static final int tabs_group = 2131298770;
    /**
     * tag1 and tag2 (2131298771, 2131298772) are directly followed by the four tag_accessibility_
     * fields up to 2131298776. tag_screen_reader_focusable then skips to 2131298781.
     */
    public static final int tag1 = 2131298771;
    public static final int tag2 = 2131298772;
    public static final int tag_accessibility_actions = 2131298773;
    public static final int tag_accessibility_clickable_spans = 2131298774;
    public static final int tag_accessibility_heading = 2131298775;
    public static final int tag_accessibility_pane_title = 2131298776;
    public static final int tag_screen_reader_focusable = 2131298781;
    public static final int tag_transition_group = 2131298782;
    public static final int tag_unhandled_key_event_manager = 2131298783;
    public static final int tag_unhandled_key_listeners = 2131298784;
    public static final int test_checkbox_android_button_tint = 2131298790;
    public static final int test_checkbox_app_button_tint = 2131298791;
    public static final int test_radiobutton_android_button_tint = 2131298792;
    public static final int test_radiobutton_app_button_tint = 2131298793;
    public static final int text = 2131298794;
    public static final int text2 = 2131298795;
    public static final int textSpacerNoButtons = 2131298797;
    public static final int textSpacerNoTitle = 2131298798;
    public static final int text_count = 2131298803;
    public static final int text_input_end_icon = 2131298804;
    public static final int text_input_start_icon = 2131298805;
    public static final int textinput_counter = 2131298806;
    public static final int textinput_error = 2131298807;
    public static final int textinput_helper_text = 2131298808;
    public static final int textinput_placeholder = 2131298809;
    public static final int textinput_prefix_text = 2131298810;
    public static final int textinput_suffix_text = 2131298811;
    public static final int textswitcher_ad_text_link = 2131298812;
    /**
     * The textview_ fields run from 2131298814 to 2131298860 but with gaps. Nothing lies between
     * textview_business_insurance at 2131298818 and textview_car_model_description at 2131298820.
     * Four numbers, 2131298827 to 2131298830, lie unused before
     * textview_disanzhezerenxian_expense.
     */
    public static final int textview_basic_insurance = 2131298814;
    public static final int textview_bolidanduposuixian_expense = 2131298815;
    public static final int textview_bolidanduposuixian_selected_quota = 2131298816;
    public static final int textview_bujimianpeiteyuexian_expense = 2131298817;
    public static final int textview_business_insurance = 2131298818;
    public static final int textview_car_model_description = 2131298820;
    public static final int textview_chechuanshiyongshui = 2131298821;
    public static final int textview_cheliangsunshixian_expense = 2131298822;
    public static final int textview_chengkezerenxian_expense = 2131298823;
    public static final int textview_chengkezerenxian_selected_quota = 2131298824;
    public static final int textview_cheshenhuahenxian_expense = 2131298825;
    public static final int textview_cheshenhuahenxian_selected_quota = 2131298826;
    public static final int textview_disanzhezerenxian_expense = 2131298831;
    public static final int textview_disanzhezerenxian_selected_quota = 2131298832;
    public static final int textview_downpayment = 2131298833;
    public static final int textview_economy_insurance = 2131298834;
    public static final int textview_floor_price = 2131298835;
    public static final int textview_function = 2131298836;
    public static final int textview_gouzhishui = 2131298837;
    public static final int textview_interest = 2131298838;
    public static final int textview_jiaoqiangxian = 2131298839;
    public static final int textview_loan_total_expense = 2131298840;
    public static final int textview_monthly_payment = 2131298842;
    public static final int textview_monthly_payment_title = 2131298843;
    public static final int textview_naked_car_price = 2131298844;
    public static final int textview_quanchedaoqiangxian_expense = 2131298846;
    public static final int textview_required_expense = 2131298848;
    public static final int textview_shangpaifei = 2131298849;
    public static final int textview_sheshuixian_expense = 2131298850;
    public static final int textview_sijizerenxian_expense = 2131298851;
    public static final int textview_sijizerenxian_selected_quota = 2131298852;
    public static final int textview_text_link = 2131298853;
    public static final int textview_total_business_insurance_expense = 2131298855;
    public static final int textview_total_expense = 2131298856;
    public static final int textview_total_required_expense = 2131298857;
    public static final int textview_whole_insurance = 2131298859;
    public static final int textview_ziransunshixian_expense = 2131298860;
    public static final int time = 2131298863;
    public static final int tipTv = 2131298865;
    public static final int tip_btn_line = 2131298867;
    public static final int tip_cancel = 2131298868;
    public static final int tip_content = 2131298869;
    public static final int tip_img = 2131298870;
    public static final int tip_sure = 2131298871;
    public static final int tip_view = 2131298872;
    public static final int tips_img = 2131298874;
    public static final int tips_img_text = 2131298875;
    public static final int tips_tv = 2131298876;
    public static final int title = 2131298877;
    public static final int titleDividerNoCustom = 2131298878;
    public static final int title_container = 2131298879;
    public static final int title_template = 2131298885;
    public static final int title_textview = 2131298886;
    public static final int tmp01 = 2131298887;
    public static final int top = 2131298892;
    public static final int topPanel = 2131298893;
    public static final int top_line = 2131298895;
    public static final int top_margin_view = 2131298896;
    public static final int total_price = 2131298905;
    public static final int touch_outside = 2131298906;
    public static final int transition_current_scene = 2131298909;
    public static final int transition_layout_save = 2131298910;
    public static final int transition_position = 2131298911;
    public static final int transition_scene_layoutid_cache = 2131298912;
    public static final int transition_transform = 2131298913;
    public static final int triangle = 2131298914;
    /**
     * tvApply at 2131299118 lies 204 above triangle (2131298914), the widest gap between
     * neighbours anywhere in the table. The tv camel-case fields that follow all precede the tv_
     * fields.
     */
    public static final int tvApply = 2131299118;
    public static final int tvCancel = 2131299122;
    public static final int tvCarInfo = 2131299123;
    public static final int tvClear = 2131299135;
    public static final int tvComment = 2131299138;
    public static final int tvContent = 2131299140;
    public static final int tvHotSearch = 2131299176;
    public static final int tvInsurancePay = 2131299180;
    public static final int tvItem = 2131299181;
    /**
     * The three tvLose fields (2131299191 to 2131299193) and the three tvWin fields (2131299294 to
     * 2131299296) have the same shape, but their values come from separate places in the name
     * order.
     */
    public static final int tvLosePrice = 2131299191;
    public static final int tvLoseRate = 2131299192;
    public static final int tvLoseTitle = 2131299193;
    public static final int tvMore = 2131299202;
    public static final int tvNakeCarInfo = 2131299209;
    public static final int tvNessaryPay = 2131299214;
    public static final int tvPrice = 2131299241;
    /**
     * tvRank (2131299246) and tvRankTitle (2131299248) are two apart, as are tvScore (2131299255)
     * and tvScoreTitle (2131299257).
     */
    public static final int tvRank = 2131299246;
    public static final int tvRankTitle = 2131299248;
    public static final int tvScore = 2131299255;
    public static final int tvScoreTitle = 2131299257;
    public static final int tvSearch = 2131299258;
    public static final int tvSearchHistory = 2131299259;
    public static final int tvTitle = 2131299279;
    public static final int tvWinPrice = 2131299294;
    public static final int tvWinRate = 2131299295;
    public static final int tvWinTitle = 2131299296;
    public static final int tv_city = 2131299311;
    public static final int tv_content = 2131299314;
    /**
     * In each tv_ pair shown, the _label value is one above its _content value: for example,
     * tv_eight_content is 2131299320 and tv_eight_label is 2131299321. The pairs themselves follow
     * word order (eight, eleven, five, nine, one, seven, six, ten, three, two), so neither the
     * number word nor the pattern gives a value without naming the field.
     */
    public static final int tv_eight_content = 2131299320;
    public static final int tv_eight_label = 2131299321;
    public static final int tv_eleven_content = 2131299322;
    public static final int tv_eleven_label = 2131299323;
    public static final int tv_five_content = 2131299326;
    public static final int tv_five_label = 2131299327;
    public static final int tv_four_label = 2131299328;
    public static final int tv_more = 2131299333;
    public static final int tv_msg = 2131299334;
    public static final int tv_name = 2131299336;
    public static final int tv_nine_content = 2131299338;
    public static final int tv_nine_label = 2131299339;
    public static final int tv_one_content = 2131299341;
    public static final int tv_one_label = 2131299342;
    public static final int tv_seven_content = 2131299349;
    public static final int tv_seven_label = 2131299350;
    public static final int tv_six_content = 2131299352;
    public static final int tv_six_label = 2131299353;
    public static final int tv_subtitle = 2131299357;
    public static final int tv_ten_content = 2131299359;
    public static final int tv_ten_label = 2131299360;
    public static final int tv_three_content = 2131299362;
    public static final int tv_three_label = 2131299363;
    public static final int tv_title = 2131299365;
    public static final int tv_two_content = 2131299368;
    public static final int tv_two_label = 2131299369;
    public static final int ucity = 2131299378;
    public static final int uname = 2131299387;
    public static final int unchecked = 2131299388;
    public static final int underline = 2131299389;
    public static final int uniform = 2131299391;
    public static final int unlabeled = 2131299392;
    public static final int up = 2131299393;
    public static final int uphone = 2131299397;
    public static final int useLogo = 2131299398;
    public static final int valuation_layout = 2131299408;
    public static final int verification_code_layout = 2131299409;
    /**
     * viewLine (2131299476) and viewLine2 (2131299477) are adjacent and come before view_flipper
     * (2131299489) because 'L' sorts before '_'.
     */
    public static final int viewLine = 2131299476;
    public static final int viewLine2 = 2131299477;
    public static final int view_flipper = 2131299489;
    public static final int view_offset_helper = 2131299490;
    public static final int view_privacy_tag = 2131299492;
    public static final int visible = 2131299495;
    public static final int visible_removing_fragment_view_tag = 2131299496;
    public static final int vpContent = 2131299507;
    public static final int web_view = 2131299524;
    public static final int width = 2131299527;
    public static final int withText = 2131299528;
    public static final int withinBounds = 2131299529;
    public static final int wrap = 2131299531;
    public static final int wrap_content = 2131299532;
    public static final int xlistview_header_arrow = 2131299536;
    public static final int year = 2131299537;
    public static final int year_group = 2131299538;
    public static final int yes = 2131299539;
    public static final int zero_corner_chip = 2131299542;
    /**
     * This is the highest value in the table, 2131299543. Any number above it belongs to no field
     * here.
     */
    public static final int zhihuan_submit_button = 2131299543;

    /**
     * The private constructor is the only constructor and nothing in this class calls it, so no
     * instance ever exists; the fields are reached through the class name alone.
     */
    private R$id() {
    }
}
