/*
 * Shows a long toast whose text is the string resource passed as message.
 */
package com.ixdazo.feihua.Toast;

import android.content.Context;
import android.widget.Toast;

public class Hint {
	public static void Message(Context applicationContext, int message) {
		Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show();
	}

}
