/*
 * Mirrors the generated R resource classes as nested holders of plain static int fields, one field
 * per layout, view id, drawable, string, xml, style, colour or mipmap resource. Each field copies
 * its R value when its nested holder is first initialised, so AppResources.id.webview holds the
 * same number as R.id.webview. The fields are neither final nor compile-time constants, so they
 * cannot be case labels or annotation arguments, the compiler does not inline them, and an
 * assignment to one changes what every later reader sees. Every constructor is private, so the
 * holders serve as namespaces.
 */
package com.qualato.schoolerp;

public final class AppResources {

    /**
     * The private constructor keeps the outer holder from being instantiated outside this class,
     * and the holder has no fields of its own.
     */
    private AppResources() {}

    /**
     * Layout ids for setContentView or LayoutInflater.inflate; the five entries cover the
     * permission, intro, splash and main screens plus a separate item layout.
     */
    public static final class layout {
        /**
         * Each nested holder repeats the private constructor, so none of them can be created from
         * outside.
         */
        private layout() {}
        /**
         * Callers read this value from the field at run time. If the field were reassigned, later
         * inflations that use it would load whatever layout the new value names, while R.layout
         * itself would stay unchanged.
         */
        public static int activity_permission = R.layout.activity_permission;
        public static int item_permission_card = R.layout.item_permission_card;
        public static int activity_intro = R.layout.activity_intro;
        public static int activity_splash = R.layout.activity_splash;
        public static int activity_main = R.layout.activity_main;
    }

    /**
     * View ids for findViewById, which returns null when the current view hierarchy has no view
     * with that id, so an id from another screen's layout gives null rather than an error.
     */
    public static final class id {
        private id() {}
        /**
         * The entries are neither sorted nor grouped by layout, so look them up by name.
         */
        public static int permission_scroll = R.id.permission_scroll;
        public static int star1 = R.id.star1;
        public static int tv_perm_status = R.id.tv_perm_status;
        public static int btn_allow_permissions = R.id.btn_allow_permissions;
        public static int pb_initial_load = R.id.pb_initial_load;
        public static int star3 = R.id.star3;
        public static int iv_no_internet = R.id.iv_no_internet;
        public static int ll_splash_loading = R.id.ll_splash_loading;
        public static int main_root = R.id.main_root;
        public static int card_camera = R.id.card_camera;
        public static int ll_perm_text = R.id.ll_perm_text;
        public static int ll_intro_center = R.id.ll_intro_center;
        public static int intro_root = R.id.intro_root;
        public static int btn_limited_access = R.id.btn_limited_access;
        public static int card_location = R.id.card_location;
        public static int tv_no_internet_title = R.id.tv_no_internet_title;
        public static int tv_brand_name = R.id.tv_brand_name;
        public static int tv_splash_version = R.id.tv_splash_version;
        public static int permission_root = R.id.permission_root;
        public static int iv_splash_logo = R.id.iv_splash_logo;
        public static int card_phone = R.id.card_phone;
        public static int ll_perm_buttons = R.id.ll_perm_buttons;
        public static int layout_no_internet = R.id.layout_no_internet;
        public static int tv_no_internet_msg = R.id.tv_no_internet_msg;
        public static int tv_powered_by = R.id.tv_powered_by;
        public static int tv_perm_app_name = R.id.tv_perm_app_name;
        public static int webview = R.id.webview;
        /**
         * This is a view id, unrelated to string.btn_retry further down. A resource id carries its
         * type in its second byte: in an example id 0x7F0A0012, 0x7F is the package, 0x0A the type
         * and 0x0012 the entry. Because of that, a view id and a string id with the same name
         * differ.
         */
        public static int btn_retry = R.id.btn_retry;
        public static int pb_splash = R.id.pb_splash;
        public static int card_contacts = R.id.card_contacts;
        public static int line_left = R.id.line_left;
        public static int iv_perm_logo = R.id.iv_perm_logo;
        public static int layout_web_loading = R.id.layout_web_loading;
        public static int fl_perm_icon = R.id.fl_perm_icon;
        public static int divider_line = R.id.divider_line;
        public static int tv_perm_desc = R.id.tv_perm_desc;
        public static int splash_root = R.id.splash_root;
        public static int line_right = R.id.line_right;
        public static int card_storage = R.id.card_storage;
        public static int star2 = R.id.star2;
        public static int pb_webview = R.id.pb_webview;
        public static int tv_perm_denied_hint = R.id.tv_perm_denied_hint;
        public static int tv_splash_loading = R.id.tv_splash_loading;
        public static int swipe_refresh = R.id.swipe_refresh;
        public static int tv_perm_subtitle = R.id.tv_perm_subtitle;
        public static int vignette_overlay = R.id.vignette_overlay;
        public static int glow_top = R.id.glow_top;
        public static int tv_splash_title = R.id.tv_splash_title;
        public static int btn_open_settings = R.id.btn_open_settings;
        public static int tv_perm_title = R.id.tv_perm_title;
        public static int tv_splash_tagline = R.id.tv_splash_tagline;
        public static int iv_perm_icon = R.id.iv_perm_icon;
        public static int card_notification = R.id.card_notification;
        public static int glow_bottom = R.id.glow_bottom;
    }

