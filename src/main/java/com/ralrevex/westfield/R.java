package com.ralrevex.westfield;

public final class R {
	public static final class anim {
		public static final int down_from_top=0x7f040000;
		public static final int down_from_top_right=0x7f040001;
		public static final int frag_slide_in=0x7f040002;
		public static final int frag_slide_out=0x7f040003;
		public static final int hours_list_anim=0x7f040004;
		public static final int hours_list_anim_right=0x7f040005;
		public static final int popup_enter=0x7f040006;
		public static final int popup_exit=0x7f040007;
		public static final int pulse=0x7f040008;
		public static final int slide_down=0x7f040009;
		public static final int slide_in_left=0x7f04000a;
		public static final int slide_in_right=0x7f04000b;
		public static final int slide_left=0x7f04000c;
		public static final int slide_out_left=0x7f04000d;
		public static final int slide_out_right=0x7f04000e;
		public static final int slide_right=0x7f04000f;
		public static final int slide_up=0x7f040010;
		public static final int up_from_bottom=0x7f040011;
		public static final int up_from_bottom_right=0x7f040012;
	}
	public static final class attr {
		public static final int ButtonImage=0x7f010003;
		public static final int ButtonImageColor=0x7f010004;
		public static final int ButtonTitle=0x7f010002;
		public static final int IconColor=0x7f010000;
		public static final int cameraBearing=0x7f010009;
		public static final int cameraTargetLat=0x7f01000a;
		public static final int cameraTargetLng=0x7f01000b;
		public static final int cameraTilt=0x7f01000c;
		public static final int cameraZoom=0x7f01000d;
		public static final int circleCrop=0x7f010007;
		public static final int imageAspectRatio=0x7f010006;
		public static final int imageAspectRatioAdjust=0x7f010005;
		public static final int liteMode=0x7f01000e;
		public static final int mapType=0x7f010008;
		public static final int uiCompass=0x7f01000f;
		public static final int uiMapToolbar=0x7f010017;
		public static final int uiRotateGestures=0x7f010010;
		public static final int uiScrollGestures=0x7f010011;
		public static final int uiTiltGestures=0x7f010012;
		public static final int uiZoomControls=0x7f010013;
		public static final int uiZoomGestures=0x7f010014;
		public static final int useViewLifecycle=0x7f010015;
		public static final int zOrderOnTop=0x7f010016;
		public static final int progress_text_size=0x7f01001e;
		public static final int max=0x7f010019;
		public static final int progress=0x7f010018;
		public static final int progress_reached_bar_height=0x7f01001c;
		public static final int progress_reached_color=0x7f01001b;
		public static final int progress_text_color=0x7f01001f;
		public static final int progress_text_offset=0x7f010020;
		public static final int progress_text_visibility=0x7f010021;
		public static final int progress_unreached_bar_height=0x7f01001d;
		public static final int progress_unreached_color=0x7f01001a;
		public static final int rawSVG=0x7f010001;
		public static final int numberProgressBarStyle=0x7f010022;
		public static final int mask=0x7f010023;
	}
	public static final class color {
		public static final int WESTFIELD_80_BLACK=0x7f060000;
		public static final int WESTFIELD_80_RED=0x7f060001;
		public static final int WESTFIELD_90_BLACK=0x7f060002;
		public static final int WESTFIELD_99_BLACK=0x7f060003;
		public static final int WESTFIELD_BLACK=0x7f060004;
		public static final int WESTFIELD_BLACK_2=0x7f060005;
		public static final int WESTFIELD_BORDER_GRAY=0x7f060006;
		public static final int WESTFIELD_BUTTON_GRAY=0x7f060007;
		public static final int WESTFIELD_BUTTON_GRAY_LIGHT=0x7f060008;
		public static final int WESTFIELD_DARK_GRAY=0x7f060009;
		public static final int WESTFIELD_FADED_WHITE=0x7f06000a;
		public static final int WESTFIELD_FADED_elev_WHITE=0x7f06000b;
		public static final int WESTFIELD_GLOSS_WHITE=0x7f06000c;
		public static final int WESTFIELD_HOME_ICON_GRAY=0x7f06000d;
		public static final int WESTFIELD_ICON_GRAY=0x7f06000e;
		public static final int WESTFIELD_LIGHT_GRAY=0x7f06000f;
		public static final int WESTFIELD_RED=0x7f060010;
		public static final int WESTFIELD_RED_2=0x7f060011;
		public static final int WESTFIELD_SOCIAL_ICON=0x7f060012;
		public static final int WESTFIELD_SUPER_LIGHT_GRAY=0x7f060013;
		public static final int WESTFIELD_TEXT_GRAY_DARK=0x7f060014;
		public static final int WESTFIELD_TEXT_GRAY_LIGHT=0x7f060015;
		public static final int WESTFIELD_TRANSPARENT_WHITE=0x7f060016;
		public static final int WHITE=0x7f060017;
		public static final int W_ShadowEnd=0x7f060018;
		public static final int W_ShadowMid=0x7f060019;
		public static final int W_ShadowStart=0x7f06001a;
		public static final int W_Shadow_elve_end=0x7f06001b;
		public static final int W_Shadow_elve_mid=0x7f06001c;
		public static final int W_Shadow_elve_start=0x7f06001d;
		public static final int W_Shadow_lite_end=0x7f06001e;
		public static final int W_Shadow_lite_mid=0x7f06001f;
		public static final int W_Shadow_lite_start=0x7f060020;
		public static final int W_Transparent=0x7f060021;
		public static final int black=0x7f060022;
		public static final int card_background=0x7f060023;
		public static final int card_shadow=0x7f060024;
		public static final int common_action_bar_splitter=0x7f060025;
		public static final int common_signin_btn_dark_text_default=0x7f060026;
		public static final int common_signin_btn_dark_text_disabled=0x7f060027;
		public static final int common_signin_btn_dark_text_focused=0x7f060028;
		public static final int common_signin_btn_dark_text_pressed=0x7f060029;
		public static final int common_signin_btn_default_background=0x7f06002a;
		public static final int common_signin_btn_light_text_default=0x7f06002b;
		public static final int common_signin_btn_light_text_disabled=0x7f06002c;
		public static final int common_signin_btn_light_text_focused=0x7f06002d;
		public static final int common_signin_btn_light_text_pressed=0x7f06002e;
		public static final int common_signin_btn_text_dark=0x7f060035;
		public static final int common_signin_btn_text_light=0x7f060036;
		public static final int dark_gray=0x7f06002f;
		public static final int default_bg=0x7f060030;
		public static final int light_gray=0x7f060031;
		public static final int lite_blue=0x7f060032;
		public static final int white=0x7f060033;
		public static final int window_background=0x7f060034;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f080000;
		public static final int activity_vertical_margin=0x7f080001;
		public static final int buttontoast_hover=0x7f080002;
		public static final int buttontoast_x_padding=0x7f080003;
		public static final int cardtoast_margin=0x7f080004;
		public static final int left_menu_item_height=0x7f080005;
		public static final int left_menu_item_width=0x7f080006;
		public static final int media_controller_bottom_margin=0x7f080007;
		public static final int media_controller_button_height=0x7f080008;
		public static final int media_controller_button_width=0x7f080009;
		public static final int media_controller_seekbar_height=0x7f08000a;
		public static final int media_controller_seekbar_width=0x7f08000b;
		public static final int media_controller_text_size=0x7f08000c;
		public static final int media_controller_top_margin=0x7f08000d;
		public static final int padding_extra_large=0x7f08000e;
		public static final int padding_medium=0x7f08000f;
		public static final int padding_none=0x7f080010;
		public static final int padding_small=0x7f080011;
		public static final int toast_hover=0x7f080012;
	}
	public static final class drawable {
		public static final int about_1=0x7f020000;
		public static final int about_2=0x7f020001;
		public static final int about_3=0x7f020002;
		public static final int about_4=0x7f020003;
		public static final int about_5=0x7f020004;
		public static final int about_6=0x7f020005;
		public static final int about_7=0x7f020006;
		public static final int about_8=0x7f020007;
		public static final int arrow_up=0x7f020008;
		public static final int arrow_up_gray=0x7f020009;
		public static final int atm_money=0x7f02000a;
		public static final int background_kitkat_black=0x7f02000b;
		public static final int background_kitkat_blue=0x7f02000c;
		public static final int background_kitkat_gray=0x7f02000d;
		public static final int background_kitkat_green=0x7f02000e;
		public static final int background_kitkat_orange=0x7f02000f;
		public static final int background_kitkat_purple=0x7f020010;
		public static final int background_kitkat_red=0x7f020011;
		public static final int background_kitkat_white=0x7f020012;
		public static final int background_standard_black=0x7f020013;
		public static final int background_standard_blue=0x7f020014;
		public static final int background_standard_gray=0x7f020015;
		public static final int background_standard_green=0x7f020016;
		public static final int background_standard_orange=0x7f020017;
		public static final int background_standard_purple=0x7f020018;
		public static final int background_standard_red=0x7f020019;
		public static final int background_standard_white=0x7f02001a;
		public static final int bg_switch_off=0x7f02001b;
		public static final int bg_switch_on=0x7f02001c;
		public static final int button=0x7f02001d;
		public static final int car_wash=0x7f02001e;
		public static final int careers_carousel_1=0x7f02001f;
		public static final int careers_carousel_2=0x7f020020;
		public static final int careers_carousel_3=0x7f020021;
		public static final int careers_carousel_4=0x7f020022;
		public static final int careers_carousel_5=0x7f020023;
		public static final int careers_carousel_overlay=0x7f020024;
		public static final int center_customer_service=0x7f020025;
		public static final int center_gift_cards=0x7f020026;
		public static final int center_hours=0x7f020027;
		public static final int center_valet=0x7f020028;
		public static final int common_full_open_on_phone=0x7f020029;
		public static final int common_ic_googleplayservices=0x7f02002a;
		public static final int common_signin_btn_icon_dark=0x7f02002b;
		public static final int common_signin_btn_icon_disabled_dark=0x7f02002c;
		public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02002d;
		public static final int common_signin_btn_icon_disabled_focus_light=0x7f02002e;
		public static final int common_signin_btn_icon_disabled_light=0x7f02002f;
		public static final int common_signin_btn_icon_focus_dark=0x7f020030;
		public static final int common_signin_btn_icon_focus_light=0x7f020031;
		public static final int common_signin_btn_icon_light=0x7f020032;
		public static final int common_signin_btn_icon_normal_dark=0x7f020033;
		public static final int common_signin_btn_icon_normal_light=0x7f020034;
		public static final int common_signin_btn_icon_pressed_dark=0x7f020035;
		public static final int common_signin_btn_icon_pressed_light=0x7f020036;
		public static final int common_signin_btn_text_dark=0x7f020037;
		public static final int common_signin_btn_text_disabled_dark=0x7f020038;
		public static final int common_signin_btn_text_disabled_focus_dark=0x7f020039;
		public static final int common_signin_btn_text_disabled_focus_light=0x7f02003a;
		public static final int common_signin_btn_text_disabled_light=0x7f02003b;
		public static final int common_signin_btn_text_focus_dark=0x7f02003c;
		public static final int common_signin_btn_text_focus_light=0x7f02003d;
		public static final int common_signin_btn_text_light=0x7f02003e;
		public static final int common_signin_btn_text_normal_dark=0x7f02003f;
		public static final int common_signin_btn_text_normal_light=0x7f020040;
		public static final int common_signin_btn_text_pressed_dark=0x7f020041;
		public static final int common_signin_btn_text_pressed_light=0x7f020042;
		public static final int concierge_by_text=0x7f020043;
		public static final int concierge_fashion=0x7f020044;
		public static final int custom_switch_thumb_activated_holo_light=0x7f020045;
		public static final int custom_switch_thumb_disabled_holo_light=0x7f020046;
		public static final int dinner_rsvp=0x7f020047;
		public static final int drop_shadow=0x7f020048;
		public static final int drop_shadow_down=0x7f020049;
		public static final int drop_shadow_up=0x7f02004a;
		public static final int dropdown_background=0x7f02004b;
		public static final int dropdown_background_default=0x7f02004c;
		public static final int dropdown_background_pressed=0x7f02004d;
		public static final int elevator_button=0x7f02004e;
		public static final int employment=0x7f02004f;
		public static final int exchange_rates=0x7f020050;
		public static final int family_lounge=0x7f020051;
		public static final int family_parking=0x7f020052;
		public static final int floors_services_bg=0x7f020053;
		public static final int gift_suggestions=0x7f020054;
		public static final int gift_wrap=0x7f020055;
		public static final int gray_w=0x7f020056;
		public static final int ic_launcher=0x7f020057;
		public static final int ic_plusone_medium_off_client=0x7f020058;
		public static final int ic_plusone_small_off_client=0x7f020059;
		public static final int ic_plusone_standard_off_client=0x7f02005a;
		public static final int ic_plusone_tall_off_client=0x7f02005b;
		public static final int icon_dark_edit=0x7f02005c;
		public static final int icon_dark_exit=0x7f02005d;
		public static final int icon_dark_info=0x7f02005e;
		public static final int icon_dark_redo=0x7f02005f;
		public static final int icon_dark_refresh=0x7f020060;
		public static final int icon_dark_save=0x7f020061;
		public static final int icon_dark_share=0x7f020062;
		public static final int icon_dark_undo=0x7f020063;
		public static final int icon_light_edit=0x7f020064;
		public static final int icon_light_exit=0x7f020065;
		public static final int icon_light_info=0x7f020066;
		public static final int icon_light_redo=0x7f020067;
		public static final int icon_light_refresh=0x7f020068;
		public static final int icon_light_save=0x7f020069;
		public static final int icon_light_share=0x7f02006a;
		public static final int icon_light_undo=0x7f02006b;
		public static final int kid_dining=0x7f02006c;
		public static final int kid_playspace=0x7f02006d;
		public static final int left_menu_btn=0x7f02006e;
		public static final int lost_found=0x7f02006f;
		public static final int mail_services=0x7f020070;
		public static final int material_card=0x7f020071;
		public static final int material_card_nos=0x7f020072;
		public static final int material_card_nos_pressed=0x7f020073;
		public static final int material_dialog_window=0x7f020074;
		public static final int multilingual=0x7f020075;
		public static final int outline=0x7f020076;
		public static final int outline_dark=0x7f020077;
		public static final int pet_amenities=0x7f020078;
		public static final int pinch=0x7f020079;
		public static final int powered_by_google_dark=0x7f02007a;
		public static final int powered_by_google_light=0x7f02007b;
		public static final int press=0x7f02007c;
		public static final int rotate=0x7f02007d;
		public static final int rounded_text_edit=0x7f02007e;
		public static final int selector_kitkat_square_undobutton=0x7f02007f;
		public static final int selector_kitkat_undobutton=0x7f020080;
		public static final int selector_undobutton=0x7f020081;
		public static final int settings_about=0x7f020082;
		public static final int shape_kitkat_square_undobarfocused=0x7f020083;
		public static final int shape_kitkat_square_undobarselected=0x7f020084;
		public static final int shape_kitkat_undobarfocused=0x7f020085;
		public static final int shape_kitkat_undobarselected=0x7f020086;
		public static final int shape_undobarfocused=0x7f020087;
		public static final int shape_undobarselected=0x7f020088;
		public static final int spread=0x7f020089;
		public static final int stroller_pram=0x7f02008a;
		public static final int switch_thumb=0x7f02008b;
		public static final int transparent=0x7f02008c;
		public static final int westfield_banner=0x7f02008d;
		public static final int wheelchairs=0x7f02008e;
		public static final int white_cursor=0x7f02008f;
		public static final int wifi=0x7f020090;
	}
	public static final class id {
		public static final int about_body1=0x7f070100;
		public static final int about_body2=0x7f070101;
		public static final int about_top_image=0x7f0700fc;
		public static final int action_settings=0x7f070166;
		public static final int activity_main_shadder=0x7f0700b5;
		public static final int adjust_height=0x7f070002;
		public static final int adjust_width=0x7f070001;
		public static final int ae_buy_online=0x7f070133;
		public static final int ae_check_online=0x7f070134;
		public static final int all_centers=0x7f070055;
		public static final int arrow_up_slider=0x7f070058;
		public static final int black_strip=0x7f07005e;
		public static final int button=0x7f07014c;
		public static final int button_icon=0x7f0700b7;
		public static final int button_title=0x7f0700b8;
		public static final int card_container=0x7f070068;
		public static final int careers_body=0x7f07011e;
		public static final int careers_employees=0x7f07011d;
		public static final int careers_qoutes=0x7f07011c;
		public static final int categorySelect=0x7f07013d;
		public static final int categorySelectFrame=0x7f07013b;
		public static final int center_address1=0x7f070012;
		public static final int center_address2=0x7f070013;
		public static final int center_call=0x7f070016;
		public static final int center_call_icon=0x7f070017;
		public static final int center_call_phone=0x7f070018;
		public static final int center_city=0x7f070064;
		public static final int center_feedback=0x7f070019;
		public static final int center_home_page_lbl=0x7f0700c4;
		public static final int center_home_page_photo=0x7f0700c5;
		public static final int center_hours=0x7f070014;
		public static final int center_hours_frame=0x7f07003b;
		public static final int center_hours_title=0x7f07003e;
		public static final int center_name=0x7f0700ca;
		public static final int center_photo=0x7f070010;
		public static final int center_select=0x7f070015;
		public static final int center_title=0x7f070063;
		public static final int centers_right_tag=0x7f07005d;
		public static final int clear_search=0x7f07013a;
		public static final int contentView=0x7f0700ce;
		public static final int deals_container=0x7f0700f6;
		public static final int description_bar=0x7f070164;
		public static final int description_bar_text=0x7f070165;
		public static final int dialog_action=0x7f07000b;
		public static final int dialog_cancel=0x7f07011f;
		public static final int dialog_close=0x7f07000a;
		public static final int dialog_message=0x7f070009;
		public static final int dialog_post=0x7f070121;
		public static final int dialog_post_body=0x7f070127;
		public static final int dialog_post_title=0x7f070126;
		public static final int dialog_title=0x7f070120;
		public static final int directions_container=0x7f070036;
		public static final int directions_durations=0x7f070038;
		public static final int directions_line=0x7f070039;
		public static final int directions_miles=0x7f070037;
		public static final int divider=0x7f07014b;
		public static final int download_progress=0x7f070066;
		public static final int downloading_center=0x7f070067;
		public static final int dropDown_arrow=0x7f07014f;
		public static final int dropDown_list=0x7f070150;
		public static final int dropDown_title=0x7f07014e;
		public static final int event_container=0x7f07009c;
		public static final int event_date=0x7f0700ac;
		public static final int event_day_of_the_week=0x7f0700ab;
		public static final int event_description=0x7f0700a3;
		public static final int event_ends=0x7f0700a2;
		public static final int event_from_to=0x7f0700ad;
		public static final int event_image=0x7f07009f;
		public static final int event_location=0x7f0700a6;
		public static final int event_location_lbl=0x7f0700a5;
		public static final int event_photo=0x7f0700aa;
		public static final int event_schdule_lbl=0x7f0700a8;
		public static final int event_schdule_list=0x7f0700a7;
		public static final int event_title=0x7f0700a1;
		public static final int favorites_centers=0x7f070057;
		public static final int feedback_email=0x7f070029;
		public static final int feedback_email_container=0x7f070027;
		public static final int feedback_email_lbl=0x7f070028;
		public static final int feedback_how_was=0x7f07001b;
		public static final int feedback_love_to_hear=0x7f07001c;
		public static final int feedback_message=0x7f07002c;
		public static final int feedback_message_container=0x7f07002a;
		public static final int feedback_message_lbl=0x7f07002b;
		public static final int feedback_scroll_view=0x7f07001a;
		public static final int feedback_submit=0x7f07002d;
		public static final int fl_center=0x7f0700b4;
		public static final int fl_left=0x7f0700b6;
		public static final int floor_services_container=0x7f0700de;
		public static final int floors_menu_container=0x7f0700df;
		public static final int forecast_close=0x7f070034;
		public static final int forecast_close_lbl=0x7f070032;
		public static final int forecast_date=0x7f070030;
		public static final int forecast_day_of_the_week=0x7f07002f;
		public static final int forecast_description=0x7f07002e;
		public static final int forecast_open=0x7f070033;
		public static final int forecast_open_lbl=0x7f070031;
		public static final int getting_here_wait=0x7f070035;
		public static final int gift_cards_body=0x7f070132;
		public static final int gift_cards_image=0x7f070130;
		public static final int gift_cards_title=0x7f070131;
		public static final int gray_line=0x7f07004d;
		public static final int head_view=0x7f0700c9;
		public static final int hearts_container=0x7f07005f;
		public static final int history_bar=0x7f070059;
		public static final int history_bar_btns=0x7f070054;
		public static final int history_centers=0x7f070056;
		public static final int home_center_hours=0x7f0700bd;
		public static final int home_center_name=0x7f0700bc;
		public static final int home_deals_btn=0x7f0700c0;
		public static final int home_hours_btn=0x7f0700c1;
		public static final int home_main_frame=0x7f0700c7;
		public static final int home_map_btn=0x7f0700bf;
		public static final int home_movies_btn=0x7f0700c2;
		public static final int home_page_injection=0x7f0700c3;
		public static final int home_stors_btn=0x7f0700be;
		public static final int home_todays_deals_lbl=0x7f0700c6;
		public static final int hours_by_center=0x7f07004f;
		public static final int hours_by_store=0x7f070050;
		public static final int hours_sort_holder=0x7f07004e;
		public static final int hours_todays=0x7f07004b;
		public static final int hours_up_slider=0x7f070051;
		public static final int hours_video_view=0x7f07004a;
		public static final int hybrid=0x7f070006;
		public static final int ic_facebook=0x7f070129;
		public static final int ic_heart=0x7f070062;
		public static final int ic_heart_filled=0x7f070060;
		public static final int ic_heart_monitor=0x7f07005a;
		public static final int ic_heart_selected=0x7f070061;
		public static final int ic_instagram=0x7f07012c;
		public static final int ic_pinterest=0x7f07012b;
		public static final int ic_twitter=0x7f070117;
		public static final int image_container=0x7f07009d;
		public static final int inputSearch=0x7f070139;
		public static final int inputSearchFrame=0x7f070138;
		public static final int invisible=0x7f070008;
		public static final int last_center=0x7f07010f;
		public static final int last_lbl=0x7f07010e;
		public static final int list1=0x7f07009a;
		public static final int list2=0x7f07009b;
		public static final int loading_map_wait=0x7f070011;
		public static final int logging_into=0x7f070128;
		public static final int logo_holder=0x7f0700e4;
		public static final int main_menu_container=0x7f0700cb;
		public static final int main_scroll_view=0x7f070069;
		public static final int mapView=0x7f07000f;
		public static final int map_image_holder=0x7f07000e;
		public static final int map_img1=0x7f0700db;
		public static final int map_img2=0x7f0700dc;
		public static final int map_inputSearch=0x7f0700d7;
		public static final int map_inputSearchFrame=0x7f0700d5;
		public static final int maps_container=0x7f0700da;
		public static final int material_background=0x7f0700cd;
		public static final int media_controller_bottom_area=0x7f070155;
		public static final int media_controller_bottom_root=0x7f070154;
		public static final int media_controller_brightness=0x7f07015a;
		public static final int media_controller_controls=0x7f070159;
		public static final int media_controller_controls_root=0x7f070160;
		public static final int media_controller_gestures_area=0x7f070153;
		public static final int media_controller_loading_view=0x7f070151;
		public static final int media_controller_next=0x7f07015d;
		public static final int media_controller_pause=0x7f07015c;
		public static final int media_controller_previous=0x7f07015b;
		public static final int media_controller_progress=0x7f070157;
		public static final int media_controller_root=0x7f070152;
		public static final int media_controller_time=0x7f070158;
		public static final int media_controller_time_current=0x7f070156;
		public static final int media_controller_touch_root=0x7f07015f;
		public static final int media_controller_volume=0x7f07015e;
		public static final int message_content_view=0x7f0700d0;
		public static final int message_textview=0x7f07014a;
		public static final int micello_logo=0x7f0700dd;
		public static final int movie_buy_tickets_btn=0x7f070071;
		public static final int movie_buy_tickets_lbl=0x7f070076;
		public static final int movie_cast=0x7f070073;
		public static final int movie_date1=0x7f070079;
		public static final int movie_date2=0x7f07007e;
		public static final int movie_date3=0x7f070083;
		public static final int movie_date4=0x7f070088;
		public static final int movie_date5=0x7f07008d;
		public static final int movie_date6=0x7f070091;
		public static final int movie_date7=0x7f070096;
		public static final int movie_day_of_the_week1=0x7f070078;
		public static final int movie_day_of_the_week2=0x7f07007d;
		public static final int movie_day_of_the_week3=0x7f070082;
		public static final int movie_day_of_the_week4=0x7f070087;
		public static final int movie_day_of_the_week5=0x7f07008c;
		public static final int movie_day_of_the_week6=0x7f070090;
		public static final int movie_day_of_the_week7=0x7f070095;
		public static final int movie_description=0x7f070072;
		public static final int movie_duration=0x7f070075;
		public static final int movie_image=0x7f0700e5;
		public static final int movie_next_showing=0x7f0700e7;
		public static final int movie_next_showtime=0x7f070070;
		public static final int movie_play_btn=0x7f07006e;
		public static final int movie_poster=0x7f07006d;
		public static final int movie_poster_scroller=0x7f07006c;
		public static final int movie_rating=0x7f070074;
		public static final int movie_row1=0x7f070077;
		public static final int movie_row2=0x7f07007c;
		public static final int movie_row3=0x7f070081;
		public static final int movie_row4=0x7f070086;
		public static final int movie_row5=0x7f07008b;
		public static final int movie_row6=0x7f07008f;
		public static final int movie_row7=0x7f070094;
		public static final int movie_showtime_lbl=0x7f0700e6;
		public static final int movie_showtimes1=0x7f07007a;
		public static final int movie_showtimes2=0x7f07007f;
		public static final int movie_showtimes3=0x7f070084;
		public static final int movie_showtimes4=0x7f070089;
		public static final int movie_showtimes5=0x7f07008e;
		public static final int movie_showtimes6=0x7f070092;
		public static final int movie_showtimes7=0x7f070097;
		public static final int movie_title=0x7f07006f;
		public static final int movie_trailer=0x7f07006b;
		public static final int movie_trailer_container=0x7f07006a;
		public static final int movies_container=0x7f070099;
		public static final int myContainer=0x7f07005b;
		public static final int nav_bar_left_btn=0x7f0700d6;
		public static final int nav_bar_logo=0x7f0700e9;
		public static final int nav_bar_logo_container=0x7f0700e8;
		public static final int nav_bar_right_btn=0x7f0700d8;
		public static final int nav_bar_title=0x7f0700d9;
		public static final int navbar=0x7f07000d;
		public static final int nearby_center=0x7f07010d;
		public static final int nearby_lbl=0x7f07010c;
		public static final int none=0x7f070000;
		public static final int normal=0x7f070003;
		public static final int offer_description=0x7f0700ee;
		public static final int offer_ends=0x7f0700ed;
		public static final int offer_event_photo=0x7f0700b9;
		public static final int offer_event_title=0x7f0700bb;
		public static final int offer_event_type=0x7f0700ba;
		public static final int offer_image=0x7f0700ea;
		public static final int offer_retailer_name=0x7f0700eb;
		public static final int offer_retailer_name1=0x7f0700f5;
		public static final int offer_title=0x7f0700ec;
		public static final int on_the_map=0x7f07013f;
		public static final int other_services_title=0x7f0700fa;
		public static final int pin_it=0x7f07012a;
		public static final int play_gesture_controller=0x7f0700ae;
		public static final int play_gesture_horizontal_seekbar=0x7f0700af;
		public static final int play_gesture_vertical_seekbar=0x7f0700b0;
		public static final int play_video_controller=0x7f0700b2;
		public static final int play_video_loading=0x7f0700b3;
		public static final int play_video_texture=0x7f0700b1;
		public static final int post_date=0x7f070142;
		public static final int post_description=0x7f070143;
		public static final int post_image=0x7f070140;
		public static final int post_link_btn=0x7f070144;
		public static final int post_title=0x7f070141;
		public static final int privacy_policy_body=0x7f07011a;
		public static final int progressBar=0x7f07009e;
		public static final int progressBar1=0x7f07005c;
		public static final int progress_bar=0x7f07014d;
		public static final int range1_hours=0x7f070042;
		public static final int range1_hours_lbl=0x7f070041;
		public static final int range2_hours=0x7f070045;
		public static final int range2_hours_lbl=0x7f070044;
		public static final int range3_hours=0x7f070048;
		public static final int range3_hours_lbl=0x7f070047;
		public static final int red_line=0x7f07004c;
		public static final int relativeLayout1=0x7f07012d;
		public static final int retailer_call_btn=0x7f0700f1;
		public static final int retailer_detail_btn=0x7f0700ef;
		public static final int retailer_floor=0x7f0700d4;
		public static final int retailer_floor_lbl=0x7f0700d3;
		public static final int retailer_has_offers=0x7f070136;
		public static final int retailer_hours=0x7f0700d2;
		public static final int retailer_hours_lbl=0x7f0700d1;
		public static final int retailer_logo=0x7f07003c;
		public static final int retailer_name=0x7f07003d;
		public static final int retailer_on_map_btn=0x7f0700f2;
		public static final int retailer_phone=0x7f07013e;
		public static final int retailer_profile=0x7f070135;
		public static final int retailer_store_front=0x7f0700cf;
		public static final int retailers_list_view=0x7f0700e3;
		public static final int root_layout=0x7f070149;
		public static final int row1_arrow=0x7f07007b;
		public static final int row2_arrow=0x7f070080;
		public static final int row3_arrow=0x7f070085;
		public static final int row4_arrow=0x7f07008a;
		public static final int row5_arrow=0x7f070049;
		public static final int row6_arrow=0x7f070093;
		public static final int row7_arrow=0x7f070098;
		public static final int satellite=0x7f070004;
		public static final int searchContainer=0x7f070137;
		public static final int section_three=0x7f0700a4;
		public static final int section_two=0x7f0700a0;
		public static final int selected_floor=0x7f0700e0;
		public static final int selected_floor_icon=0x7f0700e1;
		public static final int selected_floor_title=0x7f0700e2;
		public static final int service_body=0x7f0700f8;
		public static final int service_description=0x7f0700fb;
		public static final int service_image=0x7f0700f9;
		public static final int service_title=0x7f0700f7;
		public static final int settings_about_westfield=0x7f070111;
		public static final int settings_acknowledgements=0x7f070115;
		public static final int settings_careers=0x7f070114;
		public static final int settings_choose_your_center=0x7f070110;
		public static final int settings_copyrights=0x7f070119;
		public static final int settings_experience=0x7f070116;
		public static final int settings_experience1=0x7f070118;
		public static final int settings_icon=0x7f0700cc;
		public static final int settings_privacy=0x7f070113;
		public static final int settings_switch_thumb=0x7f07010b;
		public static final int settings_terms=0x7f070112;
		public static final int sm=0x7f07000c;
		public static final int social_image=0x7f070124;
		public static final int social_message=0x7f070122;
		public static final int social_module=0x7f0700a9;
		public static final int spinner1=0x7f07013c;
		public static final int spinner2=0x7f07012f;
		public static final int spinner4=0x7f070053;
		public static final int star1_off=0x7f07001d;
		public static final int star1_on=0x7f07001e;
		public static final int star2_off=0x7f07001f;
		public static final int star2_on=0x7f070020;
		public static final int star3_off=0x7f070021;
		public static final int star3_on=0x7f070022;
		public static final int star4_off=0x7f070023;
		public static final int star4_on=0x7f070024;
		public static final int star5_off=0x7f070025;
		public static final int star5_on=0x7f070026;
		public static final int statesSelectFrame=0x7f070052;
		public static final int style_beauty_btn=0x7f070146;
		public static final int style_fashion_btn=0x7f070145;
		public static final int style_stream_btn=0x7f070148;
		public static final int style_trends_btn=0x7f070147;
		public static final int sv_left=0x7f0700c8;
		public static final int switch_container=0x7f07010a;
		public static final int switch_container_title=0x7f070109;
		public static final int switcher=0x7f070106;
		public static final int switcher1=0x7f070107;
		public static final int t_c_lbl=0x7f0700f3;
		public static final int t_c_text=0x7f0700f4;
		public static final int tableLayout1=0x7f07003f;
		public static final int tableLayout3=0x7f0700f0;
		public static final int tableRow1=0x7f070040;
		public static final int tableRow2=0x7f070043;
		public static final int tableRow3=0x7f070046;
		public static final int terms_of_use_body=0x7f07011b;
		public static final int terrain=0x7f070005;
		public static final int textView1=0x7f07012e;
		public static final int text_counter=0x7f070123;
		public static final int title_body_container=0x7f070125;
		public static final int transedia_lbl=0x7f070108;
		public static final int url_bar=0x7f070161;
		public static final int url_text=0x7f070162;
		public static final int view_in_google_maps=0x7f07003a;
		public static final int visible=0x7f070007;
		public static final int webview=0x7f070163;
		public static final int westfield_logo=0x7f070065;
		public static final int westfield_malls=0x7f070102;
		public static final int westfield_portfolio_value=0x7f070105;
		public static final int westfield_retail_outlets=0x7f070103;
		public static final int westfield_shopping_visits=0x7f070104;
		public static final int wfd_exchange=0x7f0700fd;
		public static final int wfd_last_price=0x7f0700fe;
		public static final int wfd_last_update=0x7f0700ff;
	}
	public static final class integer {
		public static final int WESTFIELD_80_BLACK=0x7f090000;
		public static final int WESTFIELD_80_RED=0x7f090001;
		public static final int WESTFIELD_BLACK=0x7f090002;
		public static final int WESTFIELD_BLACK_2=0x7f090003;
		public static final int WESTFIELD_BUTTON_GRAY=0x7f090004;
		public static final int WESTFIELD_BUTTON_GRAY_LIGHT=0x7f090005;
		public static final int WESTFIELD_DARK_GRAY=0x7f090006;
		public static final int WESTFIELD_HOME_ICON_GRAY=0x7f090007;
		public static final int WESTFIELD_ICON_GRAY=0x7f090008;
		public static final int WESTFIELD_LIGHT_ICON=0x7f090009;
		public static final int WESTFIELD_MICELLO_LOGO=0x7f09000a;
		public static final int WESTFIELD_RED=0x7f09000b;
		public static final int WESTFIELD_RED_2=0x7f09000c;
		public static final int WESTFIELD_SOCIAL_ICON=0x7f09000d;
		public static final int WESTFIELD_STRIP_BLACK=0x7f09000e;
		public static final int WESTFIELD_STRIP_RED=0x7f09000f;
		public static final int WESTFIELD_TEXT_GRAY_DARK=0x7f090010;
		public static final int WESTFIELD_WHITE=0x7f090011;
		public static final int google_play_services_version=0x7f090012;
	}
	public static final class layout {
		public static final int activity_alert_dialog=0x7f030000;
		public static final int activity_main_app_window=0x7f030001;
		public static final int center_details_fragment=0x7f030002;
		public static final int center_info_feedback=0x7f030003;
		public static final int center_info_forecast_list_item=0x7f030004;
		public static final int center_info_getting_here_fragment=0x7f030005;
		public static final int center_info_hours_list_fragment=0x7f030006;
		public static final int center_info_hours_list_item=0x7f030007;
		public static final int center_info_hours_top_item=0x7f030008;
		public static final int center_map_fragment_texture=0x7f030009;
		public static final int center_selector=0x7f03000a;
		public static final int center_selector_item=0x7f03000b;
		public static final int downloader_activity=0x7f03000c;
		public static final int dummy_layout=0x7f03000d;
		public static final int entertainment_events_list_fragment=0x7f03000e;
		public static final int entertainment_movie_detail_fragment=0x7f03000f;
		public static final int entertainment_movies_list_fragment=0x7f030010;
		public static final int event_detail_fragment=0x7f030011;
		public static final int event_list_item=0x7f030012;
		public static final int event_schdule_list_item=0x7f030013;
		public static final int food_retailers_list_fragment=0x7f030014;
		public static final int fragment_fenster_gesture=0x7f030015;
		public static final int fragment_fenster_video=0x7f030016;
		public static final int frame_center=0x7f030017;
		public static final int frame_left=0x7f030018;
		public static final int home_button=0x7f030019;
		public static final int home_offers_events_item=0x7f03001a;
		public static final int home_top_item=0x7f03001b;
		public static final int home_view_fragment=0x7f03001c;
		public static final int left_fragment=0x7f03001d;
		public static final int map_retailer_popup=0x7f03001e;
		public static final int map_texture_fragment=0x7f03001f;
		public static final int movie_list_item=0x7f030020;
		public static final int navbar_fragment=0x7f030021;
		public static final int offer_detail_fragment=0x7f030022;
		public static final int offer_list_item=0x7f030023;
		public static final int offers_list_fragment=0x7f030024;
		public static final int services_customer_service_fragment=0x7f030025;
		public static final int services_other_services_fragment=0x7f030026;
		public static final int services_other_services_item=0x7f030027;
		public static final int services_valet_parking_fragment=0x7f030028;
		public static final int settings_about_westfield=0x7f030029;
		public static final int settings_acknowledgement_fragment=0x7f03002a;
		public static final int settings_list_fragment=0x7f03002b;
		public static final int settings_privacy_policy=0x7f03002c;
		public static final int settings_terms_of_use=0x7f03002d;
		public static final int settings_westfield_careers=0x7f03002e;
		public static final int social_dialog_window=0x7f03002f;
		public static final int social_share=0x7f030030;
		public static final int stores_categories_list_item=0x7f030031;
		public static final int stores_gift_cards_fragment=0x7f030032;
		public static final int stores_retailer_detailes_fragment=0x7f030033;
		public static final int stores_retailers_list_fragment=0x7f030034;
		public static final int stores_retailers_list_item=0x7f030035;
		public static final int stores_style_detail_fragment=0x7f030036;
		public static final int stores_style_list_fragment=0x7f030037;
		public static final int stores_style_list_item=0x7f030038;
		public static final int superactivitytoast_button=0x7f030039;
		public static final int superactivitytoast_progresscircle=0x7f03003a;
		public static final int superactivitytoast_progresshorizontal=0x7f03003b;
		public static final int supercardtoast=0x7f03003c;
		public static final int supercardtoast_button=0x7f03003d;
		public static final int supercardtoast_progresscircle=0x7f03003e;
		public static final int supercardtoast_progresshorizontal=0x7f03003f;
		public static final int supertoast=0x7f030040;
		public static final int view_drop_down=0x7f030041;
		public static final int view_loading=0x7f030042;
		public static final int view_media_controller=0x7f030043;
		public static final int view_simple_media_controller=0x7f030044;
		public static final int web_view=0x7f030045;
	}
	public static final class menu {
		public static final int main_app_window=0x7f0c0000;
	}
	public static final class raw {
		public static final int clear=0x7f050000;
		public static final int cloudy=0x7f050001;
		public static final int cloudy_night=0x7f050002;
		public static final int foggy=0x7f050003;
		public static final int gtm_analytics=0x7f050004;
		public static final int ic_amenity_1=0x7f050005;
		public static final int ic_amenity_10=0x7f050006;
		public static final int ic_amenity_11=0x7f050007;
		public static final int ic_amenity_12=0x7f050008;
		public static final int ic_amenity_13=0x7f050009;
		public static final int ic_amenity_14=0x7f05000a;
		public static final int ic_amenity_15=0x7f05000b;
		public static final int ic_amenity_16=0x7f05000c;
		public static final int ic_amenity_17=0x7f05000d;
		public static final int ic_amenity_18=0x7f05000e;
		public static final int ic_amenity_19=0x7f05000f;
		public static final int ic_amenity_2=0x7f050010;
		public static final int ic_amenity_20=0x7f050011;
		public static final int ic_amenity_21=0x7f050012;
		public static final int ic_amenity_22=0x7f050013;
		public static final int ic_amenity_3=0x7f050014;
		public static final int ic_amenity_4=0x7f050015;
		public static final int ic_amenity_5=0x7f050016;
		public static final int ic_amenity_6=0x7f050017;
		public static final int ic_amenity_7=0x7f050018;
		public static final int ic_amenity_8=0x7f050019;
		public static final int ic_amenity_9=0x7f05001a;
		public static final int ic_arrow_back=0x7f05001b;
		public static final int ic_arrow_right=0x7f05001c;
		public static final int ic_center_rating_star=0x7f05001d;
		public static final int ic_close=0x7f05001e;
		public static final int ic_elevator_btn=0x7f05001f;
		public static final int ic_facebook=0x7f050020;
		public static final int ic_heart=0x7f050021;
		public static final int ic_heart_filled=0x7f050022;
		public static final int ic_hours=0x7f050023;
		public static final int ic_instagram=0x7f050024;
		public static final int ic_list=0x7f050025;
		public static final int ic_menu=0x7f050026;
		public static final int ic_movie_rating_half_star=0x7f050027;
		public static final int ic_movie_rating_star=0x7f050028;
		public static final int ic_movies=0x7f050029;
		public static final int ic_offers=0x7f05002a;
		public static final int ic_on_the_map=0x7f05002b;
		public static final int ic_phone=0x7f05002c;
		public static final int ic_pinterest=0x7f05002d;
		public static final int ic_play=0x7f05002e;
		public static final int ic_settings=0x7f05002f;
		public static final int ic_stores=0x7f050030;
		public static final int ic_twitter=0x7f050031;
		public static final int ic_wayfinding=0x7f050032;
		public static final int ic_westfieldlabs=0x7f050033;
		public static final int iconic_1=0x7f050034;
		public static final int micello_logo=0x7f050035;
		public static final int partly_cloudy=0x7f050036;
		public static final int rain=0x7f050037;
		public static final int sleet=0x7f050038;
		public static final int snow=0x7f050039;
		public static final int westfield_logo=0x7f05003a;
		public static final int windy=0x7f05003b;
	}
	public static final class string {
		public static final int acknowledge_condition=0x7f0a0000;
		public static final int acknowledge_notice=0x7f0a0001;
		public static final int acknowledge_permission=0x7f0a0002;
		public static final int action_settings=0x7f0a0003;
		public static final int app_description=0x7f0a0004;
		public static final int app_name=0x7f0a0005;
		public static final int common_android_wear_notification_needs_update_text=0x7f0a0006;
		public static final int common_android_wear_update_text=0x7f0a0007;
		public static final int common_android_wear_update_title=0x7f0a0008;
		public static final int common_google_play_services_enable_button=0x7f0a0009;
		public static final int common_google_play_services_enable_text=0x7f0a000a;
		public static final int common_google_play_services_enable_title=0x7f0a000b;
		public static final int common_google_play_services_error_notification_requested_by_msg=0x7f0a000c;
		public static final int common_google_play_services_install_button=0x7f0a000d;
		public static final int common_google_play_services_install_text_phone=0x7f0a000e;
		public static final int common_google_play_services_install_text_tablet=0x7f0a000f;
		public static final int common_google_play_services_install_title=0x7f0a0010;
		public static final int common_google_play_services_invalid_account_text=0x7f0a0011;
		public static final int common_google_play_services_invalid_account_title=0x7f0a0012;
		public static final int common_google_play_services_needs_enabling_title=0x7f0a0013;
		public static final int common_google_play_services_network_error_text=0x7f0a0014;
		public static final int common_google_play_services_network_error_title=0x7f0a0015;
		public static final int common_google_play_services_notification_needs_installation_title=0x7f0a0016;
		public static final int common_google_play_services_notification_needs_update_title=0x7f0a0017;
		public static final int common_google_play_services_notification_ticker=0x7f0a0018;
		public static final int common_google_play_services_unknown_issue=0x7f0a0019;
		public static final int common_google_play_services_unsupported_text=0x7f0a001a;
		public static final int common_google_play_services_unsupported_title=0x7f0a001b;
		public static final int common_google_play_services_update_button=0x7f0a001c;
		public static final int common_google_play_services_update_text=0x7f0a001d;
		public static final int common_google_play_services_update_title=0x7f0a001e;
		public static final int common_open_on_phone=0x7f0a001f;
		public static final int common_signin_button_text=0x7f0a0020;
		public static final int common_signin_button_text_long=0x7f0a0021;
		public static final int hello_world=0x7f0a0022;
		public static final int play_error_message=0x7f0a0023;
		public static final int play_progressive_error_message=0x7f0a0024;
	}
	public static final class style {
		public static final int AppTheme=0x7f0b0000;
		public static final int DefaultRootLayout=0x7f0b0001;
		public static final int DefaultText=0x7f0b0002;
		public static final int DialogWindowTitle=0x7f0b0003;
		public static final int LeftMenButtonStyle=0x7f0b0004;
		public static final int MediaButton=0x7f0b0005;
		public static final int MediaButton_Next=0x7f0b0006;
		public static final int MediaButton_Play=0x7f0b0007;
		public static final int MediaButton_Previous=0x7f0b0008;
		public static final int MediaText=0x7f0b0009;
		public static final int NumberProgressBar_Beauty_Red=0x7f0b000a;
		public static final int NumberProgressBar_Default=0x7f0b000b;
		public static final int NumberProgressBar_Funny_Orange=0x7f0b000c;
		public static final int NumberProgressBar_Grace_Yellow=0x7f0b000d;
		public static final int NumberProgressBar_Passing_Green=0x7f0b000e;
		public static final int NumberProgressBar_Relax_Blue=0x7f0b000f;
		public static final int NumberProgressBar_Twinkle_Night=0x7f0b0010;
		public static final int NumberProgressBar_Warning_Red=0x7f0b0011;
		public static final int PauseDialog=0x7f0b0012;
		public static final int PauseDialogTitle=0x7f0b0013;
		public static final int RetailerDialog=0x7f0b0014;
		public static final int RetailerDialogTitle=0x7f0b0015;
		public static final int SuperActivityToast_Button_Button=0x7f0b0016;
		public static final int SuperActivityToast_Button_Divider=0x7f0b0017;
		public static final int SuperActivityToast_Button_RootLayout=0x7f0b0018;
		public static final int SuperActivityToast_Button_TextView=0x7f0b0019;
		public static final int SuperActivityToast_ProgressHorizontal_ProgressBar=0x7f0b001a;
		public static final int SuperActivityToast_ProgressHorizontal_RootLayout=0x7f0b001b;
		public static final int SuperActivityToast_ProgressHorizontal_TextView=0x7f0b001c;
		public static final int SuperActivityToast_Progress_ProgressBar=0x7f0b001d;
		public static final int SuperActivityToast_Progress_TextView=0x7f0b001e;
		public static final int SuperCardToast_Button_RootLayout=0x7f0b001f;
		public static final int popup=0x7f0b0020;
	}
	public static final class styleable {
		/** Attributes that can be used with a AppIcon.
		   <p>Includes the following attributes:</p>
		   <table>
		   <colgroup align="left" />
		   <colgroup align="left" />
		   <tr><th>Attribute</th><th>Description</th></tr>
		   <tr><td><code>{@link #AppIcon_IconColor com.ralrevex.westfield:IconColor}</code></td><td></td></tr>
		   <tr><td><code>{@link #AppIcon_rawSVG com.ralrevex.westfield:rawSVG}</code></td><td></td></tr>
		   </table>
		   @see #AppIcon_IconColor
		   @see #AppIcon_rawSVG
		 */
        public static final int[] AppIcon={
			0x7f010000, 0x7f010001
        };
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#IconColor}
		  attribute's value can be found in the {@link #AppIcon} array.

