package com.lanreno.universal.template;

/**
 * Layout resource IDs for setContentView and LayoutInflater.inflate, all with the prefix 0x7f03.
 * abc_action_bar_title_item is 2130903040 = 0x7f030000, entry 0.
 */
public final class R$layout {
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
