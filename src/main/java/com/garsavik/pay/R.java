package com.garsavik.pay;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int pay_select_bottom_bac = 2131231655;
        public static final int pay_select_top_bac = 2131231656;

        private drawable() {
        }
    }

    public static final class id {
        public static final int pay_select_cancel = 2131298059;
        public static final int pay_select_go_pay = 2131298060;
        public static final int pay_select_product_name = 2131298061;
        public static final int pay_select_product_price = 2131298062;
        public static final int pay_select_wx = 2131298063;
        public static final int pay_select_wx_select = 2131298064;
        public static final int pay_select_zfb = 2131298065;
        public static final int pay_select_zfb_select = 2131298066;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_widget_pay_select = 2131493112;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int pay_select_cancel = 2131624057;
        public static final int pay_select_go_pay = 2131624058;
        public static final int pay_select_selected = 2131624059;
        public static final int pay_select_unselect = 2131624060;
        public static final int pay_select_weixin_pay = 2131624061;
        public static final int pay_select_zhifubao_pay = 2131624062;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int yuan_price = 2131755815;

        private string() {
        }
    }

    public static final class style {
        public static final int NoFrameDialog = 2131820785;

        private style() {
        }
    }
}
