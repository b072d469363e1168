package com.pritetor.capiramobilev3;

public final class R {
    public static final class color {
        public static int black = 2131099681;
        public static int gray = 2131099757;
        public static int green = 2131099758;
        public static int ic_launcher_background = 2131099761;
        public static int iconGray = 2131099762;
        public static int purple_200 = 2131100252;
        public static int purple_500 = 2131100253;
        public static int purple_700 = 2131100254;
        public static int red = 2131100258;
        public static int teal_200 = 2131100271;
        public static int teal_700 = 2131100272;
        public static int white = 2131100280;

        private color() {
        }
    }

    public static final class drawable {
        public static int alert_octagon = 2131230806;
        public static int arrow_down_circle = 2131230807;
        public static int autorenew_24px = 2131230808;
        public static int baseline_cancel_24 = 2131230811;
        public static int book_open = 2131230812;
        public static int credit_card = 2131230841;
        public static int default_cover = 2131230843;
        public static int default_search_background = 2131230844;
        public static int default_square_image = 2131230845;
        public static int dollar_sign = 2131230851;
        public static int group_add_24px = 2131230854;
        public static int ic_baseline_arrow_forward_24 = 2131230856;
        public static int ic_baseline_check_circle_24 = 2131230857;
        public static int ic_baseline_home_24 = 2131230858;
        public static int ic_baseline_keyboard_arrow_left_24 = 2131230859;
        public static int ic_baseline_keyboard_arrow_right_24 = 2131230860;
        public static int ic_baseline_keyboard_voice_24 = 2131230861;
        public static int ic_baseline_radio_button_unchecked_24 = 2131230862;
        public static int ic_baseline_search_24 = 2131230863;
        public static int ic_baseline_visibility_24 = 2131230864;
        public static int ic_baseline_visibility_off_24 = 2131230865;
        public static int ic_notification = 2131230875;
        public static int icon_alert_circle = 2131230876;
        public static int icon_alert_triangle = 2131230877;
        public static int icon_alerts = 2131230878;
        public static int icon_bell = 2131230879;
        public static int icon_borrowing = 2131230880;
        public static int icon_checkout = 2131230881;
        public static int icon_clock = 2131230882;
        public static int icon_close = 2131230883;
        public static int icon_close_circle = 2131230884;
        public static int icon_filter = 2131230885;
        public static int icon_fines = 2131230886;
        public static int icon_globe = 2131230887;
        public static int icon_history = 2131230888;
        public static int icon_library_card = 2131230889;
        public static int icon_link_out = 2131230890;
        public static int icon_login = 2131230891;
        public static int icon_map_marker = 2131230892;
        public static int icon_map_pin = 2131230893;
        public static int icon_microphone = 2131230894;
        public static int icon_pay_fines = 2131230895;
        public static int icon_phone_call = 2131230896;
        public static int icon_requested = 2131230897;
        public static int icon_scan = 2131230898;
        public static int icon_search = 2131230899;
        public static int icon_send = 2131230900;
        public static int icon_share = 2131230901;
        public static int icon_switch_library = 2131230902;
        public static int image_mobile_barcode = 2131230903;
        public static int image_selfcheck_help = 2131230904;
        public static int isbn_instructions = 2131230905;
        public static int refresh_ccw = 2131230996;
        public static int self_checkout_instructions = 2131230997;
        public static int settings = 2131230998;
        public static int shopping_bag = 2131230999;
        public static int splash = 2131231000;
        public static int splash_background = 2131231001;
        public static int splash_screen = 2131231002;
        public static int users = 2131231007;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int v3config = 2131689473;

        private raw() {
        }
    }

