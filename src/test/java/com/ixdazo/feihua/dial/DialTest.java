/*
 * Drives the dial tab as a user would: each test signs in, builds tabActivity, presses the key
 * views of the Call screen, and reads back the title, list rows, toasts, dialogs and the
 * activities the app asks to start. Requested starts are taken from the application's queue with
 * next(). Numbers are dialled against the server TestDevice starts, with contacts and call log
 * served by Phonebook, which is emptied before each test. Dialling online opens callWaiting, which
 * also adds an overlay window, and the helpers find that overlay through the window manager's
 * shadow.
 */
package com.ixdazo.feihua.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.feihua.Phonebook;
import com.ixdazo.feihua.TestDevice;
import com.ixdazo.feihua.activity.Call;
import com.ixdazo.feihua.activity.MainActivity;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.activity.callRecords;
import com.ixdazo.feihua.activity.callWaiting;
import com.ixdazo.feihua.activity.tabActivity;
import com.ixdazo.feihua.service.CallServer;
import com.ixdazo.feihua.sqlite.DBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The dial tab (Call inside tabActivity) and the call screen, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DialTest {
	@Rule
	public TestDevice device = new TestDevice();
	/**
	 * Indexed by digit, so KEYS[c - '0'] is the key for character c; only characters 0 to 9 may be
	 * typed.
	 */
	private static final int[] KEYS = { R.id.no0, R.id.no1, R.id.no2, R.id.no3, R.id.no4, R.id.no5, R.id.no6, R.id.no7, R.id.no8, R.id.no9 };
	/**
	 * The wait message shown once the server answers a dial.
	 */
	private static final String CALLING = "正在为您回拨,请注意接听";
	/**
	 * The dial screen from the latest open(), which the typing helpers act on.
	 */
	private Call call;

	@Before
	public void phonebook() {
		Phonebook.install();
	}

	private void open(String mobile) {
		device.signIn(mobile);
		// The tab host's current activity after setup is the Call screen, the first tab.
		call = (Call) Robolectric.buildActivity(tabActivity.class).setup().get().getCurrentActivity();
		// Empties the queue of requested starts, so later next() calls see only what the test
		// itself causes.
		while (next() != null) {
		}
	}

	private void type(String digits) {
		for (char c : digits.toCharArray()) {
			call.findViewById(KEYS[c - '0']).performClick();
		}
		// Idling once after all the clicks lets work they posted on the main looper run before the
		// caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private Intent next() {
		return shadowOf((Application) device.app).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Renders every row through the adapter as one line joined by "| ", e.g. "张三 13800001111 | ";
	 * an empty list gives the empty string.
	 */
	private String rows() {
		ListView list = call.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		String s = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			s += TestDevice.screen(adapter.getView(i, null, list)).replace('\n', ' ') + "| ";
		}
		return s;
	}

	/** Types the number and dials online; the stand-in serves one request at a time under its lock, so
	 * holding that lock keeps the reply back until the call screen is up, as on a phone. */
	private callWaiting dial(String mobile, String number) {
		open(mobile);
		type(number);
		synchronized (device.server) {
			call.findViewById(R.id.bohao).performClick();
			// next() here is the callWaiting intent the dial click queued, and it is built while
			// the lock still holds the reply back.
			return Robolectric.buildActivity(callWaiting.class, next()).setup().get();
		}
	}

	private static List<View> windows() {
		// callWaiting.cWaiting must point at a live call screen; its application context gives the
		// window manager, whose shadow lists every added window view.
		return ((ShadowWindowManagerImpl) Shadow.extract(callWaiting.cWaiting.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** The call screen's overlay: its window other than the activity's own. */
	private static View overlay(callWaiting w) {
		View top = null;
		for (View v : windows()) {
			// Keeps the last match, so with several overlays the one added latest is returned, and
			// null if no window holds R.id.callguaji.
			top = v != w.getWindow().getDecorView() && v.findViewById(R.id.callguaji) != null ? v : top;
		}
		return top;
	}

	@Test
	public void keysTypeUpToTwelveDigitsAndListContactsByPrefix() {
		// This number has a space and a dash and is listed as plain digits; 王五's 13 is shorter
		// than the prefix 138 and is not listed.
		Phonebook.phones.add(new Object[] { "张三", "138 0000-1111" });
		Phonebook.phones.add(new Object[] { "李四", "13900002222" });
		Phonebook.phones.add(new Object[] { "王五", "13" });
		open("13800000001");
		type("138");
		assertEquals("138", text(call, R.id.calltitle));
		// While digits are shown, the tab bar is hidden.
		assertEquals(View.GONE, tabActivity.tabWidget.getVisibility());
		assertEquals("张三 13800001111 | ", rows());
		type("00001111");
		assertEquals("张三 13800001111 | ", rows());
		// 138 plus 00001111 makes 11 digits, and of the two 2s only the first fits the 12-digit
		// limit, giving 138000011112, which no contact starts with.
		type("22");
		assertEquals("138000011112", text(call, R.id.calltitle));
		assertEquals("", rows());
	}

	@Test
	public void deleteRemovesOneAndLongPressClears() {
		open("13800000001");
		type("55");
		call.findViewById(R.id.del).performClick();
		ShadowLooper.idleMainLooper();
		// One delete press removes the last digit, so 55 becomes 5.
		assertEquals("5", text(call, R.id.calltitle));
		call.findViewById(R.id.del).performLongClick();
		// A long press clears all digits, the title falls back to 飞话 and the tab bar returns.
		assertEquals("飞话", text(call, R.id.calltitle));
		assertEquals(View.VISIBLE, tabActivity.tabWidget.getVisibility());
		type("7");
		assertEquals("7", text(call, R.id.calltitle));
	}

	@Test
	public void sevenDigitsToastAndEightDial() {
		open("13800000001");
		type("1234567");
		call.findViewById(R.id.bohao).performClick();
		// Seven digits are refused with this toast and start nothing; after an eighth digit the
		// same button starts a screen with number extra 12345678.
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		type("8");
		call.findViewById(R.id.bohao).performClick();
		assertEquals("12345678", next().getStringExtra("number"));
	}

	@Test
	public void dialOnlineRecordsAndShowsReply() {
		callWaiting w = dial("13800000001", "13912345678");
		// await runs the looper until the reply from the worker thread has updated the activity's
		// message.
		assertTrue(TestDevice.await(() -> text(w, R.id.callwaitmessage).equals(CALLING)));
		assertEquals(CALLING, ((TextView) overlay(w).findViewById(R.id.callwaitmessage)).getText().toString());
		DBHelper db = new DBHelper(device.app, "ixdazo.db", null, 1);
		// The dialled number is the first call record in the app's database file ixdazo.db,
		// version 1.
		assertEquals("13912345678", db.SelectCallRecordsAll(db).get(0).getCallRecordsPhone());
		// the callback numbers are put in the phone book under the app's name
		String added = Phonebook.added.toString();
		// added.toString() covers every insert, so the check holds whichever rows the name and the
		// two numbers went into.
		assertTrue(added, added.contains("飞话") && added.contains("4006001001") && added.contains("4006001002"));
	}

	@Test
	public void noBalanceShowsErrorAndOffersMerchant() {
		callWaiting w = dial("13800000003", "13912345678");
		// For 13800000003 the server answers with this message, as UserRequestTest's 108 case
		// shows; it replaces the wait text and also shows in an alert.
		assertTrue(TestDevice.await(() -> text(w, R.id.callwaitmessage).equals("您的余额不足,请联系商家充值")));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的余额不足,请联系商家充值", shadowOf(d).getMessage());
		// The positive button asks to dial tel:02888880000.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("tel:02888880000", next().getDataString());
	}

	@Test
	public void sessionElsewhereAsksToSignInAgain() throws Exception {
		open("13800000001");
		Path login = Paths.get(TestDevice.FILES, "Login");
		// Only the mobile inside the saved Login changes, to 13800000009, while the rest of the
		// saved reply stays; the dial then gets the signed-in-elsewhere answer.
		Files.write(login, new String(Files.readAllBytes(login), StandardCharsets.UTF_8).replace("13800000001", "13800000009")
				.getBytes(StandardCharsets.UTF_8));
		type("13912345678");
		callWaiting w;
		synchronized (device.server) {
			call.findViewById(R.id.bohao).performClick();
			w = Robolectric.buildActivity(callWaiting.class, next()).setup().get();
		}
		assertTrue(TestDevice.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的账号已在别处登录,请重新登录", shadowOf(d).getMessage());
		// The negative button starts MainActivity, deletes Login and finishes the call screen, as
		// the three checks below show.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertFalse(Files.exists(login));
		assertTrue(w.isFinishing());
	}

	@Test
	public void offlineDialsThroughFamilyOrCornet() {
		ConnectivityManager cm = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		device.signIn("13800000001");
		// Family is fetched while the network still counts as up; clearing the active network
		// afterwards sends the dial down the offline path.
		com.ixdazo.feihua.other.UserRequest.Family(device.app, "13800000001");
		shadowOf(cm).setActiveNetworkInfo(null);
		open("13800000001");
		type("13700000007");
		call.findViewById(R.id.bohao).performClick();
		// For 13800000001 the offline dial first asks to call tel:66007 and then starts a screen
		// with the typed number as extra.
		assertEquals("tel:66007", next().getDataString());
		assertEquals("13700000007", next().getStringExtra("number"));
		open("13800000002");
		type("13912345678");
		call.findViewById(R.id.bohao).performClick();
		// For 13800000002 the offline dial is 12593 followed by 13912345678, and callWaiting
		// starts next.
		assertEquals("tel:1259313912345678", next().getDataString());
		assertEquals(callWaiting.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void historyMergesNewestFirstWithDayLabels() {
		long day = 86400000L;
		// Call-log rows are name, number and millisecond date, here 10, 1 and 2 days old; the row
		// with a null name is listed as 未知.
		Phonebook.calls.add(new Object[] { "小李", "13955556666", System.currentTimeMillis() - 10 * day });
		Phonebook.calls.add(new Object[] { "老王", "13911112222", System.currentTimeMillis() - day });
		Phonebook.calls.add(new Object[] { null, "13933334444", System.currentTimeMillis() - 2 * day });
		DBHelper db = new DBHelper(device.app, "ixdazo.db", null, 1);
		callRecords r = new callRecords();
		r.setCallRecordsName("未知");
		r.setCallRecordsPhone("13977778888");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		r.setCallRecordsTime(now);
		// A record dated now in the app's own database is merged with the call log.
		db.callRecordsAdd(db, r);
		open("13800000001");
		String old = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 10 * day));
		// Newest first: today's row shows now.substring(10), which keeps the space before the
		// time, then 昨天, then 2天前, and the 10-day-old row as a yyyy-MM-dd date.
		assertEquals("未知 13977778888 " + now.substring(10) + " | 老王 13911112222 昨天 | 未知 13933334444 2天前 | 小李 13955556666 "
				+ old + " | ", rows());
	}

	@Test
	public void tappingHistoryRowAsksThenCalls() {
		Phonebook.calls.add(new Object[] { "老王", "13911112222", System.currentTimeMillis() });
		open("13800000001");
		ListView list = call.findViewById(R.id.listview);
		list.performItemClick(null, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		// The confirm dialog shows the name, the number and its two buttons, in that order.
		assertEquals("老王\n13911112222\n取消\n呼叫\n", TestDevice.screen(d.getWindow().getDecorView()));
		d.findViewById(R.id.alert_pos).performClick();
		assertFalse(d.isShowing());
		Intent[] started = new Intent[1];
		// The start comes some time after the click, so the test polls for it; its phone extra is
		// name(number).
		assertTrue(TestDevice.await(() -> (started[0] = next()) != null));
		assertEquals("老王(13911112222)", started[0].getStringExtra("phone"));
	}

	@Test
	public void callScreenSpeakerBackAndHangUpCloseIt() {
		ShadowMediaPlayer[] ringback = new ShadowMediaPlayer[1];
		// The listener keeps the shadow of each MediaPlayer created, and the info provider gives
		// every source a 1000 ms duration, so the ring-back player can prepare and start.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> ringback[0] = shadow);
		ShadowMediaPlayer.setMediaInfoProvider(asset -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		callWaiting w = dial("13800000001", "13912345678");
		assertEquals(ShadowMediaPlayer.State.STARTED, ringback[0].getState());
		Intent intent = w.getIntent();
		AudioManager am = (AudioManager) w.getSystemService(Context.AUDIO_SERVICE);
		// The same view toggles the speaker: the first click turns it on in MODE_IN_CALL, and the
		// second turns it off.
		overlay(w).findViewById(R.id.callwmianti).performClick();
		assertTrue(am.isSpeakerphoneOn());
		assertEquals(AudioManager.MODE_IN_CALL, am.getMode());
		overlay(w).findViewById(R.id.callwmianti).performClick();
		assertFalse(am.isSpeakerphoneOn());
		for (int action = 0; action < 3; action++) {
			// Pass 0 uses the screen from dial; later passes build a new one from the same intent,
			// because each pass closes its screen.
			w = action == 0 ? w : Robolectric.buildActivity(callWaiting.class, intent).setup().get();
			View top = overlay(w);
			// Pass 2 presses the back key, pass 0 clicks callguaji and pass 1 clicks callfanhui.
			if (action == 2) {
				w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else {
				top.findViewById(action == 0 ? R.id.callguaji : R.id.callfanhui).performClick();
			}
			assertTrue(w.isFinishing());
			// Every way out must remove the overlay window and stop CallServer.
			assertFalse(windows().contains(top));
			Intent stopped = shadowOf((Application) device.app).getNextStoppedService();
			assertEquals(CallServer.class.getName(), stopped.getComponent().getClassName());
			// Remaining stop records are drained, so the next pass reads only its own.
			while (shadowOf((Application) device.app).getNextStoppedService() != null) {
			}
		}
	}

	@Test
	public void callbackRingingHidesPrompt() {
		callWaiting w = dial("13800000001", "13912345678");
		assertTrue(shadowOf((Application) device.app).getAllStartedServices().stream()
				.anyMatch(i -> i.filterEquals(new Intent(w, CallServer.class))));
		// A separate CallServer is created here, and setting its telephony state to ringing from
		// 4006001001 and idling hides the wait message on both the activity and the overlay.
		CallServer server = Robolectric.buildService(CallServer.class).create().get();
		shadowOf((TelephonyManager) server.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "4006001001");
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, w.findViewById(R.id.callwaitmessage).getVisibility());
		assertEquals(View.GONE, overlay(w).findViewById(R.id.callwaitmessage).getVisibility());
	}
}