		  @attr name com.ralrevex.westfield:IconColor
		*/
		public static final int AppIcon_IconColor = 0;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#rawSVG}
		  attribute's value can be found in the {@link #AppIcon} array.

		  @attr name com.ralrevex.westfield:rawSVG
		*/
		public static final int AppIcon_rawSVG = 1;
		/** Attributes that can be used with a HomeButton.
		   <p>Includes the following attributes:</p>
		   <table>
		   <colgroup align="left" />
		   <colgroup align="left" />
		   <tr><th>Attribute</th><th>Description</th></tr>
		   <tr><td><code>{@link #HomeButton_ButtonImage com.ralrevex.westfield:ButtonImage}</code></td><td></td></tr>
		   <tr><td><code>{@link #HomeButton_ButtonImageColor com.ralrevex.westfield:ButtonImageColor}</code></td><td></td></tr>
		   <tr><td><code>{@link #HomeButton_ButtonTitle com.ralrevex.westfield:ButtonTitle}</code></td><td></td></tr>
		   </table>
		   @see #HomeButton_ButtonImage
		   @see #HomeButton_ButtonImageColor
		   @see #HomeButton_ButtonTitle
		 */
        public static final int[] HomeButton={
			0x7f010002, 0x7f010003, 0x7f010004
        };
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#ButtonImage}
		  attribute's value can be found in the {@link #HomeButton} array.