    public static final class string {
        public static int account_error = 2131755039;
        public static int account_information = 2131755040;
        public static int account_listing = 2131755041;
        public static int account_settings = 2131755042;
        public static int add_account = 2131755043;
        public static int add_to_calendar = 2131755044;
        public static int additional_content = 2131755045;
        public static int alert_preferences = 2131755046;
        public static int alerts = 2131755047;
        public static int alerts_icon_content_description = 2131755048;
        public static int app_name = 2131755050;
        public static int app_permissions = 2131755051;
        public static int are_you_sure_you_want_to_remove_this_account = 2131755054;
        public static int available = 2131755055;
        public static int back = 2131755056;
        public static int barcode = 2131755057;
        public static int barcode_accessibility = 2131755058;
        public static int barcode_or_pin_incorrect_please_try_again = 2131755059;
        public static int bottomNavHeightRatio = 2131755060;
        public static int call = 2131755063;
        public static int call_us = 2131755064;
        public static int camera = 2131755065;
        public static int camera_function = 2131755066;
        public static int camera_permissions_denied = 2131755067;
        public static int cancel = 2131755068;
        public static int cancel_item = 2131755069;
        public static int cancel_items = 2131755070;
        public static int catalog_details = 2131755071;
        public static int checked_out = 2131755075;
        public static int checked_out_error = 2131755076;
        public static int checkout = 2131755077;
        public static int checkouts = 2131755078;
        public static int choose_account = 2131755080;
        public static int choose_email_client = 2131755081;
        public static int clear = 2131755082;
        public static int close = 2131755084;
        public static int closed = 2131755087;
        public static int code_only_number = 2131755088;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131755089;
        public static int content_description_branch_details_image = 2131755108;
        public static int content_description_branch_image = 2131755109;
        public static int content_description_checkbox = 2131755110;
        public static int content_description_header_image = 2131755111;
        public static int content_description_icon = 2131755112;
        public static int content_description_navigation_button = 2131755113;
        public static int continue_ = 2131755114;
        public static int copies = 2131755115;
        public static int custom_string = 2131755117;
        public static int default_web_client_id = 2131755120;
        public static int details = 2131755122;
        public static int device_does_not_support_rfid_mobile_checkout = 2131755123;
        public static int dismiss = 2131755124;
        public static int done = 2131755125;
        public static int dont_see_your_library_click_here = 2131755126;
        public static int due = 2131755128;
        public static int due_date = 2131755129;
        public static int edit = 2131755130;
        public static int email = 2131755131;
        public static int email_receipt = 2131755132;
        public static int email_us = 2131755133;
        public static int enter_barcode_number_below_to_checkout_the_item = 2131755134;
        public static int enter_isbn_number_below_to_check_if_the_library_has_the_item_in_their_catalog = 2131755135;
        public static int enter_manually = 2131755136;
        public static int error = 2131755137;
        public static int event_details = 2131755139;
        public static int expiration = 2131755140;
        public static int expiration_date = 2131755141;
        public static int expires = 2131755142;
        public static int expires_with_date = 2131755143;
        public static int filters = 2131755151;
        public static int fines = 2131755152;
        public static int firebase_param_user_interaction = 2131755153;
        public static int forgot_password = 2131755154;
        public static int friday = 2131755155;
        public static int gcm_defaultSenderId = 2131755156;
        public static int google_api_key = 2131755157;
        public static int google_app_id = 2131755158;
        public static int google_crash_reporting_api_key = 2131755159;
        public static int google_maps_key = 2131755160;
        public static int google_storage_bucket = 2131755161;
        public static int headerHeightRatio = 2131755162;
        public static int hold_the_red_line_over_the_barcode = 2131755164;
        public static int hold_the_red_line_over_the_isbn = 2131755165;
        public static int holiday_closings = 2131755166;
        public static int homePageTitle = 2131755167;
        public static int home_library = 2131755168;
        public static int horizontalButtonHeightRatio = 2131755169;
        public static int hours = 2131755170;
        public static int how_would_you_like_to_contact_us = 2131755171;
        public static int how_would_you_like_to_edit_the_selected_item = 2131755172;
        public static int how_would_you_like_to_edit_the_selected_items = 2131755173;
        public static int how_would_you_like_to_input_the_isbn = 2131755174;
        public static int isbn_number = 2131755178;
        public static int library_details = 2131755181;
        public static int library_header = 2131755182;
        public static int library_information = 2131755183;
        public static int library_selection = 2131755184;
        public static int linkout_content_desc = 2131755194;
        public static int location_disabled = 2131755195;
        public static int location_is_required_for_this_function_to_work_would_you_like_to_open_settings_and_enable_location_now = 2131755196;
        public static int location_permissions_denied = 2131755197;
        public static int log_in_to_your_account_to_access_your_account_information_and_utilize_account_related_features = 2131755198;
        public static int login = 2131755199;
        public static int magnifying_glass = 2131755215;
        public static int manage = 2131755216;
        public static int manage_account = 2131755217;
        public static int manage_selected = 2131755218;
        public static int manual_checkout = 2131755219;
        public static int manual_entry = 2131755220;
        public static int manually_enter_isbn = 2131755221;
        public static int mobile_card_signup = 2131755254;
        public static int mobile_checkout_error = 2131755255;
        public static int modify_pickup = 2131755256;
        public static int modify_pickup_location = 2131755257;
        public static int modify_pickups = 2131755258;
        public static int monday = 2131755259;
        public static int more_collections = 2131755260;
        public static int more_information = 2131755261;
        public static int my_account = 2131755298;
        public static int my_library_checkout_receipt = 2131755299;
        public static int new_alert = 2131755303;
        public static int next_card = 2131755304;
        public static int nfc_turned_off = 2131755305;
        public static int no_checkouts_found_for_this_account = 2131755306;
        public static int no_events = 2131755307;
        public static int no_events_currently_available = 2131755308;
        public static int no_fines_or_fees_found_for_this_account = 2131755309;
        public static int no_holds_found_for_this_account = 2131755310;
        public static int no_item_selected_please_select_an_item_first = 2131755311;
        public static int no_reading_history_found_for_this_account = 2131755312;
        public static int not_available = 2131755313;
        public static int not_found = 2131755314;
        public static int notification_settings = 2131755316;
        public static int open_settings = 2131755319;
        public static int opens = 2131755320;
        public static int opted_in = 2131755321;
        public static int opted_out = 2131755322;
        public static int our_catalog = 2131755323;
        public static int our_library_will_occasionally_send_messages_to_mobile_app_users_for_various_topics_and_happenings_You_can_choose_the_types_of_notifications_you_want_to_receive_from_the_list_below = 2131755324;
        public static int overdue = 2131755325;
        public static int overdue_item = 2131755326;
        public static int permission_to_access_camera_is_required_for_this_function_to_work_please_use_manual_entry_or_update_permissions = 2131755332;
        public static int permission_to_access_camera_is_required_for_this_function_to_work_would_you_like_to_open_settings_and_update_permissions_now = 2131755333;
        public static int permission_to_access_location_is_required_for_this_function_to_work_would_you_like_to_open_settings_and_update_permissions_now = 2131755334;
        public static int phone = 2131755335;
        public static int pickup_at = 2131755336;
        public static int place_a_hold = 2131755337;
        public static int please_enter_an_isbn = 2131755338;
        public static int please_select_an_account_to_proceed = 2131755339;
        public static int please_select_start_and_end_dates = 2131755340;
        public static int please_select_volume = 2131755341;
        public static int please_select_your_library = 2131755342;
        public static int previous_card = 2131755343;
        public static int project_id = 2131755344;
        public static int queue = 2131755345;
        public static int ready = 2131755348;
        public static int reauthenticate_account = 2131755349;
        public static int reauthenticate_account_detail = 2131755350;
        public static int refresh = 2131755351;
        public static int register = 2131755352;
        public static int remove = 2131755353;
        public static int remove_account = 2131755354;
        public static int renew = 2131755355;
        public static int renew_all = 2131755356;
        public static int renew_selected = 2131755357;
        public static int renewals_remaining = 2131755358;
        public static int request_item = 2131755359;
        public static int restart_button_text = 2131755360;
        public static int reviews = 2131755361;
        public static int rfid_mobile_checkout_not_supported = 2131755362;
        public static int saturday = 2131755363;
        public static int save = 2131755364;
        public static int scan = 2131755365;
        public static int scan_isbn = 2131755366;
        public static int search = 2131755367;
        public static int search_by_isbn = 2131755368;
        public static int search_catalog = 2131755369;
        public static int search_events = 2131755370;
        public static int searching = 2131755372;
        public static int select_a_location = 2131755373;
        public static int select_pickup_location = 2131755374;
        public static int selected = 2131755375;
        public static int self_checkout_hint = 2131755376;
        public static int services = 2131755377;
        public static int settings = 2131755378;
        public static int shelf_location = 2131755379;
        public static int similar = 2131755380;
        public static int similar_titles = 2131755381;
        public static int social_media = 2131755382;
        public static int something_went_wrong_please_try_again_later = 2131755383;
        public static int something_went_wrong_with_email_client = 2131755384;
        public static int sorry = 2131755385;
        public static int sort_a_z = 2131755386;
        public static int sort_by_open = 2131755387;
        public static int sort_closest = 2131755388;
        public static int sort_z_a = 2131755389;
        public static int source = 2131755390;
        public static int startEndPadding = 2131755391;
        public static int success = 2131755393;
        public static int sunday = 2131755394;
        public static int suspend_item = 2131755395;
        public static int suspend_items = 2131755396;
        public static int switch_account = 2131755397;
        public static int switch_library = 2131755398;
        public static int temporary_closed = 2131755402;
        public static int text_us = 2131755403;
        public static int the_item_with_this_isbn_does_not_exist_in_your_librarys_catalog_please_try_a_different_isbn = 2131755404;
        public static int this_account_has_already_been_added = 2131755405;
        public static int this_notification_can_not_be_disabled = 2131755406;
        public static int thursday = 2131755407;
        public static int times = 2131755408;
        public static int times_renewed = 2131755409;
        public static int todays_hours = 2131755410;
        public static int topNavHeightRatio = 2131755411;
        public static int tuesday = 2131755412;
        public static int turn_on_nfc = 2131755413;
        public static int unselected = 2131755414;
        public static int unsuspend_item = 2131755415;
        public static int unsuspend_items = 2131755416;
        public static int update_downloaded_message = 2131755417;
        public static int update_downloaded_title = 2131755418;
        public static int usd = 2131755419;
        public static int verticalButtonGridCount = 2131755420;
        public static int verticalButtonHeightRatio = 2131755421;
        public static int view_item = 2131755422;
        public static int view_my_card = 2131755423;
        public static int we_encountered_a_problem_please_try_again = 2131755424;
        public static int we_were_unable_to_save_your_alert_topic_preferences_please_try_again_later = 2131755425;
        public static int wednesday = 2131755426;
        public static int where_would_you_like_to_pick_this_item_up = 2131755427;
        public static int who_would_you_like_directions_for = 2131755428;
        public static int who_would_you_like_to_call = 2131755429;
        public static int who_would_you_like_to_email = 2131755430;
        public static int you_selected_libraryname_is_that_correct = 2131755431;
        public static int your_alert_preferences_have_been_saved_successfully = 2131755432;
        public static int your_isbn_search_returned_no_results = 2131755433;
        public static int your_search_returned_no_results_please_try_changing_your_search_query_or_filters = 2131755434;

        private string() {
        }
    }

    public static final class style {
        public static int SplashTheme = 2131820920;
        public static int Theme_CapiraV3 = 2131821079;
        public static int Theme_CapiraV3_AppBarOverlay = 2131821080;
        public static int Theme_CapiraV3_NoActionBar = 2131821081;
        public static int Theme_CapiraV3_PopupOverlay = 2131821082;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int network_security_config = 2131951618;

        private xml() {
        }
    }

    private R() {
    }
}
