/*
 * Shows a bill screen whose date field starts at today and can only be changed through a date
 * picker. initView fills the field and stores today's text in nowTime. The click handler opens the
 * picker and, on selection, accepts the date only if it is not later than that stored day;
 * otherwise it shows a toast.
 */
package com.ixdazo.feihua.businessmanagement;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixdazo.feihua.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Bill extends Activity {
	private ListView listView;
	private Calendar calendar;
	private SimpleDateFormat sdm;
	private String nowTime;
	private EditText time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bill);
		initView();
	}

	private void initView() {
		time = (EditText) findViewById(R.id.bill_edit);
		calendar = Calendar.getInstance();
		// Calendar months count from zero, hence the +1, and the text has no zero padding, so day
		// five of a month appears as 5.
		nowTime = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		sdm = new SimpleDateFormat("yyyy-MM-dd");
		// A null key listener stops typing, so the date can change only through the picker.
		time.setKeyListener(null);
		time.setText(calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH));
		listView = (ListView) findViewById(R.id.bill_listview);
		time.setOnClickListener(new Click());
	}

	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == time) {
				// Resetting to now makes the picker open on today each time, not on the last
				// chosen date.
				calendar.setTime(new Date());
				new DatePickerDialog(Bill.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						int month = monthOfYear + 1;
						String pickedTime = year + "-" + (month) + "-"
								+ dayOfMonth;
						Date nowDate = null;
						try {
							nowDate = sdm.parse(nowTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Date staDate = null;
						try {
							staDate = sdm.parse(pickedTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Only today or earlier dates are accepted
						long now = nowDate.getTime() / (1000 * 60 * 60 * 24);
						long sta = staDate.getTime() / (1000 * 60 * 60 * 24);
						if (sta - now <= 0) {
							time.setText(year + "-" + (month) + "-"
									+ dayOfMonth);
						} else {
							Toast.makeText(Bill.this, "\u65f6\u95f4\u53ea\u80fd\u9009\u4eca\u5929\u4e4b\u524d!!",
									Toast.LENGTH_LONG).show();
						}

					}

				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		}

	}
}
