package uk.co.lanneno.app;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int home_screen_design = 2130968576;
        public static int ic_sports_gold = 2130968583;
        public static int radio_city_dark = 2130968673;
        public static int radio_city_light = 2130968674;
        public static int rugby_football_gold = 2130968675;
        public static int splash_bg = 2130968676;
        public static int splash_bolt = 2130968677;
        public static int splash_bottom_text = 2130968678;
        public static int splash_cross = 2130968679;
        public static int splash_top_text = 2130968680;
        public static int splash_transparent = 2130968681;
    }

    public static final class style {
        private style() {}

        public static int Theme_RadioCity = 2131296270;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2131427328;
    }
}
