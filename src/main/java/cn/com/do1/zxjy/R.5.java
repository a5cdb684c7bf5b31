package cn.com.do1.zxjy;

public final class R {
    public static final class layout {
        public static final int about_us=2130903040;
        
        public static final int activite_dialog=2130903042;
        public static final int activite_text=2130903043;
        
        public static final int activity_append_child=2130903044;
        
        public static final int activity_child_detail=2130903046;
        
        public static final int activity_default=2130903049;
        
        public static final int activity_js_webview=2130903053;
        
        public static final int activity_message_detail=2130903139;
        public static final int activity_messagelist=2130903140;
        public static final int activity_my_allchilds=2130903141;
        
        public static final int activity_select_city=2130903144;
        
        public static final int activity_study_main=2130903147;
        
        public static final int activity_version_and_notification=2130903150;
        public static final int add_topic_dialog=2130903151;
        
        public static final int advertisement=2130903153;
        public static final int all_topic_list_item=2130903154;
        public static final int all_topic_listview=2130903155;
        
        public static final int banner_adverts_image=2130903159;
        public static final int banner_gadgets_image0=2130903160;
        public static final int banner_gadgets_image1=2130903161;
        public static final int base_container=2130903162;
        
        public static final int city_dialog=2130903196;
	    public static final int city_picker=2130903197;
        
        public static final int column_concern_list_item=2130903209;
        public static final int column_concern_listview=2130903210;
        
        public static final int consult_details=2130903216;
        
        public static final int detail_content_comment_list_item=2130903237;
        public static final int detail_content_comment_listview=2130903238;
        
        public static final int detail_content_header=2130903240;
        public static final int detail_content_list_reply_item=2130903241;
        
        public static final int dialog_grid=2130903249;
        
        public static final int dialog_list=2130903253;
        
        public static final int dialog_modification_group_nicknames=2130903256;
        
        public static final int dialog_select_child=2130903262;
        
        public static final int dialog_update_group_name=2130903266;
        public static final int dialog_update_location = 2130903267;
        public static final int dialog_update_nickname = 2130903268;
        public static final int dialog_update_note_the_name = 2130903269;
        public static final int dialog_update_phone = 2130903270;
        
        public static final int dialog_view = 2130903271;
        
        public static final int exit_concern_topic=2130903284;
        public static final int famliy_education_item = 2130903285;
        public static final int famliy_education_listview = 2130903286;
        public static final int famliy_education_topic_list_item = 2130903287;
        public static final int famliy_education_topic_listview = 2130903288;
        public static final int file_upload_list_item=2130903289;
       
        public static final int fragment_list=2130903292;
        public static final int fragment_multi_image=2130903293;
     
        public static final int fragment_noscroll_list=2130903294; 
        
        public static final int friends_add=2130903308;
        
        public static final int gadgets_grid_item0=2130903313;
        public static final int gadgets_grid_item1=2130903314;
        
        public static final int give_feedback=2130903316;
        
        public static final int grade_item=2130903322;
        public static final int headmaster_mailbox=2130903328;
        public static final int headmaster_mailbox_parent=2130903329;
      
        public static final int img_view=2130903334;
   
        public static final int index1=2130903337;
      
        public static final int item_arrangement_child=2130903344;
        public static final int item_arrangement_group=2130903345;
        
        public static final int item_city_btn=2130903347;
        
        public static final int item_message_tips = 2130903355;
        public static final int item_register_exist_account=2130903360;
        
        public static final int list_item_camera=2130903375;
        public static final int list_item_folder=2130903376;
        public static final int list_item_image=2130903377;
        
        public static final int listview_footer_register_choose_account=2130903380;
        public static final int listview_header_register_choose_account=2130903381;
        
        public static final int log_in=2130903386;
        
        public static final int mail_detail_had_send=2130903387;
        public static final int mail_details=2130903388;
       
        public static final int main1=2130903389;
        public static final int main_grid_item=2130903390;
        
        public static final int media_notification=2130903391;
        public static final int media_play_view=2130903392;
        
        public static final int message_center_item=2130903393;
        
        public static final int message_center_item_left=2130903394;
       
        public static final int message_center_item_right=2130903395;
       
        public static final int message_contact_list=2130903396;
       
        public static final int message_contact_list_item=2130903397;
       
        public static final int message_listview_item=2130903398;
       
        public static final int modification_password=2130903399;
        
        public static final int more_list_item = 2130903400;
        public static final int my1 = 2130903401;
        
        public static final int my_allchild_item=2130903402;
        public static final int my_collect=2130903403;
        public static final int my_had_add_topic_item=2130903404;
        
        public static final int my_had_posts=2130903405;
        public static final int my_integral=2130903406;
        
        public static final int my_personal_data=2130903407;
        public static final int my_personal_data_item=2130903408;
       
