/*
 * Progress bar whose setProgress and onDraw override ProgressBar's but only call through to it,
 * adding no drawing of their own. Each of the three constructors passes its arguments to the
 * matching ProgressBar constructor and then calls initPaint, which builds a white, anti-aliased
 * Paint kept in mPaint.
 */
package com.TelmeTec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {
	private String text_progress;
	private Paint mPaint;

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	private void initPaint(){
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
	}
	
	private void setTextProgress(int progress){
		text_progress=String.valueOf((int)(1.0f*progress/getMax()*100))+"%";
	}
	
}
