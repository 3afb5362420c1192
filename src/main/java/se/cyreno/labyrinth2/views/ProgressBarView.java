/*
 * Draws a filled bar in two rectangles, the background across the whole view and the foreground
 * from the left edge. Each setter stores its value and calls invalidate, and onDraw paints from
 * the stored values.
 */
package se.cyreno.labyrinth2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar: the done part in the foreground colour over the background colour.
 */
public class ProgressBarView
	extends View
{
	private final Paint paint = new Paint();
	private float progress = 0;
	/**
	 * Until the setters are called, the bar is white on black.
	 */
	private int bgColor = 0xFF000000;
	private int fgColor = 0xFFFFFFFF;
	
	public ProgressBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/** The done part, from 0 to 1. */
	public void setProgress(float progress)
	{
		this.progress = progress;
		// invalidate() makes Android call onDraw again with the new value.
		invalidate();
	}
	
	public void setBgColor(int color)
	{
		bgColor = color;
		invalidate();
	}
	
	public void setFgColor(int color)
	{
		fgColor = color;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		paint.setColor(bgColor);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(fgColor);
		// The foreground width is the view width times progress, so a 200-pixel view at 0.25 fills
		// 50 pixels.
		canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
	}
}
