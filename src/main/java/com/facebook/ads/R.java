package com.facebook.ads;

public final class R {

    public static final class attr {
        public static final int adSize = 0x7f010006;
        public static final int adSizes = 0x7f010007;
        public static final int adUnitId = 0x7f010008;
        public static final int buttonSize = 0x7f010003;
        public static final int circleCrop = 0x7f010002;
        public static final int colorScheme = 0x7f010004;
        public static final int fastforward_increment = 0x7f01000e;
        public static final int imageAspectRatio = 0x7f010001;
        public static final int imageAspectRatioAdjust = 0x7f010000;
        public static final int isNativeBrowser = 0x7f01000d;
        public static final int p = 0x7f01000c;
        public static final int publication = 0x7f010009;
        public static final int resize_mode = 0x7f01000f;
        public static final int rewind_increment = 0x7f010010;
        public static final int scopeUris = 0x7f010005;
        public static final int show_timeout = 0x7f010011;
        public static final int srh = 0x7f01000b;
        public static final int srw = 0x7f01000a;
        public static final int use_controller = 0x7f010012;
        public static final int use_texture_view = 0x7f010013;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f070008;
        public static final int common_google_signin_btn_text_dark_default = 0x7f070000;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f070001;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f070002;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f070003;
        public static final int common_google_signin_btn_text_light = 0x7f070009;
        public static final int common_google_signin_btn_text_light_default = 0x7f070004;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f070005;
        public static final int common_google_signin_btn_text_light_focused = 0x7f070006;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f070007;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
        public static final int close_button_padding = 0x7f090002;
    }

    public static final class drawable {
        public static final int app_banner = 0x7f020000;
        public static final int app_icon = 0x7f020001;
        public static final int closebox = 0x7f020002;
        public static final int common_full_open_on_phone = 0x7f020003;
        public static final int common_google_signin_btn_icon_dark = 0x7f020004;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020005;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020006;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020007;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020008;
        public static final int common_google_signin_btn_icon_light = 0x7f020009;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02000a;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02000b;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02000c;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02000d;
        public static final int common_google_signin_btn_text_dark = 0x7f02000e;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f02000f;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020010;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020011;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020012;
        public static final int common_google_signin_btn_text_light = 0x7f020013;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020014;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020015;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020016;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020017;
        public static final int exo_controls_fastforward = 0x7f020018;
        public static final int exo_controls_next = 0x7f020019;
        public static final int exo_controls_pause = 0x7f02001a;
        public static final int exo_controls_play = 0x7f02001b;
        public static final int exo_controls_previous = 0x7f02001c;
        public static final int exo_controls_rewind = 0x7f02001d;
        public static final int ic_clear_white_24dp = 0x7f02001e;
        public static final int ic_navigate_before_black_24dp = 0x7f02001f;
        public static final int ic_navigate_next_black_24dp = 0x7f020020;
        public static final int ic_refresh_black_24dp = 0x7f020021;
        public static final int notify_icon_small = 0x7f020022;
    }

    public static final class id {
        public static final int CTA_view = 0x7f0a0016;
        public static final int adDescriptionView = 0x7f0a0014;
        public static final int adjust_height = 0x7f0a0000;
        public static final int adjust_width = 0x7f0a0001;
        public static final int auto = 0x7f0a0006;
        public static final int browser = 0x7f0a0010;
        public static final int control = 0x7f0a0025;
        public static final int dark = 0x7f0a0007;
        public static final int debugDialogMessage = 0x7f0a0017;
        public static final int doNotShowAgainCheckbox = 0x7f0a0018;
        public static final int ffwd = 0x7f0a001d;
        public static final int fit = 0x7f0a0009;
        public static final int fixed_height = 0x7f0a000a;
        public static final int fixed_width = 0x7f0a000b;
        public static final int iconView = 0x7f0a0012;
        public static final int icon_only = 0x7f0a0003;
        public static final int light = 0x7f0a0008;
        public static final int mainImageView = 0x7f0a0015;
        public static final int mediacontroller_progress = 0x7f0a0020;
        public static final int nativeBannerUpperRightCorner = 0x7f0a0026;
        public static final int next = 0x7f0a001e;
        public static final int next_page = 0x7f0a000e;
        public static final int none = 0x7f0a0002;
        public static final int play = 0x7f0a001c;
        public static final int prev = 0x7f0a001a;
        public static final int previous_page = 0x7f0a000d;
        public static final int progressBar1 = 0x7f0a0019;
        public static final int progress_bar = 0x7f0a0011;
        public static final int reload_page = 0x7f0a000f;
        public static final int rew = 0x7f0a001b;
        public static final int shutter = 0x7f0a0023;
        public static final int standard = 0x7f0a0004;
        public static final int subtitles = 0x7f0a0024;
        public static final int time = 0x7f0a0021;
        public static final int time_current = 0x7f0a001f;
        public static final int titleView = 0x7f0a0013;
        public static final int toolbar = 0x7f0a000c;
        public static final int video_frame = 0x7f0a0022;
        public static final int wide = 0x7f0a0005;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f060000;
    }

