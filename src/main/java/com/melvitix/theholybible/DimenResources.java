/*
 * Publishes 28 named int values as public static final fields, each set exactly once in the static
 * initializer at the end of the class. Because the fields are assigned there and not where they
 * are declared, they are not constant expressions. So javac does not copy their values into other
 * classes. The first read of any one of them runs the whole initializer. None of them can be used
 * as a switch case label or an annotation argument.
 */
package com.melvitix.theholybible;

public final class DimenResources
{
    /**
     * Any field added here must also get exactly one assignment in the static block below; Java's
     * definite-assignment rule rejects a blank static final that is left unset or set twice.
     */
    public static final int abc_config_activityDefaultDur;
    public static final int abc_config_activityShortDur;
    public static final int app_bar_elevation_anim_duration;
    public static final int appbackup_version;
    public static final int appcontent_books;
    public static final int appcontent_verses;
    public static final int appcontent_version;
    public static final int banner_button;
    public static final int banner_color;
    public static final int banner_design;
    public static final int billing_weight;
    public static final int book_rows;
    public static final int bottom_sheet_slide_duration;
    public static final int cancel_button_image_alpha;
    public static final int config_tooltipAnimTime;
    public static final int default_font;
    public static final int design_snackbar_text_max_lines;
    public static final int design_tab_indicator_anim_duration_ms;
    public static final int google_play_services_version;
    public static final int header_button_type;
    public static final int hide_password_duration;
    public static final int mtrl_btn_anim_delay_ms;
    public static final int mtrl_btn_anim_duration_ms;
    public static final int mtrl_chip_anim_duration;
    public static final int mtrl_tab_indicator_anim_duration_ms;
    public static final int show_password_duration;
    public static final int status_bar_notification_info_maxnum;
    public static final int verse_weight;

    /**
     * Values run without gaps from 2131427328 to 2131427355, one per field in declaration order,
     * so each equals 2131427328 plus the field's position; book_rows, twelfth in the list, gets
     * 2131427328 + 11 = 2131427339.
     */
    static
    {
        abc_config_activityDefaultDur = 2131427328;
        abc_config_activityShortDur = 2131427329;
        app_bar_elevation_anim_duration = 2131427330;
        appbackup_version = 2131427331;
        appcontent_books = 2131427332;
        appcontent_verses = 2131427333;
        appcontent_version = 2131427334;
        banner_button = 2131427335;
        banner_color = 2131427336;
        banner_design = 2131427337;
        billing_weight = 2131427338;
        book_rows = 2131427339;
        bottom_sheet_slide_duration = 2131427340;
        cancel_button_image_alpha = 2131427341;
        config_tooltipAnimTime = 2131427342;
        default_font = 2131427343;
        design_snackbar_text_max_lines = 2131427344;
        design_tab_indicator_anim_duration_ms = 2131427345;
        google_play_services_version = 2131427346;
        header_button_type = 2131427347;
        hide_password_duration = 2131427348;
        mtrl_btn_anim_delay_ms = 2131427349;
        mtrl_btn_anim_duration_ms = 2131427350;
        mtrl_chip_anim_duration = 2131427351;
        mtrl_tab_indicator_anim_duration_ms = 2131427352;
        show_password_duration = 2131427353;
        status_bar_notification_info_maxnum = 2131427354;
        verse_weight = 2131427355;
    }
}
