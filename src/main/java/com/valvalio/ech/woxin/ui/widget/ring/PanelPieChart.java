/*
 * Draws a pie or ring chart whose slices come from percentages, either all at once or swept in
 * step by step, with an optional colour legend. The attribute constructor parses comma-separated
 * colours, percents and names. init then builds the paints and turns each percent into degrees,
 * adding the end angle into total. Before the next draw, PieChartPreDrawListener sets the centre,
 * radius, arc rectangle and legend origin from the measured size. When animating, onDraw posts
 * messages to PieChartAnimationHandler, which grows currAngle and currentIndex and invalidates
 * until total is reached; both helpers read and write this view's package-private fields directly.
 */
package com.valvalio.ech.woxin.ui.widget.ring;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.valvalio.ech.woxin.R;

public class PanelPieChart extends View {
	/**
	 * 扇形饼图 设置扇形饼图的每个扇形块颜色，正常情况下每个块的颜色个数要和扇形块的个数相等的，
	 * 扇形块个数多于颜色个数时，颜色循环利用
	 */
	public int[] colors = { Color.parseColor("#20AFF9"),
			Color.parseColor("#E40177"), Color.parseColor("#90C31E"),
			Color.parseColor("#EEAF24"), Color.parseColor("#ECF413"),
			Color.parseColor("#1a7bb1"), Color.parseColor("#FF7F3B"),
			Color.parseColor("#800000") };

	/**
	 * One slice paint per colour, built in init with scaleStyle and circleWidth; slices take index
	 * i % colors.length, so with 8 colours the ninth slice reuses the first paint.
	 */
	private Paint[] arrPaintArc;
	/**
	 * Fill-only paints in the same colours for the legend squares, indexed like arrPaintArc.
	 */
	private Paint[] saclePaintArc;
	/**
	 * Kept so startAnimation can run init again when it restarts the chart.
	 */
	private Context mContext;

	/**
	 * 扇形饼图 动画效果 起始角度 -90 从Y轴正方向开始绘制
	 */
	public static final float DEFAULT_START_ANGLE = -90f;
	/**
	 * Canvas.drawArc measures degrees clockwise from the positive x axis, so slices run clockwise
	 * from here; this is also the base for total, currAngle and the handler's slice bounds.
	 */
	float startAngle = DEFAULT_START_ANGLE;

	/**
	 * 扇形饼图 动画效果 单位时间转过的角度 设置该值越小，绘制的圆弧越细腻
	 */
	public static final float DEFAULT_UNIT_ANGLE = 4f;
	/**
	 * Degrees added to currAngle per handler message; onDraw also adds it to the current wedge, so
	 * the first animated frame already shows unitAngle degrees.
	 */
	float unitAngle = DEFAULT_UNIT_ANGLE;

	/**
	 * 饼图的环形宽度 默认50单位
	 */
	public static final float DEFAULT_CIRCLE_WIDTH = 50f;
	/**
	 * Stroke width of the slice and background paints, also subtracted from the radius in
	 * PieChartPreDrawListener.
	 */
	float circleWidth = DEFAULT_CIRCLE_WIDTH;

	/**
	 * 饼图中圆心坐标和半径
	 */
	float cirX, cirY, radius;

	/**
	 * 饼图动画扇形绘制矩形范围
	 */
	RectF arcRF0;

	/**
	 * 饼图 记录当前已旋转的角度
	 */
	float currAngle = startAngle;

	/**
	 * 饼图 各扇形角度从起始角度开始累加后的终止角度，动画旋转到该值时结束
	 */
	float total = startAngle;

	/**
	 * 画笔 绘制饼图内容显示 如百分比 或者 标识
	 */
	private Paint PaintText = null;

	/**
	 * 各个阶段的占比 值 范围0--100 如{12,23,8,11,46}
	 */
	float[] mPercents = null;

	/**
	 * 各个阶段的占比 名称 如{"项目1","项目2","项目3","项目4","项目5"}
	 */
	String[] mPercentNames = null;

	/**
	 * 当前绘制扇形的索引 便于mPercents中对应索引的取值
	 */
	int currentIndex = 0;

