/*
 * Holds the IDs of five integer resources of type 0x0a, such as the default fade delay and fade
 * length; their numeric values are read at run time through these IDs.
 */
package com.valvalio.ech.woxin;

public final class R$integer
{
	public static final int default_circle_indicator_orientation=0x7f0a0000;
    public static final int default_title_indicator_footer_indicator_style=0x7f0a0001;
    public static final int default_title_indicator_line_position=0x7f0a0002;
    public static final int default_underline_indicator_fade_delay=0x7f0a0003;
    public static final int default_underline_indicator_fade_length=0x7f0a0004;

    public R$integer()
    {
    }
}
