/*
 * Holds one public static final int for each animation resource, so code can name an animation by
 * a constant instead of a raw number. The class only carries constants: nothing is computed and no
 * state changes at run time.
 */
package cn.branonex.baojia;

public final class R$anim {
    /**
     * Within a run the values climb by one per entry. For example, abc_fade_in is 2130771968 and
     * abc_fade_out is 2130771969, so each name maps to a distinct number.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The sequence skips here, from 2130771979 for abc_tooltip_exit to 2130771988, so neighbouring
     * names need not hold consecutive values.
     */
    public static final int bj_activity_in_from_bottom = 2130771988;
    public static final int bj_activity_out_to_top = 2130771989;
    public static final int bj_tips_slide_in_bottom = 2130771990;
    public static final int bj_tips_slide_out_top = 2130771991;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771992;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771993;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771994;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771995;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771996;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771997;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771998;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771999;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772000;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772001;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772002;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772003;
    /**
     * Another gap, from 2130772003 to 2130772025, so code must go by the names and never do
     * arithmetic on the values.
     */
    public static final int clg_first_step_button_in_anim = 2130772025;
    public static final int clg_first_step_button_out_anim = 2130772026;
    public static final int clg_message_appearance_anim = 2130772027;
    public static final int clg_message_disappearance_anim = 2130772028;
    public static final int clmsg_fade_in = 2130772039;
    public static final int clmsg_fade_out = 2130772040;
    public static final int cloperation_anim_in = 2130772041;
    public static final int cloperation_anim_out = 2130772042;
    public static final int cloperation_view_anim_in = 2130772043;
    public static final int clui_slide_in_bottom = 2130772048;
    public static final int clui_slide_out_bottom = 2130772049;
    public static final int clui_slide_out_top = 2130772050;
    /**
     * Several names pair an in with an out under one prefix, such as design_snackbar_in and
     * design_snackbar_out, with one value for each direction.
     */
    public static final int design_bottom_sheet_slide_in = 2130772054;
    public static final int design_bottom_sheet_slide_out = 2130772055;
    public static final int design_snackbar_in = 2130772056;
    public static final int design_snackbar_out = 2130772057;
    /**
     * These fields are compile-time constants, so other classes copy the value in when they are
     * compiled, and changing a number here does not reach them until they are compiled again.
     */
    public static final int fragment_close_enter = 2130772059;
    public static final int fragment_close_exit = 2130772060;
    public static final int fragment_fade_enter = 2130772061;
    public static final int fragment_fade_exit = 2130772062;
    public static final int fragment_fast_out_extra_slow_in = 2130772063;
    public static final int fragment_open_enter = 2130772064;
    public static final int fragment_open_exit = 2130772065;
    public static final int mtrl_bottom_sheet_slide_in = 2130772066;
    public static final int mtrl_bottom_sheet_slide_out = 2130772067;
    public static final int mtrl_card_lowers_interpolator = 2130772068;

    /**
     * The private constructor blocks instantiation, and the class is final, so only the static
     * fields are meant to be used.
     */
    private R$anim() {
    }
}
