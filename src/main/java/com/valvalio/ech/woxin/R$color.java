/*
 * Names the int ID of each colour resource under package 0x7f and type 0x07, so drawing and view
 * code can refer to a colour by field instead of by raw number. A field holds an ID, not a colour:
 * black's 0x7f070017 is a key into the resource table, and the actual colour value has to be
 * fetched through the resource system. Declaration order does not follow entry order, which
 * matters only for reading, because lookups go by field name.
 */
package com.valvalio.ech.woxin;

public final class R$color
{
	/**
	 * textColor and textHintColor are entries 0x82 and 0x83 of the colour type.
	 */
	public static final int textColor=0x7f070082;
	public static final int textHintColor=0x7f070083;
    /**
     * list_base_line is entry 0x50, between line_pre_bg at 0x4f and list_line at 0x51.
     */
    public static final int list_base_line=0x7f070050;
    public static final int flow_tip_color=0x7f070030;
    public static final int gesture_background=0x7f070034;
    /**
     * The fields named with _selector, this one together with bill_detail_radio_text_selector,
     * bis_type_selector, flash_text_selector, keeper_nav_text_selector,
     * msg_center_detail_menu_text_selector and service_bill_detail_text_selector, all have entries
     * from 0x9d to 0xa4, above white at 0x9c.
     */
    public static final int menu_text_selector = 0x7f0700a2;
    public static final int msg_body = 0x7f07005f;
    public static final int msg_center_detail_menu_text_selector=0x7f0700a3;
    public static final int market_txt_color=0x7f07005b;
    public static final int bis_type_selector=0x7f07009e;
    /**
     * shake_message, shake_message2 and shake_message3 are entries 0x78, 0x79 and 0x7a, three
     * separate resources.
     */
    public static final int shake_message2 = 0x7f070079;
    public static final int shake_message3 = 0x7f07007a;
    public static final int my_inventory_total_text = 0x7f070062;
    /**
     * The home title background colours red, green, orange and blue are entries 0x3f, 0x3d, 0x3e
     * and 0x3c.
     */
    public static final int home_title_bg_color_red=0x7f07003f;
    /**
     * TextColorBlue is entry 0x04, between TextColorBlack at 0x03 and TextColorGray at 0x05,
     * although it is declared far from both.
     */
    public static final int TextColorBlue=0x7f070004;
    public static final int my_bussiness_state = 0x7f070061;
    public static final int home_title_bg_color_green=0x7f07003d;
    public static final int home_title_bg_color_orange=0x7f07003e;
    public static final int title_background = 0x7f070087;
    /**
     * bluel, blue and light_blue are three distinct resources at entries 0x19, 0x18 and 0x4a, so a
     * reference has to use the exact name it needs.
     */
    public static final int bluel = 0x7f070019;
    public static final int darkblue = 0x7f07001d;
    public static final int airportldak = 0x7f07000f;
    public static final int TextColorLightCoral = 0x7f070007;
    public static final int shake_message = 0x7f070078;
    public static final int tips_title=0x7f070086;
    public static final int flow_bottom_line_color=0x7f07002e;
    /**
     * sliding_menu_body_background is entry 0x7f; its neighbours sliding_menu_background at 0x7e
     * and sliding_menu_item_down at 0x80 are declared further down.
     */
    public static final int sliding_menu_body_background=0x7f07007f;
    public static final int voucher_blue_new = 0x7f070090;
    public static final int voucher_gray_new=0x7f070092;
    public static final int highlight_color=0x7f070039;
    /**
     * Written with a capital X, 0X7f070038 is the same int as 0x7f070038 in Java, so
     * grid_text_color is entry 0x38, between gray at 0x37 and highlight_color at 0x39.
     */
    public static final int grid_text_color=0X7f070038;
    /**
     * From AppBackgroundColor at entry 0x00 onward the declarations mostly run in entry order,
     * skipping the entries already declared above.
     */
    public static final int AppBackgroundColor=0x7f070000;
    public static final int BgColor=0x7f070001;
    public static final int FlowButtonBg=0x7f070002;
    public static final int TextColorBlack=0x7f070003;
    public static final int TextColorGray=0x7f070005;
    public static final int TextColorGray1=0x7f070006;
    public static final int TextColorRed=0x7f070008;
    public static final int TextColorWhite=0x7f070009;
    public static final int accmonth=0x7f07000a;
    public static final int accmonthseltor=0x7f07000b;
    public static final int activity_bg_color=0x7f07000c;
    public static final int airportbg=0x7f07000d;
    public static final int airportfont=0x7f07000e;
    public static final int airportyellow=0x7f070010;
    public static final int bill_check_title=0x7f070011;
    public static final int bill_check_title_pre=0x7f070012;
    public static final int bill_detail_moth=0x7f070013;
    public static final int bill_detail_radio_btn_normal=0x7f070014;
    public static final int bill_detail_radio_btn_press=0x7f070015;
    public static final int bill_detail_radio_text_selector=0x7f07009d;
    public static final int bill_month_normal=0x7f070016;
    public static final int black=0x7f070017;
    public static final int blue=0x7f070018;
    public static final int bottom_background=0x7f07001a;
    public static final int bottom_text_color=0x7f07001b;
    public static final int calender_text_color=0x7f07001c;
    /**
     * The default_*_indicator colours take entries 0x1e to 0x26 and share the default_ naming with
     * entries in R$bool, R$dimen and R$integer.
     */
    public static final int default_circle_indicator_fill_color=0x7f07001e;
    public static final int default_circle_indicator_page_color=0x7f07001f;
    public static final int default_circle_indicator_stroke_color=0x7f070020;
    public static final int default_line_indicator_selected_color=0x7f070021;
    public static final int default_line_indicator_unselected_color=0x7f070022;
    public static final int default_title_indicator_footer_color=0x7f070023;
    public static final int default_title_indicator_selected_color=0x7f070024;
    public static final int default_title_indicator_text_color=0x7f070025;
    public static final int default_underline_indicator_selected_color=0x7f070026;
    public static final int dialog_content_color=0x7f070027;
    public static final int dialog_title_color=0x7f070028;
    /**
     * dkgray2 and dkgray22 are separate entries, 0x29 and 0x2a.
     */
    public static final int dkgray2=0x7f070029;
    public static final int dkgray22=0x7f07002a;
    public static final int dot=0x7f07009f;
    public static final int drakyellow=0x7f07002b;
    public static final int fill_rect_color=0x7f07002c;
    public static final int flash_text_selector=0x7f0700a0;
    public static final int floor_title_color=0x7f07002d;
    public static final int flow_sx_color=0x7f07002f;
    public static final int flow_warn_color=0x7f070031;
    public static final int flow_warn_txt_color=0x7f070032;
    public static final int g4_title_color=0x7f070033;
    public static final int gesture_green=0x7f070035;
    public static final int gesture_red=0x7f070036;
    public static final int gray=0x7f070037;
    public static final int home_bg_color=0x7f07003a;
    public static final int home_news_text=0x7f07003b;
    public static final int home_title_bg_color_blue=0x7f07003c;
    public static final int home_title_decorate_color_01=0x7f070040;
    public static final int home_title_decorate_color_02=0x7f070041;
    public static final int home_title_decorate_color_03=0x7f070042;
    public static final int home_title_decorate_color_04=0x7f070043;
    public static final int home_title_more_text_color=0x7f070044;
    public static final int introducebg=0x7f070045;
    public static final int introducefont=0x7f070046;
    public static final int item_grallery_txt_color=0x7f070047;
    public static final int keeper_nav_text_selector=0x7f0700a1;
    public static final int layout_business_opened_bg=0x7f070048;
    public static final int layout_business_opened_cost=0x7f070049;
    public static final int light_blue=0x7f07004a;
    public static final int light_orange=0x7f07004b;
    public static final int lightgrey=0x7f07004c;
    public static final int lightgrey_set=0x7f07004d;
    public static final int line_bg=0x7f07004e;
    public static final int line_pre_bg=0x7f07004f;
    public static final int list_line=0x7f070051;
    public static final int list_text_content=0x7f070052;
    public static final int list_text_time=0x7f070053;
    public static final int list_view1=0x7f070054;
    public static final int list_view2=0x7f070055;
    public static final int list_view_bg=0x7f070056;
    public static final int littledarkblue=0x7f070057;
    public static final int littleyellow=0x7f070058;
    public static final int login_edit_hint=0x7f070059;
    public static final int market_desc_txt_color=0x7f07005a;
    public static final int menu_defaule_color=0x7f07005c;
    public static final int menu_selected_color=0x7f07005d;
    public static final int month_selector_color=0x7f07005e;
    public static final int msg_del_color=0x7f070060;
    public static final int newbg=0x7f070063;
    public static final int newgreen=0x7f070064;
    public static final int newred=0x7f070065;
    public static final int newyellow=0x7f070066;
    public static final int notices_bg=0x7f070067;
    public static final int p_item_content_color=0x7f070068;
    public static final int p_item_content_color_blue=0x7f070069;
    public static final int p_item_type_color=0x7f07006a;
    public static final int pieceyellow=0x7f07006b;
    public static final int possible_result_points=0x7f07006c;
    public static final int pref_bg=0x7f07006d;
    public static final int province_line_border=0x7f07006e;
    public static final int pulltorefresh_text_color=0x7f07006f;
    public static final int rectgray=0x7f070070;
    public static final int rectgreen=0x7f070071;
    public static final int scan_frame_color=0x7f070072;
    public static final int search_radio_color=0x7f070073;
    public static final int select_rect_color=0x7f070074;
    public static final int ser_radiogroup_bg=0x7f070075;
    public static final int service_bill_detail_text_selector=0x7f0700a4;
    public static final int set_pwd_color=0x7f070076;
    public static final int set_pwd_pre_color=0x7f070077;
    public static final int shake_start_tme=0x7f07007b;
    public static final int shake_tittle=0x7f07007c;
    public static final int share_eidt_bg=0x7f07007d;
    public static final int sliding_menu_background=0x7f07007e;
    /**
     * sliding_menu_item_down and sliding_menu_item_release are entries 0x80 and 0x81, two separate
     * colour states.
     */
    public static final int sliding_menu_item_down=0x7f070080;
    public static final int sliding_menu_item_release=0x7f070081;
    public static final int text_light_red=0x7f070084;
    public static final int text_white=0x7f070085;
    public static final int title_bg_color=0x7f070088;
    public static final int title_color=0x7f070089;
    public static final int title_text=0x7f07008a;
    public static final int title_text_color=0x7f07008b;
    /**
     * transparent and transparent_background are distinct entries, 0x8c and 0x8d.
     */
    public static final int transparent=0x7f07008c;
    public static final int transparent_background=0x7f07008d;
    public static final int viewfinder_laser=0x7f07008e;
    public static final int viewfinder_mask=0x7f07008f;
    /**
     * voucher_gray is entry 0x91, next to voucher_blue_new at 0x90 and voucher_gray_new at 0x92,
     * which are declared near the top.
     */
    public static final int voucher_gray=0x7f070091;
    public static final int vpi__background_holo_dark=0x7f070093;
    public static final int vpi__background_holo_light=0x7f070094;
    public static final int vpi__bright_foreground_disabled_holo_dark=0x7f070095;
    public static final int vpi__bright_foreground_disabled_holo_light=0x7f070096;
    public static final int vpi__bright_foreground_holo_dark=0x7f070097;
    public static final int vpi__bright_foreground_holo_light=0x7f070098;
    public static final int vpi__bright_foreground_inverse_holo_dark=0x7f070099;
    public static final int vpi__bright_foreground_inverse_holo_light=0x7f07009a;
    /**
     * vpi__dark_theme and vpi__light_theme, entries 0xa5 and 0xa6, are the highest entries in this
     * class.
     */
    public static final int vpi__dark_theme=0x7f0700a5;
    public static final int vpi__light_theme=0x7f0700a6;
    public static final int web_bottom_bg=0x7f07009b;
    public static final int white=0x7f07009c;
    
    /**
     * Every member is a static constant, so an instance holds nothing.
     */
    public R$color()
    {
    }
}
