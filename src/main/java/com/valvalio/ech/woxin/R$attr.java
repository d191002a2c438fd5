/*
 * Gives each custom view attribute an int ID of type 0x01 under package 0x7f; layouts and styles
 * set these attributes, and view code reads them by ID. The fields are not declared in ID order:
 * maxs at entry 0x40 comes before centered at 0x00, so the order of lines means nothing. Several
 * names differ only by one letter or suffix, such as style and styles, or roundColor and
 * roundColors, and each such pair holds two distinct IDs.
 */
package com.valvalio.ech.woxin;

public final class R$attr
{
	/**
	 * maxs is 0x7f010040, which differs from max at 0x7f010038 and maxProgress at 0x7f010043, so
	 * picking the wrong name reads a different attribute.
	 */
	public static final int maxs=0x7f010040;
	public static final int centered=0x7f010000;
	public static final int percents=0x7f01001d;
	public static final int selectedColor=0x7f010001;
	public static final int styles=0x7f010042;
	public static final int percentNames=0x7f01001e;
	public static final int radius=0x7f010006;
	public static final int snap=0x7f010007;
	public static final int strokeColor=0x7f010008;
	public static final int strokeWidth=0x7f010002;
	public static final int smallTextSize=0x7f010037;
	public static final int textIsDisplayable=0x7f010039;
	public static final int textIsDisplayables=0x7f010041;
	/**
	 * style is 0x7f01003a and styles is 0x7f010042, so the two are separate attributes.
	 */
	public static final int style=0x7f01003a;
	public static final int fillColor=0x7f010004;
	public static final int roundColor=0x7f010032;
	public static final int pageColor=0x7f010005;
	public static final int unselectedColor=0x7f010003;
	public static final int maxProgress=0x7f010043;
	public static final int roundWidth=0x7f010034;
	/**
	 * This textColor is an attribute ID, 0x7f010035, and differs from the colour resource of the
	 * same name in R$color, 0x7f070082; the class qualifier decides which one a reference means.
	 */
	public static final int textColor=0x7f010035;
	public static final int progress=0x7f010044;
	public static final int textSize=0x7f010036;
	public static final int aspect=0x7f01000d;
	public static final int circleWidth=0x7f01001b;
	public static final int clipPadding=0x7f010049;
	public static final int fadeDelay=0x7f010057;
	public static final int fadeLength=0x7f010058;
	public static final int fades=0x7f010056;
	public static final int firstText=0x7f010054;
	public static final int footerColor=0x7f01004a;
	public static final int footerIndicatorHeight=0x7f01004d;
	public static final int footerIndicatorStyle=0x7f01004c;
	public static final int footerIndicatorUnderlinePadding=0x7f01004e;
	public static final int footerLineHeight=0x7f01004b;
	public static final int footerPadding=0x7f01004f;
	public static final int gapWidth=0x7f01000c;
	public static final int gridColor=0x7f010062;
	public static final int isAnimation=0x7f01000e;
	public static final int isBackBtn=0x7f010046;
	public static final int isMenuBtn=0x7f010048;
	public static final int isRefreshBtn=0x7f010047;
	public static final int isShowLine=0x7f010055;
	public static final int isShowScale=0x7f01000f;
	public static final int lineColor=0x7f010061;
	public static final int linePosition=0x7f010050;
	public static final int lineWidth=0x7f01000b;
	/**
	 * lineWidthme, textColorme and textSizeme are attributes separate from lineWidth, textColor
	 * and textSize, and each has its own ID.
	 */
	public static final int lineWidthme=0x7f010063;
	public static final int max=0x7f010038;
	public static final int passwordLength=0x7f010064;
	public static final int passwordTransformation=0x7f010065;
	public static final int passwordType=0x7f010066;
	/**
	 * The 19 ptr-prefixed attributes fill entries 0x1f through 0x31 of this type, between
	 * percentNames at 0x1e and roundColor at 0x32.
	 */
	public static final int ptrAdapterViewBackground=0x7f01002f;
	public static final int ptrAnimationStyle=0x7f01002b;
	public static final int ptrDrawable=0x7f010025;
	public static final int ptrDrawableBottom=0x7f010031;
	public static final int ptrDrawableEnd=0x7f010027;
	public static final int ptrDrawableStart=0x7f010026;
	public static final int ptrDrawableTop=0x7f010030;
	public static final int ptrHeaderBackground=0x7f010020;
	public static final int ptrHeaderSubTextColor=0x7f010022;
	public static final int ptrHeaderTextAppearance=0x7f010029;
	public static final int ptrHeaderTextColor=0x7f010021;
	public static final int ptrListViewExtrasEnabled=0x7f01002d;
	public static final int ptrMode=0x7f010023;
	public static final int ptrOverScroll=0x7f010028;
	public static final int ptrRefreshableViewBackground=0x7f01001f;
	public static final int ptrRotateDrawableWhilePulling=0x7f01002e;
	public static final int ptrScrollingWhileRefreshingEnabled=0x7f01002c;
	public static final int ptrShowIndicator=0x7f010024;
	public static final int ptrSubHeaderTextAppearance=0x7f01002a;
	public static final int roundColors=0x7f01003b;
	public static final int roundProgressColor=0x7f010033;
	public static final int roundProgressColors=0x7f01003c;
	public static final int roundProgresstextColors=0x7f01003e;
	public static final int roundProgresstextSizes=0x7f01003f;
	public static final int roundWidths=0x7f01003d;
	public static final int scaleColorAlign=0x7f010010;
	public static final int scaleColorAlignLeft=0x7f010012;
	public static final int scaleColorAlignTop=0x7f010013;
	public static final int scaleColorAreaHeight=0x7f010015;
	public static final int scaleColorAreaWidth=0x7f010014;
	public static final int scaleColorCols=0x7f010018;
	public static final int scaleColorColsMargin=0x7f010016;
	public static final int scaleColorRowsMargin=0x7f010017;
	public static final int scaleColors=0x7f01001c;
	public static final int scaleStyle=0x7f010011;
	public static final int selectedBold=0x7f010051;
	public static final int showMenu=0x7f01000a;
	public static final int showProgressBar=0x7f010009;
	public static final int startAngle=0x7f010019;
	public static final int textColorme=0x7f01005f;
	public static final int textSizeme=0x7f010060;
	public static final int titlePadding=0x7f010052;
	public static final int titleText=0x7f010045;
	public static final int topPadding=0x7f010053;
	public static final int unitAngle=0x7f01001a;
	/**
	 * The vpi-prefixed style attributes sit at entries 0x59 to 0x5e. Like every field here they
	 * are static final ints, so javac copies their values into the classes that use them; a
	 * changed value only reaches those callers once they are compiled again.
	 */
	public static final int vpiCirclePageIndicatorStyle=0x7f010059;
	public static final int vpiIconPageIndicatorStyle=0x7f01005a;
	public static final int vpiLinePageIndicatorStyle=0x7f01005b;
	public static final int vpiTabPageIndicatorStyle=0x7f01005d;
	public static final int vpiTitlePageIndicatorStyle=0x7f01005c;
	public static final int vpiUnderlinePageIndicatorStyle=0x7f01005e;
    
    /**
     * The class holds only static constants, so an instance made here carries no state.
     */
    public R$attr()
    {
    }
}
