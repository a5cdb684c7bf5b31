package cn.com.do1.zxjy;

public final class R {
	public static final class styleable {
        
        public static final int[] AspectKeptContainer={
            0x7f010004, 0x7f010005
            };
        public static final int AspectKeptContainer_aspect = 1;
        public static final int AspectKeptContainer_src = 0;        
        /** Attributes that can be used with a CircleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleImageView_border_color cn.com.do1.zxjy:border_color}</code></td><td>Border色彩
           @attr ref cn.com.do1.zxjy.R.styleable#CircleImageView_border_color
           </td></tr>
           <tr><td><code>{@link #CircleImageView_border_width cn.com.do1.zxjy:border_width}</code></td><td>Border寬度
           @attr ref cn.com.do1.zxjy.R.styleable#CircleImageView_border_width
           </td></tr>
           </table>
           @see #CircleImageView_border_color
           @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView={
            0x7f010006, 0x7f010007
            };
        /**
          <p>This symbol is the offset where the {@link cn.com.do1.zxjy.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name cn.com.do1.zxjy:border_color
        */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link cn.com.do1.zxjy.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name cn.com.do1.zxjy:border_width
        */
        public static final int CircleImageView_border_width = 0;        
        public static final int[] CirclePageIndicator={
            0x010100c4, 0x7f010000, 0x7f010002, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c
            };
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 1;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 2;  
        public static final int[] DownloadProgressView={
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
            };
        public static final int DownloadProgressView_dpro_circleBackgroundColor = 7;
        public static final int DownloadProgressView_dpro_circleLineWidth = 1;
        public static final int DownloadProgressView_dpro_circleRadius = 0;
        public static final int DownloadProgressView_dpro_drawingColor = 6;
        public static final int DownloadProgressView_dpro_lineWidth = 4;
        public static final int DownloadProgressView_dpro_progressLineWidth = 2;
        public static final int DownloadProgressView_dpro_stateColor = 5;
        public static final int DownloadProgressView_dpro_strokeWidth = 3;
        public static final int[] DragSortListView={
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 
            0x7f010025, 0x7f010026
            };
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] GifView={
            0x7f010027, 0x7f010028
            };
        public static final int GifView_bg = 0;
        public static final int GifView_rotate = 1;
        public static final int[] JazzyViewPager={
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c
            };
        public static final int JazzyViewPager_fadeJazzEnabled = 1;
        public static final int JazzyViewPager_outlineColor = 3;
        public static final int JazzyViewPager_outlineEnabled = 2;
        public static final int JazzyViewPager_style = 0;
        public static final int[] MnWeb={
            0x7f01002d, 0x7f01002e
            };
        public static final int MnWeb_max_height = 0;
        public static final int MnWeb_min_height = 1;
        public static final int[] MusicCircleImageView={
            0x7f01002f, 0x7f010030, 0x7f010031
            };
        public static final int MusicCircleImageView_music_background = 2;
        public static final int MusicCircleImageView_music_border_color = 1;
        public static final int MusicCircleImageView_music_border_width = 0;
        public static final int[] NumberPicker={
            0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 
            0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 
            0x7f01003a, 0x7f01003b
            };
        public static final int NumberPicker_isEnable = 9;
        public static final int NumberPicker_itemNumber = 5;
        public static final int NumberPicker_lineColor = 6;
        public static final int NumberPicker_maskHight = 7;
        public static final int NumberPicker_noEmpty = 8;
        public static final int NumberPicker_normalTextColor = 0;
        public static final int NumberPicker_normalTextSize = 1;
        public static final int NumberPicker_selecredTextColor = 2;
        public static final int NumberPicker_selecredTextSize = 3;
        public static final int NumberPicker_unitHight = 4;
        public static final int[] QtIndicator={
            0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 
            0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 
            0x7f010044, 0x7f010045
            };
        public static final int QtIndicator_qt_background = 5;
        public static final int QtIndicator_qt_gravity = 8;
        public static final int QtIndicator_qt_item_height = 3;
        public static final int QtIndicator_qt_item_textsize = 4;
        public static final int QtIndicator_qt_item_width = 2;
        public static final int QtIndicator_qt_margin = 1;
        public static final int QtIndicator_qt_mode = 9;
        public static final int QtIndicator_qt_qted_background = 6;
        public static final int QtIndicator_qt_radius = 0;
        public static final int QtIndicator_qt_selected_background = 7;
        public static final int[] RatioLinearLayout={
            0x7f010046, 0x7f010047, 0x7f010048
            };
        public static final int RatioLinearLayout_acalcheight = 2;
        public static final int RatioLinearLayout_aheight = 1;
        public static final int RatioLinearLayout_awidth = 0;
        public static final int[] SlidingTabLayout={
            0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 
            0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 
            0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 
            0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 
            0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 
            0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 
            0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 
            0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068, 
            0x7f010069
            };
        public static final int SlidingTabLayout_tl_divider_color = 17;
        public static final int SlidingTabLayout_tl_divider_padding = 19;
        public static final int SlidingTabLayout_tl_divider_width = 18;
        public static final int SlidingTabLayout_tl_iconGravity = 31;
        public static final int SlidingTabLayout_tl_iconHeight = 29;
        public static final int SlidingTabLayout_tl_iconMargin = 32;
        public static final int SlidingTabLayout_tl_iconVisible = 30;
        public static final int SlidingTabLayout_tl_iconWidth = 28;
        public static final int SlidingTabLayout_tl_indicator_anim_duration = 12;
        public static final int SlidingTabLayout_tl_indicator_anim_enable = 11;
        public static final int SlidingTabLayout_tl_indicator_bounce_enable = 13;
        public static final int SlidingTabLayout_tl_indicator_color = 0;
        public static final int SlidingTabLayout_tl_indicator_corner_radius = 7;
        public static final int SlidingTabLayout_tl_indicator_gravity = 8;
        public static final int SlidingTabLayout_tl_indicator_height = 1;
        public static final int SlidingTabLayout_tl_indicator_margin_bottom = 6;
        public static final int SlidingTabLayout_tl_indicator_margin_left = 3;
        public static final int SlidingTabLayout_tl_indicator_margin_right = 5;
        public static final int SlidingTabLayout_tl_indicator_margin_top = 4;
        public static final int SlidingTabLayout_tl_indicator_style = 9;
        public static final int SlidingTabLayout_tl_indicator_width = 2;
        public static final int SlidingTabLayout_tl_indicator_width_equal_title = 10;
        public static final int SlidingTabLayout_tl_tab_padding = 20;
        public static final int SlidingTabLayout_tl_tab_space_equal = 21;
        public static final int SlidingTabLayout_tl_tab_width = 22;
        public static final int SlidingTabLayout_tl_textAllCaps = 27;
        public static final int SlidingTabLayout_tl_textBold = 26;
        public static final int SlidingTabLayout_tl_textSelectColor = 24;
        public static final int SlidingTabLayout_tl_textUnselectColor = 25;
        public static final int SlidingTabLayout_tl_textsize = 23;
        public static final int SlidingTabLayout_tl_underline_color = 14;
        public static final int SlidingTabLayout_tl_underline_gravity = 16;
        public static final int SlidingTabLayout_tl_underline_height = 15;
        public static final int[] ViewPagerIndicator={
            0x7f01006a
            };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int[] swipelistviewstyle={
            0x7f01006b
            };
        public static final int swipelistviewstyle_right_width = 0;
    };
    public static final class style {
        public static final int ActionSheetDialogAnimation=0x7f080001;
        public static final int ActionSheetDialogStyle=0x7f080002;
        public static final int AlertDialogStyle=0x7f080003;
        public static final int AnimBottom=0x7f080004;
        public static final int AnimHead=0x7f080005;
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080006;
        public static final int ContentOverlay=0x7f080007;
        public static final int DialogStyle=0x7f080008;
        public static final int ImageScale=0x7f080009;
        public static final int InquirerDialogTheme=0x7f08000a;
        public static final int InquirerSMSTheme=0x7f08000b;
        public static final int MenuDialogAnimation=0x7f08000c;
        public static final int MenuDialogStyle=0x7f08000d;
        public static final int MyDialogStyleBottom=0x7f08000e;
        public static final int NavButtonText=0x7f08000f;
        public static final int NoTitleBarTheme=0x7f080010;
        public static final int NoTitleDialog=0x7f080011;
        public static final int NotificationContent=0x7f080012;
        public static final int NotificationTitle=0x7f080013;
        public static final int ProcessRejectDialog=0x7f080014;
        public static final int ProgressBarHorizontal=0x7f080015;
        public static final int ProgressBar_Mini=0x7f080016;
        public static final int Theme_CustomTheme=0x7f080018;
        public static final int Theme_RecordDialog=0x7f08001a;
        public static final int Theme_Special=0x7f080019;
        public static final int TitleText=0x7f08001b;
        public static final int Video_Widget_ProgressBar=0x7f08001c;
        public static final int WizardFormLabel=0x7f08001d;
        public static final int WizardPageContainer=0x7f08001e;
        public static final int WizardPageTitle=0x7f08001f;
        public static final int app_list_title=0x7f080020;
        public static final int black10=0x7f080021;
        public static final int black12=0x7f080022;
        public static final int black13=0x7f080023;
        public static final int black15=0x7f080024;
        public static final int black15_cu=0x7f080025;
        public static final int black15_setting=0x7f080026;
        public static final int black16=0x7f080027;
        public static final int black18=0x7f080028;
        public static final int black20=0x7f080029;
        public static final int black20_cu=0x7f08002a;
        public static final int body_progressbar_style=0x7f08002b;
        public static final int btn_text=0x7f08002c;
        public static final int button_round_blue=0x7f08002d;
        public static final int button_unbind_child_dialog=0x7f08002e;
        public static final int chat_content_date_style=0x7f08002f;
        public static final int chat_text_date_style=0x7f080030;
        public static final int chat_text_name_style=0x7f080031;
        public static final int chat_text_system_style=0x7f080032;
        public static final int checkbox_register_step=0x7f080033;
        public static final int com_sina_weibo_sdk_loginview_default_style=0x7f080034;
        public static final int com_sina_weibo_sdk_loginview_silver_style=0x7f080035;
        public static final int common_menu_dialog_btn_style=0x7f080036;
        public static final int common_menu_dialog_cancel_btn_style=0x7f080037;
        public static final int common_menu_dialog_layout_style=0x7f080038;
        public static final int common_menu_dialog_red_btn_style=0x7f080039;
        public static final int darkgray15=0x7f08003a;
        public static final int dateStyle=0x7f08003b;
        public static final int dialog=0x7f08003c;
        public static final int edit_text_rect_bg=0x7f08003d;
        public static final int font_16=0x7f08003e;
        public static final int font_center=0x7f08003f;
        public static final int font_levelinfo=0x7f080040;
        public static final int font_shareitem_name=0x7f080041;
        public static final int gray12=0x7f080042;
        public static final int gray13=0x7f080043;
        public static final int gray15=0x7f080044;
        public static final int gray18=0x7f080045;
        public static final int gray20=0x7f080046;
        public static final int gray8=0x7f080047;
        public static final int grid_view_style=0x7f080048;
        public static final int head_title=0x7f080049;
        public static final int input_text=0x7f08004a;
        public static final int left14=0x7f08004b;
        public static final int list_style=0x7f08004c;
        public static final int list_view_style=0x7f08004d;
        public static final int list_view_style_net=0x7f08004e;
        public static final int listview_dialogue_style=0x7f08004f;
        public static final int listview_style=0x7f080050;
        public static final int listview_subject_class_style=0x7f080051;
        public static final int loading_dialog=0x7f080052;
        public static final int main_tab_bottom=0x7f080053;
        public static final int myCheckBox=0x7f080054;
        public static final int myDialogTheme=0x7f080055;
        public static final int mystyle=0x7f080056;
        public static final int notification_imgstyle=0x7f080057;
        public static final int pro_login_small_tips=0x7f080058;
        public static final int pro_login_tips=0x7f080059;
        public static final int red18=0x7f08005a;
        public static final int right14=0x7f08005b;
        public static final int spinner_dialog=0x7f08005c;
        public static final int star_RatingBar=0x7f08005d;
        public static final int text_style=0x7f08005e;
        public static final int text_style_2=0x7f08005f;
        public static final int textview_error_message=0x7f080060;
        public static final int textview_whitebg_blacktext_style=0x7f080061;
        public static final int translation_title_text_style=0x7f080062;
        public static final int txt_app_title_style=0x7f080063;
        public static final int white10=0x7f080064;
        public static final int white12=0x7f080065;
        public static final int white13=0x7f080066;
        public static final int white15=0x7f080067;
        public static final int white18=0x7f080068;
        public static final int white18_bold=0x7f080069;
        public static final int white20=0x7f08006a;
        public static final int white20_bold=0x7f08006b;
        public static final int white8=0x7f08006c;
    }  
    public final static class string {
        public static final int ALL_APPLICATION = 2131165187;
        public static final int AM = 2131165188;
        public static final int AboutActivity = 2131165189;
        
        public static final int ApplyAccountActivity = 2131165190;
        
        public static final int ChangePasswordActivity = 2131165191;
        
        public static final int CheckWorkActivity = 2131165192;
        
        public static final int ContinueStudentActivity = 2131165193;
        
        public static final int ContinueStudyActivity = 2131165194;
        
        public static final int ContinueStudySelectActivity = 2131165195;
        
        public static final int ContinueStudyVipActivity = 2131165196;
        
        public static final int ContinueVipStudentActivity = 2131165197;
        
        public static final int CourseFeedbackActivity = 2131165198;
        
        public static final int CourseFeedbackDetailActivity = 2131165199;
        
        public static final int CourseOneWeekActivity = 2131165200;
        
        public static final int CourseSubjectActivity = 2131165201;
        
        public static final int CourseThreeClassActivity = 2131165202;
        
        public static final int CourseTwoDayActivity = 2131165203;
        
        public static final int CropPhotoActivity = 2131165204;
        
        public static final int DialogueActivity = 2131165205;
        
        public static final int FeedBackActivity = 2131165206;
        
        public static final int FreePhotoActivity = 2131165207;
        
        public static final int FreePhotoDetailActivity = 2131165208;
        
        public static final int GuideActivity = 2131165209;
        
        public static final int HelpActivity = 2131165210;
        
        public static final int HistoryFeedbackActivity = 2131165211;
        
        public static final int HomeConnectionActivity = 2131165212;
        
        public static final int HomeworkCheckActivity = 2131165213;
        
        public static final int HomeworkClassActivity = 2131165214;
        
        public static final int HomeworkClassDetailActivity = 2131165215;
        
        public static final int HomeworkDetailActivity = 2131165216;
        
        public static final int HomeworkHistoryActivity = 2131165217;
        
        public static final int HomeworkListActivity = 2131165218;
        
        public static final int HomeworkRemarkActivity = 2131165219;
        
        public static final int IndexActivity = 2131165220;
        
        public static final int LessionActivity = 2131165221;
        
        public static final int LoginActivity = 2131165222;
        
        public static final int MessageActivity = 2131165223;
        
        public static final int MoreActivity = 2131165224;
        
        public static final int NoticeActivity = 2131165225;
        
        public static final int NoticeDetailActivity = 2131165226;
        
        public static final int PERSONAL_TODO = 2131165227;
        
        public static final int PM = 2131165228;
        
        public static final int PhotoSaveActivity = 2131165229;
        
        public static final int PushActivity = 2131165230;
        
        public static final int SessionActivity = 2131165231;
        
        public static final int ShowImageActivity = 2131165232;
        
        public static final int ShowWebActivity = 2131165233;
        
        public static final int Spit_title = 2131165234;
        
        public static final int StudentHistoryActivity = 2131165235;
        
        public static final int StudentInfoActivity = 2131165236;
        
        public static final int SubjectsClassActivity = 2131165237;
        
        public static final int TASK_CENTER = 2131165238;
        
        public static final int about_me = 2131165239;
        
        public static final int about_me_title = 2131165240;
        
        public static final int about_us = 2131165241;
        
        public static final int about_versionName = 2131165242;
        
        public static final int aboutus_version = 2131165243;
        
        public static final int account_public = 2131165244;
        
        public static final int account_public_already_attentioned = 2131165245;
        
        public static final int account_public_attention = 2131165246;
        
        public static final int account_public_cancel_attention = 2131165247;

        public static final int account_public_not_attentioned = 2131165248;

        public static final int acount_public_enable = 2131165249;

        public static final int acount_public_not_enable = 2131165250;

        public static final int action_settings = 2131165251;

        public static final int activity_addcontact_title = 2131165252;

        public static final int activity_auditlist_title = 2131165253;

        public static final int activity_auth_noperson_syn = 2131165254;

        public static final int activity_auth_person_count = 2131165255;

        public static final int activity_auth_tip_contact_autosyn = 2131165256;

        public static final int activity_auth_tip_contact_syn = 2131165257;

        public static final int activity_baidumap_location_faile = 2131165258;

        public static final int activity_baidumap_location_running = 2131165259;

        public static final int activity_blacklist_title = 2131165260;

        public static final int activity_chat2_tip_not_member_with_group = 2131165261;

        public static final int activity_chat_msg_empty = 2131165262;

        public static final int activity_chat_rec_flip_up_finger = 2131165263;

        public static final int activity_chat_rec_release_finger = 2131165264;

        public static final int activity_chat_url_empty = 2131165265;

        public static final int activity_chatpreviewp_title_showpic = 2131165266;

        public static final int activity_chatpreviewpic_pic_not_found = 2131165267;

        public static final int activity_chatpreviewpic_pic_save_success = 2131165268;

        public static final int activity_chatset_title = 2131165269;
        public static final int activity_choose_photo = 2131165270;

        public static final int activity_collectdetail_title = 2131165271;

        public static final int activity_collectedit_title = 2131165272;

        public static final int activity_contactdetail_title = 2131165273;
        public static final int activity_contactgroup_title = 2131165274;

        public static final int activity_create_near_group = 2131165275;

        public static final int activity_create_task_title = 2131165276;

        public static final int activity_domore_title = 2131165277;
        public static final int activity_findchat_search_key = 2131165278;

        public static final int activity_findchat_title = 2131165279;

        public static final int activity_frienddetail_title = 2131165280;

        public static final int activity_friends_new_title = 2131165281;
        public static final int activity_friendsearch_title = 2131165282;

        public static final int activity_friendset_title = 2131165283;
        public static final int activity_friendvalid_title = 2131165284;

        public static final int activity_group_name_edit = 2131165285;

        public static final int activity_helpandresponse_title = 2131165286;
        public static final int activity_history_title = 2131165287;

        public static final int activity_import_update_running = 2131165288;
    }
}
