package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493085;
        public static final int notification_action_tombstone = 2131493086;
        public static final int notification_template_custom_big = 2131493093;
        public static final int notification_template_icon_group = 2131493094;
        public static final int notification_template_part_chronometer = 2131493098;
        public static final int notification_template_part_time = 2131493099;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361809;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131296307;
        public static final int action_divider = 2131296309;
        public static final int action_image = 2131296310;
        public static final int action_text = 2131296318;
        public static final int actions = 2131296319;
        public static final int async = 2131296343;
        public static final int blocking = 2131296356;
        public static final int chronometer = 2131296449;
        public static final int forever = 2131296661;
        public static final int icon = 2131296684;
        public static final int icon_group = 2131296685;
        public static final int info = 2131296717;
        public static final int italic = 2131296733;
        public static final int line1 = 2131296760;
        public static final int line3 = 2131296762;
        public static final int normal = 2131296941;
        public static final int notification_background = 2131296942;
        public static final int notification_main_column = 2131296943;
        public static final int notification_main_column_container = 2131296944;
        public static final int right_icon = 2131297156;
        public static final int right_side = 2131297157;
        public static final int text = 2131297304;
        public static final int text2 = 2131297305;
        public static final int time = 2131297331;
        public static final int title = 2131297338;
        public static final int dataBinding = 2131296514;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231066;
        public static final int notification_bg = 2131231067;
        public static final int notification_bg_low = 2131231068;
        public static final int notification_bg_low_normal = 2131231069;
        public static final int notification_bg_low_pressed = 2131231070;
        public static final int notification_bg_normal = 2131231071;
        public static final int notification_bg_normal_pressed = 2131231072;
        public static final int notification_icon_background = 2131231074;
        public static final int notification_template_icon_bg = 2131231075;
        public static final int notification_template_icon_low_bg = 2131231076;
        public static final int notification_tile_bg = 2131231077;
        public static final int notify_panel_notification_icon_bg = 2131231078;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165291;
        public static final int compat_button_inset_vertical_material = 2131165292;
        public static final int compat_button_padding_horizontal_material = 2131165293;
        public static final int compat_button_padding_vertical_material = 2131165294;
        public static final int compat_control_corner_material = 2131165295;
        public static final int notification_action_icon_size = 2131165524;
        public static final int notification_action_text_size = 2131165525;
        public static final int notification_big_circle_margin = 2131165526;
        public static final int notification_content_margin_start = 2131165527;
        public static final int notification_large_icon_height = 2131165528;
        public static final int notification_large_icon_width = 2131165529;
        public static final int notification_main_column_padding_top = 2131165530;
        public static final int notification_media_narrow_margin = 2131165531;
        public static final int notification_right_icon_size = 2131165532;
        public static final int notification_right_side_padding_top = 2131165533;
        public static final int notification_small_icon_background_padding = 2131165534;
        public static final int notification_small_icon_size_as_large = 2131165535;
        public static final int notification_subtext_size = 2131165536;
        public static final int notification_top_pad = 2131165538;
        public static final int notification_top_pad_large_text = 2131165539;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131099849;
        public static final int notification_icon_bg_color = 2131099850;
        public static final int ripple_material_light = 2131099866;
        public static final int secondary_text_default_material_light = 2131099893;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130968828;
        public static final int fontProviderAuthority = 2130968830;
        public static final int fontProviderCerts = 2130968831;
        public static final int fontProviderFetchStrategy = 2130968832;
        public static final int fontProviderFetchTimeout = 2130968833;
        public static final int fontProviderPackage = 2130968834;
        public static final int fontProviderQuery = 2130968835;
        public static final int fontStyle = 2130968836;
        public static final int fontWeight = 2130968838;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131755719;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131820869;
        public static final int TextAppearance_Compat_Notification_Info = 2131820870;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820872;
        public static final int TextAppearance_Compat_Notification_Time = 2131820875;
        public static final int TextAppearance_Compat_Notification_Title = 2131820877;
        public static final int Widget_Compat_NotificationActionContainer = 2131821060;
        public static final int Widget_Compat_NotificationActionText = 2131821061;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968828, 2130968836, 2130968837, 2130968838, 2130969267};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
