package com.ixdazo.feihua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdazo.feihua.other.UserRequest;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.file.LinkOption;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The test device: {@code @Rule public TestDevice device = new TestDevice();}
 * Before each test it links /data/data/com.ixdazo.feihua.activity/files to the app's files dir and
 * /sdcard to its external storage (the paths the code reads), mounts that storage, starts a fresh
 * stand-in API server (stubs/server) and points UserRequest's server setting at it, and only then
 * lets the app start; after the test it undoes both.
 * The tab-host shadows below are listed in robolectric.properties.
 */
public class TestDevice extends ExternalResource {
	public static final String PACKAGE = "com.ixdazo.feihua.activity";
	public static final String FILES = "/data/data/" + PACKAGE + "/files";
	public ApiServer server;
	public Context app;
	private FileChannel lock;
	private volatile Throwable crash;

	@Override
	protected void before() throws Throwable {
		// the device paths are global: one test at a time on this machine holds them
		lock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "feihua-device.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
		lock.lock();
		// the device as a phone has it, before the app starts (lazyApplication=ON in robolectric.properties):
		// its files dir (where Robolectric will put the app's data), /sdcard and mounted storage
		link(Paths.get(FILES), RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").resolve("files").toFile());
		link(Paths.get("/sdcard"), Environment.getExternalStorageDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new ApiServer(0, "stubs/server/data.json");
		server.start();
		System.setProperty(UserRequest.SERVER_SETTING, server.base());
		app = RuntimeEnvironment.getApplication();
		if (!app.getFilesDir().equals(Paths.get(FILES).toRealPath().toFile())) {
			throw new AssertionError("files dir " + app.getFilesDir());
		}
		catchCrashes();
	}

	/** The app's handler ends the process; here a crash of a thread this test started fails it. */
	private void catchCrashes() {
		java.util.Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			System.err.println("thread " + thread.getName() + " crashed");
			e.printStackTrace();
			if (!earlier.contains(thread)) {
				crash = e;
			}
		});
	}

	/** The app's start-up runs again, as at the next start, with what the app has saved (a login). */
	public void restartApp() {
		((android.app.Application) app).onCreate();
		catchCrashes();
		ShadowLooper.idleMainLooper();
	}

	@Override
	protected void after() {
		server.stop();
		System.clearProperty(UserRequest.SERVER_SETTING);
		try {
			Files.deleteIfExists(Paths.get(FILES));
			Files.deleteIfExists(Paths.get("/sdcard"));
			lock.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (crash != null) {
			throw new AssertionError("a worker thread crashed", crash);
		}
	}

	private static void link(Path path, File target) throws Exception {
		target.mkdirs();
		Files.createDirectories(path.getParent());
		if (Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) {
			// left behind by code that wrote there while no link stood
			Files.walk(path).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
		Files.deleteIfExists(path);
		Files.createSymbolicLink(path, target.toPath());
	}

	/** Saves a login as the app does after a good sign-in (files/Login holds the server's reply). */
	public void signIn(String mobile) {
		UserRequest.Login(app, mobile);
	}

	/** Starts the manifest's launcher activity and follows each screen it opens; returns the last. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app, info.activityInfo.name);
		return follow(main);
	}

	/** Starts the activity of the intent (resolved as the system does) and follows each activity it starts in turn. */
	public Activity follow(Intent intent) {
		Activity activity = null;
		while (intent != null) {
			if (intent.getComponent() == null) {
				ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
				if (info == null) {
					break;
				}
				intent.setClassName(app, info.activityInfo.name);
			}
			try {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, intent).setup().get();
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return activity;
	}

	/** Runs the main looper until cond holds or 10 s pass (worker threads run for real). */
	public static boolean await(java.util.function.BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** The texts of the visible text views under v, one per line. */
	public static String screen(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(screen(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Implements(android.app.TabActivity.class)
	public static class ShadowTabActivity extends ShadowActivity {
	}

	@Implements(android.app.ActivityGroup.class)
	public static class ShadowActivityGroup extends ShadowActivity {
	}

	@Implements(android.widget.TabHost.class)
	public static class ShadowTabHost extends ShadowViewGroup {
	}

	@Implements(android.widget.TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class ShadowSdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
			return false;
		}
	}
}
