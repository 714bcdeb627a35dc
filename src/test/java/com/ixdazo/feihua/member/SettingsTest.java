/*
 * Robolectric tests for the settings tab (GengDuoSheZhi) and the business Bill date picker. Each
 * settings test signs a number in and builds the activity directly. After a row is clicked, the
 * test checks the intent, file, dialog or toast it produces, polling with TestDevice.await for
 * results of background work. The network type is changed through the ConnectivityManager shadow,
 * and the installed version through the PackageManager shadow, to pick which update path runs.
 */
package com.ixdazo.feihua.member;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdazo.feihua.TestDevice;
import com.ixdazo.feihua.activity.GengDuoSheZhi;
import com.ixdazo.feihua.activity.Help;
import com.ixdazo.feihua.activity.MainActivity;
import com.ixdazo.feihua.activity.R;
import com.ixdazo.feihua.businessmanagement.Bill;
import com.ixdazo.feihua.businessmanagement.BusinessLogin;
import com.ixdazo.feihua.businessmanagement.BusinessManagement;
import com.ixdazo.feihua.other.UserRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab (GengDuoSheZhi) and the business Bill screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public TestDevice device = new TestDevice();

	private GengDuoSheZhi settings(String mobile) {
		device.signIn(mobile);
		return Robolectric.buildActivity(GengDuoSheZhi.class).setup().get();
	}

	private static String read(File f) throws Exception {
		// Files the app writes are read back as UTF-8 text.
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void helpAboutAndAgreementPages() {
		GengDuoSheZhi s = settings("13800000001");
		// Parallel arrays: row i opens Help with title i and page i.
		int[] rows = {R.id.gdzlbangzhu, R.id.gdzlguanyuhuafei, R.id.gdzlyonghuxieyi};
		String[] titles = {"资费与帮助", "关于费话", "用户协议"};
		String[] pages = {"help", "about", "Agree"};
		for (int i = 0; i < 3; i++) {
			s.findViewById(rows[i]).performClick();
			Help help = (Help) device.follow(shadowOf(s).getNextStartedActivity());
			assertEquals(titles[i], ((TextView) help.findViewById(R.id.helptitle)).getText().toString());
			// The loaded URL is the server, then "Html/", the page name and the mobile number as a
			// query.
			assertEquals(UserRequest.server() + "Html/" + pages[i] + "?UserMobile=13800000001",
					shadowOf((WebView) help.findViewById(R.id.helpwebview)).getLastLoadedUrl());
			// The back button finishes Help, so each pass of the loop starts from the settings
			// screen.
			help.findViewById(R.id.helpdaoback).performClick();
			assertTrue(help.isFinishing());
		}
	}

	@Test
	public void updateCheckDownloadsANewerVersionOnly() throws Exception {
		GengDuoSheZhi s = settings("13800000001");
		// on mobile data the check asks first
		s.findViewById(R.id.gdzlruanjianshengji).performClick();
		// On the mobile-data prompt, the negative button is the one that goes on to the download.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.alert_neg).performClick();
		assertTrue(TestDevice.await(() -> shadowOf(s).peekNextStartedActivity() != null));
		Intent install = shadowOf(s).getNextStartedActivity();
		// The installer intent carries the APK MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the downloaded file, read through the app's FileProvider as the installer does
		assertEquals("update 2.0", new Scanner(s.getContentResolver().openInputStream(install.getData()), "UTF-8").useDelimiter("\\A").next());
		// on WiFi it checks at once; the same version is the latest
		shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		// With the installed version set to "2.0", the check on WiFi finds nothing newer and only
		// shows a toast.
		shadowOf(device.app.getPackageManager()).getInternalMutablePackageInfo(device.app.getPackageName()).versionName = "2.0";
		s.findViewById(R.id.gdzlruanjianshengji).performClick();
		assertTrue(TestDevice.await(() -> "当前已是最新版本!!".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void mobileDataSwitchIsSaved() throws Exception {
		GengDuoSheZhi s = settings("13800000001");
		File network = new File(TestDevice.FILES, "network");
		// Each click flips the switch and writes the new state. Starting from off, the first click
		// writes "1" and the second writes "0".
		s.findViewById(R.id.networkonoff).performClick();
		assertEquals("1", read(network));
		s.findViewById(R.id.networkonoff).performClick();
		assertEquals("0", read(network));
	}

	@Test
	public void logoutClearsFilesAndThePhoneBookEntry() {
		GengDuoSheZhi s = settings("13800000001");
		s.findViewById(R.id.gdzltuichudenglu).performClick();
		// Logout deletes the Login file and a phone-book row whose first selection argument is the
		// app's name. It then starts MainActivity and finishes the settings screen.
		assertFalse(new File(TestDevice.FILES, "Login").exists());
		assertEquals("飞话", shadowOf(s.getContentResolver()).getDeleteStatements().get(0).getSelectionArgs()[0]);
		assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertTrue(s.isFinishing());
	}

	@Test
	public void enterpriseEntryLogsInTheShopOwner() {
		GengDuoSheZhi s = settings("13800000001");
		s.findViewById(R.id.qiyedenglu).performClick();
		assertTrue(TestDevice.await(() -> shadowOf(s).peekNextStartedActivity() != null));
		// The first number counts as a shop owner and goes straight to BusinessManagement. The
		// second number is sent to BusinessLogin.
		assertEquals(BusinessManagement.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		GengDuoSheZhi other = settings("13800000002");
		other.findViewById(R.id.qiyedenglu).performClick();
		assertTrue(TestDevice.await(() -> shadowOf(other).peekNextStartedActivity() != null));
		assertEquals(BusinessLogin.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void billDateTakesTodayOrEarlierOnly() {
		Bill bill = Robolectric.buildActivity(Bill.class).setup().get();
		EditText date = bill.findViewById(R.id.bill_edit);
		Calendar c = Calendar.getInstance();
		// The Bill date field uses year-month-day with no zero padding. Calendar months start at
		// 0, so 1 is added to the month.
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		assertEquals(today, date.getText().toString());
		// Picking tomorrow is refused: the field keeps today's date and a toast is shown.
		c.add(Calendar.DAY_OF_MONTH, 1);
		pick(date, c);
		assertEquals(today, date.getText().toString());
		assertEquals("\u65f6\u95f4\u53ea\u80fd\u9009\u4eca\u5929\u4e4b\u524d!!", ShadowToast.getTextOfLatestToast());
		// Going back three days from tomorrow gives the day before yesterday, which is accepted
		// and written to the field.
		c.add(Calendar.DAY_OF_MONTH, -3);
		pick(date, c);
		assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH), date.getText().toString());
	}

	private static void pick(EditText date, Calendar c) {
		date.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a 0-based month, the same as Calendar, so the month needs no
		// conversion.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the positive button, so the field and toast are updated before
		// the test reads them.
		ShadowLooper.idleMainLooper();
	}
}
