package com.norromex.show.sdk;

public final class R {
    public static final class attr {
        public static final int acalcheight = 2130772040;
        public static final int aheight = 2130772039;
        public static final int aspect = 2130771973;
        public static final int awidth = 2130772038;
        public static final int bg = 2130772007;
        public static final int centered = 2130771968;
        public static final int click_remove_id = 2130772005;
        public static final int collapsed_height = 2130771989;
        public static final int drag_enabled = 2130771999;
        public static final int drag_handle_id = 2130772003;
        public static final int drag_scroll_start = 2130771990;
        public static final int drag_start_mode = 2130772002;
        public static final int drop_animation_duration = 2130771998;
        public static final int fillColor = 2130771976;
        public static final int fling_handle_id = 2130772004;
        public static final int float_alpha = 2130771995;
        public static final int float_background_color = 2130771992;
        public static final int max_drag_scroll_speed = 2130771991;
        public static final int pageColor = 2130771977;
        public static final int radius = 2130771978;
        public static final int remove_animation_duration = 2130771997;
        public static final int remove_enabled = 2130772001;
        public static final int remove_mode = 2130771993;
        public static final int rotate = 2130772008;
        public static final int selectedColor = 2130771969;
        public static final int slide_shuffle_speed = 2130771996;
        public static final int snap = 2130771979;
        public static final int sort_enabled = 2130772000;
        public static final int src = 2130771972;
        public static final int strokeColor = 2130771980;
        public static final int strokeWidth = 2130771970;
        public static final int track_drag_sort = 2130771994;
        public static final int unselectedColor = 2130771971;
        public static final int use_default_controller = 2130772006;
        public static final int vpiCirclePageIndicatorStyle = 2130772074;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered = 2131361792;
        public static final int default_circle_indicator_snap = 2131361793;
    }
    public static final class color {
        public static final int EmoticonInputViewBg = 2131427328;
        public static final int EmoticonInputViewItemBg = 2131427329;
        public static final int EmoticonInputViewItemText = 2131427330;
        public static final int EmoticonSettingsBg = 2131427331;
        public static final int default_circle_indicator_fill_color = 2131427384;
        public static final int default_circle_indicator_page_color = 2131427385;
        public static final int default_circle_indicator_stroke_color = 2131427386;
    }
    public static final class dimen {
        public static final int default_circle_indicator_radius = 2131099667;
        public static final int default_circle_indicator_stroke_width = 2131099668;
    }
    public static final class drawable {
        public static final int ic_action_search = 2130837987;
        public static final int ic_launcher = 2130838008;
        public static final int sticker_detail_banner_fb = 2130838661;
        public static final int sticker_detail_download_btn_text = 2130838662;
        public static final int sticker_detail_download_disabled = 2130838663;
        public static final int sticker_detail_download_normal = 2130838664;
        public static final int sticker_detail_download_pressed = 2130838665;
        public static final int sticker_detail_download_selector = 2130838666;
        public static final int sticker_detail_preview_bg = 2130838667;
        public static final int sticker_editbar_bg = 2130838668;
        public static final int sticker_editbar_edit_bg = 2130838669;
        public static final int sticker_emoji_backspace_normal = 2130838670;
        public static final int sticker_emoji_backspace_pressed = 2130838671;
        public static final int sticker_emoji_backspace_selector = 2130838672;
        public static final int sticker_item_bg_pressed = 2130838673;
        public static final int sticker_item_bg_selector = 2130838674;
        public static final int sticker_manage_delete_normal = 2130838675;
        public static final int sticker_manage_delete_pressed = 2130838676;
        public static final int sticker_manage_delete_selector = 2130838677;
        public static final int sticker_manage_order_finish_normal = 2130838678;
        public static final int sticker_manage_order_finish_pressed = 2130838679;
        public static final int sticker_manage_order_normal = 2130838680;
        public static final int sticker_manage_order_pressed = 2130838681;
        public static final int sticker_manage_orderbar_normal = 2130838682;
        public static final int sticker_manage_orderbar_pressed = 2130838683;
        public static final int sticker_manage_orderbar_selector = 2130838684;
        public static final int sticker_more_download_button_selector = 2130838685;
        public static final int sticker_more_download_cell_bg = 2130838686;
        public static final int sticker_more_download_normal = 2130838687;
        public static final int sticker_more_download_pressed = 2130838688;
        public static final int sticker_more_downloaded = 2130838689;
        public static final int sticker_more_progressbar = 2130838690;
        public static final int sticker_nav_button_1order_selector = 2130838691;
        public static final int sticker_nav_button_back_normal = 2130838692;
        public static final int sticker_nav_button_back_pressed = 2130838693;
        public static final int sticker_nav_button_back_selector = 2130838694;
        public static final int sticker_nav_button_setting_normal = 2130838695;
        public static final int sticker_nav_button_setting_pressed = 2130838696;
        public static final int sticker_nav_button_setting_selector = 2130838697;
        public static final int sticker_open_btn_normal = 2130838698;
        public static final int sticker_open_btn_pressed = 2130838699;
        public static final int sticker_open_btn_selector = 2130838700;
        public static final int sticker_preview_floating_bg = 2130838701;
        public static final int sticker_tab_bg = 2130838702;
        public static final int sticker_tab_emoji = 2130838703;
        public static final int sticker_tab_more = 2130838704;
        public static final int sticker_tab_selected = 2130838705;
        public static final int sticker_title_bg = 2130838706;
    }
    public static final class id {
        public static final int bannerImage = 2131494731;
        public static final int bannerImageFg = 2131494732;
        public static final int btnArea = 2131494743;
        public static final int btnHighlight = 2131494742;
        public static final int btn_back = 2131493680;
        public static final int btn_order = 2131494739;
        public static final int btn_setting = 2131494075;
        public static final int clickRemove = 2131492875;
        public static final int descLabel = 2131494734;
        public static final int downloadButton = 2131494735;
        public static final int downloadProgressView = 2131494723;
        public static final int dummy_title = 2131494724;
        public static final int emojis_pager = 2131494726;
        public static final int emoticons_grid = 2131494718;
        public static final int emoticons_tab = 2131494728;
        public static final int flingRemove = 2131492876;
        public static final int home_title = 2131494725;
        public static final int homeview_layout_title = 2131494740;
        public static final int imgGif = 2131494738;
        public static final int indicator = 2131494180;
        public static final int item = 2131494450;
        public static final int item_img = 2131494503;
        public static final int item_root = 2131494719;
        public static final int item_title = 2131494720;
        public static final int listview = 2131493723;
        public static final int markImageView = 2131494722;
        public static final int mask = 2131494182;
        public static final int nameLabel = 2131494733;
        public static final int onDown = 2131492877;
        public static final int onLongPress = 2131492878;
        public static final int onMove = 2131492879;
        public static final int previewImage = 2131494736;
        public static final int scrollview = 2131493525;
        public static final int settings_emotion_btn_delete = 2131494730;
        public static final int settings_emotion_btn_download = 2131494721;
        public static final int settings_emotion_btn_order = 2131494729;
        public static final int stickers_pager = 2131494727;
        public static final int tabitem_seprater = 2131494741;
        public static final int textTitle = 2131494737;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131558401;
    }
    public static final class layout {
        public static final int sticker_emoji_grid = 2130903526;
        public static final int sticker_emoji_item = 2130903527;
        public static final int sticker_more_item = 2130903528;
        public static final int sticker_more_sticker_activity = 2130903529;
        public static final int sticker_panel = 2130903530;
        public static final int sticker_panel_popup = 2130903531;
        public static final int sticker_setting_item = 2130903532;
        public static final int sticker_sticker_detail_activity = 2130903533;
        public static final int sticker_sticker_grid = 2130903534;
        public static final int sticker_sticker_item = 2130903535;
        public static final int sticker_sticker_item_withtext = 2130903536;
        public static final int sticker_sticker_preview = 2130903537;
        public static final int sticker_sticker_setting_activity = 2130903538;
        public static final int sticker_tab_item = 2130903539;
        public static final int sticker_view_custom_horizontal_listview = 2130903540;
    }
    public static final class string {
        public static final int app_name = 2131165337;
        public static final int hello_world = 2131165594;
        public static final int menu_settings = 2131165730;
        public static final int title_activity_em_more_sticker = 2131166100;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230726;
        public static final int NavButtonText = 2131230735;
        public static final int TitleText = 2131230747;
    }
    public static final class styleable {
        public static final int[] AspectKeptContainer = {
            2130771972, 2130771973
        };
        public static final int AspectKeptContainer_src = 0;
        public static final int AspectKeptContainer_aspect = 1;
        public static final int[] CirclePageIndicator = {
            16842948, 2130771968, 2130771970, 2130771976,
            2130771977, 2130771978, 2130771979, 2130771980
        };
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 1;
        public static final int CirclePageIndicator_strokeWidth = 2;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int[] DragSortListView = {
            2130771989, 2130771990, 2130771991, 2130771992,
            2130771993, 2130771994, 2130771995, 2130771996,
            2130771997, 2130771998, 2130771999, 2130772000,
            2130772001, 2130772002, 2130772003, 2130772004,
            2130772005, 2130772006
        };
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] GifView = {
            2130772007, 2130772008
        };
        public static final int GifView_bg = 0;
        public static final int GifView_rotate = 1;
        public static final int[] RatioLinearLayout = {
            2130772038, 2130772039, 2130772040
        };
        public static final int RatioLinearLayout_awidth = 0;
        public static final int RatioLinearLayout_aheight = 1;
        public static final int RatioLinearLayout_acalcheight = 2;
        public static final int[] ViewPagerIndicator = {
            2130772074
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    };
}
