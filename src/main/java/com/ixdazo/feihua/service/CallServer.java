/*
 * While running, watches the phone's call state and posts what 1 or 2 to the static
 * callWaiting.cWaiting handler. Listening starts in onCreate and stops in onDestroy, so the
 * listener is released only when the service is stopped.
 */
package com.ixdazo.feihua.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixdazo.feihua.activity.callWaiting;

/**
 * 等待回拨时监听电话状态：回拨来电响铃时通知 callWaiting（what 1），通话结束回到空闲时通知（what 2）
 */
public class CallServer extends Service {
	private TelephonyManager telephonyManager;
	// 响铃或通话中置为true，之后回到空闲时才通知
	private boolean inCall = false;

	private PhoneStateListener listener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Any incoming ring sends 1; the ringing number is not checked.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				send(1);
			}
			// RINGING, then OFFHOOK, then IDLE sends 1 and then 2; an IDLE with no ring or call
			// before it, such as the report delivered when listen registers, sends nothing.
			if (state != TelephonyManager.CALL_STATE_IDLE) {
				inCall = true;
			} else if (inCall) {
				inCall = false;
				send(2);
			}
		}
	};

	private void send(int what) {
		// The catch drops the message when no callWaiting screen or handler exists.
		try {
			callWaiting.cWaiting.handler.sendEmptyMessage(what);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
