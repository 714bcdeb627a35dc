// Plain stand-in for the IM SDK (a sign-in and messaging service not available here): connection, arriving
// messages and their unread counts, and the IM screens (RongActivity). RongIM.receive plays the IM server's part.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

	public interface GetUserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface OnReceiveUnreadMessageCountListener {
		void onMessageIncreased(int count);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);
	}

	private static RongIM instance;
	static GetUserInfoProvider userInfoProvider;
	static ConversationBehaviorListener behaviorListener;
	/** The messages received since init, by the id of the user who sent them, and how many of each are unread. */
	final Map<String, List<String>> messages = new LinkedHashMap<String, List<String>>();
	final Map<String, Integer> unread = new HashMap<String, Integer>();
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

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		behaviorListener = listener;
	}

	/**
	 * The IM server's part: a message from the user fromUserId with text arrives for the signed-in
	 * user. It is kept under its conversation and counted unread.
	 */
	public static void receive(String fromUserId, String text) {
		if (!instance.messages.containsKey(fromUserId)) {
			instance.messages.put(fromUserId, new ArrayList<String>());
			instance.unread.put(fromUserId, 0);
		}
		instance.messages.get(fromUserId).add(text);
		instance.unread.put(fromUserId, instance.unread.get(fromUserId) + 1);
		instance.tellUnread();
	}

	/** Marks the conversation with targetId read (it was opened). */
	void markRead(String targetId) {
		unread.put(targetId, 0);
		tellUnread();
	}

	/** Tells the unread-count listener the total on the main thread, as the SDK does. */
	private void tellUnread() {
		int total = 0;
		for (int n : unread.values()) {
			total += n;
		}
		final int count = total;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (unreadCountListener != null) {
					unreadCountListener.onMessageIncreased(count);
				}
			}
		});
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
