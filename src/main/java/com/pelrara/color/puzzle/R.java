package com.pelrara.color.puzzle;

/**
 * Resource class.
 */
public final class R {

    private R() {}

    /**
     * Color resources.
     */
    public static final class color {
        private color() {}

        public static final int black = 0x7f050043;
        public static final int purple_200 = 0x7f0500ce;
        public static final int purple_500 = 0x7f0500cf;
        public static final int purple_700 = 0x7f0500d0;
        public static final int splashBg = 0x7f0500d7;
        public static final int teal_200 = 0x7f0500de;
        public static final int teal_700 = 0x7f0500df;
        public static final int white = 0x7f050119;
    }

    /**
     * Drawable resources.
     */
    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher_background = 0x7f070123;
        public static final int ic_launcher_foreground = 0x7f070124;
        public static final int splash_bg = 0x7f0701c1;
    }

    /**
     * Mipmap resources.
     */
    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_round = 0x7f0e0001;
        public static final int icon = 0x7f0e0002;
    }

    /**
     * Style resources.
     */
    public static final class style {
        private style() {}

        public static final int ImageSplashStyle = 0x7f1200c3;
        public static final int SplashStyle = 0x7f1200e3;
    }

    /**
     * String resources.
     */
    public static final class string {
        private string() {}

        public static final int app_name = 0x7f110054;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f110079;
        public static final int gcm_defaultSenderId = 0x7f1100ad;
        public static final int google_api_key = 0x7f1100af;
        public static final int google_app_id = 0x7f1100b0;
        public static final int google_crash_reporting_api_key = 0x7f1100b1;
        public static final int google_storage_bucket = 0x7f1100b2;
        public static final int project_id = 0x7f1100e4;
    }

    /**
     * XML resources.
     */
    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f140000;
        public static final int data_extraction_rules = 0x7f140001;
    }
}