		  @attr name com.ralrevex.westfield:ButtonImage
		*/
		public static final int HomeButton_ButtonImage = 1;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#ButtonImageColor}
		  attribute's value can be found in the {@link #HomeButton} array.

		  @attr name com.ralrevex.westfield:ButtonImageColor
		*/
		public static final int HomeButton_ButtonImageColor = 2;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#ButtonTitle}
		  attribute's value can be found in the {@link #HomeButton} array.

		  @attr name com.ralrevex.westfield:ButtonTitle
		*/
		public static final int HomeButton_ButtonTitle = 0;
		/** Attributes that can be used with a LoadingImageView.
		   <p>Includes the following attributes:</p>
		   <table>
		   <colgroup align="left" />
		   <colgroup align="left" />
		   <tr><th>Attribute</th><th>Description</th></tr>
		   <tr><td><code>{@link #LoadingImageView_circleCrop com.ralrevex.westfield:circleCrop}</code></td><td></td></tr>
		   <tr><td><code>{@link #LoadingImageView_imageAspectRatio com.ralrevex.westfield:imageAspectRatio}</code></td><td></td></tr>
		   <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust com.ralrevex.westfield:imageAspectRatioAdjust}</code></td><td></td></tr>
		   </table>
		   @see #LoadingImageView_circleCrop
		   @see #LoadingImageView_imageAspectRatio
		   @see #LoadingImageView_imageAspectRatioAdjust
		 */
        public static final int[] LoadingImageView={
			0x7f010005, 0x7f010006, 0x7f010007
        };
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#circleCrop}
		  attribute's value can be found in the {@link #LoadingImageView} array.

