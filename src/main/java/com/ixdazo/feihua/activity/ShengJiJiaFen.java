/*
 * Shows five upgrade tiers with a phone number and address, and lets the user redeem a card by
 * number and password. getData loads the stored login data into loginMap and the cached sale data,
 * then posts the cached sale map as a what==1 message so the screen fills at once. onCreate then
 * fetches fresh data on a thread through UserRequest.sale and posts another what==1 message, which
 * fills the same fields again. The shengji button calls UserRequest.Card on a worker thread and
 * posts a what==2 message, which handler turns into a success or failure dialog.
 */
package com.ixdazo.feihua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.UserRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ShengJiJiaFen extends Activity {
	private ImageButton daoback, shengji;
	private TextView sj11, sj12, sj13, sj21, sj22, sj23, sj31, sj32, sj33, sj41, sj42, sj43, sj51, sj52, sj53;
	private TextView phone, address;
	private EditText number, passwd;
	
	HashMap<String, Object> map = new HashMap<String, Object>();
	HashMap<String, Object> loginMap = new HashMap<String, Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiafenshengji);
		// getData runs before the views are looked up. This works because its message is only
		// queued, and handler processes it after onCreate returns, by which point every TextView
		// is assigned.
		getData();
		daoback = (ImageButton) findViewById(R.id.sjjfdaoback);
		sj11 = (TextView) findViewById(R.id.sjjf11);
		sj12 = (TextView) findViewById(R.id.sjjf12);
		sj13 = (TextView) findViewById(R.id.sjjf13);
		sj21 = (TextView) findViewById(R.id.sjjf21);
		sj22 = (TextView) findViewById(R.id.sjjf22);
		sj23 = (TextView) findViewById(R.id.sjjf23);
		sj31 = (TextView) findViewById(R.id.sjjf31);
		sj32 = (TextView) findViewById(R.id.sjjf32);
		sj33 = (TextView) findViewById(R.id.sjjf33);
		sj41 = (TextView) findViewById(R.id.sjjf41);
		sj42 = (TextView) findViewById(R.id.sjjf42);
		sj43 = (TextView) findViewById(R.id.sjjf43);
		sj51 = (TextView) findViewById(R.id.sjjf51);
		sj52 = (TextView) findViewById(R.id.sjjf52);
		sj53 = (TextView) findViewById(R.id.sjjf53);
		
		phone = (TextView) findViewById(R.id.sjjfphone);
		address = (TextView) findViewById(R.id.sjjfaddress);
		
		shengji = (ImageButton) findViewById(R.id.sjjfshengji);
		number = (EditText) findViewById(R.id.sjjfnumber);
		passwd = (EditText) findViewById(R.id.sjjfpasswd);
		shengji.setOnClickListener(new Click());
		daoback.setOnClickListener(new Click());
		
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Needs "UserMobile" in loginMap; the fresh result also overwrites the map field
				// from this worker thread.
				map = UserRequest.sale(ShengJiJiaFen.this, loginMap.get("UserMobile").toString());
				Message msg = new Message();
				msg.what = 1;
				msg.obj = map;
				handler.sendMessage(msg);
			}
		}).start();
	}

    /**
     * Reads the Login file and then the sale file the same way: 1024-byte chunks, platform default
     * charset, trimmed. A missing or unreadable file leaves its string null, and that null is
     * passed to the matching JsonParsing method.
     */
    private void getData() {
  	  //从Login本地文件中获取登录信息
  	  File LoginFile = new File("/data/data/com.ixdazo.feihua.activity/files/Login");
  	  String Login = null;
  	   if(LoginFile.exists()){ 
  	               try {
  	                FileInputStream fis = new FileInputStream(LoginFile);
  	                byte b[] = new byte[1024]; 
  	                int len = 0;
  	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
  	                while((len=fis.read(b))>0){
  	                    baos.write(b, 0, len);
  	                } 
  	                baos.close();
  	                fis.close();
  	                Login = baos.toString(); 
  	                Login = Login.trim();
  	             } catch (Exception e) { }   
  	            }
  	   loginMap = JsonParsing.login(ShengJiJiaFen.this, Login);
  	   
  	 String sale = null;
 	  File filesale = new File("/data/data/com.ixdazo.feihua.activity/files/sale");
 	   if(filesale.exists()){ 
 	               try {
 	                FileInputStream fis = new FileInputStream(filesale);
 	                byte b[] = new byte[1024]; 
 	                int len = 0;
 	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
 	                while((len=fis.read(b))>0){
 	                    baos.write(b, 0, len);
 	                } 
 	                baos.close();
 	                fis.close();
 	                sale = baos.toString(); 
 	                sale = sale.trim();
 	             } catch (Exception e) { }   
 	            }
 	   map = JsonParsing.sale(ShengJiJiaFen.this, sale);
 	  
		 // Posting the cached map here shows stored values before the network request in onCreate
		 // returns.
		 Message msg = new Message();
		 msg.what = 1;
		 msg.obj = map;
		 handler.sendMessage(msg);
    }

	Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		if (msg.what == 1) {
    			try {
    			// A missing key, or fewer than five Discount entries, throws an exception that is
    			// caught. Fields set before the failing line keep their new text and the rest keep
    			// their old text. For example, with three entries sj11 to sj33 update,
    			// array.get(3) throws, and tiers 4 and 5 stay as they were.
    			HashMap<String, Object> salemap = (HashMap<String, Object>) msg.obj;
    			
    			phone.setText(salemap.get("Phone").toString());
    			address.setText(salemap.get("Address").toString());
    			
    			// Discount holds one map per tier, in display order.
    			ArrayList<HashMap<String, Object>> array = (ArrayList<HashMap<String, Object>>) salemap.get("Discount");
    			// Row n uses entry n-1. ConsumeNum is shown with 次, GiveVIP with 张 and Discount
    			// with 折.
    			sj11.setText(array.get(0).get("ConsumeNum").toString()+"次");
    			sj12.setText(array.get(0).get("GiveVIP").toString()+"张");
    			sj13.setText(array.get(0).get("Discount").toString()+"折");
    			sj21.setText(array.get(1).get("ConsumeNum").toString()+"次");
    			sj22.setText(array.get(1).get("GiveVIP").toString()+"张");
    			sj23.setText(array.get(1).get("Discount").toString()+"折");
    			sj31.setText(array.get(2).get("ConsumeNum").toString()+"次");
    			sj32.setText(array.get(2).get("GiveVIP").toString()+"张");
    			sj33.setText(array.get(2).get("Discount").toString()+"折");
    			sj41.setText(array.get(3).get("ConsumeNum").toString()+"次");
    			sj42.setText(array.get(3).get("GiveVIP").toString()+"张");
    			sj43.setText(array.get(3).get("Discount").toString()+"折");
    			sj51.setText(array.get(4).get("ConsumeNum").toString()+"次");
    			sj52.setText(array.get(4).get("GiveVIP").toString()+"张");
    			sj53.setText(array.get(4).get("Discount").toString()+"折");
    			
    			} catch (Exception e) {
				}
    			
			}
    		
    		if (msg.what == 2) {
    			HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				
				// The dialog is chosen by exception. If UserMobile or ParValue is missing,
				// toString throws and the catch shows ErrorMsg as a failure. If ErrorMsg is also
				// missing, or the map is null, no dialog appears.
				try {
					new AlertDialog(ShengJiJiaFen.this).builder().setTitle("充值成功")
					.setMsg("成功为"+hashMap.get("UserMobile").toString()+"充值"+hashMap.get("ParValue").toString()+"元").setNegativeButton("确定", new OnClickListener() {
						
						@Override
						public void onClick(View view) {
						}
					}).show();
				} catch (Exception e) {
					try {
						new AlertDialog(ShengJiJiaFen.this).builder().setTitle("充值失败")
						.setMsg(hashMap.get("ErrorMsg").toString()).setNegativeButton("确定", new OnClickListener() {
							
							@Override
							public void onClick(View view) {
							
							}
						}).show();
					} catch (Exception e2) {
					}
				}
    			
			}
    	};
    };
	
	class Click implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (v == daoback) {
				ShengJiJiaFen.this.finish();
			}
			if (v == shengji) {
				Toast.makeText(ShengJiJiaFen.this, "正在为您充值,请稍后", Toast.LENGTH_LONG).show();
				// Whatever is in number and passwd is sent, empty or not, and both fields are read
				// on the worker thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						HashMap<String, Object> hashMap = UserRequest.Card(ShengJiJiaFen.this, loginMap.get("UserMobile").toString(), number.getText().toString(), passwd.getText().toString());
						
						Message msg = new Message();
						msg.what = 2;
						msg.obj = hashMap;
						handler.sendMessage(msg);
					}
				}).start();
			}
		}

	}
}
