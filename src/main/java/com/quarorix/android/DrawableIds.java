/*
 * Gives each drawable a readable constant, such as DrawableIds.toast_bg, for use wherever Android
 * expects a drawable id instead of a bare integer. Every field is a public static final int set
 * from a literal, so the class has no logic, no state that changes and no order of calls to
 * respect. The 650 fields take each integer from 2130837504 through 2130838153 exactly once, but
 * not in declaration order. The values come in runs of 26 that climb by one per field, with single
 * names from the lowest run placed between them.
 */
package com.quarorix.android;

/**
 * Resource ids of the drawables.
 */
public final class DrawableIds {
	 

	/**
	 * From this field the ids climb by exactly one per line: 2130837530 here through 2130837555 at
	 * abc_btn_radio_to_on_mtrl_animation_interpolator_0, 26 values in all. Only the literal on
	 * each line matters at runtime. Moving, sorting or inserting declarations therefore changes no
	 * other id, and no value can be worked out from a field's position.
	 */
	public static final int abc_ab_bottom_solid_dark_holo = 2130837530;
	public static final int abc_ab_bottom_solid_inverse_holo = 2130837531;
	public static final int abc_ab_bottom_solid_light_holo = 2130837532;
	public static final int abc_ab_bottom_transparent_dark_holo = 2130837533;
	public static final int abc_ab_bottom_transparent_light_holo = 2130837534;
	public static final int abc_ab_share_pack_holo_dark = 2130837535;
	public static final int abc_ab_share_pack_holo_light = 2130837536;
	public static final int abc_ab_solid_dark_holo = 2130837537;
	public static final int abc_ab_solid_light_holo = 2130837538;
	public static final int abc_ab_solid_shadow_holo = 2130837539;
	public static final int abc_ab_stacked_solid_dark_holo = 2130837540;
	public static final int abc_ab_stacked_solid_light_holo = 2130837541;
	public static final int abc_ab_stacked_transparent_dark_holo = 2130837542;
	public static final int abc_ab_stacked_transparent_light_holo = 2130837543;
	public static final int abc_ab_transparent_dark_holo = 2130837544;
	public static final int abc_ab_transparent_light_holo = 2130837545;
	public static final int abc_btn_colored_disabled_holo_dark = 2130837546;
	public static final int abc_btn_colored_disabled_holo_light = 2130837547;
	public static final int abc_btn_colored_focused_holo_dark = 2130837548;
	public static final int abc_btn_colored_focused_holo_light = 2130837549;
	public static final int abc_btn_colored_holo_dark = 2130837550;
	public static final int abc_btn_colored_holo_light = 2130837551;
	public static final int abc_btn_colored_pressed_holo_dark = 2130837552;
	public static final int abc_btn_colored_pressed_holo_light = 2130837553;
	public static final int abc_btn_radio_to_off_mtrl_animation_interpolator_0 = 2130837554;
	public static final int abc_btn_radio_to_on_mtrl_animation_interpolator_0 = 2130837555;
	/**
	 * This is the smallest value in the table, 2130837504, placed among names whose ids otherwise
	 * sit near 2130837530 to 2130837607. About every 53 lines one field takes the next id from the
	 * low run 2130837504 to 2130837529, so ids must be read off each line and never inferred from
	 * alphabetical order.
	 */
	public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837504;
	/**
	 * The ids jump ahead to 2130837582 and rise by one to 2130837607 at
	 * abc_list_selector_holo_dark. The run 2130837556 to 2130837581 is skipped here; the fields
	 * after abc_list_selector_holo_dark take it.
	 */
	public static final int abc_ic_clear_mtrl_alpha = 2130837582;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837583;
	public static final int abc_ic_go = 2130837584;
	public static final int abc_ic_go_search_api_mtrl_alpha = 2130837585;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837586;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2130837587;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837588;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837589;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837590;
	public static final int abc_ic_menu_share_mtrl_alpha = 2130837591;
	public static final int abc_ic_search = 2130837592;
	public static final int abc_ic_search_api_mtrl_alpha = 2130837593;
	public static final int abc_ic_voice_search = 2130837594;
	public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837595;
	public static final int abc_item_background_holo_dark = 2130837596;
	public static final int abc_item_background_holo_light = 2130837597;
	public static final int abc_list_divider_mtrl_alpha = 2130837598;
	public static final int abc_list_focused_holo = 2130837599;
	public static final int abc_list_longpressed_holo = 2130837600;
	public static final int abc_list_pressed_holo_dark = 2130837601;
	public static final int abc_list_pressed_holo_light = 2130837602;
	public static final int abc_list_selector_background_transition_holo_dark = 2130837603;
	public static final int abc_list_selector_background_transition_holo_light = 2130837604;
	public static final int abc_list_selector_disabled_holo_dark = 2130837605;
	public static final int abc_list_selector_disabled_holo_light = 2130837606;
	public static final int abc_list_selector_holo_dark = 2130837607;
	/**
	 * Here the numbers fall back to 2130837556 and climb to 2130837581 at
	 * abc_textfield_search_default_holo_dark, filling the gap left above. A name that sorts later
	 * can therefore hold a smaller id, so these constants must not be compared with each other or
	 * used as positions in an ordered list.
	 */
	public static final int abc_list_selector_holo_light = 2130837556;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837557;
	public static final int abc_popup_background_mtrl_mult = 2130837558;
	public static final int abc_spinner_ab_default_holo_dark = 2130837559;
	public static final int abc_spinner_ab_default_holo_light = 2130837560;
	public static final int abc_spinner_ab_disabled_holo_dark = 2130837561;
	public static final int abc_spinner_ab_disabled_holo_light = 2130837562;
	public static final int abc_spinner_ab_focused_holo_dark = 2130837563;
	public static final int abc_spinner_ab_focused_holo_light = 2130837564;
	public static final int abc_spinner_ab_holo_dark = 2130837565;
	public static final int abc_spinner_ab_holo_light = 2130837566;
	public static final int abc_spinner_ab_pressed_holo_dark = 2130837567;
	public static final int abc_spinner_ab_pressed_holo_light = 2130837568;
	public static final int abc_tab_indicator_ab_holo = 2130837569;
	public static final int abc_tab_selected_focused_holo = 2130837570;
	public static final int abc_tab_selected_holo = 2130837571;
	public static final int abc_tab_selected_pressed_holo = 2130837572;
	public static final int abc_tab_unselected_pressed_holo = 2130837573;
	public static final int abc_text_cursor_mtrl_alpha = 2130837574;
	public static final int abc_textfield_activated_holo_dark = 2130837575;
	public static final int abc_textfield_activated_holo_light = 2130837576;
	public static final int abc_textfield_default_holo_dark = 2130837577;
	public static final int abc_textfield_default_holo_light = 2130837578;
	public static final int abc_textfield_search_activated_holo_dark = 2130837579;
	public static final int abc_textfield_search_activated_holo_light = 2130837580;
	public static final int abc_textfield_search_default_holo_dark = 2130837581;
	/**
	 * Takes 2130837505, the second value of the low run, directly after a field holding
	 * 2130837581. A difference of one between two ids says nothing about how close their names
	 * are, and the reverse holds too.
	 */
	public static final int abc_textfield_search_default_holo_light = 2130837505;
	/**
	 * This run covers 2130837634 through 2130837659 and reaches the first of the album_ and
	 * albumdetail_ names. That puts its values above those of the aui_ and article_editor_ fields
	 * further down, which take 2130837608 to 2130837633.
	 */
	public static final int abc_textfield_search_selected_holo_dark = 2130837634;
	public static final int abc_textfield_search_selected_holo_light = 2130837635;
	public static final int abc_textfield_selected_holo_dark = 2130837636;
	public static final int abc_textfield_selected_holo_light = 2130837637;
	public static final int abc_tw_cab_back_mtrl_alpha = 2130837638;
	public static final int abc_tw_textfield_activated_mtrl_alpha = 2130837639;
	public static final int abc_tw_textfield_default_mtrl_alpha = 2130837640;
	public static final int abc_tw_textfield_search_activated_mtrl_alpha = 2130837641;
	public static final int abc_tw_textfield_search_default_mtrl_alpha = 2130837642;
	public static final int album_care = 2130837643;
	public static final int album_detail_background = 2130837644;
	public static final int album_detail_focus = 2130837645;
	public static final int album_detail_more = 2130837646;
	public static final int album_detail_yourname = 2130837647;
	public static final int album_more_friend = 2130837648;
	public static final int album_more_friends_follow = 2130837649;
	public static final int album_more_gallery = 2130837650;
	public static final int album_more_gallerys_care = 2130837651;
	public static final int album_more_my_gallery = 2130837652;
	public static final int album_more_notice = 2130837653;
	public static final int album_reblog = 2130837654;
	public static final int album_thumb_default_horizontal = 2130837655;
	public static final int album_thumb_default_vertical = 2130837656;
	public static final int albumdetail_focused = 2130837657;
	public static final int albumdetail_unfocused = 2130837658;
	public static final int ali_checkbox_checked = 2130837659;
	/**
	 * Returns to 2130837608 and climbs one per field to 2130837633 at aui_search_bar_bg. Together
	 * with the run above, this covers 2130837608 to 2130837659 with no gap and no repeat, as the
	 * runs before it do.
	 */
	public static final int article_editor_photo_upload_button_default = 2130837608;
	public static final int article_editor_photo_upload_button_focused = 2130837609;
	public static final int aui_bg_default = 2130837610;
	public static final int aui_btn_bg = 2130837611;
	public static final int aui_btn_long_normal = 2130837612;
	public static final int aui_btn_long_pressed = 2130837613;
	public static final int aui_btn_long_selector = 2130837614;
	public static final int aui_btn_middle_normal_holo = 2130837615;
	public static final int aui_btn_middle_pressed_holo = 2130837616;
	public static final int aui_btn_middle_selector_holo = 2130837617;
	public static final int aui_btn_short_normal = 2130837618;
	public static final int aui_btn_short_pressed = 2130837619;
	public static final int aui_btn_short_selector = 2130837620;
	public static final int aui_bubble_bg = 2130837621;
	public static final int aui_button_long = 2130837622;
	public static final int aui_loading_bg = 2130837623;
	public static final int aui_loading_bg_long_disable = 2130837624;
	public static final int aui_loading_bg_long_disable_focus = 2130837625;
	public static final int aui_loading_bg_long_normal = 2130837626;
	public static final int aui_loading_bg_long_normal_focus = 2130837627;
	public static final int aui_loading_bg_long_pressed = 2130837628;
	public static final int aui_nav_bg = 2130837629;
	public static final int aui_popup_dialog_bg = 2130837630;
	public static final int aui_select_item_bg = 2130837631;
	public static final int aui_select_item_bg_highlight = 2130837632;
	public static final int aui_search_bar_bg = 2130837633;
	/**
	 * Holds 2130837506 from the low run. Each constant is a compile-time constant, so javac copies
	 * the literal into every class that reads it instead of reading the field at runtime. After a
	 * value changes here, callers compiled earlier keep the old number until they are recompiled
	 * too.
	 */
	public static final int black_topbar = 2130837506;
	/**
	 * Starts a run from 2130837686 through 2130837711, which covers the btn_ names and the first
	 * com_quarorix_action_ names. The run that follows drops back to 2130837660.
	 */
	public static final int brief_launch_close_selector = 2130837686;
	public static final int brief_launch_key_enter_selector = 2130837687;
	public static final int btn_choose_icon_selector = 2130837688;
	public static final int btn_close_icon_selector = 2130837689;
	public static final int btn_copy_icon_selector = 2130837690;
	public static final int btn_delete_icon_selector = 2130837691;
	public static final int btn_download_icon_selector = 2130837692;
	public static final int btn_edit_sprite_selector = 2130837693;
	public static final int btn_low_quality_icon = 2130837694;
	public static final int btn_new_article_copy_selector = 2130837695;
	public static final int btn_new_article_locate_selector = 2130837696;
	public static final int btn_new_article_weather_selector = 2130837697;
	public static final int btn_news_icon_selector = 2130837698;
	public static final int btn_orginal_quality_icon = 2130837699;
	public static final int btn_sprite_plus_icon_selector = 2130837700;
	public static final int btn_sprite_remove_icon_selector = 2130837701;
	public static final int btn_submitedit_selector = 2130837702;
	public static final int clickable_textview_bg = 2130837703;
	public static final int com_quarorix_action_carepress_icon_selector = 2130837704;
	public static final int com_quarorix_action_commentpress_icon_selector = 2130837705;
	public static final int com_quarorix_action_cutpress_icon_selector = 2130837706;
	public static final int com_quarorix_action_originalpress_icon_selector = 2130837707;
	public static final int com_quarorix_action_reblogpress_icon_selector = 2130837708;
	public static final int com_quarorix_action_sharepress_icon_selector = 2130837709;
	public static final int com_quarorix_action_widepress_icon_selector = 2130837710;
	public static final int com_quarorix_action_wrappress_icon_selector = 2130837711;
	/**
	 * Drops to 2130837660 and rises to 2130837685 at
	 * com_quarorix_albumviewcomment_commentlike_icon_selector. If a new name is added, its id must
	 * not equal any value already listed: two fields sharing one int would load the same drawable,
	 * and the compiler does not check for this.
	 */
	public static final int com_quarorix_adp_catagory_selector = 2130837660;
	public static final int com_quarorix_adp_editable_selector = 2130837661;
	public static final int com_quarorix_adp_minesetting_selector = 2130837662;
	public static final int com_quarorix_adp_newarticlefloatview_selector = 2130837663;
	public static final int com_quarorix_adp_newarticleview_selector = 2130837664;
	public static final int com_quarorix_adp_uneditable_selector = 2130837665;
	public static final int com_quarorix_albumdetail_deselect_checkbox_icon_selector = 2130837666;
	public static final int com_quarorix_albumdetail_select_checkbox_icon_selector = 2130837667;
	public static final int com_quarorix_albumdetail_title_option_delete_icon_selector = 2130837668;
	public static final int com_quarorix_albumdetail_title_option_more_icon_selector = 2130837669;
	public static final int com_quarorix_albumitem_action_add_icon_selector = 2130837670;
	public static final int com_quarorix_albumitem_action_cameraorgallery_icon_selector = 2130837671;
	public static final int com_quarorix_albumitem_action_delete_icon_selector = 2130837672;
	public static final int com_quarorix_albumitem_action_edit_icon_selector = 2130837673;
	public static final int com_quarorix_albumitem_action_videoplay_icon_selector = 2130837674;
	public static final int com_quarorix_albumpicview_background_selector = 2130837675;
	public static final int com_quarorix_albumpickvideoview_background_selector = 2130837676;
	public static final int com_quarorix_albumpickview_background_selector = 2130837677;
	public static final int com_quarorix_albumview_background_selector = 2130837678;
	public static final int com_quarorix_albumview_beatify_icon_selector = 2130837679;
	public static final int com_quarorix_albumview_camera_icon_selector = 2130837680;
	public static final int com_quarorix_albumview_close_icon_selector = 2130837681;
	public static final int com_quarorix_albumview_done_icon_selector = 2130837682;
	public static final int com_quarorix_albumview_gallery_icon_selector = 2130837683;
	public static final int com_quarorix_albumview_video_icon_selector = 2130837684;
	public static final int com_quarorix_albumviewcomment_commentlike_icon_selector = 2130837685;
	/**
	 * Takes 2130837507 from the low run, between a field at 2130837685 and one at 2130837738. The
	 * field names begin with letters and contain only lowercase letters, digits and underscores,
	 * so each is a valid Java identifier and is also valid as an Android resource name.
	 */
	public static final int com_quarorix_album_autodetect_progress = 2130837507;
	/**
	 * Jumps to 2130837738 and climbs by one to 2130837763 at
	 * com_quarorix_album_top_more_icon_selector. Because each field is a constant expression, it
	 * can serve as a case label in a switch or as an annotation value. Removing final from any
	 * field would stop such uses from compiling.
	 */
	public static final int com_quarorix_album_delete_icon_selector = 2130837738;
	public static final int com_quarorix_album_depress_background_order_icon_selector = 2130837739;
	public static final int com_quarorix_album_depress_background_pause_icon_selector = 2130837740;
	public static final int com_quarorix_album_depress_background_start_icon_selector = 2130837741;
	public static final int com_quarorix_album_depress_background_stop_icon_selector = 2130837742;
	public static final int com_quarorix_album_focus_background_order_icon_selector = 2130837743;
	public static final int com_quarorix_album_focus_background_pause_icon_selector = 2130837744;
	public static final int com_quarorix_album_focus_background_start_icon_selector = 2130837745;
	public static final int com_quarorix_album_focus_background_stop_icon_selector = 2130837746;
	public static final int com_quarorix_album_more_btn_focus = 2130837747;
	public static final int com_quarorix_album_more_btn_unfocus = 2130837748;
	public static final int com_quarorix_album_more_shape_normal = 2130837749;
	public static final int com_quarorix_album_more_shape_pressed = 2130837750;
	public static final int com_quarorix_album_more_top_btn_focus = 2130837751;
	public static final int com_quarorix_album_more_top_btn_unfocus = 2130837752;
	public static final int com_quarorix_album_more_top_shape_normal = 2130837753;
	public static final int com_quarorix_album_more_top_shape_pressed = 2130837754;
	public static final int com_quarorix_album_open_background_order_icon_selector = 2130837755;
	public static final int com_quarorix_album_open_background_pause_icon_selector = 2130837756;
	public static final int com_quarorix_album_open_background_start_icon_selector = 2130837757;
	public static final int com_quarorix_album_open_background_stop_icon_selector = 2130837758;
	public static final int com_quarorix_album_order_icon_selector = 2130837759;
	public static final int com_quarorix_album_pause_icon_selector = 2130837760;
	public static final int com_quarorix_album_start_icon_selector = 2130837761;
	public static final int com_quarorix_album_stop_icon_selector = 2130837762;
	public static final int com_quarorix_album_top_more_icon_selector = 2130837763;
	/**
	 * Covers 2130837712 through 2130837737. The digits inside names such as com_quarorix_font_12
	 * through com_quarorix_font_36 are part of the identifiers only. Those seven fields hold
	 * 2130837723 through 2130837729, one apart, with no link to the numbers in their names.
	 */
	public static final int com_quarorix_categorylistitem_background_selector = 2130837712;
	public static final int com_quarorix_categoryview_attention_icon_selector = 2130837713;
	public static final int com_quarorix_categoryview_choose_icon_selector = 2130837714;
	public static final int com_quarorix_cursor_textview = 2130837715;
	public static final int com_quarorix_downloadfriend_selector = 2130837716;
	public static final int com_quarorix_dragboard_background = 2130837717;
	public static final int com_quarorix_eulanguage = 2130837718;
	public static final int com_quarorix_filter_selector_one = 2130837719;
	public static final int com_quarorix_filter_selector_three_left = 2130837720;
	public static final int com_quarorix_filter_selector_three_middle = 2130837721;
	public static final int com_quarorix_filter_selector_three_right = 2130837722;
	public static final int com_quarorix_font_12 = 2130837723;
	public static final int com_quarorix_font_14 = 2130837724;
	public static final int com_quarorix_font_16 = 2130837725;
	public static final int com_quarorix_font_18 = 2130837726;
	public static final int com_quarorix_font_20 = 2130837727;
	public static final int com_quarorix_font_24 = 2130837728;
	public static final int com_quarorix_font_36 = 2130837729;
	public static final int com_quarorix_markbar_background_bottom_selector = 2130837730;
	public static final int com_quarorix_markbar_background_middle_selector = 2130837731;
	public static final int com_quarorix_markbar_background_top_selector = 2130837732;
	public static final int com_quarorix_mineview_syncfriend_selector = 2130837733;
	public static final int com_quarorix_mineview_top_action_add_icon_selector = 2130837734;
	public static final int com_quarorix_mineview_top_action_search_icon_selector = 2130837735;
	public static final int com_quarorix_mineview_top_listrate_icon_selector = 2130837736;
	public static final int com_quarorix_mineview_top_rate_icon_selector = 2130837737;
	/**
	 * Holds 2130837508. Reading a compile-time constant does not cause DrawableIds to be loaded or
	 * initialized, because the value is already inlined at the use site. No static code could run
	 * here anyway, since the class has only literal-initialized fields.
	 */
	public static final int com_quarorix_miniview_left_look_icon_selector = 2130837508;
	/**
	 * Starts at 2130837790 and ends at 2130837815 on com_quarorix_mytheme_other_text_normal. The
	 * next field, com_quarorix_mytheme_other_text_send, drops to 2130837764, so two names that
	 * read as one group sit in different runs.
	 */
	public static final int com_quarorix_miniview_right_follow_icon_selector = 2130837790;
	public static final int com_quarorix_mytheme_default_selector = 2130837791;
	public static final int com_quarorix_mytheme_dialog_bg = 2130837792;
	public static final int com_quarorix_mytheme_menu_add_theme = 2130837793;
	public static final int com_quarorix_mytheme_menu_bg_pressed = 2130837794;
	public static final int com_quarorix_mytheme_menu_burst_theme = 2130837795;
	public static final int com_quarorix_mytheme_menu_cancel = 2130837796;
	public static final int com_quarorix_mytheme_menu_carousel = 2130837797;
	public static final int com_quarorix_mytheme_menu_deletetheme = 2130837798;
	public static final int com_quarorix_mytheme_menu_edittheme = 2130837799;
	public static final int com_quarorix_mytheme_menu_pressed = 2130837800;
	public static final int com_quarorix_mytheme_menu_selected = 2130837801;
	public static final int com_quarorix_mytheme_menu_selected_cancel = 2130837802;
	public static final int com_quarorix_mytheme_menu_select_blue = 2130837803;
	public static final int com_quarorix_mytheme_menu_select_gray = 2130837804;
	public static final int com_quarorix_mytheme_menu_shortcuts = 2130837805;
	public static final int com_quarorix_mytheme_menu_slide_theme = 2130837806;
	public static final int com_quarorix_mytheme_more_click_bg = 2130837807;
	public static final int com_quarorix_mytheme_more_shortcuts = 2130837808;
	public static final int com_quarorix_mytheme_more_tupianfa = 2130837809;
	public static final int com_quarorix_mytheme_other_default = 2130837810;
	public static final int com_quarorix_mytheme_other_logo = 2130837811;
	public static final int com_quarorix_mytheme_other_near_by = 2130837812;
	public static final int com_quarorix_mytheme_other_pressed = 2130837813;
	public static final int com_quarorix_mytheme_other_tag = 2130837814;
	public static final int com_quarorix_mytheme_other_text_normal = 2130837815;
	/**
	 * Covers 2130837764 through 2130837789. If one of these ids is passed to Android's Resources
	 * lookup and no matching drawable exists in the packaged resources, the lookup throws
	 * Resources.NotFoundException instead of returning null. A wrong literal here surfaces only at
	 * runtime, not at compile time.
	 */
	public static final int com_quarorix_mytheme_other_text_send = 2130837764;
	public static final int com_quarorix_mytheme_right_panel = 2130837765;
	public static final int com_quarorix_mytheme_right_panel_cancel = 2130837766;
	public static final int com_quarorix_mytheme_right_panel_filter = 2130837767;
	public static final int com_quarorix_mytheme_right_panel_info = 2130837768;
	public static final int com_quarorix_mytheme_right_panel_refresh = 2130837769;
	public static final int com_quarorix_mytheme_right_panel_select = 2130837770;
	public static final int com_quarorix_mytheme_slide = 2130837771;
	public static final int com_quarorix_mytheme_slide_burst = 2130837772;
	public static final int com_quarorix_mytheme_slide_guidepage = 2130837773;
	public static final int com_quarorix_mytheme_slide_half_background = 2130837774;
	public static final int com_quarorix_mytheme_slide_interval = 2130837775;
	public static final int com_quarorix_mytheme_slide_left_next = 2130837776;
	public static final int com_quarorix_mytheme_slide_long = 2130837777;
	public static final int com_quarorix_mytheme_slide_long_carousel = 2130837778;
	public static final int com_quarorix_mytheme_slide_next = 2130837779;
	public static final int com_quarorix_mytheme_slide_next_long = 2130837780;
	public static final int com_quarorix_mytheme_slide_right = 2130837781;
	public static final int com_quarorix_mytheme_slide_right_next = 2130837782;
	public static final int com_quarorix_mytheme_slide_right_selected = 2130837783;
	public static final int com_quarorix_mytheme_slide_screenshots = 2130837784;
	public static final int com_quarorix_mytheme_slide_select_all = 2130837785;
	public static final int com_quarorix_mytheme_slide_square = 2130837786;
	public static final int com_quarorix_mytheme_slide_use = 2130837787;
	public static final int com_quarorix_mytheme_slide_use_default = 2130837788;
	public static final int com_quarorix_mytheme_tags = 2130837789;
	/**
	 * Takes 2130837509 from the low run. The option fields from here to
	 * com_quarorix_myview_top_option_z_icon_normal_selector have single-letter parts in their
	 * names, and those letters do not follow the ids. The b field holds 2130837509, while c starts
	 * another run at 2130837842.
	 */
	public static final int com_quarorix_myview_top_option_b_icon_normal_selector = 2130837509;
	/**
	 * Climbs from 2130837842 to 2130837867 at com_quarorix_notice_mark_friend_selector. The option
	 * letters in this group are not contiguous in the names, but their ids are, one per declared
	 * field.
	 */
	public static final int com_quarorix_myview_top_option_c_icon_normal_selector = 2130837842;
	public static final int com_quarorix_myview_top_option_d_icon_normal_selector = 2130837843;
	public static final int com_quarorix_myview_top_option_e_icon_normal_selector = 2130837844;
	public static final int com_quarorix_myview_top_option_f_icon_normal_selector = 2130837845;
	public static final int com_quarorix_myview_top_option_i_icon_normal_selector = 2130837846;
	public static final int com_quarorix_myview_top_option_j_icon_normal_selector = 2130837847;
	public static final int com_quarorix_myview_top_option_k_icon_normal_selector = 2130837848;
	public static final int com_quarorix_myview_top_option_l_icon_normal_selector = 2130837849;
	public static final int com_quarorix_myview_top_option_m_icon_normal_selector = 2130837850;
	public static final int com_quarorix_myview_top_option_n_icon_normal_selector = 2130837851;
	public static final int com_quarorix_myview_top_option_o_icon_normal_selector = 2130837852;
	public static final int com_quarorix_myview_top_option_p_icon_normal_selector = 2130837853;
	public static final int com_quarorix_myview_top_option_q_icon_normal_selector = 2130837854;
	public static final int com_quarorix_myview_top_option_r_icon_normal_selector = 2130837855;
	public static final int com_quarorix_myview_top_option_s_icon_normal_selector = 2130837856;
	public static final int com_quarorix_myview_top_option_t_icon_normal_selector = 2130837857;
	public static final int com_quarorix_myview_top_option_u_icon_normal_selector = 2130837858;
	public static final int com_quarorix_myview_top_option_v_icon_normal_selector = 2130837859;
	public static final int com_quarorix_myview_top_option_w_icon_normal_selector = 2130837860;
	public static final int com_quarorix_myview_top_option_x_icon_normal_selector = 2130837861;
	public static final int com_quarorix_myview_top_option_y_icon_normal_selector = 2130837862;
	public static final int com_quarorix_myview_top_option_z_icon_normal_selector = 2130837863;
	public static final int com_quarorix_newarticle_button_bg_selector = 2130837864;
	public static final int com_quarorix_newarticle_catagory_bg_selector = 2130837865;
	public static final int com_quarorix_newarticle_editview_selector = 2130837866;
	public static final int com_quarorix_notice_mark_friend_selector = 2130837867;
	/**
	 * Falls back to 2130837816 and runs to 2130837841 at
	 * com_quarorix_share_edit_select_icon_selector. The order of the three setting fields,
	 * content_highlight at 2130837835, button_bg_selector at 2130837836 and content_normal at
	 * 2130837837, follows declaration order, not name order.
	 */
	public static final int com_quarorix_notification_button_bg_selector = 2130837816;
	public static final int com_quarorix_notification_down = 2130837817;
	public static final int com_quarorix_notification_gotip = 2130837818;
	public static final int com_quarorix_notification_icon = 2130837819;
	public static final int com_quarorix_notification_share_sina = 2130837820;
	public static final int com_quarorix_notification_share_sms = 2130837821;
	public static final int com_quarorix_notification_share_tencent = 2130837822;
	public static final int com_quarorix_notification_share_theme = 2130837823;
	public static final int com_quarorix_notification_share_wx = 2130837824;
	public static final int com_quarorix_notification_share_wxfriend = 2130837825;
	public static final int com_quarorix_notification_share_you = 2130837826;
	public static final int com_quarorix_notification_up = 2130837827;
	public static final int com_quarorix_notification_white = 2130837828;
	public static final int com_quarorix_play_gif_selector = 2130837829;
	public static final int com_quarorix_play_video_selector = 2130837830;
	public static final int com_quarorix_readandwell_list_selector = 2130837831;
	public static final int com_quarorix_removead = 2130837832;
	public static final int com_quarorix_riffle_selector = 2130837833;
	public static final int com_quarorix_setting_button_selector = 2130837834;
	public static final int com_quarorix_setting_content_highlight = 2130837835;
	public static final int com_quarorix_setting_button_bg_selector = 2130837836;
	public static final int com_quarorix_setting_content_normal = 2130837837;
	public static final int com_quarorix_share_edit_cancel_icon_selector = 2130837838;
	public static final int com_quarorix_share_edit_delete_icon_selector = 2130837839;
	public static final int com_quarorix_share_edit_done_icon_selector = 2130837840;
	public static final int com_quarorix_share_edit_select_icon_selector = 2130837841;
	/**
	 * Holds 2130837510 from the low run. Renaming any field breaks every caller at compile time,
	 * but keeps its value. Changing a value keeps every caller compiling, yet callers that are not
	 * recompiled still use the old number.
	 */
	public static final int com_quarorix_square_post_notice_in_selector = 2130837510;
	/**
	 * Runs from 2130837894 to 2130837919 at com_quarorix_textview_clickable. The stick_ fields in
	 * this run, from com_quarorix_stick_dynamic_selector at 2130837899 to
	 * com_quarorix_stick_square_short_selector at 2130837909, take eleven consecutive ids.
	 */
	public static final int com_quarorix_square_post_notice_in_unread_selector = 2130837894;
	public static final int com_quarorix_square_post_notice_out_selector = 2130837895;
	public static final int com_quarorix_square_post_notice_out_unread_selector = 2130837896;
	public static final int com_quarorix_square_post_recommend_selector = 2130837897;
	public static final int com_quarorix_square_post_recommend_unread_selector = 2130837898;
	public static final int com_quarorix_stick_dynamic_selector = 2130837899;
	public static final int com_quarorix_stick_post_selector = 2130837900;
	public static final int com_quarorix_stick_recommend_long_selector = 2130837901;
	public static final int com_quarorix_stick_recommend_selector = 2130837902;
	public static final int com_quarorix_stick_recommend_short_selector = 2130837903;
	public static final int com_quarorix_stick_search_long_selector = 2130837904;
	public static final int com_quarorix_stick_search_selector = 2130837905;
	public static final int com_quarorix_stick_search_short_selector = 2130837906;
	public static final int com_quarorix_stick_square_long_selector = 2130837907;
	public static final int com_quarorix_stick_square_selector = 2130837908;
	public static final int com_quarorix_stick_square_short_selector = 2130837909;
	public static final int com_quarorix_textbuttontwo_title_left_selector = 2130837910;
	public static final int com_quarorix_textbuttontwo_title_right_selector = 2130837911;
	public static final int com_quarorix_textbutton_top_title_selector = 2130837912;
	public static final int com_quarorix_textinput_random_icon_selector = 2130837913;
	public static final int com_quarorix_textinput_somebody_icon_selector = 2130837914;
	public static final int com_quarorix_textview_background_press = 2130837915;
	public static final int com_quarorix_textview_btyify_add_selector = 2130837916;
	public static final int com_quarorix_textview_btyify_remove_selector = 2130837917;
	public static final int com_quarorix_textview_click_selector = 2130837918;
	public static final int com_quarorix_textview_clickable = 2130837919;
	/**
	 * Steps back to 2130837868 and climbs to 2130837893 at custom_edittext_selected_blue. With the
	 * run above, this covers 2130837868 through 2130837919, again without a gap or a repeat.
	 */
	public static final int com_quarorix_topmenuview_exit_selector = 2130837868;
	public static final int com_quarorix_videoview_background_selector = 2130837869;
	public static final int com_quarorix_videoview_close_icon_selector = 2130837870;
	public static final int com_quarorix_videoview_delete_icon_selector = 2130837871;
	public static final int com_quarorix_videoview_focus_icon_selector = 2130837872;
	public static final int com_quarorix_view_timlinedetail_more_normal_selector = 2130837873;
	public static final int com_quarorix_view_timlinedetail_more_pressed_selector = 2130837874;
	public static final int com_quarorix_view_timlinedetail_reblog_normal_selector = 2130837875;
	public static final int com_quarorix_view_timlinedetail_reblog_pressed_selector = 2130837876;
	public static final int com_quarorix_view_timlinedetail_share_normal_selector = 2130837877;
	public static final int com_quarorix_view_timlinedetail_share_pressed_selector = 2130837878;
	public static final int com_quarorix_widget_selector = 2130837879;
	public static final int com_quarorix_widget_setting_selector = 2130837880;
	public static final int com_quarorix_white = 2130837881;
	public static final int com_quarorix_wrap_background_bottom = 2130837882;
	public static final int com_quarorix_wrap_background_left = 2130837883;
	public static final int com_quarorix_wrap_background_right = 2130837884;
	public static final int com_quarorix_wrap_background_selector = 2130837885;
	public static final int com_quarorix_wrap_background_top = 2130837886;
	public static final int com_quarorix_xuanzheng_img = 2130837887;
	public static final int curriculab_style_bg = 2130837888;
	public static final int custom_editglow_pressed_blue = 2130837889;
	public static final int custom_editglow_selected_blue = 2130837890;
	public static final int custom_edittext_normal_blue = 2130837891;
	public static final int custom_edittext_pressed_blue = 2130837892;
	public static final int custom_edittext_selected_blue = 2130837893;
	/**
	 * Takes 2130837511. None of the 650 values is zero, which Android uses to mean no resource.
	 * For example, passing 0 to View.setBackgroundResource removes the background, so no field
	 * here can be used to clear a drawable.
	 */
	public static final int defaultavatar_male_header = 2130837511;
	/**
	 * Starts at 2130837946 and rises by one to 2130837971 at green_long_button_focus. The
	 * following field, green_short_button_focus, drops to 2130837920, so these two sibling-looking
	 * names do not hold neighbouring ids.
	 */
	public static final int drop_edittext = 2130837946;
	public static final int edittext_default_holo_dark = 2130837947;
	public static final int emoji_delete = 2130837948;
	public static final int emoji_tab_panel_default = 2130837949;
	public static final int emoticon = 2130837950;
	public static final int emoticon_imgtype = 2130837951;
	public static final int flag_en = 2130837952;
	public static final int flag_zh = 2130837953;
	public static final int float_view_background = 2130837954;
	public static final int float_view_close = 2130837955;
	public static final int float_view_close_normal = 2130837956;
	public static final int float_view_close_pressed = 2130837957;
	public static final int float_view_close_selector = 2130837958;
	public static final int float_view_expand = 2130837959;
	public static final int float_view_expand_normal = 2130837960;
	public static final int float_view_expand_pressed = 2130837961;
	public static final int float_view_expand_selector = 2130837962;
	public static final int float_view_mline = 2130837963;
	public static final int float_view_y_line = 2130837964;
	public static final int float_view_zoom = 2130837965;
	public static final int float_view_zoom_normal = 2130837966;
	public static final int float_view_zoom_pressed = 2130837967;
	public static final int float_view_zoom_selector = 2130837968;
	public static final int green_button = 2130837969;
	public static final int green_ong_button = 2130837970;
	public static final int green_long_button_focus = 2130837971;
	/**
	 * Covers 2130837920 through 2130837945, ending at net_pay_orange_progress_left. These are
	 * plain ints with no type tag, so the compiler does not stop a drawable id from being passed
	 * where another kind of resource id is expected.
	 */
	public static final int green_short_button_focus = 2130837920;
	public static final int highlight_blue = 2130837921;
	public static final int ic_search_bg = 2130837922;
	public static final int ic_send_bg = 2130837923;
	public static final int il_brand_logo = 2130837924;
	public static final int il_banner_bg = 2130837925;
	public static final int iv_top_bar_chat_linestyle = 2130837926;
	public static final int iv_top_bar_chat_nodice = 2130837927;
	public static final int iv_top_bar_linestyle = 2130837928;
	public static final int iv_top_bar_send_head = 2130837929;
	public static final int iv_top_bar_setting = 2130837930;
	public static final int iv_top_bar_sign = 2130837931;
	public static final int ll_bottom_bar_chat_open_head = 2130837932;
	public static final int ll_bottom_bar_chat_open_more = 2130837933;
	public static final int ll_bottom_bar_chat_send = 2130837934;
	public static final int lll_bottom_bar_chat = 2130837935;
	public static final int login_logo = 2130837936;
	public static final int mlaileshenme_header = 2130837937;
	public static final int net_pay_add_select = 2130837938;
	public static final int net_pay_close = 2130837939;
	public static final int net_pay_continue = 2130837940;
	public static final int net_pay_focus = 2130837941;
	public static final int net_pay_orange = 2130837942;
	public static final int net_pay_orange_progress = 2130837943;
	public static final int net_pay_orange_progress_bg = 2130837944;
	public static final int net_pay_orange_progress_left = 2130837945;
	/**
	 * Holds 2130837512. Its neighbours hold 2130837945 and 2130837998, showing again that each
	 * low-run field sits well below the values around it.
	 */
	public static final int ninepatch_root = 2130837512;
	/**
	 * Runs from 2130837998 through 2130838023 at op_chatlist_public_selector, crossing the point
	 * where the decimal digits roll over from 2130837999 to 2130838000. Only the integer sequence
	 * is continuous; the change in the digits means nothing.
	 */
	public static final int notification_template_icon_bg = 2130837998;
	public static final int notification_template_icon_low_bg = 2130837999;
	public static final int notification_tile_bg = 2130838000;
	public static final int notify_panel_notification_icon_bg = 2130838001;
	public static final int official_bottom_bar_background = 2130838002;
	public static final int one_key_common_bj = 2130838003;
	public static final int one_key_font_black = 2130838004;
	public static final int one_key_font_white = 2130838005;
	public static final int op_chatdetail_bottom_frame_btn_pic_default = 2130838006;
	public static final int op_chatdetail_bottom_frame_btn_pic_pressed = 2130838007;
	public static final int op_chatdetail_bottom_frame_btn_pic_selector = 2130838008;
	public static final int op_chatdetail_bottom_frame_pic_selector_normal = 2130838009;
	public static final int op_chatdetail_bottom_frame_pic_selector_pressed = 2130838010;
	public static final int op_chatdetail_chatinput_default = 2130838011;
	public static final int op_chatdetail_chatinput_selected = 2130838012;
	public static final int op_chatdetail_chatinput_selector = 2130838013;
	public static final int op_chatdetail_sidebar_pic_selector_normal = 2130838014;
	public static final int op_chatdetail_sidebar_pic_selector_pressed = 2130838015;
	public static final int op_chatdetail_sidebar_pic_selector_special = 2130838016;
	public static final int op_chatgroup_sidebar_pic_default = 2130838017;
	public static final int op_chatgroup_sidebar_pic_pressed = 2130838018;
	public static final int op_chatgroup_sidebar_pic_selector = 2130838019;
	public static final int op_chatgroup_sidebar_pic_selector_normal = 2130838020;
	public static final int op_chatgroup_sidebar_pic_selector_pressed = 2130838021;
	public static final int op_chatlist_private_selector = 2130838022;
	public static final int op_chatlist_public_selector = 2130838023;
	/**
	 * Returns to 2130837972 and climbs to 2130837997 at round_progress_bar_willow_ex. With the run
	 * above, this covers 2130837972 through 2130838023 with every value used once.
	 */
	public static final int orange_button_highlight_normal = 2130837972;
	public static final int orangebutton_rectangle_highlight_normal = 2130837973;
	public static final int orangebutton_rectangle_highlight_normal_long = 2130837974;
	public static final int orangebutton_rectangle_highlight_pressed = 2130837975;
	public static final int orangebutton_rectangle_highlight_pressed_long = 2130837976;
	public static final int originalpicture_off = 2130837977;
	public static final int originalpicture_on = 2130837978;
	public static final int paysdk_checkbox_on = 2130837979;
	public static final int paysdk_check_off_holo_dark = 2130837980;
	public static final int paysdk_check_on_holo_dark = 2130837981;
	public static final int paysdk_progress_horizontal_holo_light = 2130837982;
	public static final int picture_weibo_edit_default = 2130837983;
	public static final int picture_weibo_edit_hover = 2130837984;
	public static final int picture_weibo_edit_normal = 2130837985;
	public static final int post_divide_line = 2130837986;
	public static final int random_letters_str = 2130837987;
	public static final int random_order_txt = 2130837988;
	public static final int reading_switchicon_background_focused = 2130837989;
	public static final int reading_switchicon_background_unfocused = 2130837990;
	public static final int recommend_uneditable = 2130837991;
	public static final int red_bg = 2130837992;
	public static final int register_guide = 2130837993;
	public static final int right_back_btn = 2130837994;
	public static final int right_btn = 2130837995;
	public static final int round_progress_bar_willow = 2130837996;
	public static final int round_progress_bar_willow_ex = 2130837997;
	/**
	 * Takes 2130837513. The class is final, so no subclass can add entries or declare a field with
	 * the same name, and every DrawableIds.name reference resolves to a field in this table.
	 */
	public static final int tab_ab_profile_addfrds = 2130837513;
	/**
	 * Starts at 2130838050 and rises to 2130838075 at tab_ab_profile_query. The next field,
	 * tab_ab_profile_query_normal, drops to 2130838024, so a base name and its variants can sit in
	 * separate runs.
	 */
	public static final int tab_ab_profile_add_bg = 2130838050;
	public static final int tab_ab_profile_add_normal = 2130838051;
	public static final int tab_ab_profile_add_pressed = 2130838052;
	public static final int tab_ab_profile_back_bg = 2130838053;
	public static final int tab_ab_profile_dropdown_bg = 2130838054;
	public static final int tab_ab_profile_dropdownbg_normal = 2130838055;
	public static final int tab_ab_profile_dropdownbg_pressed = 2130838056;
	public static final int tab_ab_profile_dropdown_dashed_line = 2130838057;
	public static final int tab_ab_profile_drop_arrow = 2130838058;
	public static final int tab_ab_profile_drop_normal = 2130838059;
	public static final int tab_ab_profile_drop_pressed = 2130838060;
	public static final int tab_ab_profile_editicon = 2130838061;
	public static final int tab_ab_profile_editicon_highlight = 2130838062;
	public static final int tab_ab_profile_editicon_normal = 2130838063;
	public static final int tab_ab_profile_editing_bg = 2130838064;
	public static final int tab_ab_profile_filter = 2130838065;
	public static final int tab_ab_profile_filter_down = 2130838066;
	public static final int tab_ab_profile_filter_normal = 2130838067;
	public static final int tab_ab_profile_filter_tips = 2130838068;
	public static final int tab_ab_profile_message_bg = 2130838069;
	public static final int tab_ab_profile_message_normal = 2130838070;
	public static final int tab_ab_profile_message_pressed = 2130838071;
	public static final int tab_ab_profile_messagetip = 2130838072;
	public static final int tab_ab_profile_order = 2130838073;
	public static final int tab_ab_profile_ordered_bg = 2130838074;
	public static final int tab_ab_profile_query = 2130838075;
	/**
	 * Covers 2130838024 through 2130838049, ending at tab_tag_selector_pressed. The largest id so
	 * far is 2130838075 above, which is still below Integer.MAX_VALUE, 2147483647, so each literal
	 * fits a positive int.
	 */
	public static final int tab_ab_profile_query_normal = 2130838024;
	public static final int tab_ab_profile_query_pressed = 2130838025;
	public static final int tab_ab_profile_reset = 2130838026;
	public static final int tab_ab_profile_rlrefresh_img = 2130838027;
	public static final int tab_ab_profile_rlrefresh_pic = 2130838028;
	public static final int tab_ab_profile_setting_bg = 2130838029;
	public static final int tab_ab_profile_setting_normal = 2130838030;
	public static final int tab_ab_profile_setting_pressed = 2130838031;
	public static final int tab_ab_profile_share_bg = 2130838032;
	public static final int tab_ab_profile_share_normal = 2130838033;
	public static final int tab_ab_profile_share_pressed = 2130838034;
	public static final int tab_ab_profile_weidu = 2130838035;
	public static final int tab_ab_profile_weigouzhu = 2130838036;
	public static final int tab_ab_profile_weilaxin = 2130838037;
	public static final int tab_action_selector = 2130838038;
	public static final int tab_action_selector_normal = 2130838039;
	public static final int tab_action_selector_pressed = 2130838040;
	public static final int tab_all_dashboard_background = 2130838041;
	public static final int tab_all_dashboard_background_normal = 2130838042;
	public static final int tab_all_dashboard_background_pressed = 2130838043;
	public static final int tab_home_dashboard_background = 2130838044;
	public static final int tab_home_dashboard_background_normal = 2130838045;
	public static final int tab_home_dashboard_background_pressed = 2130838046;
	public static final int tab_tag_selector = 2130838047;
	public static final int tab_tag_selector_normal = 2130838048;
	public static final int tab_tag_selector_pressed = 2130838049;
	/**
	 * Holds 2130837514 from the low run, between fields at 2130838049 and 2130838102.
	 */
	public static final int topbar_bg = 2130837514;
	/**
	 * Runs from 2130838102 to 2130838127 at umeng_comm_item_bg. In this run, as elsewhere,
	 * declaration order and name order differ: the fields with tag_, text_ and other names that
	 * follow take the lower run 2130838076 to 2130838101.
	 */
	public static final int topbar_bg_linear_gradient = 2130838102;
	public static final int topbar_gray_wellcom_icon = 2130838103;
	public static final int topbar_photo_btn = 2130838104;
	public static final int topbar_photo_btn_pressed = 2130838105;
	public static final int topbar_photo_btn_selector = 2130838106;
	public static final int topbar_search_bar_bg = 2130838107;
	public static final int topbar_search_btn = 2130838108;
	public static final int topbar_search_btn_normal = 2130838109;
	public static final int topbar_search_btn_pressed = 2130838110;
	public static final int topbar_search_edittext_icon = 2130838111;
	public static final int topbar_top_linear_gradient = 2130838112;
	public static final int topbar_like = 2130838113;
	public static final int topbar_like_focused = 2130838114;
	public static final int topbar_like_selector = 2130838115;
	public static final int topbar_textview = 2130838116;
	public static final int topbar_wellcom_down = 2130838117;
	public static final int topbar_wellcom_up = 2130838118;
	public static final int topbar_wellcomview_bg_hor = 2130838119;
	public static final int topbar_wellcomview_bg_ver = 2130838120;
	public static final int topbar_writer_btn_selector = 2130838121;
	public static final int topbar_write_btn = 2130838122;
	public static final int topbar_write_btn_pressed = 2130838123;
	public static final int topbar_write_btn_selector = 2130838124;
	public static final int trcolor = 2130838125;
	public static final int umeng_comm_default_pic = 2130838126;
	public static final int umeng_comm_item_bg = 2130838127;
	/**
	 * Drops to 2130838076 and climbs to 2130838101 at top_shadow. With the run above, this covers
	 * 2130838076 through 2130838127 exactly once each.
	 */
	public static final int tag_bg_normal = 2130838076;
	public static final int tag_bg_pressed = 2130838077;
	public static final int tag_bg_selector = 2130838078;
	public static final int tag_delete_icon = 2130838079;
	public static final int tag_hot_icon = 2130838080;
	public static final int text_bubble_bg = 2130838081;
	public static final int text_cursor = 2130838082;
	public static final int textfield_bg_normal = 2130838083;
	public static final int textfield_bg_selected = 2130838084;
	public static final int textfield_bg_selector = 2130838085;
	public static final int timeline_comment_icon = 2130838086;
	public static final int timeline_like_icon = 2130838087;
	public static final int timeline_like_icon_pressed = 2130838088;
	public static final int timeline_more_icon = 2130838089;
	public static final int timeline_reblog_icon = 2130838090;
	public static final int timeline_share_icon = 2130838091;
	public static final int title_back_btn = 2130838092;
	public static final int title_back_btn_pressed = 2130838093;
	public static final int title_back_btn_selector = 2130838094;
	public static final int title_bar_bg = 2130838095;
	public static final int title_divider = 2130838096;
	public static final int toast_bg = 2130838097;
	public static final int toggle_off = 2130838098;
	public static final int toggle_on = 2130838099;
	public static final int toggle_selector = 2130838100;
	public static final int top_shadow = 2130838101;
	/**
	 * Takes 2130837515. Its neighbour top_shadow holds 2130838101 and the next field holds
	 * 2130838128, the start of the last run.
	 */
	public static final int umeng_share_back_img = 2130837515;
	/**
	 * Begins the final run, 2130838128 through 2130838153 at view_share_selector, which is the
	 * largest value in the table. 2130838153 minus 2130837504 is 649, so the table covers 650
	 * distinct integers, one for each of the 650 fields.
	 */
	public static final int umeng_share_editor_btn_back = 2130838128;
	public static final int umeng_share_editor_btn_back_focused = 2130838129;
	public static final int umeng_share_editor_btn_back_selector = 2130838130;
	public static final int umeng_share_editor_btn_cancel = 2130838131;
	public static final int umeng_share_editor_btn_cancel_focused = 2130838132;
	public static final int umeng_share_editor_btn_cancel_selector = 2130838133;
	public static final int umeng_share_editor_btn_share = 2130838134;
	public static final int umeng_share_editor_btn_share_focused = 2130838135;
	public static final int umeng_share_editor_btn_share_selector = 2130838136;
	public static final int umeng_share_editor_delete = 2130838137;
	public static final int umeng_share_editor_delete_focused = 2130838138;
	public static final int umeng_share_editor_delete_selector = 2130838139;
	public static final int umeng_share_icon = 2130838140;
	public static final int umeng_share_sina_off = 2130838141;
	public static final int umeng_share_sina_on = 2130838142;
	public static final int umeng_share_tencent_off = 2130838143;
	public static final int umeng_share_tencent_on = 2130838144;
	public static final int view_delete_selector = 2130838145;
	public static final int timelinedview_pic_back = 2130838146;
	public static final int timelinedview_pic_next = 2130838147;
	public static final int videoimg = 2130838148;
	public static final int view_black_selector = 2130838149;
	public static final int view_black_white_selector = 2130838150;
	public static final int view_download_selector = 2130838151;
	public static final int view_play_selector = 2130838152;
	public static final int view_share_selector = 2130838153;
	/**
	 * The last fourteen fields take the rest of the low run, 2130837516 through 2130837529, one
	 * per field in declaration order. Together with the twelve low-run fields placed earlier, they
	 * complete the run of 26 that starts at 2130837504.
	 */
	public static final int weibo_edit_background = 2130837516;
	public static final int weibo_img = 2130837517;
	public static final int weibo_input = 2130837518;
	public static final int weibo_mark_line = 2130837519;
	public static final int weibo_menu = 2130837520;
	public static final int white_green_long_button = 2130837521;
	public static final int white_green_long_button_focus = 2130837522;
	public static final int white_green_short_button = 2130837523;
	public static final int white_green_short_button_focus = 2130837524;
	public static final int white_orange_long_button = 2130837525;
	public static final int white_orange_long_button_focus = 2130837526;
	public static final int white_orange_short_button = 2130837527;
	public static final int white_orange_short_button_focus = 2130837528;
	/**
	 * Holds 2130837529, the end of the low run and the last declared field, but not the largest
	 * id; that is view_share_selector at 2130838153. An id added after this line must avoid every
	 * listed value, and a free value cannot be found by counting from here.
	 */
	public static final int willow_logo_new = 2130837529;
}