		  @attr name com.ralrevex.westfield:circleCrop
		*/
		public static final int LoadingImageView_circleCrop = 2;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#imageAspectRatio}
		  attribute's value can be found in the {@link #LoadingImageView} array.

		  @attr name com.ralrevex.westfield:imageAspectRatio
		*/
		public static final int LoadingImageView_imageAspectRatio = 1;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#imageAspectRatioAdjust}
		  attribute's value can be found in the {@link #LoadingImageView} array.

		  @attr name com.ralrevex.westfield:imageAspectRatioAdjust
		*/
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		/** Attributes that can be used with a MapAttrs.
		   <p>Includes the following attributes:</p>
		   <table>
		   <colgroup align="left" />
		   <colgroup align="left" />
		   <tr><th>Attribute</th><th>Description</th></tr>
		   <tr><td><code>{@link #MapAttrs_cameraBearing com.ralrevex.westfield:cameraBearing}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_cameraTargetLat com.ralrevex.westfield:cameraTargetLat}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_cameraTargetLng com.ralrevex.westfield:cameraTargetLng}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_cameraTilt com.ralrevex.westfield:cameraTilt}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_cameraZoom com.ralrevex.westfield:cameraZoom}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_liteMode com.ralrevex.westfield:liteMode}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_mapType com.ralrevex.westfield:mapType}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_uiCompass com.ralrevex.westfield:uiCompass}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_uiMapToolbar com.ralrevex.westfield:uiMapToolbar}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_uiRotateGestures com.ralrevex.westfield:uiRotateGestures}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_uiScrollGestures com.ralrevex.westfield:uiScrollGestures}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_uiTiltGestures com.ralrevex.westfield:uiTiltGestures}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_uiZoomControls com.ralrevex.westfield:uiZoomControls}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_uiZoomGestures com.ralrevex.westfield:uiZoomGestures}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_useViewLifecycle com.ralrevex.westfield:useViewLifecycle}</code></td><td></td></tr>
		   <tr><td><code>{@link #MapAttrs_zOrderOnTop com.ralrevex.westfield:zOrderOnTop}</code></td><td></td></tr>
		   </table>
		   @see #MapAttrs_cameraBearing
		   @see #MapAttrs_cameraTargetLat
		   @see #MapAttrs_cameraTargetLng
		   @see #MapAttrs_cameraTilt
		   @see #MapAttrs_cameraZoom
		   @see #MapAttrs_liteMode
		   @see #MapAttrs_mapType
		   @see #MapAttrs_uiCompass
		   @see #MapAttrs_uiMapToolbar
		   @see #MapAttrs_uiRotateGestures
		   @see #MapAttrs_uiScrollGestures
		   @see #MapAttrs_uiTiltGestures
		   @see #MapAttrs_uiZoomControls
		   @see #MapAttrs_uiZoomGestures
		   @see #MapAttrs_useViewLifecycle
		   @see #MapAttrs_zOrderOnTop
		 */
        public static final int[] MapAttrs={
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
			0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 
			0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
        };
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#cameraBearing}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:cameraBearing
		*/
		public static final int MapAttrs_cameraBearing = 1;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#cameraTargetLat}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:cameraTargetLat
		*/
		public static final int MapAttrs_cameraTargetLat = 2;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#cameraTargetLng}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:cameraTargetLng
		*/
		public static final int MapAttrs_cameraTargetLng = 3;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#cameraTilt}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:cameraTilt
		*/
		public static final int MapAttrs_cameraTilt = 4;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#cameraZoom}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:cameraZoom
		*/
		public static final int MapAttrs_cameraZoom = 5;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#liteMode}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:liteMode
		*/
		public static final int MapAttrs_liteMode = 6;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#mapType}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:mapType
		*/
		public static final int MapAttrs_mapType = 0;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#uiCompass}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:uiCompass
		*/
		public static final int MapAttrs_uiCompass = 7;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#uiMapToolbar}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:uiMapToolbar
		*/
		public static final int MapAttrs_uiMapToolbar = 15;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#uiRotateGestures}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:uiRotateGestures
		*/
		public static final int MapAttrs_uiRotateGestures = 8;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#uiScrollGestures}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:uiScrollGestures
		*/
		public static final int MapAttrs_uiScrollGestures = 9;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#uiTiltGestures}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:uiTiltGestures
		*/
		public static final int MapAttrs_uiTiltGestures = 10;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#uiZoomControls}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:uiZoomControls
		*/
		public static final int MapAttrs_uiZoomControls = 11;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#uiZoomGestures}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:uiZoomGestures
		*/
		public static final int MapAttrs_uiZoomGestures = 12;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#useViewLifecycle}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:useViewLifecycle
		*/
		public static final int MapAttrs_useViewLifecycle = 13;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#zOrderOnTop}
		  attribute's value can be found in the {@link #MapAttrs} array.

