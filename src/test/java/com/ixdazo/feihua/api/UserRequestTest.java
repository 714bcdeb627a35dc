/*
 * Calls the UserRequest API methods directly against the server TestDevice starts for each test,
 * so balances and used cards start over in every test. The tests check the reply maps and what is
 * saved in the files dir.
 */
package com.ixdazo.feihua.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdazo.feihua.TestDevice;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.UserRequest;

import java.io.File;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRequestTest {
	@Rule
	public TestDevice device = new TestDevice();

	@Test
	public void loginSavesTheReplyOnlyForAKnownMobile() {
		// An unknown mobile answers with ErrorNo 1001 and, as the next line checks, writes no
		// Login file.
		HashMap<String, Object> bad = UserRequest.Login(device.app, "13999999999");
		assertEquals("1001", bad.get("ErrorNo"));
		assertFalse(new File(TestDevice.FILES, "Login").exists());

		HashMap<String, Object> good = UserRequest.Login(device.app, "13800000001");
		assertEquals("1001", good.get("UserId"));
		assertEquals("tok1001", good.get("token"));
		// The saved Login file holds the server's reply and is read back through the app's own
		// parser.
		assertEquals("13800000001", JsonParsing.login(device.app, read("Login")).get("UserMobile"));
	}

	@Test
	public void aCardAddsItsValueOnceAndWrongCardsFail() {
		HashMap<String, Object> card = UserRequest.Card(device.app, "13800000002", "880001", "111111");
		// The card adds 50.00, taking the balance from 20.00 to 70.00; the failed tries below
		// leave it at 70.00.
		assertEquals("20.00", card.get("Balance"));
		assertEquals("70.00", card.get("NewBalance"));
		// The same card again answers 1014, card 880002 with 000000 answers 1012, and card number
		// 123 answers 1011.
		assertEquals("1014", UserRequest.Card(device.app, "13800000002", "880001", "111111").get("ErrorNo"));
		assertEquals("1012", UserRequest.Card(device.app, "13800000002", "880002", "000000").get("ErrorNo"));
		assertEquals("1011", UserRequest.Card(device.app, "13800000002", "123", "111111").get("ErrorNo"));
		assertEquals("70.00", UserRequest.RequestBalance(device.app, "13800000002").get("Balance"));
	}

	@Test
	public void topUpAndRefundMoveMoneyBetweenMerchantAndUser() {
		// Merchant M001 moves 30 to 13800000003: the user goes to 30.00 and the merchant from
		// 500.00 to 470.00.
		HashMap<String, Object> pay = UserRequest.skyPay(device.app, "M001", "13800000003", "13800000001", "a1b2c3d4", "30");
		assertEquals("30.00", pay.get("UserBalance"));
		assertEquals("470.00", pay.get("MerBalance"));
		// An amount of 471, one more than the merchant's 470.00, returns an empty map, and so does
		// a different fifth argument.
		assertTrue(UserRequest.skyPay(device.app, "M001", "13800000003", "13800000001", "a1b2c3d4", "471").isEmpty());
		assertTrue(UserRequest.skyPay(device.app, "M001", "13800000003", "13800000001", "wrong", "1").isEmpty());

		// After the refund the user is at 0.00 and the merchant back at 500.00, while User_Balance
		// in the reply reads 30.00; the key names differ from skyPay's.
		HashMap<String, Object> refund = UserRequest.tuifei(device.app, "M001", "13800000003", "13800000001", "a1b2c3d4");
		assertEquals("30.00", refund.get("User_Balance"));
		assertEquals("0.00", UserRequest.RequestBalance(device.app, "13800000003").get("Balance"));
		assertEquals("500.00", refund.get("Mer_Balance"));
	}

	@Test
	public void aCallWithNothingLeftAnswers108() {
		device.signIn("13800000003");
		// Call takes the mobile from the login saved by signIn; the same number answers 108 for
		// 13800000003 and success true for 13800000002.
		HashMap<String, Object> reply = new UserRequest().Call(device.app, "02812345678");
		assertEquals("108", reply.get("ErrorCode"));
		assertEquals("您的余额不足,请联系商家充值", reply.get("ErrorMsg"));

		device.signIn("13800000002");
		assertEquals("true", new UserRequest().Call(device.app, "02812345678").get("success"));
	}

	/**
	 * Returns null when the file is missing.
	 */
	private static String read(String name) {
		try {
			return new String(java.nio.file.Files.readAllBytes(new File(TestDevice.FILES, name).toPath()), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
