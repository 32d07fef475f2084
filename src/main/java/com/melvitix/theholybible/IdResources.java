/*
 * Publishes 392 named int values as public static final fields, each assigned once in the static
 * initializer that follows the declarations. Because they are set there and not at declaration,
 * they are not constant expressions. So javac keeps a field read in every caller, the first such
 * read runs the whole initializer, and none can serve as a switch case label. The values rise with
 * the names sorted by character code: uppercase comes before lowercase and digits compare as
 * characters, not as numbers. Within the covered range, 18 numbers belong to no field.
 */
package com.melvitix.theholybible;

/**
 * Holds no instance state and declares no methods; all it offers is the static fields and the
 * initializer that fills them, which runs once, when the class is first initialized.
 */
public final class IdResources
{
    /**
     * The three names starting with an uppercase letter get the lowest values, 2131361793,
     * 2131361797 and 2131361800, because uppercase letters sort before lowercase by character
     * code; accept, the first lowercase name, follows at 2131361801.
     */
    public static final int Banner;
    public static final int MainLL;
    public static final int View02;
    public static final int accept;
    public static final int accessibility_action_clickable_span;
    /**
     * The 32 custom action fields take 2131361803 through 2131361834, ordered by the string form
     * of their suffixes: _1 is 2131361804, _10 through _19 come next, and _2 is 2131361815. Adding
     * an index n to the _0 value therefore lands on the wrong field for every n above 1; _0 + 2
     * gives 2131361805, which is _10.
     */
    public static final int accessibility_custom_action_0;
    public static final int accessibility_custom_action_1;
    public static final int accessibility_custom_action_10;
    public static final int accessibility_custom_action_11;
    public static final int accessibility_custom_action_12;
    public static final int accessibility_custom_action_13;
    public static final int accessibility_custom_action_14;
    public static final int accessibility_custom_action_15;
    public static final int accessibility_custom_action_16;
    public static final int accessibility_custom_action_17;
    public static final int accessibility_custom_action_18;
    public static final int accessibility_custom_action_19;
    public static final int accessibility_custom_action_2;
    public static final int accessibility_custom_action_20;
    public static final int accessibility_custom_action_21;
    public static final int accessibility_custom_action_22;
    public static final int accessibility_custom_action_23;
    public static final int accessibility_custom_action_24;
    public static final int accessibility_custom_action_25;
    public static final int accessibility_custom_action_26;
    public static final int accessibility_custom_action_27;
    public static final int accessibility_custom_action_28;
    public static final int accessibility_custom_action_29;
    public static final int accessibility_custom_action_3;
    public static final int accessibility_custom_action_30;
    public static final int accessibility_custom_action_31;
    public static final int accessibility_custom_action_4;
    public static final int accessibility_custom_action_5;
    public static final int accessibility_custom_action_6;
    public static final int accessibility_custom_action_7;
    public static final int accessibility_custom_action_8;
    public static final int accessibility_custom_action_9;
    /**
     * The action_ fields take consecutive values from 2131361835 (action0) to 2131361852
     * (action_text). action0 comes first because the digit 0 sorts before the underscore. actions,
     * at 2131361853, sorts after action_text because the underscore comes before a lowercase s.
     */
    public static final int action0;
    public static final int action_bar;
    public static final int action_bar_activity_content;
    public static final int action_bar_container;
    public static final int action_bar_root;
    public static final int action_bar_spinner;
    public static final int action_bar_subtitle;
    public static final int action_bar_title;
    public static final int action_container;
    public static final int action_context_bar;
    public static final int action_divider;
    public static final int action_image;
    public static final int action_menu_divider;
    public static final int action_menu_presenter;
    public static final int action_mode_bar;
    public static final int action_mode_bar_stub;
    public static final int action_mode_close_button;
    public static final int action_text;
    public static final int actions;
    public static final int activity_chooser_view_content;
    public static final int adView;
    public static final int add;
    public static final int alertTitle;
    public static final int always;
    public static final int async;
    public static final int auto;
    public static final int back;
    public static final int backgroundHeader;
    public static final int banner_text;
    public static final int beginning;
    public static final int billing_subtitle;
    public static final int billing_title;
    public static final int blocking;
    public static final int book;
    public static final int book_percent;
    public static final int bottom;
    public static final int bottom_chapter;
    /**
     * The five browser_actions fields hold the consecutive values 2131361873 to 2131361877, with
     * no other field between the lowest and highest of them.
     */
    public static final int browser_actions_header_text;
    public static final int browser_actions_menu_item_icon;
    public static final int browser_actions_menu_item_text;
    public static final int browser_actions_menu_items;
    public static final int browser_actions_menu_view;
    public static final int btn_bookmark;
    public static final int btn_copy;
    public static final int btn_share;
    public static final int buttonPanel;
    public static final int button_more;
    public static final int buttons;
    public static final int cancel_action;
    public static final int center;
    public static final int checkbox;
    public static final int checked;
    public static final int chronometer;
    public static final int collapseActionView;
    public static final int color;
    public static final int completedBox;
    /**
     * content_container (2131361899) follows contentPanel (2131361898) because uppercase P sorts
     * before the underscore; continueReading at 2131361900 comes after both.
     */
    public static final int container;
    public static final int content;
    public static final int contentPanel;
    public static final int content_container;
    public static final int continueReading;
    public static final int coordinator;
    public static final int custom;
    public static final int customPanel;
    public static final int decor_content_parent;
    public static final int default_activity_button;
    public static final int design_bottom_sheet;
    public static final int design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub;
    public static final int design_menu_item_text;
    public static final int design_navigation_view;
    public static final int dialog_button;
    public static final int disableHome;
    public static final int donut_progress;
    public static final int drawer_layout;
    public static final int dummy;
    public static final int editButton;
    public static final int edit_query;
    public static final int end;
    public static final int end_padder;
    public static final int expand_activities_button;
    public static final int expanded_menu;
    public static final int fab;
    public static final int fill;
    public static final int filled;
    public static final int fixed;
    public static final int forever;
    public static final int fragment_menu;
    public static final int fragments_contentframe;
    public static final int frame;
    public static final int ghost_view;
    public static final int grid;
    public static final int grid_container;
    public static final int group_divider;
    public static final int header;
    public static final int headerBackground;
    public static final int headerFrame;
    public static final int header_divider;
    public static final int home;
    public static final int homeAsUp;
    public static final int horizontalScrollView;
    public static final int horizontalScrollView2;
    public static final int icon;
    public static final int icon_group;
    public static final int ifRoom;
    public static final int image;
    public static final int imageContainer;
    public static final int imageFrame;
    public static final int imageHeader;
    public static final int imageView;
    public static final int imageView10;
    public static final int imageView2;
    public static final int imageView3;
    public static final int info;
    public static final int italic;
    public static final int item_touch_helper_previous_elevation;
    public static final int itemframe;
    public static final int labeled;
    public static final int largeLabel;
    public static final int left;
    public static final int line1;
    public static final int line3;
    public static final int listMode;
    public static final int list_container;
    public static final int list_item;
    public static final int listholder;
    public static final int main;
    public static final int masked;
    public static final int media_actions;
    /**
     * The fourteen menu_ fields here, 2131361975 to 2131361988, share four names with
     * MenuResources: menu_progress, menu_reading, menu_search and menu_share. They hold different
     * numbers there. IdResources.menu_search is 2131361987 while MenuResources.menu_search is
     * 2131623963. Both are plain ints, so qualifying with the wrong class compiles and simply
     * yields the other value.
     */
    public static final int menu;
    public static final int menu_bookmark;
    public static final int menu_chapters;
    public static final int menu_copy;
    public static final int menu_delete;
    public static final int menu_done;
    public static final int menu_go;
    public static final int menu_modify;
    public static final int menu_progress;
    public static final int menu_random;
    public static final int menu_reading;
    public static final int menu_reload;
    public static final int menu_save;
    public static final int menu_search;
    public static final int menu_share;
    public static final int menufab;
    public static final int message;
    public static final int middle;
    public static final int mini;
    public static final int mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag;
    public static final int multiply;
    /**
     * navMenuContainer precedes the seven nav_ fields and navigation_header_container follows
     * them. So nav_bookmarks through nav_view take 2131361997 to 2131362003 without interruption.
     */
    public static final int navMenuContainer;
    public static final int nav_bookmarks;
    public static final int nav_books;
    public static final int nav_explorer;
    /**
     * Names that look alike get unrelated numbers: home is 2131361943, nav_home 2131362000,
     * radio_home 2131362048, and MenuResources.menu_home 2131623940. None of these can be derived
     * from another.
     */
    public static final int nav_home;
    public static final int nav_send;
    public static final int nav_share;
    public static final int nav_view;
    public static final int navigation_header_container;
    public static final int never;
    public static final int next;
    public static final int none;
    public static final int normal;
    public static final int notecontainer;
    public static final int notification_background;
    public static final int notification_main_column;
    public static final int notification_main_column_container;
    public static final int off;
    public static final int on;
    public static final int outline;
    public static final int pager;
    public static final int parallax;
    public static final int parentPanel;
    public static final int parent_matrix;
    public static final int pin;
    public static final int proView;
    /**
     * The progress fields run from progressBar at 2131362022 to progress_text at 2131362030.
     * proView sorts and numbers just before them, at 2131362021, because uppercase V comes before
     * lowercase g.
     */
    public static final int progressBar;
    public static final int progress_circular;
    public static final int progress_container;
    public static final int progress_horizontal;
    public static final int progress_new;
    public static final int progress_new_percent;
    public static final int progress_old;
    public static final int progress_old_percent;
    public static final int progress_text;
    public static final int quotesLayout;
    /**
     * radio and radioGroup come first (2131362032, 2131362033), then radio_0 to radio_4 as one
     * consecutive run, then the named radio_ fields. Digits sort before every letter, so the
     * numbered five stay contiguous, and radio_0 plus n gives radio_n for n from 0 to 4.
     */
    public static final int radio;
    public static final int radioGroup;
    public static final int radio_0;
    public static final int radio_1;
    public static final int radio_2;
    public static final int radio_3;
    public static final int radio_4;
    /**
     * Eleven of the named radio_ fields are colors: amber, blue, brown, green, grey, indigo,
     * orange, purple, red, sea and teal. Other names such as radio_app, radio_home and
     * radio_settings fall between them alphabetically, so the colors do not form one numeric run.
     * MenuResources has menu_popup reading and verse fields for ten of these colors, all except
     * grey.
     */
    public static final int radio_amber;
    public static final int radio_app;
    public static final int radio_blue;
    public static final int radio_bookmarks;
    public static final int radio_books;
    public static final int radio_brown;
    public static final int radio_explore;
    public static final int radio_green;
    public static final int radio_grey;
    public static final int radio_home;
    public static final int radio_indigo;
    public static final int radio_orange;
    public static final int radio_pro;
    public static final int radio_purple;
    public static final int radio_red;
    public static final int radio_sea;
    public static final int radio_settings;
    public static final int radio_teal;
    public static final int readed;
    public static final int readed_chapters;
    public static final int results;
    public static final int right;
    public static final int right_icon;
    public static final int right_side;
    public static final int save_image_matrix;
    public static final int save_non_transition_alpha;
    public static final int save_scale_type;
    public static final int screen;
    public static final int scroll;
    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView all sort before scrollable
     * (2131362072) because uppercase letters come ahead of lowercase a. scrollView1, at
     * 2131362071, sits between scrollView and scrollable.
     */
    public static final int scrollIndicatorDown;
    public static final int scrollIndicatorUp;
    public static final int scrollView;
    public static final int scrollView1;
    public static final int scrollable;
    /**
     * The ten search_ fields occupy 2131362073 to 2131362082. They are followed directly by the
     * five seekBarPref fields at 2131362083 to 2131362087.
     */
    public static final int search_badge;
    public static final int search_bar;
    public static final int search_button;
    public static final int search_close_btn;
    public static final int search_edit_frame;
    public static final int search_go_btn;
    public static final int search_mag_icon;
    public static final int search_plate;
    public static final int search_src_text;
    public static final int search_voice_btn;
    public static final int seekBarPrefBarContainer;
    public static final int seekBarPrefSeekBar;
    public static final int seekBarPrefUnitsLeft;
    public static final int seekBarPrefUnitsRight;
    public static final int seekBarPrefValue;
    public static final int select_dialog_listview;
    public static final int selected;
    /**
     * The 33 share fields fill 2131362090 to 2131362122 in string order: share1, share10 through
     * share19, share2, share20 through share29, share3, share30 through share33, then share4
     * through share9. So share1 + 1 is share10 (2131362091) while share2 is 2131362101. For any n
     * above 1, adding n - 1 to share1 does not give share n.
     */
    public static final int share1;
    public static final int share10;
    public static final int share11;
    public static final int share12;
    public static final int share13;
    public static final int share14;
    public static final int share15;
    public static final int share16;
    public static final int share17;
    public static final int share18;
    public static final int share19;
    public static final int share2;
    public static final int share20;
    public static final int share21;
    public static final int share22;
    public static final int share23;
    public static final int share24;
    public static final int share25;
    public static final int share26;
    public static final int share27;
    public static final int share28;
    public static final int share29;
    public static final int share3;
    public static final int share30;
    public static final int share31;
    public static final int share32;
    public static final int share33;
    public static final int share4;
    public static final int share5;
    public static final int share6;
    public static final int share7;
    public static final int share8;
    public static final int share9;
    public static final int shortcut;
    public static final int showCustom;
    public static final int showHome;
    public static final int showTitle;
    public static final int sliding_tabs;
    public static final int smallLabel;
    public static final int snackbar_action;
    public static final int snackbar_text;
    public static final int spacer;
    public static final int split_action_bar;
    public static final int src_atop;
    public static final int src_in;
    public static final int src_over;
    public static final int start;
    public static final int status_bar_latest_event_content;
    public static final int stretch;
    public static final int submenuarrow;
    public static final int submit_area;
    public static final int subtitle;
    public static final int tabMode;
    /**
     * The eight tag_ fields hold the consecutive values 2131362145 to 2131362152, directly after
     * tabMode at 2131362144, since b sorts before g.
     */
    public static final int tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading;
    public static final int tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable;
    public static final int tag_transition_group;
    public static final int tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners;
    /**
     * text, text2, textSpacerNoButtons and textSpacerNoTitle run 2131362153 to 2131362156. No
     * field holds 2131362157. text_input_password_toggle picks up at 2131362158, ahead of the
     * textinput_ fields, because the underscore sorts before lowercase i.
     */
    public static final int text;
    public static final int text2;
    public static final int textSpacerNoButtons;
    public static final int textSpacerNoTitle;
    public static final int text_input_password_toggle;
    public static final int textinput_counter;
    public static final int textinput_error;
    public static final int textinput_helper_text;
    public static final int time;
    public static final int title;
    /**
     * title, titleContainer, titleDividerNoCustom and title_template run 2131362163 to 2131362166,
     * with the uppercase-led suffixes ahead of the underscore one.
     */
    public static final int titleContainer;
    public static final int titleDividerNoCustom;
    public static final int title_template;
    public static final int toolbar;
    public static final int toolbarContainer;
    public static final int toolbarShadow;
    public static final int top;
    public static final int topPanel;
    public static final int touch_outside;
    /**
     * The five transition_ fields run 2131362173 to 2131362177. The tv_ fields follow at
     * 2131362178 to 2131362182, with tv_header_subtitle before tv_header_title.
     */
    public static final int transition_current_scene;
    public static final int transition_layout_save;
    public static final int transition_position;
    public static final int transition_scene_layoutid_cache;
    public static final int transition_transform;
    public static final int tv_header_subtitle;
    public static final int tv_header_title;
    public static final int tv_progress;
    public static final int tv_title;
    public static final int tv_verse;
    public static final int unchecked;
    public static final int uniform;
    public static final int unlabeled;
    public static final int up;
    public static final int useLogo;
    public static final int verse_content;
    public static final int verse_direction;
    public static final int verse_note;
    public static final int view_offset_helper;
    public static final int visible;
    /**
     * The eight widget_ fields form the last group, 2131362193 to 2131362200. Only withText and
     * wrap_content sort after them, so wrap_content holds the largest value in the class.
     */
    public static final int widget_color;
    public static final int widget_content;
    public static final int widget_id;
    public static final int widget_open;
    public static final int widget_reload;
    public static final int widget_subtitle;
    public static final int widget_text;
    public static final int widget_title;
    public static final int withText;
    public static final int wrap_content;

