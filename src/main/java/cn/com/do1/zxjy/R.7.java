package cn.com.do1.zxjy;

public final class R {
	
	public static final class drawable {
		public static final int about_content_background = 0x7f020000;

		public static final int accept = 0x7f020001;

		public static final int account_icon = 0x7f020002;

		public static final int account_listview_empty_null_bg = 0x7f020003;

		public static final int action_btn = 0x7f020004;

		public static final int action_sheet_base_9 = 0x7f020005;

		public static final int action_sheet_button_cancel_click = 0x7f020006;

		public static final int action_sheet_button_cancel_normal = 0x7f020007;

		public static final int action_sheet_button_confirm_click = 0x7f020008;

		public static final int action_sheet_button_confirm_normal = 0x7f020009;

		public static final int action_sheet_button_delete_click = 0x7f02000a;

		public static final int action_sheet_button_delete_normal = 0x7f02000b;

		public static final int action_sheet_button_replace_click = 0x7f02000c;

		public static final int action_sheet_button_replace_normal = 0x7f02000d;

		public static final int actionsheet_bottom_selector = 0x7f02000e;

		public static final int actionsheet_middle_selector = 0x7f02000f;

		public static final int actionsheet_single_selector = 0x7f020010;

		public static final int actionsheet_top_selector = 0x7f020011;

		public static final int activity_class_assist = 0x7f020012;

		public static final int activity_classroom = 0x7f020013;

		public static final int activity_exchange_class = 0x7f020014;

		public static final int activity_icon_homework = 0x7f020015;

		public static final int activity_leave_icon = 0x7f020016;

		public static final int activity_login_regin_bg = 0x7f020017;

		public static final int activity_message = 0x7f020018;

		public static final int activity_more = 0x7f020019;

		public static final int activity_onetoone = 0x7f02001a;

		public static final int activity_spilt = 0x7f02001b;

		public static final int activity_subject = 0x7f02001c;

		public static final int activity_teacher_post = 0x7f02001d;

		public static final int add = 0x7f02001e;

		public static final int add_hover = 0x7f02001f;

		public static final int add_person = 0x7f020020;

		public static final int addto_checkbox = 0x7f020021;

		public static final int admin = 0x7f020022;

		public static final int alertdialog_left_selector = 0x7f020023;

		public static final int alertdialog_right_selector = 0x7f020024;

		public static final int alertdialog_single_selector = 0x7f020025;

		public static final int all_topic_person = 0x7f020026;

		public static final int all_topic_person2 = 0x7f020027;

		public static final int all_topic_person3 = 0x7f020028;

		public static final int amp_land_1 = 0x7f020029;

		public static final int amp_land_10 = 0x7f02002a;

		public static final int amp_land_11 = 0x7f02002b;

		public static final int amp_land_12 = 0x7f02002c;

		public static final int amp_land_2 = 0x7f02002d;

		public static final int amp_land_3 = 0x7f02002e;

		public static final int amp_land_4 = 0x7f02002f;

		public static final int amp_land_5 = 0x7f020030;

		public static final int amp_land_6 = 0x7f020031;

		public static final int amp_land_7 = 0x7f020032;

		public static final int amp_land_8 = 0x7f020033;

		public static final int amp_land_9 = 0x7f020034;

		public static final int app_logo_new = 0x7f020035;

		public static final int app_logo_new_t = 0x7f020036;

		public static final int app_title_bg = 0x7f020037;

		public static final int apply_gou = 0x7f020038;

		public static final int arrow = 0x7f020039;

		public static final int arrow_blue_xxhdpi = 0x7f02003a;

		public static final int arrow_down_blue_xxhdpi = 0x7f02003b;

		public static final int arrow_down_lightgreen_xxhdpi = 0x7f02003c;

		public static final int arrow_gray = 0x7f02003d;

		public static final int arrow_gray_yellor = 0x7f02003e;

		public static final int arrow_left_36x54_xxhdpi = 0x7f02003f;

		public static final int arrow_right = 0x7f020040;

		public static final int arrow_right2 = 0x7f020041;

		public static final int arrow_right_lightgreen_xxhdpi = 0x7f020042;

