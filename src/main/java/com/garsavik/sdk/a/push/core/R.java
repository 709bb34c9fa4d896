package com.garsavik.sdk.a.push.core;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int Base_Translucent = 2131820745;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755176;
        public static final int hms_apk_not_installed_hints = 2131755284;
        public static final int hms_bindfaildlg_message = 2131755285;
        public static final int hms_bindfaildlg_title = 2131755286;
        public static final int hms_confirm = 2131755287;
        public static final int hms_is_spoof = 2131755288;
        public static final int hms_push_channel = 2131755289;
        public static final int hms_push_google = 2131755290;
        public static final int hms_push_vmall = 2131755291;
        public static final int hms_spoof_hints = 2131755292;
        public static final int push_cat_body = 2131755477;
        public static final int push_cat_head = 2131755478;
        public static final int system_default_channel = 2131755710;

        private string() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492900;
        public static final int hwpush_trans_activity = 2131493136;
        public static final int push_expandable_big_image_notification = 2131493466;
        public static final int push_expandable_big_text_notification = 2131493467;
        public static final int push_pure_pic_notification_f6 = 2131493468;
        public static final int push_pure_pic_notification_f7 = 2131493469;
        public static final int push_pure_pic_notification_f8 = 2131493470;
        public static final int push_pure_pic_notification_f9 = 2131493471;
        public static final int push_pure_pic_notification_f9_275 = 2131493472;
        public static final int push_pure_pic_notification_f9_337 = 2131493473;
        public static final int upush_notification_banner_layout = 2131493510;

        private layout() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 2131296889;
        public static final int push_big_bigtext_defaultView = 2131298106;
        public static final int push_big_bigview_defaultView = 2131298107;
        public static final int push_big_defaultView = 2131298108;
        public static final int push_big_notification = 2131298109;
        public static final int push_big_notification_content = 2131298110;
        public static final int push_big_notification_date = 2131298111;
        public static final int push_big_notification_icon = 2131298112;
        public static final int push_big_notification_icon2 = 2131298113;
        public static final int push_big_notification_title = 2131298114;
        public static final int push_big_pic_default_Content = 2131298115;
        public static final int push_big_text_notification_area = 2131298116;
        public static final int push_pure_bigview_banner = 2131298117;
        public static final int push_pure_bigview_expanded = 2131298118;
        public static final int push_pure_close = 2131298119;
        public static final int upush_notification_banner = 2131298433;

        private id() {
        }
    }

    public static final class drawable {
        public static final int push_pure_close = 2131231672;
        public static final int stat_sys_third_app_notify = 2131231710;

        private drawable() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099830;
        public static final int emui_color_gray_10 = 2131099831;
        public static final int emui_color_gray_7 = 2131099832;

        private color() {
        }
    }
}