	/**
	 * 标识框宽度 定义
	 */
	private float scaleColorAreaWidth = DEFAULT_SCALE_COLOR_AREA_WIDTH;
	/**
	 * 标识框默认宽度、高度
	 */
	public static final float DEFAULT_SCALE_COLOR_AREA_WIDTH = 25f;
	public static final float DEFAULT_SCALE_COLOR_AREA_HEIGHT = 25f;

	/**
	 * 标识框高度
	 */
	float scaleColorAreaHeight = DEFAULT_SCALE_COLOR_AREA_HEIGHT;

	/**
	 * 是否需要动画显示属性
	 */
	private boolean isAnimation = false;

	/**
	 * 是否需要显示标识
	 */
	boolean isShowScale = false;

	/**
	 * 标识显示的位置 默认显示在右边0:上方，1:下方，2:左边，3:右边
	 */
	public static final int SCALECOLOR_ALIGN_TOP = 0;
	public static final int SCALECOLOR_ALIGN_BOTTOM = 1;
	public static final int SCALECOLOR_ALIGN_LEFT = 2;
	public static final int SCALECOLOR_ALIGN_RIGHT = 3;
	/**
	 * Read by PieChartPreDrawListener only when isShowScale is true; a value outside 0 to 3
	 * matches no case there and leaves centre and radius unchanged.
	 */
	int scaleColorAlign = SCALECOLOR_ALIGN_RIGHT;

	/**
	 * 标示列间的间隙
	 */
	public static final float DEFAULT_COLS_MARGIN = 20f;
	private float scaleColorColsMargin = DEFAULT_COLS_MARGIN;

	/**
	 * 标示行之间的间隙
	 */
	public static final float DEFAULT_ROWS_MARGIN = 20f;
	float scaleColorRowsMargin = DEFAULT_ROWS_MARGIN;

	/**
	 * 标识框左边的偏移量 用于控制标示的左边位置
	 */
	public static final float DEFAULT_LEFT = 40f;
	float scaleColorAlignLeft = DEFAULT_LEFT;

	/**
	 * 标识框顶部的偏移量 用于控制标示的起始位置
	 */
	public static final float DEFAULT_TOP = 40f;
	float scaleColorAlignTop = DEFAULT_TOP;

	/**
	 * Field initialisers run before the constructor reads attributes, so these start from
	 * DEFAULT_LEFT and DEFAULT_TOP; PieChartPreDrawListener overwrites the left for right
	 * alignment and the top for bottom, left and right alignment.
	 */
	float scaleColorLeft = scaleColorAlignLeft;

	float scaleColorTop = scaleColorAlignTop;

	/**
	 * 屏幕的宽度，高度 单位 像素
	 */
	private float screenWidth = 0f;
	private float screenHeight = 0f;

	/**
	 * 标识框的列数 默认为一列
	 */
	public static final int DEFAULT_COLS = 1;
	/**
	 * Legend items fill each row left to right, this many per row; it also divides the available
	 * width into columns in init.
	 */
	private int scaleColorCols = DEFAULT_COLS;

	/**
	 * 标识框列的宽度 默认为0 后期执行过程中会自动计算 和屏幕宽度、左偏移量 和标识框列数 有关系
	 */
	private float scaleColorColWidth = 0f;

	/** 饼图内部的背景色 **/
	public static final int INNER_BACKGROUND_CIRCLE_COLOR = Color.argb(90, 220, 220,
			220);

	/** ## 饼图内部的背景色画笔 **/
	private Paint innerBackgroundCirclePaint = null;

	/**
	 * 扇形饼图 绘制扇形的样式 填充 or 空心
	 */
	private Paint.Style scaleStyle = Paint.Style.FILL;
	/**
	 * Attribute values handled by initScaleStyle; any other value keeps FILL with isCircle true.
	 */
	public static final int SCALE_STYLE_FILL = 0;
	public static final int SCALE_STYLE_STROKE = 1;
	public static final int SCALE_STYLE_FILL_AND_STROKE = 2;

	/** ## 暂停处理 标识 默认不暂停 **/
	boolean isPause = false;

	/** ## 解决绘制完成后再行绘制的问题 标示是否画完 **/
	private boolean isFinished = false;

