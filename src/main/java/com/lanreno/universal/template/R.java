package com.lanreno.universal.template;

public final class R {
    /**
     * Integer handles for drawable resources, passed to calls such as getDrawable or setImageResource
     * in place of a file name. Each value has the form 0xPPTTEEEE: a package byte, a type byte, then a
     * 16-bit entry index. Every entry in this class shares the prefix 0x7f02, and none is zero, which
     * the platform treats as "no resource". Each value must equal the matching entry in the resource
     * table packaged with the app. A value edited here alone makes lookups return a different drawable
     * or throw Resources.NotFoundException.
     */
    public static final class drawable {
        /**
         * Worked example: 2130837510 is 0x7f020006, so package 0x7f, type 0x02, entry 6. These are
         * static final int fields with literal values, so javac copies the number into every class
         * that reads them. A caller compiled against an older value keeps that value until it is
         * rebuilt.
         */
        public static final int abc_ab_share_pack_holo_dark = 2130837510;
        public static final int abc_ab_share_pack_holo_light = 2130837511;
        public static final int abc_btn_check_material = 2130837512;
        public static final int abc_btn_check_to_on_mtrl_000 = 2130837513;
        public static final int abc_btn_check_to_on_mtrl_015 = 2130837514;
        public static final int abc_btn_radio_material = 2130837515;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130837516;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130837517;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837518;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837519;
        public static final int abc_cab_background_internal_bg = 2130837520;
        public static final int abc_cab_background_top_material = 2130837521;
        public static final int abc_cab_background_top_mtrl_alpha = 2130837522;
        public static final int abc_edit_text_material = 2130837523;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837524;
        public static final int abc_ic_clear_mtrl_alpha = 2130837525;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837526;
        public static final int abc_ic_go_search_api_mtrl_alpha = 2130837527;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837528;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130837529;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837530;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837531;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837532;
        public static final int abc_ic_menu_share_mtrl_alpha = 2130837533;
        public static final int abc_ic_search_api_mtrl_alpha = 2130837534;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837535;
        public static final int abc_item_background_holo_dark = 2130837536;
        public static final int abc_item_background_holo_light = 2130837537;
        public static final int abc_list_divider_mtrl_alpha = 2130837538;
        public static final int abc_list_focused_holo = 2130837539;
        public static final int abc_list_longpressed_holo = 2130837540;
        public static final int abc_list_pressed_holo_dark = 2130837541;
        public static final int abc_list_pressed_holo_light = 2130837542;
        public static final int abc_list_selector_background_transition_holo_dark = 2130837543;
        public static final int abc_list_selector_background_transition_holo_light = 2130837544;
        public static final int abc_list_selector_disabled_holo_dark = 2130837545;
        public static final int abc_list_selector_disabled_holo_light = 2130837546;
        public static final int abc_list_selector_holo_dark = 2130837547;
        public static final int abc_list_selector_holo_light = 2130837548;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837549;
        public static final int abc_popup_background_mtrl_mult = 2130837550;
        public static final int abc_spinner_mtrl_am_alpha = 2130837551;
        public static final int abc_switch_thumb_material = 2130837552;
        public static final int abc_switch_track_mtrl_alpha = 2130837553;
        public static final int abc_tab_indicator_material = 2130837554;
        public static final int abc_tab_indicator_mtrl_alpha = 2130837555;
        public static final int abc_textfield_activated_mtrl_alpha = 2130837556;
        public static final int abc_textfield_default_mtrl_alpha = 2130837557;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130837558;
        public static final int abc_textfield_search_default_mtrl_alpha = 2130837559;
        public static final int abc_textfield_search_material = 2130837560;
        /**
         * The indices are not contiguous. abc_textfield_search_material is 2130837560 (0x7f020038)
         * and the next value is 2130837590 (0x7f020056). The list is ordered by name, so a gap
         * only means no drawable with that index is named here. Code must never derive one ID from
         * another by adding an offset.
         */
        public static final int common_full_open_on_phone = 2130837590;
        public static final int common_ic_googleplayservices = 2130837591;
        public static final int common_signin_btn_icon_dark = 2130837592;
        public static final int common_signin_btn_icon_disabled_dark = 2130837593;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837594;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837595;
        public static final int common_signin_btn_icon_disabled_light = 2130837596;
        public static final int common_signin_btn_icon_focus_dark = 2130837597;
        public static final int common_signin_btn_icon_focus_light = 2130837598;
        public static final int common_signin_btn_icon_light = 2130837599;
        public static final int common_signin_btn_icon_normal_dark = 2130837600;
        public static final int common_signin_btn_icon_normal_light = 2130837601;
        public static final int common_signin_btn_icon_pressed_dark = 2130837602;
        public static final int common_signin_btn_icon_pressed_light = 2130837603;
        public static final int common_signin_btn_text_dark = 2130837604;
        public static final int common_signin_btn_text_disabled_dark = 2130837605;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837606;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837607;
        public static final int common_signin_btn_text_disabled_light = 2130837608;
        public static final int common_signin_btn_text_focus_dark = 2130837609;
        public static final int common_signin_btn_text_focus_light = 2130837610;
        public static final int common_signin_btn_text_light = 2130837611;
        public static final int common_signin_btn_text_normal_dark = 2130837612;
        public static final int common_signin_btn_text_normal_light = 2130837613;
        public static final int common_signin_btn_text_pressed_dark = 2130837614;
        public static final int common_signin_btn_text_pressed_light = 2130837615;
        public static final int homescreen_app_icon_colors = 2130837621;
        public static final int ic_action_search = 2130837622;
        public static final int ic_launcher = 2130837632;
        public static final int ic_plusone_medium_off_client = 2130837635;
        public static final int ic_plusone_small_off_client = 2130837636;
        public static final int ic_plusone_standard_off_client = 2130837637;
        public static final int ic_plusone_tall_off_client = 2130837638;
        public static final int icon = 2130837639;
        public static final int icon_bookmark = 2130837640;
        public static final int icon_notepad = 2130837641;
        public static final int item_detail_button = 2130837642;
        public static final int launch = 2130837643;
        public static final int marker = 2130837646;
        public static final int marker2 = 2130837647;
        public static final int nav_list = 2130837649;
        public static final int nav_map = 2130837650;
        public static final int nav_notes = 2130837651;
        public static final int nav_search = 2130837652;
        public static final int nav_settings = 2130837653;
        public static final int powered_by_google_dark = 2130837654;
        public static final int powered_by_google_light = 2130837655;
        public static final int twitter_icon = 2130837687;
        public static final int upcoming_after = 2130837688;
        public static final int upcoming_before = 2130837689;
    }
    /**
     * View and menu item IDs, matched by findViewById and by menu callbacks such as
     * onOptionsItemSelected. All share the prefix 0x7f0b; for example, home is 2131427328 =
     * 0x7f0b0000, entry 0. findViewById only searches the subtree of the view it is called on. A valid
     * ID can therefore still return null if that view's layout holds no element with it.
     */
    public static final class id {
        /**
         * Entries are ordered by name, not by value. NotesContent (2131427590, entry 0x106) sits
         * above NotesLabel (2131427589, entry 0x105). IDs are compared with ==, and their relative
         * order carries no meaning.
         */
        public static final int NotesContent = 2131427590;
        public static final int NotesLabel = 2131427589;
        public static final int Root_View = 2131427585;
        public static final int action_bar = 2131427397;
        public static final int action_bar_activity_content = 2131427331;
        public static final int action_bar_container = 2131427396;
        public static final int action_bar_root = 2131427392;
        public static final int action_bar_spinner = 2131427330;
        public static final int action_bar_subtitle = 2131427379;
        public static final int action_bar_title = 2131427378;
        public static final int action_context_bar = 2131427398;
        public static final int action_menu_divider = 2131427333;
        public static final int action_menu_presenter = 2131427334;
        public static final int action_mode_bar = 2131427394;
        public static final int action_mode_bar_stub = 2131427393;
        public static final int action_mode_close_button = 2131427380;
        public static final int activity_chooser_view_content = 2131427381;
        public static final int adjust_height = 2131427358;
        public static final int adjust_width = 2131427359;
        public static final int always = 2131427348;
        public static final int beginning = 2131427355;
        public static final int book_now = 2131427371;
        public static final int buyButton = 2131427368;
        public static final int buy_now = 2131427372;
        public static final int buy_with_google = 2131427373;
        public static final int checkbox = 2131427389;
        public static final int classic = 2131427375;
        public static final int collapseActionView = 2131427349;
        public static final int decor_content_parent = 2131427395;
        public static final int default_activity_button = 2131427384;
        public static final int dialog = 2131427353;
        public static final int disableHome = 2131427341;
        public static final int donate_with_google = 2131427374;
        public static final int dropdown = 2131427354;
        public static final int edit_query = 2131427399;
        public static final int end = 2131427356;
        public static final int expand_activities_button = 2131427382;
        public static final int expanded_menu = 2131427388;
        public static final int grayscale = 2131427376;
        public static final int holo_dark = 2131427363;
        public static final int holo_light = 2131427364;
        public static final int home = 2131427328;
        public static final int homeAsUp = 2131427342;
        public static final int hybrid = 2131427360;
        public static final int icon = 2131427386;
        public static final int ifRoom = 2131427350;
        public static final int image = 2131427383;
        public static final int listMode = 2131427338;
        public static final int list_item = 2131427385;
        public static final int map = 2131427592;
        public static final int match_parent = 2131427370;
        /**
         * These fields are final with literal values, so they are constant expressions and can
         * serve as case labels in a switch on a menu item ID. If they were made non-final, such
         * switches would stop compiling.
         */
        public static final int menu_notes = 2131427595;
        public static final int menu_search = 2131427593;
        public static final int menu_settings = 2131427594;
        public static final int middle = 2131427357;
        public static final int mla_list = 2131427586;
        public static final int mla_map = 2131427587;
        public static final int mla_rl = 2131427588;
        public static final int monochrome = 2131427377;
        public static final int never = 2131427351;
        public static final int none = 2131427343;
        public static final int normal = 2131427339;
        public static final int parent_view_group = 2131427591;
        public static final int production = 2131427365;
        public static final int progress_circular = 2131427335;
        public static final int progress_horizontal = 2131427336;
        public static final int radio = 2131427391;
        public static final int sandbox = 2131427366;
        public static final int satellite = 2131427361;
        public static final int search_badge = 2131427401;
        public static final int search_bar = 2131427400;
        public static final int search_button = 2131427402;
        public static final int search_close_btn = 2131427407;
        public static final int search_edit_frame = 2131427403;
        public static final int search_go_btn = 2131427409;
        public static final int search_mag_icon = 2131427404;
        public static final int search_plate = 2131427405;
        public static final int search_src_text = 2131427406;
        public static final int search_voice_btn = 2131427410;
        public static final int selectionDetails = 2131427369;
        public static final int shortcut = 2131427390;
        public static final int showCustom = 2131427344;
        public static final int showHome = 2131427345;
        public static final int showTitle = 2131427346;
        public static final int spinner_row_icon = 2131427486;
        public static final int spinner_row_text = 2131427487;
        public static final int split_action_bar = 2131427332;
        public static final int strict_sandbox = 2131427367;
        public static final int submit_area = 2131427408;
        public static final int tabMode = 2131427340;
        public static final int terrain = 2131427362;
        public static final int title = 2131427387;
        public static final int up = 2131427329;
        public static final int useLogo = 2131427347;
        public static final int withText = 2131427352;
        public static final int wrap_content = 2131427337;
    }
    /**
     * Layout resource IDs for setContentView and LayoutInflater.inflate, all with the prefix 0x7f03.
     * abc_action_bar_title_item is 2130903040 = 0x7f030000, entry 0.
     */
    public static final class layout {
        public static final int abc_action_bar_title_item = 2130903040;
        public static final int abc_action_bar_up_container = 2130903041;
        public static final int abc_action_bar_view_list_nav_layout = 2130903042;
        public static final int abc_action_menu_item_layout = 2130903043;
        public static final int abc_action_menu_layout = 2130903044;
        public static final int abc_action_mode_bar = 2130903045;
        public static final int abc_action_mode_close_item_material = 2130903046;
        public static final int abc_activity_chooser_view = 2130903047;
        public static final int abc_activity_chooser_view_include = 2130903048;
        public static final int abc_activity_chooser_view_list_item = 2130903049;
        public static final int abc_expanded_menu_layout = 2130903050;
        public static final int abc_list_menu_item_checkbox = 2130903051;
        public static final int abc_list_menu_item_icon = 2130903052;
        public static final int abc_list_menu_item_layout = 2130903053;
        public static final int abc_list_menu_item_radio = 2130903054;
        public static final int abc_popup_menu_item_layout = 2130903055;
        public static final int abc_screen_content_include = 2130903056;
        public static final int abc_screen_simple = 2130903057;
        public static final int abc_screen_simple_overlay_action_mode = 2130903058;
        public static final int abc_screen_toolbar = 2130903059;
        public static final int abc_search_dropdown_item_icons_2line = 2130903060;
        public static final int abc_search_view = 2130903061;
        public static final int abc_simple_dropdown_hint = 2130903062;
        public static final int root_launch = 2130903079;
        public static final int support_simple_spinner_dropdown_item = 2130903081;
        /**
         * From here on the entries are written in hex, but they share the numbering of the decimal
         * ones above. For example, 0x7f030028 (simple_map_layout) is 2130903080, which falls
         * between root_launch (2130903079) and support_simple_spinner_dropdown_item (2130903081).
         * Uniqueness has to be checked across both notations.
         */
        public static final int icon_spinner_row = 0x7f030020;
        public static final int map_list_activity = 0x7f030023;
        public static final int map_list_activity_w_flipper = 0x7f030024;
        public static final int notes_dialog = 0x7f030025;
        public static final int parent_activity = 0x7f030026;
        public static final int simple_map_layout = 0x7f030028;
    }
    /**
     * String resource IDs for getString, setText and similar calls, all with the prefix 0x7f0c.
     * abc_action_mode_done is 2131492864 = 0x7f0c0000, entry 0. The int only selects the entry; the
     * text returned depends on the locale and configuration in effect at lookup time. Format strings
     * need their arguments supplied through getString(id, args...), otherwise the placeholders are
     * returned as written.
     */
    public static final class string {
        public static final int abc_action_bar_home_description = 2131492865;
        public static final int abc_action_bar_home_description_format = 2131492869;
        public static final int abc_action_bar_home_subtitle_description_format = 2131492870;
        public static final int abc_action_bar_up_description = 2131492866;
        public static final int abc_action_menu_overflow_description = 2131492867;
        public static final int abc_action_mode_done = 2131492864;
        public static final int abc_activity_chooser_view_see_all = 2131492877;
        public static final int abc_activitychooserview_choose_application = 2131492876;
        public static final int abc_searchview_description_clear = 2131492873;
        public static final int abc_searchview_description_query = 2131492872;
        public static final int abc_searchview_description_search = 2131492871;
        public static final int abc_searchview_description_submit = 2131492874;
        public static final int abc_searchview_description_voice = 2131492875;
        public static final int abc_shareactionprovider_share_with = 2131492879;
        public static final int abc_shareactionprovider_share_with_application = 2131492878;
        public static final int abc_toolbar_collapse_description = 2131492868;
        public static final int accept = 2131492882;
        public static final int app_name = 2131492916;
        public static final int cancel = 0x7f0c003a;
        public static final int com_crashlytics_android_build_id = 2131492915;
        public static final int common_android_wear_notification_needs_update_text = 2131492889;
        public static final int common_android_wear_update_text = 2131492902;
        public static final int common_android_wear_update_title = 2131492900;
        public static final int common_google_play_services_enable_button = 2131492898;
        public static final int common_google_play_services_enable_text = 2131492897;
        public static final int common_google_play_services_enable_title = 2131492896;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131492891;
        public static final int common_google_play_services_install_button = 2131492895;
        public static final int common_google_play_services_install_text_phone = 2131492893;
        public static final int common_google_play_services_install_text_tablet = 2131492894;
        public static final int common_google_play_services_install_title = 2131492892;
        public static final int common_google_play_services_invalid_account_text = 2131492906;
        public static final int common_google_play_services_invalid_account_title = 2131492905;
        public static final int common_google_play_services_needs_enabling_title = 2131492890;
        public static final int common_google_play_services_network_error_text = 2131492904;
        public static final int common_google_play_services_network_error_title = 2131492903;
        public static final int common_google_play_services_notification_needs_installation_title = 2131492887;
        public static final int common_google_play_services_notification_needs_update_title = 2131492888;
        public static final int common_google_play_services_notification_ticker = 2131492886;
        public static final int common_google_play_services_unknown_issue = 2131492907;
        public static final int common_google_play_services_unsupported_text = 2131492909;
        public static final int common_google_play_services_unsupported_title = 2131492908;
        public static final int common_google_play_services_update_button = 2131492910;
        public static final int common_google_play_services_update_text = 2131492901;
        public static final int common_google_play_services_update_title = 2131492899;
        public static final int common_open_on_phone = 2131492913;
        public static final int common_signin_button_text = 2131492911;
        public static final int common_signin_button_text_long = 2131492912;
        public static final int create_calendar_message = 2131492885;
        public static final int create_calendar_title = 2131492884;
        /**
         * debug_map_api_key, map_api_key and production_map_api_key are three distinct IDs.
         * Nothing in this class selects among them; whichever code reads one gets exactly that
         * entry.
         */
        public static final int debug_map_api_key = 2131492919;
        public static final int decline = 2131492883;
        /**
         * The hex entries continue directly after the highest decimal one. production_map_api_key
         * is 2131492920 = 0x7f0c0038, followed by install 0x7f0c0039 (2131492921), cancel
         * 0x7f0c003a (2131492922) and installGoogleMaps 0x7f0c003b (2131492923). A new string must
         * not reuse any of these indices.
         */
        public static final int install = 0x7f0c0039;
        public static final int installGoogleMaps = 0x7f0c003b;
        public static final int map_api_key = 2131492918;
        public static final int production_map_api_key = 2131492920;
        public static final int search_hint = 2131492917;
        public static final int store_picture_message = 2131492881;
        public static final int store_picture_title = 2131492880;
        public static final int wallet_buy_button_place_holder = 2131492914;
    }
    /**
     * Style and theme IDs, used with setTheme, ContextThemeWrapper or as a defStyleRes argument. All
     * share the prefix 0x7f0d. The range runs from Widget_AppCompat_ActionBar at 2131558400
     * (0x7f0d0000, entry 0) up to AppTheme at 2131558646 (0x7f0d00f6, entry 246). Each field name is
     * the style name with every dot replaced by an underscore, so Theme_AppCompat_Light names the
     * style Theme.AppCompat.Light. A style that needs a field here cannot have a name that differs
     * from another only by dot versus underscore, because both would map to the same identifier.
     */
    public static final class style {
        /**
         * A theme set through setTheme takes effect only for views inflated afterwards, since
         * views read theme attributes at inflation. It has to be applied before the activity's
         * content view is created; already-built views keep their old look. Like the other
         * classes, these constants are inlined into callers at compile time, so changing one here
         * requires rebuilding everything that uses it.
         */
        public static final int AppTheme = 2131558646;
        /**
         * Inheritance between styles is not encoded in the values. Base_TextAppearance_AppCompat
         * (2131558552) and TextAppearance_AppCompat (2131558456) are 96 entries apart, and
         * neighbouring numbers say nothing about related styles. Any relation has to be read from
         * the style definitions, not inferred from the IDs.
         */
        public static final int Base_TextAppearance_AppCompat = 2131558552;
        public static final int Base_TextAppearance_AppCompat_Body1 = 2131558563;
        public static final int Base_TextAppearance_AppCompat_Body2 = 2131558562;
        public static final int Base_TextAppearance_AppCompat_Button = 2131558566;
        public static final int Base_TextAppearance_AppCompat_Caption = 2131558564;
        public static final int Base_TextAppearance_AppCompat_Display1 = 2131558556;
        public static final int Base_TextAppearance_AppCompat_Display2 = 2131558555;
        public static final int Base_TextAppearance_AppCompat_Display3 = 2131558554;
        public static final int Base_TextAppearance_AppCompat_Display4 = 2131558553;
        public static final int Base_TextAppearance_AppCompat_Headline = 2131558557;
        public static final int Base_TextAppearance_AppCompat_Inverse = 2131558567;
        public static final int Base_TextAppearance_AppCompat_Large = 2131558568;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131558569;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131558533;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131558534;
        public static final int Base_TextAppearance_AppCompat_Medium = 2131558570;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131558571;
        public static final int Base_TextAppearance_AppCompat_Menu = 2131558565;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 2131558535;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131558537;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131558536;
        public static final int Base_TextAppearance_AppCompat_Small = 2131558572;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131558573;
        public static final int Base_TextAppearance_AppCompat_Subhead = 2131558560;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131558561;
        public static final int Base_TextAppearance_AppCompat_Title = 2131558558;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131558559;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131558512;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131558514;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131558516;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131558513;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131558515;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131558511;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131558510;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131558523;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131558531;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131558532;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131558551;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131558524;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131558546;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131558545;
        public static final int Base_ThemeOverlay_AppCompat = 2131558618;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131558621;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131558620;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131558622;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2131558619;
        public static final int Base_Theme_AppCompat = 2131558607;
        public static final int Base_Theme_AppCompat_CompactMenu = 2131558610;
        public static final int Base_Theme_AppCompat_Dialog = 2131558612;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131558616;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131558614;
        public static final int Base_Theme_AppCompat_Light = 2131558608;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131558609;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2131558613;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131558617;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131558615;
        public static final int Base_V11_Theme_AppCompat = 2131558623;
        public static final int Base_V11_Theme_AppCompat_Dialog = 2131558625;
        public static final int Base_V11_Theme_AppCompat_Light = 2131558624;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131558626;
        public static final int Base_V14_Theme_AppCompat = 2131558627;
        public static final int Base_V14_Theme_AppCompat_Dialog = 2131558629;
        public static final int Base_V14_Theme_AppCompat_Light = 2131558628;
        public static final int Base_V14_Theme_AppCompat_Light_Dialog = 2131558630;
        public static final int Base_V21_Theme_AppCompat = 2131558631;
        public static final int Base_V21_Theme_AppCompat_Dialog = 2131558633;
        public static final int Base_V21_Theme_AppCompat_Light = 2131558632;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131558634;
        public static final int Base_V7_Theme_AppCompat = 2131558605;
        public static final int Base_V7_Theme_AppCompat_Dialog = 2131558611;
        public static final int Base_V7_Theme_AppCompat_Light = 2131558606;
        public static final int Base_Widget_AppCompat_ActionBar = 2131558495;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131558497;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131558502;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131558506;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131558504;
        public static final int Base_Widget_AppCompat_ActionButton = 2131558499;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131558500;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131558501;
        public static final int Base_Widget_AppCompat_ActionMode = 2131558509;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 2131558540;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131558538;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131558550;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131558549;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131558521;
        public static final int Base_Widget_AppCompat_EditText = 2131558548;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 2131558496;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131558498;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131558503;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131558507;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131558508;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131558505;
        public static final int Base_Widget_AppCompat_Light_ActivityChooserView = 2131558541;
        public static final int Base_Widget_AppCompat_Light_AutoCompleteTextView = 2131558539;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131558530;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131558528;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 2131558526;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 2131558522;
        public static final int Base_Widget_AppCompat_ListView_Menu = 2131558525;
        public static final int Base_Widget_AppCompat_PopupMenu = 2131558529;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131558527;
        public static final int Base_Widget_AppCompat_PopupWindow = 2131558542;
        public static final int Base_Widget_AppCompat_ProgressBar = 2131558518;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131558517;
        public static final int Base_Widget_AppCompat_SearchView = 2131558547;
        public static final int Base_Widget_AppCompat_Spinner = 2131558519;
        public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131558520;
        public static final int Base_Widget_AppCompat_Toolbar = 2131558543;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131558544;
        public static final int Map_List_ViewFlipper = 2131558645;
        public static final int Platform_AppCompat = 2131558601;
        public static final int Platform_AppCompat_Dialog = 2131558603;
        public static final int Platform_AppCompat_Light = 2131558602;
        public static final int Platform_AppCompat_Light_Dialog = 2131558604;
        public static final int Root_HSAI_RelativeLayout = 2131558642;
        public static final int Root_HSAI_ScrollLayout = 2131558643;
        public static final int Root_Launch_View = 2131558644;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131558580;
        public static final int RtlOverlay_Widget_AppCompat_ActionButton_CloseMode = 2131558581;
        public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131558582;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131558583;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131558584;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131558585;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131558574;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131558575;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131558577;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131558578;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131558576;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131558579;
        /**
         * Entries are ordered by name, not by value. This TextAppearance block starts at
         * 2131558456, lower than the Base_ block listed above it. Any sorted lookup or binary
         * search over these constants must key on the name; sorting by value gives a different
         * order.
         */
        public static final int TextAppearance_AppCompat = 2131558456;
        public static final int TextAppearance_AppCompat_Body1 = 2131558467;
        public static final int TextAppearance_AppCompat_Body2 = 2131558466;
        public static final int TextAppearance_AppCompat_Button = 2131558477;
        public static final int TextAppearance_AppCompat_Caption = 2131558468;
        public static final int TextAppearance_AppCompat_Display1 = 2131558460;
        public static final int TextAppearance_AppCompat_Display2 = 2131558459;
        public static final int TextAppearance_AppCompat_Display3 = 2131558458;
        public static final int TextAppearance_AppCompat_Display4 = 2131558457;
        public static final int TextAppearance_AppCompat_Headline = 2131558461;
        public static final int TextAppearance_AppCompat_Inverse = 2131558470;
        public static final int TextAppearance_AppCompat_Large = 2131558471;
        public static final int TextAppearance_AppCompat_Large_Inverse = 2131558472;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131558483;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131558482;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131558441;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131558442;
        public static final int TextAppearance_AppCompat_Medium = 2131558473;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 2131558474;
        public static final int TextAppearance_AppCompat_Menu = 2131558469;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131558444;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 2131558443;
        public static final int TextAppearance_AppCompat_Small = 2131558475;
        public static final int TextAppearance_AppCompat_Small_Inverse = 2131558476;
        public static final int TextAppearance_AppCompat_Subhead = 2131558464;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131558465;
        public static final int TextAppearance_AppCompat_Title = 2131558462;
        public static final int TextAppearance_AppCompat_Title_Inverse = 2131558463;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131558421;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131558405;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131558407;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131558404;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131558406;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131558424;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131558486;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131558423;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131558485;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131558425;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131558439;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131558440;
        public static final int TextAppearance_AppCompat_Widget_Switch = 2131558478;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131558431;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131558455;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131558454;
        public static final int ThemeOverlay_AppCompat = 2131558596;
        public static final int ThemeOverlay_AppCompat_ActionBar = 2131558599;
        public static final int ThemeOverlay_AppCompat_Dark = 2131558598;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131558600;
        public static final int ThemeOverlay_AppCompat_Light = 2131558597;
        public static final int Theme_AppCompat = 2131558586;
        public static final int Theme_AppCompat_CompactMenu = 2131558595;
        public static final int Theme_AppCompat_Dialog = 2131558593;
        public static final int Theme_AppCompat_DialogWhenLarge = 2131558591;
        public static final int Theme_AppCompat_Light = 2131558587;
        public static final int Theme_AppCompat_Light_DarkActionBar = 2131558588;
        public static final int Theme_AppCompat_Light_Dialog = 2131558594;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131558592;
        public static final int Theme_AppCompat_Light_NoActionBar = 2131558590;
        public static final int Theme_AppCompat_NoActionBar = 2131558589;
        public static final int Theme_IAPTheme = 2131558635;
        public static final int Theme_universaltemplate = 2131558641;
        public static final int Theme_universaltemplate_launch = 2131558640;
        public static final int WalletFragmentDefaultButtonTextAppearance = 2131558638;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131558637;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 2131558636;
        public static final int WalletFragmentDefaultStyle = 2131558639;
        /**
         * This is entry 0 of the style range (0x7f0d0000). It is listed near the end only because
         * the list is sorted by name.
         */
        public static final int Widget_AppCompat_ActionBar = 2131558400;
        public static final int Widget_AppCompat_ActionBar_Solid = 2131558402;
        public static final int Widget_AppCompat_ActionBar_TabBar = 2131558413;
        public static final int Widget_AppCompat_ActionBar_TabText = 2131558417;
        public static final int Widget_AppCompat_ActionBar_TabView = 2131558415;
        public static final int Widget_AppCompat_ActionButton = 2131558410;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 2131558411;
        public static final int Widget_AppCompat_ActionButton_Overflow = 2131558412;
        public static final int Widget_AppCompat_ActionMode = 2131558422;
        public static final int Widget_AppCompat_ActivityChooserView = 2131558447;
        public static final int Widget_AppCompat_AutoCompleteTextView = 2131558445;
        public static final int Widget_AppCompat_CompoundButton_Switch = 2131558451;
        public static final int Widget_AppCompat_DrawerArrowToggle = 2131558418;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 2131558429;
        public static final int Widget_AppCompat_EditText = 2131558450;
        public static final int Widget_AppCompat_Light_ActionBar = 2131558401;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131558403;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131558479;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131558414;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131558480;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131558419;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131558420;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131558416;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131558481;
        public static final int Widget_AppCompat_Light_ActionButton = 2131558489;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131558491;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131558490;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131558484;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 2131558448;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131558446;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131558487;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 2131558494;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 2131558493;
        public static final int Widget_AppCompat_Light_PopupMenu = 2131558436;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131558434;
        public static final int Widget_AppCompat_Light_SearchView = 2131558488;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131558492;
        public static final int Widget_AppCompat_ListPopupWindow = 2131558432;
        public static final int Widget_AppCompat_ListView_DropDown = 2131558430;
        public static final int Widget_AppCompat_ListView_Menu = 2131558437;
        public static final int Widget_AppCompat_PopupMenu = 2131558435;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 2131558433;
        public static final int Widget_AppCompat_PopupWindow = 2131558438;
        public static final int Widget_AppCompat_ProgressBar = 2131558409;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131558408;
        public static final int Widget_AppCompat_SearchView = 2131558449;
        public static final int Widget_AppCompat_Spinner = 2131558426;
        public static final int Widget_AppCompat_Spinner_DropDown = 2131558427;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131558428;
        public static final int Widget_AppCompat_Toolbar = 2131558452;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131558453;
    }
}