    /**
     * Drawable ids for setImageResource, setBackgroundResource or ContextCompat.getDrawable; the
     * int is only a key, and turning it into a Drawable needs a Context and its resources.
     */
    public static final class drawable {
        private drawable() {}
        public static int bg_permission_card = R.drawable.bg_permission_card;
        /**
         * Launcher artwork is split across two holders: ic_launcher_foreground and
         * ic_launcher_background are drawables here, while ic_launcher and ic_launcher_round are
         * in the mipmap holder below.
         */
        public static int ic_launcher_foreground = R.drawable.ic_launcher_foreground;
        public static int bg_status_granted = R.drawable.bg_status_granted;
        public static int bg_main_gradient = R.drawable.bg_main_gradient;
        public static int bg_btn_secondary = R.drawable.bg_btn_secondary;
        public static int bg_icon_circle = R.drawable.bg_icon_circle;
        public static int ic_qualato_logo = R.drawable.ic_qualato_logo;
        public static int bg_splash_gradient = R.drawable.bg_splash_gradient;
        public static int bg_glow_line = R.drawable.bg_glow_line;
        public static int bg_cinematic_vignette = R.drawable.bg_cinematic_vignette;
        public static int bg_status_denied = R.drawable.bg_status_denied;
        public static int bg_btn_primary = R.drawable.bg_btn_primary;
        public static int ic_launcher_background = R.drawable.ic_launcher_background;
    }

