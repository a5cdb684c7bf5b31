package cn.com.do1.zxjy;

public final class R {

	public static final class attr {

		public static final int acalcheight = 0x7f010048;
		public static final int aheight = 0x7f010047;
		public static final int aspect = 0x7f010005;
		public static final int awidth = 0x7f010046;
		public static final int bg = 0x7f010027;
		public static final int border_color = 0x7f010007;
		public static final int border_width = 0x7f010006;
		public static final int centered = 0x7f010000;
		public static final int click_remove_id = 0x7f010025;
		public static final int collapsed_height = 0x7f010015;
		public static final int dpro_circleBackgroundColor = 0x7f010014;
		public static final int dpro_circleLineWidth = 0x7f01000e;
		public static final int dpro_circleRadius = 0x7f01000d;
		public static final int dpro_drawingColor = 0x7f010013;
		public static final int dpro_lineWidth = 0x7f010011;
		public static final int dpro_progressLineWidth = 0x7f01000f;
		public static final int dpro_stateColor = 0x7f010012;
		public static final int dpro_strokeWidth = 0x7f010010;
		public static final int drag_enabled = 0x7f01001f;
		public static final int drag_handle_id = 0x7f010023;
		public static final int drag_scroll_start = 0x7f010016;
		public static final int drag_start_mode = 0x7f010022;
		public static final int drop_animation_duration = 0x7f01001e;
		public static final int fadeJazzEnabled = 0x7f01002a;
		public static final int fillColor = 0x7f010008;
		public static final int fling_handle_id = 0x7f010024;
		public static final int float_alpha = 0x7f01001b;
		public static final int float_background_color = 0x7f010018;
		public static final int remove_mode = 0x7f010019;
		public static final int itemNumber = 0x7f010037;
		public static final int lineColor = 0x7f010038;
		public static final int maskHight = 0x7f010039;
		public static final int max_drag_scroll_speed = 0x7f010017;
		public static final int max_height = 0x7f01002d;
		public static final int min_height = 0x7f01002e;
		public static final int music_background = 0x7f010031;
		public static final int music_border_color = 0x7f010030;
		public static final int music_border_width = 0x7f01002f;
		public static final int normalTextColor = 0x7f010032;
		public static final int normalTextSize = 0x7f010033;
		public static final int outlineColor = 0x7f01002c;
		public static final int outlineEnabled = 0x7f01002b;
		public static final int qt_background = 0x7f010041;
		public static final int qt_item_width = 0x7f01003e;
		public static final int qt_margin = 0x7f01003d;
		public static final int qt_radius = 0x7f01003c;

		public static final int remove_animation_duration = 0x7f01001d;
		public static final int noEmpty = 0x7f01003a;
		public static final int vpiCirclePageIndicatorStyle = 0x7f01006a;
		public static final int pageColor = 0x7f010009;
		public static final int selectedColor = 0x7f010001;
		public static final int qt_item_textsize = 0x7f010040;
		public static final int qt_selected_background = 0x7f010043;
		public static final int tl_indicator_width_equal_title = 0x7f010053;
		public static final int src = 0x7f010004;
		public static final int selecredTextColor = 0x7f010034;
		public static final int selecredTextSize = 0x7f010035;
		public static final int tl_underline_color = 0x7f010057;
		public static final int tl_underline_gravity = 0x7f010059;
		public static final int right_width = 0x7f01006b;
		public static final int qt_mode = 0x7f010045;
		public static final int radius = 0x7f01000a;
		public static final int strokeColor = 0x7f01000c;
		public static final int qt_item_height = 0x7f01003f;
		public static final int remove_enabled = 0x7f010021;
		public static final int slide_shuffle_speed = 0x7f01001c;
		public static final int track_drag_sort = 0x7f01001a;
		public static final int unitHight = 0x7f010036;
		public static final int strokeWidth = 0x7f010002;
		public static final int isEnable = 0x7f01003b;
		public static final int sort_enabled = 0x7f010020;