		public static final int arrow_up_lightgreen_xxhdpi = 0x7f020043;

		public static final int asv = 0x7f020044;

		public static final int asy = 0x7f020045;

		public static final int avatar_dotline_bg = 0x7f020046;

		public static final int back = 0x7f020047;

		public static final int back_hover = 0x7f020048;

		public static final int banner = 0x7f020049;

		public static final int baogaoshu_empty = 0x7f02004a;

		public static final int basic_message = 0x7f02004b;

		public static final int bg_border3 = 0x7f02004c;

		public static final int bg_btn2 = 0x7f02004d;

		public static final int bg_btn2_on = 0x7f02004e;

		public static final int bg_circle = 0x7f02004f;

		public static final int bg_dialog = 0x7f020050;

		public static final int bg_gv = 0x7f020051;

		public static final int bg_item = 0x7f020052;

		public static final int bg_login = 0x7f020053;

		public static final int bg_step_one_to_three = 0x7f020054;

		public static final int blue_bg = 0x7f020055;

		public static final int blue_btn_bg = 0x7f020056;

		public static final int border_ltrb_green = 0x7f020057;

		public static final int border_ltrb_white = 0x7f020058;

		public static final int border_ltrb_white1 = 0x7f020059;

		public static final int border_ltrb_white2 = 0x7f02005a;

		public static final int border_radius_ltrb_gray3 = 0x7f02005b;

		public static final int border_radius_ltrb_gray4 = 0x7f02005c;

		public static final int border_radius_ltrb_green = 0x7f02005d;

		public static final int border_radius_ltrb_green_press = 0x7f02005e;

		public static final int border_radius_ltrb_white = 0x7f02005f;

		public static final int border_radius_ltrb_white1 = 0x7f020060;

		public static final int border_radius_stypelanshe = 0x7f020061;

		public static final int border_t_white = 0x7f020062;

		public static final int border_t_white1 = 0x7f020063;

		public static final int border_tb_gray = 0x7f020064;

		public static final int broad = 0x7f020065;

		public static final int bt_inquirer_keyboard = 0x7f020066;

		public static final int bt_inquirer_press_speak = 0x7f020067;

		public static final int bt_inquirer_voice = 0x7f020068;

		public static final int btn_add = 0x7f020069;

		public static final int btn_add_friend = 0x7f02006a;

		public static final int btn_admin = 0x7f02006b;

		public static final int btn_admin_uncheck = 0x7f02006c;

		public static final int btn_back = 0x7f02006d;

		public static final int btn_back1 = 0x7f02006e;

		public static final int btn_back3 = 0x7f02006f;

		public static final int btn_blue = 0x7f020070;

		public static final int btn_blue2 = 0x7f020071;

		public static final int btn_border = 0x7f020072;

		public static final int btn_bottom1 = 0x7f020073;

		public static final int btn_bottom2 = 0x7f020074;

		public static final int btn_bottom3 = 0x7f020075;

		public static final int btn_bottom4 = 0x7f020076;

		public static final int btn_bottom_fw = 0x7f020077;

		public static final int btn_bottom_hd = 0x7f020078;

		public static final int btn_bottom_st = 0x7f020079;

		public static final int btn_bottom_wd = 0x7f02007a;

		public static final int btn_commo_border_click = 0x7f02007b;

		public static final int btn_contact_head2 = 0x7f02007c;

		public static final int btn_contacts_add = 0x7f02007d;

		public static final int btn_dialog_close = 0x7f02007e;

		public static final int btn_dialog_gray = 0x7f02007f;

		public static final int btn_get_validate_code = 0x7f020080;

		public static final int btn_gray = 0x7f020081;

		public static final int btn_green = 0x7f020082;

		public static final int btn_green3 = 0x7f020083;

		public static final int btn_green_xxhpdi = 0x7f020084;

		public static final int btn_grogaram = 0x7f020085;

		public static final int btn_guide_pass_selector = 0x7f020086;

		public static final int btn_had_add = 0x7f020087;

		public static final int btn_headmaster = 0x7f020088;