    /**
     * These are string ids, not text. Int overloads such as TextView.setText(int) and
     * Toast.makeText(Context, int, int) resolve them, getString returns the text, and passing one
     * to a String-typed parameter does not compile.
     */
    public static final class string {
        private string() {}
        /**
         * The perm_*_title and perm_*_desc entries form seven title and description pairs:
         * storage, location, background location, notification, phone, camera and contacts.
         */
        public static int perm_storage_title = R.string.perm_storage_title;
        public static int project_id = R.string.project_id;
        public static int perm_location_title = R.string.perm_location_title;
        public static int google_app_id = R.string.google_app_id;
        public static int google_storage_bucket = R.string.google_storage_bucket;
        public static int status_optional = R.string.status_optional;
        /**
         * main_url, version_check_url and push_register_url only name URL strings.
         * getString(main_url) returns the address, whereas String.valueOf(main_url) gives the
         * decimal id, for example "2131755123", which is not an address.
         */
        public static int main_url = R.string.main_url;
        public static int perm_storage_desc = R.string.perm_storage_desc;
        public static int trusted_domain = R.string.trusted_domain;
        public static int perm_notification_desc = R.string.perm_notification_desc;
        /**
         * google_api_key, the other google_* entries, gcm_defaultSenderId and project_id are ids
         * only; their values are in the string resources, not in this class.
         */
        public static int google_api_key = R.string.google_api_key;
        /**
         * loading and splash_loading are distinct entries, so changing the text of one leaves the
         * other as it is.
         */
        public static int loading = R.string.loading;
        public static int btn_retry = R.string.btn_retry;
        public static int version_check_url = R.string.version_check_url;
        public static int perm_phone_desc = R.string.perm_phone_desc;
        public static int page_error_message = R.string.page_error_message;
        public static int app_short_name = R.string.app_short_name;
        public static int cd_no_internet_icon = R.string.cd_no_internet_icon;
        public static int perm_title = R.string.perm_title;
        public static int perm_camera_desc = R.string.perm_camera_desc;
        public static int notification_channel_desc = R.string.notification_channel_desc;
        public static int btn_grant_again = R.string.btn_grant_again;
        public static int perm_denied_title = R.string.perm_denied_title;
        public static int status_granted = R.string.status_granted;
        public static int perm_bg_location_desc = R.string.perm_bg_location_desc;
        public static int toast_location_required = R.string.toast_location_required;
        public static int perm_permanently_denied = R.string.perm_permanently_denied;
        public static int toast_storage_required = R.string.toast_storage_required;
        public static int toast_fcm_token = R.string.toast_fcm_token;
        public static int cd_permission_icon = R.string.cd_permission_icon;
        public static int toast_opening_settings = R.string.toast_opening_settings;
        public static int gcm_defaultSenderId = R.string.gcm_defaultSenderId;
        public static int no_internet_message = R.string.no_internet_message;
        public static int btn_limited_access = R.string.btn_limited_access;
        public static int google_crash_reporting_api_key = R.string.google_crash_reporting_api_key;
        public static int perm_camera_title = R.string.perm_camera_title;
        public static int cd_app_logo = R.string.cd_app_logo;
        public static int splash_loading = R.string.splash_loading;
        public static int push_register_url = R.string.push_register_url;
        public static int perm_bg_location_title = R.string.perm_bg_location_title;
        public static int notification_channel_name = R.string.notification_channel_name;
        public static int btn_allow_permissions = R.string.btn_allow_permissions;
        public static int status_denied = R.string.status_denied;
        public static int btn_open_settings = R.string.btn_open_settings;
        public static int app_tagline = R.string.app_tagline;
        public static int perm_location_desc = R.string.perm_location_desc;
        public static int toast_camera_required = R.string.toast_camera_required;
        public static int no_internet_title = R.string.no_internet_title;
        public static int perm_notification_title = R.string.perm_notification_title;
        public static int file_provider_authority = R.string.file_provider_authority;
        public static int location_service_notification_title = R.string.location_service_notification_title;
        public static int perm_contacts_desc = R.string.perm_contacts_desc;
        public static int app_name = R.string.app_name;
        public static int location_service_notification_text = R.string.location_service_notification_text;
        public static int perm_subtitle = R.string.perm_subtitle;
        public static int notification_channel_id = R.string.notification_channel_id;
        public static int perm_denied_message = R.string.perm_denied_message;
        public static int page_error_title = R.string.page_error_title;
        public static int perm_contacts_title = R.string.perm_contacts_title;
        public static int perm_phone_title = R.string.perm_phone_title;
    }

    /**
     * XML resource ids; reading one in code goes through Resources.getXml, which returns an
     * XmlResourceParser to walk rather than a string.
     */
    public static final class xml {
        private xml() {}
        public static int backup_rules = R.xml.backup_rules;
        public static int file_paths = R.xml.file_paths;
        public static int network_security_config = R.xml.network_security_config;
        public static int data_extraction_rules = R.xml.data_extraction_rules;
    }

    /**
     * Style ids. The Splash and Intro themes are variants of Theme_QualatoSchoolERP for those
     * screens.
     */
    public static final class style {
        /**
         * A theme applies to views inflated after setTheme is called, so a theme id from this
         * holder has to be set before setContentView to affect that screen.
         */
        private style() {}
        /**
         * A style id passed as a View constructor's defStyleRes or set as a layout's style
         * attribute affects only that view, unlike a theme.
         */
        public static int QualatoButton_Primary = R.style.QualatoButton_Primary;
        public static int Theme_QualatoSchoolERP_Splash = R.style.Theme_QualatoSchoolERP_Splash;
        public static int QualatoText_Title = R.style.QualatoText_Title;
        public static int QualatoText_Caption = R.style.QualatoText_Caption;
        public static int Theme_QualatoSchoolERP = R.style.Theme_QualatoSchoolERP;
        public static int QualatoButton_Secondary = R.style.QualatoButton_Secondary;
        public static int QualatoText_Subtitle = R.style.QualatoText_Subtitle;
        public static int Theme_QualatoSchoolERP_Intro = R.style.Theme_QualatoSchoolERP_Intro;
        public static int QualatoButton_Text = R.style.QualatoButton_Text;
        public static int QualatoCard = R.style.QualatoCard;
    }

