// Plain stand-in for the IM SDK (a sign-in and messaging service not available here): connection and IM screens.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	public interface GetUserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface OnReceiveUnreadMessageCountListener {
		void onMessageIncreased(int count);
	}

	private static RongIM instance;
	private static GetUserInfoProvider userInfoProvider;
	/**
	 * The token of the open connection, null until connect succeeds; the stand-in takes the token
	 * as the user id it answers with.
	 */
	public static String connectedToken;
	private OnReceiveUnreadMessageCountListener unreadCountListener;

	public static void init(Context context) {
		instance = new RongIM();
		connectedToken = null;
	}

	public static RongIM getInstance() {
		return instance;
	}

	/**
	 * Answers later on the main thread, as the service does: onSuccess for a non-empty token,
	 * onError otherwise. A null token throws, like the SDK's argument check.
	 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		if (token == null) {
			throw new IllegalArgumentException("token");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token.length() > 0) {
					connectedToken = token;
					callback.onSuccess(token);
				} else {
					callback.onError(RongIMClient.ErrorCode.TOKEN_INCORRECT);
				}
			}
		});
	}

	public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public void setOnReceiveUnreadMessageCountListener(OnReceiveUnreadMessageCountListener listener) {
		unreadCountListener = listener;
	}

	/** Opens the IM's own conversation list screen. */
	public void startConversationList(Context context) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName + "/conversationlist");
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/** Opens the IM's own conversation screen with targetId. */
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName + "/conversation/"
				+ type.name().toLowerCase()).buildUpon().appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
