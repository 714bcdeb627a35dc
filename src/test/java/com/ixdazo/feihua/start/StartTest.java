/*
 * Covers the app from first launch: the sign-in form's number check, server refusals, a good login
 * that saves its files and opens the tab host, and the next start connecting the IM with the saved
 * token. It also covers the poll service signing the user out when the server forgets them, and
 * recharging by card on the fee screen. Tests drive the app through device.launch, follow and
 * restartApp, and read state from the files directory, the started intents and the shown dialogs.
 */
package com.ixdazo.feihua.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdazo.feihua.TestDevice;
import com.ixdazo.feihua.activity.Login;
import com.ixdazo.feihua.activity.Pay;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.activity.WoDeHuaFeiShouFei;
import com.ixdazo.feihua.activity.tabActivity;
import com.ixdazo.feihua.service.HttpService;

import io.rong.imkit.RongIM;

import apiserver.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, sign-in and recharge. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public TestDevice device = new TestDevice();

	/**
	 * Launches, expects the sign-in form first, types the number and taps sign-in; callers then
	 * check what followed.
	 */
	private Login signInScreen(String mobile) {
		Activity first = device.launch();
		assertTrue(first instanceof Login);
		((EditText) first.findViewById(R.id.login_mobile)).setText(mobile);
		first.findViewById(R.id.login_button).performClick();
		return (Login) first;
	}

	@Test
	public void firstLaunchOpensLogin() {
		Activity first = device.launch();
		assertTrue(first instanceof Login);
		assertTrue(TestDevice.screen(first.getWindow().getDecorView()).contains("登录"));
	}

	@Test
	public void wrongNumberGetsMessageAndNoRequest() {
		// Ten digits are refused locally with a toast: no Login file is written and no screen is
		// started.
		Login login = signInScreen("1380000000");
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		// The button stays enabled, so the user can correct the number and try again.
		assertTrue(login.findViewById(R.id.login_button).isEnabled());
		assertFalse(new File(TestDevice.FILES, "Login").exists());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void serverRefusalShowsErrorMsg() {
		Login login = signInScreen("13900000009");
		// The refusal arrives from a request, so the test waits for the dialog before reading it.
		assertTrue(TestDevice.await(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(TestDevice.screen(dialog.getWindow().getDecorView()).contains("该号码未注册"));
		assertFalse(new File(TestDevice.FILES, "Login").exists());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void goodLoginOpensTabHostAndConnectsAtNextStart() throws Exception {
		Login login = signInScreen("13800000001");
		assertTrue(TestDevice.await(login::isFinishing));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(tabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(device.follow(next) instanceof tabActivity);
		// The saved login must hold the IM token, and a Family file must be saved with the family
		// numbers.
		assertTrue(new String(Files.readAllBytes(new File(TestDevice.FILES, "Login").toPath()), "UTF-8").contains("tok1001"));
		assertTrue(new String(Files.readAllBytes(new File(TestDevice.FILES, "Family").toPath()), "UTF-8").contains("13700000007"));

		// next start: the application starts again with the saved login
		device.restartApp();
		// At restart the application reads the saved login and connects the IM with its token.
		assertEquals("tok1001", RongIM.connectedToken);
	}

	@Test
	public void pollOfALoginTheServerNoLongerKnowsSignsOutToLogin() throws Exception {
		device.signIn("13800000001");
		assertTrue(device.launch() instanceof tabActivity);
		// the account is gone from the server (signed in elsewhere): Msg answers ErrorNo 1008
		java.lang.reflect.Field users = ApiServer.class.getDeclaredField("users");
		users.setAccessible(true);
		((List<?>) users.get(device.server)).clear();
		// Creating the service starts the poll that finds the account gone.
		ServiceController<HttpService> poll = Robolectric.buildService(HttpService.class).create();
		assertTrue(TestDevice.await(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(TestDevice.screen(dialog.getWindow().getDecorView()).contains("您的账号在别处登录,请重新登录!"));
		dialog.findViewById(R.id.alert_neg).performClick();
		ShadowLooper.idleMainLooper();
		poll.destroy();
		// Signing out deletes every saved file, then the application starts Login.
		assertEquals(0, device.app.getFilesDir().list().length);
		Intent next = shadowOf((Application) device.app).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void secondLaunchGoesToTabHost() {
		device.signIn("13800000001");
		assertTrue(device.launch() instanceof tabActivity);
	}

	@Test
	public void rechargeWithGoodCardThenUsedCard() {
		device.signIn("13800000002");
		// follow opens the account screen so that its started intents can be inspected.
		Activity account = device.follow(new Intent(device.app, WoDeHuaFeiShouFei.class));
		TextView balance = (TextView) account.findViewById(R.id.yue);
		account.findViewById(R.id.chongzhi).performClick();
		// Top-up is started for a result, and the phone number is passed along.
		Intent toPay = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals("13800000002", toPay.getStringExtra("phone"));
		Pay pay = Robolectric.buildActivity(Pay.class, toPay).setup().get();
		TextView result = (TextView) pay.findViewById(R.id.pay_result);
		((EditText) pay.findViewById(R.id.pay_card_number)).setText("880001");
		((EditText) pay.findViewById(R.id.pay_card_password)).setText("111111");
		pay.findViewById(R.id.pay_button).performClick();
		assertTrue(TestDevice.await(() -> result.getText().length() > 0));
		assertEquals("充值成功,当前余额:70.00元", result.getText().toString());
		// Robolectric does not hand the result back by itself, so Pay's code and data are
		// delivered by hand; the account screen then shows the new balance.
		shadowOf(account).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertTrue(TestDevice.await(() -> "70.00".equals(balance.getText().toString())));

		// Clearing the text lets the wait below notice the second reply instead of the first.
		result.setText("");
		pay.findViewById(R.id.pay_button).performClick();
		assertTrue(TestDevice.await(() -> result.getText().length() > 0));
		// The same card and password are refused the second time.
		assertEquals("该卡已被使用", result.getText().toString());
	}
}
