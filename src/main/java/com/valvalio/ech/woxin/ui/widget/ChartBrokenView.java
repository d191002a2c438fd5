/*
 * Draws a line chart with a gradient fill under the curve, dots and labels at described points,
 * and a baseline along the bottom edge. setDataSource sets the vertical scale from a source list,
 * clears the drawn list and starts a background animator, which feeds points into chartBrokenList
 * while onDraw repaints through postInvalidate. Points are spaced xStep apart from leftMargin, and
 * values map to y through getYPoint, so 0 lands on the bottom edge. The inner LabelView reads the
 * same tempList, paint and spacing to draw each point's description below the chart.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图表
 */
@SuppressLint("HandlerLeak")
public class ChartBrokenView extends View {

	public static final String tag = ChartBrokenView.class.getSimpleName();
	
	/**
	 * These sizes come from the display density when the class loads, so a density of 2 gives a
	 * 310px height, 8px dot radius and 4px x step.
	 */
	private static final int DEFAULT_WIDTH = DisplayUtil.getScreenWidth();
	private static final int DEFAULT_HEIGHT = Math.round(155 * DisplayUtil.getDensity());
	private static final int DEFAULT_RADIUS = Math.round(4 * DisplayUtil.getDensity());
	private static final int DEFAULT_TOPMARGIN = Math.round(10 * DisplayUtil.getDensity());
	private static final int DEFAULT_LEFTMARGIN = Math.round(30 * DisplayUtil.getDensity());
	private static final int DEFAULT_TEXTSIZE = 12;
	private static final int DEFAULT_XSTEP = Math.round(2 * DisplayUtil.getDensity());
	static final int DEFAULT_BOTTOMLABELPADDING =Math.round( 20 * DisplayUtil.getDensity());

	private static final int DEFAULT_TEXTCOLOR = Color.parseColor("#e40177");
	private static final int DEFAULT_POINTCOLOR = Color.parseColor("#4197e7");
	
	private int pointColor = DEFAULT_POINTCOLOR;
	private int txtColor = DEFAULT_TEXTCOLOR;
	private int txtSize = DEFAULT_TEXTSIZE;

	private Paint linePaint;
	Paint paint;
	
	private boolean isFill = true;
	
   
	private int width;
	private int height;
	private int topMargin;
	private int leftMargin;
	int radius;
	int xStep;
	private float yScale;
	
	/**
	 * Holds the points drawn so far; the animator thread writes it while onDraw reads it on the UI
	 * thread.
	 */
	List chartBrokenList = new ArrayList();
	private DisplayMetrics displayMetrics;
    private Paint shaderPaint;
    private Shader shader;

	public ChartBrokenView(Context paramContext) {
		super(paramContext);
		initParams();
	}

	/**
	 * Traces from the bottom-left corner through every point and drops back to the bottom edge
	 * under the last one; drawing with a FILL paint closes the shape, so the gradient fills the
	 * area under the curve.
	 */
	private void fill(Canvas paramCanvas) {
		Path localPath = new Path();
		localPath.moveTo(getOriginX(), this.height);
		for (int i = 0; i < this.chartBrokenList.size(); ++i) {
			ChartEntry localChartEntry = (ChartEntry) this.chartBrokenList
					.get(i);
			float f = getOriginX() + this.xStep * i;
			localPath.lineTo(f, getYPoint(localChartEntry.getValue()));
		}
		float k = getOriginX() + this.xStep * (this.chartBrokenList.size() - 1);
		localPath.lineTo(k, this.height);
		paramCanvas.drawPath(localPath, shaderPaint);
	}

	private int getActualChartHeight() {
		return this.height - this.topMargin * 2;
	}

	final int getOriginX() {
		return this.leftMargin;
	}

	private int getOriginY() {
		return this.topMargin * 2;
	}

	/**
	 * With height 310 and topMargin 20, the usable height is 270; for a peak of 100 plus 2px
	 * headroom yScale is 270/102, so 100 maps to 40+270-264.7=45.3 and 0 maps to 310, the bottom
	 * edge.
	 */
	private float getYPoint(float paramFloat) {
		return getOriginY()
				+ (getActualChartHeight() - this.yScale * paramFloat);
	}

