/*
 * Builds a WeChat web-page share from a title, link, description and optional thumbnail, and hands
 * it to the WeChat app through the open SDK, either to a chat or to the timeline.
 */
package com.ixdazo.feihua.tencent;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：把一个网页发给微信好友或分享到朋友圈
 */
public class FenXiang {
	/** 在微信开放平台登记的应用号 */
	private static final String APP_ID = "wx0000000000000000";
	/**
	 * Thumbnails are scaled to this many pixels on both sides, so a picture that is not square is
	 * stretched to a square.
	 */
	private static final int THUMB_SIZE = 120;

	/**
	 * @param flag 0 发给微信好友，1 分享到朋友圈
	 * @return 微信是否收下了请求（没装微信时为false）
	 */
	public boolean wxFunc(int flag, String title, String url, Bitmap thumb, String content, String mobile, Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		if (thumb != null) {
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The tag joins the word webpage, the mobile and the current milliseconds, so two shares
		// by one mobile at different milliseconds get different tags.
		req.transaction = "webpage" + mobile + System.currentTimeMillis();
		req.message = msg;
		// Any flag other than 0 goes to the timeline, not only 1.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		return api.sendReq(req);
	}
}