		public static final int tl_iconVisible = 0x7f010067;
		public static final int tl_tab_width = 0x7f01005f;		public static final int tl_iconGravity = 0x7f010068;		public static final int tl_textSelectColor = 0x7f010061;		public static final int tl_indicator_margin_left = 0x7f01004c;
		public static final int tl_tab_space_equal = 0x7f01005e;
		public static final int tl_textAllCaps = 0x7f010064;
		public static final int tl_indicator_width = 0x7f01004b;
		public static final int tl_iconWidth = 0x7f010065;
		public static final int tl_underline_height = 0x7f010058;
		public static final int tl_indicator_bounce_enable = 0x7f010056;		public static final int tl_indicator_anim_duration = 0x7f010055;		public static final int tl_divider_padding = 0x7f01005c;
		public static final int tl_indicator_margin_right = 0x7f01004e;
		public static final int tl_indicator_gravity = 0x7f010051;
		public static final int tl_divider_width = 0x7f01005b;
		public static final int tl_indicator_color = 0x7f010049;
		public static final int tl_textBold = 0x7f010063;		public static final int tl_tab_padding = 0x7f01005d;
		public static final int tl_indicator_margin_top = 0x7f01004d;
		public static final int tl_indicator_margin_bottom = 0x7f01004f;
		public static final int tl_indicator_style = 0x7f010052;
		public static final int tl_divider_color = 0x7f01005a;
		public static final int tl_iconHeight = 0x7f010066;		public static final int tl_indicator_corner_radius = 0x7f010050;
		public static final int tl_indicator_height = 0x7f01004a;
		public static final int tl_textsize = 0x7f010060;
		public static final int tl_indicator_anim_enable = 0x7f010054;
		public static final int tl_iconMargin = 0x7f010069;
		public static final int tl_textUnselectColor = 0x7f010062;

		public static final int qt_gravity = 0x7f010044;
		public static final int qt_qted_background = 0x7f010042;
		public static final int rotate = 0x7f010028;
		public static final int snap = 0x7f01000b;
		public static final int style = 0x7f010029;
		public static final int unselectedColor = 0x7f010003;
		public static final int use_default_controller = 0x7f010026;
	}


	public static final class color {
		public static final int black = 0x7f0b0012;
		public static final int copyright_color = 0x7f0b0034;
		public static final int clickcolor = 0x7f0b002f;
		public static final int circle_1 = 0x7f0b002a;
		public static final int default_circle_indicator_fill_color = 0x7f0b0038;
		public static final int default_circle_indicator_page_color = 0x7f0b0039;
		public static final int default_circle_indicator_stroke_color = 0x7f0b003a;


		public static final int elective_school_button_dfdfdf = 0x7f0b0045;


		public static final int pink = 0x7f0b0069;

		public static final int nei_y = 0x7f0b0065;
		
		public static final int blue_2 = 0x7f0b001c;
		public static final int blue_3 = 0x7f0b001d;
		public static final int blue_login_button = 0x7f0b001e;
		public static final int blue_text_bg = 0x7f0b0020;
		public static final int blue_txt = 0x7f0b0021;
		public static final int buttom_bar_bg = 0x7f0b0022;
		public static final int buttom_bar_select_bg = 0x7f0b0023;
		public static final int chat_app_bg = 0x7f0b0026;
		public static final int check_work_item_text_chu = 0x7f0b0027;
		public static final int check_work_item_text_jia = 0x7f0b0028;
		public static final int check_work_item_text_ru = 0x7f0b0029;
		public static final int circle_2 = 0x7f0b002b;
		public static final int class_hostory_bottom = 0x7f0b002d;
		public static final int click_color = 0x7f0b002e;
		public static final int clickcolor1 = 0x7f0b0030;
		public static final int com_sina_weibo_sdk_blue = 0x7f0b0031;
		public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f0b0032;
		public static final int content_background = 0x7f0b0033;
		public static final int dark_bg = 0x7f0b0035;
		public static final int darkblue = 0x7f0b0036;
		public static final int darkgray = 0x7f0b0037;
		public static final int holo_blue = 0x7f0b0051;
		public static final int bgcolor = 0x7f0b0010;
		public static final int translucence = 0x7f0b0082;
		public static final int divider_color = 0x7f0b0040;
		public static final int drak_grey = 0x7f0b0043;
		public static final int folder_text_color = 0x7f0b008c;
		public static final int gadgets_click_bg0 = 0x7f0b0047;