        public static final int my_relevance_num = 2130903409;
        public static final int myself_order_form_item=2130903410;
        public static final int myself_orderform_item=2130903411;
        
        public static final int new_apply_topic=2130903412;
        public static final int new_apply_topic_list_item=2130903413;
        
        public static final int new_group_list_item=2130903414;
        public static final int new_group_listview=2130903415;
        
        public static final int new_information_item=2130903416;
        
        public static final int new_message_comment_list_item=2130903417;
        public static final int new_message_comment_listview=2130903418;
        
        public static final int new_message_list_item=2130903419;
        public static final int new_message_listview=2130903420;
        
        public static final int notification=2130903421;
       
        public static final int one_to_one_detail_listview_item=2130903422;
        public static final int one_to_one_histroy_listview_item=2130903423;
        public static final int one_to_one_listview_item=2130903424;
        
        public static final int onetoone_translation_listview_item=2130903425;
        public static final int onetoone_translation_title_listview_item=2130903426;
        
        public static final int operation_item_content_view=2130903427;
        public static final int operation_item_context_item=2130903428;
       
        public static final int operation_view_main_item=2130903429;
        public static final int operation_view_mainmore_item=2130903430;
        
        public static final int order_comfirm_shopping_title=2130903431;
        public static final int other_dialog=2130903432;
        
        public static final int overlay=2130903433;
        
        public static final int parent_children_listview_item=2130903434;
        public static final int payment_order_listview_item=2130903435;
        
        public static final int personal_data_had_send_post=2130903436;
        public static final int personal_data_never_send_post=2130903437;
        
        public static final int personal_item0=2130903438;
        public static final int personal_item1=2130903439;
        public static final int personal_item2=2130903440;
        
        public static final int photewallfall_image_details=2130903441;
        
        public static final int photo_flow=2130903442;
        
        public static final int pic_choose_item=2130903443;
        public static final int pic_choose_list=2130903444;
        public static final int pic_choose_priview=2130903445;
        public static final int pic_package_list=2130903446;
        public static final int pic_package_list_item=2130903447;
        public static final int player_notification=2130903448;
      
        public static final int pop_msg_types=2130903449;
        
        public static final int popup_layout= 2130903450 ;
        public static final int post_message=2130903451;
       
        public static final int pro_login=2130903452;
        
        public static final int progaram_listview=2130903453;
        public static final int programa_list_item=2130903454;
        
        public static final int progress_view = 2130903455;
        public static final int progress_view2=2130903456;
        
        public static final int prompt_dialog=2130903457;
        
        public static final int public_menu=2130903458;
        public static final int public_menu2=2130903459;
        public static final int public_menu_item=2130903460;
        public static final int public_menu_item2=2130903461;
        
        public static final int pull_down_head=2130903462;
        public static final int pull_to_refresh_header=2130903463;
        public static final int pull_to_refresh_tryscroll=2130903464;
        public static final int pulldown=2130903465;
        public static final int pulldown_footer=2130903466;
        public static final int pulldown_item=2130903467;
        
        public static final int qt_analyze_activity=2130903468;
        public static final int qt_choice_fragment = 2130903469;
        public static final int qt_data_load_dialog = 2130903470;
        public static final int qt_exercise_main = 2130903471;
        public static final int qt_layout = 2130903472;
        public static final int qt_multiple_exercise_main = 2130903473;
        public static final int qt_multiple_fragment = 2130903474;
        public static final int qt_number_item = 2130903475;
        public static final int qt_photo_item = 2130903476;
        public static final int qt_photo_subjective_fragment = 2130903477;
        public static final int qt_qtdialog_number_item = 2130903478;
        public static final int qt_qtinfo_dialog = 2130903479;
        public static final int qt_record_dialog = 2130903480;
        public static final int qt_recorder_fragment = 2130903481;
        public static final int qt_report_activity = 2130903482;
        public static final int qt_result_fragment = 2130903483;
        public static final int qt_subjective_fragment = 2130903484;
        public static final int qt_widget_choice = 2130903485;
        public static final int qt_widget_judge = 2130903486;
        public static final int qt_widget_photo_subjective = 2130903487;
        public static final int qt_widget_recorder = 2130903488;
        public static final int qt_widget_subjective = 2130903489;
      
        public static final int qt_widgetinfo_dialog=2130903490;
      
        public static final int qw_audio_item=2130903491;
        
        public static final int qw_course_center_item=2130903492;
        public static final int qw_lyrices_item=2130903493;
        public static final int qw_twodirectory_title=2130903494;
        
        public static final int receiver_mail_list_item=2130903495;
        public static final int receiver_mail_list_item_parent=2130903496;
        public static final int receiver_mail_listview=2130903497;
        public static final int receiver_mail_person_list_item=2130903498;
        public static final int receiver_mail_person_listview=2130903499;
        
