/*
 * Robolectric tests for the screens reached from Home's balance button. The signed-in number
 * decides which screen opens: a free account with minutes and share buttons, or a paid account
 * with balance, expiry and a call bill. The upgrade screen is reached from the free one. Each test
 * signs in, builds Home, clicks and turns started intents into activities with TestDevice. Values
 * loaded in the background are polled with TestDevice.await before they are read.
 */
package com.ixdazo.feihua.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdazo.feihua.TestDevice;
import com.ixdazo.feihua.activity.Home;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.activity.ShengJiJiaFen;
import com.ixdazo.feihua.activity.WoDeHuaDan;
import com.ixdazo.feihua.activity.WoDeHuaFei;
import com.ixdazo.feihua.activity.WoDeHuaFeiShouFei;
import com.ixdazo.feihua.other.UserRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The balance, share, upgrade and bill screens that Home's balance button leads to. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {
	@Rule
	public TestDevice device = new TestDevice();

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Signs in, opens Home and taps the balance button; returns the screen it opens. */
	private Activity balance(String mobile) {
		device.signIn(mobile);
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.mainwodehuafei).performClick();
		// device.follow turns the started intent into the running activity. Callers cast it to the
		// screen they expect for that account.
		return device.follow(shadowOf(home).getNextStartedActivity());
	}

	private Intent next(Activity a) {
		// peek leaves the intent queued, so the poll consumes nothing, and get then removes it.
		// The poll's result is ignored, so if no intent arrives this returns null.
		TestDevice.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void freeAccountShowsMinutesAndShares() {
		WoDeHuaFei screen = (WoDeHuaFei) balance("13800000001");
		// The minutes are loaded in the background, so the first field is polled before the second
		// is read.
		assertTrue(TestDevice.await(() -> text(screen, R.id.wdhfyue).equals("120")));
		assertEquals("10", text(screen, R.id.wdhfshengyufenzhong));
		screen.findViewById(R.id.weixin).performClick();
		// The WeChat share shows only this progress toast at the moment of the click.
		assertEquals("正在获取分享内容...", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.duanxin).performClick();
		Intent sms = next(screen);
		// The SMS share uses ACTION_SENDTO and carries its message in the sms_body extra.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("我在用飞话打电话,省钱又清晰,快来下载吧!", sms.getStringExtra("sms_body"));
	}

	@Test
	public void paidAccountShowsBalanceAndOpensTheCallBill() {
		WoDeHuaFeiShouFei screen = (WoDeHuaFeiShouFei) balance("13800000002");
		assertTrue(TestDevice.await(() -> text(screen, R.id.yue).equals("20.00")));
		// The account field shows the signed-in mobile number.
		assertEquals("13800000002", text(screen, R.id.zhanghao));
		assertEquals("2027-12-31", text(screen, R.id.time));
		screen.findViewById(R.id.huadan).performClick();
		WoDeHuaDan bill = (WoDeHuaDan) device.follow(shadowOf(screen).getNextStartedActivity());
		// The bill page loads the server's Call/Records path with the user's number as the query
		// value.
		assertEquals(UserRequest.server() + "Call/Records?user=13800000002",
				shadowOf((WebView) bill.findViewById(R.id.wdhdwebView)).getLastLoadedUrl());
	}

	private String recharge(ShengJiJiaFen screen, String card, String password) {
		((EditText) screen.findViewById(R.id.sjjfnumber)).setText(card);
		((EditText) screen.findViewById(R.id.sjjfpasswd)).setText(password);
		// Clears the recorded dialogs so the poll below sees only the dialog this click opens.
		ShadowDialog.reset();
		screen.findViewById(R.id.sjjfshengji).performClick();
		TestDevice.await(() -> ShadowDialog.getLatestDialog() != null);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Returns the result as "title:message" so one assertEquals checks both parts.
		return ((TextView) dialog.findViewById(R.id.alert_title)).getText() + ":"
				+ ((TextView) dialog.findViewById(R.id.alert_msg)).getText();
	}

	@Test
	public void upgradeShowsTiersAndRechargesACard() {
		WoDeHuaFei free = (WoDeHuaFei) balance("13800000001");
		free.findViewById(R.id.wdhfshengji).performClick();
		ShengJiJiaFen screen = (ShengJiJiaFen) device.follow(shadowOf(free).getNextStartedActivity());
		// The tier fields are filled by a background fetch, so one is polled and the rest are read
		// afterwards.
		assertTrue(TestDevice.await(() -> text(screen, R.id.sjjf53).equals("7折")));
		assertEquals("30次", text(screen, R.id.sjjf11));
		assertEquals("3张", text(screen, R.id.sjjf32));
		assertEquals("02888880000", text(screen, R.id.sjjfphone));
		assertEquals("充值成功:成功为13800000001充值50.00元", recharge(screen, "880001", "111111"));
		// Recharging the same card a second time is refused, so the server remembers cards that
		// were already used.
		assertEquals("充值失败:该卡已被使用", recharge(screen, "880001", "111111"));
	}
}
