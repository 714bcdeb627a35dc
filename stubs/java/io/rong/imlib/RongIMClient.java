// Plain stand-in for the IM SDK (a sign-in and messaging service not available here): the connect callback.
package io.rong.imlib;

public class RongIMClient {

	public enum ErrorCode {
		TOKEN_INCORRECT
	}

	public static abstract class ConnectCallback {
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}
}
