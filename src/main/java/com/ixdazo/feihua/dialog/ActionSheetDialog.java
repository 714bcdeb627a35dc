/*
 * Builds a full-width dialog anchored to the bottom of the screen and fills it with rows, numbered
 * in the order they are added. builder() must be called first, because it inflates the layout and
 * creates the Dialog that setCancelable, setCanceledOnTouchOutside, addSheetItem and show all use;
 * before it those fields are null.
 */
package com.ixdazo.feihua.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdazo.feihua.activity.R;

/**
 * 底部弹出的选项菜单：一列选项和一个取消，点选项先关闭再执行其监听
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout items;
	/**
	 * Number of rows added so far; the next row reports count + 1 as its which.
	 */
	private int count = 0;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		items = (LinearLayout) view.findViewById(R.id.sheet_items);
		view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom gravity with MATCH_PARENT width spreads the sheet along the bottom edge, and the
		// height wraps its rows.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 加一个选项；监听收到的which是选项的序号，从1开始
	 */
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The pre-increment makes the first row report 1, the second 2, and so on; the final copy
		// lets each click listener keep its own number.
		final int which = ++count;
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		// The padding is in raw pixels while the text size of 18 is in sp, so row height changes
		// with screen density.
		item.setPadding(0, 24, 0, 24);
		// getName() holds a "#RRGGBB" string, which Color.parseColor turns into a color int.
		item.setTextColor(Color.parseColor(color.getName()));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
