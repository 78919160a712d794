package com.milelio.shunyuweiker;

public final class R {
    public static final class anim {
        public static final int dialog_enter = 0x7f040000;
        public static final int dialog_exit = 0x7f040001;
    }
    public static final class array {
        public static final int countries = 0x7f050000;
        public static final int country_code = 0x7f050001;
    }
    public static final class attr {
        public static final int center_txt = 0x7f010001;
        public static final int left_res = 0x7f010000;
        public static final int right_res = 0x7f010002;
    }
    public static final class color {
        public static final int bg = 0x7f06000e;
        public static final int black = 0x7f060001;
        public static final int black_gray = 0x7f060002;
        public static final int blue = 0x7f06000f;
        public static final int bottom_black = 0x7f060007;
        public static final int bottom_red = 0x7f060005;
        public static final int brown = 0x7f060006;
        public static final int detail_text_color = 0x7f060009;
        public static final int green = 0x7f06000d;
        public static final int light_gray = 0x7f060004;
        public static final int light_gray_1 = 0x7f06000b;
        public static final int light_green = 0x7f06000a;
        public static final int light_red = 0x7f060003;
        public static final int seat_info_color = 0x7f060008;
        public static final int transparent = 0x7f06000c;
        public static final int white = 0x7f060000;
    }
    public static final class drawable {
        public static final int bg_blue = 0x7f020001;
        public static final int bg_blue_info = 0x7f020002;
        public static final int bg_box_blue = 0x7f020003;
        public static final int bg_box_gary = 0x7f020004;
        public static final int bg_box_green = 0x7f020005;
        public static final int bg_green = 0x7f020006;
        public static final int bg_info_blue = 0x7f020007;
        public static final int bg_left = 0x7f020008;
        public static final int bg_name = 0x7f020009;
        public static final int bg_title = 0x7f02000f;
        public static final int bg_white = 0x7f020010;
        public static final int box_blue = 0x7f020011;
        public static final int btn_arrow_down = 0x7f020012;
        public static final int btn_back_white = 0x7f020013;
        public static final int btn_phone = 0x7f020014;
        public static final int btn_selceted = 0x7f020015;
        public static final int btn_select_no = 0x7f020016;
        public static final int ic_launcher = 0x7f020017;
        public static final int icon_add = 0x7f02001b;
        public static final int icon_add_white = 0x7f02001c;
        public static final int icon_arrow_left = 0x7f02001d;
        public static final int icon_arrow_right = 0x7f02001e;
        public static final int icon_avatar = 0x7f02001f;
        public static final int icon_avatar_home = 0x7f020020;
        public static final int icon_avatar_ring = 0x7f020021;
        public static final int icon_blue_ring = 0x7f020022;
        public static final int icon_blue_ring_small = 0x7f020023;
        public static final int icon_cancle = 0x7f02002a;
        public static final int icon_commit = 0x7f02002b;
        public static final int icon_delete = 0x7f02002c;
        public static final int icon_edit = 0x7f02002e;
        public static final int icon_email = 0x7f02002f;
        public static final int icon_exp = 0x7f020030;
        public static final int icon_finish_project = 0x7f020031;
        public static final int icon_gou = 0x7f020032;
        public static final int icon_huiquan = 0x7f020033;
        public static final int icon_kuai = 0x7f020034;
        public static final int icon_loading_1 = 0x7f020035;
        public static final int icon_loading_2 = 0x7f020036;
        public static final int icon_msg_no = 0x7f020037;
        public static final int icon_msg_yes = 0x7f020038;
        public static final int icon_paizhao = 0x7f02003b;
        public static final int icon_people = 0x7f02003d;
        public static final int icon_processing_project = 0x7f020040;
        public static final int icon_project_info = 0x7f020041;
        public static final int icon_project_manager = 0x7f020042;
        public static final int icon_project_notice = 0x7f020043;
        public static final int icon_project_program = 0x7f020044;
        public static final int icon_project_settle = 0x7f020045;
        public static final int icon_prompt = 0x7f020046;
        public static final int icon_ring = 0x7f020047;
        public static final int icon_ring_blue_big = 0x7f020048;
        public static final int icon_ring_blue_small = 0x7f020049;
        public static final int icon_ring_white_small = 0x7f02004a;
        public static final int icon_setting = 0x7f02004b;
        public static final int icon_tab = 0x7f02004c;
        public static final int icon_translation = 0x7f02004d;
        public static final int icon_waitting_project = 0x7f02004f;
        public static final int icon_xiala = 0x7f020050;
        public static final int icon_xiala_white = 0x7f020051;
        public static final int icon_xiangce = 0x7f020052;
        public static final int line = 0x7f020053;
        public static final int line_juchi = 0x7f020054;
        public static final int line_ver_blue = 0x7f020055;
        public static final int login_baik = 0x7f020056;
        public static final int login_bg = 0x7f020057;
        public static final int login_keyboard = 0x7f020058;
        public static final int login_login_bg = 0x7f020059;
        public static final int login_people = 0x7f02005a;
        public static final int login_shu = 0x7f02005b;
        public static final int login_shunyu = 0x7f02005c;
        public static final int push_icon = 0x7f02005e;
        public static final int set_icon = 0x7f02005f;
        public static final int set_line = 0x7f020060;
        public static final int state_closed = 0x7f020061;
        public static final int state_opened = 0x7f020062;
    }
    public static final class id {
        public static final int circleProgressBar = 0x7f0a0020;
        public static final int center_txt = 0x7f0a0023;
        public static final int left_res = 0x7f0a0022;
        public static final int progress_msg = 0x7f0a0021;
        public static final int right_res = 0x7f0a0024;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030001;
        public static final int layout_simpleprogressdialog = 0x7f03000f;
        public static final int title = 0x7f030010;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int hello_world = 0x7f070001;
        public static final int menu_settings = 0x7f070002;
    }
    public static final class style {
        public static final int custom_dialog = 0x7f080002;
        public static final int mystyle = 0x7f08000a;
        public static final int simple_dialog = 0x7f080000;
        public static final int simple_dialog2 = 0x7f080001;
        public static final int text_black_18 = 0x7f080005;
        public static final int text_black_20 = 0x7f080007;
        public static final int text_black_24 = 0x7f080008;
        public static final int text_white_18 = 0x7f080006;
        public static final int text_white_20 = 0x7f080003;
        public static final int text_white_24 = 0x7f080004;
        public static final int text_white_35 = 0x7f080009;
    }
    public static final class styleable {
        public static final int MyCustomWidget_center_txt = 1;
        public static final int MyCustomWidget_left_res = 0;
        public static final int MyCustomWidget_right_res = 2;
        public static final int[] MyCustomWidget = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
    }
}
