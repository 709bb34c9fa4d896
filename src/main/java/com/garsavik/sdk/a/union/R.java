package com.garsavik.sdk.a.union;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int lqunion_file_paths = 2131951625;

        private xml() {
        }
    }

    public static final class styleable {
        public static final int ShimmerFrameLayout_shimmer_auto_start = 0;
        public static final int ShimmerFrameLayout_shimmer_base_alpha = 1;
        public static final int ShimmerFrameLayout_shimmer_base_color = 2;
        public static final int ShimmerFrameLayout_shimmer_clip_to_children = 3;
        public static final int ShimmerFrameLayout_shimmer_colored = 4;
        public static final int ShimmerFrameLayout_shimmer_direction = 5;
        public static final int ShimmerFrameLayout_shimmer_dropoff = 6;
        public static final int ShimmerFrameLayout_shimmer_duration = 7;
        public static final int ShimmerFrameLayout_shimmer_fixed_height = 8;
        public static final int ShimmerFrameLayout_shimmer_fixed_width = 9;
        public static final int ShimmerFrameLayout_shimmer_height_ratio = 10;
        public static final int ShimmerFrameLayout_shimmer_highlight_alpha = 11;
        public static final int ShimmerFrameLayout_shimmer_highlight_color = 12;
        public static final int ShimmerFrameLayout_shimmer_intensity = 13;
        public static final int ShimmerFrameLayout_shimmer_repeat_count = 14;
        public static final int ShimmerFrameLayout_shimmer_repeat_delay = 15;
        public static final int ShimmerFrameLayout_shimmer_repeat_mode = 16;
        public static final int ShimmerFrameLayout_shimmer_shape = 17;
        public static final int ShimmerFrameLayout_shimmer_start_delay = 18;
        public static final int ShimmerFrameLayout_shimmer_tilt = 19;
        public static final int ShimmerFrameLayout_shimmer_width_ratio = 20;
        public static final int[] ShimmerFrameLayout = {R.attr.shimmer_auto_start, R.attr.shimmer_base_alpha, R.attr.shimmer_base_color, R.attr.shimmer_clip_to_children, R.attr.shimmer_colored, R.attr.shimmer_direction, R.attr.shimmer_dropoff, R.attr.shimmer_duration, R.attr.shimmer_fixed_height, R.attr.shimmer_fixed_width, R.attr.shimmer_height_ratio, R.attr.shimmer_highlight_alpha, R.attr.shimmer_highlight_color, R.attr.shimmer_intensity, R.attr.shimmer_repeat_count, R.attr.shimmer_repeat_delay, R.attr.shimmer_repeat_mode, R.attr.shimmer_shape, R.attr.shimmer_start_delay, R.attr.shimmer_tilt, R.attr.shimmer_width_ratio};

        private styleable() {
        }
    }

    public static final class id {
        public static final int bottom_to_top = 2131296718;
        public static final int bunion_sdk_ids_shake_icon = 2131296735;
        public static final int left_to_right = 2131297678;
        public static final int linear = 2131297683;
        public static final int radial = 2131298122;
        public static final int restart = 2131298137;
        public static final int reverse = 2131298140;
        public static final int right_to_left = 2131298156;
        public static final int top_to_bottom = 2131298340;

        private id() {
        }
    }

    public static final class drawable {
        public static final int bunion_sdk_shake_jiantou = 2131231014;
        public static final int bunion_sdk_shake_phone = 2131231015;
        public static final int bunion_sdk_splash_click_label_bac = 2131231016;
        public static final int bunion_sdk_splash_shake_icon_bac = 2131231017;
        public static final int bunion_sdk_swip_hand = 2131231018;

        private drawable() {
        }
    }

    public static final class attr {
        public static final int shimmer_auto_start = 2130969355;
        public static final int shimmer_base_alpha = 2130969356;
        public static final int shimmer_base_color = 2130969357;
        public static final int shimmer_clip_to_children = 2130969358;
        public static final int shimmer_colored = 2130969359;
        public static final int shimmer_direction = 2130969360;
        public static final int shimmer_dropoff = 2130969361;
        public static final int shimmer_duration = 2130969362;
        public static final int shimmer_fixed_height = 2130969363;
        public static final int shimmer_fixed_width = 2130969364;
        public static final int shimmer_height_ratio = 2130969365;
        public static final int shimmer_highlight_alpha = 2130969366;
        public static final int shimmer_highlight_color = 2130969367;
        public static final int shimmer_intensity = 2130969368;
        public static final int shimmer_repeat_count = 2130969369;
        public static final int shimmer_repeat_delay = 2130969370;
        public static final int shimmer_repeat_mode = 2130969371;
        public static final int shimmer_shape = 2130969372;
        public static final int shimmer_start_delay = 2130969373;
        public static final int shimmer_tilt = 2130969374;
        public static final int shimmer_width_ratio = 2130969375;

        private attr() {
        }
    }
}
