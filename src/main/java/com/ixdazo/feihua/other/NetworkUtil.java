/*
 * Maps the active connection to a code: 0 when nothing is connected, 4 for Wi-Fi, and 2 for every
 * other connected type, mobile data as well as others such as Ethernet.
 */
package com.ixdazo.feihua.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

	/**
	 * 获取当前网络类型：0 无网络，4 WIFI，2 手机数据网络
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return 0;
		}
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return 4;
		}
		return 2;
	}
}
