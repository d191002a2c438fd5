/*
 * Draws a live line chart of network traffic over the last 60 samples, with a KB axis, a seconds
 * axis, a clock and a WiFi or mobile icon. The constructor prepares paints and scaled icons, then
 * starts a DataSampler thread with this view. onDraw reads the package-visible fields data,
 * appFlowTotalIncream, nowTime and isGrpsState on each frame; apart from nowTime, this class only
 * initialises them. onTouchEvent sets isStopDraw while a finger is on the plot area and reports
 * the touched sample to the listener.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 实时流量折线图类
 *
 */

public class MyView extends View {
	private Paint paint;
	private Paint linePaint;

	private Paint dashLinePaint;

	private Paint textPaint;
	private Bitmap wifiBitmap;
	private Bitmap wifiCanvasBitmap;
	private Bitmap gprsBitmap;
	private Bitmap gprsCanvasBitmap;

	/**
	 * Chart origin: x of the Y axis (40dp) and y of the baseline (140dp), in pixels from the
	 * view's top-left corner.
	 */
	private int xPoint = Math.round(40 * DisplayUtil.getDensity());
	private int yPoint = Math.round(140 * DisplayUtil.getDensity());
	private int yScaleSize = 10;
	/**
	 * Right end of the plot, the screen width minus 40dp; for example, a 720px screen at density 2
	 * gives 640.
	 */
	private int xLength = Math.round(DisplayUtil.getScreenWidth() - 40 * DisplayUtil.getDensity());
	/**
	 * Height of the Y axis, 120dp; yScaleSize splits it into 10 KB steps.
	 */
	private int yLength = Math.round(120 * DisplayUtil.getDensity());
	/**
	 * Pixels per KB. It stays 0 until the first onDraw sets it.
	 */
	private int yScale;

	int maxDataSize = 60;
	/**
	 * Pixels between samples, leaving room for 61 points; with xLength 640 this is 640 / 61 = 10
	 * after integer division.
	 */
	private int XScale = xLength / (maxDataSize + 1);

	Context mContext;

	/**
	 * Raw list of sample values. onDraw casts each element to Integer, so only Integer values may
	 * be added.
	 */
	List data = new ArrayList();

	int appFlowTotalIncream;

	int appTotalFlow = 0;

	String nowTime;

	OnStateChangeListener onTouchPosChaListener;

	boolean isGrpsState;
	boolean isStopDraw;

	Handler handler = new RedrawHandler(this);

