package com.brirolin.base.ui.design.featured;

public final class R {
    public static final class color {
        private color() {
        }

        public static final int basic_brand_color_0=0x7f060052;
        public static final int basic_brand_color_negative_2=0x7f060053;
        public static final int basic_brand_color_negative_4=0x7f060054;
        public static final int basic_brand_color_negative_6=0x7f060055;
        public static final int basic_brand_color_negative_8=0x7f060056;
        public static final int basic_brand_color_negative_9=0x7f060057;
        public static final int basic_brand_color_positive_2=0x7f060058;
        public static final int basic_brand_color_positive_4=0x7f060059;
        public static final int basic_brand_color_positive_6=0x7f06005a;
        public static final int basic_brand_color_positive_8=0x7f06005b;
        public static final int basic_brand_color_positive_9=0x7f06005c;
        public static final int basic_error_color_0=0x7f06005d;
        public static final int basic_error_color_negative_2=0x7f06005e;
        public static final int basic_error_color_negative_4=0x7f06005f;
        public static final int basic_error_color_negative_6=0x7f060060;
        public static final int basic_error_color_negative_8=0x7f060061;
        public static final int basic_error_color_negative_9=0x7f060062;
        public static final int basic_error_color_positive_2=0x7f060063;
        public static final int basic_error_color_positive_4=0x7f060064;
        public static final int basic_error_color_positive_6=0x7f060065;
        public static final int basic_error_color_positive_8=0x7f060066;
        public static final int basic_error_color_positive_9=0x7f060067;
        public static final int basic_link_color_0=0x7f060068;
        public static final int basic_link_color_negative_2=0x7f060069;
        public static final int basic_link_color_negative_4=0x7f06006a;
        public static final int basic_link_color_negative_6=0x7f06006b;
        public static final int basic_link_color_negative_8=0x7f06006c;
        public static final int basic_link_color_negative_9=0x7f06006d;
        public static final int basic_link_color_positive_2=0x7f06006e;
        public static final int basic_link_color_positive_4=0x7f06006f;
        public static final int basic_link_color_positive_6=0x7f060070;
        public static final int basic_link_color_positive_8=0x7f060071;
        public static final int basic_link_color_positive_9=0x7f060072;
        public static final int basic_neutral_color_0=0x7f060073;
        public static final int basic_neutral_color_1=0x7f060074;
        public static final int basic_neutral_color_10=0x7f060075;
        public static final int basic_neutral_color_2=0x7f060076;
        public static final int basic_neutral_color_3=0x7f060077;
        public static final int basic_neutral_color_4=0x7f060078;
        public static final int basic_neutral_color_5=0x7f060079;
        public static final int basic_neutral_color_6=0x7f06007a;
        public static final int basic_neutral_color_7=0x7f06007b;
        public static final int basic_neutral_color_8=0x7f06007c;
        public static final int basic_neutral_color_9=0x7f06007d;
        public static final int basic_neutral_color_9_5=0x7f06007e;
        public static final int basic_neutral_variant_color_0=0x7f06007f;
        public static final int basic_neutral_variant_color_02=0x7f060080;
        public static final int basic_neutral_variant_color_03=0x7f060081;
        public static final int basic_neutral_variant_color_04=0x7f060082;
        public static final int basic_neutral_variant_color_negative_2=0x7f060083;
        public static final int basic_neutral_variant_color_negative_4=0x7f060084;
        public static final int basic_neutral_variant_color_negative_6=0x7f060085;
        public static final int basic_neutral_variant_color_negative_8=0x7f060086;
        public static final int basic_neutral_variant_color_negative_9=0x7f060087;
        public static final int basic_neutral_variant_color_positive_2=0x7f060088;
        public static final int basic_neutral_variant_color_positive_4=0x7f060089;
        public static final int basic_neutral_variant_color_positive_6=0x7f06008a;
        public static final int basic_neutral_variant_color_positive_8=0x7f06008b;
        public static final int basic_neutral_variant_color_positive_9=0x7f06008c;
        public static final int basic_success_color_0=0x7f06008d;
        public static final int basic_success_color_negative_2=0x7f06008e;
        public static final int basic_success_color_negative_4=0x7f06008f;
        public static final int basic_success_color_negative_6=0x7f060090;
        public static final int basic_success_color_negative_8=0x7f060091;
        public static final int basic_success_color_negative_9=0x7f060092;
        public static final int basic_success_color_positive_2=0x7f060093;
        public static final int basic_success_color_positive_4=0x7f060094;
        public static final int basic_success_color_positive_6=0x7f060095;
        public static final int basic_success_color_positive_8=0x7f060096;
        public static final int basic_success_color_positive_9=0x7f060097;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int basic_round_button=0x7f070083;
        public static final int basic_round_dialog=0x7f070084;
        public static final int text_l=0x7f0703d4;
        public static final int text_m=0x7f0703d5;
        public static final int text_s=0x7f0703d6;
        public static final int text_xl=0x7f0703d7;
        public static final int text_xs=0x7f0703d8;
        public static final int text_xxl=0x7f0703d9;
        public static final int text_xxs=0x7f0703da;
        public static final int text_xxxl=0x7f0703db;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int basic_check_button_selected=0x7f080173;
        public static final int basic_dialogs_round_background=0x7f080174;

