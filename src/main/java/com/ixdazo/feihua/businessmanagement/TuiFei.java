/*
 * Screen for refunding a user account from the merchant's balance. On creation it loads the saved
 * merchant login into merLoginMap. Tapping the refund button starts a background request with the
 * typed user number and those credentials, stores the reply in tuifeiMap and posts what=1 to
 * handler. The handler then shows a dialog on the UI thread with the refunded amount, the server's
 * error message or a generic failure text.
 */
package com.ixdazo.feihua.businessmanagement;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.dialog.AlertDialog;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.UserRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

/*
 * 退 费
 */
public class TuiFei extends Activity{

	private ImageButton back;//返回按钮
	private EditText zhanghao;//退费用户号码
	private LinearLayout tuifei;//退费按钮
	
	/**
	 * Saved merchant login parsed from the merLogin file by getData; the refund thread reads
	 * MerNo, LoginMobile and MerKEY from it.
	 */
	private HashMap<String ,Object> merLoginMap=new HashMap<String, Object>();
	/**
	 * Reply of the latest refund request, replaced as a whole by each request; handler reads it
	 * after the what=1 message.
	 */
	private HashMap<String ,Object> tuifeiMap=new HashMap<String, Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		setContentView(R.layout.tuifei);
		initView();
		// Loaded once per creation, so a merchant login saved while this screen is open is not
		// seen until the screen is recreated.
		getData();
	}
	
	private void initView(){
		back=(ImageButton) findViewById(R.id.daoback);
		zhanghao=(EditText) findViewById(R.id.zhanghao);
		tuifei=(LinearLayout) findViewById(R.id.tuifei);
		back.setOnClickListener(new Click());
		tuifei.setOnClickListener(new Click());
	}
	
	/**
	 * 点击事件
	 * 
	 *
	 */
	class Click implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The two checks are independent, and Click holds no state, so the two separate Click
			// instances behave alike.
			if(v==back){
				finish();
			}
			if(v==tuifei){
	    		 Toast.makeText(TuiFei.this, "正在退费,请稍后",Toast.LENGTH_LONG).show();
	    		 new Thread(new Runnable() {
					@Override
					public void run() {
						// Runs off the UI thread so the network call does not block it; the result
						// is handed back only through tuifeiMap and a what=1 message to handler.
						// With no saved merchant login tuifeiMap stays empty: the refund failed.
						if(!merLoginMap.isEmpty())
						tuifeiMap=UserRequest.tuifei(TuiFei.this,merLoginMap.get("MerNo").toString(),zhanghao.getText().toString(),
								merLoginMap.get("LoginMobile").toString(),merLoginMap.get("MerKEY").toString());
	    		 		// Posted whether or not a request was sent, so handler decides the outcome
	    		 		// from tuifeiMap alone.
	    		 		Message message=new Message();
	    		 		message.what=1;
	    		 		handler.sendMessage(message);
	    		 	}
				}).start();
			
			}
		}
		
	}
	
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				try {
					// A missing key makes toString throw, so a reply lacking any of these three
					// success fields falls through to the error branches.
					String UserMobile=tuifeiMap.get("UserMobile").toString();
					String User_Balance=tuifeiMap.get("User_Balance").toString();
					String Mer_Balance=tuifeiMap.get("Mer_Balance").toString();
					new AlertDialog(TuiFei.this).builder()
					.setMsg("您已成功为"+UserMobile+"退费,退费金额为:"+User_Balance+"元,商户余额为:"+Mer_Balance+"元")
					.setNegativeButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears the number so the next refund starts from an empty field.
							zhanghao.setText("");
						}
					}).show();
				
				} catch (Exception e) {
					try {
						// Second try shows the server's ErrorMsg; if that key is absent too, for
						// example in the empty map left when no login was saved, the generic
						// message below is shown.
						new AlertDialog(TuiFei.this).builder()
						.setMsg(tuifeiMap.get("ErrorMsg").toString())
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						}).show();
					} catch (Exception e2) {
						new AlertDialog(TuiFei.this).builder()
						.setMsg("退费失败,请稍后再试..")
						.setNegativeButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						}).show();
					}
				}
			
			}
		};
	};
	
	/**
	 * 获取所需要的信息
	 * 
	 *
	 */
	private void getData() {
		// Reads the saved merchant login from the app's private files; the refund needs its
		// MerNo, LoginMobile and MerKEY.
		File f=new File("/data/data/com.ixdazo.feihua.activity/files/merLogin");
		String Login=null;
		if(f.exists()){
			FileInputStream fis = null;
				try {
					fis = new FileInputStream(f);
					// Copies the file in 1024-byte chunks until read returns no more bytes, then
					// trims surrounding whitespace before parsing.
					byte[] b = new byte[1024];
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int len = 0;
					while((len=fis.read(b))>0){
					baos.write(b, 0, len);
					}
					baos.close();
					fis.close();
					Login=baos.toString();
					Login=Login.trim();
				} catch (Exception e) {
					
				}
		}
			// Runs even when the file is missing or reading failed, in which case Login is still
			// null.
			merLoginMap=JsonParsing.merLoginInfo(Login);
		
	}
	
}
