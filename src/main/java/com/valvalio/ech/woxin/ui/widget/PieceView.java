/*
 * Draws a pie chart from a list of ChartPalette slices, each giving a color through getIndex and a
 * fraction of the circle through getSize. setListDrawUnitDatas replaces the slices while holding a
 * lock on the list and then requests a redraw that may be issued from any thread. onDraw holds the
 * same lock while drawing.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.ChartPalette;

import java.util.LinkedList;
import java.util.List;

/**
 * 流量饼状图类
 */
public class PieceView extends View {

	public static final String TAG = "PieceView";
	private float start = -90;
	private float arg = 0;

	private List mDrawUnitList = new LinkedList<ChartPalette>();

	private int width;
	private int height;

	public PieceView(Context context, int width, int height) {
		super(context);
		mDrawUnitList.clear();
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The pie is a circle of diameter width / 2, centered horizontally, with its top offset by
		// scaleHeight(5).
		RectF oval2 = new RectF(width / 4, MainApplication.getInstance().scaleHeight(5), (width / 4) + width / 2,
				MainApplication.getInstance().scaleHeight(5) + width / 2);
		synchronized (mDrawUnitList) {
			for (int i = 0; i < mDrawUnitList.size(); i++) {
				paint.clearShadowLayer();
				paint.setColor(((ChartPalette) mDrawUnitList.get(i)).getIndex());
				float avg;
				// Sizes 0.25, 0.25 and 0.5 give sweeps of 90 and 90, then 360 - 180 = 180 for the
				// last slice.
				float size = ((ChartPalette) mDrawUnitList.get(i)).getSize();
				// 最后一块补齐剩余角度，避免舍入误差留下缺口
				if (i != (mDrawUnitList.size() - 1)) {
					avg = 360.0f * size;
				} else {
					avg = 360.0f - arg;
				}

				canvas.drawArc(oval2, start, avg, true, paint);
				start += avg;
				arg += avg;
			}
			// Angles are reset after each pass so the next frame starts again at the top, -90
			// degrees.
			start = -90;
			arg = 0;

		}

	}

	public void setListDrawUnitDatas(List unitList) {
		synchronized (mDrawUnitList) {
			mDrawUnitList.clear();
			// Elements are copied into this view's own list, so later changes to the caller's list
			// do not reach the chart until this method is called again.
			mDrawUnitList.addAll(unitList);
		}
		postInvalidate();
	}

}
