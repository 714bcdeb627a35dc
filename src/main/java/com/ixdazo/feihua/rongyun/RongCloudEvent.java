/*
 * A singleton that init registers as RongIM's conversation behavior listener. setOtherListener
 * must be called after the IM connection succeeds and after GlobalVariable.globaApp is set, since
 * it hands that object's unread-count listener to RongIM.
 */
package com.ixdazo.feihua.rongyun;

import android.content.Context;
import android.content.Intent;

import com.ixdazo.feihua.other.GlobalVariable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 融云事件：连接成功后注册未读消息数的监听，使未读数到达标签页和Home的提示；
 * 会话里点头像打开该用户的资料页（RongPresonalDate）
 */
public class RongCloudEvent implements RongIM.ConversationBehaviorListener {
	private static RongCloudEvent mRongCloudInstance;

	public static void init(Context context) {
		mRongCloudInstance = new RongCloudEvent();
		RongIM.setConversationBehaviorListener(mRongCloudInstance);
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

	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user) {
		Intent intent = new Intent(context, RongPresonalDate.class);
		intent.putExtra("SEARCH_USERNAME", user.getName());
		intent.putExtra("SEARCH_USERID", user.getUserId());
		intent.putExtra("SEARCH_USERURL", user.getPortraitUri().toString());
		context.startActivity(intent);
		// Returning true marks the tap as handled, so RongIM skips its own default action.
		return true;
	}
}