	/** ## 判断是否为空心圆 目前分为：实心圆 和空心圆 **/
	private boolean isCircle = true;

	/**
	 * Created during field initialisation, so it runs on the thread that builds the view; it
	 * receives the animation messages posted by onDraw and startAnimation.
	 */
	Handler handler = new PieChartAnimationHandler(this);

	/**
	 * 饼图各个项所占角度数据
	 */
	float percentages[];

	public PanelPieChart(Context context) {
		super(context);
		init(context);
	}

	public PanelPieChart(Context context, AttributeSet set) {
		super(context, set);

		TypedArray ta = context.obtainStyledAttributes(set,
				R.styleable.PanelPieChart);
		isAnimation = ta.getBoolean(
				R.styleable.PanelPieChart_isAnimation, false);
		startAngle = ta.getFloat(R.styleable.PanelPieChart_startAngle,
				DEFAULT_START_ANGLE);
		unitAngle = ta.getFloat(R.styleable.PanelPieChart_unitAngle,
				DEFAULT_UNIT_ANGLE);
		// getDimension returns pixels converted from the attribute's unit; the fallback 50 is used
		// as pixels directly.
		circleWidth = ta.getDimension(R.styleable.PanelPieChart_circleWidth,
				DEFAULT_CIRCLE_WIDTH);

		isShowScale = ta.getBoolean(
				R.styleable.PanelPieChart_isShowScale, false);
		// 3 is SCALECOLOR_ALIGN_RIGHT.
		scaleColorAlign = ta.getInt(
				R.styleable.PanelPieChart_scaleColorAlign, 3);
		scaleColorCols = ta.getInt(
				R.styleable.PanelPieChart_scaleColorCols,
				DEFAULT_COLS);
		scaleColorAlignLeft = ta.getDimension(
				R.styleable.PanelPieChart_scaleColorAlignLeft,
				DEFAULT_LEFT);
		scaleColorAlignTop = ta.getDimension(
				R.styleable.PanelPieChart_scaleColorAlignTop,
				DEFAULT_TOP);
		scaleColorAreaWidth = ta.getDimension(
				R.styleable.PanelPieChart_scaleColorAreaWidth,
				DEFAULT_SCALE_COLOR_AREA_WIDTH);
		scaleColorAreaHeight = ta.getDimension(
				R.styleable.PanelPieChart_scaleColorAreaHeight,
				DEFAULT_SCALE_COLOR_AREA_HEIGHT);
		scaleColorColsMargin = ta.getDimension(
				R.styleable.PanelPieChart_scaleColorColsMargin,
				DEFAULT_COLS_MARGIN);
		scaleColorRowsMargin = ta.getDimension(
				R.styleable.PanelPieChart_scaleColorRowsMargin,
				DEFAULT_ROWS_MARGIN);

		int styleValue = ta.getInt(R.styleable.PanelPieChart_scaleStyle,
				SCALE_STYLE_FILL);
		// Null or empty lists leave the current arrays in place: the default colours, and null
		// percents and names.
		String scaleColorsText = ta
				.getString(R.styleable.PanelPieChart_scaleColors);
		String piechart_percents = ta
				.getString(R.styleable.PanelPieChart_percents);
		String piechart_names = ta
				.getString(R.styleable.PanelPieChart_percentNames);

		ta.recycle();

		// 初始化饼图ring的绘图模式
		initScaleStyle(styleValue);
		// 初始化饼图ring的内部每种分段颜色
		initScaleColors(scaleColorsText);
		// 初始化饼图ring内的各个项所占比例数据
		initPercents(piechart_percents);
		// 初始化饼图的各个项所代表的名称
		initPercentNames(piechart_names);
		// init has to run last: it sizes the paint arrays from colors, applies scaleStyle, and
		// derives angles from mPercents, all of which are set just above.
		init(context);
	}

	/**
	 * 画饼图
	 * 
	 * @param canvas
	 *            画布
	 * @param start
	 *            起始角度
	 * @param ange
	 *            扇形旋转角度
	 * @param p
	 *            画笔
	 */
	private void doMyDraw(Canvas canvas, float start, float ange, Paint p) {
		// isCircle is passed as useCenter: true closes each arc to the centre as a wedge, while
		// false (stroke style) draws only the arc, so the chart becomes a ring.
		canvas.drawArc(arcRF0, start, ange, isCircle, p);
	}

