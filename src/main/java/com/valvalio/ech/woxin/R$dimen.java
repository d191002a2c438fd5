/*
 * Lists the IDs of dimension resources, type 0x09 under package 0x7f, which layout code uses for
 * sizes, margins and text sizes. Each field is an ID and not a measurement: title_height,
 * 0x7f09002b, has to be resolved through a call such as Resources.getDimensionPixelSize, which
 * scales the stored value for the screen.
 */
package com.valvalio.ech.woxin;

public final class R$dimen
{
	
	/**
	 * Entries start at 0x00, and the declarations follow entry order until the last two fields.
	 */
	public static final int activity_horizontal_margin=0x7f090000;
	public static final int activity_vertical_margin=0x7f090001;
	public static final int adapter_item_height=0x7f090002;
	/**
	 * The default_*_indicator dimensions take entries 0x03 to 0x0f and hold only IDs; the sizes
	 * themselves live in the compiled resources.
	 */
	public static final int default_circle_indicator_radius=0x7f090003;
	public static final int default_circle_indicator_stroke_width=0x7f090004;
	public static final int default_line_indicator_gap_width=0x7f090005;
	public static final int default_line_indicator_line_width=0x7f090006;
    public static final int default_line_indicator_stroke_width=0x7f090007;
    public static final int default_title_indicator_clip_padding=0x7f090008;
    public static final int default_title_indicator_footer_indicator_height=0x7f090009;
    public static final int default_title_indicator_footer_indicator_underline_padding=0x7f09000a;
    public static final int default_title_indicator_footer_line_height=0x7f09000b;
    public static final int default_title_indicator_footer_padding=0x7f09000c;
    public static final int default_title_indicator_text_size=0x7f09000d;
    public static final int default_title_indicator_title_padding=0x7f09000e;
    public static final int default_title_indicator_top_padding=0x7f09000f;
    public static final int floor_padding_floor=0x7f090010;
    public static final int floor_title_height=0x7f090011;
    public static final int font_size_g4=0x7f090012;
    public static final int font_size_market=0x7f090013;
    public static final int g4_item_height=0x7f090014;
    public static final int g4_left_margin=0x7f090015;
    public static final int header_footer_left_right_padding=0x7f090016;
    public static final int header_footer_top_bottom_padding=0x7f090017;
    public static final int home_4g_size=0x7f090018;
    public static final int home_common_margin=0x7f090019;
    public static final int home_floor_content_height=0x7f09001a;
	public static final int home_floor_div_height=0x7f09001b;
    public static final int home_market_margin=0x7f09001c;
    public static final int home_title_height=0x7f09001d;
    public static final int hotring_item_height=0x7f09001e;

    public static final int indicator_corner_radius=0x7f09001f;
    public static final int indicator_internal_padding=0x7f090020;
    public static final int indicator_right_padding=0x7f090021;
    public static final int menu_item_margin_top_bottom=0x7f090022;

    public static final int menu_line_height=0x7f090023;
    public static final int meter_height=0x7f090024;
    public static final int popmenu_yoff=0x7f090025;
    public static final int popupmenu_width=0x7f090026;
    public static final int ring_letter_size=0x7f090027;
    public static final int service_menu_height=0x7f090028;
    public static final int service_menu_text_size=0x7f090029;
    public static final int service_menu_width=0x7f09002a;
    public static final int title_height=0x7f09002b;
    public static final int title_text_size=0x7f09002c;
    /**
     * home_title_text_size is entry 0x2e but is declared before yh_item_height at 0x2d, the only
     * place in this class where declaration order and entry order differ.
     */
    public static final int home_title_text_size=0x7f09002e;
    public static final int yh_item_height=0x7f09002d;

    /**
     * No state: every member of this class is a static constant.
     */
    public R$dimen()
    {
    }
}
