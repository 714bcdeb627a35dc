/*
 * Drives the merchant screens under Robolectric and checks each job three ways: by the text of the
 * latest dialog, by the intent a screen starts next, and by what the server holds afterwards, read
 * back through UserRequest. The shared fixture is a merchant that signs in as shop01/123456 and is
 * stored as number M001 with account 13800000001 and key a1b2c3d4, holding 500.00. User
 * 13800000002 starts with 20.00. Tests that need a merchant call merchantSignedIn before starting
 * a screen, because the screens read the saved merLogin file when they are created. Dialogs are
 * read and tapped through ShadowDialog's latest dialog, so each check refers to whichever dialog
 * appeared last.
 */
package com.ixdazo.feihua.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.feihua.TestDevice;
import com.ixdazo.feihua.activity.GengDuoSheZhi;
import com.ixdazo.feihua.activity.Help;
import com.ixdazo.feihua.activity.Home;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.businessmanagement.BusinessInfoModify;
import com.ixdazo.feihua.businessmanagement.BusinessLogin;
import com.ixdazo.feihua.businessmanagement.BusinessManagement;
import com.ixdazo.feihua.businessmanagement.BusinessPhotoInfo;
import com.ixdazo.feihua.businessmanagement.InfoModifica;
import com.ixdazo.feihua.businessmanagement.SkyPay;
import com.ixdazo.feihua.businessmanagement.TuiFei;
import com.ixdazo.feihua.other.UserRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Merchant management: each job from its screen, then the money and field rules. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
	/**
	 * Supplies device.app, the files directory, user sign-in and the polling await used by every
	 * test here.
	 */
	@Rule
	public TestDevice device = new TestDevice();

	/**
	 * setup() drives the activity through create, start and resume, so its views and any loading
	 * it starts in onCreate already exist; intent may be null for screens that need no extras.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Casts to TextView, which also covers EditText fields, so typed values and labels are read
	 * the same way.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Answers "" when there is no dialog or it has been dismissed, so says keeps waiting instead
	 * of matching a closed dialog's text.
	 */
	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : TestDevice.screen(d.getWindow().getDecorView());
	}

	/** Waits for a showing dialog that says s. */
	private static void says(String s) {
		// The failure message carries both the expected text and what the dialog showed at the
		// time.
		assertTrue(s + " / " + dialog(), TestDevice.await(() -> dialog().contains(s)));
	}

	/** Taps the button labelled label in the latest dialog. */
	private static void press(String label) {
		// Fails if no clickable view with that exact label exists in the latest dialog's view
		// tree.
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
		// Runs the work the click posted to the main looper before the test goes on.
		ShadowLooper.idleMainLooper();
	}

	private static boolean tap(View v, String label) {
		// A view matches only on exact text and an attached click listener, so a plain label with
		// the same words is skipped and the search continues.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
			return v.performClick();
		}
		// The loop condition ends the search at once for a view that is not a group; children are
		// searched depth first and the first successful click stops it.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tap(((ViewGroup) v).getChildAt(i), label)) {
				return true;
			}
		}
		return false;
	}

	/** Presses 确定 on the edit's success dialog and waits for the worker it starts (a re-sign-in when a
	 * user login is saved); Home was never opened (a Home of an earlier test is gone), so nothing is told to refresh. */
	private static void confirmEditAndJoinItsWorker() throws InterruptedException {
		Home.mainAct = null;
		// Snapshot of the live threads before the tap; any thread missing from it afterwards was
		// started by the tap or alongside it.
		java.util.Set<Thread> running = Thread.getAllStackTraces().keySet();
		press("确定");
		// Every new thread is joined, unrelated ones too, so the test cannot end while the worker
		// is still running; threads that already finished are not listed and are skipped.
		for (Thread worker : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(worker)) {
				worker.join();
			}
		}
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call gives the next
	 * started screen or null.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private void merchantSignedIn() {
		// Besides asserting the login, this leaves the merLogin file that later screens read,
		// which moneyMovesNeedTheMerchantKey edits directly.
		assertTrue(UserRequest.MerLogin(device.app, "shop01", "123456"));
	}

	private String merBalance() {
		// Reads M001's balance from the server with the account and key, as text with two decimals
		// such as "500.00".
		return UserRequest.MerBalance(device.app, "M001", "13800000001", "a1b2c3d4").get("Balance").toString();
	}

	private String userBalance(String mobile) {
		return UserRequest.RequestBalance(device.app, mobile).get("Balance").toString();
	}

	@Test
	public void signInChecksLengthAndPasswordThenOpensManagement() throws Exception {
		BusinessLogin login = start(BusinessLogin.class, null);
		// A one-letter name gets the same message as an empty one, so length is checked before the
		// password.
		type(login, R.id.userneme, "s");
		type(login, R.id.pwd, "123456");
		login.findViewById(R.id.login).performClick();
		says("用户名或密码不能为空!");
		press("确定");
		type(login, R.id.userneme, "shop01");
		// Right name with the wrong password gives a different message, which shows the server was
		// asked.
		type(login, R.id.pwd, "654321");
		login.findViewById(R.id.login).performClick();
		says("用户名或密码错误!");
		press("确定");
		type(login, R.id.pwd, "123456");
		login.findViewById(R.id.login).performClick();
		assertTrue(TestDevice.await(login::isFinishing));
		assertEquals(BusinessManagement.class.getName(), next(login).getComponent().getClassName());
		// The saved login must hold both the key and the merchant number, which the management
		// screens later sign requests with.
		String saved = new String(Files.readAllBytes(new File(TestDevice.FILES, "merLogin").toPath()), "UTF-8");
		assertTrue(saved, saved.contains("a1b2c3d4") && saved.contains("M001"));
	}

	@Test
	public void enterpriseEntryLogsInByMobileElseAsksToSignIn() {
		// 13800000001 is also the merchant account, so the entry finds a merchant for it and
		// writes merLogin; 13800000002 has none and is sent to the sign-in form.
		device.signIn("13800000001");
		GengDuoSheZhi settings = start(GengDuoSheZhi.class, null);
		settings.findViewById(R.id.qiyedenglu).performClick();
		// The screen opens after a background request, so the test waits for a started intent
		// before reading it.
		assertTrue(TestDevice.await(() -> shadowOf(settings).peekNextStartedActivity() != null));
		assertEquals(BusinessManagement.class.getName(), next(settings).getComponent().getClassName());
		assertTrue(new File(TestDevice.FILES, "merLogin").exists());

		device.signIn("13800000002");
		GengDuoSheZhi other = start(GengDuoSheZhi.class, null);
		other.findViewById(R.id.qiyedenglu).performClick();
		assertTrue(TestDevice.await(() -> shadowOf(other).peekNextStartedActivity() != null));
		assertEquals(BusinessLogin.class.getName(), next(other).getComponent().getClassName());
	}

	@Test
	public void managementShowsAccountAndOpensSignedPages() throws Exception {
		merchantSignedIn();
		BusinessManagement m = start(BusinessManagement.class, null);
		// The balance arrives after a request, so the other labels are read only after it shows
		// 500.00.
		assertTrue(TestDevice.await(() -> text(m, R.id.meryue).startsWith("500.00")));
		assertTrue(text(m, R.id.mername).startsWith("飞话体验店"));
		assertTrue(text(m, R.id.merday).startsWith("30"));
		// Expected Sign is the lowercase hex MD5 of the key, the merchant number and a fixed tail;
		// %032x pads with zeros because BigInteger drops leading zero bytes.
		String sign = String.format("%032x", new BigInteger(1,
				MessageDigest.getInstance("MD5").digest("a1b2c3d4M001ssssssssssssss".getBytes("UTF-8"))));
		// Each row opens Help with a URL carrying the account, number, Sign and the page, Bill.php
		// for the bill row and Pay.php for the top-up row.
		int[] rows = {R.id.zhangdan, R.id.chongzhi};
		String[] pages = {"Bill.php", "Pay.php"};
		for (int i = 0; i < 2; i++) {
			m.findViewById(rows[i]).performClick();
			Intent help = next(m);
			assertEquals(Help.class.getName(), help.getComponent().getClassName());
			assertTrue(help.getStringExtra("url"), help.getStringExtra("url").contains(
					"MerAccount=13800000001&MerNo=M001&Sign=" + sign + "&URL=http://merchant.example/wap/" + pages[i]));
		}
	}

	@Test
	public void productRowIsNotOpen() {
		merchantSignedIn();
		BusinessManagement m = start(BusinessManagement.class, null);
		m.findViewById(R.id.shangpinfabu).performClick();
		says("该功能暂未开放！！");
	}

	@Test
	public void damagedMerLoginSendsBackToSignIn() throws Exception {
		// Truncated JSON: the file exists but cannot be parsed, which must end in the same retry
		// message as having no login.
		Files.write(new File(TestDevice.FILES, "merLogin").toPath(), "{\"Login\":{\"MerNo\":\"M001\"".getBytes());
		BusinessManagement m = start(BusinessManagement.class, null);
		says("获取数据失败,请重新登陆!");
		press("确定");
		// Confirming the message sends the user to sign-in and closes management.
		assertEquals(BusinessLogin.class.getName(), next(m).getComponent().getClassName());
		assertTrue(m.isFinishing());
	}

	@Test
	public void withoutSavedLoginsEachMerchantJobSaysItFailed() throws Exception {
		// no merchant login: each request ends in its failure message
		BusinessManagement m = start(BusinessManagement.class, null);
		says("获取数据失败,请重新登陆!");
		// With no saved login this row click has nothing to sign; the test only needs it not to
		// throw.
		m.findViewById(R.id.zhangdan).performClick();
		start(InfoModifica.class, null);
		says("获取信息失败,请重试");
		TuiFei t = start(TuiFei.class, null);
		type(t, R.id.zhanghao, "13800000002");
		t.findViewById(R.id.tuifei).performClick();
		says("退费失败,请稍后再试..");
		SkyPay pay = start(SkyPay.class, null);
		type(pay, R.id.zhanghao, "13800000002");
		type(pay, R.id.money, "10");
		pay.findViewById(R.id.chongzhi).performClick();
		says("充值失败,请稍后重试!");
		// The tag extra puts the edit screen into its mass-send mode without going through
		// management.
		BusinessInfoModify mass = start(BusinessInfoModify.class, new Intent().putExtra("tag", "群发"));
		type(mass, R.id.edit, "周末全场八折");
		mass.findViewById(R.id.send).performClick();
		says("发送失败,请稍后重试!!");
		// a merchant login but no user login: the edit succeeds and 确定 signs no one in
		merchantSignedIn();
		InfoModifica edit = start(InfoModifica.class, null);
		// With a merchant login but no user login the info loads, the edit succeeds, and 确定 starts
		// no re-sign-in worker to join.
		assertTrue(TestDevice.await(() -> text(edit, R.id.led).equals("飞话体验店欢迎您")));
		edit.findViewById(R.id.send).performClick();
		says("修改成功");
		confirmEditAndJoinItsWorker();
	}

	@Test
	public void skyPayTopsUpAndRefusesWhenMerchantIsShort() {
		merchantSignedIn();
		SkyPay pay = start(SkyPay.class, null);
		type(pay, R.id.zhanghao, "13800000002");
		type(pay, R.id.money, "30");
		pay.findViewById(R.id.chongzhi).performClick();
		// 30 moves from merchant to user: merchant 500.00 − 30 = 470.00, user 20.00 + 30 = 50.00.
		says("该商户成功为13800000002充值30.00元,用户余额:50.00元,商户余额:470.00元");
		press("确定");
		// Confirming clears the amount field so the next top-up starts empty.
		assertEquals("", text(pay, R.id.money));
		type(pay, R.id.zhanghao, "13800000002");
		// 471 is one more than the 470.00 left, so the top-up is refused and the asserts below
		// show that neither balance moved.
		type(pay, R.id.money, "471");
		pay.findViewById(R.id.chongzhi).performClick();
		says("充值失败,请稍后重试!");
		assertEquals("470.00", merBalance());
		assertEquals("50.00", userBalance("13800000002"));
	}

	@Test
	public void tuiFeiRefundsUserToMerchant() {
		merchantSignedIn();
		TuiFei t = start(TuiFei.class, null);
		type(t, R.id.zhanghao, "13800000002");
		t.findViewById(R.id.tuifei).performClick();
		// The refund moves the user's whole 20.00 back: merchant 500.00 + 20 = 520.00, user 0.00.
		says("您已成功为13800000002退费,退费金额为:20.00元,商户余额为:520.00元");
		assertEquals("520.00", merBalance());
		assertEquals("0.00", userBalance("13800000002"));
	}

	@Test
	public void moneyMovesNeedTheMerchantKey() throws Exception {
		merchantSignedIn();
		File f = new File(TestDevice.FILES, "merLogin");
		// Only the key in the saved login changes, so each refusal below comes from the key check,
		// not from a missing login.
		Files.write(f.toPath(), new String(Files.readAllBytes(f.toPath()), "UTF-8").replace("a1b2c3d4", "ffffffff").getBytes("UTF-8"));
		SkyPay pay = start(SkyPay.class, null);
		type(pay, R.id.zhanghao, "13800000002");
		type(pay, R.id.money, "10");
		pay.findViewById(R.id.chongzhi).performClick();
		says("充值失败,请稍后重试!");
		TuiFei t = start(TuiFei.class, null);
		type(t, R.id.zhanghao, "13800000002");
		t.findViewById(R.id.tuifei).performClick();
		// The refund screen reports a failed merchant check while top-up reports a generic
		// failure; balances stay 500.00 and 20.00.
		says("商户验证失败,请重新登录");
		assertEquals("500.00", merBalance());
		assertEquals("20.00", userBalance("13800000002"));
	}

	@Test
	public void infoFieldsEditBackToTheirRowAndSubmitReachUsers() throws Exception {
		merchantSignedIn();
		device.signIn("13800000001");
		InfoModifica info = start(InfoModifica.class, null);
		assertTrue(TestDevice.await(() -> text(info, R.id.led).equals("飞话体验店欢迎您")));
		int[] rows = {R.id.softnamelayout, R.id.ledlayout, R.id.phonenamelayout, R.id.phonenumberlayout, R.id.qqlayout,
				R.id.webnamelayout, R.id.weburllayout};
		int[] fields = {R.id.mingcheng, R.id.led, R.id.zhaoshangxianshi, R.id.zhaoshangdianhua, R.id.zhaoshangqq,
				R.id.wangzhanmingcheng, R.id.wangzhandizhi};
		String[] keys = {"SoftName", "LedTxt", "CM_Name", "CM_Tel", "CM_QQ", "WEB_NAME", "WEB_URL"};
		// Field values shown before any edit, so each later step can check that only the edited
		// rows changed.
		String[] before = new String[7];
		for (int j = 0; j < 7; j++) {
			before[j] = text(info, fields[j]);
		}
		for (int i = 0; i < 7; i++) {
			info.findViewById(rows[i]).performClick();
			// The row's click starts the edit screen with an intent that is built here from the
			// captured intent, so the edit screen gets the row's extras.
			BusinessInfoModify edit = start(BusinessInfoModify.class, next(info));
			assertEquals(before[i], text(edit, R.id.edit));
			type(edit, R.id.edit, "v" + i);
			// Going back must finish the edit screen and write the typed value into the field of
			// the row that opened it.
			edit.findViewById(R.id.daoback).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(edit.isFinishing());
			for (int j = 0; j < 7; j++) {
				// After step i, fields 0..i show v0..vi and the rest keep their earlier values, so
				// no edit lands in another row.
				assertEquals(j <= i ? "v" + j : before[j], text(info, fields[j]));
			}
		}
		info.findViewById(R.id.send).performClick();
		says("修改成功");
		confirmEditAndJoinItsWorker();
		// Each of the seven fields must reach the server under its own key.
		HashMap<String, Object> merInfo = UserRequest.MerInfo(device.app, "M001", "13800000001", "a1b2c3d4");
		for (int i = 0; i < 7; i++) {
			assertEquals("v" + i, merInfo.get(keys[i]));
		}
		// Users of the merchant see the new values too: the name through their login and the LED
		// text through their user record.
		assertEquals("v0", UserRequest.Login(device.app, "13800000002").get("SoftName"));
		assertEquals("v1", UserRequest.RequestUser(device.app, "13800000002").get("LedTxt"));
	}

	@Test
	public void massSendFromManagementReportsCount() {
		merchantSignedIn();
		BusinessManagement m = start(BusinessManagement.class, null);
		m.findViewById(R.id.qunfaguanggao).performClick();
		BusinessInfoModify mass = start(BusinessInfoModify.class, next(m));
		// From management the send button must be visible, since the mass-send text is sent from
		// this screen.
		assertEquals(View.VISIBLE, mass.findViewById(R.id.send).getVisibility());
		type(mass, R.id.edit, "周末全场八折");
		mass.findViewById(R.id.send).performClick();
		// The count in the reply is the number of users the message went to.
		says("成功发送给3位好友");
	}

	@Test
	public void postersListAndDelete() {
		merchantSignedIn();
		InfoModifica info = start(InfoModifica.class, null);
		info.findViewById(R.id.haibaolayout).performClick();
		BusinessPhotoInfo photos = start(BusinessPhotoInfo.class, next(info));
		ListView list = (ListView) photos.findViewById(R.id.photolistview);
		assertTrue(TestDevice.await(() -> list.getAdapter().getCount() == 2));
		// Builds the first row straight from the adapter to reach its delete button.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.photodel).performClick();
		assertTrue(TestDevice.await(() -> list.getAdapter().getCount() == 1));
		// The deletion must reach the server, which now lists one poster for the user.
		assertEquals(1, ((java.util.List<?>) UserRequest.RequestUser(device.app, "13800000002").get("MerPhoto")).size());
	}
}