	private void initParams() {
		
		this.width = DEFAULT_WIDTH;
		this.height = DEFAULT_HEIGHT;
		this.topMargin = DEFAULT_TOPMARGIN;
		this.leftMargin = DEFAULT_LEFTMARGIN;
		this.radius = DEFAULT_RADIUS;
		this.xStep = DEFAULT_XSTEP;
		
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(Math.round(1.5 * DisplayUtil.getDensity()));
		this.paint.setStyle(Paint.Style.FILL);

		this.linePaint = new Paint();
		this.linePaint.setAntiAlias(true);
		this.linePaint.setStrokeWidth(Math.round(2.5 * DisplayUtil.getDensity()));
		this.linePaint.setStyle(Paint.Style.FILL);

		displayMetrics = MainApplication.getInstance().getResources()
				.getDisplayMetrics();
		this.txtSize = Math
				.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
						this.txtSize, this.displayMetrics));
		this.paint.setTextSize(this.txtSize);

		
		shaderPaint = new Paint();
		shaderPaint.setAntiAlias(true);
		shaderPaint.setStyle(Paint.Style.FILL);

		int[] colors = new int[]{Color.parseColor("#d2effe"),Color.parseColor("#d2effe"), Color.parseColor("#f6fcff")};
		float[] positions = new float[]{0.0f,0.45f,1};
		
		// The gradient runs from y 0 to the height known here; a later setViewHeight call does not
		// rebuild it.
		shader = new LinearGradient(0, 0, 0, this.height, colors, positions, Shader.TileMode.REPEAT);
		shaderPaint.setShader(shader);
	}

	/**
	 * Negative values never raise the peak, so a list of zeros or negatives gets a 1dp peak
	 * instead of dividing by zero; otherwise 1dp of headroom keeps the top point just under the
	 * top.
	 */
	private synchronized void initYScale(List mChartbrokenList) {
		if (mChartbrokenList == null) {
			return;
		}

		float f = 0;
		for (ChartEntry localChartEntry : (List<ChartEntry>)mChartbrokenList) {
			if (localChartEntry.getValue() >= f) {
				f = localChartEntry.getValue();
			}
		}
		if (f == 0)
			f = Math.round(1 * DisplayUtil.getDensity());
		else
			f += Math.round(1 * DisplayUtil.getDensity());
		this.yScale = (getActualChartHeight() * 1.0f / f);
	}

	/**
	 * With xStep 4, leftMargin 60 and 300 points the width is 4*299+150=1346; anything shorter
	 * grows to the screen width. It also sets width, which onDraw uses for the baseline's length.
	 */
	public float getActualWidth(int dataSize) {
		float f = (float) (this.xStep * (dataSize - 1) + this.leftMargin * 2.5);
		if (f < DEFAULT_WIDTH) {
			f = DEFAULT_WIDTH;
		}
		this.width = Math.round(f);
		return f;
	}

	public float getViewHeight() {
		return this.height;
	}

	/**
	 * Centres text on a box that starts at paramFloat1 and is paramFloat2 wide; both branches
	 * reduce to x+(box-text)/2, so text 20 wide on an 8-wide box at 10 starts at 4.
	 */
	public float obtainTxtLeft(String paramString, float paramFloat1,
			float paramFloat2, Paint paramPaint) {
		float f1 = paramPaint.measureText(paramString);
		if (f1 <= paramFloat2) {
			float f2 = (paramFloat2 - f1) / 2.0f;
			return paramFloat1 + f2;
		}
		float f3 = (f1 - paramFloat2) / 2.0f;
		return paramFloat1 - f3;
	}

	protected void onDraw(Canvas paramCanvas) {
		if (this.chartBrokenList == null) {
			return;
		}
		
		// The fill is drawn first so the lines, dots and labels below paint over it.
		if(isFill){
			fill(paramCanvas);
		}
		
		for (int i = 0; i < this.chartBrokenList.size(); ++i) {	
			
			this.paint.setColor(this.pointColor);		
			
			ChartEntry localChartEntry1 = (ChartEntry) this.chartBrokenList
					.get(i);
			float f1 = getOriginX() + this.xStep * i;
			float f2 = getYPoint(localChartEntry1.getValue());
			
			// Each point draws the segment to the next one, so the last point adds no line.
			if ((i + 1) < this.chartBrokenList.size()) {
				ChartEntry localChartEntry2 = (ChartEntry) this.chartBrokenList
						.get(i + 1);
				float f3 = getOriginX() + this.xStep * (i + 1);
				float f4 = getYPoint(localChartEntry2.getValue());
				paramCanvas.drawLine(f1, f2, f3, f4, this.paint);
			}
			// A dot and its label appear only where the entry has a description, yet the text
			// drawn above the dot is the entry's label.
			if (TextUtils.isEmpty(localChartEntry1.getDescription())) {
				continue;
			}
			
			paramCanvas.drawCircle(f1, f2, this.radius, this.paint);
			
			this.paint.setColor(this.txtColor);
			
			paramCanvas.drawText(
					localChartEntry1.getLabel(),
					obtainTxtLeft(localChartEntry1.getLabel(), f1
							- this.radius, this.radius * 2, this.paint),
					f2 - this.topMargin, this.paint);
		}

		
		this.linePaint.setColor(this.pointColor);
		paramCanvas.drawLine(0.0F, this.height, this.width, this.height,
				this.linePaint);
	}

	List tempList;
	
	/**
	 * sourceList only sets the scale, so the animated points can be scaled against different data;
	 * a null sourceList keeps the previous yScale.
	 */
	public void setDataSource(List mChartbrokenList, List sourceList) {
		if (mChartbrokenList == null || mChartbrokenList.isEmpty())
			return;

		tempList = mChartbrokenList;
		this.initYScale(sourceList);
		// The top-level animator appends the points of tempList one at a time from the start.
		tempIndex = -1;
		chartBrokenList.clear();
		new Thread(new com.valvalio.ech.woxin.ui.widget.BrokenChartAnimator(this)).start();
	}

	/**
	 * Turning fill off also drops the shader. Turning it back on restores the shader.
	 */
	public void setFill(boolean paramBoolean) {
		this.isFill = paramBoolean;
		if (!paramBoolean) {
			shaderPaint.setShader(null);
		} else {
			shaderPaint.setShader(shader);
		}
	}

	public void setPointColor(int paramInt) {
		this.pointColor = paramInt;
	}

	public void setTxtColor(int paramInt) {
		this.txtColor = paramInt;
	}

	public void setTxtSizesp(int paramInt) {
		this.txtSize = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, paramInt, this.displayMetrics));
		this.paint.setTextSize(this.txtSize);
	}

	public void setViewHeight(int paramInt) {
		this.height = paramInt;
	}

	public void setXStep(int paramInt) {
		this.xStep = paramInt;
	}
	
	/**
	 * Index of the element the inner animator added last, or -1 before the first add.
	 */
	int tempIndex = -1;
	class BrokenChartAnimator implements Runnable {

		@Override
		public void run() {
			
			   for(int count = 0; count < tempList.size(); count++){
				   
				   if(tempIndex >= 0){
			    	   chartBrokenList.remove(tempIndex);
			       }
				   
				   tempIndex = count;
				   chartBrokenList.add(count, tempList.get(count));		   
				   postInvalidate();			
				   try {
					Thread.sleep(1);
				   } catch (InterruptedException e) {
					e.printStackTrace();
				   }
			   }
			
		}
		
	   
	}

	/**
	 * 底部标签视图，绘制各点的描述文字
	 */
	public class LabelView extends View {

		public LabelView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LabelView(Context context) {
			super(context);
		}

		protected void onDraw(Canvas paramCanvas) {

			if (tempList == null || tempList.isEmpty())
				return;

			for (int i = 0; i < tempList.size(); ++i) {

				paint.setColor(getResources().getColor(R.color.white));
				ChartEntry localChartEntry = (ChartEntry) tempList.get(i);
				// Uses the same x as the chart's points, so each description sits under its point
				// when both views share one horizontal offset.
				float f1 = getOriginX() + xStep * i;
				if (TextUtils.isEmpty(localChartEntry.getDescription())) {
					continue;
				}
				// Text is drawn at a fixed 20dp baseline from the top of this view.
				paramCanvas.drawText(
						localChartEntry.getDescription(),
						obtainTxtLeft(localChartEntry.getDescription(), f1
								- radius, radius * 2, paint),
						DEFAULT_BOTTOMLABELPADDING, paint);
			}

		}
	}

}
