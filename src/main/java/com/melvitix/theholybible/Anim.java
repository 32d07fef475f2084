/*
 * Holds fifty-one named int constants whose values rise by exactly one from 2130771968 to
 * 2130772018, in the same order as the names sort alphabetically. Nothing here computes or reads
 * anything, and callers only look up a value by name. Each field is static final with a literal
 * initializer, so it is a compile-time constant that Java copies into every class that uses it,
 * and a changed value reaches those callers only when they are recompiled.
 */
package com.melvitix.theholybible;

public final class Anim {
    /**
     * The run starts here: abc_fade_in is 2130771968 and abc_fade_out is the next value,
     * 2130771969, so no two fields share a value.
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
     * Sorting is plain character order, so accelerate_interpolator (2130771980) follows all twelve
     * abc_ entries and comes before the btn_ group.
     */
    public static final int accelerate_interpolator = 2130771980;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;
    /**
     * The radio entries come as matching to_off and to_on triples (dot group, ring outer, ring
     * outer path), at 2130771987 to 2130771989 and 2130771990 to 2130771992.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;
    public static final int decelerate_interpolator = 2130771993;
    public static final int design_bottom_sheet_slide_in = 2130771994;
    public static final int design_bottom_sheet_slide_out = 2130771995;
    public static final int design_snackbar_in = 2130771996;
    public static final int design_snackbar_out = 2130771997;
    public static final int fade_in = 2130771998;
    public static final int fade_in_slow = 2130771999;
    public static final int fade_out = 2130772000;
    public static final int fade_out_slow = 2130772001;
    public static final int grow_fade_in = 2130772002;
    public static final int grow_fade_in_center = 2130772003;
    public static final int grow_fade_in_from_bottom = 2130772004;
    public static final int push_down_in = 2130772005;
    public static final int push_down_out = 2130772006;
    public static final int push_up_in = 2130772007;
    public static final int push_up_in_short = 2130772008;
    public static final int push_up_out = 2130772009;
    public static final int shrink_fade_out = 2130772010;
    public static final int shrink_fade_out_center = 2130772011;
    public static final int shrink_fade_out_from_bottom = 2130772012;
    public static final int slide_in_left = 2130772013;
    public static final int slide_in_right = 2130772014;
    public static final int slide_in_up = 2130772015;
    public static final int slide_out_down = 2130772016;
    public static final int slide_out_left = 2130772017;
    /**
     * The run ends here at 2130772018, fifty above the first value; a new field that reused a
     * value would make two names equal.
     */
    public static final int slide_out_right = 2130772018;
}