		public static final int btn_index_add = 0x7f020089;

		public static final int btn_index_item_bg = 0x7f02008a;

		public static final int btn_index_item_bg_zd = 0x7f02008b;

		public static final int btn_index_now_login = 0x7f02008c;

		public static final int btn_list_item_bg = 0x7f02008d;

		public static final int btn_mng_info = 0x7f02008e;

		public static final int btn_mutil_chat_image = 0x7f02008f;

		public static final int btn_ok_bg = 0x7f020090;

		public static final int btn_pause = 0x7f020091;

		public static final int btn_phone_bg = 0x7f020092;

		public static final int btn_play = 0x7f020093;

		public static final int btn_plus3 = 0x7f020094;

		public static final int btn_pro_logo = 0x7f020095;

		public static final int btn_progaram_bg = 0x7f020096;

		public static final int btn_reply = 0x7f020097;

		public static final int btn_right = 0x7f020098;

		public static final int btn_right1 = 0x7f020099;

		public static final int btn_selected;

		public static final int btn_set = 0x7f02009b;

		public static final int btn_set_group = 0x7f02009c;

		public static final int btn_setting_submit = 0x7f02009d;

		public static final int btn_share = 0x7f02009e;

		public static final int btn_show_child_report_selector = 0x7f02009f;

		public static final int btn_start_chat = 0x7f0200a0;

		public static final int btn_start_more = 0x7f0200a1;

		public static final int btn_style_one_focused = 0x7f0200a2;

		public static final int btn_style_one_normal = 0x7f0200a3;

		public static final int btn_style_one_pressed = 0x7f0200a4;

		public static final int btn_submit = 0x7f0200a5;

		public static final int btn_submit_on = 0x7f0200a6;

		public static final int btn_tab1_dialog = 0x7f0200a7;

		public static final int btn_tab2_dialog = 0x7f0200a8;

		public static final int btn_unselected;

		public static final int btn_unuse = 0x7f0200aa;

		public static final int btn_user2 = 0x7f0200ab;

		public static final int btn_users2 = 0x7f0200ac;

		public static final int btn_yellow = 0x7f0200ad;

		public static final int button_blue_bg_1 = 0x7f0200ae;

		public static final int button_blue_bg_2 = 0x7f0200af;

		public static final int card_bg = 0x7f0200b0;

		public static final int change_text = 0x7f0200b1;

		public static final int chat2_private = 0x7f0200b2;

		public static final int chat_add_photo = 0x7f0200b3;

		public static final int chat_app_bg = 0x7f0204f2;

		public static final int chat_app_face = 0x7f0200b4;

		public static final int chat_app_face_hover = 0x7f0200b5;

		public static final int chat_app_face_selctor = 0x7f0200b6;

		public static final int chat_app_sms = 0x7f0200b7;

		public static final int chat_bg = 0x7f0204f3;

		public static final int chat_input = 0x7f0200b8;

		public static final int chat_item_bg = 0x7f0200b9;

		public static final int chat_item_bg2 = 0x7f0200ba;

		public static final int chat_item_icon_bg_selector = 0x7f0200bb;

		public static final int chat_line = 0x7f0200bc;

		public static final int chat_maby_add = 0x7f0200bd;

		public static final int chat_photo = 0x7f0200be;

		public static final int chat_photo_hover = 0x7f0200bf;

		public static final int chat_price = 0x7f0200c0;

		public static final int chat_price_hover = 0x7f0200c1;

		public static final int chat_price_selector = 0x7f0200c2;

		public static final int chat_return = 0x7f0200c3;

		public static final int chat_return_icon = 0x7f0200c4;

		public static final int chat_return_icon_hover = 0x7f0200c5;

		public static final int chat_sms = 0x7f0200c6;

		public static final int chat_sms_hover = 0x7f0200c7;

		public static final int chatfrom_bg = 0x7f0200c8;

		public static final int chatfrom_bg_focused = 0x7f0200c9;

		public static final int chatfrom_bg_normal = 0x7f0200ca;

		public static final int chatfrom_bg_pressed = 0x7f0200cb;

		public static final int chatto2_voice_playing = 0x7f0200cc;