		  @attr name com.ralrevex.westfield:zOrderOnTop
		*/
		public static final int MapAttrs_zOrderOnTop = 14;
		/** Attributes that can be used with a NumberProgressBar.
		   <p>Includes the following attributes:</p>
		   <table>
		   <colgroup align="left" />
		   <colgroup align="left" />
		   <tr><th>Attribute</th><th>Description</th></tr>
		   <tr><td><code>{@link #NumberProgressBar_max com.ralrevex.westfield:max}</code></td><td></td></tr>
		   <tr><td><code>{@link #NumberProgressBar_progress com.ralrevex.westfield:progress}</code></td><td></td></tr>
		   <tr><td><code>{@link #NumberProgressBar_progress_reached_bar_height com.ralrevex.westfield:progress_reached_bar_height}</code></td><td></td></tr>
		   <tr><td><code>{@link #NumberProgressBar_progress_reached_color com.ralrevex.westfield:progress_reached_color}</code></td><td></td></tr>
		   <tr><td><code>{@link #NumberProgressBar_progress_text_color com.ralrevex.westfield:progress_text_color}</code></td><td></td></tr>
		   <tr><td><code>{@link #NumberProgressBar_progress_text_offset com.ralrevex.westfield:progress_text_offset}</code></td><td></td></tr>
		   <tr><td><code>{@link #NumberProgressBar_progress_text_size com.ralrevex.westfield:progress_text_size}</code></td><td></td></tr>
		   <tr><td><code>{@link #NumberProgressBar_progress_text_visibility com.ralrevex.westfield:progress_text_visibility}</code></td><td></td></tr>
		   <tr><td><code>{@link #NumberProgressBar_progress_unreached_bar_height com.ralrevex.westfield:progress_unreached_bar_height}</code></td><td></td></tr>
		   <tr><td><code>{@link #NumberProgressBar_progress_unreached_color com.ralrevex.westfield:progress_unreached_color}</code></td><td></td></tr>
		   </table>
		   @see #NumberProgressBar_max
		   @see #NumberProgressBar_progress
		   @see #NumberProgressBar_progress_reached_bar_height
		   @see #NumberProgressBar_progress_reached_color
		   @see #NumberProgressBar_progress_text_color
		   @see #NumberProgressBar_progress_text_offset
		   @see #NumberProgressBar_progress_text_size
		   @see #NumberProgressBar_progress_text_visibility
		   @see #NumberProgressBar_progress_unreached_bar_height
		   @see #NumberProgressBar_progress_unreached_color
		 */
        public static final int[] NumberProgressBar={
			0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 
			0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 
			0x7f010020, 0x7f010021
        };
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#max}
		  attribute's value can be found in the {@link #NumberProgressBar} array.

