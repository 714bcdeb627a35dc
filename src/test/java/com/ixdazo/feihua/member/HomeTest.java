/*
 * Robolectric tests that drive the member tab (Home) through the TestDevice rule. Each test signs
 * a mobile number in, then either starts the tab host or builds Home directly, and checks what
 * Home shows and which screens its buttons start. Home's content comes either from a fetch that
 * the test polls for with TestDevice.await, or from a RequestUser reply written into
 * TestDevice.FILES before Home is built. The main looper is advanced by hand to turn the carousel
 * and to deliver unread-count updates. Started intents are taken from the shadow queue in the
 * order they were launched.
 */
package com.ixdazo.feihua.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.feihua.Phonebook;

import com.ixdazo.feihua.TestDevice;
import com.ixdazo.feihua.activity.CallOK;
import com.ixdazo.feihua.activity.GuanFangWang;
import com.ixdazo.feihua.activity.GuanFangWangNotNetwork;
import com.ixdazo.feihua.activity.Home;
import com.ixdazo.feihua.activity.MyViewPager;
import com.ixdazo.feihua.activity.PersonalData;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.activity.tabActivity;
import com.ixdazo.feihua.other.GlobalVariable;
import com.ixdazo.feihua.rongyun.RongPresonalDate;
import com.ixdazo.feihua.view.BadgeView;

