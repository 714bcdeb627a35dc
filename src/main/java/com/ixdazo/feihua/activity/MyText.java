/*
 * Draws one line of text that scrolls from right to left in a loop. init captures the text, its
 * measured width and the view width; startScroll turns on a loop in which each onDraw moves the
 * text one pixel and calls invalidate. Until init has run, the view draws like a plain TextView.
 */
package com.ixdazo.feihua.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 跑马灯文字：init(WindowManager)记下当前文字和宽度，startScroll()后文字从右向左循环滚动。
 */
public class MyText extends TextView {
	private float textLength = 0f;// 文字长度
	private float viewWidth = 0f;// 控件宽度
	private float step = 0f;// 已滚动的距离
	private float y = 0f;// 文字的纵坐标
	private boolean isStarting = false;// 是否在滚动
	private Paint paint = null;
	private String text = "";

	public MyText(Context context) {
		super(context);
	}

	public MyText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 取当前文字和屏幕宽度，滚动从头开始
	 */
	public void init(WindowManager windowManager) {
		// Uses the TextView's own paint, so font size and typeface match, and copies the current
		// text colour into it.
		paint = getPaint();
		paint.setColor(getCurrentTextColor());
		text = getText().toString();
		textLength = paint.measureText(text);
		// Before layout getWidth returns 0; the screen width is then used as the scrolling width.
		viewWidth = getWidth();
		if (viewWidth == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			viewWidth = metrics.widthPixels;
		}
		step = 0f;
		// drawText takes a baseline, so the text size plus top padding puts the first line just
		// inside the padding.
		y = getTextSize() + getPaddingTop();
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// paint is null until init runs; the normal TextView drawing is used until then.
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		// 文字从控件右边进入，完全移出左边后重新开始
		canvas.drawText(text, viewWidth - step, y, paint);
		if (!isStarting) {
			return;
		}
		// Moves one pixel per frame, so the speed follows the frame rate.
		step += 1f;
		// With viewWidth 720 and textLength 200, step resets after passing 920; the text then
		// starts at x = 720 - 921 = -201, fully off the left edge, and reappears at the right.
		if (step > viewWidth + textLength) {
			step = 0f;
		}
		// Asks for another frame, which keeps the loop going while isStarting is true.
		invalidate();
	}
}
