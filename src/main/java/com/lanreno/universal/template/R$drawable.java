package com.lanreno.universal.template;

/**
 * Integer handles for drawable resources, passed to calls such as getDrawable or setImageResource
 * in place of a file name. Each value has the form 0xPPTTEEEE: a package byte, a type byte, then a
 * 16-bit entry index. Every entry in this class shares the prefix 0x7f02, and none is zero, which
 * the platform treats as "no resource". Each value must equal the matching entry in the resource
 * table packaged with the app. A value edited here alone makes lookups return a different drawable
 * or throw Resources.NotFoundException.
 */
public final class R$drawable {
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