		public static final int chatto2_voice_playing_f1 = 0x7f0200cd;

		public static final int chatto2_voice_playing_f2 = 0x7f0200ce;

		public static final int chatto2_voice_playing_f3 = 0x7f0200cf;

		public static final int chatto_bg = 0x7f0200d0;

		public static final int chatto_bg_focused = 0x7f0200d1;

		public static final int chatto_bg_normal = 0x7f0200d2;

		public static final int chatto_bg_pressed = 0x7f0200d3;

		public static final int chatto_voice_playing = 0x7f0200d4;

		public static final int chatto_voice_playing_f1 = 0x7f0200d5;

		public static final int chatto_voice_playing_f2 = 0x7f0200d6;

		public static final int chatto_voice_playing_f3 = 0x7f0200d7;

		public static final int check_false = 0x7f0200d8;

		public static final int check_more = 0x7f0200d9;

		public static final int check_more_hover = 0x7f0200da;

		public static final int check_true = 0x7f0200db;

		public static final int check_work = 0x7f0200dc;

		public static final int checkbox_selector = 0x7f0200dd;

		public static final int checkbox_selector_leave = 0x7f0200de;

		public static final int checkbox_selector_new = 0x7f0200df;

		public static final int checkbox_selector_style1 = 0x7f0200e0;

		public static final int class_history_date_selector = 0x7f0200e1;

		public static final int classroom_selector_group = 0x7f0200e2;

		public static final int clear = 0x7f0200e3;

		public static final int clear_location = 0x7f0200e4;

		public static final int click_bg_spinner_selector = 0x7f0200e5;

		public static final int click_blue_selector = 0x7f0200e6;

		public static final int click_gadgets_selector0 = 0x7f0200e7;

		public static final int click_gray_selector = 0x7f0200e8;

		public static final int click_gray_txtcolor_selector = 0x7f0200e9;

		public static final int click_music_play_next = 0x7f0200ea;

		public static final int click_music_play_pre = 0x7f0200eb;

		public static final int click_radius_green_selector = 0x7f0200ec;

		public static final int click_radius_white1_selector = 0x7f0200ed;

		public static final int click_radius_white_selector = 0x7f0200ee;

		public static final int click_transparent_selector = 0x7f0200ef;

		public static final int click_white_selector = 0x7f0200f0;

		public static final int click_white_selector1 = 0x7f0200f1;

		public static final int click_white_txtcolor_selector = 0x7f0200f2;

		public static final int close = 0x7f0200f3;

		public static final int close_hover = 0x7f0200f4;

		public static final int collapse = 0x7f0200f5;

		public static final int com_sina_weibo_sdk_button_blue = 0x7f0200f6;

		public static final int com_sina_weibo_sdk_button_grey = 0x7f0200f7;

		public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f0200f8;

		public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f0200f9;

		public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f0200fa;

		public static final int com_ttshrk_view_scroll_picker_background = 0x7f0200fb;

		public static final int com_ttshrk_view_scroll_picker_bar = 0x7f0200fc;

		public static final int common_btn_black_actionsheet = 0x7f0200fd;

		public static final int common_btn_red_actionsheet = 0x7f0200fe;

		public static final int concern_bg = 0x7f0200ff;

		public static final int contact_busi = 0x7f020100;

		public static final int contact_head_btn = 0x7f020101;

		public static final int contact_head_btn_hover = 0x7f020102;

		public static final int contact_head_left = 0x7f020103;

		public static final int contact_head_left_hover = 0x7f020104;

		public static final int contact_head_right = 0x7f020105;

		public static final int contact_head_right_hover = 0x7f020106;

		public static final int contact_list_head = 0x7f020107;

		public static final int contact_list_head_group = 0x7f020108;

		public static final int contact_msg = 0x7f020109;

		public static final int contact_stage = 0x7f02010a;

		public static final int contacts_add = 0x7f02010b;

		public static final int contacts_add_hover = 0x7f02010c;

		public static final int contacts_start = 0x7f02010d;

		public static final int contacts_start_notyet = 0x7f02010e;

