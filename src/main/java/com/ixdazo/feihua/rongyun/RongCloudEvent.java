package com.ixdazo.feihua.rongyun;

import android.content.Context;

import com.ixdazo.feihua.other.GlobalVariable;

import io.rong.imkit.RongIM;

/**
 * 融云事件：连接成功后注册未读消息数的监听，使未读数到达标签页和Home的提示
 */
public class RongCloudEvent {
	private static RongCloudEvent mRongCloudInstance;

	public static void init(Context context) {
		mRongCloudInstance = new RongCloudEvent();
	}

	public static RongCloudEvent getInstance() {
		return mRongCloudInstance;
	}

	/**
	 * 连接成功后调用，注册 GlobalVariable 的未读消息数监听
	 */
	public void setOtherListener() {
		RongIM.getInstance().setOnReceiveUnreadMessageCountListener(GlobalVariable.globaApp.mCountListener);
	}
}