    /**
     * Colour ids; the color* names follow theme attribute naming and the qualato_* names are the app
     * palette.
     */
    public static final class color {
        /**
         * These are colour ids, not ARGB values, so resolve them with
         * ContextCompat.getColor(context, id) before calling setTextColor or setBackgroundColor.
         * Passing the id itself paints its bit pattern: an id such as 0x7F050003 would show as
         * alpha 0x7F, about half opaque, with red 0x05, green 0x00 and blue 0x03, which is almost
         * black.
         */
        private color() {}
        public static int qualato_info = R.color.qualato_info;
        /**
         * colorPrimary, colorPrimaryDark and the qualato_primary* entries are separate ids, each
         * resolved on its own.
         */
        public static int colorAccent = R.color.colorAccent;
        public static int qualato_error = R.color.qualato_error;
        public static int colorSecondary = R.color.colorSecondary;
        public static int status_bar_color = R.color.status_bar_color;
        public static int splash_background = R.color.splash_background;
        public static int btn_secondary = R.color.btn_secondary;
        public static int perm_icon_bg = R.color.perm_icon_bg;
        public static int colorPrimary = R.color.colorPrimary;
        public static int perm_granted = R.color.perm_granted;
        public static int colorOnSurface = R.color.colorOnSurface;
        public static int qualato_text_primary = R.color.qualato_text_primary;
        public static int btn_danger = R.color.btn_danger;
        public static int qualato_warning = R.color.qualato_warning;
        public static int btn_primary_end = R.color.btn_primary_end;
        public static int progress_color = R.color.progress_color;
        public static int colorPrimaryDark = R.color.colorPrimaryDark;
        public static int qualato_accent = R.color.qualato_accent;
        public static int gradient_start = R.color.gradient_start;
        public static int colorPrimaryVariant = R.color.colorPrimaryVariant;
        public static int qualato_accent_light = R.color.qualato_accent_light;
        public static int perm_denied = R.color.perm_denied;
        public static int perm_optional = R.color.perm_optional;
        public static int qualato_primary_light = R.color.qualato_primary_light;
        public static int colorSurface = R.color.colorSurface;
        public static int colorOnPrimary = R.color.colorOnPrimary;
        public static int qualato_surface = R.color.qualato_surface;
        public static int qualato_card = R.color.qualato_card;
        public static int colorOnSecondary = R.color.colorOnSecondary;
        public static int btn_primary_start = R.color.btn_primary_start;
        public static int nav_bar_color = R.color.nav_bar_color;
        public static int gradient_end = R.color.gradient_end;
        public static int qualato_success = R.color.qualato_success;
        public static int qualato_text_hint = R.color.qualato_text_hint;
        public static int qualato_card_border = R.color.qualato_card_border;
        public static int colorError = R.color.colorError;
        public static int colorBackground = R.color.colorBackground;
        public static int qualato_primary_dark = R.color.qualato_primary_dark;
        public static int qualato_text_secondary = R.color.qualato_text_secondary;
        public static int qualato_background = R.color.qualato_background;
        public static int qualato_primary = R.color.qualato_primary;
        public static int qualato_accent_dark = R.color.qualato_accent_dark;
    }

    /**
     * Launcher icon ids. Mipmap resources are kept for every density even when density-specific
     * drawables are stripped from a build, so a launcher can choose a higher-density icon.
     */
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = R.mipmap.ic_launcher;
        public static int ic_launcher_round = R.mipmap.ic_launcher_round;
    }
}
