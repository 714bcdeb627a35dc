package com.ixdazo.feihua;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test): `mvn -q test -Dtest=StartApp` starts the stand-in API server, lays out the
 * device paths, launches the app from the manifest's launcher and prints the screen it reaches.
 * -Dmobile=13800000001 signs that user in first, as a saved login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Rule
	public TestDevice device = new TestDevice();

	@Test
	public void start() {
		String mobile = System.getProperty("mobile");
		if (mobile != null) {
			device.signIn(mobile);
		}
		Activity screen = device.launch();
		System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
		System.out.print(TestDevice.screen(screen.getWindow().getDecorView()));
	}
}
