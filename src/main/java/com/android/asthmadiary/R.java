package com.android.asthmadiary;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int gradient = 2131165320;

        public static int ic_inhaler_check = 2131165330;

        public static int ic_launcher_background = 2131165332;
    }

    public static final class xml {

        private xml() {}

        public static int backup_rules = 2131951616;

        public static int data_extraction_rules = 2131951617;

        public static int network_security_config = 2131951618;
    }

    public static final class raw {
        private raw() {}

        public static int ic_launcher = 2131689472;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;

        public static int ic_launcher_foreground = 2131558401;

        public static int ic_launcher_round = 2131558402;
    }

    public static final class color {
        private color() {}

        public static int pink_40 = 2131034860;

        public static int purple_40 = 2131034869;

        public static int purple_grey_40 = 2131034870;

        public static int splash_background = 2131034877;
    }

    public static final class style {
        private style() {}

        public static int Theme_AsthmaDiary = 2131821100;

        public static int Theme_AsthmaDiary_Starting = 2131821101;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131755036;
    }
}