import io.rong.imkit.RongIM;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member tab (Home) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * A fresh simulated device for each test. It supplies signIn, launch, follow, await,
	 * restartApp and a server whose logs list records the crash-log texts the app sends.
	 */
	@Rule
	public TestDevice device = new TestDevice();

	/** Signs in and starts the app: the tab host with the dial tab (Call) open. */
	private tabActivity start(String mobile) {
		device.signIn(mobile);
		// launch returns the app's first activity, and the cast expects a signed-in start to land
		// in the tab host.
		return (tabActivity) device.launch();
	}

	private Home memberTab(String mobile) {
		tabActivity tabs = start(mobile);
		// Index 2 is the member tab, so getCurrentActivity then returns the Home hosted in it.
		tabs.tabHost.setCurrentTab(2);
		return (Home) tabs.getCurrentActivity();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static int pages(Home home) {
		// Counts carousel pages through the pager's adapter, so it reflects whichever photo list
		// Home chose to show.
		return ((MyViewPager) home.findViewById(R.id.mainpager)).getAdapter().getCount();
	}

	@Test
	public void showsFetchedLedTextAndTurnsTheCarousel() {
		Home home = memberTab("13800000001");
		// The LED text appears only after Home's fetch completes, so the check polls instead of
		// reading at once.
		assertTrue(TestDevice.await(() -> text(home.ledTextView).equals("今天也要开心")));
		assertEquals(2, pages(home));
		// The fetched reply is saved under this name, which is the same file savedUser writes by
		// hand.
		assertTrue(new File(TestDevice.FILES, "RequestUser").exists());
		MyViewPager pager = home.findViewById(R.id.mainpager);
		// Three seconds of main-looper time moves the carousel one page, here from 0 to 1.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		// the last page wraps to the first
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(0, pager.getCurrentItem());
	}

	/** A saved RequestUser reply with n user photos and one merchant poster. */
	private Home savedUser(String diy, String sign, int photos) throws Exception {
		StringBuilder user = new StringBuilder();
		for (int i = 0; i < photos; i++) {
			// The comma is added only before the second and later entries, so 3 photos give three
			// comma-separated objects and 0 photos give an empty array.
			user.append(i > 0 ? "," : "").append("{\"PhotoId\":\"" + i + "\",\"ImagesURL\":\"u" + i + "\"}");
		}
		// The merchant LED text and the single MerPhoto are fixed. diy and sign are spliced in
		// without escaping, so they must not contain quotes.
		String json = "{\"RequestUser\":{\"UserId\":\"1001\",\"MerNo\":\"M001\",\"UserMobile\":\"13800000001\",\"UserName\":\"a\","
				+ "\"HeadImages\":\"\",\"UserSign\":\"" + sign + "\",\"SoftName\":\"s\",\"LedTxt\":\"店\",\"UserDiy\":\"" + diy + "\","
				+ "\"UserPhoto\":[" + user + "],\"MerPhoto\":[{\"PhotoId\":\"9\",\"ImagesURL\":\"m\",\"URL\":\"w\"}]}}";
		// Written before buildActivity so Home reads this saved reply during setup. A new Home is
		// built on each call, so one test can try several replies.
		Files.write(new File(TestDevice.FILES, "RequestUser").toPath(), json.getBytes("UTF-8"));
		return Robolectric.buildActivity(Home.class).setup().get();
	}

	@Test
	public void userDiyChoosesTextAndPhotos() throws Exception {
		device.signIn("13800000001");
		// With UserDiy "0", a sign and three photos, Home shows the user's sign and one page per
		// user photo.
		Home home = savedUser("0", "签名", 3);
		assertEquals("签名", text(home.ledTextView));
		assertEquals(3, pages(home));
		// With sign "a" and no user photos, Home falls back to the merchant text and the single
		// merchant poster.
		home = savedUser("0", "a", 0);
		assertEquals("店", text(home.ledTextView));
		assertEquals(1, pages(home));
		// With UserDiy "1", the merchant text and poster are shown even though a sign and three
		// photos are present.
		home = savedUser("1", "签名", 3);
		assertEquals("店", text(home.ledTextView));
		assertEquals(1, pages(home));
	}

	@Test
	public void startsWithoutTheLogFolderAndItsCarouselEndsWithIt() throws Exception {
		device.signIn("13800000001");
		// File.delete removes a directory only if it exists and is empty, so this also checks that
		// the app's start left the folder there and empty.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ixdazo/Log").delete());
		savedUser("0", "签名", 3);
		// A second Home is built on the same saved reply so it can be destroyed on its own.
		org.robolectric.android.controller.ActivityController<Home> screen = Robolectric.buildActivity(Home.class).setup();
		MyViewPager pager = screen.get().findViewById(R.id.mainpager);
		// After destroy, three more seconds leave the pager on page 0, so the carousel stops
		// turning with the activity.
		screen.destroy();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(0, pager.getCurrentItem());
	}

	private static File log(String name) throws Exception {
		// the folder is the one the app made at its start
		File log = new File(Environment.getExternalStorageDirectory(), "ixdazo/Log/" + name);
		// The test that uploads logs expects this text at the start of each sent log.
		Files.write(log.toPath(), "java.lang.NullPointerException".getBytes());
		return log;
	}

	@Test
	public void callAndHomeUploadCrashLogsAndDeleteThem() throws Exception {
		// A log written before start is sent and deleted once the dial tab has started.
		File first = log("2024-01-02-03-04-05.txt");
		tabActivity tabs = start("13800000001");
		assertTrue(TestDevice.await(() -> !first.exists()));
		// This log is written after start, and it is only picked up once the member tab opens.
		File second = log("2024-01-03-03-04-05.txt");
		tabs.tabHost.setCurrentTab(2);
		assertTrue(TestDevice.await(() -> !second.exists()));
		// Each file is sent once, in the order the files were written.
		assertEquals(2, device.server.logs.size());
		for (int i = 0; i < 2; i++) {
			String sent = device.server.logs.get(i);
			// A sent log is the file's content, a newline, "---" and the file name. i + 2 rebuilds
			// the first and then the second name.
			assertTrue(sent, sent.startsWith("java.lang.NullPointerException\n---2024-01-0" + (i + 2) + "-03-04-05.txt"));
			// Each sent log ends with a label followed by the signed-in mobile number.
			assertTrue(sent, sent.endsWith("提交手机号码:--13800000001"));
		}
	}

	@Test
	public void officialSiteOrOfflinePage() {
		Home home = memberTab("13800000001");
		// With the default network, this button starts the online site page.
		home.findViewById(R.id.mainpengyouquan).performClick();
		Intent site = shadowOf(home).getNextStartedActivity();
		assertEquals(GuanFangWang.class.getName(), site.getComponent().getClassName());
		// The page is built from the started intent so the URL its WebView loaded can be checked.
		GuanFangWang page = Robolectric.buildActivity(GuanFangWang.class, site).setup().get();
		assertEquals("http://www.feihua.example/", shadowOf((android.webkit.WebView) page.findViewById(R.id.gfwwebview)).getLastLoadedUrl());
		// A null active network means no connection, and the same button then starts the offline
		// page instead.
		shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.mainpengyouquan).performClick();
		assertEquals(GuanFangWangNotNetwork.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personalDataInboxAndHotline() {
		Home home = memberTab("13800000001");
		// Waits until the member reply is saved, so the personal-data screen has values to show.
		assertTrue(TestDevice.await(() -> new File(TestDevice.FILES, "RequestUser").exists()));
		home.findViewById(R.id.maingerenziliao).performClick();
		PersonalData data = (PersonalData) device.follow(shadowOf(home).getNextStartedActivity());
		// The personal-data screen shows the name, the mobile and the sign, each followed by a
		// newline.
		assertEquals("张三\n13800000001\n今天也要开心\n", TestDevice.screen(data.getWindow().getDecorView()));

		home.findViewById(R.id.mainshoujianxiang).performClick();
		Intent inbox = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, inbox.getAction());
		// The inbox opens through an ACTION_VIEW intent whose data ends in the conversation-list
		// path.
		assertTrue(inbox.getDataString().endsWith("/conversationlist"));

		home.findViewById(R.id.maindadianhua).performClick();
		// The hotline button first shows a dialog with the number. Only its positive button places
		// the ACTION_CALL with a tel: URI for that same number.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("4006000000", text(dialog.findViewById(R.id.alert_msg)));
		dialog.findViewById(R.id.alert_pos).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4006000000", call.getDataString());
	}

	/** The newest badge drawn over target, or null. */
	private static BadgeView badge(View target) {
		// A badge is added as a sibling of its target, so the loop scans the parent. Keeping the
		// last match means the newest badge wins when several were added.
		BadgeView badge = null;
		ViewGroup box = (ViewGroup) target.getParent();
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof BadgeView) {
				badge = (BadgeView) box.getChildAt(i);
			}
		}
		return badge;
	}

	private static String shown(BadgeView badge) {
		// Returns null both when there is no badge and when the badge is hidden, so assertNull
		// covers both cases.
		return badge != null && badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
	}

	@Test
	public void unreadCountOnMemberTabAndHome() {
		Home home = memberTab("13800000001");
		View tab = tabActivity.tabWidget.getChildTabViewAt(2);
		View inbox = home.findViewById(R.id.mainshoujianxiang);
		GlobalVariable app = (GlobalVariable) device.app;
		// Calling the app's count listener directly simulates a change in the unread count.
		// idleMainLooper runs the UI updates it posts.
		app.mCountListener.onMessageIncreased(3);
		ShadowLooper.idleMainLooper();
		assertEquals("3", shown(badge(tab)));
		assertEquals("3", shown(badge(inbox)));
		// A count of 0 hides the badge on both the tab and the inbox button.
		app.mCountListener.onMessageIncreased(0);
		ShadowLooper.idleMainLooper();
		assertNull(shown(badge(tab)));
		assertNull(shown(badge(inbox)));
		// Home redraws its badge only for a count other than the last one shown
		app.mCountListener.onMessageIncreased(3);
		ShadowLooper.idleMainLooper();
		assertNull(shown(badge(inbox)));
		// 5 differs from the last count Home drew, so the inbox badge appears again with the new
		// number.
		app.mCountListener.onMessageIncreased(5);
		ShadowLooper.idleMainLooper();
		assertEquals("5", shown(badge(inbox)));
	}

	@Test
	public void imMessagesCountOnTheTabsAndOpenInTheirConversation() {
		// The phone-book contact is installed before the app restarts, so the contacts list can
		// read it.
		Phonebook.install("李四", "138 0000 0002");
		device.signIn("13800000001");
		device.restartApp();
		tabActivity tabs = (tabActivity) device.launch();
		tabs.tabHost.setCurrentTab(2);
		Home home = (Home) tabs.getCurrentActivity();
		View tab = tabActivity.tabWidget.getChildTabViewAt(2);
		View inbox = home.findViewById(R.id.mainshoujianxiang);
		// Two messages from the same sender count as two unread, on both the tab and the inbox
		// button.
		RongIM.receive("1002", "在吗");
		RongIM.receive("1002", "晚上一起吃饭");
		ShadowLooper.idleMainLooper();
		assertEquals("2", shown(badge(tab)));
		assertEquals("2", shown(badge(inbox)));

		tabs.tabHost.setCurrentTab(1);
		// Opening the contacts tab runs the friend check, which saves its CheckFriend reply.
		assertTrue(TestDevice.await(() -> new File(TestDevice.FILES, "CheckFriend").exists()));
		// Drains the intents started so far, so the next intent taken is the one the contact click
		// starts.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		ListView contacts = tabs.getCurrentActivity().findViewById(R.id.lxrlistview);
		contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
		CallOK card = (CallOK) device.follow(shadowOf(home).getNextStartedActivity());
		// The message button opens the chat with this contact. Showing its two messages clears
		// both badges.
		card.findViewById(R.id.msg).performClick();
		Activity chat = device.follow(shadowOf(card).getNextStartedActivity());
		assertTrue(TestDevice.await(() -> TestDevice.screen(chat.getWindow().getDecorView()).equals("李四\n在吗\n晚上一起吃饭\n")));
		assertNull(shown(badge(tab)));
		assertNull(shown(badge(inbox)));

		inbox.performClick();
		Activity list = device.follow(shadowOf(home).getNextStartedActivity());
		// The conversation list row shows the contact and an unread count of 0 after the chat was
		// read.
		assertTrue(TestDevice.await(() -> TestDevice.screen(list.getWindow().getDecorView()).equals("李四  0\n")));

		// The first child of the chat page's content root is the header. Clicking it opens the
		// sender's profile with the name and IM user id.
		ViewGroup page = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
		page.getChildAt(0).performClick();
		Activity profile = device.follow(shadowOf(chat).getNextStartedActivity());
		assertTrue(profile instanceof RongPresonalDate);
		assertEquals("李四\n1002\n", TestDevice.screen(profile.getWindow().getDecorView()));
	}
}
