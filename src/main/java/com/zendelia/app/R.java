package com.zendelia.app;

public final class R {
    private R() {}

    public static final class array {
        public static int additional_trusted_origins = 0x7f030000;

        private array() {}
    }

    public static final class color {
        public static int white = 0x7f06005d;

        private color() {}
    }

    public static final class drawable {
        public static int ic_foreground = 0x7f08005d;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;

        private mipmap() {}
    }

    public static final class string {
        public static int asset_statements = 0x7f0e001d;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f0f0005;

        private style() {}
    }
}
