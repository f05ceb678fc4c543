/*
 * Gives each animator resource a named int constant, in the same shape as the animation constants
 * but in its own numeric run starting at 2130837504.
 */
package cn.branonex.baojia;

public final class R$animator {
    /**
     * These entries are consecutive with no gaps, from 2130837504 up to 2130837521 for the last of
     * the eighteen fields.
     */
    public static final int clui_anim_loading_left_path_trim = 2130837504;
    public static final int clui_anim_loading_line_shrink = 2130837505;
    public static final int clui_anim_loading_right_path_trim = 2130837506;
    public static final int design_appbar_state_list_animator = 2130837507;
    public static final int design_fab_hide_motion_spec = 2130837508;
    public static final int design_fab_show_motion_spec = 2130837509;
    public static final int mtrl_btn_state_list_anim = 2130837510;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837511;
    public static final int mtrl_card_state_list_anim = 2130837512;
    public static final int mtrl_chip_state_list_anim = 2130837513;
    public static final int mtrl_extended_fab_change_size_motion_spec = 2130837514;
    public static final int mtrl_extended_fab_hide_motion_spec = 2130837515;
    public static final int mtrl_extended_fab_show_motion_spec = 2130837516;
    public static final int mtrl_extended_fab_state_list_animator = 2130837517;
    public static final int mtrl_fab_hide_motion_spec = 2130837518;
    public static final int mtrl_fab_show_motion_spec = 2130837519;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837520;
    public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837521;

    /**
     * The private constructor keeps the class from being instantiated, so only its static fields
     * are used.
     */
    private R$animator() {
    }
}
