/*
 * Draws an animated line chart of up to six daily usage records, extending the line a little
 * further to the right on each frame. Markers, value labels, dates and dashed guides appear as the
 * line reaches each record. initData scales every design number from a 480 by 800 layout to the
 * given screen size and moves each record's Y up in proportion to its usage over the maximum. The
 * constructor hands a RedrawThread this view, and the public flag, cleared on detach, decides
 * whether a re-attach starts another one. onDraw keeps move_x, path and the point flags between
 * calls, so each call continues where the last one stopped.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UsageRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 在Android中继承View来实现动态画线
 */
public class HistoryLineView extends View {
	/**
	 * Reference screen size in pixels: getValues_x scales by width/480 and getValues_y by
	 * height/800, so both must be set before either helper is called.
	 */
	private int height;
	private int width;
	private Context context;
	private Path path = new Path();// 绘制路径
	/**
	 * Screen-space copies of the input records, built by getLineLocation and read with a cast each
	 * time. onDraw's segment tests expect X to rise from one record to the next, and only the
	 * first six records are ever drawn.
	 */
	private ArrayList lsdata; // 得到数据源 点的坐标

	/**
	 * True from the start, so the first point and its labels are drawn on the first frame. The
	 * first point is only drawn when lsdata holds at least one record.
	 */
	private boolean pointflag1 = true;// 第一个拐点的标识
	/**
	 * Set by onDraw once the moving line reaches the second through sixth records. Nothing in this
	 * class sets them back to false, so a point stays drawn on every later frame.
	 */
	private boolean pointflag2 = false;// 第二个拐点的标识
	private boolean pointflag3 = false;// 第三个拐点的标识
	private boolean pointflag4 = false;// 第四个拐点的标识
	private boolean pointflag5 = false;// 第五个拐点的标识
	private boolean pointflag6 = false;// 第六个拐点的标识

	/**
	 * Tip of the animated line. It starts at the first record's X in initData, and onDraw adds
	 * getValues_x(8) each frame and pulls it back to the last record's X once it has passed.
	 */
	private int move_x;// 控制新增点的x坐标
	private int move_y;// 控制新增点的y坐标

	private int change_y_increase;// 高度上的增幅

	private int rectWidth;// 所有柱的宽度
	private int rectDistance;// 所有柱的横向距离
	private int rectHeight;// 高度

	/**
	 * Public. initData sets it true and onDetachedFromWindow sets it false; onAttachedToWindow
	 * starts a new RedrawThread only when it finds it false.
	 */
	public boolean flag;// 是否进行循环的控制条件

	/**
	 * Size reported by onMeasure; initData raises viewWidth to at least the reference width.
	 */
	private int viewWidth;// 充满宽度
	private int viewHeight;// 充满高度
	private Rect rectbottom;// 底部长条
	private double shengyuscream;// 剩余总流量
	private double totalscream;// 每天使用总量
	private int average2;// 平均值2
	private Rect gprsRect1;
	private Rect gprsRect2;
	private Rect gprsRect3;
	private Rect wifiRect;// wifi图标
	private Rect rectHead;// 上面条

	/**
	 * Built once in initData at the scaled size and reused on every frame.
	 */
	public Bitmap greenpic;// 绿色的数据点
	public Bitmap redpic;// 红色的数据点
	public Bitmap poppic;// 弹出的数据框
	public Bitmap yellowpic;// 黄色的数据点

	/**
	 * Always gives exactly two decimals, e.g. 1.5 becomes "1.50" and 3.456 becomes "3.46"; onDraw
	 * then appends "M".
	 */
	DecimalFormat dcmFmt = new DecimalFormat("0.00"); // 数字 转成字符串,取两位小数

	/**
	 * Usage value that maps to the full rectHeight; getRectHeightByMaxM divides by it.
	 */
	private float maxvalue;// 最大值

	/**
	 * Takes the measured view size, the reference screen size, the raw records and the maximum
	 * usage value. initData runs before the redraw thread starts because onDraw reads lsdata, path
	 * and the scaled metrics that initData sets.
	 */
	public HistoryLineView(Context context, int viewWidth, int viewHeight,
			int width, int height, ArrayList list, float maxvaluedata) {
		super(context);
		initData(context, viewWidth, viewHeight, width, height, list,
				maxvaluedata);
		// 启动重绘线程
		new RedrawThread(this).start();
	}

