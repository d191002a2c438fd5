/*
 * Places the chart once, before its next draw, from its measured size. It picks centre and radius
 * from whether a legend is shown and its alignment, moves the legend origin, and builds the square
 * arc rectangle.
 */
package com.valvalio.ech.woxin.ui.widget.ring;

import android.graphics.RectF;
import android.view.ViewTreeObserver;

/**
 * 绘制前计算饼图圆心、半径及标识位置的监听
 */
class PieChartPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final PanelPieChart chart;
	PieChartPreDrawListener(PanelPieChart chart){
		this.chart = chart;
	}
	@Override
	public boolean onPreDraw() {
		// Removing itself keeps the layout fixed after this pass; init adds a new listener
		// whenever it runs.
		chart.getViewTreeObserver().removeOnPreDrawListener(this);
		// 控件高度、宽度
		float height = chart.getMeasuredHeight();
		float width = chart.getMeasuredWidth();

		if (chart.isShowScale) {
			// 计算饼图半径和坐标点
			switch (chart.scaleColorAlign) {
			// 标识显示最上面
			case PanelPieChart.SCALECOLOR_ALIGN_TOP:

				chart.cirX = width / 2;
				// Height 600 gives centre y 400 and radius 200 - circleWidth.
				chart.cirY = height * 2 / 3;
				chart.radius = (height / 3) - chart.circleWidth;

				break;
			// 标识显示最下面
			case PanelPieChart.SCALECOLOR_ALIGN_BOTTOM:
				chart.cirX = width / 2;
				chart.cirY = height / 3;
				chart.radius = (height / 3) - chart.circleWidth;

				chart.scaleColorTop = chart.cirY + chart.radius
						+ chart.scaleColorAlignTop;
				break;
			// 标识显示左边
			case PanelPieChart.SCALECOLOR_ALIGN_LEFT:
				chart.cirX = width * 3 / 4;
				chart.cirY = height / 2;
				chart.radius = (width / 4) - chart.circleWidth;
				if (chart.mPercents != null) {
					// Centres the legend block vertically: 5 items of 25 px with 20 px gaps make
					// 205 px, so height 600 and margin 40 give 40 + (600 - 80 - 205) / 2 = 197.5.
					chart.scaleColorTop = chart.scaleColorAlignTop
							+ (height - chart.scaleColorAlignTop * 2 - (chart.mPercents.length
									* chart.scaleColorAreaHeight + 
											(chart.mPercents.length - 1)
											* chart.scaleColorRowsMargin)) / 2f;
				}
				break;
			// 标识显示最右边
			case PanelPieChart.SCALECOLOR_ALIGN_RIGHT:
				chart.cirX = width / 4;
				chart.cirY = height / 2;
				chart.radius = (width / 4) - chart.circleWidth;
				// Width 1080 and circleWidth 50 give centre x 270, radius 220 and legend left 270
				// + 220 + 40 = 530.
				chart.scaleColorLeft = chart.cirX + chart.radius
						+ chart.scaleColorAlignLeft;
				if (chart.mPercents != null) {
					chart.scaleColorTop = chart.scaleColorAlignTop
							+ (height - chart.scaleColorAlignTop * 2 - (chart.mPercents.length
									* chart.scaleColorAreaHeight + 
											(chart.mPercents.length - 1)
											* chart.scaleColorRowsMargin)) / 2f;
				}
				break;
			}
		} else {
			chart.cirX = width / 2;
			chart.cirY = height / 2;
			chart.radius = (height / 2) - chart.circleWidth;
		}

		float left = chart.cirX - chart.radius;
		float top = chart.cirY - chart.radius;
		float right = chart.cirX + chart.radius;
		float bottom = chart.cirY + chart.radius;
		
		//实例化饼图RectF对象
		chart.arcRF0 = new RectF(left, top, right, bottom);
		return true;
	}

}
