// Stand-in for the me.add1 library part (not served by any registry): a request reporting to its ApiCallback.
package me.add1.network;

import me.add1.exception.BaseException;

public abstract class AbstractHttpRequest {

	private final ApiCallback callback;

	protected AbstractHttpRequest(ApiCallback callback) {
		this.callback = callback;
	}

	/**
	 * Gives up the request and reports the failure to its callback.
	 */
	public void cancelRequest(BaseException exception) {
		callback.onFailure(this, exception);
	}
}
