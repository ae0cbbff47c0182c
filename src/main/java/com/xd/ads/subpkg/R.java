package com.xd.ads.subpkg;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int tds_common_anim_loading = 2130772001;
        public static final int tds_common_slide_sheet_land_slide_in = 2130772002;
        public static final int tds_common_slide_sheet_land_slide_out = 2130772003;
        public static final int tds_common_slide_sheet_port_slide_in = 2130772004;
        public static final int tds_common_slide_sheet_port_slide_out = 2130772005;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int tds_common_alert_negative_gray_bg = 2131165377;
        public static final int tds_common_alert_positive_bg = 2131165378;
        public static final int tds_common_authorize_cancel = 2131165379;
        public static final int tds_common_bg_gray_radius_8dp = 2131165381;
        public static final int tds_common_bg_loading = 2131165382;
        public static final int tds_common_bg_toast = 2131165384;
        public static final int tds_common_bg_white_radius_8dp = 2131165385;
        public static final int tds_common_btn_close = 2131165386;
        public static final int tds_common_ic_avatar_default = 2131165387;
        public static final int tds_common_ic_preloading_avatar = 2131165388;
        public static final int tds_common_ic_refresh = 2131165389;
        public static final int tds_common_loading_toast = 2131165390;
        public static final int tds_common_permission_alert_bg = 2131165391;
        public static final int tds_common_permission_close = 2131165392;
        public static final int tds_common_permission_negative_bg = 2131165393;
        public static final int tds_common_permission_positive_bg = 2131165394;

        private drawable() {
        }
    }

    public static final class id {
        public static final int applog_tag_ignore = 2131230781;
        public static final int applog_tag_view_id = 2131230782;
        public static final int applog_tag_view_name = 2131230783;
        public static final int bt_permission_cancel = 2131230811;
        public static final int bt_permission_ok = 2131230812;
        public static final int close = 2131230827;
        public static final int container = 2131230829;
        public static final int fl_toast_loading = 2131230853;
        public static final int iv_permission_close = 2131230883;
        public static final int iv_toast_loading = 2131230887;
        public static final int preLoadingLinearLayout = 2131230939;
        public static final int progress = 2131230941;
        public static final int refreshAreaLinearLayout = 2131230945;
        public static final int refreshMessageTextView = 2131230946;
        public static final int rl_permission_top = 2131230952;
        public static final int sdk_fg_container = 2131230960;
        public static final int taptap_sdk_container = 2131231000;
        public static final int tds_common_tag_unhandled_key_event_manager = 2131231001;
        public static final int tds_common_tag_unhandled_key_listeners = 2131231002;
        public static final int text_tip = 2131231008;
        public static final int tv_alert_button_container = 2131231019;
        public static final int tv_alert_negative = 2131231025;
        public static final int tv_alert_positive = 2131231026;
        public static final int tv_permission_content = 2131231052;
        public static final int tv_permission_title = 2131231053;
        public static final int tv_toast_message = 2131231066;
        public static final int web_container = 2131231081;
        public static final int webview = 2131231084;

        private id() {
        }
    }

    public static final class layout {
        public static final int applog_activity_simulate = 2131427366;
        public static final int tds_common_activity_oauth_entry = 2131427398;
        public static final int tds_common_permission_forward_setting = 2131427399;
        public static final int tds_common_view_alert = 2131427401;
        public static final int tds_common_view_preloading = 2131427402;
        public static final int tds_common_view_refresh_area = 2131427403;
        public static final int tds_common_view_toast = 2131427404;
        public static final int tds_common_view_toast_message = 2131427405;
        public static final int tds_common_webview_authorize = 2131427406;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558438;

        private string() {
        }
    }

    public static final class style {
        public static final int tds_common_DialogTheme = 2131624301;
        public static final int tds_common_animation_slideSheetDialog_landscape = 2131624302;
        public static final int tds_common_animation_slideSheetDialog_portrait = 2131624303;
        public static final int tds_common_permission_dialog = 2131624304;

        private style() {
        }
    }
}