		public static final int content_bg = 0x7f02010f;

		public static final int content_default = 0x7f020110;

		public static final int corners_left_bottom = 0x7f020111;

		public static final int corners_right_bottom = 0x7f020112;

		public static final int course_one_week_gridview_border = 0x7f020113;

		public static final int custom_progress_draw = 0x7f020114;

		public static final int default_check = 0x7f020115;

		public static final int default_error;

		public static final int del_btn = 0x7f020117;

		public static final int del_person = 0x7f020118;

		public static final int delete_selector = 0x7f020119;

		public static final int detail_content_perosn = 0x7f02011a;

		public static final int detail_content_person2 = 0x7f02011b;

		public static final int detail_content_ss;

		public static final int detail_content_sss = 0x7f02011d;

		public static final int df000 = 0x7f02011e;

		public static final int df001 = 0x7f02011f;

		public static final int df002 = 0x7f020120;

		public static final int df003 = 0x7f020121;

		public static final int df004 = 0x7f020122;

		public static final int dialog_bg = 0x7f020123;

		public static final int dialog_gray = 0x7f020124;

		public static final int dialog_gray_hover = 0x7f020125;

		public static final int dialog_load = 0x7f020126;

		public static final int dialog_titlebg = 0x7f020127;

		public static final int dimens = 0x7f020128;

		public static final int dingdan_whiteline = 0x7f020129;

		public static final int dot = 0x7f02012a;

		public static final int dot_error_xxhdpi_10x10dp = 0x7f02012b;

		public static final int dot_notdo_xxhdpi_10x10dp = 0x7f02012c;

		public static final int dot_right_xxhdpi_10x10dp = 0x7f02012d;

		public static final int dot_selected = 0x7f02012e;

		public static final int dot_unselected = 0x7f02012f;

		public static final int dotted_line = 0x7f020130;

		public static final int dotted_line_green = 0x7f020131;

		public static final int down = 0x7f020132;

		public static final int down_spinner = 0x7f020133;

		public static final int edit_indicator = 0x7f020134;

		public static final int editext_bg = 0x7f020135;

		public static final int edittext_bg = 0x7f020136;

		public static final int edittext_bg_focused = 0x7f020137;

		public static final int edittext_bg_normal = 0x7f020138;

		public static final int elective_course_1 = 0x7f020139;

		public static final int elective_course_10 = 0x7f02013a;

		public static final int elective_course_11 = 0x7f02013b;

		public static final int elective_course_2 = 0x7f02013c;

		public static final int elective_course_3 = 0x7f02013d;

		public static final int elective_course_4 = 0x7f02013e;

		public static final int elective_course_5 = 0x7f02013f;

		public static final int elective_course_6 = 0x7f020140;

		public static final int elective_course_7 = 0x7f020141;

		public static final int elective_course_8 = 0x7f020142;

		public static final int elective_course_9 = 0x7f020143;

		public static final int elective_course_item_headimg = 0x7f020144;

		public static final int elective_course_lf1_xxhdpi = 0x7f020145;

		public static final int elective_course_lf2_xxhdpi = 0x7f020146;

		public static final int elective_course_lf3_xxhdpi = 0x7f020147;

		public static final int elective_course_lf4_xxhdpi = 0x7f020148;

		public static final int elective_school_detail_bg = 0x7f020149;

		public static final int emotion_del_down = 0x7f02014a;

		public static final int emotion_del_normal = 0x7f02014b;

		public static final int emotion_del_selector;

		public static final int empty_list_indicator_child = 0x7f02014d;

		public static final int empty_photo = 0x7f02014e;

		public static final int exchange_class_detail_bg = 0x7f02014f;

		public static final int expanded = 0x7f020150;

		public static final int f000;

		public static final int f001;

		public static final int f002;

		public static final int f003;

		public static final int f004;

		public static final int f005;

		public static final int f006;

		public static final int f007;

		public static final int f008;

		public static final int f009;

		public static final int f010;

		public static final int f011;

		public static final int f012;

		public static final int f013;

		public static final int f014;

		public static final int f015;

		public static final int f016;

		public static final int f017;