        public static final int regist_have_children_listview_item=2130903500;
        
        public static final int register_one=2130903501;
        
        public static final int renewal_item=2130903502;
        public static final int renewal_item_title=2130903503;
        
        public static final int reply_mail_to_headmaster=2130903504;
        public static final int reset_head_icon=2130903505;
       
        public static final int right_listview_item=2130903506;
       
        public static final int safe_login=2130903507;
       
        public static final int say_to_choose=2130903508;
       
        public static final int say_to_choose_item=2130903509;
       
        public static final int schedule_survey_card=2130903510;
        public static final int schedule_survey_more=2130903511;
       
        public static final int send_other_chat=2130903512;
       
        public static final int send_other_item=2130903513;
       
        public static final int set_item1=2130903514;
       
        public static final int setting=2130903515;
      
        public static final int share_dialg=2130903516;
        public static final int share_dialog=2130903517;
      
        public static final int share_item=2130903518;
      
        public static final int shopping_cart_course_item=2130903519;
        public static final int shopping_cart_course_item_title=2130903520;
       
        public static final int show_image=2130903521;
       
        public static final int simple_spinner_dropdown_item1=2130903522;
       
        public static final int spiner_item_layout=2130903523;
        public static final int spiner_window_layout=2130903524;
        public static final int spinner_dropdown_item=2130903525;
      
        public static final int sticker_emoji_grid=2130903526;
        
        public static final int sticker_emoji_item=2130903527;
       
        public static final int sticker_more_item=2130903528;
      
        public static final int sticker_more_sticker_activity=2130903529;
      
        public static final int sticker_panel=2130903530;
        
        public static final int sticker_panel_popup=2130903531;
      
        public static final int sticker_setting_item=2130903532;
        
        public static final int sticker_sticker_detail_activity=2130903533;
        public static final int sticker_sticker_grid=2130903534;
        public static final int sticker_sticker_item=2130903535;
        public static final int sticker_sticker_item_withtext=2130903536;
        public static final int sticker_sticker_preview=2130903537;
        public static final int sticker_sticker_setting_activity=2130903538;
        public static final int sticker_tab_item=2130903539;
        public static final int sticker_view_custom_horizontal_listview=2130903540;
        
        public static final int switch_campus_listitem=2130903541;
        
        public static final int tab_item_qwen_res=2130903542;
        public static final int task_homemore_group=2130903543;
       
        public static final int taskhome_more_childview=2130903544;
       
        public static final int teacher_login=2130903545;
        public static final int test=2130903546;
        public static final int time_select_window_layout=2130903547;
        public static final int title_bar=2130903548;
        public static final int title_bar_spinner=2130903549;
        
        public static final int title_qiaowen_spinner=2130903550;
        public static final int title_qiaowen_tv=2130903551;
        
        public static final int toast_view_actionsheet=2130903552;
        public static final int toast_view_alertdialog=2130903553;
   
        public static final int today_topic_list_item=2130903554;
        public static final int today_topic_listview=2130903555;
        
        public static final int tool_bar_style1=2130903556;
        public static final int tool_bar_style2=2130903557;
       
        public static final int topic1=2130903558;
        
        public static final int topic_home=2130903559;
        public static final int topic_image_item=2130903560;
       
        public static final int update_notification=2130903561;
        public static final int update_text=2130903562;
      
        public static final int video_error_layout=2130903563;
        public static final int video_loading_layout=2130903564;
        public static final int video_player=2130903565;
        public static final int video_player_controller=2130903566;
       
        public static final int weak_subject_listview_item=2130903567;
        public static final int webview=2130903568;
        public static final int weixin_pay_result=2130903569;
        public static final int wheelcity_cities_layout=2130903570;
        public static final int wheelcity_country_layout=2130903571;
        
        public static final int wheelcity_threeselect_layout=2130903572;
        
        public static final int widget_date=2130903573;
        
         public static final int writer_mail_to_headmaster=2130903574;
         public static final int writer_mail_to_headmaster_item=2130903575;
      
         public static final int xlistview_footer=2130903576;
        
        public static final int xlistview_header=2130903577;
        public static final int zf_chat_face=2130903578;
    }

    public static final class integer {
        public static final int animation_default_duration = 2131558400;
        public static final int default_circle_indicator_orientation = 2131558401;
        public static final int http_port = 2131558402;
        public static final int versionCode = 2131558403;
    }
    