		public static final int dohomework_title_noselect = 0x7f0b0041;
		public static final int dohomework_title_select = 0x7f0b0042;
		public static final int gray = 0x7f0b004b;

		public static final int txtgray = 0x7f0b0085;

		public static final int red = 0x7f0b006f;

		public static final int EmoticonInputViewBg = 0x7f0b0000;
		public static final int EmoticonInputViewItemBg = 0x7f0b0001;
		public static final int EmoticonInputViewItemText = 0x7f0b0002;
		public static final int EmoticonSettingsBg = 0x7f0b0003;
		public static final int Grey = 0x7f0b0004;
		public static final int LightGray = 0x7f0b0005;
		public static final int actionsheet_blue = 0x7f0b0006;
		public static final int actionsheet_gray = 0x7f0b0007;
		public static final int actionsheet_red = 0x7f0b0008;
		public static final int alertdialog_line = 0x7f0b0009;
		public static final int app_title = 0x7f0b000a;
		public static final int audio_bg_color = 0x7f0b000b;
		public static final int b5b5b5 = 0x7f0b000c;
		public static final int bg_click_color = 0x7f0b000d;
		public static final int bg_color = 0x7f0b000e;
		public static final int bgblue = 0x7f0b000f;
		public static final int bggray = 0x7f0b0011;
		public static final int black_1 = 0x7f0b0013;
		public static final int black_2 = 0x7f0b0014;
		public static final int black_3 = 0x7f0b0015;
		public static final int black_4 = 0x7f0b0016;
		public static final int black_5 = 0x7f0b0017;
		public static final int black_6 = 0x7f0b0018;
		public static final int black_overlay = 0x7f0b0019;
		public static final int black_text = 0x7f0b001a;
		public static final int blue = 0x7f0b001b;
		public static final int blue_text = 0x7f0b001f;
		public static final int c8c8c8 = 0x7f0b0024;
		public static final int caution_personcount = 0x7f0b0025;
		public static final int claret = 0x7f0b002c;
		public static final int default_text_color = 0x7f0b008b;
		public static final int dialogue_backgroud = 0x7f0b003b;
		public static final int dimgray = 0x7f0b003c;
		public static final int dimgrey = 0x7f0b003d;
		public static final int div_gray = 0x7f0b003e;
		public static final int div_gray1 = 0x7f0b003f;
		public static final int elective_school_button_bcf = 0x7f0b0044;
		public static final int fff8f0 = 0x7f0b0046;
		public static final int game_finish_expect = 0x7f0b0048;
		public static final int garrow = 0x7f0b0049;
		public static final int global_bg = 0x7f0b004a;
		public static final int gray_dark = 0x7f0b004c;
		public static final int green = 0x7f0b004d;
		public static final int green_1 = 0x7f0b004e;
		public static final int head_menu = 0x7f0b004f;
		public static final int hint_color = 0x7f0b0050;
		public static final int index_icon = 0x7f0b0052;
		public static final int item = 0x7f0b0053;
		public static final int item_head_bg = 0x7f0b0054;
		public static final int ivory = 0x7f0b0055;
		public static final int jifenpaiming_bg1 = 0x7f0b0056;
		public static final int jifenpaiming_bg2 = 0x7f0b0057;
		public static final int lett_gray = 0x7f0b0058;
		public static final int lightgray = 0x7f0b0059;
		public static final int lightlightgray = 0x7f0b005a;
		public static final int lightred = 0x7f0b005b;
		public static final int lightyellow = 0x7f0b005c;
		public static final int line = 0x7f0b005d;
		public static final int list_line = 0x7f0b005e;
		public static final int list_view_bg_color = 0x7f0b005f;
		public static final int loadfail_tv_color = 0x7f0b0060;
		public static final int login_green = 0x7f0b0061;
		public static final int lucid = 0x7f0b0062;
		public static final int nav_shadow_color = 0x7f0b0063;
		public static final int nei_n = 0x7f0b0064;
		public static final int new_title_color = 0x7f0b0066;
		public static final int page_backgound = 0x7f0b0067;
		public static final int person_info_edit_bg = 0x7f0b0068;
		public static final int popup_left_bg = 0x7f0b006a;
		public static final int popup_right_bg = 0x7f0b006b;
		public static final int popup_right_bg_fffce6 = 0x7f0b006c;
		public static final int popup_right_bg_selected = 0x7f0b006d;
		public static final int possible_result_points = 0x7f0b006e;
		public static final int result_view = 0x7f0b0070;
		public static final int review_green = 0x7f0b0071;
		public static final int royalblue = 0x7f0b0072;
		public static final int session_detail_item_bg = 0x7f0b0073;
		public static final int session_title_bg = 0x7f0b0074;
		public static final int session_title_text_bg = 0x7f0b0075;
		public static final int storage_bar_bg = 0x7f0b0076;
		public static final int storage_bar_progress = 0x7f0b0077;
		public static final int subject_title_text_bg = 0x7f0b0078;
		public static final int systemBarTintColor = 0x7f0b0079;
		public static final int systembar_tint = 0x7f0b007a;
		public static final int tab_indicator = 0x7f0b007b;
		public static final int tab_text_select = 0x7f0b007c;
		public static final int tab_text_unselect = 0x7f0b007d;
		public static final int tab_underline = 0x7f0b007e;
		public static final int text_light = 0x7f0b007f;
		public static final int thirty_transparent_black = 0x7f0b0080;
		public static final int title_bar_bg = 0x7f0b0081;
		public static final int transparent = 0x7f0b0083;
		public static final int transparent_background = 0x7f0b0084;
		public static final int viewfinder_mask = 0x7f0b0086;
		public static final int wai = 0x7f0b0087;
		public static final int white = 0x7f0b0088;
		public static final int xnull = 0x7f0b0089;
		public static final int yellow = 0x7f0b008a;
	}