	/**
	 * 初始化各个属性值
	 * 
	 * @param context
	 *            Context
	 */
	@SuppressLint("NewApi")
	private void init(Context context) {
		mContext = context;

		// 获取屏幕信息
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		// The legend column width uses the screen width, not the view width, minus
		// scaleColorAlignLeft on both sides, split evenly: 1080 px, 40 px and 2 columns give 500
		// px per column.
		screenWidth = dm.widthPixels;

		// 计算标识显示列的平均宽度 默认为0
		scaleColorColWidth = (screenWidth - (scaleColorAlignLeft * 2))
				/ scaleColorCols;

		// 是否绘图完毕，暂停处理初始化
		isFinished = false;
		isPause = false;
		// Resetting index and angles makes a restart sweep from startAngle again; total must be
		// reset because initTotalPercentages adds onto it, or each restart would push the end
		// angle further.
		currentIndex = 0;
		currAngle = startAngle;
		total = startAngle;

		// 关闭硬件加速，使用软件层绘制
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			// setLayerType exists only from API 11, hence the version check.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		// 添加视图树的绘制监听时间
		getViewTreeObserver().addOnPreDrawListener(
				new PieChartPreDrawListener(this));

		// A 1 px inner blur shared by every slice and legend paint.
		BlurMaskFilter bf = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);

		// 初始话扇形饼图各扇形颜色画笔
		arrPaintArc = new Paint[colors.length];
		saclePaintArc = new Paint[colors.length];
		for (int i = 0; i < colors.length; i++) {
			arrPaintArc[i] = new Paint();
			arrPaintArc[i].setStrokeWidth(circleWidth);
			arrPaintArc[i].setAntiAlias(true);
			arrPaintArc[i].setStyle(scaleStyle);
			arrPaintArc[i].setColor(colors[i]);
			arrPaintArc[i].setMaskFilter(bf);

			saclePaintArc[i] = new Paint();
			saclePaintArc[i].setAntiAlias(true);
			saclePaintArc[i].setStyle(Paint.Style.FILL);
			saclePaintArc[i].setColor(colors[i]);
			saclePaintArc[i].setMaskFilter(bf);
		}

		// 饼图内部背景的画笔
		if (innerBackgroundCirclePaint == null) {
			// The background and text paints are created once only; later init calls keep the
			// style and width they were first given.
			innerBackgroundCirclePaint = new Paint();
			innerBackgroundCirclePaint.setColor(INNER_BACKGROUND_CIRCLE_COLOR);
			innerBackgroundCirclePaint.setStyle(scaleStyle);
			innerBackgroundCirclePaint.setStrokeWidth(circleWidth);
			innerBackgroundCirclePaint.setAntiAlias(true);
		}

		// 标识画笔初始化
		if (PaintText == null) {
			PaintText = new Paint();
			PaintText.setColor(Color.BLUE);
			// The text size is in raw pixels, not scaled by screen density.
			PaintText.setTextSize(22);
		}