	// 加载资源文件和得到需要的值
	private void initData(Context context, int viewWidth, int viewHeight,
			int width, int height, ArrayList list, float maxvaluedata) {
		this.context = context;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.width = width;
		this.height = height;
		// The view is never narrower than the reference width: a viewWidth of 400 with width 480
		// becomes 480, and rectHead and rectbottom then span the raised width.
		if (this.viewWidth < this.width) {
			this.viewWidth = this.width;
		}
		// Design units become pixels here. With width 720 and height 1280, getValues_x(30) is
		// (int)(1.5*30) = 45 and getValues_y(130) is (int)(1.6*130) = 208.
		rectDistance = getValues_x(30);
		rectWidth = getValues_x(38);
		// rectHeight, like maxvalue, must be set before getLineLocation runs below, because
		// getRectHeightByMaxM reads both. Calling it earlier would give every record a zero
		// offset.
		rectHeight = getValues_y(130);
		flag = true;
		change_y_increase = getValues_y(8);
		maxvalue = maxvaluedata;

		gprsRect1 = new Rect(getValues_x(130), getValues_y(15),
				getValues_x(130) + getValues_x(15), getValues_y(15)
						+ getValues_y(15));
		gprsRect2 = new Rect(getValues_x(205), getValues_y(15),
				getValues_x(205) + getValues_x(15), getValues_y(15)
						+ getValues_y(15));
		gprsRect3 = new Rect(getValues_x(280), getValues_y(15),
				getValues_x(280) + getValues_x(15), getValues_y(15)
						+ getValues_y(15));
		rectHead = new Rect(0, 0, this.viewWidth, getValues_y(40));// 上面条
		// A strip two design units tall: at height 800 it spans y 750 to 752 across the whole
		// width, and onDraw fills it with the conncetMsg color.
		rectbottom = new Rect(0, viewHeight - getValues_y(50), this.viewWidth,
				viewHeight - getValues_y(48));

		totalscream = 0;
		// Swaps the caller's records for screen-space copies. A null list throws inside
		// getLineLocation, and an empty list leaves the path with no starting point.
		lsdata = getLineLocation(list);
		// Anchors the path on the first record. Without moveTo, the first lineTo would begin at
		// the path's origin (0,0).
		if (lsdata != null && lsdata.size() > 0) {
			move_x = ((UsageRecord) lsdata.get(0)).getX();
			move_y = ((UsageRecord) lsdata.get(0)).getY();
			path.moveTo(move_x, move_y);
		}
		// average2 takes the truncated total, which was just reset to 0, so the threshold used by
		// the bitmap drawPoint is 0 after initData.
		getAverageValue2(totalscream);

		// 缩放点的大小 红色点
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.chart_locationpoint_red);
		// Each marker is decoded at full size, scaled to 35 by 36 design units, and the decoded
		// source is recycled right away to release its pixels. The pop-up box is scaled to 70 by
		// 52 units the same way.
		redpic = Bitmap.createScaledBitmap(bm, getValues_x(35),
				getValues_y(36), true);
		bm.recycle();
		// 缩放点的大小 绿色点
		bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.chart_locationpoint_green);
		greenpic = Bitmap.createScaledBitmap(bm, getValues_x(35),
				getValues_y(36), true);
		bm.recycle();

		// 缩放点的大小 黄色点
		bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.chart_locationpoint_yellow);
		yellowpic = Bitmap.createScaledBitmap(bm, getValues_x(35),
				getValues_y(36), true);
		bm.recycle();
		// 缩放 弹出框
		bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.chart_locationbox);
		poppic = Bitmap.createScaledBitmap(bm, getValues_x(70),
				getValues_y(52), true);
		bm.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor starts the first redraw loop; a detach ends it, so start it again here.
		if (!flag) {
			// flag is raised before the thread starts, so a second attach without a detach in
			// between finds it true and starts nothing.
			flag = true;
			new RedrawThread(this).start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Lowered so that the next onAttachedToWindow sees false and starts a fresh RedrawThread.
		flag = false;
	}

	/**
	 * super computes a size from the parent's specs, but it is then overridden, so the view always
	 * reports viewWidth by viewHeight whatever space the parent offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}

	/**
	 * Each call is one frame. It advances the tip, extends the persistent path along the segment
	 * that holds it, then strokes the whole path and draws every point whose flag is set. All
	 * three paints are rebuilt on every call.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		Paint paintText = new Paint();
		Paint paintLine = new Paint();
		paint.setTextSize(getValues_x(15));
		paint.setColor(Color.WHITE);
		paintText.setTextSize(getValues_x(18));
		paintText.setColor(Color.BLACK);
		paintText.setAntiAlias(true);
		paintLine.setColor(Color.WHITE);
		// An alpha of 60 out of 255 makes the dashed guides about 24 percent opaque white.
		paintLine.setAlpha(60);
		paintLine.setAntiAlias(true);
		if (lsdata != null) {
			paint.setColor(context.getResources().getColor(R.color.conncetMsg));
			canvas.drawRect(rectbottom, paint);
			// Moves the tip 8 design units per frame. At width 480, a segment 100 pixels wide
			// starting at x0 is left on the 13th frame, when move_x reaches x0+104.
			move_x = move_x + getValues_x(8);
			// The record count picks the case. Each case tests the segments between consecutive
			// records in order and extends only the one that contains move_x.
			switch (lsdata.size()) {// 根据不同的数据 进行不同的点的绘制

			case 1:
				// A single record has no segment, so the tip stays on its X and only that point is
				// drawn.
				pointflag1 = true;
				move_x = ((UsageRecord) lsdata.get(0)).getX();
				break;
			case 2:
				if (move_x > ((UsageRecord) lsdata.get(0)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(1)).getX()) {
					// Adds the point on the line through records 0 and 1 at x = move_x, as y =
					// x*slope + y1 - x1*slope, with slope = (y1-y0)/(x1-x0) computed in float. For
					// (100,300) and (200,200) the slope is -1, and move_x 150 gives -150+200+200 =
					// 250, the midpoint. The range test before it guarantees x1 > x0, so the
					// divisor is positive.
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(1)).getY()
											- ((UsageRecord) lsdata.get(0)).getY())
									/ (((UsageRecord) lsdata.get(1)).getX()
											- ((UsageRecord) lsdata.get(0)).getX()))
									+ ((UsageRecord) lsdata.get(1)).getY()
									- ((UsageRecord) lsdata.get(1)).getX()
									* ((float) (((UsageRecord) lsdata.get(1)).getY()
											- ((UsageRecord) lsdata.get(0)).getY())
									/ (((UsageRecord) lsdata.get(1)).getX()
											- ((UsageRecord) lsdata.get(0)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(1)).getX()) {
					// After the tip passes the last record, its flag is set and move_x is pulled
					// back. The next frame adds 8 again and lands here once more, so the path
					// stops growing.
					pointflag2 = true;
					move_x = ((UsageRecord) lsdata.get(1)).getX();
				}
				break;
			case 3:
				if (move_x > ((UsageRecord) lsdata.get(0)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(1)).getX()) {
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(1)).getY()
											- ((UsageRecord) lsdata.get(0)).getY())
									/ (((UsageRecord) lsdata.get(1)).getX()
											- ((UsageRecord) lsdata.get(0)).getX()))
									+ ((UsageRecord) lsdata.get(1)).getY()
									- ((UsageRecord) lsdata.get(1)).getX()
									* ((float) (((UsageRecord) lsdata.get(1)).getY()
											- ((UsageRecord) lsdata.get(0)).getY())
									/ (((UsageRecord) lsdata.get(1)).getX()
											- ((UsageRecord) lsdata.get(0)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(1)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(2)).getX()) {
					// Entering the second segment means the tip has passed record 1, so its flag
					// turns on. The later cases follow the same pattern: the segment from record k
					// to k+1 raises the flag for record k.
					pointflag2 = true;
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(2)).getY()
											- ((UsageRecord) lsdata.get(1)).getY())
									/ (((UsageRecord) lsdata.get(2)).getX()
											- ((UsageRecord) lsdata.get(1)).getX()))
									+ ((UsageRecord) lsdata.get(2)).getY()
									- ((UsageRecord) lsdata.get(2)).getX()
									* ((float) (((UsageRecord) lsdata.get(2)).getY()
											- ((UsageRecord) lsdata.get(1)).getY())
									/ (((UsageRecord) lsdata.get(2)).getX()
											- ((UsageRecord) lsdata.get(1)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(2)).getX()) {
					pointflag3 = true;
					move_x = ((UsageRecord) lsdata.get(2)).getX();
				}
				break;
			case 4:
				if (move_x > ((UsageRecord) lsdata.get(0)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(1)).getX()) {
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(1)).getY()
											- ((UsageRecord) lsdata.get(0)).getY())
									/ (((UsageRecord) lsdata.get(1)).getX()
											- ((UsageRecord) lsdata.get(0)).getX()))
									+ ((UsageRecord) lsdata.get(1)).getY()
									- ((UsageRecord) lsdata.get(1)).getX()
									* ((float) (((UsageRecord) lsdata.get(1)).getY()
											- ((UsageRecord) lsdata.get(0)).getY())
									/ (((UsageRecord) lsdata.get(1)).getX()
											- ((UsageRecord) lsdata.get(0)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(1)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(2)).getX()) {
					pointflag2 = true;
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(2)).getY()
											- ((UsageRecord) lsdata.get(1)).getY())
									/ (((UsageRecord) lsdata.get(2)).getX()
											- ((UsageRecord) lsdata.get(1)).getX()))
									+ ((UsageRecord) lsdata.get(2)).getY()
									- ((UsageRecord) lsdata.get(2)).getX()
									* ((float) (((UsageRecord) lsdata.get(2)).getY()
											- ((UsageRecord) lsdata.get(1)).getY())
									/ (((UsageRecord) lsdata.get(2)).getX()
											- ((UsageRecord) lsdata.get(1)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(2)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(3)).getX()) {
					pointflag3 = true;
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(3)).getY()
											- ((UsageRecord) lsdata.get(2)).getY())
									/ (((UsageRecord) lsdata.get(3)).getX()
											- ((UsageRecord) lsdata.get(2)).getX()))
									+ ((UsageRecord) lsdata.get(3)).getY()
									- ((UsageRecord) lsdata.get(3)).getX()
									* ((float) (((UsageRecord) lsdata.get(3)).getY()
											- ((UsageRecord) lsdata.get(2)).getY())
									/ (((UsageRecord) lsdata.get(3)).getX()
											- ((UsageRecord) lsdata.get(2)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(3)).getX()) {
					pointflag4 = true;
					move_x = ((UsageRecord) lsdata.get(3)).getX();
				}

				break;
			case 5:
				if (move_x > ((UsageRecord) lsdata.get(0)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(1)).getX()) {
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(1)).getY()
											- ((UsageRecord) lsdata.get(0)).getY())
									/ (((UsageRecord) lsdata.get(1)).getX()
											- ((UsageRecord) lsdata.get(0)).getX()))
									+ ((UsageRecord) lsdata.get(1)).getY()
									- ((UsageRecord) lsdata.get(1)).getX()
									* ((float) (((UsageRecord) lsdata.get(1)).getY()
											- ((UsageRecord) lsdata.get(0)).getY())
									/ (((UsageRecord) lsdata.get(1)).getX()
											- ((UsageRecord) lsdata.get(0)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(1)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(2)).getX()) {
					pointflag2 = true;
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(2)).getY()
											- ((UsageRecord) lsdata.get(1)).getY())
									/ (((UsageRecord) lsdata.get(2)).getX()
											- ((UsageRecord) lsdata.get(1)).getX()))
									+ ((UsageRecord) lsdata.get(2)).getY()
									- ((UsageRecord) lsdata.get(2)).getX()
									* ((float) (((UsageRecord) lsdata.get(2)).getY()
											- ((UsageRecord) lsdata.get(1)).getY())
									/ (((UsageRecord) lsdata.get(2)).getX()
											- ((UsageRecord) lsdata.get(1)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(2)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(3)).getX()) {
					pointflag3 = true;
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(3)).getY()
											- ((UsageRecord) lsdata.get(2)).getY())
									/ (((UsageRecord) lsdata.get(3)).getX()
											- ((UsageRecord) lsdata.get(2)).getX()))
									+ ((UsageRecord) lsdata.get(3)).getY()
									- ((UsageRecord) lsdata.get(3)).getX()
									* ((float) (((UsageRecord) lsdata.get(3)).getY()
											- ((UsageRecord) lsdata.get(2)).getY())
									/ (((UsageRecord) lsdata.get(3)).getX()
											- ((UsageRecord) lsdata.get(2)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(3)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(4)).getX()) {
					pointflag4 = true;
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(4)).getY()
											- ((UsageRecord) lsdata.get(3)).getY())
									/ (((UsageRecord) lsdata.get(4)).getX()
											- ((UsageRecord) lsdata.get(3)).getX()))
									+ ((UsageRecord) lsdata.get(4)).getY()
									- ((UsageRecord) lsdata.get(4)).getX()
									* ((float) (((UsageRecord) lsdata.get(4)).getY()
											- ((UsageRecord) lsdata.get(3)).getY())
									/ (((UsageRecord) lsdata.get(4)).getX()
											- ((UsageRecord) lsdata.get(3)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(4)).getX()) {
					pointflag5 = true;
					move_x = ((UsageRecord) lsdata.get(4)).getX();
				}

				break;
			case 6:
				if (move_x > ((UsageRecord) lsdata.get(0)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(1)).getX()) {
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(1)).getY()
											- ((UsageRecord) lsdata.get(0)).getY())
									/ (((UsageRecord) lsdata.get(1)).getX()
											- ((UsageRecord) lsdata.get(0)).getX()))
									+ ((UsageRecord) lsdata.get(1)).getY()
									- ((UsageRecord) lsdata.get(1)).getX()
									* ((float) (((UsageRecord) lsdata.get(1)).getY()
											- ((UsageRecord) lsdata.get(0)).getY())
									/ (((UsageRecord) lsdata.get(1)).getX()
											- ((UsageRecord) lsdata.get(0)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(1)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(2)).getX()) {
					pointflag2 = true;
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(2)).getY()
											- ((UsageRecord) lsdata.get(1)).getY())
									/ (((UsageRecord) lsdata.get(2)).getX()
											- ((UsageRecord) lsdata.get(1)).getX()))
									+ ((UsageRecord) lsdata.get(2)).getY()
									- ((UsageRecord) lsdata.get(2)).getX()
									* ((float) (((UsageRecord) lsdata.get(2)).getY()
											- ((UsageRecord) lsdata.get(1)).getY())
									/ (((UsageRecord) lsdata.get(2)).getX()
											- ((UsageRecord) lsdata.get(1)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(2)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(3)).getX()) {
					pointflag3 = true;
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(3)).getY()
											- ((UsageRecord) lsdata.get(2)).getY())
									/ (((UsageRecord) lsdata.get(3)).getX()
											- ((UsageRecord) lsdata.get(2)).getX()))
									+ ((UsageRecord) lsdata.get(3)).getY()
									- ((UsageRecord) lsdata.get(3)).getX()
									* ((float) (((UsageRecord) lsdata.get(3)).getY()
											- ((UsageRecord) lsdata.get(2)).getY())
									/ (((UsageRecord) lsdata.get(3)).getX()
											- ((UsageRecord) lsdata.get(2)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(3)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(4)).getX()) {
					pointflag4 = true;
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(4)).getY()
											- ((UsageRecord) lsdata.get(3)).getY())
									/ (((UsageRecord) lsdata.get(4)).getX()
											- ((UsageRecord) lsdata.get(3)).getX()))
									+ ((UsageRecord) lsdata.get(4)).getY()
									- ((UsageRecord) lsdata.get(4)).getX()
									* ((float) (((UsageRecord) lsdata.get(4)).getY()
											- ((UsageRecord) lsdata.get(3)).getY())
									/ (((UsageRecord) lsdata.get(4)).getX()
											- ((UsageRecord) lsdata.get(3)).getX())));
				} else if (move_x > ((UsageRecord) lsdata.get(4)).getX()
						&& move_x <= ((UsageRecord) lsdata.get(5)).getX()) {
					pointflag5 = true;
					path.lineTo(
							move_x,
							move_x
									* ((float) (((UsageRecord) lsdata.get(5)).getY()
											- ((UsageRecord) lsdata.get(4)).getY())
									/ (((UsageRecord) lsdata.get(5)).getX()
											- ((UsageRecord) lsdata.get(4)).getX()))
									+ ((UsageRecord) lsdata.get(5)).getY()
									- ((UsageRecord) lsdata.get(5)).getX()
									* ((float) (((UsageRecord) lsdata.get(5)).getY()
											- ((UsageRecord) lsdata.get(4)).getY())
									/ (((UsageRecord) lsdata.get(5)).getX()
											- ((UsageRecord) lsdata.get(4)).getX())));
				} else if (move_x >= ((UsageRecord) lsdata.get(5)).getX()) {
					// A tip exactly on the sixth record's X also counts as past it here and sets
					// the final flag.
					pointflag6 = true;
					move_x = ((UsageRecord) lsdata.get(5)).getX();
				}
				break;
			// With no records or more than six, no segment is added and only the first flag is
			// ever true, while move_x still grows every frame.
			default:
				break;
			}

			// The path is stroked 5 design units wide in layoutwhite. The style is then switched
			// to FILL so that the circles from drawPoint come out solid.
			paint.setColor(context.getResources().getColor(R.color.layoutwhite));
			paint.setStyle(Paint.Style.STROKE);// 设置非填充
			paint.setStrokeWidth(getValues_x(5));// 笔宽5像素
			paint.setAntiAlias(true);// 锯齿不显示
			// 绘制路径
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);// 设置填充
			// 画第一个点
			if (pointflag1 && lsdata.size() > 0) {
				// Dashed vertical guide at the record's X plus 60 units: dashes 8 units long with
				// 2-unit gaps, starting from y 0 and continuing while a dash's end stays within
				// 300 units. At height 800 that makes 30 dashes, the last from 290 to 298.
				int startY = 0;
				int endY = getValues_y(8);
				while (endY <= getValues_y(300)) {
					canvas.drawLine(
						((UsageRecord) lsdata.get(0)).getX() + getValues_x(60),
							startY,
						((UsageRecord) lsdata.get(0)).getX() + getValues_x(60),
						endY, paintLine);
					startY = endY + getValues_y(2);
					endY = startY + getValues_y(8);
				}
				// Draws a filled circle of radius 8 units, centred 3 units left of and above the
				// record (at width 480 and height 800). The usage label goes 25 units left of the
				// point and 42 units above it, and the date sits at a fixed y of 330 units.
				drawPoint(canvas, (UsageRecord) lsdata.get(0), paint);
				// 画数字
				canvas.drawText(dcmFmt
										.format(((UsageRecord) lsdata.get(0))
												.getGprsScream())
								+ "M", ((UsageRecord) lsdata.get(0)).getX()
								- getValues_x(25),
						((UsageRecord) lsdata.get(0)).getY()
								- getValues_y(42), paintText);
				// 画日期
				canvas.drawText(((UsageRecord) lsdata.get(0)).getDate(),
						((UsageRecord) lsdata.get(0)).getX()
								- getValues_x(20), getValues_y(330), paintText);
			}
			// 画第二个点
			if (pointflag2) {
				// Same guide, marker and labels as for the first point, here for record 1; records
				// 2 to 4 repeat this below.
				int startY = 0;
				int endY = getValues_y(8);
				while (endY <= getValues_y(300)) {
					canvas.drawLine(
							((UsageRecord) lsdata.get(1)).getX()
									+ getValues_x(60), startY,
							((UsageRecord) lsdata.get(1)).getX()
									+ getValues_x(60), endY, paintLine);
					startY = endY + getValues_y(2);
					endY = startY + getValues_y(8);
				}
				drawPoint(canvas, (UsageRecord) lsdata.get(1), paint);
				// 画数字
				canvas.drawText(dcmFmt
										.format(((UsageRecord) lsdata.get(1))
												.getGprsScream())
								+ "M", ((UsageRecord) lsdata.get(1)).getX()
								- getValues_x(25),
						((UsageRecord) lsdata.get(1)).getY()
								- getValues_y(42), paintText);
				// 画日期
				canvas.drawText(((UsageRecord) lsdata.get(1)).getDate(),
						((UsageRecord) lsdata.get(1)).getX()
								- getValues_x(20), getValues_y(330), paintText);
			}
			// 画第三个点
			if (pointflag3) {
				int startY = 0;
				int endY = getValues_y(8);
				while (endY <= getValues_y(300)) {
					canvas.drawLine(
							((UsageRecord) lsdata.get(2)).getX()
									+ getValues_x(60), startY,
							((UsageRecord) lsdata.get(2)).getX()
									+ getValues_x(60), endY, paintLine);
					startY = endY + getValues_y(2);
					endY = startY + getValues_y(8);
				}
				drawPoint(canvas, (UsageRecord) lsdata.get(2), paint);
				// 画数字
				canvas.drawText(dcmFmt
										.format(((UsageRecord) lsdata.get(2))
												.getGprsScream())
								+ "M", ((UsageRecord) lsdata.get(2)).getX()
								- getValues_x(25),
						((UsageRecord) lsdata.get(2)).getY()
								- getValues_y(42), paintText);
				// 画日期
				canvas.drawText(((UsageRecord) lsdata.get(2)).getDate(),
						((UsageRecord) lsdata.get(2)).getX()
								- getValues_x(20), getValues_y(330), paintText);
			}
			// 画第四个点
			if (pointflag4) {
				int startY = 0;
				int endY = getValues_y(8);
				while (endY <= getValues_y(300)) {
					canvas.drawLine(
							((UsageRecord) lsdata.get(3)).getX()
									+ getValues_x(60), startY,
							((UsageRecord) lsdata.get(3)).getX()
									+ getValues_x(60), endY, paintLine);
					startY = endY + getValues_y(2);
					endY = startY + getValues_y(8);
				}
				drawPoint(canvas, (UsageRecord) lsdata.get(3), paint);
				// 画数字
				canvas.drawText(dcmFmt
										.format(((UsageRecord) lsdata.get(3))
												.getGprsScream())
								+ "M", ((UsageRecord) lsdata.get(3)).getX()
								- getValues_x(25),
						((UsageRecord) lsdata.get(3)).getY()
								- getValues_y(42), paintText);
				// 画日期
				canvas.drawText(((UsageRecord) lsdata.get(3)).getDate(),
						((UsageRecord) lsdata.get(3)).getX()
								- getValues_x(20), getValues_y(330), paintText);
			}
			// 画第五个点
			if (pointflag5) {
				int startY = 0;
				int endY = getValues_y(8);
				while (endY <= getValues_y(300)) {
					canvas.drawLine(
							((UsageRecord) lsdata.get(4)).getX()
									+ getValues_x(60), startY,
							((UsageRecord) lsdata.get(4)).getX()
									+ getValues_x(60), endY, paintLine);
					startY = endY + getValues_y(2);
					endY = startY + getValues_y(8);
				}
				drawPoint(canvas, (UsageRecord) lsdata.get(4), paint);
				// 画数字
				canvas.drawText(dcmFmt
										.format(((UsageRecord) lsdata.get(4))
												.getGprsScream())
								+ "M", ((UsageRecord) lsdata.get(4)).getX()
								- getValues_x(25),
						((UsageRecord) lsdata.get(4)).getY()
								- getValues_y(42), paintText);
				// 画日期
				canvas.drawText(((UsageRecord) lsdata.get(4)).getDate(),
						((UsageRecord) lsdata.get(4)).getX()
								- getValues_x(20), getValues_y(330), paintText);
			}
			// 画第六个点
			if (pointflag6) {
				// The sixth point gets its marker and labels but no dashed guide.
				drawPoint(canvas, (UsageRecord) lsdata.get(5), paint);
				// 画数字
				canvas.drawText(dcmFmt
										.format(((UsageRecord) lsdata.get(5))
												.getGprsScream())
								+ "M", ((UsageRecord) lsdata.get(5)).getX()
								- getValues_x(25),
						((UsageRecord) lsdata.get(5)).getY()
								- getValues_y(42), paintText);
				// 画日期
				canvas.drawText(((UsageRecord) lsdata.get(5)).getDate(),
						((UsageRecord) lsdata.get(5)).getX()
								- getValues_x(20), getValues_y(330), paintText);
			}
		}
	}

	/**
	 * 绘制点在线圈的位置
	 * 
	 * @param canvas
	 * @param usageRecord
	 * @param paint
	 */
	private void drawPoint(Canvas canvas, UsageRecord usageRecord, Paint paint) {
		/** 用类似CIRCLE的点绘制点 */
		canvas.drawCircle(usageRecord.getX() - getValues_x(6) / 2, usageRecord
				.getY()
				- getValues_y(6) / 2, getValues_x(8), paint);
	}

	/**
	 * 绘制点在线圈的位置--2
	 * 
	 * @param canvas
	 * @param usageRecord
	 */
	private void drawPoint(Canvas canvas, UsageRecord usageRecord) {
		// Bitmap version: compares gprsScream with the int threshold average2 and picks green when
		// below, yellow when equal and red when above. Each bitmap is shifted by half of its 35 by
		// 36 scaled size so it is centred on the record. With average2 at 0, as initData leaves
		// it, a record of 1.5 M draws red.
		try {
			/** 用图片绘制点 */
			if (usageRecord.getGprsScream() < average2) {// 以平均值为界限 上下标出 绿色点，红色点
				canvas.drawBitmap(greenpic, usageRecord.getX() - getValues_x(35) / 2, usageRecord.getY() - getValues_y(36) / 2, null);
			} else if (usageRecord.getGprsScream() == average2) {// 相等时候为黄色点表示
				canvas.drawBitmap(yellowpic, usageRecord.getX() - getValues_x(35) / 2, usageRecord.getY() - getValues_y(36) / 2, null);
			} else if (usageRecord.getGprsScream() > average2) {
				canvas.drawBitmap(redpic, usageRecord.getX() - getValues_x(35) / 2, usageRecord.getY() - getValues_y(36) / 2, null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 得到每天用量数据的 节点所在线上的XY坐标从GPRS换算成当前的点所在的位置
	 * 
	 * @param lsData
	 * @return ArrayList<UsageRecord>
	 */
	private ArrayList getLineLocation(ArrayList lsData) {
		// Builds a new UsageRecord for each input and copies every field, so the caller's list and
		// records are not modified. Only Y is changed.
		ArrayList<UsageRecord> loc = new ArrayList<UsageRecord>();
		for (Object object : lsData) {
			UsageRecord usageRecord = (UsageRecord) object;
			UsageRecord usageRecordLocation = new UsageRecord();
			// X is kept as is. Y is then raised by the scaled usage height, because screen Y grows
			// downward. With rectHeight 208, maxvalue 100 and gprsScream 50 the offset is 104, so
			// a record at Y 500 becomes 396.
			usageRecordLocation.setX(usageRecord.getX());
			// 根据每天用量值换算成 Y坐标
			usageRecordLocation.setY(usageRecord.getY()
					- getRectHeightByMaxM(maxvalue, usageRecord.getGprsScream()));
			usageRecordLocation.setChangeY(usageRecord.getChangeY());
			usageRecordLocation.setChangeY1(usageRecord.getChangeY1());
			usageRecordLocation.setDate(usageRecord.getDate());
			usageRecordLocation.setGprsScream(usageRecord.getGprsScream());
			usageRecordLocation.setWifiScream(usageRecord.getWifiScream());
			loc.add(usageRecordLocation);
		}
		return loc;
	}

	/**
	 * 将本地值 根据分辨率装换成Y间隔，传参 最大值
	 * 
	 * @param maxScream
	 * @return int
	 */
	private int getRectHeightByMaxM(float maxScream, float mingSream) {
		// The arithmetic is in float and then truncated: 208 / 100f * 50 = 104.0, giving 104. A
		// maxScream of 0 throws nothing: a positive usage gives infinity, which casts to
		// Integer.MAX_VALUE, and a usage of 0 gives NaN, which casts to 0.
		return (int) (rectHeight / maxScream * mingSream);
	}

	/**
	 * 得到平均值2
	 * 
	 * @param totalScream
	 */
	private void getAverageValue2(double totalScream) {
		// The cast truncates toward zero, so 12.9 becomes 12.
		average2 = (int) totalScream;
	}

	/**
	 * 根据分辨率 将宽度值，换算成所需要的值
	 * 
	 * @param x
	 * @return
	 */
	private int getValues_x(int x) {
		// Scales in float and then truncates. At width 720, getValues_x(35) is (int)52.5 = 52; at
		// width 480 every input maps to itself.
		return (int) (width / 480f * x);
	}

	/**
	 * 根据分辨率 将高度值，换算成所需要的值
	 * 
	 * @param y
	 * @return
	 */
	private int getValues_y(int y) {
		// Same as getValues_x but against 800: at height 1280, getValues_y(36) is (int)57.6 = 57.
		return (int) (height / 800f * y);
	}
}
