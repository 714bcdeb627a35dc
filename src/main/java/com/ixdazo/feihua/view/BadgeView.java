/*
 * Shows a red rounded count label over a corner of another view. The constructor wraps that view
 * once in a private FrameLayout container and adds the label on top of it. show() places the label
 * at the top right, using the margins last given to setBadgeMargin, and makes it visible; hide()
 * only hides it. A second badge on the same target joins the existing container.
 */
package com.ixdazo.feihua.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * 角标：在目标控件的一角显示一个数字（未读消息数）。
 * 目标控件被放进一个FrameLayout里，角标盖在它上面；show()显示，hide()隐藏。
 */
public class BadgeView extends TextView {

	/**
	 * Right margin in pixels, read only by show(), so a change takes effect at the next show().
	 */
	private int badgeMarginH = 0;
	private int badgeMarginV = 0;

	public BadgeView(Context context, View target) {
		super(context);
		applyTo(target);
	}

	public BadgeView(Context context, TabWidget target, int tabIndex) {
		this(context, target.getChildTabViewAt(tabIndex));
	}

	private void applyTo(View target) {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(100);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setPadding(8, 0, 8, 0);
		// The label stays hidden until show() is called.
		setVisibility(View.GONE);

		// 标签页再次给出的是上一个角标的容器
		ViewGroup parent = target instanceof Container ? (ViewGroup) target : (ViewGroup) target.getParent();
		// The target must already sit in a ViewGroup, because its parent is read above; when the
		// target or its parent is a Container, the badge joins it without wrapping again.
		if (parent instanceof Container) {
			// 目标已被别的角标包起来：共用同一个容器
			parent.addView(this);
			return;
		}
		// The target's layout params and index are read before removal, so the container takes the
		// target's exact place and size among its siblings.
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		Container container = new Container(getContext());
		parent.addView(container, index, lp);
		// 目标原来的尺寸交给容器，目标铺满容器
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the target, so the label is drawn above it.
		container.addView(this);
	}

	/** 角标总在右上（2），调用者只用这一种位置 */
	public void setBadgePosition(int layoutPosition) {
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		this.badgeMarginH = horizontal;
		this.badgeMarginV = vertical;
	}

	public void show() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		// Margins go to the right and top edges, e.g. setBadgeMargin(10, 5) leaves 10 px from the
		// right and 5 px from the top.
		lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/** 包住目标控件和它的角标的容器 */
	private static class Container extends FrameLayout {
		Container(Context context) {
			super(context);
		}
	}
}
