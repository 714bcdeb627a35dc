/*
 * Receives ApiCallback results, which may arrive off the main thread, and re-posts each onto the
 * UI thread as onCallApiSuccess or onCallApiFailure, so subclasses can update views directly.
 */
package com.ixdazo.feihua.rongyun;

import me.add1.exception.BaseException;
import me.add1.network.AbstractHttpRequest;
import me.add1.network.ApiCallback;

/**
 * 
 * 封装api调用操作，抽象具体回调函数
 */

public abstract class BaseApiActivity extends BaseActivity implements ApiCallback {

	@Override
	public void onComplete(final AbstractHttpRequest request, final Object obj) {
		// runOnUiThread runs the task at once if already on the UI thread, otherwise queues it.
		runOnUiThread(new Runnable() {
			public void run() {
				
				onCallApiSuccess(request,obj);
			}
		});
	}


	@Override
	public void onFailure(final AbstractHttpRequest request, final BaseException error) {
		runOnUiThread(new Runnable() {
			public void run() {
				
				onCallApiFailure(request,error);
			}
		});
	}

	/**
	 * Called on the UI thread with the original request and its parsed result.
	 */
	public abstract void onCallApiSuccess(AbstractHttpRequest request,
			Object obj);

	public abstract void onCallApiFailure(AbstractHttpRequest request,
			BaseException error);

}
