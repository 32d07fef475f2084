/*
 * Twelve int constants from 2130903040 to 2130903051, rising by one per line, with the capitalised
 * names first because uppercase letters sort before lowercase ones; callers get these values
 * inlined at compile time.
 */
package com.melvitix.theholybible;

public final class Strings {
    public static final int App_Images = 2130903040;
    public static final int App_Text = 2130903041;
    public static final int App_Titles = 2130903042;
    public static final int Book_Category = 2130903043;
    public static final int Dialog_Parameters = 2130903044;
    public static final int Settings_Font_Sizes = 2130903045;
    public static final int Settings_Images = 2130903046;
    public static final int Settings_Text = 2130903047;
    public static final int Settings_Titles = 2130903048;
    public static final int Settings_Widget_Time = 2130903049;
    public static final int appcontent_category_id = 2130903050;
    public static final int appcontent_tc = 2130903051;
}
