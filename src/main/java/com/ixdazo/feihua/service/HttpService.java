/*
 * Runs a looper thread that, from onCreate until onDestroy, reads the saved "Login" file every 5
 * seconds and, if it holds a UserMobile, calls UserRequest.Msg with it. Results come back through
 * the static handlers on the main thread, which post notifications through the live instance in
 * service; a message that arrives while no instance is live is dropped.
 */
package com.ixdazo.feihua.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.activity.XinPengYou;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.Internet;
import com.ixdazo.feihua.other.UserRequest;

import java.util.HashMap;

/**
 * 后台取消息：运行期间每隔几秒向服务器要一次登录用户的消息（好友请求和聊天），
 * JsonParsing.Msg 把它们存进数据库并交给 handlers 弹出通知
 */
public class HttpService extends Service {
	private static final String CHANNEL = "msg";
	private static final long INTERVAL = 5000;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so one
	 * instance's teardown does not clear a newer instance.
	 */
	private static HttpService service = null;
	/**
	 * Incremented before each notify, so ids start at 1 and each notification gets its own id
	 * instead of replacing the last one.
	 */
	private static int notifyId = 0;
	private HandlerThread thread;

	/**
	 * what 1：好友请求 {NickName, Content}；what 2：聊天消息 {UserName, Msg, UserId, Type}
	 */
	public static Handler handlers = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (service == null) {
				return;
			}
			// msg.obj must be a String array with at least two entries, the title first and then
			// the text.
			String[] data = (String[]) msg.obj;
			if (msg.what == 1) {
				Intent intent = new Intent(service, XinPengYou.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Tapping a friend-request notification opens XinPengYou, while chat notifications
				// get no tap action; Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE
				// on a PendingIntent.
				service.notify(data[0], data[1], PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE));
			}
			if (msg.what == 2) {
				service.notify(data[0], data[1], null);
			}
		}
	};

	@SuppressWarnings("deprecation")
	private void notify(String title, String text, PendingIntent intent) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists does nothing, so repeating this on each call
			// is harmless.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(text).setAutoCancel(true);
		if (intent != null) {
			builder.setContentIntent(intent);
		}
		manager.notify(++notifyId, builder.build());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
		// a looper thread: JsonParsing.Msg shows its re-sign-in dialog on the thread that calls it
		thread = new HandlerThread("msg");
		thread.start();
		final Handler poll = new Handler(thread.getLooper());
		poll.post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> loginMap = JsonParsing.login(HttpService.this, Internet.readFile("Login"));
				if (loginMap.get("UserMobile") != null) {
					UserRequest.Msg(HttpService.this, loginMap.get("UserMobile").toString());
				}
				// The next poll is scheduled only after this one returns, so a slow request
				// stretches the interval and polls never overlap.
				poll.postDelayed(this, INTERVAL);
			}
		});
	}

	@Override
	public void onDestroy() {
		// quit drops the polls still queued; a request already running finishes first.
		thread.quit();
		if (service == this) {
			service = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