		  @attr name com.ralrevex.westfield:max
		*/
		public static final int NumberProgressBar_max = 1;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#progress}
		  attribute's value can be found in the {@link #NumberProgressBar} array.

		  @attr name com.ralrevex.westfield:progress
		*/
		public static final int NumberProgressBar_progress = 0;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#progress_reached_bar_height}
		  attribute's value can be found in the {@link #NumberProgressBar} array.

		  @attr name com.ralrevex.westfield:progress_reached_bar_height
		*/
		public static final int NumberProgressBar_progress_reached_bar_height = 4;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#progress_reached_color}
		  attribute's value can be found in the {@link #NumberProgressBar} array.

		  @attr name com.ralrevex.westfield:progress_reached_color
		*/
		public static final int NumberProgressBar_progress_reached_color = 3;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#progress_text_color}
		  attribute's value can be found in the {@link #NumberProgressBar} array.

		  @attr name com.ralrevex.westfield:progress_text_color
		*/
		public static final int NumberProgressBar_progress_text_color = 7;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#progress_text_offset}
		  attribute's value can be found in the {@link #NumberProgressBar} array.

		  @attr name com.ralrevex.westfield:progress_text_offset
		*/
		public static final int NumberProgressBar_progress_text_offset = 8;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#progress_text_size}
		  attribute's value can be found in the {@link #NumberProgressBar} array.

