/*
 * Checks the user lookup the app gives the IM: a known friend's id returns that friend's name, and
 * an id the app cannot find returns null.
 */
package com.ixdazo.feihua.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdazo.feihua.TestDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user info that the app hands the IM for a user id. */
@RunWith(RobolectricTestRunner.class)
public class GlobalVariableTest {
	@Rule
	public TestDevice device = new TestDevice();

	@Test
	public void aFailedLookupGivesNoOtherUsersInfo() {
		device.signIn("13800000001");
		// The application object is the app's GlobalVariable, so the lookup runs against the
		// signed-in user's data.
		GlobalVariable app = (GlobalVariable) device.app;
		assertEquals("李四", app.getUserInfoFromLocalCache("1002").getName());
		assertNull(app.getUserInfoFromLocalCache("9999"));
	}
}