	/**
	 * Total received plus sent bytes from TrafficStats. The cast to int keeps only the low 32
	 * bits, so totals past Integer.MAX_VALUE wrap to negative.
	 */
	final int getAppTotalFlow() {
		return (int) (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
	}

	/**
	 * Current local time as an eight-character "HH:mm:ss" string, which onDraw splits into the
	 * seconds and the rest.
	 */
	final String getTime() {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		formatter.format(date);
		return formatter.format(date);
	}

	public MyView(Context context) {
		super(context);
		mContext = context;
		paint = new Paint();
		paint.setStrokeWidth(Math.round(1.5 * DisplayUtil.getDensity()));
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#b8bfc4"));

		dashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashLinePaint.setStyle(Style.FILL);
		dashLinePaint.setColor(Color.parseColor("#d3d7db"));
		dashLinePaint.setStrokeWidth(Math.round(1.5 * DisplayUtil.getDensity()));
		// Dash pattern of 7dp drawn and 7dp gap, starting at a phase of 1.
		dashLinePaint.setPathEffect(new DashPathEffect(new float[] { Math.round(7 * DisplayUtil.getDensity()),
				Math.round(7 * DisplayUtil.getDensity()), Math.round(7 * DisplayUtil.getDensity()),
				Math.round(7 * DisplayUtil.getDensity()) }, 1));
		dashLinePaint.setAntiAlias(true);

		BitmapFactory.decodeResource(this.getResources(), R.drawable.alarm);

		linePaint = new Paint();
		linePaint.setStrokeWidth(Math.round(1.5 * DisplayUtil.getDensity()));
		linePaint.setStyle(Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.parseColor("#4197e7"));

		textPaint = new Paint();
		textPaint.setStyle(Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint
				.setColor(Color.parseColor("#5e5a58"));
		textPaint.setTextSize((float) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
				MainApplication.getInstance().getResources().getDisplayMetrics())));

		// 实例化位图
		wifiBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.ic_low)).getBitmap();

		// Both status icons are scaled once to 10dp squares, so onDraw only has to draw them.
		wifiCanvasBitmap = Bitmap.createScaledBitmap(wifiBitmap, Math.round(10 * DisplayUtil.getDensity()),
				Math.round(10 * DisplayUtil.getDensity()), true);

		gprsBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.ic_down)).getBitmap();
		gprsCanvasBitmap = Bitmap.createScaledBitmap(gprsBitmap, Math.round(10 * DisplayUtil.getDensity()),
				Math.round(10 * DisplayUtil.getDensity()), true);

		// The clock text is set before the first draw; the sampler then refreshes it each second.
		nowTime = getTime();
		// Every constructed view starts its own sampler thread and passes this view to it.
		new Thread(new DataSampler(this)).start();

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawLine(xPoint, yPoint - yLength, xPoint, yPoint, paint);
		canvas.drawLine(xPoint, yPoint, xPoint, yPoint + Math.round(7 * DisplayUtil.getDensity()), paint);

		// The scale is recomputed only while appFlowTotalIncream is 10 or less; above that, the
		// previous value stays. At density 2, yScale = 240 / 10 = 24 px per KB.
		if (appFlowTotalIncream == 0 || appFlowTotalIncream <= 10) {
			yScale = (int) ((yLength) / yScaleSize);
		}

		// Ticks, labels and dashed grid lines appear only at i = 3, 6 and 9. Their labels read
		// 3KB, 6KB and 9KB, the values drawn at those heights.
		for (int i = 1; i < yScaleSize; i++) {
			if ((i % 3) == 0) {

				canvas.drawLine(xPoint, yPoint - yScale * i, xPoint - Math.round(3 * DisplayUtil.getDensity()), yPoint
						- yScale * i, paint);
				// textPaint keeps the size and color left at the end of the previous frame, so
				// these labels use 12sp #5e5a58 only on the first draw and 14sp #333333
				// afterwards.
				canvas.drawText(String.valueOf(i) + "KB", xPoint - Math.round(27 * DisplayUtil.getDensity()),
						(yPoint - yScale * i) + Math.round(3 * DisplayUtil.getDensity()), textPaint);
				canvas.drawLine(xPoint, yPoint - yScale * i, DisplayUtil.getScreenWidth(), yPoint - yScale * i,
						dashLinePaint);

			}

		}

		textPaint.setTextSize((float) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
				MainApplication.getInstance().getResources().getDisplayMetrics())));

		// Ticks fall every 10 samples, and the label at index i reads -(60 - i)s; for example, i =
		// 40 gives "-20s". The shorter "0s" label is shifted left by only 7dp.
		for (int i = 0; i <= maxDataSize; i++) {
			if ((i % 10) == 0) {
				canvas.drawLine(xPoint + XScale * i, yPoint, xPoint + XScale * i, yPoint
						+ Math.round(7 * DisplayUtil.getDensity()), textPaint);
				if (i == 0) {

					canvas.drawText("-60s", xPoint + XScale * i - Math.round(14 * DisplayUtil.getDensity()), yPoint
							+ Math.round(22 * DisplayUtil.getDensity()), textPaint);
				} else if (i == 10) {

					canvas.drawText("-50s", xPoint + XScale * i - Math.round(14 * DisplayUtil.getDensity()), yPoint
							+ Math.round(22 * DisplayUtil.getDensity()), textPaint);

				} else if (i == 20) {

					canvas.drawText("-40s", xPoint + XScale * i - Math.round(14 * DisplayUtil.getDensity()), yPoint
							+ Math.round(22 * DisplayUtil.getDensity()), textPaint);
				} else if (i == 30) {

					canvas.drawText("-30s", xPoint + XScale * i - Math.round(14 * DisplayUtil.getDensity()), yPoint
							+ Math.round(22 * DisplayUtil.getDensity()), textPaint);
				} else if (i == 40) {

					canvas.drawText("-20s", xPoint + XScale * i - Math.round(14 * DisplayUtil.getDensity()), yPoint
							+ Math.round(22 * DisplayUtil.getDensity()), textPaint);
				} else if (i == 50) {

					canvas.drawText("-10s", xPoint + XScale * i - Math.round(14 * DisplayUtil.getDensity()), yPoint
							+ Math.round(22 * DisplayUtil.getDensity()), textPaint);
				} else if (i == 60) {

					canvas.drawText("0s", xPoint + XScale * i - Math.round(7 * DisplayUtil.getDensity()), yPoint
							+ Math.round(22 * DisplayUtil.getDensity()), textPaint);
				}

			}

		}

		// The baseline is drawn as three segments that together span from the left edge to the
		// screen width.
		canvas.drawLine(0f, yPoint, xPoint, yPoint, paint);

		canvas.drawLine(xPoint, yPoint, xLength, yPoint, paint);

		canvas.drawLine(xLength, yPoint, DisplayUtil.getScreenWidth(), yPoint, paint);

		// A segment needs two points. Sample i sits at x = xPoint + i * XScale and y = yPoint -
		// value * yScale, so with yScale 24 a value of 3 is 72 px up, on the 3KB grid line.
		if (data.size() > 1) {
			for (int i = 1; i < data.size(); i++) {

				canvas.drawLine(xPoint + ((i - 1) * XScale), yPoint - (Integer) data.get(i - 1) * yScale, xPoint + XScale
						* i, yPoint - (Integer) data.get(i) * yScale, linePaint);
			}
		}

		textPaint.setColor(Color.parseColor("#ff267e"));
		textPaint.setTextSize((float) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f,
				MainApplication.getInstance().getResources().getDisplayMetrics())));

		// For "14:05:09", the seconds "09" are drawn large and pink at xLength, and "14:05:" is
		// drawn smaller, 40dp to the left.
		canvas.drawText(nowTime.substring( nowTime.length()-2), xLength,
				Math.round(27 * DisplayUtil.getDensity()), textPaint);
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextSize((float) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
				MainApplication.getInstance().getResources().getDisplayMetrics())));
		canvas.drawText(nowTime.substring(0, nowTime.length() - 2), xLength
				- Math.round(40 * DisplayUtil.getDensity()), Math.round(27 * DisplayUtil.getDensity()), textPaint);

		// isGrpsState selects the mobile icon, otherwise the WiFi icon; either is drawn 50dp left
		// of xLength.
		if (isGrpsState) {
			canvas.drawBitmap(gprsCanvasBitmap, xLength - Math.round(50 * DisplayUtil.getDensity()),
					Math.round(17 * DisplayUtil.getDensity()), null);

		} else {
			canvas.drawBitmap(wifiCanvasBitmap, xLength - Math.round(50 * DisplayUtil.getDensity()),
					Math.round(17 * DisplayUtil.getDensity()), null);
		}

	}

	//响应滑动监听事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = Math.round(event.getX());

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Only touches strictly inside the plot count. A position is reported only when x
			// falls exactly on a sample column: with xPoint 80 and XScale 10, x = 130 gives 5 and
			// x = 131 gives -1.
			if (x > xPoint && x < xLength) {
				isStopDraw = true;
				int position = -1;
				if ((x - xPoint) % XScale == 0) {
					position = (x - xPoint) / XScale;
				}
				// The listener has no null check, so it must be set before any touch reaches the
				// view.
				onTouchPosChaListener.onStateChanged(isStopDraw, position);
			}

			break;
		// Lifting the finger clears the stop flag and reports -1 as no position.
		case MotionEvent.ACTION_UP:
			isStopDraw = false;
			onTouchPosChaListener.onStateChanged(isStopDraw, -1);
			break;
		default:
			break;

		}
		// Returning true keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	public void setOnTouchPosChaListener(OnStateChangeListener onTouchPosChaListener) {
		this.onTouchPosChaListener = onTouchPosChaListener;
	}

}
