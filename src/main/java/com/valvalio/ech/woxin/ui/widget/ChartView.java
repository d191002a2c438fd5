/*
 * Draws a bar chart with one bar per ChartData, spreading the bars across the screen width with
 * equal gaps. initParmers turns the item count into a bar width and a gap, which drawRect uses to
 * place each bar, its value label above and its secondary label below a fixed baseline. Bar height
 * is the style's numeric value times SCALE, passed through the application's height scaling.
 * Touches are not consumed.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.ChartData;
import com.valvalio.ech.woxin.model.ChartLabel;
import com.valvalio.ech.woxin.model.ChartStyle;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View{
    private Paint bottomLinePaint;
    private boolean hasBottomLine;
    /**
     * CONST_WIDTH is the gap between bars and CONST_ITEM_WIDTH the bar width; both are recomputed
     * whenever data is set.
     */
    private int actualWidth,CONST_WIDTH=50,CONST_ITEM_WIDTH = 60;
    private int baseItemWidth = 60;
    private int count ;
    List listDatas = new ArrayList();
    private float SCALE = 10 ;
	
	public ChartView(Context paramContext) {
		super(paramContext);
	}
	
	/**
	 * With an empty list the defaults of 50 and 60 are kept and nothing is drawn.
	 */
	public ChartView(Context paramContext,List datas) {
		super(paramContext);
		this.listDatas.addAll(datas);
		this.count = listDatas.size();
		if(count==0)return;
		this.initParmers(count);
	}
	
	private void drawRect(ChartData data,Canvas paramCanvas,int i){
		   // i is 1-based, so with a gap of 144 and a width of 90 the first bar starts at 144 and
		   // the second at 90+288=378.
		   int p = CONST_ITEM_WIDTH * (i - 1) + CONST_WIDTH * i;
		   
		   ChartStyle style = data.getStyle();
		   if(style.getEnabled()){
			   style.paint.setColor(style.getColumns());
		   }
		   
		   int bottomOffset = MainApplication.getInstance().scaleHeight(300);
		   // A value that is not a number makes Double.valueOf throw, which stops the draw.
		   double ratio = Double.valueOf(style.getValue());
		   int top = bottomOffset- MainApplication.getInstance().scaleHeight((int)(ratio*SCALE));

		   top = top <= 0 ?0:top;
		
		   Rect rect = null;
		   // A bar reaching within twice the top offset of the top is shortened by that amount,
		   // leaving room for its value label.
		   if(top<=(getTopOffset()*2)){
			    rect = new Rect(p,top+getTopOffset()*2,p+CONST_ITEM_WIDTH,bottomOffset);
		   }else{
			    rect = new Rect(p,top,p+CONST_ITEM_WIDTH,bottomOffset);
		   }
		   
		   paramCanvas.drawRect(rect, style.paint);
		   
		   ChartLabel secondary = data.getSecondary();
		   paramCanvas.drawText(secondary.getLabel(), obtainTxtLeft(secondary.getLabel(), rect, secondary.paint),bottomOffset+getBottomOffset(), secondary.paint);
		   
	
		   ChartLabel primary = data.getPrimary();
		   // Near the top the value label is pinned at 1.5 top offsets; otherwise it sits one top
		   // offset above the bar's top.
		   if(top<=getTopOffset()){
			   paramCanvas.drawText(primary.getLabel(), obtainTxtLeft(primary.getLabel(), rect, primary.paint),getTopOffset()*3/2, primary.paint);
		   }else{
			   paramCanvas.drawText(primary.getLabel(), obtainTxtLeft(primary.getLabel(), rect, primary.paint),top-getTopOffset(), primary.paint);
		   }
		
		   // bottomLinePaint must be set through setBottomLinePaint before this is enabled; the
		   // line is drawn once per bar over the same span.
		   if(hasBottomLine){
		      paramCanvas.drawLine(0, bottomOffset, actualWidth, bottomOffset, bottomLinePaint);
		   }
	}
	
	private void initParmers(int count) {
		   
		   // Scales the unscaled base item width, so repeated calls give the same result.
		   this.CONST_ITEM_WIDTH = MainApplication.getInstance().scaleWidth(baseItemWidth);
		   // The space left after the bars is split into count+1 equal gaps, so a 1080px screen
		   // with four 90px bars gets (1080-360)/5=144.
		   this.CONST_WIDTH = (MainApplication.getInstance().getScreenWidth()-CONST_ITEM_WIDTH*count)/(count+1);
	}
	
	public int getAcutalRectHeight(){
	    return MainApplication.getInstance().scaleHeight(300) - getTopOffset()* 2;
	}
	
	public int getBottomOffset(){
		return MainApplication.getInstance().scaleHeight(20);
	}
	
	public int getCurrentHeight(){
		return MainApplication.getInstance().scaleHeight(300)  + getTopOffset()+getBottomOffset();
	}

	public float getScale(){
		return SCALE;
	}
	
	public int getTopOffset(){
		return MainApplication.getInstance().scaleHeight(10);
	}
	
	public float obtainTxtLeft(String paramString, Rect paramFloat2, Paint paramPaint) {
		float f1 = paramPaint.measureText(paramString);
		if (f1 <= CONST_ITEM_WIDTH) {
			float f2 = (CONST_ITEM_WIDTH - f1) / 2.0f;
			return paramFloat2.left + f2;
		}
		float f3 = (f1 - CONST_ITEM_WIDTH) / 2.0f;
		return paramFloat2.left - f3;
	} 
	
    protected void onDraw(Canvas paramCanvas) {
		  synchronized (listDatas) {
			  for(int i = 0;i<listDatas.size();i++){ 
				   drawRect((ChartData) listDatas.get(i),paramCanvas,i+1);
			   }
		   }
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		return false;
	}
	
	public void setActualWidth(int paramInt) {
		this.actualWidth = paramInt;
	}

	public void setBottomLinePaint(Paint paramPaint) {
		this.bottomLinePaint = paramPaint;
	}
	
	public void setConstWidth(int width){
		CONST_WIDTH=width;
	}
	
	public void setHasLine(boolean paramBoolean) {
		this.hasBottomLine = paramBoolean;
	}
	
	/**
	 * Setting both fields keeps the new width when initParmers later rescales it.
	 */
	public void setItemWidth(int w){
		this.CONST_ITEM_WIDTH=w;
		this.baseItemWidth=w;
	}
	
	/**
	 * Null or empty input keeps the current bars and layout.
	 */
	public void setListDrawDatas(List<ChartData> datas) {
	    if (datas==null||datas.size()==0) {
			return;
		}

	    listDatas.clear();
	    listDatas.addAll(datas);
	    this.initParmers(listDatas.size());
		postInvalidate();
	}
	
	public void setScale(float scale){
		this.SCALE = scale;
	}
}
