package com.google.android.gms.appindexing;

public final class R
{

    public static final class drawable
    {

        public static final int common_full_open_on_phone = 0x7f0800a0;
        public static final int common_google_signin_btn_icon_dark = 0x7f0800a1;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f0800a2;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800a3;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800a4;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f0800a5;
        public static final int common_google_signin_btn_icon_light = 0x7f0800a6;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f0800a7;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0800a8;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0800a9;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f0800aa;
        public static final int common_google_signin_btn_text_dark = 0x7f0800ab;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0800ac;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0800ad;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0800ae;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0800af;
        public static final int common_google_signin_btn_text_light = 0x7f0800b0;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0800b1;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0800b2;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0800b3;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0800b4;
        public static final int common_ic_googleplayservices = 0x7f0800b5;
        public static final int common_plus_signin_btn_icon_dark = 0x7f0800b6;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0800b7;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0800b8;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0800b9;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0800ba;
        public static final int common_plus_signin_btn_icon_light = 0x7f0800bb;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0800bc;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0800bd;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0800be;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0800bf;
        public static final int common_plus_signin_btn_text_dark = 0x7f0800c0;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0800c1;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0800c2;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0800c3;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0800c4;
        public static final int common_plus_signin_btn_text_light = 0x7f0800c5;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0800c6;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0800c7;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0800c8;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0800c9;

        public drawable()
        {
        }
    }

    public static final class color
    {

        public static final int common_action_bar_splitter = 0x7f06005a;
        public static final int common_google_signin_btn_text_dark = 0x7f060066;
        public static final int common_google_signin_btn_text_dark_default = 0x7f060067;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060068;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f060069;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f06006a;
        public static final int common_google_signin_btn_text_light = 0x7f06006b;
        public static final int common_google_signin_btn_text_light_default = 0x7f06006c;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f06006d;
        public static final int common_google_signin_btn_text_light_focused = 0x7f06006e;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f06006f;
        public static final int common_plus_signin_btn_text_dark = 0x7f060070;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f060071;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f060072;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f060073;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f060074;
        public static final int common_plus_signin_btn_text_light = 0x7f060075;
        public static final int common_plus_signin_btn_text_light_default = 0x7f060076;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f060077;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f060078;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f060079;

        public color()
        {
        }
    }

    public static final class styleable
    {

        public static final int LoadingImageView_circleCrop = 0x00000000;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000002;
        public static final int LoadingImageView[] = {
            0x7f040059, 0x7f0400d1, 0x7f0400d2
        };
        public static final int SignInButton_buttonSize = 0x00000000;
        public static final int SignInButton_colorScheme = 0x00000001;
        public static final int SignInButton_scopeUris = 0x00000002;
        public static final int SignInButton[] = {
            0x7f04004f, 0x7f04006a, 0x7f04013e
        };

        public styleable()
        {
        }
    }

    public static final class id
    {

        public static final int adjust_height = 0x7f090020;
        public static final int adjust_width = 0x7f090021;
        public static final int auto = 0x7f090027;
        public static final int dark = 0x7f09005e;
        public static final int icon_only = 0x7f0900c6;
        public static final int light = 0x7f090112;
        public static final int none = 0x7f090147;
        public static final int normal = 0x7f090148;
        public static final int standard = 0x7f090215;
        public static final int wide = 0x7f090307;
        public static final int wrap_content = 0x7f090309;

        public id()
        {
        }
    }

    public static final class integer
    {

        public static final int google_play_services_version = 0x7f0a0007;

        public integer()
        {
        }
    }

    public static final class string
    {

        public static final int auth_google_play_services_client_facebook_display_name = 0x7f0f0037;
        public static final int auth_google_play_services_client_google_display_name = 0x7f0f0038;
        public static final int common_google_play_services_api_unavailable_text = 0x7f0f00a2;
        public static final int common_google_play_services_enable_button = 0x7f0f00a3;
        public static final int common_google_play_services_enable_text = 0x7f0f00a4;
        public static final int common_google_play_services_enable_title = 0x7f0f00a5;
        public static final int common_google_play_services_install_button = 0x7f0f00a6;
        public static final int common_google_play_services_install_text_phone = 0x7f0f00a7;
        public static final int common_google_play_services_install_text_tablet = 0x7f0f00a8;
        public static final int common_google_play_services_install_title = 0x7f0f00a9;
        public static final int common_google_play_services_invalid_account_text = 0x7f0f00aa;
        public static final int common_google_play_services_invalid_account_title = 0x7f0f00ab;
        public static final int common_google_play_services_network_error_text = 0x7f0f00ac;
        public static final int common_google_play_services_network_error_title = 0x7f0f00ad;
        public static final int common_google_play_services_notification_ticker = 0x7f0f00ae;
        public static final int common_google_play_services_restricted_profile_text = 0x7f0f00af;
        public static final int common_google_play_services_restricted_profile_title = 0x7f0f00b0;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f0f00b1;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f0f00b2;
        public static final int common_google_play_services_unknown_issue = 0x7f0f00b3;
        public static final int common_google_play_services_unsupported_text = 0x7f0f00b4;
        public static final int common_google_play_services_unsupported_title = 0x7f0f00b5;
        public static final int common_google_play_services_update_button = 0x7f0f00b6;
        public static final int common_google_play_services_update_text = 0x7f0f00b7;
        public static final int common_google_play_services_update_title = 0x7f0f00b8;
        public static final int common_google_play_services_updating_text = 0x7f0f00b9;
        public static final int common_google_play_services_updating_title = 0x7f0f00ba;
        public static final int common_google_play_services_wear_update_text = 0x7f0f00bb;
        public static final int common_open_on_phone = 0x7f0f00bc;
        public static final int common_signin_button_text = 0x7f0f00bd;
        public static final int common_signin_button_text_long = 0x7f0f00be;

        public string()
        {
        }
    }

    public static final class attr
    {

        public static final int buttonSize = 0x7f04004f;
        public static final int circleCrop = 0x7f040059;
        public static final int colorScheme = 0x7f04006a;
        public static final int imageAspectRatio = 0x7f0400d1;
        public static final int imageAspectRatioAdjust = 0x7f0400d2;
        public static final int scopeUris = 0x7f04013e;

        public attr()
        {
        }
    }

}