    public static final class id {
        public static final int BLOCK = 2131492900;
        public static final int BOTTOM = 2131492898;
        public static final int LEFT = 2131492903;
        public static final int MyFavNumId;
        public static final int MyLetterListView01 = 2131493722;
        public static final int NORMAL = 2131492901;
        public static final int OffLayout = 2131493574;
        public static final int RIGHT = 2131492904;
        public static final int RadioButton1 = 2131493340;
        public static final int RadioButton2 = 2131493341;
        public static final int RadioButton_boy = 2131493355;
        public static final int RadioButton_grid = 2131493356;
        public static final int ResultWebViewId = 2131494580;
        public static final int TOP = 2131492899;
        public static final int TRIANGLE = 2131492902;
        public static final int ac_finish_regist_login = 2131493386;
        public static final int ac_main_itemImage = 2131494212;
        public static final int ac_main_itemText = 2131494213;
        public static final int ac_password_one_1 = 2131493333;
        public static final int ac_password_simplify_one = 2131493389;
        public static final int ac_password_simplify_two = 2131493390;
        public static final int ac_password_two_2 = 2131493334;
        public static final int ac_regist_2_children_account = 2131493346;
        public static final int ac_regist_2_children_name = 2131493343;
        public static final int ac_regist_2_layout_3 = 2131493347;
        public static final int ac_regist_2_layout_4 = 2131493353;
        public static final int ac_regist_children_phone = 2131493348;
        public static final int ac_regist_phone = 2131493329;
        public static final int ac_regist_simplify_username = 2131493388;
        public static final int ac_regist_textView1 = 2131493338;
        public static final int ac_regist_username = 2131493328;
        public static final int accepted_ly = 2131493904;
        public static final int accordion = 2131492880;
        public static final int account;
        public static final int action = 2131494465;
        public static final int activity_baidu_mapView = 2131492935;
        public static final int activity_course_one_week_viewpage = 2131493078;
        public static final int activity_course_two_day_listView = 2131493092;
        public static final int activity_courseday_horizontalScrollView = 2131493090;
        public static final int activity_finapassword_save_tishi_textView = 2131493138;
        public static final int activity_findaccount_phonenumber = 2131493126;
        public static final int activity_findpassword_account = 2131493132;
        public static final int activity_findpassword_phonenumber = 2131493133;
        public static final int activity_findpassword_save_one = 2131493136;
        public static final int activity_findpassword_save_two = 2131493137;
        public static final int activity_help_view_detail_expandablelist = 2131493163;
        public static final int activity_history_listview = 2131493047;
        public static final int activity_layout_course_3_class_listview = 2131493075;
        public static final int activity_main_title_imageView = 2131493219;
        public static final int activity_main_title_tishi = 2131493220;
        public static final int activity_message_listview = 2131493223;
        public static final int activity_more_list = 2131493224;
        public static final int activity_onetoone_history_listview = 2131493267;
        public static final int activity_spit_editText2 = 2131493408;
        public static final int activity_spit_textView = 2131493407;
        public static final int ad_child_tv;
        public static final int add = 2131493514;
        public static final int addBtn = 2131493739;
        public static final int addLayout = 2131493781;
        public static final int addToMobile = 2131493990;
        public static final int add_img_layout_id;
        public static final int addrline = 2131494019;
        public static final int adjunct = 2131493709;
        public static final int album_btn = 2131494034;
        public static final int allchild_item_img = 2131494255;
        public static final int allchild_item_name;
        public static final int alpha = 2131493732;
        public static final int analyzeBtnId;
        public static final int appdn_btn_ok;
        public static final int append_layout_one = 2131492921;
        public static final int append_layout_two = 2131492928;
        public static final int append_student_no;
        public static final int append_tip_invalid_name_number;
        public static final int append_tv_stugrade;
        public static final int append_tv_stuname;
        public static final int append_tv_stuno;
        public static final int append_tv_stuphone;
        public static final int append_tv_stuschool;
        public static final int append_username;
        public static final int apply_account = 2131494767;
        public static final int apptype3Layout = 2131493753;
        public static final int arrExlistId;
        public static final int arraw = 2131493738;
        public static final int arraw2 = 2131493752;
        public static final int arrow = 2131493572;
        public static final int audio_play_button = 2131494561;
        public static final int auditLayout = 2131493577;
        public static final int auditline = 2131493578;
        public static final int autoCompleteTextView1 = 2131493406;
        public static final int avatar = 2131494221;
        public static final int back;
        public static final int backTodayBtnId = 2131493201;
        public static final int back_btn = 2131494831;
        public static final int baidumap_main_radiogroup = 2131492936;
        public static final int baidumap_main_radiogroup_one = 2131492937;
        public static final int baidumap_main_radiogroup_two = 2131492938;
        public static final int bannerAdvertViewId;
        public static final int bannerImage = 2131494731;
        public static final int bannerImageFg = 2131494732;
        public static final int basic_message_phone = 2131493012;
        public static final int basic_message_username = 2131493010;
        public static final int basic_person_msg_scrollView = 2131493007;
    }
}
