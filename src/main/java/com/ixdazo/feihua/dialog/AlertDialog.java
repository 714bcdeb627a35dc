/*
 * Puts a title-less Dialog around an inflated layout with a title, a message and negative and
 * positive buttons. Each setter fills its view and makes it visible, so views left unset keep the
 * visibility the layout gives them. builder() must run before any setter or show(), since it
 * creates the views and the Dialog they touch.
 */
package com.ixdazo.feihua.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixdazo.feihua.activity.R;

/**
 * 自定义提示框：标题、内容和两个按钮，点按钮先执行其监听再关闭
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.alert_title);
		txt_msg = (TextView) view.findViewById(R.id.alert_msg);
		btn_neg = (Button) view.findViewById(R.id.alert_neg);
		btn_pos = (Button) view.findViewById(R.id.alert_pos);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		btn_pos.setText(text);
		btn_pos.setVisibility(View.VISIBLE);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs first and the dialog is dismissed afterwards, the
				// reverse of ActionSheetDialog, which dismisses before calling its listener.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		btn_neg.setText(text);
		btn_neg.setVisibility(View.VISIBLE);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
