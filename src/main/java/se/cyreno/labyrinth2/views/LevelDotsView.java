package se.cyreno.labyrinth2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per level: finished levels green, the next open level white, locked levels grey. The
 * current (selected) level is drawn larger.
 */
public class LevelDotsView
	extends View
{
	private static final int FINISHED_COLOR = 0xFF43A047;
	private static final int OPEN_COLOR = 0xFFFFFFFF;
	private static final int LOCKED_COLOR = 0xFF757575;
	
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count = 0;
	private int finished = 0;
	private int selected = 0;
	private int padding = 0;
	
	public LevelDotsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setValues(int count, int finished, int current)
	{
		this.count = count;
		this.finished = finished;
		this.selected = current;
		invalidate();
	}
	
	public void setSelected(int index)
	{
		selected = index;
		invalidate();
	}
	
	/** Space in pixels between the dots. */
	public void setPadding(int padding)
	{
		this.padding = padding;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		float radius = getHeight() / 2f;
		for (int i = 0; i < count; i++)
		{
			paint.setColor(i < finished ? FINISHED_COLOR : (i == finished ? OPEN_COLOR : LOCKED_COLOR));
			float x = radius + i * (2 * radius + padding);
			canvas.drawCircle(x, radius, i == selected ? radius : radius * 0.6f, paint);
		}
	}
}