    /**
     * Each field must receive exactly one assignment here; Java rejects a blank static final left
     * unset or assigned twice, so adding or renaming a field means editing both its declaration
     * and this block. Every line stores a literal and reads no other field, so the order of the
     * lines has no effect on any value.
     */
    static
    {
        // accept and add are stored before the uppercase names, out of both declaration and
        // numeric order. add's 2131361856 lies between adView at 2131361855 and alertTitle at
        // 2131361857, since uppercase V sorts before lowercase d.
        accept = 2131361801;
        add = 2131361856;
        Banner = 2131361793;
        MainLL = 2131361797;
        View02 = 2131361800;
        accessibility_action_clickable_span = 2131361802;
        accessibility_custom_action_0 = 2131361803;
        accessibility_custom_action_1 = 2131361804;
        accessibility_custom_action_10 = 2131361805;
        accessibility_custom_action_11 = 2131361806;
        accessibility_custom_action_12 = 2131361807;
        accessibility_custom_action_13 = 2131361808;
        accessibility_custom_action_14 = 2131361809;
        accessibility_custom_action_15 = 2131361810;
        accessibility_custom_action_16 = 2131361811;
        accessibility_custom_action_17 = 2131361812;
        accessibility_custom_action_18 = 2131361813;
        accessibility_custom_action_19 = 2131361814;
        accessibility_custom_action_2 = 2131361815;
        accessibility_custom_action_20 = 2131361816;
        accessibility_custom_action_21 = 2131361817;
        accessibility_custom_action_22 = 2131361818;
        accessibility_custom_action_23 = 2131361819;
        accessibility_custom_action_24 = 2131361820;
        accessibility_custom_action_25 = 2131361821;
        accessibility_custom_action_26 = 2131361822;
        accessibility_custom_action_27 = 2131361823;
        accessibility_custom_action_28 = 2131361824;
        accessibility_custom_action_29 = 2131361825;
        accessibility_custom_action_3 = 2131361826;
        accessibility_custom_action_30 = 2131361827;
        accessibility_custom_action_31 = 2131361828;
        accessibility_custom_action_4 = 2131361829;
        accessibility_custom_action_5 = 2131361830;
        accessibility_custom_action_6 = 2131361831;
        accessibility_custom_action_7 = 2131361832;
        accessibility_custom_action_8 = 2131361833;
        accessibility_custom_action_9 = 2131361834;
        action0 = 2131361835;
        action_bar = 2131361836;
        action_bar_activity_content = 2131361837;
        action_bar_container = 2131361838;
        action_bar_root = 2131361839;
        action_bar_spinner = 2131361840;
        action_bar_subtitle = 2131361841;
        action_bar_title = 2131361842;
        action_container = 2131361843;
        action_context_bar = 2131361844;
        action_divider = 2131361845;
        action_image = 2131361846;
        action_menu_divider = 2131361847;
        action_menu_presenter = 2131361848;
        action_mode_bar = 2131361849;
        action_mode_bar_stub = 2131361850;
        action_mode_close_button = 2131361851;
        action_text = 2131361852;
        actions = 2131361853;
        activity_chooser_view_content = 2131361854;
        adView = 2131361855;
        // alertTitle is 2131361857 and always is 2131361859, so 2131361858 is one of the numbers
        // inside the class's range that no field holds. Code must not assume that every value
        // between the lowest and the highest names a field.
        alertTitle = 2131361857;
        always = 2131361859;
        async = 2131361860;
        auto = 2131361861;
        back = 2131361862;
        backgroundHeader = 2131361863;
        banner_text = 2131361864;
        beginning = 2131361865;
        billing_subtitle = 2131361866;
        billing_title = 2131361867;
        blocking = 2131361868;
        book = 2131361869;
        book_percent = 2131361870;
        bottom = 2131361871;
        bottom_chapter = 2131361872;
        browser_actions_header_text = 2131361873;
        browser_actions_menu_item_icon = 2131361874;
        browser_actions_menu_item_text = 2131361875;
        browser_actions_menu_items = 2131361876;
        browser_actions_menu_view = 2131361877;
        btn_bookmark = 2131361878;
        btn_copy = 2131361879;
        btn_share = 2131361880;
        buttonPanel = 2131361881;
        button_more = 2131361882;
        buttons = 2131361883;
        cancel_action = 2131361884;
        center = 2131361885;
        // center at 2131361885 and checkbox at 2131361888 leave 2131361886 and 2131361887 to no
        // field. collapseActionView starts at 2131361893, after chronometer's 2131361890, which
        // skips two more numbers.
        checkbox = 2131361888;
        checked = 2131361889;
        chronometer = 2131361890;
        collapseActionView = 2131361893;
        color = 2131361894;
        completedBox = 2131361895;
        container = 2131361896;
        content = 2131361897;
        contentPanel = 2131361898;
        content_container = 2131361899;
        continueReading = 2131361900;
        coordinator = 2131361901;
        custom = 2131361902;
        customPanel = 2131361903;
        decor_content_parent = 2131361904;
        default_activity_button = 2131361905;
        design_bottom_sheet = 2131361906;
        design_menu_item_action_area = 2131361907;
        design_menu_item_action_area_stub = 2131361908;
        design_menu_item_text = 2131361909;
        design_navigation_view = 2131361910;
        dialog_button = 2131361911;
        disableHome = 2131361912;
        donut_progress = 2131361913;
        drawer_layout = 2131361914;
        dummy = 2131361915;
        editButton = 2131361916;
        edit_query = 2131361917;
        end = 2131361918;
        end_padder = 2131361919;
        // end_padder ends at 2131361919 and expand_activities_button resumes at 2131361923,
        // skipping three numbers. Only the three between Banner and MainLL make as wide a gap.
        expand_activities_button = 2131361923;
        expanded_menu = 2131361924;
        fab = 2131361925;
        fill = 2131361926;
        // fill is 2131361926 and filled is 2131361929; the two numbers between them belong to no
        // field.
        filled = 2131361929;
        fixed = 2131361930;
        forever = 2131361931;
        fragment_menu = 2131361932;
        fragments_contentframe = 2131361933;
        frame = 2131361934;
        ghost_view = 2131361935;
        grid = 2131361936;
        grid_container = 2131361937;
        group_divider = 2131361938;
        header = 2131361939;
        // header_divider is assigned before headerBackground and headerFrame but holds the larger
        // value, 2131361942, because uppercase B and F sort before the underscore.
        header_divider = 2131361942;
        headerBackground = 2131361940;
        headerFrame = 2131361941;
        home = 2131361943;
        homeAsUp = 2131361944;
        horizontalScrollView = 2131361945;
        horizontalScrollView2 = 2131361946;
        icon = 2131361947;
        icon_group = 2131361948;
        ifRoom = 2131361949;
        image = 2131361950;
        imageContainer = 2131361951;
        imageFrame = 2131361952;
        imageHeader = 2131361953;
        // imageView10 (2131361955) sits between imageView (2131361954) and imageView2
        // (2131361956), by the same string ordering that sets the share and custom action numbers.
        imageView = 2131361954;
        imageView10 = 2131361955;
        imageView2 = 2131361956;
        imageView3 = 2131361957;
        info = 2131361958;
        italic = 2131361959;
        item_touch_helper_previous_elevation = 2131361960;
        itemframe = 2131361961;
        labeled = 2131361962;
        largeLabel = 2131361963;
        left = 2131361964;
        line1 = 2131361965;
        line3 = 2131361966;
        listMode = 2131361967;
        list_container = 2131361968;
        list_item = 2131361969;
        listholder = 2131361970;
        main = 2131361971;
        masked = 2131361972;
        media_actions = 2131361973;
        menu = 2131361974;
        menu_bookmark = 2131361975;
        menu_chapters = 2131361976;
        menu_copy = 2131361977;
        menu_delete = 2131361978;
        menu_done = 2131361979;
        menu_go = 2131361980;
        menu_modify = 2131361981;
        menu_progress = 2131361982;
        menu_random = 2131361983;
        menu_reading = 2131361984;
        menu_reload = 2131361985;
        menu_save = 2131361986;
        menu_search = 2131361987;
        menu_share = 2131361988;
        menufab = 2131361989;
        message = 2131361990;
        middle = 2131361991;
        mini = 2131361992;
        mtrl_child_content_container = 2131361993;
        mtrl_internal_children_alpha_tag = 2131361994;
        multiply = 2131361995;
        navMenuContainer = 2131361996;
        nav_bookmarks = 2131361997;
        nav_books = 2131361998;
        nav_explorer = 2131361999;
        nav_home = 2131362000;
        nav_send = 2131362001;
        nav_share = 2131362002;
        nav_view = 2131362003;
        navigation_header_container = 2131362004;
        never = 2131362005;
        next = 2131362006;
        none = 2131362007;
        normal = 2131362008;
        notecontainer = 2131362009;
        notification_background = 2131362010;
        notification_main_column = 2131362011;
        notification_main_column_container = 2131362012;
        off = 2131362013;
        on = 2131362014;
        outline = 2131362015;
        pager = 2131362016;
        parallax = 2131362017;
        parentPanel = 2131362018;
        parent_matrix = 2131362019;
        pin = 2131362020;
        proView = 2131362021;
        progressBar = 2131362022;
        progress_circular = 2131362023;
        progress_container = 2131362024;
        progress_horizontal = 2131362025;
        progress_new = 2131362026;
        progress_new_percent = 2131362027;
        progress_old = 2131362028;
        progress_old_percent = 2131362029;
        progress_text = 2131362030;
        quotesLayout = 2131362031;
        radio = 2131362032;
        radioGroup = 2131362033;
        // radio_0 through radio_4 get 2131362034 to 2131362038; radio_4 + 1 is radio_amber, not
        // another numbered field.
        radio_0 = 2131362034;
        radio_1 = 2131362035;
        radio_2 = 2131362036;
        radio_3 = 2131362037;
        radio_4 = 2131362038;
        radio_amber = 2131362039;
        radio_app = 2131362040;
        radio_blue = 2131362041;
        radio_bookmarks = 2131362042;
        radio_books = 2131362043;
        radio_brown = 2131362044;
        radio_explore = 2131362045;
        radio_green = 2131362046;
        radio_grey = 2131362047;
        radio_home = 2131362048;
        radio_indigo = 2131362049;
        radio_orange = 2131362050;
        radio_pro = 2131362051;
        radio_purple = 2131362052;
        radio_red = 2131362053;
        radio_sea = 2131362054;
        radio_settings = 2131362055;
        radio_teal = 2131362056;
        readed = 2131362057;
        readed_chapters = 2131362058;
        results = 2131362059;
        right = 2131362060;
        right_icon = 2131362061;
        right_side = 2131362062;
        save_image_matrix = 2131362063;
        save_non_transition_alpha = 2131362064;
        save_scale_type = 2131362065;
        screen = 2131362066;
        scroll = 2131362067;
        scrollIndicatorDown = 2131362068;
        scrollIndicatorUp = 2131362069;
        scrollView = 2131362070;
        scrollView1 = 2131362071;
        scrollable = 2131362072;
        search_badge = 2131362073;
        search_bar = 2131362074;
        search_button = 2131362075;
        search_close_btn = 2131362076;
        search_edit_frame = 2131362077;
        search_go_btn = 2131362078;
        search_mag_icon = 2131362079;
        search_plate = 2131362080;
        search_src_text = 2131362081;
        search_voice_btn = 2131362082;
        seekBarPrefBarContainer = 2131362083;
        seekBarPrefSeekBar = 2131362084;
        seekBarPrefUnitsLeft = 2131362085;
        seekBarPrefUnitsRight = 2131362086;
        seekBarPrefValue = 2131362087;
        select_dialog_listview = 2131362088;
        selected = 2131362089;
        share1 = 2131362090;
        share10 = 2131362091;
        share11 = 2131362092;
        share12 = 2131362093;
        share13 = 2131362094;
        share14 = 2131362095;
        share15 = 2131362096;
        share16 = 2131362097;
        share17 = 2131362098;
        share18 = 2131362099;
        share19 = 2131362100;
        share2 = 2131362101;
        share20 = 2131362102;
        share21 = 2131362103;
        share22 = 2131362104;
        share23 = 2131362105;
        share24 = 2131362106;
        share25 = 2131362107;
        share26 = 2131362108;
        share27 = 2131362109;
        share28 = 2131362110;
        share29 = 2131362111;
        share3 = 2131362112;
        share30 = 2131362113;
        share31 = 2131362114;
        share32 = 2131362115;
        share33 = 2131362116;
        share4 = 2131362117;
        share5 = 2131362118;
        share6 = 2131362119;
        share7 = 2131362120;
        share8 = 2131362121;
        share9 = 2131362122;
        shortcut = 2131362123;
        showCustom = 2131362124;
        showHome = 2131362125;
        showTitle = 2131362126;
        sliding_tabs = 2131362127;
        smallLabel = 2131362128;
        snackbar_action = 2131362129;
        snackbar_text = 2131362130;
        // snackbar_text at 2131362130 and spacer at 2131362133 skip 2131362131 and 2131362132.
        // This is the last two-number gap; only the single 2131362157 comes after it.
        spacer = 2131362133;
        split_action_bar = 2131362134;
        src_atop = 2131362135;
        src_in = 2131362136;
        src_over = 2131362137;
        start = 2131362138;
        status_bar_latest_event_content = 2131362139;
        stretch = 2131362140;
        submenuarrow = 2131362141;
        submit_area = 2131362142;
        subtitle = 2131362143;
        tabMode = 2131362144;
        tag_accessibility_actions = 2131362145;
        tag_accessibility_clickable_spans = 2131362146;
        tag_accessibility_heading = 2131362147;
        tag_accessibility_pane_title = 2131362148;
        tag_screen_reader_focusable = 2131362149;
        tag_transition_group = 2131362150;
        tag_unhandled_key_event_manager = 2131362151;
        tag_unhandled_key_listeners = 2131362152;
        text = 2131362153;
        text2 = 2131362154;
        textSpacerNoButtons = 2131362155;
        textSpacerNoTitle = 2131362156;
        text_input_password_toggle = 2131362158;
        textinput_counter = 2131362159;
        textinput_error = 2131362160;
        textinput_helper_text = 2131362161;
        time = 2131362162;
        title = 2131362163;
        titleContainer = 2131362164;
        titleDividerNoCustom = 2131362165;
        title_template = 2131362166;
        toolbar = 2131362167;
        toolbarContainer = 2131362168;
        toolbarShadow = 2131362169;
        top = 2131362170;
        topPanel = 2131362171;
        touch_outside = 2131362172;
        transition_current_scene = 2131362173;
        transition_layout_save = 2131362174;
        transition_position = 2131362175;
        transition_scene_layoutid_cache = 2131362176;
        transition_transform = 2131362177;
        tv_header_subtitle = 2131362178;
        tv_header_title = 2131362179;
        tv_progress = 2131362180;
        tv_title = 2131362181;
        tv_verse = 2131362182;
        unchecked = 2131362183;
        uniform = 2131362184;
        unlabeled = 2131362185;
        up = 2131362186;
        useLogo = 2131362187;
        // verse_content, verse_direction and verse_note take 2131362188 to 2131362190. tv_verse, a
        // separate name, is 2131362182.
        verse_content = 2131362188;
        verse_direction = 2131362189;
        verse_note = 2131362190;
        view_offset_helper = 2131362191;
        visible = 2131362192;
        widget_color = 2131362193;
        widget_content = 2131362194;
        widget_id = 2131362195;
        widget_open = 2131362196;
        widget_reload = 2131362197;
        widget_subtitle = 2131362198;
        widget_text = 2131362199;
        widget_title = 2131362200;
        withText = 2131362201;
        // wrap_content is the last field in character order and holds the highest value. The 392
        // fields span 2131361793 to 2131362202, which is 410 numbers, and 18 of them are held by
        // no field.
        wrap_content = 2131362202;
    }
}