		// 计算各个段位所占饼图的角度值
		initTotalPercentages();
	}

	/**
	 * 初始化饼图内各扇形块的名称
	 */
	private void initPercentNames(String names_str) {
		if (names_str != null && !"".equals(names_str)) {
			String[] names = names_str.split(",");
			if (names != null && names.length > 0) {
				mPercentNames = new String[names.length];
				for (int i = 0; i < names.length; i++) {
					mPercentNames[i] = names[i];
				}
			}
		}
	}

	/**
	 * 初始化饼图内各扇形块的占比值
	 */
	private void initPercents(String percents_str) {
		if (percents_str != null && !"".equals(percents_str)) {
			String[] percentsStr = percents_str.split(",");
			if (percentsStr != null && percentsStr.length > 0) {
				mPercents = new float[percentsStr.length];
				for (int i = 0; i < percentsStr.length; i++) {
					try {
						// An entry that fails to parse becomes 0, so "12,x,30" yields {12, 0, 30}
						// and stays aligned with the names.
						mPercents[i] = Float.parseFloat(percentsStr[i]);
					} catch (Exception e) {
						mPercents[i] = 0;
					}
				}
			}
		}
	}

	/**
	 * 初始化饼图内部每种颜色值
	 * 
	 * @param scaleColorsText
	 *            格式为：#34B6C6,#ADE5EC,#FE9229,#00A1AC,#EE9BA1
	 */
	private void initScaleColors(String scaleColorsText) {
		if (scaleColorsText != null && !"".equals(scaleColorsText)) {
			String[] colorArr = scaleColorsText.split(",");
			if (colorArr != null && colorArr.length > 0) {
				colors = new int[colorArr.length];
				for (int i = 0; i < colorArr.length; i++) {
					// Color.parseColor throws IllegalArgumentException on an entry it cannot read,
					// and that exception leaves the constructor.
					colors[i] = Color.parseColor(colorArr[i]);
				}
			}
		}
	}

	/**
	 * 初始化饼图的样式设置：0 填充，1 空心，2 填充并描边
	 */
	private void initScaleStyle(int style) {
		switch (style) {
		case 0:
			scaleStyle = Paint.Style.FILL;
			this.isCircle = true;
			break;
		case 1:
			scaleStyle = Paint.Style.STROKE;
			this.isCircle = false;
			break;
		case 2:
			scaleStyle = Paint.Style.FILL_AND_STROKE;
			this.isCircle = true;
			break;
		default:
			break;
		}
	}

	/**
	 * 计算饼图中各个扇形块所占的角度，为后续的绘制提供数据
	 */
	private void initTotalPercentages() {
		// Each percent becomes degrees rounded to two decimals: 12 gives 43.2, and 100/3 gives
		// 119.9988, which rounds to 120.0. {12,23,8,11,46} starting from -90 ends with total 270;
		// the percents need not add up to 100. With null or empty mPercents, percentages keeps its
		// old value.
		if (mPercents != null && mPercents.length > 0) {
			percentages = new float[mPercents.length];
			float enValue = 0;
			for (int i = 0; i < mPercents.length; i++) {
				enValue = 360 * (mPercents[i] / 100);
				enValue = (Math.round(enValue * 100)) / 100f;
				percentages[i] = enValue;
				total += percentages[i];
			}
		}
	}

	/**
	 * 绘制combine不同的饼图(开始角度由combine控制)
	 * 
	 * @param canvas
	 *            画布
	 * @param combine
	 *            动画终止的块所在的索引
	 * @return 绘制结束时的起始值
	 */
	private float onDrawForPercents(Canvas canvas, int combine) {
		// Draws the first combine slices end to end and returns where the next one starts: with
		// combine 2 and the angles 43.2 and 82.8, that is -90 + 43.2 + 82.8 = 36.
		float start = startAngle;
		for (int i = 0; i < combine; i++) {
			doMyDraw(canvas, start, percentages[i], arrPaintArc[i
					% colors.length]);
			start += percentages[i];
		}
		return start;
	}

	/**
	 * Draws nothing unless isShowScale is set. Items form a grid: a colour square followed by
	 * "name value%". With 2 columns, item 3 is in row 2, column 1: left = scaleColorLeft +
	 * scaleColorColWidth, top = scaleColorTop + rowsMargin + areaHeight.
	 */
	private void onDrawScaleLegend(Canvas canvas) {
		if (isShowScale) {
			int scaleStrLen = mPercents == null ? 0 : mPercents.length;
			int row, col;
			float areaLeft, areaRight, areaTop, areaButtom, strX, strY;
			for (int i = 0; i < scaleStrLen; i++) {
				row = i / scaleColorCols;
				col = i % scaleColorCols;
				// col is never negative, so this always adds 1; rows count from 1, and areaTop
				// subtracts the 1 again.
				if (i == 0 || col >= 0) {
					row += 1;
				}
				areaLeft = scaleColorLeft + col * scaleColorColWidth;
				areaRight = areaLeft + scaleColorAreaWidth;
				areaTop = scaleColorTop + (row - 1)
						* (scaleColorRowsMargin + scaleColorAreaHeight);
				areaButtom = areaTop + scaleColorAreaHeight;

				strX = areaRight + scaleColorColsMargin;
				// The text baseline sits half a square-plus-margin below the square's top, for
				// example (25 + 20) / 2 = 22.5 px down.
				strY = areaTop
						+ (scaleColorAreaHeight + scaleColorRowsMargin) / 2f;

				canvas.drawRect(areaLeft, areaTop, areaRight, areaButtom,
						saclePaintArc[i % colors.length]);

				String text = "";
				if (mPercentNames != null && i < mPercentNames.length) {
					text += mPercentNames[i] + " ";
				}
				if (mPercents != null && i < mPercents.length) {
					// A float is concatenated here, so 12 shows as "12.0%".
					text += mPercents[i] + "%";
				}
				canvas.drawText(text, strX, strY, PaintText);
			}
		}
	}

	/**
	 * 停止绘图
	 */
	public void finishAnimation() {
		if (isAnimation) {
			// Jumps to the last frame: currAngle = total - unitAngle makes onDraw's test currAngle
			// + unitAngle >= total pass, so the last wedge closes at total, the legend is drawn
			// and isFinished is set.
			currentIndex = mPercents == null ? 0 : mPercents.length - 1;
			currAngle = total - unitAngle;
			invalidate();
		}
	}

	public float getCircleWidth() {
		return circleWidth;
	}

	public int[] getColors() {
		return colors;
	}

	public int getScaleColorAlign() {
		return scaleColorAlign;
	}

	public float getScaleColorAlignLeft() {
		return scaleColorAlignLeft;
	}

	public float getScaleColorAlignTop() {
		return scaleColorAlignTop;
	}

	public float getScaleColorAreaHeight() {
		return scaleColorAreaHeight;
	}

	public float getScaleColorAreaWidth() {
		return scaleColorAreaWidth;
	}

	public float getScaleColorColsMargin() {
		return scaleColorColsMargin;
	}

	public float getScaleColorLeft() {
		return scaleColorLeft;
	}

	public float getScaleColorRowsMargin() {
		return scaleColorRowsMargin;
	}

	public float getScaleColorTop() {
		return scaleColorTop;
	}

	public Paint.Style getScaleStyle() {
		return scaleStyle;
	}

	public float getStartAngle() {
		return startAngle;
	}

	public float getUnitAngle() {
		return unitAngle;
	}

	public String[] getmPercentNames() {
		return mPercentNames;
	}

	public float[] getmPercents() {
		return mPercents;
	}

	public boolean isAnimation() {
		return isAnimation;
	}

	public boolean isPause() {
		return isPause;
	}

	public boolean isShowScale() {
		return isShowScale;
	}

	/**
	 * Clears to transparent and draws the full background circle in the arc rectangle. It then
	 * draws either every slice at once, or completed slices plus a growing wedge for currentIndex.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// 背景不绘制，透明色即可
		canvas.drawColor(Color.TRANSPARENT);
		// 绘制内部背景
		doMyDraw(canvas, 0, 360, innerBackgroundCirclePaint);

		// Without animation, every slice and then the legend are drawn in one pass; scaleStrLen is
		// 0 when no percents were given.
		if (!isAnimation) {
			int scaleStrLen = mPercents == null ? 0 : mPercents.length;
			onDrawForPercents(canvas, scaleStrLen);
			onDrawScaleLegend(canvas);
		} else {

			// 绘制已经绘制过的所有扇块，index
			float start = onDrawForPercents(canvas, currentIndex);
			// 当前项目
			doMyDraw(canvas, start, currAngle - start + unitAngle,
					arrPaintArc[currentIndex % colors.length]);

			// The current wedge runs from the end of the completed slices to currAngle +
			// unitAngle; at the start, currAngle -90 and start -90 give a 4° wedge. Once that
			// reaches total, the legend shows, and isFinished makes startAnimation restart rather
			// than resume.
			if (currAngle + unitAngle >= total) {
				onDrawScaleLegend(canvas);
				isFinished = true;
			}

			// 每次绘制后投递30条延时消息，推进动画
			for (int i = 0; i < 30; i++) {
				// Each message advances currAngle by unitAngle. While the angle is below total, it
				// also invalidates, which leads to another onDraw and more messages. Messages left
				// over after the end still raise currAngle but no longer redraw.
				handler.sendEmptyMessageDelayed(0, 10);
			}
		}
	}

	/**
	 * 暂停
	 */
	public void pauseAnimation() {
		if (isAnimation) {
			// Only sets the flag: the handler then ignores messages, so no invalidate follows and
			// no new messages are posted.
			isPause = true;
		}
	}

	/**
	 * Only stored; the paints and radius use it after the next init and the pre-draw pass it
	 * schedules.
	 */
	public void setCircleWidth(float circleWidth) {
		this.circleWidth = circleWidth;
	}

	/**
	 * Paint arrays are sized from this array in init, so it takes effect when init runs again, as
	 * in startAnimation's restart branch.
	 */
	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setIsAnimation(boolean isAnimation) {
		this.isAnimation = isAnimation;
	}

	public void setIsPause(boolean isPause) {
		this.isPause = isPause;
	}

	public void setIsShowScale(boolean isShowScale) {
		this.isShowScale = isShowScale;
	}

	public void setScaleColorAlign(int scaleColorAlign) {
		this.scaleColorAlign = scaleColorAlign;
	}

	/**
	 * Feeds the legend column width in init and scaleColorLeft in the pre-draw pass, so it applies
	 * from the next init.
	 */
	public void setScaleColorAlignLeft(float scaleColorAlignLeft) {
		this.scaleColorAlignLeft = scaleColorAlignLeft;
	}

	public void setScaleColorAlignTop(float scaleColorAlignTop) {
		this.scaleColorAlignTop = scaleColorAlignTop;
	}

	public void setScaleColorAreaHeight(float scaleColorAreaHeight) {
		this.scaleColorAreaHeight = scaleColorAreaHeight;
	}

	public void setScaleColorAreaWidth(float scaleColorAreaWidth) {
		this.scaleColorAreaWidth = scaleColorAreaWidth;
	}

	public void setScaleColorColsMargin(float scaleColorColsMargin) {
		this.scaleColorColsMargin = scaleColorColsMargin;
	}

	/**
	 * PieChartPreDrawListener may overwrite this on its next pass, depending on alignment.
	 */
	public void setScaleColorLeft(float scaleColorLeft) {
		this.scaleColorLeft = scaleColorLeft;
	}

	public void setScaleColorRowsMargin(float scaleColorRowsMargin) {
		this.scaleColorRowsMargin = scaleColorRowsMargin;
	}

	public void setScaleColorTop(float scaleColorTop) {
		this.scaleColorTop = scaleColorTop;
	}

	/**
	 * isCircle, which picks wedge or arc, is set only by initScaleStyle; paints read scaleStyle in
	 * init.
	 */
	public void setScaleStyle(Paint.Style scaleStyle) {
		this.scaleStyle = scaleStyle;
	}

	/**
	 * total, currAngle and the slice bounds are derived from startAngle in init and setmPercents,
	 * so set it before those run.
	 */
	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	public void setUnitAngle(float unitAngle) {
		this.unitAngle = unitAngle;
	}

	public void setmPercentNames(String[] mPercentNames) {
		this.mPercentNames = mPercentNames;
	}

	/**
	 * Angles and total are derived here and in init, which runs from the constructors and from
	 * startAnimation.
	 */
	public void setmPercents(float[] mPercents) {
		this.mPercents = mPercents;
		// currentIndex and currAngle keep their current values here.
		total = startAngle;
		initTotalPercentages();
	}

	/**
	 * 开始或恢复动画
	 */
	public void startAnimation() {
		if (isAnimation) {
			// A paused, unfinished sweep resumes with a single message; anything else is reset by
			// init and redrawn from startAngle.
			if (isPause && !isFinished) {
				// 恢复绘图
				if (isPause) {
					isPause = false;
				}
				handler.sendEmptyMessageDelayed(0, 10);
			} else {
				// init also registers a new PieChartPreDrawListener, so the centre and rectangle
				// are recomputed before the next frame.
				init(mContext);
				invalidate();
			}

		}
	}

}