		public static final int f018;

		public static final int f019;

		public static final int f020;

		public static final int f021;

		public static final int f022;

		public static final int f023;

		public static final int f024;

		public static final int f025;

		public static final int f026;

		public static final int f027;

		public static final int f028;

		public static final int f029;

		public static final int f030;

		public static final int f031;

		public static final int f032;

		public static final int f033;

		public static final int f034;

		public static final int f035;

		public static final int f036;

		public static final int f037;

		public static final int f038;

		public static final int f039;

		public static final int f040;

		public static final int f041;

		public static final int f042;

		public static final int f043;

		public static final int f044;

		public static final int f045;

		public static final int f046;

		public static final int f047;

		public static final int f048;

		public static final int f049;

		public static final int f050;

		public static final int f051;

		public static final int f052;

		public static final int f053;

		public static final int f054;

		public static final int f055;

		public static final int f056;

		public static final int f057;

		public static final int f058;

		public static final int f059;

		public static final int f060;

		public static final int f061;

		public static final int f062;

		public static final int f063;

		public static final int f064;

		public static final int f065;

		public static final int f066;

		public static final int f067;

		public static final int f068;

		public static final int f069;

		public static final int f070;

		public static final int f071;

		public static final int f072;

		public static final int f073;

		public static final int f074;

		public static final int f075;

		public static final int f076;

		public static final int f077;

		public static final int f078;

		public static final int f079;

		public static final int f080;

		public static final int f081;

		public static final int f082;

		public static final int f083;

		public static final int f084;

		public static final int f085;

		public static final int f086;

		public static final int f087;

		public static final int f088;

		public static final int f089;

		public static final int f090;

		public static final int f091;

		public static final int f092;

		public static final int f093;

		public static final int f094;

		public static final int f095;

		public static final int f096;

		public static final int f097;

		public static final int f098;

		public static final int f099;

		public static final int f100;

		public static final int f101;

		public static final int f102;

		public static final int f103;

		public static final int f104;

		public static final int f105;

		public static final int f106;

		public static final int face_dialog = 0x7f0201bc;

		public static final int findaccount_noresult = 0x7f0201bd;

		public static final int flat_down = 0x7f0201be;

		public static final int flat_on = 0x7f0201bf;

		public static final int flat_up = 0x7f0201c0;

		public static final int fmc_logo_qzone = 0x7f0201c1;

		public static final int fmc_logo_sinaweibo = 0x7f0201c2;

		public static final int fmc_logo_wechatmoments = 0x7f0201c3;

		public static final int get_validate_code = 0x7f0201c4;

		public static final int get_validate_code_hover = 0x7f0201c5;

		public static final int give_feedbook_bg = 0x7f0201c6;

		public static final int gofor = 0x7f0201c7;

		public static final int goicon = 0x7f0201c8;

		public static final int gray_star = 0x7f0201c9;

		public static final int green_icon = 0x7f0201ca;

		public static final int green_icon_hover = 0x7f0201cb;

		public static final int green_important_line = 0x7f0201cc;

		public static final int group_info_off = 0x7f0201cd;

		public static final int group_info_on = 0x7f0201ce;

		public static final int group_logo = 0x7f0201cf;

		public static final int group_min_person = 0x7f0201d0;

		public static final int group_min_person2 = 0x7f0201d1;

		public static final int group_select_off;

		public static final int group_select_on;

		public static final int guide_dot_black = 0x7f0201d4;

		public static final int guide_dot_white = 0x7f0201d5;

		public static final int guide_pass = 0x7f0201d6;

		public static final int guide_pass_select = 0x7f0201d7;

		public static final int head_bg = 0x7f0201d8;

		public static final int head_logo = 0x7f0201d9;

		public static final int head_person_default = 0x7f0201da;

		public static final int head_person_default2 = 0x7f0201db;

		public static final int headmaster_max_new = 0x7f0201dc;

		public static final int help = 0x7f0201dd;

		public static final int help_expandlistview_bg = 0x7f0201de;

		public static final int help_item = 0x7f0201df;

		public static final int hint_bg = 0x7f0201e0;

	}
	
}
