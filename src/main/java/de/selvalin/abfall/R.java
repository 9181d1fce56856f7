package de.selvalin.abfall;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int bag_array = 2130903040;
        public static final int bag_array_blue = 2130903041;
        public static final int infoarray = 2130903042;
    }

    public static final class color {
        private color() {}

        public static final int blueHint = 2131099681;
        public static final int colorAccent = 2131099696;
        public static final int colorPrimary = 2131099697;
        public static final int colorPrimaryDark = 2131099698;
        public static final int coloractivated = 2131099699;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int fab_margin = 2131165330;
        public static final int nav_header_height = 2131165967;
        public static final int nav_header_vertical_spacing = 2131165968;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_menu_camera = 2131230888;
        public static final int ic_menu_gallery = 2131230889;
        public static final int ic_menu_manage = 2131230890;
        public static final int ic_menu_send = 2131230891;
        public static final int ic_menu_share = 2131230892;
        public static final int ic_menu_slideshow = 2131230893;
        public static final int icon = 2131230899;
        public static final int line = 2131230901;
        public static final int listview_colours = 2131230902;
        public static final int mapmarker = 2131230914;
        public static final int side_nav_bar = 2131230976;
        public static final int spinner_style = 2131230977;
    }

    public static final class id {
        private id() {}

        public static final int DateLayout = 2131296260;
        public static final int about_appNmae = 2131296271;
        public static final int about_image = 2131296272;
        public static final int about_layout = 2131296273;
        public static final int about_version = 2131296274;
        public static final int action_filter = 2131296323;
        public static final int activity_main_webview = 2131296333;
        public static final int bag_checkbox = 2131296354;
        public static final int bag_send = 2131296355;
        public static final int button_datenschutz = 2131296369;
        public static final int button_feedback = 2131296370;
        public static final int button_foto = 2131296371;
        public static final int button_foto_lib = 2131296372;
        public static final int button_image = 2131296373;
        public static final int button_impressum = 2131296374;
        public static final int button_reminder_add = 2131296375;
        public static final int button_reset = 2131296376;
        public static final int button_set = 2131296377;
        public static final int checkBox1 = 2131296390;
        public static final int checkBox3 = 2131296391;
        public static final int checkBox5 = 2131296392;
        public static final int checkBox6 = 2131296393;
        public static final int checkBox7 = 2131296394;
        public static final int checkBox8 = 2131296395;
        public static final int checkBox_reminder1 = 2131296396;
        public static final int checkBox_reminder3 = 2131296397;
        public static final int checkBox_reminder5 = 2131296398;
        public static final int checkBox_reminder6 = 2131296399;
        public static final int checkBox_reminder7 = 2131296400;
        public static final int checkBox_reminder8 = 2131296401;
        public static final int citySpinner = 2131296406;
        public static final int citySpinner2 = 2131296407;
        public static final int citySpinner3 = 2131296408;
        public static final int city_name = 2131296409;
        public static final int content = 2131296420;
        public static final int cv = 2131296432;
        public static final int daysSeekBar = 2131296435;
        public static final int daysTextView = 2131296436;
        public static final int delete_button = 2131296441;
        public static final int drawer_layout = 2131296465;
        public static final int editTex_city_other = 2131296472;
        public static final int editText_bag_firstname = 2131296473;
        public static final int editText_bag_hint = 2131296474;
        public static final int editText_bag_lastname = 2131296475;
        public static final int editText_bag_mail = 2131296476;
        public static final int editText_bag_phone = 2131296477;
        public static final int editText_bag_postal = 2131296478;
        public static final int editText_bag_postal_other = 2131296479;
        public static final int editText_bag_street = 2131296480;
        public static final int editText_city = 2131296481;
        public static final int editText_firstname = 2131296482;
        public static final int editText_hint = 2131296483;
        public static final int editText_illegal_trash = 2131296484;
        public static final int editText_illegal_trash_mail = 2131296485;
        public static final int editText_illegal_trash_name = 2131296486;
        public static final int editText_illegal_trash_number = 2131296487;
        public static final int editText_lastname = 2131296488;
        public static final int editText_mail = 2131296489;
        public static final int editText_phone = 2131296490;
        public static final int editText_postal = 2131296491;
        public static final int editText_postal_other = 2131296492;
        public static final int editText_street = 2131296493;
        public static final int edit_bag_street_other = 2131296494;
        public static final int edit_button = 2131296495;
        public static final int edit_street_other = 2131296497;
        public static final int floatingActionButton = 2131296522;
        public static final int group_app = 2131296532;
        public static final int group_main = 2131296534;
        public static final int group_report = 2131296535;
        public static final int hintButton = 2131296541;
        public static final int hintLayout = 2131296542;
        public static final int hintTextView = 2131296543;
        public static final int illegal_trash_button_send = 2131296555;
        public static final int imageView = 2131296557;
        public static final int imageview = 2131296558;
        public static final int main_list_view_textview = 2131296582;
        public static final int main_menu_group = 2131296583;
        public static final int nav_collection = 2131296643;
        public static final int nav_contact = 2131296644;
        public static final int nav_impressum = 2131296645;
        public static final int nav_information = 2131296646;
        public static final int nav_order_trash_bag = 2131296647;
        public static final int nav_register_trash = 2131296648;
        public static final int nav_reminder = 2131296649;
        public static final int nav_report_illegal_trash = 2131296650;
        public static final int nav_view = 2131296651;
        public static final int progressBar = 2131296706;
        public static final int radioButton2 = 2131296710;
        public static final int radioButton4 = 2131296711;
        public static final int recyclerview = 2131296714;
        public static final int register_trash_button_objects = 2131296715;
        public static final int register_trash_checkbox = 2131296716;
        public static final int register_trash_scrollTextView = 2131296717;
        public static final int register_trash_send = 2131296718;
        public static final int spinner_bag_blue = 2131296767;
        public static final int spinner_bag_gray = 2131296768;
        public static final int spinner_bag_yellow = 2131296769;
        public static final int spinner_time = 2131296770;
        public static final int switch_location = 2131296792;
        public static final int textView = 2131296814;
        public static final int textView10 = 2131296815;
        public static final int textView11 = 2131296816;
        public static final int textView12 = 2131296817;
        public static final int textView13 = 2131296818;
        public static final int textView15 = 2131296819;
        public static final int textView16 = 2131296820;
        public static final int textView17 = 2131296821;
        public static final int time_reminder = 2131296832;
        public static final int toolbar = 2131296837;
        public static final int trash_info_button = 2131296851;
        public static final int txv_date = 2131296853;
        public static final int txv_location = 2131296854;
        public static final int waste_type = 2131296870;
        public static final int webPage = 2131296871;
        public static final int webview = 2131296872;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 2131492892;
        public static final int app_bar_main = 2131492893;
        public static final int collection = 2131492894;
        public static final int content_main = 2131492895;
        public static final int filter = 2131492912;
        public static final int impressum = 2131492915;
        public static final int list_group = 2131492916;
        public static final int list_item = 2131492917;
        public static final int lyt_collectionitem = 2131492918;
        public static final int main_list_view = 2131492924;
        public static final int nav_header_main = 2131492971;
        public static final int order_trash_bag = 2131492978;
        public static final int register_illegal_trash_address = 2131492979;
        public static final int register_trash_address = 2131492980;
        public static final int register_trash_info = 2131492981;
        public static final int register_trash_objects = 2131492982;
        public static final int reminder_add = 2131492983;
        public static final int reminder_items = 2131492984;
        public static final int reminder_view = 2131492985;
        public static final int webview = 2131492990;
    }

    public static final class menu {
        private menu() {}

        public static final int activity_main_drawer = 2131623936;
        public static final int main = 2131623937;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689473;
    }

    public static final class string {
        private string() {}

        public static final int action_settings = 2131886107;
        public static final int app_name = 2131886109;
        public static final int com_crashlytics_android_build_id = 2131886128;
        public static final int default_notification_channel_id = 2131886147;
        public static final int default_web_client_id = 2131886148;
        public static final int firebase_database_url = 2131886155;
        public static final int gcm_defaultSenderId = 2131886156;
        public static final int google_api_key = 2131886157;
        public static final int google_app_id = 2131886158;
        public static final int google_crash_reporting_api_key = 2131886159;
        public static final int google_storage_bucket = 2131886160;
        public static final int hintButton = 2131886162;
        public static final int navigation_drawer_close = 2131886265;
        public static final int navigation_drawer_open = 2131886266;
        public static final int notificationHint = 2131886267;
        public static final int project_id = 2131886273;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 2131951627;
        public static final int AppTheme_AppBarOverlay = 2131951628;
        public static final int AppTheme_NoActionBar = 2131951629;
        public static final int AppTheme_PopupOverlay = 2131951630;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_descriptor = 2132082688;
        public static final int file_paths = 2132082689;
    }
}
