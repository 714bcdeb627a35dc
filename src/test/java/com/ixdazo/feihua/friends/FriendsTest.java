/*
 * Runs the contacts tab and the friend screens as a user would, against the server TestDevice
 * starts and a phone book holding 李四 at 13800000002 and 赵六 at 13900000009. Screens may be started
 * some time after a click, so the helpers poll the application's queue of requested starts with
 * await and build each screen with TestDevice.follow. Dialogs, toasts and list rows are read as
 * the text of their visible views. A few steps, such as making two users friends or fetching
 * messages, call UserRequest directly.
 */
package com.ixdazo.feihua.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.feihua.Phonebook;
import com.ixdazo.feihua.TestDevice;
import com.ixdazo.feihua.activity.AddFriends;
import com.ixdazo.feihua.activity.CallOK;
import com.ixdazo.feihua.activity.FriendPhoto;
import com.ixdazo.feihua.activity.FriendsData;
import com.ixdazo.feihua.activity.Modify;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.activity.SelectFirends;
import com.ixdazo.feihua.activity.XinPengYou;
import com.ixdazo.feihua.activity.callWaiting;
import com.ixdazo.feihua.activity.tabActivity;
import com.ixdazo.feihua.contacts.Contacts;
import com.ixdazo.feihua.json.JsonParsing;
import com.ixdazo.feihua.other.UserRequest;
import com.ixdazo.feihua.service.HttpService;
import com.ixdazo.feihua.sqlite.DBHelper;
import com.ixdazo.feihua.sqlite.ObjMsgs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The contacts tab and the friend screens, run as a user would against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	@Rule
	public TestDevice device = new TestDevice();
	/**
	 * The invite text the server supplies, expected as the SMS body.
	 */
	private static final String SHARE_TEXT = "我在用飞话打电话,省钱又清晰,快来下载吧!";

	@Before
	public void phonebook() {
		// 李四's number has spaces that the list shows removed; as the first test checks,
		// 13800000002 is a user on the server and 13900000009 is not.
		Phonebook.install("李四", "138 0000 0002", "赵六", "13900000009");
	}

	private Intent next() {
		return shadowOf((Application) device.app).getNextStartedActivity();
	}

	private Activity open() {
		Intent[] started = new Intent[1];
		// Polls until some activity has been asked to start, then builds it and any activity it
		// starts in turn, and returns the last.
		assertTrue(TestDevice.await(() -> (started[0] = next()) != null));
		return device.follow(started[0]);
	}

	private static String screen(View v) {
		return TestDevice.screen(v).replace('\n', ' ');
	}

	private static String rows(ListView list) {
		String s = "";
		// A list with no adapter yet gives the empty string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			s += screen(list.getAdapter().getView(i, null, list)) + "| ";
		}
		return s;
	}

	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Empty when no dialog was shown or the latest one is closed.
		return d == null || !d.isShowing() ? "" : screen(d.getWindow().getDecorView());
	}

	/** Signs in, opens the contacts tab and waits for the numbers' check to be saved. */
	private Contacts contacts(String mobile) {
		device.signIn(mobile);
		tabActivity tab = Robolectric.buildActivity(tabActivity.class).setup().get();
		// Tab index 1 is the contacts tab.
		tab.tabHost.setCurrentTab(1);
		// Drains earlier starts, so open() waits only for starts the test causes.
		while (next() != null) {
		}
		// The contacts screen saves the server's number check to files/CheckFriend, and the cards
		// read it, so each test waits for the file first.
		assertTrue(TestDevice.await(() -> new File(device.app.getFilesDir(), "CheckFriend").exists()));
		return (Contacts) tab.getCurrentActivity();
	}

	private CallOK card(Contacts contacts, int row) {
		ListView list = contacts.findViewById(R.id.lxrlistview);
		// The clicked row's view is built fresh from the adapter and passed along with its
		// position.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		return (CallOK) open();
	}

	private SelectFirends search(String number) {
		// The search always runs as 13800000001.
		contacts("13800000001").findViewById(R.id.lxrtianjia).performClick();
		SelectFirends s = (SelectFirends) open();
		((EditText) s.findViewById(R.id.tjhyphone)).setText(number);
		s.findViewById(R.id.tjhychazhao).performClick();
		// The toast appears at once, but the result list gets its adapter only after the reply has
		// come.
		assertEquals("正在查找请稍后!", ShadowToast.getTextOfLatestToast());
		ListView list = s.findViewById(R.id.tjhylistview);
		assertTrue(TestDevice.await(() -> list.getAdapter() != null));
		return s;
	}

	private void befriend() {
		// 13800000001 sends a request to 13800000002 with the message 我是张三, and 13800000002
		// confirms with argument 1; both calls must return true.
		assertTrue(UserRequest.AddFriend(device.app, "13800000001", "13800000002", "我是张三", ""));
		assertTrue(UserRequest.ConfirmFriend(device.app, "13800000002", "1"));
	}

	@Test
	public void contactsTabListsContactsAndCardsTellRegisteredFromOthers() {
		Contacts c = contacts("13800000001");
		// 李四's number is listed without its spaces.
		assertEquals("李四 13800000002 | 赵六 13900000009 | ", rows(c.findViewById(R.id.lxrlistview)));
		// only the registered number comes back from the check, saved for the cards
		assertEquals("[13800000002]", JsonParsing.friendsPiPei(read("CheckFriend")).keySet().toString());
		// Row 0, a registered number, gets a card with 资料 and 发消息, and its avatar loads some time
		// after the card opens.
		CallOK registered = card(c, 0);
		assertEquals("李四", registered.getIntent().getStringExtra("name"));
		assertEquals("返回 资料 李四 13800000002 打电话 发消息 ", screen(registered.getWindow().getDecorView()));
		ImageView avatar = registered.findViewById(R.id.tx);
		assertTrue(TestDevice.await(() -> avatar.getDrawable() != null));
		// Row 1 is not registered: its card offers 邀请 instead, carries the number as the phone
		// extra, and has no avatar.
		CallOK other = card(c, 1);
		assertEquals("13900000009", other.getIntent().getStringExtra("phone"));
		assertEquals("返回 赵六 13900000009 打电话 邀请 ", screen(other.getWindow().getDecorView()));
		assertNull(((ImageView) other.findViewById(R.id.tx)).getDrawable());
	}

	@Test
	public void inviteSheetSharesToWeChatAndBySmsWithTheServersText() {
		CallOK other = card(contacts("13800000001"), 1);
		other.findViewById(R.id.yaoqing).performClick();
		// The sheet lists four items in this order, so child 0 is the WeChat friend share and
		// child 2 the SMS invite.
		assertEquals("邀请微信好友 分享到朋友圈 短信邀请 取消 ", dialog());
		ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items);
		items.getChildAt(0).performClick();
		// Choosing an item closes the sheet, shows a toast while the share text is fetched, and
		// sets the card's fxwx field.
		assertEquals("", dialog());
		assertEquals("正在获取分享内容...", ShadowToast.getTextOfLatestToast());
		assertNotNull(other.fxwx);
		other.findViewById(R.id.yaoqing).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(2).performClick();
		Intent[] sms = new Intent[1];
		assertTrue(TestDevice.await(() -> (sms[0] = next()) != null));
		assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
		assertEquals("smsto://13900000009", sms[0].getDataString());
		assertEquals(SHARE_TEXT, sms[0].getStringExtra("sms_body"));
	}

	@Test
	public void callFromTheCardRingsBack() {
		CallOK card = card(contacts("13800000001"), 0);
		Intent[] started = new Intent[1];
		callWaiting w;
		// Holding the server's lock delays the dial reply until callWaiting is built, so its
		// message can be watched as it changes.
		synchronized (device.server) {
			card.findViewById(R.id.call).performClick();
			assertTrue(TestDevice.await(() -> (started[0] = next()) != null));
			w = Robolectric.buildActivity(callWaiting.class, started[0]).setup().get();
		}
		// The phone extra is name(number), and number holds the bare digits.
		assertEquals("李四(13800000002)", started[0].getStringExtra("phone"));
		assertEquals("13800000002", started[0].getStringExtra("number"));
		assertTrue(TestDevice.await(() -> ((TextView) w.findViewById(R.id.callwaitmessage)).getText().toString().equals("正在为您回拨,请注意接听")));
	}

	@Test
	public void profilePhotosAndRemarkChangeOfAFriend() {
		// Befriending first makes 李四 a friend with id 1002, so the card's send button opens the
		// profile.
		befriend();
		CallOK card = card(contacts("13800000001"), 0);
		card.findViewById(R.id.send).performClick();
		FriendsData profile = (FriendsData) open();
		assertEquals("1002", profile.getIntent().getStringExtra("fid"));
		View page = profile.getWindow().getDecorView();
		// The profile fills in after the server replies, showing mobile, name, the label 备注 and
		// the remark.
		assertTrue(TestDevice.await(() -> screen(page).equals("13800000002 李四 备注 李四 ")));
		profile.findViewById(R.id.photo).performClick();
		GridView photos = ((FriendPhoto) open()).findViewById(R.id.xcgridview);
		assertEquals(1, photos.getAdapter().getCount());
		// The single photo is the server's image path ending in img/u1002a.png.
		assertTrue(photos.getAdapter().getItem(0).toString().contains("img/u1002a.png"));
		profile.findViewById(R.id.beizhulayout).performClick();
		Modify modify = (Modify) open();
		EditText remark = modify.findViewById(R.id.xgneirong);
		assertEquals("李四", remark.getText().toString());
		remark.setText("老李");
		modify.findViewById(R.id.xgbaocun).performClick();
		// Modify finishes some time after the save click; the open profile then shows 老李 without
		// being reopened, and the server's NickName changes too.
		assertTrue(TestDevice.await(modify::isFinishing));
		assertEquals("13800000002 李四 备注 老李 ", screen(page));
		assertEquals("老李", UserRequest.RequestFriend(device.app, "13800000001", "1002").get("NickName"));
	}

	@Test
	public void searchANumberAndSendARequestWithAMessage() {
		SelectFirends s = search("13800000002");
		ListView list = s.findViewById(R.id.tjhylistview);
		// Searching 13800000002 finds 李四 with an add button.
		assertEquals("李四 添加 | ", rows(list));
		list.getAdapter().getView(0, null, list).findViewById(R.id.tjhylisttianjia).performClick();
		AddFriends add = (AddFriends) open();
		assertEquals("13800000002", add.getIntent().getStringExtra("friendsPhone"));
		((EditText) add.findViewById(R.id.content)).setText("我是张三");
		add.findViewById(R.id.fasong).performClick();
		// Sending shows a success dialog once the server replies, and its negative button closes
		// AddFriends.
		assertTrue(TestDevice.await(() -> dialog().contains("发送请求成功")));
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_neg).performClick();
		assertTrue(add.isFinishing());
	}

	@Test
	public void emptySearchAsksNobody() {
		contacts("13800000001").findViewById(R.id.lxrtianjia).performClick();
		SelectFirends s = (SelectFirends) open();
		s.findViewById(R.id.tjhychazhao).performClick();
		// With the number field left empty, the searching toast never appears.
		assertNotEquals("正在查找请稍后!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRequestWithoutASavedLoginFails() {
		// No signIn here, so no Login file is saved, and sending ends in the failure dialog.
		AddFriends add = Robolectric.buildActivity(AddFriends.class, new Intent().putExtra("friendsPhone", "13800000002")).setup().get();
		add.findViewById(R.id.fasong).performClick();
		assertTrue(TestDevice.await(() -> dialog().contains("发送请求失败")));
	}

	@Test
	public void theOtherUsersServiceBringsTheRequestAndConfirmingMakesFriends() {
		assertTrue(UserRequest.AddFriend(device.app, "13800000001", "13800000002", "我是张三", ""));
		device.signIn("13800000002");
		// HttpService, created while 13800000002 is signed in, fetches the pending request and
		// posts one notification titled with the sender's name and carrying the request message.
		ServiceController<HttpService> service = Robolectric.buildService(HttpService.class).create();
		NotificationManager nm = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(TestDevice.await(() -> shadowOf(nm).getAllNotifications().size() == 1));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("张三", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("我是张三", n.extras.getString(Notification.EXTRA_TEXT));
		service.destroy();
		contacts("13800000002").findViewById(R.id.lxrxinpengyou).performClick();
		ListView list = ((XinPengYou) open()).findViewById(R.id.xpyhysqlistview);
		// The fetched request appears in XinPengYou as the sender's mobile, the message and a 同意
		// button.
		assertEquals("13800000001 我是张三 同意 | ", rows(list));
		list.getAdapter().getView(0, null, list).findViewById(R.id.xpyhysqlisttongyi).performClick();
		assertTrue(TestDevice.await(() -> dialog().contains("添加好友成功!")));
		// After 同意, each user's friend list on the server holds the other.
		assertEquals("13800000001", UserRequest.FriendList(device.app, "13800000002").get(0).get("UserMobile"));
		assertEquals("13800000002", UserRequest.FriendList(device.app, "13800000001").get(0).get("UserMobile"));
	}

	@Test
	public void aRequestReachesOnlyItsAddresseeAndOnlyOnce() {
		assertTrue(UserRequest.AddFriend(device.app, "13800000001", "13800000002", "我是张三", ""));
		DBHelper db = new DBHelper(device.app, "ixdazo.db", null, 1);
		// Msg for the sender and for a third user saves nothing to the app's database.
		UserRequest.Msg(device.app, "13800000001");
		UserRequest.Msg(device.app, "13800000003");
		assertEquals(0, db.getAllAddFriendMsg(db).size());
		// Fetching twice for the addressee still saves only one message, whose sender id is 1001.
		UserRequest.Msg(device.app, "13800000002");
		UserRequest.Msg(device.app, "13800000002");
		List<ObjMsgs> got = db.getAllAddFriendMsg(db);
		assertEquals(1, got.size());
		assertEquals("1001", got.get(0).getSendId());
	}

	private String read(String name) {
		try {
			// Unlike UserRequestTest's read, a missing file here fails the test.
			return new String(java.nio.file.Files.readAllBytes(new File(device.app.getFilesDir(), name).toPath()), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
