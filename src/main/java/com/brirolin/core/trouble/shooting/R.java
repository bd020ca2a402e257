package com.brirolin.core.trouble.shooting;

public final class R {

    public static final class color {
        private color() {
        }
        public static final int assistant_basic_checked_button_adaptive = 2131099721;
    }

    public static final class drawable {
        private drawable() {
        }
        public static final int assistant_background_console_op_bg = 2131231043;
        public static final int assistant_background_core_qrcode_agree = 2131231044;
        public static final int assistant_background_core_qrcode_reject = 2131231045;
        public static final int assistant_baseline_adb_24 = 2131231046;
        public static final int assistant_baseline_adb_24_actived = 2131231047;
        public static final int assistant_baseline_add_circle_24 = 2131231048;
        public static final int assistant_baseline_close_24 = 2131231049;
        public static final int assistant_baseline_remove_circle_24 = 2131231050;
        public static final int assistant_baseline_search_24 = 2131231051;
        public static final int assistant_basic_checked_button_style_switch = 2131231052;
        public static final int assistant_basic_checked_button_style_switch_off = 2131231053;
        public static final int assistant_basic_checked_button_style_switch_on = 2131231054;
        public static final int assistant_core_baseline_qr_code_24 = 2131231055;
        public static final int assistant_http_search_background = 2131231056;
        public static final int assistant_icon_focus_on_play_actived = 2131231057;
        public static final int assistant_icon_focus_on_play_disabled = 2131231058;
        public static final int assistent_scroll_to_end_activated = 2131231059;
        public static final int assistent_scroll_to_end_disabled = 2131231060;
        public static final int background_core_assistant_buffering_threshold = 2131231071;
        public static final int background_core_assistant_card = 2131231072;
        public static final int background_core_assistant_http_detail = 2131231073;
        public static final int background_core_assistant_http_entry = 2131231074;
        public static final int background_core_assistant_item = 2131231075;
        public static final int background_core_assistant_qrcode_permission = 2131231076;
        public static final int background_core_assistant_stop_capture = 2131231077;
        public static final int background_core_assistant_stop_capture_bg = 2131231078;
        public static final int background_core_console_top = 2131231079;
        public static final int background_core_search_btn_item = 2131231080;
        public static final int baseline_event_note_24 = 2131231088;
        public static final int baseline_event_note_24_activated = 2131231089;
        public static final int baseline_splitscreen_24 = 2131231090;
    }

    public static final class id {
        private id() {
        }
        public static final int agree = 2131296608;
        public static final int audio_noise_reduction_check_box = 2131296975;
        public static final int buffer_off_on_start = 2131297389;
        public static final int buffering_threshold_view = 2131297390;
        public static final int close = 2131297569;
        public static final int console_close = 2131297641;
        public static final int console_close_view = 2131297642;
        public static final int console_debug_mode = 2131297643;
        public static final int console_event = 2131297644;
        public static final int console_focus_view = 2131297645;
        public static final int console_focus_view_icon = 2131297646;
        public static final int console_list_view = 2131297647;
        public static final int console_scroll_to_end = 2131297648;
        public static final int console_scroll_to_end_view = 2131297649;
        public static final int console_view = 2131297650;
        public static final int container = 2131297653;
        public static final int copy_token = 2131297665;
        public static final int curl = 2131297685;
        public static final int curl_layout = 2131297686;
        public static final int debugging_qrcode = 2131297710;
        public static final int decrease_buffering_threshold = 2131297714;
        public static final int device_logging = 2131297798;
        public static final int fixed_threshold_adjust_view = 2131298054;
        public static final int force_aec_check_box = 2131298092;
        public static final int force_software_decoding_check_box = 2131298093;
        public static final int http_logging = 2131298191;
        public static final int increase_buffering_threshold = 2131298283;
        public static final int logging_upload = 2131299401;
        public static final int media_capture = 2131299476;
        public static final int qr_code = 2131299982;
        public static final int qr_code_iv = 2131299983;
        public static final int qrcode_layout = 2131299992;
        public static final int reject = 2131300271;
        public static final int search = 2131300624;
        public static final int search_edit = 2131300630;
        public static final int search_layout = 2131300633;
        public static final int stop_capture_media = 2131300871;
        public static final int stop_capture_media_bg = 2131300872;
        public static final int stop_capture_media_tips = 2131300873;
        public static final int text_view = 2131300998;
        public static final int text_view_item = 2131300999;
        public static final int tips1 = 2131301044;
        public static final int title = 2131301047;
        public static final int title_text_view = 2131301057;
        public static final int video_buffering_adaptive_check_box = 2131301469;
        public static final int video_buffering_check_box = 2131301470;
        public static final int video_buffering_threshold = 2131301471;
        public static final int video_record_30s_check_box = 2131301475;
        public static final int webview = 2131301669;
        public static final int window_position = 2131301686;
        public static final int window_position_view = 2131301687;
    }

    public static final class layout {
        private layout() {
        }
        public static final int activity_debugging_http_detail = 2131492963;
        public static final int activity_debugging_http_list = 2131492964;
        public static final int activity_debugging_qr_code_permission = 2131492965;
        public static final int activity_debugging_qr_code_show = 2131492966;
        public static final int view_assistant_console_item = 2131494281;
        public static final int view_assistant_http_entry_item = 2131494282;
        public static final int view_debugging_assistant = 2131494283;
    }

    public static final class string {
        private string() {
        }
        public static final int permission_qr_code_agree = 2131756736;
        public static final int permission_qr_code_refuse = 2131756737;
        public static final int permission_qr_code_title = 2131756738;
    }

}