		  @attr name com.ralrevex.westfield:progress_text_size
		*/
		public static final int NumberProgressBar_progress_text_size = 6;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#progress_text_visibility}
		  attribute's value can be found in the {@link #NumberProgressBar} array.

		  @attr name com.ralrevex.westfield:progress_text_visibility
		*/
		public static final int NumberProgressBar_progress_text_visibility = 9;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#progress_unreached_bar_height}
		  attribute's value can be found in the {@link #NumberProgressBar} array.

		  @attr name com.ralrevex.westfield:progress_unreached_bar_height
		*/
		public static final int NumberProgressBar_progress_unreached_bar_height = 5;
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#progress_unreached_color}
		  attribute's value can be found in the {@link #NumberProgressBar} array.

		  @attr name com.ralrevex.westfield:progress_unreached_color
		*/
		public static final int NumberProgressBar_progress_unreached_color = 2;
		/** Attributes that can be used with a Themes.
		   <p>Includes the following attributes:</p>
		   <table>
		   <colgroup align="left" />
		   <colgroup align="left" />
		   <tr><th>Attribute</th><th>Description</th></tr>
		   <tr><td><code>{@link #Themes_numberProgressBarStyle com.ralrevex.westfield:numberProgressBarStyle}</code></td><td></td></tr>
		   </table>
		   @see #Themes_numberProgressBarStyle
		 */
        public static final int[] Themes={
			0x7f010022
        };
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#numberProgressBarStyle}
		  attribute's value can be found in the {@link #Themes} array.

		  @attr name com.ralrevex.westfield:numberProgressBarStyle
		*/
		public static final int Themes_numberProgressBarStyle = 0;
		/** Attributes that can be used with a TouchImageView.
		   <p>Includes the following attributes:</p>
		   <table>
		   <colgroup align="left" />
		   <colgroup align="left" />
		   <tr><th>Attribute</th><th>Description</th></tr>
		   <tr><td><code>{@link #TouchImageView_mask com.ralrevex.westfield:mask}</code></td><td></td></tr>
		   </table>
		   @see #TouchImageView_mask
		 */
        public static final int[] TouchImageView={
			0x7f010023
        };
		/**
		  <p>This symbol is the offset where the {@link com.ralrevex.westfield.R.attr#mask}
		  attribute's value can be found in the {@link #TouchImageView} array.

		  @attr name com.ralrevex.westfield:mask
		*/
		public static final int TouchImageView_mask = 0;
	}
}