    public static final class layout {
        public static final int activity_browser = 0x7f030000;
        public static final int admob_native_app_install_banner_300x250 = 0x7f030001;
        public static final int admob_native_app_install_banner_320x53 = 0x7f030002;
        public static final int admob_native_app_install_banner_468x60 = 0x7f030003;
        public static final int admob_native_app_install_banner_768x90 = 0x7f030004;
        public static final int admob_native_content_banner_300x250 = 0x7f030005;
        public static final int admob_native_content_banner_320x53 = 0x7f030006;
        public static final int admob_native_content_banner_468x60 = 0x7f030007;
        public static final int admob_native_content_banner_768x90 = 0x7f030008;
        public static final int debug_dialog = 0x7f030009;
        public static final int empty_progress_dialog = 0x7f03000a;
        public static final int exo_playback_control_view = 0x7f03000b;
        public static final int exo_simple_player_view = 0x7f03000c;
        public static final int native_banner_300x250 = 0x7f03000d;
        public static final int native_banner_320x53 = 0x7f03000e;
        public static final int native_banner_468x60 = 0x7f03000f;
        public static final int native_banner_768x90 = 0x7f030010;
    }

    public static final class raw {
        public static final int madsdkmraid = 0x7f040000;
        public static final int per_pixel_fragment_shader = 0x7f040001;
        public static final int per_pixel_vertex_shader = 0x7f040002;
        public static final int sphere = 0x7f040003;
    }

    public static final class string {
        public static final int app_name = 0x7f050013;
        public static final int browser_back = 0x7f050000;
        public static final int browser_forward = 0x7f050001;
        public static final int calendar_event_is_added = 0x7f050014;
        public static final int common_google_play_services_enable_button = 0x7f050003;
        public static final int common_google_play_services_enable_text = 0x7f050004;
        public static final int common_google_play_services_enable_title = 0x7f050005;
        public static final int common_google_play_services_install_button = 0x7f050006;
        public static final int common_google_play_services_install_text = 0x7f050007;
        public static final int common_google_play_services_install_title = 0x7f050008;
        public static final int common_google_play_services_notification_ticker = 0x7f050009;
        public static final int common_google_play_services_unknown_issue = 0x7f050002;
        public static final int common_google_play_services_unsupported_text = 0x7f05000a;
        public static final int common_google_play_services_update_button = 0x7f05000b;
        public static final int common_google_play_services_update_text = 0x7f05000c;
        public static final int common_google_play_services_update_title = 0x7f05000d;
        public static final int common_google_play_services_updating_text = 0x7f05000e;
        public static final int common_google_play_services_wear_update_text = 0x7f05000f;
        public static final int common_open_on_phone = 0x7f050010;
        public static final int common_signin_button_text = 0x7f050011;
        public static final int common_signin_button_text_long = 0x7f050012;
        public static final int do_not_show_again = 0x7f05001d;
        public static final int exo_controls_fastforward_description = 0x7f050016;
        public static final int exo_controls_next_description = 0x7f050017;
        public static final int exo_controls_pause_description = 0x7f050018;
        public static final int exo_controls_play_description = 0x7f050019;
        public static final int exo_controls_previous_description = 0x7f05001a;
        public static final int exo_controls_rewind_description = 0x7f05001b;
        public static final int exo_controls_stop_description = 0x7f05001c;
        public static final int image_is_downloading_message = 0x7f050015;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f080006;
        public static final int AppTheme = 0x7f080007;
        public static final int ExoMediaButton = 0x7f080001;
        public static final int ExoMediaButton_FastForward = 0x7f080002;
        public static final int ExoMediaButton_Next = 0x7f080003;
        public static final int ExoMediaButton_Previous = 0x7f080004;
        public static final int ExoMediaButton_Rewind = 0x7f080005;
        public static final int Theme_IAPTheme = 0x7f080000;
        public static final int UnityThemeSelector = 0x7f080008;
    }

    public static final class styleable {
        public static final int[] AdView = { 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };
        public static final int AdView_isNativeBrowser = 4;
        public static final int AdView_p = 3;
        public static final int AdView_publication = 0;
        public static final int AdView_srh = 2;
        public static final int AdView_srw = 1;
        public static final int[] AdsAttrs = { 0x7f010006, 0x7f010007, 0x7f010008 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AspectRatioFrameLayout = { 0x7f01000f };
        public static final int AspectRatioFrameLayout_resize_mode = 0;
        public static final int[] LoadingImageView = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] PlaybackControlView = { 0x7f01000e, 0x7f010010, 0x7f010011 };
        public static final int PlaybackControlView_fastforward_increment = 0;
        public static final int PlaybackControlView_rewind_increment = 1;
        public static final int PlaybackControlView_show_timeout = 2;
        public static final int[] SignInButton = { 0x7f010003, 0x7f010004, 0x7f010005 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SimpleExoPlayerView = { 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013 };
        public static final int SimpleExoPlayerView_fastforward_increment = 0;
        public static final int SimpleExoPlayerView_resize_mode = 1;
        public static final int SimpleExoPlayerView_rewind_increment = 2;
        public static final int SimpleExoPlayerView_show_timeout = 3;
        public static final int SimpleExoPlayerView_use_controller = 4;
        public static final int SimpleExoPlayerView_use_texture_view = 5;

    }
}
