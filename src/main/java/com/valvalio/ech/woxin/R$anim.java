/*
 * Maps each animation resource name to the int ID that Android's resource system gives it; each ID
 * follows the 0xPPTTEEEE layout, here with package 0x7f and type 0x04, and code passes these
 * fields to animation-loading calls.
 */
package com.valvalio.ech.woxin;

public final class R$anim {
    public static final int desk_rotion=0x7f040000;
    public static final int interpolator_cycle=0x7f040001;
    /** 下一步动画
     */
    public static final int next_anim=0x7f040002;
    /** 弹框消失动画
     */
    public static final int pophidden_anim=0x7f040003;
    /** 弹框显示动画
     */
    public static final int popshow_anim=0x7f040004;
    public static final int pull_slide_in_from_bottom=0x7f040005;
    public static final int pull_slide_in_from_top=0x7f040006;
    public static final int pull_slide_out_to_bottom=0x7f040007;
    public static final int pull_slide_out_to_top=0x7f040008;
    public static final int push_left_in=0x7f040009;
    public static final int push_left_out=0x7f04000a;
    public static final int push_right_in=0x7f04000b;
    public static final int push_right_out=0x7f04000c;
    public static final int refresh_frame_anim=0x7f04000d;
    public static final int refresh_loading=0x7f04000e;
    /** 自身旋转动画
     */
    public static final int self_rotate=0x7f04000f;
    /**
     * For example, 0x7f040010 splits into package 0x7f, type 0x04 and entry 0x0010, which is 16,
     * the last of the 17 entries, numbered 0 to 16, declared in this class.
     */
    public static final int shake_x=0x7f040010;
    
    public R$anim()
    {
    }
}
