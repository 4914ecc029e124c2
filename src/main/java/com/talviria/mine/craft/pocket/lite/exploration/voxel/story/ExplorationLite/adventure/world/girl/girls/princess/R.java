package com.talviria.mine.craft.pocket.lite.exploration.voxel.story.ExplorationLite.adventure.world.girl.girls.princess;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771974;
        public static final int adSizes = 2130771975;
        public static final int adUnitId = 2130771976;
        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771970;
        public static final int colorScheme = 2130771972;
        public static final int fastforward_increment = 2130771982;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;
        public static final int isNativeBrowser = 2130771981;
        public static final int p = 2130771980;
        public static final int publication = 2130771977;
        public static final int resize_mode = 2130771983;
        public static final int rewind_increment = 2130771984;
        public static final int scopeUris = 2130771973;
        public static final int show_timeout = 2130771985;
        public static final int srh = 2130771979;
        public static final int srw = 2130771978;
        public static final int use_controller = 2130771986;
        public static final int use_texture_view = 2130771987;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131165192;
        public static final int common_google_signin_btn_text_dark_default = 2131165184;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165185;
        public static final int common_google_signin_btn_text_dark_focused = 2131165186;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165187;
        public static final int common_google_signin_btn_text_light = 2131165193;
        public static final int common_google_signin_btn_text_light_default = 2131165188;
        public static final int common_google_signin_btn_text_light_disabled = 2131165189;
        public static final int common_google_signin_btn_text_light_focused = 2131165190;
        public static final int common_google_signin_btn_text_light_pressed = 2131165191;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
        public static final int close_button_padding = 2131296258;
    }

    public static final class drawable {
        public static final int app_banner = 2130837504;
        public static final int app_icon = 2130837505;
        public static final int closebox = 2130837506;
        public static final int common_full_open_on_phone = 2130837507;
        public static final int common_google_signin_btn_icon_dark = 2130837508;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837509;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837510;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837511;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837512;
        public static final int common_google_signin_btn_icon_light = 2130837513;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837514;
        public static final int common_google_signin_btn_icon_light_focused = 2130837515;
        public static final int common_google_signin_btn_icon_light_normal = 2130837516;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837517;
        public static final int common_google_signin_btn_text_dark = 2130837518;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837519;
        public static final int common_google_signin_btn_text_dark_focused = 2130837520;
        public static final int common_google_signin_btn_text_dark_normal = 2130837521;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837522;
        public static final int common_google_signin_btn_text_light = 2130837523;
        public static final int common_google_signin_btn_text_light_disabled = 2130837524;
        public static final int common_google_signin_btn_text_light_focused = 2130837525;
        public static final int common_google_signin_btn_text_light_normal = 2130837526;
        public static final int common_google_signin_btn_text_light_pressed = 2130837527;
        public static final int exo_controls_fastforward = 2130837528;
        public static final int exo_controls_next = 2130837529;
        public static final int exo_controls_pause = 2130837530;
        public static final int exo_controls_play = 2130837531;
        public static final int exo_controls_previous = 2130837532;
        public static final int exo_controls_rewind = 2130837533;
        public static final int ic_clear_white_24dp = 2130837534;
        public static final int ic_navigate_before_black_24dp = 2130837535;
        public static final int ic_navigate_next_black_24dp = 2130837536;
        public static final int ic_refresh_black_24dp = 2130837537;
        public static final int notify_icon_small = 2130837538;
    }

    public static final class id {
        public static final int CTA_view = 2131361814;
        public static final int adDescriptionView = 2131361812;
        public static final int adjust_height = 2131361792;
        public static final int adjust_width = 2131361793;
        public static final int auto = 2131361798;
        public static final int browser = 2131361808;
        public static final int control = 2131361829;
        public static final int dark = 2131361799;
        public static final int debugDialogMessage = 2131361815;
        public static final int doNotShowAgainCheckbox = 2131361816;
        public static final int ffwd = 2131361821;
        public static final int fit = 2131361801;
        public static final int fixed_height = 2131361802;
        public static final int fixed_width = 2131361803;
        public static final int iconView = 2131361810;
        public static final int icon_only = 2131361795;
        public static final int light = 2131361800;
        public static final int mainImageView = 2131361813;
        public static final int mediacontroller_progress = 2131361824;
        public static final int nativeBannerUpperRightCorner = 2131361830;
        public static final int next = 2131361822;
        public static final int next_page = 2131361806;
        public static final int none = 2131361794;
        public static final int play = 2131361820;
        public static final int prev = 2131361818;
        public static final int previous_page = 2131361805;
        public static final int progressBar1 = 2131361817;
        public static final int progress_bar = 2131361809;
        public static final int reload_page = 2131361807;
        public static final int rew = 2131361819;
        public static final int shutter = 2131361827;
        public static final int standard = 2131361796;
        public static final int subtitles = 2131361828;
        public static final int time = 2131361825;
        public static final int time_current = 2131361823;
        public static final int titleView = 2131361811;
        public static final int toolbar = 2131361804;
        public static final int video_frame = 2131361826;
        public static final int wide = 2131361797;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131099648;
    }

    public static final class layout {
        public static final int activity_browser = 2130903040;
        public static final int admob_native_app_install_banner_300x250 = 2130903041;
        public static final int admob_native_app_install_banner_320x53 = 2130903042;
        public static final int admob_native_app_install_banner_468x60 = 2130903043;
        public static final int admob_native_app_install_banner_768x90 = 2130903044;
        public static final int admob_native_content_banner_300x250 = 2130903045;
        public static final int admob_native_content_banner_320x53 = 2130903046;
        public static final int admob_native_content_banner_468x60 = 2130903047;
        public static final int admob_native_content_banner_768x90 = 2130903048;
        public static final int debug_dialog = 2130903049;
        public static final int empty_progress_dialog = 2130903050;
        public static final int exo_playback_control_view = 2130903051;
        public static final int exo_simple_player_view = 2130903052;
        public static final int native_banner_300x250 = 2130903053;
        public static final int native_banner_320x53 = 2130903054;
        public static final int native_banner_468x60 = 2130903055;
        public static final int native_banner_768x90 = 2130903056;
    }

    public static final class raw {
        public static final int madsdkmraid = 2130968576;
        public static final int per_pixel_fragment_shader = 2130968577;
        public static final int per_pixel_vertex_shader = 2130968578;
        public static final int sphere = 2130968579;
    }

    public static final class string {
        public static final int app_name = 2131034131;
        public static final int browser_back = 2131034112;
        public static final int browser_forward = 2131034113;
        public static final int calendar_event_is_added = 2131034132;
        public static final int common_google_play_services_enable_button = 2131034115;
        public static final int common_google_play_services_enable_text = 2131034116;
        public static final int common_google_play_services_enable_title = 2131034117;
        public static final int common_google_play_services_install_button = 2131034118;
        public static final int common_google_play_services_install_text = 2131034119;
        public static final int common_google_play_services_install_title = 2131034120;
        public static final int common_google_play_services_notification_ticker = 2131034121;
        public static final int common_google_play_services_unknown_issue = 2131034114;
        public static final int common_google_play_services_unsupported_text = 2131034122;
        public static final int common_google_play_services_update_button = 2131034123;
        public static final int common_google_play_services_update_text = 2131034124;
        public static final int common_google_play_services_update_title = 2131034125;
        public static final int common_google_play_services_updating_text = 2131034126;
        public static final int common_google_play_services_wear_update_text = 2131034127;
        public static final int common_open_on_phone = 2131034128;
        public static final int common_signin_button_text = 2131034129;
        public static final int common_signin_button_text_long = 2131034130;
        public static final int do_not_show_again = 2131034141;
        public static final int exo_controls_fastforward_description = 2131034134;
        public static final int exo_controls_next_description = 2131034135;
        public static final int exo_controls_pause_description = 2131034136;
        public static final int exo_controls_play_description = 2131034137;
        public static final int exo_controls_previous_description = 2131034138;
        public static final int exo_controls_rewind_description = 2131034139;
        public static final int exo_controls_stop_description = 2131034140;
        public static final int image_is_downloading_message = 2131034133;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230726;
        public static final int AppTheme = 2131230727;
        public static final int ExoMediaButton = 2131230721;
        public static final int ExoMediaButton_FastForward = 2131230722;
        public static final int ExoMediaButton_Next = 2131230723;
        public static final int ExoMediaButton_Previous = 2131230724;
        public static final int ExoMediaButton_Rewind = 2131230725;
        public static final int Theme_IAPTheme = 2131230720;
        public static final int UnityThemeSelector = 2131230728;
    }

    public static final class styleable {
        public static final int[] AdView = new int[]{R.attr.publication, R.attr.srw, R.attr.srh, R.attr.p, R.attr.isNativeBrowser};
        public static final int AdView_isNativeBrowser = 4;
        public static final int AdView_p = 3;
        public static final int AdView_publication = 0;
        public static final int AdView_srh = 2;
        public static final int AdView_srw = 1;
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AspectRatioFrameLayout = new int[]{R.attr.resize_mode};
        public static final int AspectRatioFrameLayout_resize_mode = 0;
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] PlaybackControlView = new int[]{R.attr.fastforward_increment, R.attr.rewind_increment, R.attr.show_timeout};
        public static final int PlaybackControlView_fastforward_increment = 0;
        public static final int PlaybackControlView_rewind_increment = 1;
        public static final int PlaybackControlView_show_timeout = 2;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SimpleExoPlayerView = new int[]{R.attr.fastforward_increment, R.attr.resize_mode, R.attr.rewind_increment, R.attr.show_timeout, R.attr.use_controller, R.attr.use_texture_view};
        public static final int SimpleExoPlayerView_fastforward_increment = 0;
        public static final int SimpleExoPlayerView_resize_mode = 1;
        public static final int SimpleExoPlayerView_rewind_increment = 2;
        public static final int SimpleExoPlayerView_show_timeout = 3;
        public static final int SimpleExoPlayerView_use_controller = 4;
        public static final int SimpleExoPlayerView_use_texture_view = 5;
    }
}
