// Plain stand-in for the IM SDK's own screens (a sign-in and messaging service not available here):
// rong://<package>/conversation/<type>?targetId=..&title=.. shows the other user (asked of the
// GetUserInfoProvider) and the messages received from them, and marks them read;
// rong://<package>/conversationlist lists each conversation with its unread count.
package io.rong.imkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.net.URL;

public class RongActivity extends Activity {
	private LinearLayout page;
	private Conversation.ConversationType type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		setContentView(page);
		final RongIM im = RongIM.getInstance();
		Uri uri = getIntent().getData();
		if (uri.getPath().equals("/conversationlist")) {
			for (final String id : im.messages.keySet()) {
				String count = "  " + im.unread.get(id);
				TextView row = text(id + count);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						im.startConversation(RongActivity.this, Conversation.ConversationType.PRIVATE, id, id);
					}
				});
				showUser(id, row, count, null);
			}
			return;
		}
		String targetId = uri.getQueryParameter("targetId");
		type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase());
		ImageView portrait = new ImageView(this);
		portrait.setBackgroundColor(0xFF90A4AE);
		page.addView(portrait, new LinearLayout.LayoutParams(96, 96));
		TextView name = text(uri.getQueryParameter("title"));
		if (im.messages.containsKey(targetId)) {
			for (String message : im.messages.get(targetId)) {
				text(message);
			}
			im.markRead(targetId);
		}
		showUser(targetId, name, "", portrait);
	}

	private TextView text(String s) {
		TextView view = new TextView(this);
		view.setText(s);
		view.setTextColor(0xFF212121);
		view.setPadding(8, 8, 8, 8);
		page.addView(view);
		return view;
	}

	/**
	 * Asks the provider for the user off the main thread, then shows the name (and suffix) in label
	 * and, where portrait is given, the portrait, whose tap goes to the conversation-behaviour listener.
	 */
	private void showUser(final String userId, final TextView label, final String suffix, final ImageView portrait) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UserInfo user = RongIM.userInfoProvider == null ? null : RongIM.userInfoProvider.getUserInfo(userId);
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeStream(new URL(user.getPortraitUri().toString()).openStream());
				} catch (Exception e) {
				}
				final Bitmap image = bitmap;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (user == null) {
							return;
						}
						label.setText(user.getName() + suffix);
						if (portrait != null) {
							portrait.setImageBitmap(image);
							portrait.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (RongIM.behaviorListener != null) {
										RongIM.behaviorListener.onUserPortraitClick(RongActivity.this, type, user);
									}
								}
							});
						}
					}
				});
			}
		}).start();
	}
}
