package com.torsavia.splashbanner2s;

public final class R {
    public static final class color {
        public static final int green = 2131099648;
        public static final int green_light = 2131099649;
    }

    public static final class drawable {
        public static final int btn_green = 2130837551;
        public static final int default_banner2 = 2130837564;
        public static final int gradient_grey = 2130837569;
        public static final int gradient_grey_i = 2130837570;
        public static final int gradient_grey_n = 2130837571;
        public static final int gradient_red = 2130837572;
        public static final int gradient_red_i = 2130837573;
        public static final int gradient_red_n = 2130837574;
    }

    public static final class id {
        public static final int banner_btn_close = 2131427377;
        public static final int banner_btn_download = 2131427376;
        public static final int banner_iv = 2131427375;
    }

    public static final class layout {
        public static final int dialog_splash_banner = 2130903044;
    }

    public static final class string {
        public static final int app_name = 2131165184;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int dialog_theme = 2131230722;
    }
}