	public static final class array {
		public static final int areas = 0x7f090000;
		public static final int cities = 0x7f090001;
		public static final int citys = 0x7f090002;
		public static final int date = 0x7f090003;
		public static final int grade_spinners = 0x7f090004;
		public static final int grade_spinners_chemistry = 0x7f090005;
		public static final int grade_spinners_math = 0x7f090006;
		public static final int grade_spinners_physics = 0x7f090007;
		public static final int provinces = 0x7f090009;
		public static final int jazzy_effects = 0x7f090008;
		public static final int uploads = 0x7f09000a;
	}

	public static final class anim {
		public static final int activity_close = 0x7f040002;
		public static final int activity_open = 0x7f040003;
		public static final int activity_pause = 0x7f040004;
		public static final int dialog_enter = 0x7f040005;
		public static final int dialog_exit = 0x7f040006;
		public static final int fade_out_center = 0x7f040008;
		public static final int loading_animation = 0x7f04000b;
		public static final int shake = 0x7f040016;
		public static final int slide_out_bottom = 0x7f04001b;
		public static final int slide_out_top = 0x7f04001c;

		public static final int fade_in_center = 0x7f040007;

		public static final int actionsheet_dialog_in = 0x7f040000;
		public static final int actionsheet_dialog_out = 0x7f040001;
		public static final int head_in = 0x7f040009;
		public static final int head_out = 0x7f04000a;
		public static final int menu_in = 0x7f04000c;
		public static final int menu_out = 0x7f04000d;
		public static final int push_bottom_in = 0x7f04000e;
		public static final int push_bottom_out = 0x7f04000f;
		public static final int push_left_in = 0x7f040010;
		public static final int push_left_out = 0x7f040011;
		public static final int push_right_in = 0x7f040012;
		public static final int push_right_out = 0x7f040013;
		public static final int push_top_in = 0x7f040014;
		public static final int push_top_out = 0x7f040015;
		public static final int slide_in_bottom = 0x7f040017;
		public static final int slide_in_top = 0x7f040018;
		public static final int slide_left_in = 0x7f040019;
		public static final int slide_left_out = 0x7f04001a;
		public static final int slide_right_in = 0x7f04001d;
		public static final int slide_right_out = 0x7f04001e;
	}

	public static final class bool {
		public static final int default_circle_indicator_centered = 0x7f0a0000;
		public static final int default_circle_indicator_snap = 0x7f0a0001;
	}
}
