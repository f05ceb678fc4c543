/*
 * Maps each drawable name to a fixed int resource id, held as a public static final field, so
 * other code can name a drawable by a Java identifier instead of a raw number. The class has no
 * methods, no mutable state and no instances, and every use is a plain static read such as
 * R$drawable.bj_icon_call, so no call order applies. Every value shares the upper half 0x7f08. As
 * listed here, the names run in ascending lexical order and the values rise strictly with them,
 * which also makes each value unique within the class.
 */
package cn.branonex.baojia;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated. Its simple name contains a dollar sign, so Java source must refer to it as
 * R$drawable, for example R$drawable.bj_refresh. Writing R.drawable instead names a nested type
 * called drawable inside a class R, which is a different name from this one.
 */
public final class R$drawable
{

    /**
     * Each field is initialized with a literal, so it is a compile-time constant, and javac copies
     * the number into every class that reads it instead of reading the field at run time. If a
     * value here changes, classes compiled against the old value keep the old number until they
     * are recompiled too. Because the fields are constants, they also work as switch case labels,
     * and since no two fields share a value, such a switch cannot hit a duplicate-label error.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000c;
    public static final int abc_action_bar_item_background_material = 0x7f08000d;
    public static final int abc_btn_borderless_material = 0x7f08000e;
    public static final int abc_btn_check_material = 0x7f08000f;
    public static final int abc_btn_check_material_anim = 0x7f080010;
    /**
     * abc_btn_check_to_on_mtrl_000 (0x7f080011) and abc_btn_check_to_on_mtrl_015 (0x7f080012) are
     * two independent entries. The numeric tail is just part of each name, and neither int value
     * is derived from it.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080011;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080012;
    public static final int abc_btn_colored_material = 0x7f080013;
    public static final int abc_btn_default_mtrl_shape = 0x7f080014;
    public static final int abc_btn_radio_material = 0x7f080015;
    public static final int abc_btn_radio_material_anim = 0x7f080016;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080017;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080018;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080019;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001a;
    public static final int abc_cab_background_internal_bg = 0x7f08001b;
    public static final int abc_cab_background_top_material = 0x7f08001c;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001d;
    public static final int abc_control_background_material = 0x7f08001e;
    public static final int abc_dialog_material_background = 0x7f08001f;
    public static final int abc_edit_text_material = 0x7f080020;
    public static final int abc_ic_ab_back_material = 0x7f080021;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080022;
    public static final int abc_ic_clear_material = 0x7f080023;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080024;
    public static final int abc_ic_go_search_api_material = 0x7f080025;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080026;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_menu_overflow_material = 0x7f080028;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080029;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002a;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002b;
    public static final int abc_ic_search_api_material = 0x7f08002c;
    /**
     * Names that differ only in a size tail, such as the 16dp, 36dp and 48dp stars, still get
     * separate ids: 0x7f08002d, 0x7f08002e and 0x7f08002f. Choosing a size means choosing the
     * field, because no id here is computed from another.
     */
    public static final int abc_ic_star_black_16dp = 0x7f08002d;
    public static final int abc_ic_star_black_36dp = 0x7f08002e;
    public static final int abc_ic_star_black_48dp = 0x7f08002f;
    public static final int abc_ic_star_half_black_16dp = 0x7f080030;
    public static final int abc_ic_star_half_black_36dp = 0x7f080031;
    public static final int abc_ic_star_half_black_48dp = 0x7f080032;
    public static final int abc_ic_voice_search_api_material = 0x7f080033;
    public static final int abc_item_background_holo_dark = 0x7f080034;
    public static final int abc_item_background_holo_light = 0x7f080035;
    public static final int abc_list_divider_material = 0x7f080036;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080037;
    public static final int abc_list_focused_holo = 0x7f080038;
    public static final int abc_list_longpressed_holo = 0x7f080039;
    public static final int abc_list_pressed_holo_dark = 0x7f08003a;
    public static final int abc_list_pressed_holo_light = 0x7f08003b;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003c;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08003d;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003e;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003f;
    public static final int abc_list_selector_holo_dark = 0x7f080040;
    public static final int abc_list_selector_holo_light = 0x7f080041;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080042;
    public static final int abc_popup_background_mtrl_mult = 0x7f080043;
    public static final int abc_ratingbar_indicator_material = 0x7f080044;
    public static final int abc_ratingbar_material = 0x7f080045;
    public static final int abc_ratingbar_small_material = 0x7f080046;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080047;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080048;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080049;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004a;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004b;
    public static final int abc_seekbar_thumb_material = 0x7f08004c;
    public static final int abc_seekbar_tick_mark_material = 0x7f08004d;
    public static final int abc_seekbar_track_material = 0x7f08004e;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004f;
    public static final int abc_spinner_textfield_background_material = 0x7f080050;
    public static final int abc_switch_thumb_material = 0x7f080051;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080052;
    public static final int abc_tab_indicator_material = 0x7f080053;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080054;
    public static final int abc_text_cursor_material = 0x7f080055;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080056;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080057;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080058;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080059;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005a;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005b;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005c;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08005d;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005e;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005f;
    public static final int abc_textfield_search_material = 0x7f080060;
    public static final int abc_vector_test = 0x7f080061;
    /**
     * The value jumps from 0x7f080061 for abc_vector_test to 0x7f080064 for alert_history, a step
     * of 3, so the values are not consecutive. Adding 1 to abc_vector_test gives 0x7f080062, which
     * is not the value of any field in this class, so ids must never be reached by offset
     * arithmetic.
     */
    public static final int alert_history = 0x7f080064;
    public static final int alert_wifi = 0x7f080067;
    public static final int avd_hide_password = 0x7f080070;
    public static final int avd_show_password = 0x7f080071;
    /**
     * References must use each name exactly as declared, bg_calcute included. The class offers no
     * lookup by similar name, so any other spelling is a compile error rather than a fallback to a
     * nearby drawable.
     */
    public static final int bg_calcute = 0x7f080072;
    /**
     * bj_88000000_rounded_bottom opens the bj_ names because digits sort before letters. Its value
     * 0x7f08007c follows 0x7f080072 for bg_calcute, a step of 10.
     */
    public static final int bj_88000000_rounded_bottom = 0x7f08007c;
    public static final int bj_alert_history = 0x7f08007d;
    public static final int bj_background_btn_loan = 0x7f08007e;
    public static final int bj_background_depreciate_remainday = 0x7f08007f;
    public static final int bj_background_tips_dialog = 0x7f080080;
    public static final int bj_bg_praise_category_send_bad = 0x7f080081;
    public static final int bj_bg_praise_category_send_good = 0x7f080082;
    public static final int bj_bg_praise_category_send_mainlayout_left = 0x7f080083;
    public static final int bj_bg_praise_category_send_mainlayout_right = 0x7f080084;
    public static final int bj_bg_praise_score = 0x7f080085;
    public static final int bj_buy_car_calculator = 0x7f080086;
    public static final int bj_buy_car_with_loan_downpayment_line_rect = 0x7f080087;
    public static final int bj_buy_car_with_loan_line_rect = 0x7f080088;
    public static final int bj_car_mianbaoche_normal = 0x7f080089;
    public static final int bj_car_pk = 0x7f08008a;
    public static final int bj_circle_red_small = 0x7f08008b;
    public static final int bj_custom_phone_bg = 0x7f08008c;
    public static final int bj_edffc6_rounded_left = 0x7f08008d;
    public static final int bj_ffeaea_rounded_left = 0x7f08008e;
    public static final int bj_find_car_collapse_arrow = 0x7f08008f;
    public static final int bj_find_car_compact_sedan = 0x7f080090;
    /**
     * Many bj_find_car_ shapes come as a plain name and a _selected name with adjacent values, for
     * example bj_find_car_compact_sedan at 0x7f080090 and bj_find_car_compact_sedan_selected at
     * 0x7f080091. They are still separate fields, so code that switches between the two for a
     * selection state has to name both explicitly.
     */
    public static final int bj_find_car_compact_sedan_selected = 0x7f080091;
    public static final int bj_find_car_expand_arrow = 0x7f080092;
    public static final int bj_find_car_full_size_luxury = 0x7f080093;
    public static final int bj_find_car_full_size_luxury_selected = 0x7f080094;
    public static final int bj_find_car_full_size_sedan = 0x7f080095;
    public static final int bj_find_car_full_size_sedan_selected = 0x7f080096;
    public static final int bj_find_car_light_bus = 0x7f080097;
    public static final int bj_find_car_light_bus_selected = 0x7f080098;
    public static final int bj_find_car_micro_sedan = 0x7f080099;
    public static final int bj_find_car_micro_sedan_selected = 0x7f08009a;
    public static final int bj_find_car_mid_size_sedan = 0x7f08009b;
    public static final int bj_find_car_mid_size_sedan_selected = 0x7f08009c;
    public static final int bj_find_car_mini_sedan = 0x7f08009d;
    public static final int bj_find_car_mini_sedan_selected = 0x7f08009e;
    /**
     * bj_find_car_mini_selected (0x7f08009f) is a different entry from
     * bj_find_car_mini_sedan_selected (0x7f08009e) one line above. The names differ only in the
     * _sedan part, so mixing them up still compiles and simply shows the other drawable.
     */
    public static final int bj_find_car_mini_selected = 0x7f08009f;
    public static final int bj_find_car_mini_truck = 0x7f0800a0;
    public static final int bj_find_car_mini_truck_selected = 0x7f0800a1;
    public static final int bj_find_car_mpv = 0x7f0800a2;
    public static final int bj_find_car_mpv_selected = 0x7f0800a3;
    public static final int bj_find_car_pickup = 0x7f0800a4;
    public static final int bj_find_car_pickup_selected = 0x7f0800a5;
    public static final int bj_find_car_result_order_arrow = 0x7f0800a6;
    public static final int bj_find_car_result_order_checked = 0x7f0800a7;
    public static final int bj_find_car_sports = 0x7f0800a8;
    public static final int bj_find_car_sports_selected = 0x7f0800a9;
    public static final int bj_find_car_suv = 0x7f0800aa;
    public static final int bj_find_car_suv_selected = 0x7f0800ab;
    public static final int bj_find_car_van = 0x7f0800ac;
    public static final int bj_full_star = 0x7f0800ad;
    public static final int bj_half_star = 0x7f0800ae;
    public static final int bj_head_left = 0x7f0800af;
    public static final int bj_icon_ad_link = 0x7f0800b0;
    public static final int bj_icon_ask_result_loan = 0x7f0800b1;
    public static final int bj_icon_ask_result_ok = 0x7f0800b2;
    public static final int bj_icon_call = 0x7f0800b3;
    public static final int bj_icon_car_compare_addcar = 0x7f0800b4;
    public static final int bj_icon_car_compare_config_selecte = 0x7f0800b5;
    public static final int bj_icon_car_compare_config_standard = 0x7f0800b6;
    public static final int bj_icon_car_compare_config_without = 0x7f0800b7;
    public static final int bj_icon_car_compare_delect_car = 0x7f0800b8;
    public static final int bj_icon_car_praise_send_bad = 0x7f0800b9;
    public static final int bj_icon_car_praise_send_bad_v = 0x7f0800ba;
    public static final int bj_icon_car_praise_send_good = 0x7f0800bb;
    public static final int bj_icon_car_praise_send_good_v = 0x7f0800bc;
    /**
     * bj_icon_car_select_no_1 is 0x7f0800bd and bj_icon_car_select_yes_1 is 0x7f0800bf. They are
     * two apart even though they are neighbours here, which again rules out deriving one id from
     * the other.
     */
    public static final int bj_icon_car_select_no_1 = 0x7f0800bd;
    public static final int bj_icon_car_select_yes_1 = 0x7f0800bf;
    public static final int bj_icon_carinfo_calculator = 0x7f0800c0;
    public static final int bj_icon_carinfo_compare_show_all = 0x7f0800c1;
    public static final int bj_icon_carinfo_compare_show_different = 0x7f0800c2;
    /**
     * bj_icon_defalut_avatar (0x7f0800c4) and clui_profile_icon_defalut_avatar (0x7f0804cf) share
     * the tail of their names but are distinct entries with distinct values.
     */
    public static final int bj_icon_defalut_avatar = 0x7f0800c4;
    public static final int bj_icon_depreciate_address = 0x7f0800c5;
    public static final int bj_icon_depreciate_price_white = 0x7f0800c6;
    public static final int bj_icon_depreciate_pull = 0x7f0800c7;
    public static final int bj_icon_depreciate_pull_normal = 0x7f0800c8;
    public static final int bj_icon_depreciate_time = 0x7f0800c9;
    public static final int bj_icon_dialog_success = 0x7f0800ca;
    public static final int bj_icon_gifts = 0x7f0800cb;
    public static final int bj_icon_invalidate = 0x7f0800cc;
    public static final int bj_icon_loan = 0x7f0800cd;
    public static final int bj_icon_network_error = 0x7f0800ce;
    public static final int bj_icon_network_no_result = 0x7f0800cf;
    public static final int bj_icon_notice_open_push = 0x7f0800d0;
    public static final int bj_icon_praise_bad = 0x7f0800d1;
    public static final int bj_icon_praise_good = 0x7f0800d2;
    public static final int bj_icon_praise_point_get = 0x7f0800d3;
    public static final int bj_icon_praise_point_lost = 0x7f0800d4;
    public static final int bj_icon_price_question = 0x7f0800d5;
    public static final int bj_icon_right_arrow = 0x7f0800d6;
    public static final int bj_icon_right_arrow_gray = 0x7f0800d7;
    public static final int bj_icon_right_arrow_light = 0x7f0800d8;
    public static final int bj_icon_right_arrow_small = 0x7f0800d9;
    public static final int bj_icon_search = 0x7f0800da;
    public static final int bj_icon_select_menu_close = 0x7f0800db;
    public static final int bj_icon_select_menu_open = 0x7f0800dc;
    public static final int bj_icon_tips_dialog_success = 0x7f0800de;
    public static final int bj_jinrong_item_tag1 = 0x7f0800df;
    public static final int bj_jinrong_item_tag2 = 0x7f0800e0;
    public static final int bj_list_foot_loading = 0x7f0800e1;
    public static final int bj_modify_price = 0x7f0800e2;
    public static final int bj_nocontent_image_sort_normal = 0x7f0800e3;
    public static final int bj_pic_tic_ask_price = 0x7f0800e4;
    public static final int bj_praise_rating = 0x7f0800e5;
    public static final int bj_rating_bar = 0x7f0800e6;
    public static final int bj_refresh = 0x7f0800e7;
    /**
     * bj_selector_2e2e2e_rounded_rectangle and bj_selector_2e2e2e_rounded_rectangle2 differ only
     * by the trailing 2 and hold 0x7f0800e8 and 0x7f0800e9. The trailing digit is part of the name
     * and does not index anything.
     */
    public static final int bj_selector_2e2e2e_rounded_rectangle = 0x7f0800e8;
    public static final int bj_selector_2e2e2e_rounded_rectangle2 = 0x7f0800e9;
    public static final int bj_selector_2ea6f2_rectangle = 0x7f0800ea;
    public static final int bj_selector_bg_car_praise_category_green = 0x7f0800eb;
    public static final int bj_selector_bg_car_praise_category_red = 0x7f0800ec;
    public static final int bj_selector_bg_car_praise_category_send_bad = 0x7f0800ed;
    public static final int bj_selector_bg_car_praise_category_send_good = 0x7f0800ee;
    public static final int bj_selector_bg_car_praise_category_send_nomal = 0x7f0800ef;
    public static final int bj_selector_btn_2e2e2e_new = 0x7f0800f0;
    public static final int bj_selector_btn_blue = 0x7f0800f1;
    public static final int bj_selector_btn_blue_stoken = 0x7f0800f2;
    public static final int bj_selector_car_check_box_bg = 0x7f0800f3;
    public static final int bj_selector_car_check_box_bg_select = 0x7f0800f4;
    public static final int bj_selector_car_check_box_bg_small = 0x7f0800f5;
    public static final int bj_selector_car_click = 0x7f0800f6;
    public static final int bj_selector_car_color = 0x7f0800f7;
    public static final int bj_selector_car_item_click_stroke = 0x7f0800f8;
    public static final int bj_selector_carinfo_compare_pk = 0x7f0800f9;
    public static final int bj_selector_carinfo_detail = 0x7f0800fa;
    public static final int bj_selector_compare = 0x7f0800fb;
    public static final int bj_selector_condition_tv = 0x7f0800fc;
    public static final int bj_selector_default_white_bg_gray_rounded_rectangle = 0x7f0800fd;
    public static final int bj_selector_default_white_pressed_grey = 0x7f0800fe;
    public static final int bj_selector_depreciate_pull = 0x7f0800ff;
    public static final int bj_selector_dialog_bottom = 0x7f080100;
    public static final int bj_selector_dialog_bottom_left = 0x7f080101;
    public static final int bj_selector_dialog_bottom_right = 0x7f080102;
    public static final int bj_selector_ffe22a_rounded_rectangle = 0x7f080103;
    /**
     * The bj_selector_find_car_ names form their own run, from 0x7f080104 to 0x7f080111. Their
     * tails do not always match the bj_find_car_ names above: bj_selector_find_car_luxury sits
     * beside bj_find_car_full_size_luxury, for example. So one name cannot be built from the other
     * by adding or removing a prefix.
     */
    public static final int bj_selector_find_car_compact_sedan = 0x7f080104;
    public static final int bj_selector_find_car_full_size_sedan = 0x7f080105;
    public static final int bj_selector_find_car_grid_text_rounded_bg = 0x7f080106;
    public static final int bj_selector_find_car_light_bus = 0x7f080107;
    public static final int bj_selector_find_car_luxury = 0x7f080108;
    public static final int bj_selector_find_car_micro_sedan = 0x7f080109;
    public static final int bj_selector_find_car_mid_size_sedan = 0x7f08010a;
    public static final int bj_selector_find_car_mini_sedan = 0x7f08010b;
    public static final int bj_selector_find_car_mpv = 0x7f08010c;
    public static final int bj_selector_find_car_pickup = 0x7f08010d;
    public static final int bj_selector_find_car_sports = 0x7f08010e;
    public static final int bj_selector_find_car_suv = 0x7f08010f;
    public static final int bj_selector_find_car_truck = 0x7f080110;
    public static final int bj_selector_find_car_van = 0x7f080111;
    public static final int bj_selector_generic_top_tab_left = 0x7f080112;
    public static final int bj_selector_generic_top_tab_middle = 0x7f080113;
    public static final int bj_selector_generic_top_tab_right = 0x7f080114;
    public static final int bj_selector_icon_car_praise_category_bad = 0x7f080115;
    public static final int bj_selector_icon_car_praise_category_good = 0x7f080116;
    public static final int bj_selector_list_item = 0x7f080117;
    public static final int bj_selector_list_item_white = 0x7f080118;
    public static final int bj_selector_pic_click = 0x7f080119;
    public static final int bj_selector_select_menu_open_close = 0x7f08011b;
    public static final int bj_selector_shape_green = 0x7f08011c;
    public static final int bj_selector_shape_list_item_white = 0x7f08011d;
    public static final int bj_selector_shape_radiobtn = 0x7f08011e;
    public static final int bj_selector_shape_white_gray = 0x7f08011f;
    public static final int bj_selector_stoken_blue = 0x7f080120;
    public static final int bj_selector_white_bg_gray_stroker = 0x7f080121;
    /**
     * bj_shape_1px_divider sorts first among the bj_shape_ names because of its leading digit,
     * just as bj_88000000_rounded_bottom does in the wider bj_ run.
     */
    public static final int bj_shape_1px_divider = 0x7f080122;
    public static final int bj_shape_bg_gray_rounded = 0x7f080123;
    /**
     * The value steps from 0x7f080123 for bj_shape_bg_gray_rounded to 0x7f080126 here, a gap of 3
     * between neighbouring names, so spacing between fields carries no meaning.
     */
    public static final int bj_shape_blue_rounded_corner = 0x7f080126;
    public static final int bj_shape_blue_rounded_rectangle = 0x7f080127;
    public static final int bj_shape_car_blueline_btn_bg = 0x7f080128;
    public static final int bj_shape_car_detail_corner = 0x7f080129;
    public static final int bj_shape_compare_table_detail_item = 0x7f08012a;
    public static final int bj_shape_corner_stroke_red = 0x7f08012b;
    public static final int bj_shape_dialog_round_white = 0x7f08012c;
    public static final int bj_shape_ececec_rounded_rectangle = 0x7f08012d;
    public static final int bj_shape_f4f4f4_rounded_rectangle = 0x7f08012e;
    public static final int bj_shape_fa743d_rounded_rectangle = 0x7f08012f;
    public static final int bj_shape_find_car_grid_text_rounded_bg = 0x7f080130;
    public static final int bj_shape_find_car_grid_text_rounded_selected_bg = 0x7f080131;
    public static final int bj_shape_green_rounded_corner = 0x7f080133;
    public static final int bj_shape_hot_car_rank = 0x7f080134;
    public static final int bj_shape_item_white = 0x7f080135;
    public static final int bj_shape_rect_line = 0x7f080136;
    public static final int bj_shape_red_circle = 0x7f080137;
    public static final int bj_shape_red_rounded = 0x7f080138;
    public static final int bj_shape_sidebar = 0x7f080139;
    public static final int bj_shape_solid_blue_rounded_corner = 0x7f08013a;
    public static final int bj_shape_tag_rounded = 0x7f08013b;
    public static final int bj_shape_tag_rounded_bg_pressed = 0x7f08013c;
    public static final int bj_shape_white_bg_gray_stroker = 0x7f08013d;
    public static final int bj_shape_white_corner = 0x7f08013e;
    public static final int bj_shape_white_corner_left = 0x7f08013f;
    public static final int bj_shape_white_corner_right = 0x7f080140;
    public static final int bj_shape_white_storke = 0x7f080141;
    public static final int bj_svg_car_lose = 0x7f080142;
    public static final int bj_svg_car_win = 0x7f080143;
    public static final int bj_svg_detail = 0x7f080144;
    public static final int bj_tip_no_owner_praise = 0x7f080145;
    public static final int bj_tip_yiche_support = 0x7f080146;
    public static final int bj_tips_dialog_shengji_success = 0x7f080147;
    public static final int bj_widget_tips_dialog_fail_icon = 0x7f080148;
    /**
     * The btn_ names follow the bj_ run because 't' sorts after 'j'. Their values continue
     * straight on from 0x7f080148 with 0x7f080149.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080149;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08014a;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08014b;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08014c;
    public static final int btn_radio_off_mtrl = 0x7f08014d;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08014e;
    public static final int btn_radio_on_mtrl = 0x7f08014f;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080150;
    /**
     * The value jumps from 0x7f080150 for btn_radio_on_to_off_mtrl_animation to 0x7f08039a here, a
     * difference of 0x24a, which is 586. This is the widest step in the class, and it matters only
     * as one more reason never to count between ids.
     */
    public static final int clg_doll_appearance_1 = 0x7f08039a;
    public static final int clg_doll_appearance_2 = 0x7f08039b;
    public static final int clg_doll_appearance_3 = 0x7f08039c;
    public static final int clg_doll_appearance_4 = 0x7f08039d;
    public static final int clg_doll_appearance_5 = 0x7f08039e;
    public static final int clg_doll_appearance_6 = 0x7f08039f;
    public static final int clg_doll_appearance_7 = 0x7f0803a0;
    public static final int clg_doll_appearance_8 = 0x7f0803a1;
    /**
     * The clg_doll_ groups pair numbered frame names with one _anim name. Here
     * clg_doll_appearance_1 to _8 occupy 0x7f08039a to 0x7f0803a1, and clg_doll_appearance_anim
     * takes 0x7f0803a2. The _anim value is an id of its own, not a count of frames or a base value
     * for them.
     */
    public static final int clg_doll_appearance_anim = 0x7f0803a2;
    public static final int clg_doll_blink_1 = 0x7f0803a3;
    public static final int clg_doll_blink_2 = 0x7f0803a4;
    public static final int clg_doll_blink_3 = 0x7f0803a5;
    public static final int clg_doll_blink_anim = 0x7f0803a6;
    public static final int clg_doll_common_1 = 0x7f0803a7;
    public static final int clg_doll_disappearance_1 = 0x7f0803a8;
    /**
     * Names sort as text, so _10 to _16 come before _2. clg_doll_disappearance_16 is 0x7f0803af
     * (2131231663), and _2 is the next value, 0x7f0803b0 (2131231664). Walking the frames by
     * adding 1 to the value of _1 therefore reaches _10 second, not _2, so list the frames by name
     * in the order you want them.
     */
    public static final int clg_doll_disappearance_10 = 0x7f0803a9;
    public static final int clg_doll_disappearance_11 = 0x7f0803aa;
    public static final int clg_doll_disappearance_12 = 0x7f0803ab;
    public static final int clg_doll_disappearance_13 = 0x7f0803ac;
    public static final int clg_doll_disappearance_14 = 0x7f0803ad;
    public static final int clg_doll_disappearance_15 = 0x7f0803ae;
    public static final int clg_doll_disappearance_16 = 0x7f0803af;
    public static final int clg_doll_disappearance_2 = 0x7f0803b0;
    public static final int clg_doll_disappearance_3 = 0x7f0803b1;
    public static final int clg_doll_disappearance_4 = 0x7f0803b2;
    public static final int clg_doll_disappearance_5 = 0x7f0803b3;
    public static final int clg_doll_disappearance_6 = 0x7f0803b4;
    public static final int clg_doll_disappearance_7 = 0x7f0803b5;
    public static final int clg_doll_disappearance_8 = 0x7f0803b6;
    public static final int clg_doll_disappearance_9 = 0x7f0803b7;
    public static final int clg_doll_disappearance_anim = 0x7f0803b8;
    public static final int clg_doll_scratch_1 = 0x7f0803b9;
    public static final int clg_doll_scratch_2 = 0x7f0803ba;
    public static final int clg_doll_scratch_3 = 0x7f0803bb;
    public static final int clg_doll_scratch_4 = 0x7f0803bc;
    public static final int clg_doll_scratch_5 = 0x7f0803bd;
    public static final int clg_doll_scratch_6 = 0x7f0803be;
    public static final int clg_doll_scratch_anim = 0x7f0803bf;
    public static final int clg_doll_wave_1 = 0x7f0803c0;
    public static final int clg_doll_wave_2 = 0x7f0803c1;
    public static final int clg_doll_wave_3 = 0x7f0803c2;
    public static final int clg_doll_wave_4 = 0x7f0803c3;
    public static final int clg_doll_wave_anim = 0x7f0803c4;
    public static final int clg_doll_yawn_1 = 0x7f0803c5;
    public static final int clg_doll_yawn_2 = 0x7f0803c6;
    public static final int clg_doll_yawn_3 = 0x7f0803c7;
    public static final int clg_doll_yawn_4 = 0x7f0803c8;
    public static final int clg_doll_yawn_5 = 0x7f0803c9;
    public static final int clg_doll_yawn_6 = 0x7f0803ca;
    public static final int clg_doll_yawn_7 = 0x7f0803cb;
    public static final int clg_doll_yawn_anim = 0x7f0803cc;
    public static final int clg_message_bg = 0x7f0803cd;
    public static final int clg_selector_first_step_button = 0x7f0803ce;
    public static final int clg_selector_rounded_blue_btn = 0x7f0803cf;
    public static final int clg_selector_rounded_light_blue = 0x7f0803d0;
    /**
     * Across the clinfo_, cllist_, clmsg_ and cloperation_ names, the values step unevenly:
     * 0x7f0803dd, 0x7f0803ef, 0x7f080445, 0x7f080456 and 0x7f08045e. Only the name identifies a
     * drawable, never its position in this list.
     */
    public static final int clinfo_generic_video_icon = 0x7f0803dd;
    public static final int clinfo_main_info_mask_line = 0x7f0803ef;
    public static final int cllist_svg_pull = 0x7f080445;
    public static final int cllist_svg_refresh = 0x7f080446;
    public static final int clmsg_ad_tag_bg = 0x7f080456;
    public static final int clmsg_arrow_dddddd_icon = 0x7f080457;
    public static final int clmsg_download_large_icon = 0x7f080458;
    public static final int clmsg_download_small_icon = 0x7f080459;
    public static final int clmsg_indicate_drawable = 0x7f08045a;
    public static final int clmsg_info_item_bg = 0x7f08045b;
    public static final int clmsg_source_icon = 0x7f08045c;
    public static final int cloperation_checkbox = 0x7f08045e;
    public static final int cloperation_checkbox_button = 0x7f08045f;
    public static final int cloperation_checkbox_checked = 0x7f080460;
    public static final int cloperation_disable_ad_bg = 0x7f080461;
    public static final int cloperation_ic_cancel = 0x7f080462;
    public static final int cloperation_ic_close = 0x7f080463;
    public static final int clui_action_menu_text_color = 0x7f0804a4;
    public static final int clui_alert_no_collect = 0x7f0804a5;
    public static final int clui_alert_no_coupon = 0x7f0804a6;
    public static final int clui_alert_no_information = 0x7f0804a7;
    public static final int clui_alert_no_license = 0x7f0804a8;
    public static final int clui_alert_no_message = 0x7f0804a9;
    public static final int clui_alert_no_net = 0x7f0804aa;
    public static final int clui_alert_no_record = 0x7f0804ab;
    public static final int clui_alert_unavailable = 0x7f0804ac;
    /**
     * clui_alert_wifi (0x7f0804ad) and the bare alert_wifi (0x7f080067) are separate entries.
     * bj_alert_history (0x7f08007d) and alert_history (0x7f080064) are likewise separate, because
     * the prefix is part of each identifier.
     */
    public static final int clui_alert_wifi = 0x7f0804ad;
    /**
     * The six clui_button_background_ names for large, medium and small, each with an _inverse
     * twin, hold 0x7f0804ae to 0x7f0804b3 in that order. Each is chosen by name, and
     * clui_button_background_through at 0x7f0804b4 is one more independent entry.
     */
    public static final int clui_button_background_large = 0x7f0804ae;
    public static final int clui_button_background_large_inverse = 0x7f0804af;
    public static final int clui_button_background_medium = 0x7f0804b0;
    public static final int clui_button_background_medium_inverse = 0x7f0804b1;
    public static final int clui_button_background_small = 0x7f0804b2;
    public static final int clui_button_background_small_inverse = 0x7f0804b3;
    public static final int clui_button_background_through = 0x7f0804b4;
    public static final int clui_description_complementary_primary_background = 0x7f0804b6;
    public static final int clui_description_complementary_secondary_background = 0x7f0804b7;
    public static final int clui_description_danger_background = 0x7f0804b8;
    public static final int clui_generic_back_icon = 0x7f0804b9;
    /**
     * clui_generic_back_icon_v (0x7f0804ba) is a separate entry from clui_generic_back_icon
     * (0x7f0804b9). The _v tail is part of the name and is used as it stands.
     */
    public static final int clui_generic_back_icon_v = 0x7f0804ba;
    /**
     * clui_generic_dratetia_loading (0x7f0804bb) and generic_dratetia_loading (0x7f0805e5) are two
     * separate drawables. The prefix is part of the name, and the names sort far apart.
     */
    public static final int clui_generic_dratetia_loading = 0x7f0804bb;
    public static final int clui_generic_gif_album_icon = 0x7f0804bc;
    public static final int clui_generic_gif_icon = 0x7f0804bd;
    public static final int clui_ic_no_data = 0x7f0804be;
    public static final int clui_icon_vip_crown = 0x7f0804bf;
    public static final int clui_indicator_circle = 0x7f0804c0;
    public static final int clui_label_selector_border_background = 0x7f0804c1;
    public static final int clui_label_selector_colored_background = 0x7f0804c2;
    public static final int clui_label_selector_normal_background = 0x7f0804c3;
    public static final int clui_loading_bg = 0x7f0804c4;
    public static final int clui_loading_bg2 = 0x7f0804c5;
    public static final int clui_loading_car = 0x7f0804c6;
    public static final int clui_loading_car_wheel = 0x7f0804c7;
    public static final int clui_loading_listview_juhua_icon = 0x7f0804c8;
    public static final int clui_navigation_bar_bg = 0x7f0804c9;
    public static final int clui_page_loading_arm = 0x7f0804ca;
    public static final int clui_page_loading_ball = 0x7f0804cb;
    public static final int clui_page_loading_bg = 0x7f0804cc;
    public static final int clui_page_loading_body = 0x7f0804cd;
    public static final int clui_page_loading_car = 0x7f0804ce;
    public static final int clui_profile_icon_defalut_avatar = 0x7f0804cf;
    /**
     * clui_progress_bar_drawable (0x7f0804d0) and clui_progress_bar_drawable_bg (0x7f0804d1)
     * differ from the unprefixed progress_bar_drawable (0x7f0806fe) and progress_bar_drawable_bg
     * (0x7f0806ff). Dropping the clui_ prefix in a reference switches to those other ids.
     */
    public static final int clui_progress_bar_drawable = 0x7f0804d0;
    public static final int clui_progress_bar_drawable_bg = 0x7f0804d1;
    public static final int clui_pull_list_ablum_progress = 0x7f0804d2;
    public static final int clui_round_circle = 0x7f0804d3;
    public static final int clui_selector_data_picker_date_background = 0x7f0804d4;
    public static final int clui_selector_generic_back_btn = 0x7f0804d5;
    public static final int clui_selector_ripple_main_btn = 0x7f0804d6;
    public static final int clui_selector_switch_track = 0x7f0804d7;
    public static final int clui_selector_titlebar_item_bg = 0x7f0804d8;
    public static final int clui_selector_transparent = 0x7f0804d9;
    public static final int clui_shape_data_picker_date_shadow = 0x7f0804da;
    public static final int clui_shape_dialog_common_bg = 0x7f0804db;
    public static final int clui_shape_dialog_date_picker_bg = 0x7f0804dc;
    public static final int clui_shape_loading_bg = 0x7f0804dd;
    /**
     * clui_shape_red_circle (0x7f0804de) and bj_shape_red_circle (0x7f080137) are distinct entries
     * despite their matching tails.
     */
    public static final int clui_shape_red_circle = 0x7f0804de;
    public static final int clui_svg_anim_loading = 0x7f0804df;
    public static final int clui_svg_check_box = 0x7f0804e0;
    public static final int clui_svg_check_box_checked = 0x7f0804e1;
    public static final int clui_svg_check_box_solid = 0x7f0804e2;
    public static final int clui_svg_check_box_solid_checked = 0x7f0804e3;
    public static final int clui_svg_check_box_unchecked = 0x7f0804e4;
    public static final int clui_svg_label_colored_selected_corner_marker = 0x7f0804e5;
    public static final int clui_svg_loading = 0x7f0804e6;
    public static final int clui_svg_side_tips = 0x7f0804e7;
    public static final int clui_svg_side_tips_wrapper = 0x7f0804e8;
    /**
     * In name order, the five clui_switch_ names come before clui_switcher_first_bg, because an
     * underscore sorts before the letter 'e'. Their values therefore run 0x7f0804e9 to 0x7f0804ed,
     * and 0x7f0804ee follows for clui_switcher_first_bg.
     */
    public static final int clui_switch_thumb = 0x7f0804e9;
    public static final int clui_switch_thumb_on = 0x7f0804ea;
    public static final int clui_switch_track_off = 0x7f0804eb;
    public static final int clui_switch_track_on = 0x7f0804ec;
    public static final int clui_switch_track_thumb = 0x7f0804ed;
    public static final int clui_switcher_first_bg = 0x7f0804ee;
    public static final int clui_tab_indicator = 0x7f0804ef;
    public static final int clui_tab_indicator_inverse = 0x7f0804f0;
    public static final int clui_tag_highlight_background = 0x7f0804f1;
    public static final int clui_tag_normal_background = 0x7f0804f2;
    public static final int clui_tag_unclickable_background = 0x7f0804f3;
    public static final int clui_text_web_icon = 0x7f0804f4;
    /**
     * clui_tips_dialog_fail_icon (0x7f0804f5) and bj_widget_tips_dialog_fail_icon (0x7f080148)
     * share the tips_dialog_fail_icon tail but are separate ids.
     */
    public static final int clui_tips_dialog_fail_icon = 0x7f0804f5;
    public static final int clui_tips_dialog_success_icon = 0x7f0804f6;
    public static final int clui_tips_popwin_dialog_bg = 0x7f0804f7;
    public static final int clui_top_bottom_line = 0x7f0804f8;
    /**
     * clui_vip_icon (0x7f0804fb) and clui_icon_vip_crown (0x7f0804bf) are unrelated entries. Word
     * order in a name places them far apart in the list.
     */
    public static final int clui_vip_icon = 0x7f0804fb;
    /**
     * The values jump from 0x7f0804fb for clui_vip_icon to 0x7f080591 for the first design_ name,
     * another gap that callers must not bridge with arithmetic.
     */
    public static final int design_bottom_navigation_item_background = 0x7f080591;
    public static final int design_fab_background = 0x7f080592;
    public static final int design_ic_visibility = 0x7f080593;
    public static final int design_ic_visibility_off = 0x7f080594;
    public static final int design_password_eye = 0x7f080595;
    public static final int design_snackbar_background = 0x7f080596;
    /**
     * This entry is separate from clui_generic_dratetia_loading. Replacing one name with the other
     * changes which file is drawn.
     */
    public static final int generic_dratetia_loading = 0x7f0805e5;
    /**
     * The ic_ names sort between generic_ and like, so the ic_mtrl_ entries from 0x7f080637 sit
     * well apart from the mtrl_ entries that start at 0x7f0806e6. Look a drawable up by its full
     * name, not by a shared middle part.
     */
    public static final int ic_blue_right_arrow = 0x7f0805f7;
    public static final int ic_car_detail_ask = 0x7f0805f9;
    public static final int ic_car_select = 0x7f080601;
    public static final int ic_car_select_small = 0x7f080602;
    public static final int ic_car_type_holder = 0x7f080603;
    public static final int ic_car_un_select = 0x7f080604;
    public static final int ic_car_un_select_small = 0x7f080605;
    public static final int ic_mtrl_checked_circle = 0x7f080637;
    public static final int ic_mtrl_chip_checked_black = 0x7f080638;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080639;
    public static final int ic_mtrl_chip_close_circle = 0x7f08063a;
    /**
     * like1 to like8 hold consecutive values, 0x7f0806d2 to 0x7f0806d9. Their single-digit
     * suffixes make text order match numeric order here, unlike the clg_doll_ frames, but each is
     * still a named field to be referenced directly.
     */
    public static final int like1 = 0x7f0806d2;
    public static final int like2 = 0x7f0806d3;
    public static final int like3 = 0x7f0806d4;
    public static final int like4 = 0x7f0806d5;
    public static final int like5 = 0x7f0806d6;
    public static final int like6 = 0x7f0806d7;
    public static final int like7 = 0x7f0806d8;
    public static final int like8 = 0x7f0806d9;
    public static final int loan_img_combined = 0x7f0806db;
    /**
     * The material_ names are a separate group from the mtrl_ names that follow at 0x7f0806e6. The
     * two prefixes do not stand for the same entries.
     */
    public static final int material_ic_calendar_black_24dp = 0x7f0806de;
    public static final int material_ic_clear_black_24dp = 0x7f0806df;
    public static final int material_ic_edit_black_24dp = 0x7f0806e0;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0806e1;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0806e2;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0806e3;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0806e4;
    public static final int mtrl_dialog_background = 0x7f0806e6;
    public static final int mtrl_dropdown_arrow = 0x7f0806e7;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0806e8;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0806e9;
    public static final int mtrl_ic_cancel = 0x7f0806ea;
    public static final int mtrl_ic_error = 0x7f0806eb;
    public static final int mtrl_popupmenu_background = 0x7f0806ec;
    public static final int mtrl_popupmenu_background_dark = 0x7f0806ed;
    public static final int mtrl_tabs_default_indicator = 0x7f0806ee;
    public static final int navigation_empty_icon = 0x7f0806f0;
    /**
     * The notification_ names hold adjacent values from 0x7f0806f1 to 0x7f0806fb. Shorter names
     * such as notification_bg_low come before longer ones that extend them, such as
     * notification_bg_low_normal. notify_panel_notification_icon_bg at 0x7f0806fc follows them as
     * a separate name.
     */
    public static final int notification_action_background = 0x7f0806f1;
    public static final int notification_bg = 0x7f0806f2;
    public static final int notification_bg_low = 0x7f0806f3;
    public static final int notification_bg_low_normal = 0x7f0806f4;
    public static final int notification_bg_low_pressed = 0x7f0806f5;
    public static final int notification_bg_normal = 0x7f0806f6;
    public static final int notification_bg_normal_pressed = 0x7f0806f7;
    public static final int notification_icon_background = 0x7f0806f8;
    public static final int notification_template_icon_bg = 0x7f0806f9;
    public static final int notification_template_icon_low_bg = 0x7f0806fa;
    public static final int notification_tile_bg = 0x7f0806fb;
    public static final int notify_panel_notification_icon_bg = 0x7f0806fc;
    public static final int progress_bar_drawable = 0x7f0806fe;
    public static final int progress_bar_drawable_bg = 0x7f0806ff;
    public static final int ptr_rotate_arrow = 0x7f080703;
    public static final int round_tag_green = 0x7f08070b;
    /**
     * selector_generic_back_btn_white (0x7f08071e), clui_selector_generic_back_btn (0x7f0804d5)
     * and svg_generic_back_btn_white (0x7f08078a) all name back-button drawables with different
     * prefixes. Each one is its own id.
     */
    public static final int selector_generic_back_btn_white = 0x7f08071e;
    public static final int svg_generic_back_btn_press = 0x7f080788;
    public static final int svg_generic_back_btn_press_white = 0x7f080789;
    public static final int svg_generic_back_btn_white = 0x7f08078a;
    /**
     * svg_ic_depre (0x7f080790) and svg_ic_depre_wrap (0x7f080791) are separate from the
     * bj_icon_depreciate_ entries above, even though the names overlap.
     */
    public static final int svg_ic_car_config_cate = 0x7f08078d;
    public static final int svg_ic_depre = 0x7f080790;
    public static final int svg_ic_depre_wrap = 0x7f080791;
    public static final int test_custom_background = 0x7f0807bb;
    /**
     * tooltip_frame_dark and tooltip_frame_light take neighbouring values, 0x7f0807bd and
     * 0x7f0807be. They are still chosen by name, not by adding 1.
     */
    public static final int tooltip_frame_dark = 0x7f0807bd;
    public static final int tooltip_frame_light = 0x7f0807be;
    /**
     * The vpi__ names have two underscores after vpi, and a single underscore names no field here.
     * These hold the highest values in the class, ending at 0x7f080878, which is 2131232888 in
     * decimal. Starting from 0x7f08000c (2131230732), every id in this class logged as a decimal
     * falls between those two numbers, and all are positive ints.
     */
    public static final int vpi__tab_indicator = 0x7f080872;
    public static final int vpi__tab_selected_focused_holo = 0x7f080873;
    public static final int vpi__tab_selected_holo = 0x7f080874;
    public static final int vpi__tab_selected_pressed_holo = 0x7f080875;
    public static final int vpi__tab_unselected_focused_holo = 0x7f080876;
    public static final int vpi__tab_unselected_holo = 0x7f080877;
    public static final int vpi__tab_unselected_pressed_holo = 0x7f080878;

    /**
     * The private empty constructor means no instance can be made from outside. Nothing inside the
     * class creates one either, so all access goes through the static fields, which need no setup
     * and cannot be reassigned because they are final.
     */
    private R$drawable()
    {
    }
}