        public static final int basic_icon_arrow_back_l=0x7f080175;
        public static final int basic_icon_arrow_back_l_light=0x7f080176;
        public static final int basic_icon_arrow_back_m=0x7f080177;
        public static final int basic_icon_arrow_back_m_light=0x7f080178;
        public static final int basic_icon_arrow_next_l=0x7f080179;
        public static final int basic_icon_arrow_next_m=0x7f08017a;
        public static final int basic_icon_arrow_next_s=0x7f08017b;
        public static final int basic_icon_back_black=0x7f08017c;
        public static final int basic_icon_back_white=0x7f08017d;
        public static final int basic_icon_more_black=0x7f08017e;
        public static final int basic_loading_animation=0x7f08017f;
        public static final int basic_password_visibility_checkbox=0x7f080180;
        public static final int basic_password_visibility_checked=0x7f080181;
        public static final int basic_password_visibility_unchecked=0x7f080182;
        public static final int basic_radio_btn_no=0x7f080183;
        public static final int basic_radio_btn_no_white=0x7f080184;
        public static final int basic_radio_btn_yes=0x7f080185;
        public static final int basic_radio_btn_yes_white=0x7f080186;
        public static final int basic_radio_button_selector_brand=0x7f080187;
        public static final int basic_radio_button_selector_white=0x7f080188;
        public static final int basic_right_arrow_black=0x7f080189;
        public static final int basic_right_arrow_dark_gray=0x7f08018a;
        public static final int basic_right_arrow_white=0x7f08018b;
        public static final int basic_white_background=0x7f08018c;
        public static final int basic_white_bottom_round_background=0x7f08018d;
        public static final int basic_white_round_background=0x7f08018e;
        public static final int basic_white_top_round_background=0x7f08018f;
    }

    public static final class id {
        private id() {
        }

        public static final int img_ap=0x7f0907d8;

        public static final int menu_arrow=0x7f090c96;
        public static final int menu_desc=0x7f090c97;
        public static final int menu_icon=0x7f090c98;
        public static final int menu_name=0x7f090c99;

        public static final int navigation_left=0x7f090d22;
        public static final int navigation_right=0x7f090d23;
        public static final int navigation_title=0x7f090d24;

        public static final int progress=0x7f090df9;
        public static final int text = 0x7f09124e;
    }

    public static final class layout {
        private layout() {
        }
        public static final int basic_dialogs_bottom_loading = 0x7f0c01c2;
        public static final int basic_dialogs_loading = 0x7f0c01c3;
        public static final int basic_menu_icon_text_arrow=0x7f0c01c4;
        public static final int basic_navigation_page_top=0x7f0c01c5;

    }

    public static final class style {
        private style() {
        }
        public static final int basicDialogsLoading = 0x7f11036b;

    }
}
