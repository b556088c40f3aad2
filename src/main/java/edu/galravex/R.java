package edu.galravex;

public final class R {

    private R() {

    }

    public final static class color {
        public static int ic_background_color = 2130968647;

        private color() {

        }
    }

    public final static class drawable {
        public static int icon = 2131099776;

        private drawable() {

        }
    }

    public final static class string {
        public static int app_name = 2131492894;
        public static int firebase_database_url = 2131492925;
        public static int gcm_defaultSenderId = 2131492926;
        public static int google_api_key = 2131492927;
        public static int google_app_id = 2131492928;
        public static int google_crash_reporting_api_key = 2131492929;
        public static int google_storage_bucket = 2131492930;
        public static int project_id = 2131492933;

        private string() {

        }
    }

    public final static class style {
        public static int GdxTheme = 2131558580;

        private style() {

        }
    }

}
