/*
 * Custom view that draws one bar per UsageRecord in lsdata, each with its value above it and its
 * date in a band below, plus a baseline under the row. Bar heights are scaled against maxvalue,
 * and bar colour compares each day's value with the daily average of a monthly allowance read from
 * per-user SharedPreferences. The constructor reads the data, computes scale ratios, builds the
 * callout bitmaps and starts a TrendRefreshThread with flag true; detaching clears flag and resets
 * every bar's changeY, and attaching again restarts the thread. Layout values are written for a
 * 480x800 screen and scaled to the given width and height.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.SerializeUtil;
import com.valvalio.ech.woxin.model.UsageRecord;
import com.valvalio.ech.woxin.model.UserInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class TrendView extends View {
    private Context context;
    private int width;
    private int height;
    private int viewWidth;
    private int viewHeight;
    private int rectWidth;
    private int rectHeight;
    private int rectDistance;
    /**
     * Monthly allowance in MB from the cached flux data; 0 when there is no user, no mobile or no
     * usable cache.
     */
    private double totalscream = 0;
    /**
     * True while the view animates; the constructor and onAttachedToWindow set it,
     * onDetachedFromWindow clears it.
     */
    public boolean flag;
    /**
     * Pixels added to each bar's changeY on every frame: 8 at an 800-high layout, scaled by
     * height.
     */
    private int change_y_increase;
    /**
     * Raw list whose elements are all cast to UsageRecord; each record carries the bar's x, its
     * bottom y, its current changeY and its date.
     */
    private ArrayList lsdata;
    private Rect rectHead;
    private Rect gprsRect1;
    private Rect gprsRect2;
    private Rect gprsRect3;
    private Rect wifiRect;
    private static final String TAG = "TrendView";
    private Bitmap dashed;
    private Bitmap warnKuang;
    private Bitmap warnKuangR;
    private int swidth;
    private int sheight;
    private int fwidth;
    private int fheight;

    /**
     * The selected day's record, set by getCurDate to today's entry and by checkTouchWhichDay to a
     * tapped bar.
     */
    private UsageRecord touchRect;
    /**
     * Display width divided by 480; with rateY it scales the callout sizes, set in initScaleXY.
     */
    private float rateX;
    private float rateY;

    private double shengyuscream;
    /**
     * Whole MB per day: totalscream divided by the number of days in the current month, truncated.
     */
    private int average2;
    /**
     * Value that maps to a bar of full rectHeight; see getRectHeightByMaxM.
     */
    private float maxvalue;
    /**
     * Date text of the record matching today, left null when no record matches.
     */
    private String curD;
    private SharedPreferences mFlowReportInfo;
    DecimalFormat dcmFmt = new DecimalFormat("0.00");
    boolean isFlag20M = false;


    public TrendView(Context context, int viewWidth, int viewHeight, int width, int height, ArrayList lsdata, float maxValue) {
        super(context);
        // 初始化context , 视图width, height , 矩形柱子width, height
        initData(context, viewWidth, viewHeight, width, height, lsdata, maxValue);
        // Must run before loadResources: the callout bitmaps take their size from swidth, fwidth
        // and fheight, which stay 0 until this sets them, and a bitmap of width 0 cannot be
        // created.
        initScaleXY();
        // 初始化资源文件, 其中包括批注图像的创建等操作
        loadResources();

        new TrendRefreshThread(this).start();
    }

    private void getAverageValue2(double screamTotal) {

        Calendar calendar = Calendar.getInstance();
        // e.g. 1000 MB in a 31-day month gives 32.25, cast to 32.
        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        average2 = (int) (screamTotal / lastDayOfMonth);
    }

    /**
     * Returns the deserialized map stored under flowAreaValue, or null when the string is empty or
     * deserializing fails; mFlowReportInfo must be set first, which initData does before calling
     * it.
     */
    private HashMap getDataFromCache() {
        String flowAreaValue = mFlowReportInfo.getString("flowAreaValue", "");
        HashMap allData = null;
        if (flowAreaValue != null && !"".equals(flowAreaValue)) {
            try {
                allData = (HashMap) SerializeUtil.deserialize(flowAreaValue).readObject();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            allData = null;
        }
        return allData;
    }

    // 根据传入的数据, 最大值 来计算该矩形柱子应该绘制的高度
    private int getRectHeightByMaxM(float maxValue, float curValue) {
        int rectH = 0;
        // e.g. rectHeight 260, maxValue 50, curValue 25 gives 5.2 * 25 = 130. With maxValue 0 the
        // float division gives Infinity, so a positive value casts to Integer.MAX_VALUE and 0
        // gives NaN, which casts to 0.
        float rateX = this.rectHeight / maxValue;
        rectH = (int) (rateX * curValue);
        return rectH;
    }

    // 根据原始屏幕: 480x800 的坐标值对应当前屏幕
    private int getValues_x(int original_x) {
        // e.g. width 720 maps 30 to 720 / 480 * 30 = 45.
        return (int) (width / 480f * original_x);
    }

    // 根据原始屏幕: 480x800 的坐标值对应当前屏幕
    private int getValues_y(int original_y) {
        // e.g. height 1280 maps 260 to 1280 / 800 * 260 = 416.
        return (int) (height / 800f * original_y);
    }

    // 初始化全部参数
    private void initData(Context context, int viewWidth, int viewHeight, int width, int height, ArrayList lsdata, float maxValue) {
        this.context = context;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.width = width;
        this.height = height;
        // The view is never narrower than the width the layout is scaled to.
        if (this.viewWidth < this.width) {
            this.viewWidth = this.width;
        }
        rectDistance = getValues_x(30);

        this.lsdata = lsdata;
        rectWidth = getValues_x(38);
        rectHeight = getValues_y(260);
        flag = true;
        change_y_increase = getValues_y(8);
        this.maxvalue = maxValue;
        /**
         * 以下矩形在当前的绘制中未被使用
         */
        gprsRect1 = new Rect(getValues_x(130), getValues_y(15), getValues_x(130) + getValues_x(15), getValues_y(15) + getValues_y(15));
        gprsRect2 = new Rect(getValues_x(230), getValues_y(15), getValues_x(230) + getValues_x(15), getValues_y(15) + getValues_y(15));
        gprsRect3 = new Rect(getValues_x(330), getValues_y(15), getValues_x(330) + getValues_x(15), getValues_y(15) + getValues_y(15));
        rectHead = new Rect(0, 0, this.viewWidth, getValues_y(40));

        UserInfo userInfo  = MainApplication.getInstance().getUserInfo();

        // Preferences are per user, named by the mobile number plus "flowArea"; without a user or
        // mobile the allowance stays 0.
        if (userInfo != null &&userInfo.getMobile()!=null) {
            mFlowReportInfo = context.getSharedPreferences(userInfo.getMobile() + "flowArea", Context.MODE_PRIVATE);

            double integerSream = 0.0;
            // 从缓存中读取本月的流量数据
            HashMap allUsageAreaData = getDataFromCache();
            if (allUsageAreaData != null && allUsageAreaData.size() > 0) {

                // Only the three flag pairs below set a total; any other combination, such as both
                // "0", leaves it at 0.
                HashMap gprsTy = (HashMap) allUsageAreaData.get("gprsTy");
                HashMap gprsZy = (HashMap) allUsageAreaData.get("gprsZy");
                String isUsedTy = (String) gprsTy.get("isUsedTyFlux");
                String tyFlux = (String) gprsTy.get("tyTotalFlux");
                String isUsedZy = (String) gprsZy.get("isUsedZyFlux");
                String zyFlux = (String) gprsZy.get("zyTotalFlux");

                // 两种计费方法同时开启
                if ("1".equals(isUsedTy) && "1".equals(isUsedZy)) {
                    integerSream = Double.parseDouble(tyFlux) + Double.parseDouble(zyFlux);
                }
                // 统一4g 只有通用
                if ("1".equals(isUsedTy) && "0".equals(isUsedZy)) {
                    integerSream = Double.parseDouble(tyFlux);
                }
                // 统一4g 只有专用
                if ("0".equals(isUsedTy) && "1".equals(isUsedZy)) {
                    integerSream = Double.parseDouble(zyFlux);
                }
            }

            // e.g. both plans in use with 2048 and 1024 give 3072 / 1024 = 3 MB.
            this.totalscream = integerSream / 1024; // KB 转 MB

        } else {
            this.totalscream = 0;
        }
        // 判断是否为20MB流量池
        SharedPreferences userInfo1 = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String flag20M = userInfo1.getString("flag20m", "0");
        // Only the stored string "1" sets the 20MB mode; a missing key reads as "0".
        isFlag20M = flag20M.equals("1") ? true : false;
        // These two need totalscream and lsdata, so they stay at the end of initData.
        getAverageValue2(totalscream);
        getCurDate();
    }

    public void checkTouchWhichDay(float touchX, float touchY) {
        // The first record hit wins: x must fall inside the bar's width and y between the bar's
        // top (y - changeY) and the view's bottom.
        for (int i = 0; i < lsdata.size(); i++) {
            UsageRecord rect = (UsageRecord) lsdata.get(i);
            if (touchX > rect.getX() && touchX < (rect.getX() + rectWidth)
                    && touchY > (rect.getY() - rect.getChangeY()) && touchY < viewHeight - 1) {
                this.touchRect = rect;
                break;
            }
        }
    }

    /**
     * 将传入的字符串按 / 分隔，返回 / 后面的数字
     */
    public int dealStrings(String str) {
        // e.g. "a/12" gives 12; a string without / has no element 1 and throws
        // ArrayIndexOutOfBoundsException, and a non-number after it throws NumberFormatException.
        String[] strArr = str.split("/");
        int gprs4G = Integer.parseInt(strArr[1]);
        return gprs4G;
    }

    public Bitmap dealWarnBitmapTest(UsageRecord usageRecord) {
        // 开始批注---往上批注
        // 编辑面板的画笔
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setColor(context.getResources().getColor(R.color.font_red));

        Paint myPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint2.setColor(context.getResources().getColor(R.color.font_black));

        myPaint.setTextSize(getValues_x(13));
        myPaint2.setTextSize(getValues_x(13));

        myPaint.setAntiAlias(true);
        myPaint2.setAntiAlias(true);

        // 返回一张编辑面板
        Bitmap rawWarnKuang = warnKuang.copy(Bitmap.Config.ARGB_8888, true);
        // Drawing goes onto a mutable ARGB_8888 copy, so the shared warnKuang template stays blank
        // for the next call.
        Canvas rawKuangCanvas = new Canvas(rawWarnKuang);

        float twoG_X, twoG_Y, threeG_X, threeG_Y, fourG_X, fourG_Y;
        // Labels start past the arrow tip (swidth) plus a scaled 7-pixel gap; each of the three
        // rows takes a third of fheight.
        twoG_X = swidth + 7 * rateX;
        // This local height shadows the view's height field and is one row of the callout.
        float height = fheight / 3f;
        twoG_Y = height - getFontHeight(getValues_x(13)) / 2f + 5 * rateY;
        threeG_X = twoG_X;
        threeG_Y = twoG_Y + height;
        fourG_X = twoG_X;
        fourG_Y = twoG_Y + height * 2;
        // Values start at a scaled x of 50, to the right of the "2G:" labels.
        float dt = 50 * rateX;
        rawKuangCanvas.drawText("2G:", twoG_X, twoG_Y, myPaint);
        rawKuangCanvas.drawText(usageRecord.getGprs2GFlux(), dt, twoG_Y, myPaint2);
        rawKuangCanvas.drawBitmap(dashed, twoG_X, height, myPaint);
        rawKuangCanvas.drawText("3G:", threeG_X, threeG_Y, myPaint);
        rawKuangCanvas.drawText(usageRecord.getGprs3GFlux(), dt, threeG_Y, myPaint2);
        rawKuangCanvas.drawBitmap(dashed, twoG_X, 2 * height, myPaint);
        rawKuangCanvas.drawText("4G:", fourG_X, fourG_Y, myPaint);
        rawKuangCanvas.drawText(usageRecord.getGprs4GFlux(), dt, fourG_Y, myPaint2);
        return rawWarnKuang;
    }

    public Bitmap dealWarnBitmapTestR(UsageRecord usageRecord) {
        // 开始批注---往上批注
        // 编辑面板的画笔
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setColor(context.getResources().getColor(R.color.font_red));

        Paint myPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint2.setColor(context.getResources().getColor(R.color.font_black));

        myPaint.setTextSize(getValues_x(13));
        myPaint2.setTextSize(getValues_x(13));

        myPaint.setAntiAlias(true);
        myPaint2.setAntiAlias(true);

        // 返回一张编辑面板
        Bitmap rawWarnKuang = warnKuangR.copy(Bitmap.Config.ARGB_8888, true);
        Canvas rawKuangCanvas = new Canvas(rawWarnKuang);
        float twoG_X, twoG_Y, threeG_X, threeG_Y, fourG_X, fourG_Y;
        // In the right-hand callout the arrow is on the right, so labels start near x 0 and values
        // at a scaled 30.
        twoG_X = 7 * rateX;
        float height = fheight / 3f;
        twoG_Y = height - getFontHeight(getValues_x(13)) / 2f + 5 * rateY;
        threeG_X = twoG_X;
        threeG_Y = twoG_Y + height;
        fourG_X = twoG_X;
        fourG_Y = twoG_Y + height * 2;
        float dt = 30 * rateX;
        rawKuangCanvas.drawText("2G:", twoG_X, twoG_Y, myPaint);
        rawKuangCanvas.drawText(usageRecord.getGprs2GFlux(), dt, twoG_Y, myPaint2);
        rawKuangCanvas.drawBitmap(dashed, twoG_X, height, myPaint);
        rawKuangCanvas.drawText("3G:", threeG_X, threeG_Y, myPaint);
        rawKuangCanvas.drawText(usageRecord.getGprs3GFlux(), dt, threeG_Y, myPaint2);
        rawKuangCanvas.drawBitmap(dashed, twoG_X, 2 * height, myPaint);
        rawKuangCanvas.drawText("4G:", fourG_X, fourG_Y, myPaint);
        rawKuangCanvas.drawText(usageRecord.getGprs4GFlux(), dt, fourG_Y, myPaint2);
        return rawWarnKuang;
    }

    public void getCurDate() {
        Long tsLong = System.currentTimeMillis();
        // Today's day of month as two digits, e.g. "05", which Integer.valueOf reads as 5.
        String ts = new SimpleDateFormat("dd").format(new Date(tsLong));
        for (int i = 0; i < lsdata.size(); i++) {
            UsageRecord rect = (UsageRecord) lsdata.get(i);
            String date = rect.getDate();
            // The date is read up to 日, e.g. "5日" gives 5; a date with no 日 is parsed whole and
            // non-digits throw NumberFormatException.
            int dateCal = Integer.valueOf(date.split("日")[0]);
            int dateSimbleCal = Integer.valueOf(ts);
            if (dateCal == dateSimbleCal) {
                this.touchRect = rect;
                curD = rect.getDate();
                break;
            }

        }
    }

    public int getFontHeight(float fontSize) {
        // The passed size is replaced by the scaled 13, so every call measures the same size.
        fontSize = getValues_x(13);
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // top is negative, so descent - top is the full line height; it is rounded up and 2 pixels
        // are added.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    public void initScaleXY() {
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // These ratios come from the display size, while getValues_x and getValues_y use the width
        // and height passed in; the two agree only when those equal the screen size.
        rateX = screenWidth / 480f;
        rateY = screenHeight / 800f;
        // 配置尖角的宽和高的缩放比例
        swidth = (int) (20 * rateX);
        sheight = (int) (20 * rateY);
        // 配置批注矩形的宽和高
        fwidth = ((int) (93 * rateX));
        fheight = ((int) (60 * rateY));
    }

    // 初始化批注图片
    public void initWarnKuang() {
        // 请注意坐标的对应关系
        Paint myPaint = new Paint();
        myPaint.setAntiAlias(true);
        myPaint.setColor(Color.WHITE);
        myPaint.setStyle(Paint.Style.FILL);// 实心
        // e.g. rateX 1.5 gives swidth 30 and fwidth 139, so the bitmap is 169 wide.
        Bitmap rawKuang = Bitmap.createBitmap(swidth + fwidth, fheight, Bitmap.Config.ARGB_8888);
        Canvas rawKuangCanvas = new Canvas(rawKuang);
        Path arrow = new Path();
        arrow.moveTo(0, fheight / 2);// 三角的顶点
        arrow.lineTo(swidth, (fheight - sheight) / 2);// 三角左角
        arrow.lineTo(swidth, (fheight + sheight) / 2);// 三角右角
        arrow.lineTo(0, fheight / 2);
        // The body spans x from swidth to fwidth, so it is fwidth - swidth wide and the last
        // swidth columns of the bitmap stay transparent.
        RectF rect = new RectF(swidth, 0, fwidth, fheight);// 矩形主体
        rawKuangCanvas.drawPath(arrow, myPaint);
        rawKuangCanvas.drawRoundRect(rect, 5 * rateX, 5 * rateX, myPaint);
        // 给画题添加边框
        myPaint.setStyle(Style.STROKE);
        myPaint.setColor(Color.BLACK);
        Path arrow2 = new Path();
        arrow2.moveTo(0, fheight / 2);// 三角的顶点
        arrow2.lineTo(swidth, (fheight - sheight) / 2);// 三角左角
        // moveTo lifts the pen, so only the two slanted sides of the arrow are stroked; the side
        // touching the body is left to the rectangle's outline.
        arrow2.moveTo(swidth, (fheight + sheight) / 2);
        arrow2.lineTo(0, fheight / 2);
        rawKuangCanvas.drawPath(arrow2, myPaint);// 三角左边线
        rawKuangCanvas.drawRoundRect(rect, 5 * rateX, 5 * rateX, myPaint);// 矩形框
        warnKuang = rawKuang;

    }

    // 初始化批注图片
    public void initWarnKuangR() {
        // 请注意坐标的对应关系
        Paint myPaint = new Paint();
        myPaint.setColor(Color.WHITE);
        myPaint.setStyle(Paint.Style.FILL_AND_STROKE);// 实心
        // With FILL_AND_STROKE at width 4 the white shape grows 2 pixels past its outline on each
        // side.
        myPaint.setStrokeWidth(4);
        myPaint.setAntiAlias(true);

        // The body is a scaled 20 pixels narrower than fwidth, and the arrow tip sits at the
        // bitmap's right edge, rawW = swidth + rectW.
        int rectW = (int) (fwidth - 20 * rateX);
        int rawW = (int) (swidth - 0 * rateX) + rectW;
        Bitmap rawKuang = Bitmap.createBitmap(rawW, fheight, Bitmap.Config.ARGB_8888);
        Canvas rawKuangCanvas = new Canvas(rawKuang);
        Path arrow = new Path();
        arrow.moveTo(rawW, fheight / 2);// 三角的顶点
        arrow.lineTo(rectW, (fheight - sheight) / 2);// 三角左角
        arrow.lineTo(rectW, (fheight + sheight) / 2);// 三角右角

        RectF rect = new RectF(0, 0, rectW, fheight);// 矩形主体
        rawKuangCanvas.drawPath(arrow, myPaint);
        rawKuangCanvas.drawRoundRect(rect, 5 * rateX, 5 * rateX, myPaint);
        // 给画题添加边框
        Paint myPaint2 = new Paint();
        myPaint2.setAntiAlias(true);
        myPaint2.setStyle(Paint.Style.STROKE);
        myPaint2.setColor(Color.BLACK);
        Path arrow2 = new Path();
        arrow2.moveTo(rawW, fheight / 2);// 三角的顶点
        arrow2.lineTo(rectW, (fheight - sheight) / 2);// 三角左角
        arrow2.lineTo(rectW, (fheight + sheight) / 2);
        // Unlike the left callout, this outline closes the whole triangle.
        arrow2.lineTo(rawW, fheight / 2);
        rawKuangCanvas.drawPath(arrow2, myPaint2);// 三角左边线
        rawKuangCanvas.drawRoundRect(rect, 5 * rateX, 5 * rateX, myPaint2);// 矩形框

        warnKuangR = rawKuang;

    }

    public void loadResources() {
        // The decoded bitmap is copied as mutable ARGB_8888 before scaling.
        Bitmap dash = BitmapFactory.decodeResource(getResources(), R.drawable.dashed).copy(Bitmap.Config.ARGB_8888, true);
        // Scaled to 60 * rateX wide and 1 pixel tall.
        dashed = resizeBitmap(dash, 60, 1);
        // 创建批注图片
        initWarnKuang();
        initWarnKuangR();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor starts the first redraw loop; a detach ends it, so start it again here.
        if (!flag) {
            flag = true;
            new TrendRefreshThread(this).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flag = false;
        // Every bar's changeY goes back to 0, so the bars start over when the view is shown again.
        for (Iterator it = lsdata.iterator(); it.hasNext(); ) {
            UsageRecord rect = (UsageRecord) it.next();
            rect.setChangeY(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints are built on each frame: myPaint fills bars and the date band, myPaint2 writes
        // values and myPaint4 writes dates.
        Paint myPaint = new Paint();
        myPaint.setAntiAlias(true);
        myPaint.setStyle(Style.FILL);
        myPaint.setTextSize(getValues_x(15));

        Paint myPaint2 = new Paint();
        myPaint2.setAntiAlias(true);
        myPaint2.setStyle(Style.FILL);
        myPaint2.setTextSize(getValues_x(15));
        myPaint2.setColor(Color.BLACK);

        Paint myPaint4 = new Paint();
        myPaint4.setAntiAlias(true);
        myPaint4.setStyle(Style.FILL);
        myPaint4.setTextSize(getValues_x(18));
        myPaint4.setColor(Color.BLACK);
        myPaint4.setAlpha(255);

        /*
         * 此处循环遍历,并画出保存在ArrayList中的各个矩形柱子, 对于每个矩形而言, 它的高度是由一个常量change_y_increase以及
         * 本身保存距离x轴的长度getChangeY()
         * 共同作用的,为像素级y轴的上升
         */
        for (Iterator it = lsdata.iterator(); it.hasNext(); ) {
            UsageRecord rect = (UsageRecord) it.next();

            // A bar is drawn only once changeY has passed its target height, and is then set to
            // that target; e.g. target 100 and step 8 leave it hidden while changeY runs 0 to 96,
            // and at 104 it is set to 100 and drawn, as on every later frame.
            if (rect.getChangeY() > getRectHeightByMaxM(maxvalue, rect.getGprsScream())) {
                rect.setChangeY(getRectHeightByMaxM(maxvalue, rect.getGprsScream()));

                if (isFlag20M) {// 是20MB
                    myPaint.setColor(context.getResources().getColor(R.color.color_30kb));
                } else if (totalscream == 0) {
                    myPaint.setColor(context.getResources().getColor(R.color.color_30kb));
                } else {
                    // e.g. totalscream 3000 in a 30-day month gives average2 100: a bar of 120 is
                    // red, 100 or 80 are not.
                    if (rect.getGprsScream() > average2) {// 超出平均流量标红
                        myPaint.setColor(context.getResources().getColor(R.color.font_red));
                    } else if (rect.getGprsScream() == average2) {
                        myPaint.setColor(context.getResources().getColor(R.color.color_30kb));
                    } else if (rect.getGprsScream() < average2) {
                        myPaint.setColor(context.getResources().getColor(R.color.color_30kb));
                    }

                }

                Path path = new Path();
                path.moveTo(rect.getX(), rect.getY());
                path.lineTo(rect.getX() + this.rectWidth, rect.getY());
                path.lineTo(rect.getX() + this.rectWidth, rect.getY() - rect.getChangeY());
                path.lineTo(rect.getX(), rect.getY() - rect.getChangeY());
                path.lineTo(rect.getX(), rect.getY());
                canvas.drawPath(path, myPaint);

                // The value is written with two decimals, e.g. 12.5 as "12.50", a scaled 8 pixels
                // plus 1 above the bar's top.
                canvas.drawText(dcmFmt.format(rect.getGprsScream()), rect.getX() + getValues_x(2), rect.getY() - rect.getChangeY() - getValues_y(8) - 1, myPaint2);
            }

            // Runs on every frame, drawn or not, so changeY keeps climbing until it passes the
            // target.
            rect.setChangeY(rect.getChangeY() + change_y_increase);

            // 日期底色
            myPaint.setColor(Color.WHITE);
            // setColor also sets alpha, so this 30 applies only to the date band and the next
            // bar's setColor resets it.
            myPaint.setAlpha(30);
            Rect trect = new Rect(rect.getX(), rect.getY(), rect.getX() + this.rectWidth, rect.getY()
                    + getValues_y(20));

            canvas.drawRect(trect, myPaint);

            // Dates sit under the bar's bottom y, inside the band drawn just above.
            canvas.drawText(rect.getDate(), rect.getX() + getValues_x(5), rect.getY() + getValues_y(25), myPaint4);
        }
        // The baseline needs two records to find the spacing; e.g. x 20 and 88 with 10 records
        // give 68 * 10 = 680, so the line runs from 0 to 700 at the first record's y, a scaled 2
        // pixels thick.
        if (lsdata.size() > 1) {
            int x = ((UsageRecord) lsdata.get(0)).getX();
            int distance = ((UsageRecord) lsdata.get(1)).getX() - x;
            int endx = distance * lsdata.size();
            Rect linerect = new Rect(0, ((UsageRecord) lsdata.get(0)).getY(), x + endx, ((UsageRecord) lsdata.get(0)).getY() + getValues_y(2));
            myPaint.setColor(context.getResources().getColor(R.color.color_line_trend_bottom));
            canvas.drawRect(linerect, myPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the view is always viewWidth by viewHeight.
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning true consumes every event, so the view also gets the moves and up that follow
        // a down.
        return true;
    }

    // 对图片进行缩放
    public Bitmap resizeBitmap(Bitmap bitmap) {
        // Adds 10 pixels to each side before scaling; e.g. 40x20 at rates 1.5 gives 75x45.
        return Bitmap.createScaledBitmap(bitmap, (int) ((bitmap.getWidth() + 10) * rateX), (int) ((bitmap.getHeight() + 10) * rateY),
                true);
    }

    public Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        // The height is always 1 pixel; h is not used.
        return Bitmap.createScaledBitmap(bitmap, (int) (w * rateX), 1, true);
    }
}
