package com.lansabex.ttpod.hd;

public final class R {
    public static final class anim {
        /**
         * the drop down animation.
         */
        public static final int drop_down_in = 0x7f040000;
        public static final int drop_down_out = 0x7f040001;
        
        /**
         * the fade in / out animation.
         */
        public static final int fade_in_long = 0x7f040002;
        public static final int fade_out_long = 0x7f040003;
        public static final int image_view_fade_in = 0x7f040004;
        
        public static final int push_bottom_in = 0x7f040005;
        public static final int push_left_in = 0x7f040006;
        public static final int push_left_out = 0x7f040007;
        public static final int push_right_in = 0x7f040008;
        public static final int push_right_out = 0x7f040009;
        public static final int rotate = 0x7f04000a;
        
        /**
         * the scale animation.
         */
        public static final int scale_in = 0x7f04000b;
        public static final int scale_out = 0x7f04000c;
        public static final int slide_in_bottom = 0x7f04000d;
        public static final int slide_in_right = 0x7f04000e;
        public static final int slide_in_top = 0x7f04000f;
        public static final int slide_out_bottom = 0x7f040010;
        public static final int slide_out_top = 0x7f040011;
        public static final int start_text_in = 0x7f040012;
        public static final int unlimited_rotate = 0x7f040013;
    }
    public static final class array {
        public static final int download_image_count = 0x7f0a0000;
    }
    public static final class attr {
        public static final int collapsedHeight = 0x7f010023;
        public static final int cornerLength = 0x7f010029;
        public static final int dragView = 0x7f010027;
        public static final int fadeColor = 0x7f010025;
        public static final int flingVelocity = 0x7f010026;
        public static final int frameColor = 0x7f01002b;
        public static final int frameWidth = 0x7f01002a;
        public static final int hlv_absHorizontalListViewStyle = 0x7f010001;
        public static final int hlv_dividerWidth = 0x7f010004;
        public static final int hlv_expandableListViewStyle = 0x7f010003;
        public static final int hlv_footerDividersEnabled = 0x7f010006;
        public static final int hlv_headerDividersEnabled = 0x7f010005;
        public static final int hlv_listPreferredItemWidth = 0x7f010002;
        public static final int hlv_listViewStyle = 0x7f010000;
        public static final int hlv_measureWithChild = 0x7f010009;
        public static final int hlv_overScrollFooter = 0x7f010008;
        public static final int hlv_overScrollHeader = 0x7f010007;
        public static final int hlv_stackFromRight = 0x7f01000a;
        public static final int hlv_transcriptMode = 0x7f01000b;
        public static final int overlay = 0x7f010028;
        public static final int pctCursorTabBackground = 0x7f010011;
        public static final int pctIndicatorColor = 0x7f01000e;
        public static final int pctIndicatorHeight = 0x7f01000d;
        public static final int pctIndicatorTextColor = 0x7f01000f;
        public static final int pctIndicatorWidth = 0x7f01000c;
        public static final int pctTabTextSize = 0x7f010012;
        public static final int pctUnIndicatorTextColor = 0x7f010010;
        public static final int pctUnderlineColor = 0x7f010014;
        public static final int pctUnderlineHeight = 0x7f010013;
        public static final int pstsDividerColor = 0x7f01001b;
        public static final int pstsDividerPadding = 0x7f01001d;
        /**
         * the pager sliding tab strip attributes.
         */
        public static final int pstsIndicatorColor = 0x7f010015;
        public static final int pstsIndicatorHeight = 0x7f010018;
        public static final int pstsIndicatorPaddingBottom = 0x7f010019;
        public static final int pstsIndicatorTextColor = 0x7f010016;
        public static final int pstsScrollOffset = 0x7f01001f;
        public static final int pstsShouldExpand = 0x7f010021;
        public static final int pstsTabBackground = 0x7f010020;
        public static final int pstsTabPaddingLeftRight = 0x7f01001e;
        public static final int pstsTextAllCaps = 0x7f010022;
        public static final int pstsUnIndicatorTextColor = 0x7f010017;
        public static final int pstsUnderlineColor = 0x7f01001a;
        public static final int pstsUnderlineHeight = 0x7f01001c;
        public static final int shadowHeight = 0x7f010024;
    }
    public static final class color {
        public static final int action_bar_action_text = 0x7f060004;
        public static final int action_bar_background = 0x7f060005;
        public static final int action_bar_description = 0x7f060003;
        public static final int action_bar_title = 0x7f060002;
        public static final int background_tab_pressed = 0x7f060014;
        public static final int category_cell_fm_item_color = 0x7f060026;
        public static final int category_text_color = 0x7f060019;
        public static final int content_body = 0x7f06001e;
        public static final int control_bar_background = 0x7f06001a;
        public static final int default_text = 0x7f060001;
        /**
         * the dialog colors.
         */
        public static final int dialog_background = 0x7f060007;
        public static final int dialog_divider_line = 0x7f060010;
        public static final int dialog_simple_check_list_item_background = 0x7f060013;
        public static final int dialog_text_content = 0x7f060012;
        public static final int dialog_text_hint = 0x7f06000a;
        public static final int dialog_text_title = 0x7f06000b;
        public static final int dialog_title = 0x7f060009;
        public static final int divider_line = 0x7f060008;
        /**
         * the list item colors.
         */
        public static final int list_item_artist = 0x7f06001c;
        public static final int list_item_background = 0x7f060023;
        public static final int list_item_header_sub_title = 0x7f060020;
        public static final int list_item_header_title = 0x7f06001f;
        public static final int list_item_left_state = 0x7f060021;
        public static final int list_item_playing_background = 0x7f060022;
        public static final int list_item_title = 0x7f06001d;
        /**
         * the listivew colors.
         */
        public static final int listview_divider_line = 0x7f06000f;
        public static final int listview_item_subtitle = 0x7f06000e;
        public static final int listview_item_title = 0x7f06000d;
        public static final int listview_item_title_selected = 0x7f06000c;
        public static final int mediastore_artist_background = 0x7f060030;
        public static final int mediastore_artist_text = 0x7f060031;
        public static final int mediastore_artist_text_unselected = 0x7f060032;
        public static final int online_artist_category_detail_title_background = 0x7f06002d;
        public static final int online_artist_choose_blue = 0x7f06002e;
        public static final int online_artist_choose_white = 0x7f06002f;
        public static final int online_artist_grid_item_artist_background = 0x7f06002c;
        public static final int pdialog_standard_title = 0x7f060011;
        public static final int player_control_panel_background = 0x7f060024;
        public static final int playlist_item_transparent_background = 0x7f06001b;
        public static final int radio_bright_font_color = 0x7f060016;
        public static final int radio_gray_font_color = 0x7f060015;
        public static final int radio_list_bright_background_color = 0x7f060018;
        public static final int radio_list_gray_background_color = 0x7f060017;
        public static final int setting_grid_item_color = 0x7f060025;
        /**
         * the strip colors.
         */
        public static final int strip_select_background = 0x7f060006;
        public static final int text_color_lyric_normal = 0x7f06002b;
        public static final int text_color_title_black = 0x7f060028;
        /**
         * the text colors.
         */
        public static final int text_color_title_blue = 0x7f06002a;
        public static final int text_color_title_dark = 0x7f060029;
        public static final int text_color_white = 0x7f060027;
        public static final int transparent = 0x7f060000;
    }
    public static final class dimen {
        public static final int action_bar_action_icon_width = 0x7f070010;
        public static final int action_bar_action_padding_left_and_right = 0x7f07000f;
        public static final int action_bar_action_text_size = 0x7f070011;
        public static final int action_bar_description_text_size = 0x7f07000e;
        public static final int action_bar_height = 0x7f070000;
        public static final int action_bar_image_title_height = 0x7f070003;
        public static final int action_bar_image_title_top_bottom = 0x7f070012;
        public static final int action_bar_image_title_width = 0x7f070002;
        public static final int action_bar_logo_width = 0x7f070001;
        public static final int action_bar_padding_bottom = 0x7f070008;
        public static final int action_bar_padding_left = 0x7f070005;
        public static final int action_bar_padding_right = 0x7f070006;
        public static final int action_bar_padding_top = 0x7f070007;
        public static final int action_bar_return_width = 0x7f070004;
        public static final int action_bar_space_between_custom_action = 0x7f07000c;
        public static final int action_bar_space_between_logo_title = 0x7f07000a;
        public static final int action_bar_space_between_return_logo = 0x7f070009;
        public static final int action_bar_space_between_title_custom = 0x7f07000b;
        public static final int action_bar_title_text_size = 0x7f07000d;
        public static final int category_head_item_width = 0x7f070034;
        public static final int category_head_local_media_width = 0x7f070035;
        public static final int category_head_poster_width = 0x7f070036;
        public static final int category_header_middle_bottom_space = 0x7f070033;
        public static final int category_header_middle_space = 0x7f070032;
        public static final int category_header_space = 0x7f070031;
        public static final int category_searchview_offset_x = 0x7f070037;
        public static final int category_searchview_offset_y = 0x7f070038;
        /**
         * the common list item layout.
         */
        public static final int common_list_item_action_width = 0x7f07002f;
        public static final int common_list_item_artist_margin_top = 0x7f07002e;
        public static final int common_list_item_description_container_padding = 0x7f07002c;
        public static final int common_list_item_download_state_edge = 0x7f07002d;
        public static final int common_list_item_favorite_margin_left = 0x7f07002a;
        public static final int common_list_item_favorite_margin_right = 0x7f07002b;
        public static final int common_list_item_favorite_width = 0x7f070029;
        public static final int common_list_item_padding_right = 0x7f070030;
        public static final int common_list_item_playing_state_width = 0x7f070028;
        public static final int content_local_margin_left_and_right = 0x7f070023;
        public static final int content_margin_left_and_right = 0x7f070022;
        public static final int content_margin_top_and_bottom = 0x7f070024;
        public static final int content_player_margin_left_and_right = 0x7f070042;
        public static final int control_bar_bottom_space = 0x7f07005b;
        public static final int control_bar_button_playing_list_space = 0x7f07005e;
        public static final int control_bar_button_space = 0x7f07005d;
        public static final int control_bar_button_width = 0x7f070062;
        /**
         * the control bar layout.
         */
        public static final int control_bar_height = 0x7f070057;
        public static final int control_bar_icon_title_space = 0x7f07005c;
        public static final int control_bar_image_height = 0x7f07005f;
        public static final int control_bar_left_space = 0x7f070058;
        public static final int control_bar_right_space = 0x7f070059;
        public static final int control_bar_time_height = 0x7f070061;
        public static final int control_bar_time_top = 0x7f070060;
        public static final int control_bar_top_space = 0x7f07005a;
        public static final int control_bar_volume_window_height = 0x7f070063;
        public static final int control_bar_volume_window_offset = 0x7f070065;
        public static final int control_bar_volume_window_width = 0x7f070064;
        /**
         * the control panel layout.
         */
        public static final int control_panel_height = 0x7f07004e;
        public static final int control_panel_menu_right = 0x7f070052;
        public static final int control_panel_mode_button_width = 0x7f070056;
        public static final int control_panel_play_button_width = 0x7f070055;
        public static final int control_panel_play_eq_left = 0x7f070051;
        public static final int control_panel_play_left_right = 0x7f07004f;
        public static final int control_panel_play_mode_left = 0x7f070050;
        public static final int control_panel_play_top = 0x7f070053;
        public static final int control_panel_time_left_and_right = 0x7f070054;
        /**
         * the dialog layout.
         */
        public static final int dialog_simple_check_divider_height = 0x7f070014;
        public static final int dialog_simple_check_list_padding_top_bottom = 0x7f070015;
        public static final int dialog_width = 0x7f070013;
        /**
         * the popup list layout.
         */
        public static final int popup_down_center_menu_width = 0x7f070018;
        public static final int popup_header_view_height = 0x7f07001a;
        public static final int popup_header_view_width = 0x7f070019;
        public static final int popup_top_right_menu_width = 0x7f070016;
        public static final int popup_top_right_right_margin = 0x7f070017;
        public static final int download_item_favorite_height = 0x7f0700b4;
        public static final int download_item_menu_height = 0x7f0700b2;
        public static final int download_item_menu_padding = 0x7f0700b3;
        public static final int download_list_item_height = 0x7f0700b1;
        public static final int download_progress_height = 0x7f0700b5;
        public static final int download_prompt_info_marginleft = 0x7f0700b6;
        public static final int drawable_padding = 0x7f070027;
        public static final int entry_logo_height = 0x7f0700b8;
        public static final int entry_logo_text_height = 0x7f0700ba;
        public static final int entry_logo_text_margin_top = 0x7f0700bb;
        public static final int entry_logo_text_width = 0x7f0700b9;
        public static final int entry_logo_width = 0x7f0700b7;
        public static final int favorite_action_bar_custom_title_width = 0x7f0700e1;
        public static final int favorite_auto_download_checkbox_height = 0x7f0700e4;
        public static final int favorite_auto_download_checkbox_width = 0x7f0700e3;
        public static final int favorite_auto_download_margin = 0x7f0700e2;
        public static final int ktv_lyric_bottom_space = 0x7f07004b;
        public static final int ktv_lyric_height = 0x7f07004a;
        public static final int ktv_lyric_left_space = 0x7f07004c;
        public static final int ktv_lyric_right_space = 0x7f07004d;
        public static final int list_child_width = 0x7f070025;
        public static final int list_fading_edge_length = 0x7f070026;
        public static final int list_item_radio_index_width = 0x7f070048;
        public static final int list_item_text_padding = 0x7f070049;
        public static final int list_view_preferred_item_height = 0x7f070020;
        public static final int list_view_preferred_item_small_height = 0x7f070078;
        /**
         * the media store layout.
         */
        public static final int mediastore_add_marginright = 0x7f070041;
        public static final int mediastore_album_detail_title_height = 0x7f070040;
        public static final int mediastore_album_gridview_spcaing = 0x7f07003f;
        public static final int mediastore_album_text_left = 0x7f07003e;
        public static final int mediastore_artist_item_height = 0x7f070039;
        public static final int mediastore_artist_item_padding = 0x7f07003b;
        public static final int mediastore_artist_item_text_height = 0x7f07003a;
        public static final int mediastore_artist_title_margin = 0x7f07003d;
        public static final int mediastore_artist_title_width = 0x7f07003c;
        public static final int meida_scan_button_margin_left = 0x7f0700de;
        public static final int meida_scan_button_margin_top = 0x7f0700dd;
        public static final int meida_scan_button_padding = 0x7f0700df;
        public static final int meida_scan_button_width = 0x7f0700e0;
        public static final int meida_scan_image_margin_top = 0x7f0700da;
        public static final int meida_scan_left_container_width = 0x7f0700d9;
        public static final int meida_scan_text_middle_margin_top = 0x7f0700dc;
        public static final int meida_scan_text_top_margin_top = 0x7f0700db;
        public static final int online_artist_action_bar_image_height = 0x7f0700af;
        public static final int online_artist_action_bar_image_margin_right = 0x7f0700b0;
        public static final int online_artist_category_artist_padding_bottom = 0x7f0700a5;
        public static final int online_artist_category_artist_padding_left = 0x7f0700a4;
        public static final int online_artist_category_column_height = 0x7f0700a3;
        public static final int online_artist_category_column_width = 0x7f0700a2;
        public static final int online_artist_category_detail_column_width = 0x7f0700a7;
        public static final int online_artist_category_detail_grid_artist_padding = 0x7f0700ab;
        public static final int online_artist_category_detail_grid_height = 0x7f0700a6;
        public static final int online_artist_category_detail_grid_padding = 0x7f0700aa;
        public static final int online_artist_category_detail_title_height = 0x7f0700a8;
        public static final int online_artist_category_detail_title_padding = 0x7f0700a9;
        public static final int online_grid_view_item_space = 0x7f07009e;
        public static final int online_grid_view_item_space_small = 0x7f07009f;
        public static final int online_play_state_width = 0x7f0700a0;
        public static final int online_section_header_side = 0x7f0700a1;
        public static final int online_section_list_view_column_space = 0x7f0700ae;
        public static final int online_section_list_view_column_width = 0x7f0700ad;
        public static final int online_section_list_view_item_height = 0x7f0700ac;
        public static final int player_playlist_artist_padding = 0x7f070044;
        public static final int player_playlist_index_padding = 0x7f070047;
        public static final int player_playlist_item_padding = 0x7f070046;
        public static final int player_playlist_padding = 0x7f070043;
        public static final int poster_artist_image_height = 0x7f070067;
        public static final int poster_left_container_width = 0x7f070066;
        public static final int poster_list_padding_left = 0x7f070068;
        public static final int poster_tweet_horizon = 0x7f07006a;
        public static final int poster_tweet_padding_top = 0x7f070069;
        public static final int poster_tweet_text_line_Spacing = 0x7f07006b;
        public static final int progress_bar_horizontal_height = 0x7f070021;
        public static final int radio_artist_frame_width = 0x7f070045;
        /**
         * the rank layout.
         */
        public static final int rank_grid_horizontal_spacing = 0x7f07006c;
        public static final int rank_grid_item_artist_padding_left = 0x7f070073;
        public static final int rank_grid_item_play_image_width_height = 0x7f070075;
        public static final int rank_grid_item_title_padding_left_right = 0x7f070071;
        public static final int rank_grid_item_title_padding_top_bottom = 0x7f070070;
        public static final int rank_grid_item_top_image_height = 0x7f070077;
        public static final int rank_grid_item_top_image_width = 0x7f070076;
        public static final int rank_grid_list_height = 0x7f070074;
        public static final int rank_grid_list_padding = 0x7f070072;
        public static final int rank_grid_padding_bottom_top = 0x7f07006f;
        public static final int rank_grid_padding_left_right = 0x7f07006e;
        public static final int rank_grid_vertical_spacing = 0x7f07006d;
        /**
         * search layout.
         */
        public static final int search_album_grid_image_width_height = 0x7f0700d2;
        public static final int search_grid_list_padding_left_right = 0x7f0700d8;
        public static final int search_list_margin_top = 0x7f0700c2;
        public static final int search_padding_left_right = 0x7f0700c0;
        public static final int search_padding_top_bottom = 0x7f0700c1;
        public static final int search_tab_strip_line_height = 0x7f0700bc;
        public static final int search_tab_strip_line_width = 0x7f0700bd;
        public static final int search_tab_strip_margin_top = 0x7f0700be;
        public static final int search_tab_strip_padding = 0x7f0700bf;
        public static final int search_title_view_close_image_size = 0x7f0700d6;
        public static final int search_title_view_height = 0x7f0700d4;
        public static final int search_title_view_image_size = 0x7f0700d5;
        public static final int search_title_view_padding_left_right = 0x7f0700d7;
        public static final int search_title_view_width = 0x7f0700d3;
        public static final int search_view_clear_layout_height = 0x7f0700cd;
        public static final int search_view_clear_margin_left_right = 0x7f0700cf;
        public static final int search_view_clear_padding_top_bottom = 0x7f0700cc;
        public static final int search_view_clear_radius = 0x7f0700ce;
        public static final int search_view_drop_down_width = 0x7f0700c9;
        public static final int search_view_edit_height = 0x7f0700ca;
        public static final int search_view_edit_padding_left_right = 0x7f0700c7;
        public static final int search_view_image_height = 0x7f0700c6;
        public static final int search_view_image_margin_left_right = 0x7f0700c4;
        public static final int search_view_image_width = 0x7f0700c5;
        public static final int search_view_list_image_margin = 0x7f0700c8;
        public static final int search_view_list_item_height = 0x7f0700cb;
        public static final int search_view_margit_bottom = 0x7f0700d1;
        public static final int search_view_root_padding = 0x7f0700c3;
        public static final int search_view_width = 0x7f0700d0;
        /**
         * the setting layout.
         */
        public static final int setting_about_check_button_margin_left = 0x7f070083;
        public static final int setting_about_check_button_padding_left_right = 0x7f070086;
        public static final int setting_about_check_button_padding_top_bottom = 0x7f070085;
        public static final int setting_about_check_button_radius = 0x7f070084;
        public static final int setting_about_image_title_height = 0x7f070082;
        public static final int setting_about_image_title_width = 0x7f070081;
        public static final int setting_about_logo_height = 0x7f07007f;
        public static final int setting_about_logo_width = 0x7f07007e;
        public static final int setting_about_qr_code_margin_bottom = 0x7f070088;
        public static final int setting_about_qr_code_margin_left = 0x7f070093;
        public static final int setting_about_qr_code_margin_right = 0x7f070089;
        public static final int setting_about_qr_code_width_height = 0x7f070080;
        public static final int setting_about_version_margin_left = 0x7f07008a;
        public static final int setting_about_version_margin_top = 0x7f070087;
        public static final int setting_content_padding_left_right = 0x7f07008b;
        public static final int setting_content_padding_top_bottom = 0x7f07008c;
        public static final int setting_feedback_commit_height = 0x7f070092;
        public static final int setting_feedback_commit_padding_left_right = 0x7f070090;
        public static final int setting_feedback_edit_contact_margin_top = 0x7f07008d;
        public static final int setting_feedback_edit_content_height = 0x7f070091;
        public static final int setting_feedback_edit_padding = 0x7f07008f;
        public static final int setting_feedback_edit_stroke_width = 0x7f07008e;
        public static final int setting_grid_horizontal_spacing = 0x7f070079;
        public static final int setting_grid_item_height = 0x7f07007c;
        public static final int setting_grid_text_drawable_padding = 0x7f07007b;
        public static final int setting_grid_vertical_spacing = 0x7f07007a;
        public static final int setting_grid_width = 0x7f07007d;
        public static final int setting_list_divider_height = 0x7f070094;
        public static final int setting_list_item_button_height = 0x7f070098;
        public static final int setting_list_item_button_width = 0x7f070097;
        public static final int setting_list_item_padding_left_right = 0x7f070095;
        public static final int setting_list_item_title_width = 0x7f070099;
        public static final int setting_list_margin_top = 0x7f070096;
        public static final int setting_net_tab_strip_height = 0x7f07009b;
        public static final int setting_net_tab_strip_margin_bottom = 0x7f07009a;
        public static final int setting_spinner_dialog_list_item_height = 0x7f07009c;
        public static final int setting_spinner_dialog_offset_x = 0x7f07009d;
        /**
         * the text appearances.
         */
        public static final int text_appearance_size_extra_large = 0x7f07001b;
        public static final int text_appearance_size_large = 0x7f07001c;
        public static final int text_appearance_size_medium = 0x7f07001d;
        public static final int text_appearance_size_micro = 0x7f07001f;
        public static final int text_appearance_size_small = 0x7f07001e;
    }
    public static final class drawable {
        public static final int above_shadow = 0x7f020000;
        /**
         * the list view.
         */
        public static final int hlv_overscroll_edge = 0x7f020001;
        public static final int hlv_overscroll_glow = 0x7f020002;
        /**
         * the action bar.
         */
        public static final int icon_action_back = 0x7f020003;
        public static final int icon_action_download = 0x7f020004;
        public static final int icon_action_exit = 0x7f020005;
        public static final int icon_action_home = 0x7f020006;
        public static final int icon_action_more = 0x7f020007;
        public static final int icon_action_search = 0x7f020008;
        public static final int icon_action_sort = 0x7f020009;
        public static final int icon_action_voice = 0x7f02000a;
        public static final int icon_album = 0x7f02000b;
        public static final int icon_alphabet_background = 0x7f02000c;
        public static final int icon_category_favorite = 0x7f02000d;
        public static final int icon_category_fm = 0x7f02000e;
        public static final int icon_category_local = 0x7f02000f;
        public static final int icon_category_online = 0x7f020010;
        public static final int icon_category_rank = 0x7f020011;
        public static final int icon_close_search_dialog = 0x7f020012;
        public static final int icon_control_bar_next = 0x7f020013;
        public static final int icon_control_bar_pause = 0x7f020014;
        public static final int icon_control_bar_play = 0x7f020015;
        public static final int icon_control_bar_playing_list = 0x7f020016;
        public static final int icon_control_bar_previous = 0x7f020017;
        public static final int icon_control_bar_volume = 0x7f020018;
        public static final int icon_dialog_option_checked = 0x7f020019;
        public static final int icon_dialog_option_unchecked = 0x7f02001a;
        public static final int icon_dialog_right_close = 0x7f02001b;
        public static final int icon_download_completed_ics = 0x7f02001c;
        public static final int icon_home = 0x7f02001d;
        public static final int icon_list_add = 0x7f02001e;
        public static final int icon_list_normal = 0x7f02001f;
        public static final int icon_list_play_mode = 0x7f020020;
        public static final int icon_list_random = 0x7f020021;
        public static final int icon_list_repeat = 0x7f020022;
        public static final int icon_list_repeat_single = 0x7f020023;
        public static final int icon_logo_without_hd = 0x7f020024;
        public static final int icon_media_favorite_normal = 0x7f020025;
        public static final int icon_media_favorite_selected = 0x7f020026;
        public static final int icon_media_scan_add_disable = 0x7f020027;
        public static final int icon_media_scan_add_normal = 0x7f020028;
        public static final int icon_media_scan_add_pressed = 0x7f020029;
        public static final int icon_music = 0x7f02002a;
        public static final int icon_playing_arrow_down = 0x7f02002b;
        public static final int icon_playing_eq = 0x7f02002c;
        public static final int icon_playing_flag = 0x7f02002d;
        public static final int icon_playing_more = 0x7f02002e;
        public static final int icon_playing_next = 0x7f02002f;
        public static final int icon_playing_normal = 0x7f020030;
        public static final int icon_playing_pause = 0x7f020031;
        public static final int icon_playing_play = 0x7f020032;
        public static final int icon_playing_play_mode = 0x7f020033;
        public static final int icon_playing_previous = 0x7f020034;
        public static final int icon_playing_random = 0x7f020035;
        public static final int icon_playing_repeat = 0x7f020036;
        public static final int icon_playing_repeat_single = 0x7f020037;
        public static final int icon_playing_view_back = 0x7f020038;
        public static final int icon_playlist_favorite_normal = 0x7f020039;
        public static final int icon_playlist_favorite_selected = 0x7f02003a;
        public static final int icon_radio_favourite_normal = 0x7f02003b;
        public static final int icon_radio_favourite_selected = 0x7f02003c;
        /**
         * the rank.
         */
        public static final int icon_rank_pause = 0x7f02003d;
        public static final int icon_rank_play = 0x7f02003e;
        public static final int icon_search = 0x7f02003f;
        public static final int icon_search_edit_head = 0x7f020040;
        public static final int icon_search_history = 0x7f020041;
        public static final int icon_section_header_background = 0x7f020042;
        public static final int icon_setting_about = 0x7f020043;
        public static final int icon_setting_control = 0x7f020044;
        public static final int icon_setting_display = 0x7f020045;
        public static final int icon_setting_feedback = 0x7f020046;
        public static final int icon_setting_net = 0x7f020047;
        public static final int icon_setting_others = 0x7f020048;
        public static final int icon_start_logo = 0x7f020049;
        public static final int icon_ttpod_title = 0x7f02004a;
        public static final int icon_ttpod_xiaomi = 0x7f02004b;
        public static final int image_artist_default = 0x7f02004c;
        public static final int image_background_dialog_button_positive_normal = 0x7f02004d;
        public static final int image_background_dialog_button_positive_pressed = 0x7f02004e;
        public static final int image_button_dialog_normal = 0x7f02004f;
        public static final int image_button_dialog_pressed = 0x7f020050;
        public static final int image_checkbox_off = 0x7f020051;
        public static final int image_checkbox_on = 0x7f020052;
        public static final int image_dropdown_menu_background = 0x7f020053;
        public static final int image_media_scan_background = 0x7f020054;
        public static final int image_qr_code = 0x7f020055;
        public static final int image_radio_playing_aritst_default = 0x7f020056;
        public static final int image_seekbar_background = 0x7f020057;
        public static final int image_seekbar_dark_split_background = 0x7f020058;
        public static final int image_seekbar_foreground = 0x7f020059;
        public static final int image_seekbar_foreground_second = 0x7f02005a;
        public static final int image_seekbar_thumb = 0x7f02005b;
        public static final int image_setting_about_title = 0x7f02005c;
        public static final int image_setting_spinner = 0x7f02005d;
        public static final int image_smile = 0x7f02005e;
        public static final int image_start_text = 0x7f02005f;
        public static final int img_background_publish_poster_gallery = 0x7f020060;
        public static final int img_imageview_refresh = 0x7f020061;
        public static final int img_imageview_retry_load = 0x7f020062;
        public static final int img_page_indicator = 0x7f020063;
        public static final int img_page_indicator_selected = 0x7f020064;
        public static final int mediastore_artist_text_background_drawable = 0x7f02008d;
        public static final int mediastore_artist_text_drawable = 0x7f02008c;
        public static final int offline_mode_logo = 0x7f020065;
        public static final int pdialog_btn_variable_normal = 0x7f020066;
        public static final int pdialog_btn_variable_pressed = 0x7f020067;
        /**
         * the dialog.
         */
        public static final int pdialog_btn_variable_two_normal = 0x7f020068;
        public static final int pdialog_btn_variable_two_pressed = 0x7f020069;
        public static final int selector_setting_list_checkbox = 0x7f02006a;
        public static final int shape_search_clear_history = 0x7f02006b;
        /**
         * the search.
         */
        public static final int shape_search_underline = 0x7f02006c;
        public static final int shape_setting_check_button = 0x7f02006d;
        public static final int shape_setting_feedback_edit = 0x7f02006e;
        public static final int ttpod_image_logo = 0x7f02006f;
        public static final int ttpod_image_progress_icon = 0x7f020070;
        public static final int xml_background_action_view = 0x7f020071;
        public static final int xml_background_dialog_button = 0x7f020072;
        public static final int xml_background_dialog_button_highlight = 0x7f020073;
        public static final int xml_bottom_shadow = 0x7f020074;
        public static final int xml_dialog_btn_variable = 0x7f020075;
        public static final int xml_dialog_button_title = 0x7f020076;
        public static final int xml_dialog_option = 0x7f020077;
        public static final int xml_item_title = 0x7f020078;
        public static final int xml_left_shadow = 0x7f020079;
        /**
         * the list view.
         */
        public static final int xml_list_view_header = 0x7f02007a;
        public static final int xml_listview_item_title = 0x7f02007b;
        public static final int xml_media_favorite = 0x7f02007c;
        public static final int xml_media_scan = 0x7f02007d;
        public static final int xml_pager_sliding_tab_strip_background_tab = 0x7f02007e;
        public static final int xml_pdialog_btn_variable = 0x7f02007f;
        public static final int xml_pdialog_btn_variable_two = 0x7f020080;
        /**
         * the player progress seek.
         */
        public static final int xml_playing_progress = 0x7f020081;
        public static final int xml_playlist_favorite = 0x7f020082;
        public static final int xml_popup_list_item_selector = 0x7f020083;
        public static final int xml_progressbar_download_item = 0x7f020084;
        public static final int xml_right_shadow = 0x7f020085;
        public static final int xml_search_list_image = 0x7f020086;
        public static final int xml_seekbar_progress = 0x7f020087;
        public static final int xml_song_list_item_divider = 0x7f020088;
        public static final int xml_textview_artist_title = 0x7f020089;
        public static final int xml_textview_artist_title_background = 0x7f02008a;
        public static final int xml_top_shadow = 0x7f02008b;
    }
    public static final class id {
        public static final int action_add_to_playlist = 0x7f050025;
        public static final int action_container = 0x7f050024;
        public static final int action_download = 0x7f050026;
        public static final int action_icon = 0x7f050099;
        public static final int action_view = 0x7f050098;
        public static final int album_detail_list = 0x7f0500b7;
        public static final int alwaysScroll = 0x7f050002;
        public static final int artist = 0x7f05005d;
        public static final int artist_image = 0x7f05005b;
        public static final int artist_item1 = 0x7f05004b;
        public static final int artist_item2 = 0x7f05004c;
        public static final int artist_item3 = 0x7f05004d;
        public static final int artist_item4 = 0x7f05004e;
        public static final int artist_item5 = 0x7f05004f;
        public static final int artist_title = 0x7f05005c;
        public static final int auto_download_in_wifi = 0x7f050007;
        public static final int bottom_line = 0x7f05009c;
        public static final int btn_left = 0x7f05006e;
        public static final int btn_middle = 0x7f05006f;
        public static final int btn_right = 0x7f050070;
        public static final int btn_scan_finish = 0x7f05000c;
        public static final int btn_start_scan = 0x7f05000a;
        public static final int btn_stop_scan = 0x7f05000b;
        public static final int button_close = 0x7f050074;
        public static final int button_home = 0x7f050079;
        public static final int button_left = 0x7f05002c;
        public static final int button_middle = 0x7f05002d;
        public static final int button_playing_list = 0x7f05007a;
        public static final int button_previous = 0x7f05007d;
        public static final int button_right = 0x7f05002e;
        public static final int button_volume = 0x7f05007c;
        public static final int category_detail_title = 0x7f05005a;
        public static final int category_favorite = 0x7f050019;
        public static final int category_fm = 0x7f05001a;
        public static final int category_local_media = 0x7f05001b;
        public static final int category_online_media = 0x7f05001d;
        public static final int category_rank_media = 0x7f05001e;
        public static final int choose = 0x7f050056;
        public static final int clear_history = 0x7f0500c7;
        public static final int column1 = 0x7f05005f;
        public static final int column2 = 0x7f050060;
        public static final int column3 = 0x7f050061;
        public static final int column4 = 0x7f050062;
        public static final int column5 = 0x7f050063;
        public static final int custom_title_view = 0x7f0500eb;
        public static final int descriptionContainer = 0x7f050027;
        /**
         * the dialog layout.
         */
        public static final int dialog_body = 0x7f050030;
        public static final int dialog_footer = 0x7f050031;
        public static final int dialog_header = 0x7f05002f;
        public static final int dialog_spinner_list = 0x7f050032;
        public static final int disabled = 0x7f050000;
        public static final int divider = 0x7f05006b;
        public static final int dividerTop = 0x7f050068;
        public static final int download_state = 0x7f050028;
        public static final int drawer_content = 0x7f050011;
        public static final int relative_drawer = 0x7f050013;
        public static final int favorite_view = 0x7f050036;
        public static final int frame_custom_title = 0x7f0500ed;
        public static final int frame_play_button = 0x7f050082;
        public static final int framelayout_play = 0x7f05007e;
        public static final int frm_button = 0x7f05006d;
        public static final int frm_content = 0x7f05006c;
        public static final int frm_title = 0x7f050067;
        public static final int grid_album = 0x7f050045;
        public static final int grid_view = 0x7f050058;
        public static final int group_name = 0x7f05004a;
        public static final int head_title = 0x7f05005e;
        public static final int id_pdialog_standard = 0x7f050066;
        public static final int image_artist = 0x7f050044;
        public static final int image_background = 0x7f050017;
        public static final int image_custom = 0x7f05006a;
        public static final int image_eq = 0x7f050084;
        public static final int image_favorite = 0x7f050023;
        public static final int image_full_screen_artist = 0x7f050073;
        public static final int image_icon = 0x7f050015;
        public static final int image_left = 0x7f050008;
        public static final int image_logo = 0x7f0500e7;
        public static final int image_menu = 0x7f050018;
        public static final int image_next = 0x7f05007f;
        public static final int image_play_mode = 0x7f050083;
        public static final int image_progress = 0x7f0500e3;
        public static final int image_return = 0x7f0500e6;
        public static final int image_title = 0x7f0500e9;
        public static final int image_variable = 0x7f0500e1;
        public static final int include_empty_view = 0x7f0500b9;
        public static final int include_load_view = 0x7f050059;
        public static final int index = 0x7f0500aa;
        public static final int indicate_text = 0x7f050064;
        public static final int item_album_num = 0x7f050051;
        public static final int item_random_play = 0x7f050054;
        public static final int item_song_num = 0x7f050052;
        public static final int item_title = 0x7f050050;
        public static final int layout_gallery = 0x7f05009f;
        public static final int layout_root = 0x7f050041;
        public static final int layout_scan = 0x7f050009;
        public static final int layout_state = 0x7f050053;
        public static final int layout_top = 0x7f050046;
        public static final int left_container = 0x7f0500a3;
        public static final int loading_view = 0x7f0500a1;
        public static final int page_indicator = 0x7f0500a0;
        public static final int simple_grid_view = 0x7f0500a2;
        public static final int linear_player_content = 0x7f050072;
        public static final int view_pager_player = 0x7f050075;
        public static final int linear_play_control = 0x7f05007b;
        public static final int linear_title = 0x7f0500e8;
        public static final int linear_icon = 0x7f0500e5;
        public static final int linear_action = 0x7f0500ec;
        public static final int list_download_task = 0x7f05003a;
        public static final int list_empty_view = 0x7f05003b;
        public static final int list_view = 0x7f05001f;
        public static final int loadingview_failed = 0x7f05003d;
        public static final int logo_text = 0x7f050005;
        public static final int lyric_panel = 0x7f050087;
        public static final int lyric_ktv = 0x7f050088;
        public static final int list_playing = 0x7f050089;
        public static final int item_playing_flag = 0x7f05008b;
        public static final int text_index = 0x7f05008a;
        public static final int radio_list = 0x7f050093;
        public static final int lst_content = 0x7f050095;
        public static final int menu_list = 0x7f050096;
        public static final int menu_icon_image = 0x7f050035;
        public static final int menu_view = 0x7f050034;
        public static final int network_error_frame = 0x7f05003f;
        public static final int network_loading_frame = 0x7f050040;
        public static final int network_loading_view = 0x7f050065;
        public static final int normal = 0x7f050001;
        public static final int online_refresh_animation = 0x7f050042;
        public static final int online_refresh_text = 0x7f050043;
        public static final int option = 0x7f05002b;
        public static final int pager = 0x7f050049;
        public static final int pager_cursor_search_media = 0x7f0500bd;
        public static final int play_state = 0x7f050022;
        public static final int poster_fragment = 0x7f05000e;
        /**
         * the posters.
         */
        public static final int poster_gallery = 0x7f050020;
        public static final int poster_image = 0x7f0500a4;
        public static final int poster_tweet = 0x7f0500a5;
        public static final int progressbar_bar_lapse = 0x7f050078;
        public static final int progressbar_download_item = 0x7f050038;
        public static final int radio_item_favourite_image = 0x7f0500a6;
        public static final int radio_item_index_text = 0x7f0500a7;
        public static final int radio_item_playing_flag = 0x7f0500a9;
        public static final int radio_item_title = 0x7f0500a8;
        public static final int radio_playing_artist_frame = 0x7f05008d;
        public static final int radio_playing_artist_image = 0x7f05008e;
        public static final int radio_playing_favourite_image = 0x7f050090;
        public static final int radio_playing_info = 0x7f05008c;
        public static final int radio_playing_name = 0x7f05008f;
        public static final int radio_playing_song_artist = 0x7f050092;
        public static final int radio_playing_song_title = 0x7f050091;
        /**
         * the rank grid.
         */
        public static final int rank_grid_view = 0x7f0500ab;
        public static final int rank_icon_layout = 0x7f0500ac;
        public static final int rank_grid_item_icon = 0x7f0500ad;
        public static final int rank_grid_item_play = 0x7f0500ae;
        public static final int rank_grid_item_title = 0x7f0500af;
        public static final int rank_grid_item_first_song = 0x7f0500b0;
        public static final int rank_grid_item_first_artist = 0x7f0500b1;
        public static final int rank_grid_item_second_song = 0x7f0500b2;
        public static final int rank_grid_item_second_artist = 0x7f0500b3;
        public static final int rank_grid_item_third_song = 0x7f0500b4;
        public static final int rank_grid_item_third_artist = 0x7f0500b5;
        public static final int rank_song_list = 0x7f0500b6;
        public static final int relative_child_content = 0x7f050012;
        public static final int relative_custom = 0x7f0500df;
        public static final int relative_player_control_bar = 0x7f050077;
        public static final int relative_player_control_panel = 0x7f050076;
        public static final int relative_title = 0x7f0500e4;
        public static final int relative_variable = 0x7f0500e0;
        public static final int scroll_content = 0x7f05002a;
        public static final int search_album_artist = 0x7f0500bc;
        public static final int search_album_grid_content = 0x7f0500b8;
        public static final int search_album_header_image = 0x7f0500ba;
        public static final int search_album_name = 0x7f0500bb;
        public static final int search_close_image = 0x7f0500c3;
        public static final int search_dropdown_list = 0x7f0500c5;
        public static final int search_key_title = 0x7f0500c2;
        public static final int search_list = 0x7f0500c6;
        public static final int search_list_image = 0x7f0500c8;
        public static final int search_list_text = 0x7f0500c9;
        public static final int search_media_list = 0x7f0500c1;
        public static final int search_mediastore_album_grid = 0x7f0500bf;
        public static final int search_mediastore_list = 0x7f0500c0;
        public static final int search_view_edit = 0x7f0500c4;
        public static final int search_viewpager = 0x7f0500be;
        public static final int seek_bar_lapse = 0x7f050081;
        public static final int setting_about_check_version = 0x7f0500cc;
        public static final int setting_about_logo_image = 0x7f0500cb;
        public static final int setting_about_title = 0x7f0500ca;
        public static final int setting_feedback_commit = 0x7f0500cf;
        public static final int setting_feedback_edit_contact = 0x7f0500ce;
        /**
         * the setting feedback layout.
         */
        public static final int setting_feedback_edit_content = 0x7f0500cd;
        public static final int setting_grid_title = 0x7f0500da;
        /**
         * the setting list layout.
         */
        public static final int setting_list_content_title = 0x7f0500d1;
        public static final int setting_list_item_button_select = 0x7f0500d4;
        public static final int setting_list_item_button_title = 0x7f0500d3;
        public static final int setting_list_item_checkbox = 0x7f0500d6;
        public static final int setting_list_item_checkbox_title = 0x7f0500d5;
        public static final int setting_list_item_text_button_select = 0x7f0500d9;
        public static final int setting_list_item_text_button_subtitle = 0x7f0500d8;
        public static final int setting_list_item_text_button_title = 0x7f0500d7;
        public static final int setting_list_root = 0x7f0500d0;
        public static final int setting_list_view = 0x7f0500d2;
        public static final int setting_main_grid = 0x7f05000f;
        /**
         * the setting net layout.
         */
        public static final int setting_net_content_title = 0x7f0500db;
        public static final int setting_net_tab_strip = 0x7f0500dc;
        public static final int setting_net_viewpager = 0x7f0500dd;
        public static final int setting_spinner_dialog_text = 0x7f050033;
        public static final int sliding_tab = 0x7f050006;
        public static final int sliding_up_panel_container = 0x7f050010;
        public static final int song_list = 0x7f050057;
        public static final int splash = 0x7f050004;
        public static final int state_icon = 0x7f05009d;
        public static final int subtitle = 0x7f05009e;
        public static final int test_prompt = 0x7f05003c;
        public static final int text_album = 0x7f050048;
        public static final int text_artist = 0x7f050029;
        public static final int text_description = 0x7f0500ea;
        public static final int text_duration = 0x7f050086;
        public static final int text_lapse = 0x7f050085;
        public static final int text_media = 0x7f050047;
        public static final int text_number = 0x7f050016;
        public static final int text_scan_info = 0x7f05000d;
        public static final int text_sub_title = 0x7f050055;
        public static final int text_time = 0x7f050080;
        public static final int text_title = 0x7f050014;
        public static final int text_variable = 0x7f0500e2;
        public static final int textivew_download_item_progress = 0x7f050039;
        public static final int textview_download_item_filename = 0x7f050037;
        public static final int textview_load_failed = 0x7f05003e;
        public static final int title = 0x7f05009b;
        public static final int top_line = 0x7f050097;
        public static final int txt_content = 0x7f050071;
        public static final int txt_title = 0x7f050069;
        public static final int vertical_divider = 0x7f05009a;
        public static final int view_bind_data = 0x7f050003;
        public static final int view_holder = 0x7f05001c;
        public static final int view_holder_1 = 0x7f050021;
        public static final int view_pager_content = 0x7f0500ee;
        public static final int view_switcher_action_bar = 0x7f0500de;
        public static final int volume_seek_bar = 0x7f050094;
    }
    public static final class integer {
        public static final int cache_expired_time_default = 0x7f0b0000;
        public static final int cache_expired_time_long = 0x7f0b0003;
        public static final int cache_expired_time_middle = 0x7f0b0002;
        public static final int cache_expired_time_short = 0x7f0b0001;
        public static final int player_playing_lyric_fade_edge_length = 0x7f0b0005;
        public static final int player_playing_lyric_text_size = 0x7f0b0004;
        public static final int search_dialog_drop_down_duration = 0x7f0b0006;
    }
    public static final class layout {
        /**
         * the action bar.
         */
        public static final int action_bar_pager_tab = 0x7f030000;
        public static final int activity_entry = 0x7f030001;
        public static final int activity_favorite_custom_title = 0x7f030002;
        public static final int activity_media_scan_progress = 0x7f030003;
        public static final int activity_poster = 0x7f030004;
        public static final int activity_setting_main = 0x7f030005;
        public static final int activity_with_player = 0x7f030006;
        public static final int category_cell_1x1 = 0x7f030007;
        public static final int category_cell_1x2 = 0x7f030008;
        public static final int category_cell_2x1 = 0x7f030009;
        public static final int category_cell_2x2 = 0x7f03000a;
        public static final int category_cell_favorite = 0x7f03000b;
        public static final int category_cell_fm = 0x7f03000c;
        public static final int category_cell_local_media = 0x7f03000d;
        public static final int category_cell_online_media = 0x7f03000e;
        public static final int category_cell_rank = 0x7f03000f;
        public static final int category_content = 0x7f030010;
        public static final int category_header = 0x7f030011;
        public static final int category_rearer = 0x7f030012;
        public static final int common_list_item = 0x7f030013;
        public static final int dialog_body_option = 0x7f030014;
        public static final int dialog_check_offline_mode = 0x7f030015;
        public static final int dialog_footer = 0x7f030016;
        public static final int dialog_main = 0x7f030017;
        public static final int dialog_optional_text = 0x7f030018;
        public static final int dialog_simple_check = 0x7f030019;
        public static final int dialog_simple_check_list_item = 0x7f03001a;
        public static final int download_list_item = 0x7f03001b;
        public static final int download_task_list_view = 0x7f03001c;
        public static final int list_empty_view = 0x7f03001d;
        public static final int loading_view_failed = 0x7f03001e;
        public static final int loading_view_layout = 0x7f03001f;
        public static final int loading_view_loading = 0x7f030020;
        public static final int loading_view_nodata = 0x7f030021;
        public static final int media_album_list = 0x7f030022;
        public static final int media_album_list_item = 0x7f030023;
        public static final int media_artist_detail_album_list = 0x7f030024;
        public static final int media_artist_detail_list = 0x7f030025;
        public static final int media_artist_detail_list_item = 0x7f030026;
        public static final int media_artist_list = 0x7f030027;
        public static final int media_artist_list_group = 0x7f030028;
        public static final int media_artist_list_item = 0x7f030029;
        public static final int media_artist_list_subitem = 0x7f03002a;
        public static final int media_category_list_item = 0x7f03002b;
        public static final int media_list = 0x7f03002c;
        public static final int media_list_bottom_margin = 0x7f03002d;
        public static final int media_list_header_item = 0x7f03002e;
        public static final int media_list_top_margin = 0x7f03002f;
        public static final int online_artist = 0x7f030030;
        public static final int online_artist_category = 0x7f030031;
        public static final int online_artist_category_detail = 0x7f030032;
        public static final int online_artist_category_detail_grid_item = 0x7f030033;
        public static final int online_artist_category_detail_header = 0x7f030034;
        public static final int online_artist_category_item = 0x7f030035;
        public static final int online_artist_custom_title = 0x7f030036;
        public static final int online_artist_section_list_item = 0x7f030037;
        public static final int online_category = 0x7f030038;
        public static final int online_loading_indicate_view = 0x7f030039;
        public static final int online_network_loading_view = 0x7f03003a;
        public static final int pdialog_standard = 0x7f03003b;
        public static final int pdialog_standard_message_item = 0x7f03003c;
        public static final int pdialog_standard_two = 0x7f03003d;
        public static final int player_content = 0x7f03003e;
        public static final int player_control_bar = 0x7f03003f;
        public static final int player_control_panel = 0x7f030040;
        public static final int player_lyric = 0x7f030041;
        public static final int player_playing = 0x7f030042;
        public static final int player_playlist = 0x7f030043;
        public static final int player_playlist_item = 0x7f030044;
        public static final int player_radio = 0x7f030045;
        public static final int pop_window_volume = 0x7f030046;
        public static final int popup_list = 0x7f030047;
        public static final int popup_list_item = 0x7f030048;
        public static final int popups_body_list = 0x7f030049;
        public static final int popups_header = 0x7f03004a;
        public static final int popups_list_item = 0x7f03004b;
        public static final int poser_gallery = 0x7f03004c;
        public static final int poser_gallery_grid_view = 0x7f03004d;
        public static final int poster_details = 0x7f03004e;
        public static final int radio_group = 0x7f03004f;
        public static final int radio_item = 0x7f030050;
        public static final int radio_viewstub_image = 0x7f030051;
        public static final int radio_viewstub_textview = 0x7f030052;
        public static final int rank_grid = 0x7f030053;
        public static final int rank_grid_item = 0x7f030054;
        public static final int rank_song = 0x7f030055;
        public static final int search_album_detail = 0x7f030056;
        public static final int search_album_grid = 0x7f030057;
        public static final int search_album_grid_item = 0x7f030058;
        public static final int search_media_loading_view = 0x7f030059;
        public static final int search_mediastore = 0x7f03005a;
        public static final int search_mediastore_album = 0x7f03005b;
        public static final int search_mediastore_song_list = 0x7f03005c;
        public static final int search_online_song_list = 0x7f03005d;
        public static final int search_title_view = 0x7f03005e;
        public static final int search_view_content = 0x7f03005f;
        public static final int search_view_list_item = 0x7f030060;
        public static final int setting_about = 0x7f030061;
        public static final int setting_display = 0x7f030062;
        public static final int setting_feedback = 0x7f030063;
        public static final int setting_list = 0x7f030064;
        public static final int setting_list_item_button = 0x7f030065;
        public static final int setting_list_item_type_checkbox = 0x7f030066;
        public static final int setting_list_item_type_text_button = 0x7f030067;
        public static final int setting_main_grid_item = 0x7f030068;
        public static final int setting_net = 0x7f030069;
        public static final int ttpod_action_bar = 0x7f03006a;
        public static final int ttpod_action_bar_action = 0x7f03006b;
        public static final int ttpod_action_bar_default = 0x7f03006c;
        public static final int ttpod_container_with_action_bar = 0x7f03006d;
        public static final int view_pager_content = 0x7f03006e;
    }
    public static final class string {
        public static final int ttpod = 0x7f080000;
        public static final int ok = 0x7f080001;
        public static final int cancel = 0x7f080002;
        public static final int continue_ = 0x7f080003;
        public static final int load_failed = 0x7f080005;
        public static final int offline_mode_tip = 0x7f080004;
        public static final int online_loading = 0x7f080006;
        public static final int load_no_data = 0x7f080007;
        public static final int app_name = 0x7f080008;
        public static final int media_local = 0x7f080009;
        public static final int media = 0x7f08000a;
        public static final int artist = 0x7f08000b;
        public static final int album = 0x7f08000c;
        public static final int radio = 0x7f08000d;
        public static final int favorite = 0x7f08000e;
        public static final int lyric_searching = 0x7f08000f;
        public static final int lyric_search_failed = 0x7f080010;
        public static final int lyric_network_error = 0x7f080011;
        public static final int lyric_server_no_resource = 0x7f080012;
        public static final int lyric_downloading = 0x7f080013;
        public static final int lyric_download_failed = 0x7f080014;
        public static final int lyric_ttpod = 0x7f080015;
        public static final int lyric_file_not_support = 0x7f080016;
        /**
         * the play mode with text prompt.
         */
        public static final int play_mode_shuffle = 0x7f080017;
        public static final int play_mode_repeat = 0x7f080018;
        public static final int play_mode_repeat_one = 0x7f080019;
        public static final int play_mode_sequence = 0x7f08001a;
        /**
         * the posters.
         */
        public static final int poster_details = 0x7f08001b;
        public static final int poster_details_fetch_failed = 0x7f08001c;
        public static final int songs_count = 0x7f08001e;
        public static final int ranks_fetch_failed = 0x7f08001d;
        public static final int song_file_not_exist = 0x7f080022;
        public static final int media_add_to_current_list = 0x7f08001f;
        public static final int media_already_add = 0x7f080020;
        public static final int back_home_confirm = 0x7f080021;
        public static final int rank_composite = 0x7f080024;
        public static final int rank_chinese = 0x7f080025;
        public static final int rank_europe_and_america = 0x7f080026;
        public static final int rank_japan_and_korea = 0x7f080027;
        public static final int media_play_list = 0x7f080023;
        public static final int title_rank = 0x7f080028;
        public static final int title_setting = 0x7f080029;
        public static final int title_my_favorite = 0x7f08002a;
        public static final int online_store_title = 0x7f08002b;
        public static final int online_store_tab_latest = 0x7f08002c;
        public static final int online_store_tab_category = 0x7f08002d;
        public static final int online_store_tab_artist = 0x7f08002e;
        public static final int online_store_tab_mv = 0x7f08002f;
        public static final int online_indicate_loading = 0x7f080030;
        public static final int online_indicate_no_more = 0x7f080031;
        public static final int setting_display = 0x7f080032;
        public static final int setting_net = 0x7f080033;
        public static final int setting_about = 0x7f080034;
        public static final int setting_control = 0x7f080035;
        public static final int setting_others = 0x7f080036;
        public static final int setting_feedback = 0x7f080037;
        public static final int setting_about_title = 0x7f080038;
        public static final int setting_about_check_version_text = 0x7f080039;
        public static final int setting_about_download_to_phone = 0x7f08003a;
        public static final int setting_feedback_title = 0x7f08003b;
        public static final int setting_feedback_content_edit_hint = 0x7f08003c;
        public static final int setting_feedback_contact_edit_hint = 0x7f08003d;
        public static final int setting_feedback_commit = 0x7f08003e;
        public static final int setting_others_title = 0x7f08003f;
        public static final int setting_others_push_notify_message_title = 0x7f080040;
        public static final int setting_others_download_directory = 0x7f080041;
        public static final int setting_others_cache = 0x7f080042;
        public static final int setting_others_update_text = 0x7f080043;
        public static final int setting_others_clear_text = 0x7f080044;
        public static final int setting_control_title = 0x7f080045;
        public static final int setting_control_start_auto_play = 0x7f080046;
        public static final int setting_control_headset_auto_play = 0x7f080047;
        public static final int setting_control_headset_auto_pause = 0x7f080048;
        public static final int setting_control_fullscreen_mode = 0x7f080049;
        public static final int setting_control_pull_power_pause = 0x7f08004a;
        public static final int setting_control_double_click_control = 0x7f08004b;
        public static final int setting_control_long_click_control = 0x7f08004c;
        public static final int setting_display_title = 0x7f08004d;
        public static final int setting_net_title = 0x7f08004e;
        public static final int setting_control_previous = 0x7f08004f;
        public static final int setting_control_next = 0x7f080050;
        public static final int setting_display_lyrics = 0x7f080051;
        public static final int setting_display_always_light = 0x7f080052;
        public static final int setting_display_lock_screen = 0x7f080053;
        public static final int setting_display_notify = 0x7f080054;
        public static final int setting_display_carousel_image = 0x7f080055;
        public static final int setting_display_play_magnet = 0x7f080056;
        public static final int setting_net_wifi = 0x7f080057;
        public static final int setting_net_3g = 0x7f080058;
        public static final int setting_net_wifi_online_play_tone_quality = 0x7f080059;
        public static final int setting_net_wifi_download_tone_quality = 0x7f08005a;
        public static final int setting_net_wifi_synchronous_heart_song = 0x7f08005b;
        public static final int setting_net_wifi_auto_download_lyrics = 0x7f08005c;
        public static final int setting_net_wifi_download_song_image_count = 0x7f08005d;
        /**
         * the tone quality.
         */
        public static final int normal_tone_quality = 0x7f08005e;
        public static final int high_tone_quality = 0x7f08005f;
        public static final int superior_high_tone_quality = 0x7f080060;
        public static final int small_capacity = 0x7f080061;
        public static final int setting_feedback_success = 0x7f080062;
        public static final int setting_feedback_fail = 0x7f080063;
        public static final int setting_feedback_need_input = 0x7f080064;
        public static final int setting_feedback_contact_type_error = 0x7f080065;
        /**
         * the download manager title.
         */
        public static final int download_manager_title = 0x7f080066;
        public static final int download_uncompleted_title = 0x7f080067;
        public static final int download_completed_title = 0x7f080068;
        public static final int download_paused = 0x7f080069;
        public static final int download_failed = 0x7f08006a;
        public static final int download_waiting = 0x7f08006b;
        public static final int download_continue = 0x7f08006c;
        public static final int download_cancel = 0x7f08006d;
        public static final int download_play = 0x7f08006e;
        public static final int download_remove_task = 0x7f08006f;
        public static final int download_open = 0x7f080070;
        public static final int download_ring = 0x7f080071;
        public static final int download_completed = 0x7f080072;
        public static final int download_running = 0x7f080073;
        public static final int download_clear_finished = 0x7f080074;
        public static final int start_download = 0x7f080075;
        public static final int download_remove_file_title = 0x7f080076;
        public static final int download_remove_file_message = 0x7f080077;
        public static final int download_remove_confirm_hint = 0x7f080078;
        public static final int download_remove_all_confirm_hint = 0x7f080079;
        public static final int download_not_started = 0x7f08007a;
        public static final int download_pause = 0x7f08007b;
        public static final int download_file_already_existed = 0x7f08007c;
        public static final int softwaregameview_game = 0x7f08007d;
        public static final int softwaregameview_app = 0x7f08007e;
        public static final int start_all_download = 0x7f08007f;
        public static final int pause_all_download = 0x7f080080;
        public static final int delete_all_download = 0x7f080081;
        public static final int delete_file_success = 0x7f080082;
        public static final int toast_begin_to_download = 0x7f080083;
        public static final int sdcard_unmount_hint = 0x7f080084;
        public static final int lower_limit_hint = 0x7f080085;
        public static final int download_song_exist = 0x7f080086;
        public static final int download_song_already_exist = 0x7f080087;
        /**
         * the setting current version.
         */
        public static final int current_version_text = 0x7f080089;
        public static final int current_version_content = 0x7f08008a;
        public static final int list_empty_prompt = 0x7f080088;
        /**
         * the online search.
         */
        public static final int input_search_key_empty = 0x7f08008c;
        public static final int network_connect_fail = 0x7f08008b;
        public static final int search_online = 0x7f08008d;
        public static final int search_mediastore = 0x7f08008e;
        public static final int search_album = 0x7f08008f;
        public static final int search_song = 0x7f080090;
        public static final int search_mv = 0x7f080091;
        public static final int search_view_hint = 0x7f080092;
        public static final int clear_search_history = 0x7f080093;
        /**
         * the media scan.
         */
        public static final int media_scan_title = 0x7f080094;
        public static final int media_scan = 0x7f080095;
        public static final int scan_finish = 0x7f080096;
        public static final int media_scan_start = 0x7f080097;
        public static final int media_scan_stop = 0x7f080098;
        public static final int media_scan_tip_local = 0x7f080099;
        public static final int media_scan_tip_online = 0x7f08009a;
        public static final int favorite_tab_all = 0x7f08009b;
        public static final int favorite_tab_off_line = 0x7f08009c;
        public static final int favorite_auto_download_in_wifi = 0x7f08009d;
    }
    public static final class style {
        /**
         * the action bar.
         */
        public static final int ActionBar_ActionView_Background = 0x7f090002;
        public static final int ActionBar_ActionView_Image = 0x7f090003;
        public static final int Animation_Dialog_DropDown = 0x7f09002e;
        public static final int Animation_Dialog_Search = 0x7f09002d;
        public static final int Dialog_Body = 0x7f090007;
        public static final int Dialog_Footer = 0x7f090008;
        public static final int Dialog_Footer_Button = 0x7f090009;
        public static final int Dialog_Header = 0x7f090000;
        public static final int Dialog_Header_BottomLine = 0x7f090006;
        public static final int Dialog_Header_Title = 0x7f090005;
        public static final int Dialog_Header_TopLine = 0x7f090001;
        public static final int Dialog_Header_VerticalLine = 0x7f090004;
        public static final int Dialog_Message = 0x7f090010;
        public static final int Dialog_Option_CheckedTextView = 0x7f09000f;
        public static final int ListView = 0x7f09000e;
        public static final int ListView_Item_Subtitle = 0x7f09000d;
        public static final int ListView_Item_Title = 0x7f09000c;
        public static final int Theme_Dialog = 0x7f09000a;
        public static final int TTPodBaseTheme = 0x7f090013;
        public static final int TTPodTheme = 0x7f090014;
        public static final int View_State = 0x7f09000b;
        public static final int Widget_Dialog_Search = 0x7f09002c;
        public static final int Widget_Dialog_SimpleCheck = 0x7f09002b;
        public static final int Widget_ListView_Style = 0x7f090015;
        public static final int Widget_ListView_Style_Fading_Edge = 0x7f090016;
        public static final int Widget_ListView_Style_Setting = 0x7f090017;
        public static final int Widget_ProgressBar_Horizontal = 0x7f090018;
        public static final int Widget_TextView_Shadow = 0x7f090019;
        public static final int transparent_dialog = 0x7f090011;
        public static final int TextAppearance_Default = 0x7f090012;
        /**
         * the text appearances.
         */
        public static final int TextAppearance_Micro_Light = 0x7f09001b;
        public static final int TextAppearance_Micro_White = 0x7f09001a;
        public static final int TextAppearance_Small = 0x7f09001c;
        public static final int TextAppearance_Small_Black = 0x7f09001f;
        public static final int TextAppearance_Small_Dark = 0x7f090020;
        public static final int TextAppearance_Small_Gray = 0x7f09001e;
        public static final int TextAppearance_Small_Light = 0x7f090021;
        public static final int TextAppearance_Small_White = 0x7f09001d;
        public static final int TextAppearance_Medium_Black = 0x7f090022;
        public static final int TextAppearance_Medium_Dark = 0x7f090023;
        public static final int TextAppearance_Medium_Light = 0x7f090025;
        public static final int TextAppearance_Medium_White = 0x7f090024;
        public static final int TextAppearance_Large_Black = 0x7f090026;
        public static final int TextAppearance_Large_Dark = 0x7f090027;
        public static final int TextAppearance_Large_White = 0x7f090028;
        public static final int TextAppearance_Large_Blue = 0x7f090029;
        public static final int TextAppearance_ExtraLarge_White = 0x7f09002a;
    }
    public static final class styleable {
        public static final int[] absHorizontalListViewAttrs = {
            0x010100fb, 0x010100fc, 0x010100fe, 0x01010101,
            0x0101012b, 0x01010231, 0x7f01000a, 0x7f01000b
        };
        public static final int AbsHorizontalListView_android_cacheColorHint = 0x00000003;
        public static final int AbsHorizontalListView_android_choiceMode = 0x00000004;
        public static final int AbsHorizontalListView_android_drawSelectorOnTop = 0x00000001;
        public static final int AbsHorizontalListView_android_listSelector = 0x00000000;
        public static final int AbsHorizontalListView_android_scrollingCache = 0x00000002;
        public static final int AbsHorizontalListView_android_smoothScrollbar = 0x00000005;
        public static final int AbsHorizontalListView_hlv_stackFromRight = 0x00000006;
        public static final int AbsHorizontalListView_hlv_transcriptMode = 0x00000007;
        public static final int[] horizontalListViewAttrs = {
            0x010100b2, 0x01010129, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009
        };
        public static final int HorizontalListView_android_divider = 0x00000001;
        public static final int HorizontalListView_android_entries = 0x00000000;
        public static final int HorizontalListView_hlv_dividerWidth = 0x00000002;
        public static final int HorizontalListView_hlv_footerDividersEnabled = 0x00000004;
        public static final int HorizontalListView_hlv_headerDividersEnabled = 0x00000003;
        public static final int HorizontalListView_hlv_measureWithChild = 0x00000007;
        public static final int HorizontalListView_hlv_overScrollFooter = 0x00000006;
        public static final int HorizontalListView_hlv_overScrollHeader = 0x00000005;
        public static final int[] PagerCursorTabView = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014
        };
        public static final int PagerCursorTabView_pctCursorTabBackground = 0x00000005;
        public static final int PagerCursorTabView_pctIndicatorColor = 0x00000002;
        public static final int PagerCursorTabView_pctIndicatorHeight = 0x00000001;
        public static final int PagerCursorTabView_pctIndicatorTextColor = 0x00000003;
        public static final int PagerCursorTabView_pctIndicatorWidth = 0x00000000;
        public static final int PagerCursorTabView_pctTabTextSize = 0x00000006;
        public static final int PagerCursorTabView_pctUnIndicatorTextColor = 0x00000004;
        public static final int PagerCursorTabView_pctUnderlineColor = 0x00000008;
        public static final int PagerCursorTabView_pctUnderlineHeight = 0x00000007;
        public static final int[] PagerSlidingTabStrip = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022
        };
        public static final int PagerSlidingTabStrip_pstsDividerColor = 0x00000006;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 0x00000008;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0x00000000;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 0x00000003;
        public static final int PagerSlidingTabStrip_pstsIndicatorPaddingBottom = 0x00000004;
        public static final int PagerSlidingTabStrip_pstsIndicatorTextColor = 0x00000001;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 0x0000000a;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 0x0000000c;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 0x0000000b;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 0x00000009;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 0x0000000d;
        public static final int PagerSlidingTabStrip_pstsUnIndicatorTextColor = 0x00000002;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 0x00000005;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 0x00000007;
        public static final int[] RoundRectImageView = {
            0x7f010029, 0x7f01002a, 0x7f01002b
        };
        public static final int RoundRectImageView_cornerLength = 0x00000000;
        public static final int RoundRectImageView_frameColor = 0x00000002;
        public static final int RoundRectImageView_frameWidth = 0x00000001;
        public static final int[] SlidingUpPanelLayout = {
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
            0x7f010027, 0x7f010028
        };
        public static final int SlidingUpPanelLayout_collapsedHeight = 0x00000000;
        public static final int SlidingUpPanelLayout_dragView = 0x00000004;
        public static final int SlidingUpPanelLayout_fadeColor = 0x00000002;
        public static final int SlidingUpPanelLayout_flingVelocity = 0x00000003;
        public static final int SlidingUpPanelLayout_overlay = 0x00000005;
        public static final int SlidingUpPanelLayout_shadowHeight = 0x00000001;
    }
}
