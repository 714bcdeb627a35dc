/*
 * Draws its image inside a rounded rectangle by clipping the canvas before the normal ImageView
 * drawing.
 */
package com.ixdazo.feihua.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角头像：把图片裁成圆角矩形
 */
public class YuanJiaoImageView extends ImageView {
	private Path path = new Path();
	private RectF rect = new RectF();

	public YuanJiaoImageView(Context context) {
		super(context);
	}

	public YuanJiaoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YuanJiaoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corner radius is an eighth of the shorter side: a 200 x 120 view gets radius 15.
		float r = Math.min(getWidth(), getHeight()) / 8f;
		rect.set(0, 0, getWidth(), getHeight());
		// The path is reused on each draw and must be reset, or rectangles from earlier draws
		// would pile up in it.
		path.reset();
		path.addRoundRect(rect, r, r, Path.Direction.CW);
		// save and restore confine the clip to this view's drawing.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
