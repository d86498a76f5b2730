/*
 * Groups integer resource IDs by kind in nested classes (drawables, mipmaps, strings, a style and
 * XML files), so code can name resources without literal numbers.
 */
package fun.harshit.keelmail;

public final class AppResources {
    /**
     * Private constructors here and in each nested class block instantiation, so only the static
     * fields are used.
     */
    private AppResources() {
    }

    public static final class drawable {
        /**
         * These fields are static but not final, so reads are not inlined as compile-time
         * constants and see whatever value the field holds at run time.
         */
        public static int ic_launcher_background = 2131034118;

        public static int ic_launcher_foreground = 2131034119;

        public static int ic_stat_mail = 2131034120;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131361792;

        public static int ic_launcher_round = 2131361793;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131427329;

        public static int shortcut_compose = 2131427406;

        public static int shortcut_compose_long = 2131427407;

        public static int shortcut_inbox = 2131427408;

        public static int shortcut_inbox_long = 2131427409;

        public static int shortcut_outbox = 2131427410;

        public static int shortcut_outbox_long = 2131427411;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_KeelMail = 2131492874;

        private style() {
        }
    }

    public static final class xml {
        public static int data_extraction_rules = 2131623936;

        public static int file_paths = 2131623937;

        public static int shortcuts = 2131623938;

        private xml() {
        }
    }
}
