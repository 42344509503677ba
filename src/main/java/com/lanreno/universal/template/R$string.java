package com.lanreno.universal.template;

/**
 * String resource IDs for getString, setText and similar calls, all with the prefix 0x7f0c.
 * abc_action_mode_done is 2131492864 = 0x7f0c0000, entry 0. The int only selects the entry; the
 * text returned depends on the locale and configuration in effect at lookup time. Format strings
 * need their arguments supplied through getString(id, args...), otherwise the placeholders are
 * returned as written.
 */
public final class R$string {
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
