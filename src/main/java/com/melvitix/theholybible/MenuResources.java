/*
 * Publishes 34 named int values as public static final fields, all set in the static initializer.
 * As in the other holders here, they are read at run time, not inlined, and cannot be switch case
 * labels. Four names, menu_progress, menu_reading, menu_search and menu_share, also appear in
 * IdResources with different values, so the class prefix decides which number a reference gets.
 */
package com.melvitix.theholybible;

public final class MenuResources
{
    public static final int menu_donate;
    public static final int menu_drawer;
    public static final int menu_widget;
    public static final int menu_bookmarks;
    public static final int menu_books;
    public static final int menu_home;
    /**
     * Ten colors each have a reading field and a verse field. For every color the verse value is
     * the reading value plus one; amber, for example, is 2131623941 and 2131623942.
     */
    public static final int menu_popup_amber_reading;
    public static final int menu_popup_amber_verse;
    public static final int menu_popup_blue_reading;
    public static final int menu_popup_blue_verse;
    public static final int menu_popup_brown_reading;
    public static final int menu_popup_brown_verse;
    public static final int menu_popup_green_reading;
    public static final int menu_popup_green_verse;
    public static final int menu_popup_indigo_reading;
    public static final int menu_popup_indigo_verse;
    public static final int menu_popup_orange_reading;
    public static final int menu_popup_orange_verse;
    public static final int menu_popup_purple_reading;
    public static final int menu_popup_purple_verse;
    public static final int menu_popup_red_reading;
    public static final int menu_popup_red_verse;
    public static final int menu_popup_sea_reading;
    public static final int menu_popup_sea_verse;
    public static final int menu_popup_teal_reading;
    public static final int menu_popup_teal_verse;
    public static final int menu_progress;
    public static final int menu_reading;
    public static final int menu_search;
    public static final int menu_share;
    public static final int menu_share_copy;
    public static final int menu_share_ready;
    public static final int menu_stackprogress;
    public static final int menu_verseexplorer;

    /**
     * The 34 values fill 2131623936 to 2131623969 with no gaps, ordered by field name rather than
     * by declaration. menu_widget is declared third but sorts last and gets the highest value,
     * while menu_bookmarks gets the lowest.
     */
    static
    {
        menu_donate = 2131623938;
        menu_drawer = 2131623939;
        // The order of assignments inside this block has no effect on the result, since each line
        // stores an independent literal.
        menu_widget = 2131623969;
        menu_bookmarks = 2131623936;
        menu_books = 2131623937;
        menu_home = 2131623940;
        menu_popup_amber_reading = 2131623941;
        menu_popup_amber_verse = 2131623942;
        menu_popup_blue_reading = 2131623943;
        menu_popup_blue_verse = 2131623944;
        menu_popup_brown_reading = 2131623945;
        menu_popup_brown_verse = 2131623946;
        menu_popup_green_reading = 2131623947;
        menu_popup_green_verse = 2131623948;
        menu_popup_indigo_reading = 2131623949;
        menu_popup_indigo_verse = 2131623950;
        menu_popup_orange_reading = 2131623951;
        menu_popup_orange_verse = 2131623952;
        menu_popup_purple_reading = 2131623953;
        menu_popup_purple_verse = 2131623954;
        menu_popup_red_reading = 2131623955;
        menu_popup_red_verse = 2131623956;
        menu_popup_sea_reading = 2131623957;
        menu_popup_sea_verse = 2131623958;
        menu_popup_teal_reading = 2131623959;
        menu_popup_teal_verse = 2131623960;
        menu_progress = 2131623961;
        menu_reading = 2131623962;
        menu_search = 2131623963;
        menu_share = 2131623964;
        menu_share_copy = 2131623965;
        menu_share_ready = 2131623966;
        menu_stackprogress = 2131623967;
        menu_verseexplorer = 2131623968;
    }
}
